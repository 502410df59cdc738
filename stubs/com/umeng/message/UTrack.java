// Stand-in for Umeng's push SDK: the alias callback's holder.
package com.umeng.message;

public class UTrack {
    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
