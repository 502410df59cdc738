/*
 * Callback that reports an OSS upload: failure, or success with a URL.
 */
package com.minobex.organ.commonlib.oss.callback;

public interface OssUploadListener {

    void uploadOssFail();

    void uploadOssSuccess(String url);

}
