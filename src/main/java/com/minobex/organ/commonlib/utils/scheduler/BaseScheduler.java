package com.minobex.organ.commonlib.utils.scheduler;

import d.a.b_2;
import d.a.d_2;
import d.a.j;
import d.a.l;
import d.a.w;
import d.a.y;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;

import org.reactivestreams.Publisher;

/**
 * Applies the same subscribe/observe scheduler pair to whichever reactive type it is given.
 */
public class BaseScheduler implements ObservableTransformer {
    private Scheduler subscribeOnScheduler;
    private Scheduler observeOnScheduler;

    protected BaseScheduler(Scheduler subscribeOnScheduler, Scheduler observeOnScheduler) {
        this.observeOnScheduler = observeOnScheduler;
        this.subscribeOnScheduler = subscribeOnScheduler;
    }

    @Override
    public ObservableSource apply(Observable upstream) {
        // subscribeOn picks the thread that does the upstream work, and observeOn picks the thread
        // that delivers results downstream; the order of the two calls does not change that.
        return upstream.subscribeOn(subscribeOnScheduler).observeOn(observeOnScheduler);
    }

    /**
     * Same pairing as apply(Observable): the first call sets the subscribe scheduler and the
     * second sets the observe scheduler.
     */
    public l apply(j upstream) {
        return upstream.f(subscribeOnScheduler).d(observeOnScheduler);
    }

    public y apply(w upstream) {
        return upstream.g(subscribeOnScheduler).e(observeOnScheduler);
    }

    public d_2 apply(b_2 upstream) {

        return upstream.e(subscribeOnScheduler).c(observeOnScheduler);
    }

    /**
     * Flowable variant, returned as a Publisher.
     */
    public Publisher apply(Flowable upstream) {
        return upstream.p(subscribeOnScheduler).f(observeOnScheduler);
    }
}
