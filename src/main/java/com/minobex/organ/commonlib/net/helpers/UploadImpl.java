/*
 * Callback through which an upload reports its progress as an int.
 */
package com.minobex.organ.commonlib.net.helpers;

public interface UploadImpl {

    void onUploadProgress(int progress);
}
