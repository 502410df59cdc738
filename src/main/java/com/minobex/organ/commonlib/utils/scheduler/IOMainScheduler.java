package com.minobex.organ.commonlib.utils.scheduler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class IOMainScheduler<T> extends BaseScheduler {

    /**
     * Work is subscribed on Schedulers.b() and results are delivered on the Android main thread.
     */
    protected IOMainScheduler() {
        super(Schedulers.b(), AndroidSchedulers.mainThread());
    }
}
