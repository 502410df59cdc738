/*
 * Callback for a video lookup: success gives a result and a type string, failure gives a cause and
 * an error type.
 */
package com.minobex.organ.commonlib.oss.callback;

import com.minobex.organ.commonlib.bean.VideoResultBean;

public interface VodUrlCallback {

    void onSuccess(VideoResultBean videoResult, String type);

    void onFail(String cause, String errorType);


}
