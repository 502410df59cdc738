/*
 * Timer callback that forwards each tick to next only while the weakly referenced object is still
 * reachable; once it is collected, ticks are silently dropped.
 */
package com.minobex.organ.commonlib.utils;

import java.lang.ref.WeakReference;

public abstract class WeakRefRxTimer<T> implements RxTimerUtil.IRxNext {
    private WeakReference<T> mWeakRef;

    public WeakRefRxTimer(T ref){
        mWeakRef = new WeakReference<>(ref);
    }
    @Override
    public void doNext(long number) {
        if(mWeakRef == null){
            return;
        }
        T t = mWeakRef.get();
        if(t != null){
            next(number);
        }
    }

    protected abstract void next(long number);
}
