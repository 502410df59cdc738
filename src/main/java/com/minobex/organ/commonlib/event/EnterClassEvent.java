/*
 * Posts a new empty EnterClassEvent on EventBus's default bus for subscribers.
 */
package com.minobex.organ.commonlib.event;

import org.greenrobot.eventbus.EventBus;

public class EnterClassEvent {

    public static void post(){
        EventBus.getDefault().post(new EnterClassEvent());
    }
}
