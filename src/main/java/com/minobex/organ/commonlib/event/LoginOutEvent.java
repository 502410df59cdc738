/*
 * Immutable event carrying a logged-out student's id; post builds one and sends it on EventBus's
 * default instance to whatever subscribers are registered.
 */
package com.minobex.organ.commonlib.event;

import org.greenrobot.eventbus.EventBus;

/**
 * Posted on the default EventBus when a student logs out; carries the student's id.
 */
public class LoginOutEvent {
    private final int userId;

    public LoginOutEvent(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }

    public static void post(int userId) {
        EventBus.getDefault().post(new LoginOutEvent(userId));
    }
}
