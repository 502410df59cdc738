/*
 * Abstract callbacks for a download's start, its progress value and its completion.
 */
package com.minobex.organ.dubmodule.listener;

public abstract class DownloadStateListener {

    public abstract void onStart();

    public abstract void onProgress2(long persent );

    public abstract void onComplete();


}
