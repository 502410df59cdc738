/*
 * Runs one-shot, repeating and counted RxJava timers whose ticks reach an IRxNext on the Android
 * main thread. One shared instance keeps the most recent subscription in mDisposable, which
 * cancel() disposes. interval and countDown cancel the tracked subscription before starting, so
 * starting either of them stops whatever was tracked. Each observer remembers its own subscription
 * and, when it completes, calls done so the shared field is only cleared if it still holds that
 * subscription.
 */
package com.minobex.organ.commonlib.utils;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class RxTimerUtil {

    /**
     * volatile lets the double-checked creation in getInstance hand a fully built instance to
     * other threads.
     */
    private volatile static RxTimerUtil mInstance = null;
    private Disposable mDisposable;

    public static RxTimerUtil getInstance() {
        if (null == mInstance) {
            synchronized (RxTimerUtil.class) {
                if (null == mInstance)
                    mInstance = new RxTimerUtil();
            }
        }
        return mInstance;
    }

    private RxTimerUtil() {
    }

    /**
     * Emits a single 0 after the delay, then completes. Unlike the other two it does not cancel
     * first: the new subscription replaces mDisposable, and an earlier one keeps running but
     * cancel() no longer reaches it.
     */
    public void timer(long milliseconds, final IRxNext next) {
        Observable.timer(milliseconds, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    Disposable own;

                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = own = d;
                    }

                    @Override
                    public void onNext(Long number) {
                        if (null != next)
                            next.doNext(number);
                    }

                    @Override
                    public void onError(Throwable e) {
                        done(own);
                    }

                    @Override
                    public void onComplete() {
                        done(own);
                    }
                });
    }

    /**
     * Ticks 0, 1, 2, ... once per period, starting one period after the call, and never completes,
     * so it runs until cancel() or another interval or countDown call stops it.
     */
    public void interval(long milliseconds, final IRxNext next) {
        cancel();
        Observable.interval(milliseconds, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    Disposable own;

                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = own = d;
                    }

                    @Override
                    public void onNext(Long number) {
                        if (null != next)
                            next.doNext(number);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        done(own);
                    }
                });
    }

    /**
     * take(count) limits the ticks to 0 through count-1 and then completes; countDown(100, 5,
     * next) calls next with 0 to 4 at about 100, 200, ... 500 ms, after which done runs.
     */
    public void countDown(long milliseconds,long count,final IRxNext next) {
        cancel();
        Observable.interval(milliseconds, TimeUnit.MILLISECONDS)
                .take(count)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    Disposable own;

                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = own = d;
                    }

                    @Override
                    public void onNext(Long number) {
                        if (null != next)
                            next.doNext(number);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        done(own);
                    }
                });
    }

    /**
     * A second call does nothing, since the first one disposes and clears the reference.
     */
    public void cancel() {
        if (null != mDisposable && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    /**
     * A finished timer clears the tracked subscription only when it is its own, so it never stops
     * a newer one.
     */
    private void done(Disposable own) {
        if (mDisposable == own) {
            cancel();
        }
    }

    public interface IRxNext {
        void doNext(long number);
    }

}
