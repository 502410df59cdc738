/*
 * Common contract for screens that launch activities with a transition code, finish themselves and
 * expose a Context; because it extends Serializable, every implementer is Serializable too.
 */
package com.minobex.organ.commonlib.base;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

public interface ActivityHelper extends Serializable {
    /**
     * Intent extra under which the launching side stores the ActivityAnim code; a started
     * BaseActivity reads it back to choose its exit transition.
     */
    String KEY_ACTIVITY_ANIM = "activity_anim";

    void startActivity(Intent intent);

    void startActivity(Intent intent, @ActivityAnim int anim);

    void startActivityForResult(Intent intent, int requestCode);

    void startActivityForResult(Intent intent, int requestCode, @ActivityAnim int anim);

    void finish();

    Context getContext();
}
