package com.minobex.organ.commonlib.utils.scheduler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class IOMainScheduler<T> extends BaseScheduler<T> {

    /**
     * Work is subscribed on Schedulers.io() and results are delivered on the Android main thread.
     */
    protected IOMainScheduler() {
        super(Schedulers.io(), AndroidSchedulers.mainThread());
    }
}
