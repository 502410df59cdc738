/*
 * Each call returns a new io-to-main-thread transformer, typed per caller.
 */
package com.minobex.organ.commonlib.utils.scheduler;

public class SchedulerUtils {
    public static <T> IOMainScheduler<T> IOToMain() {
        return new IOMainScheduler<>();
    }
}
