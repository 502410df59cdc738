// Stand-in for the SuperPlayer demo module's play source (com.tencent.liteav.demo.play.SuperPlayerModel;
// the LiteAV player is not served).
package com.tencent.liteav.demo.play;

public class SuperPlayerModel {
    public String url;
}
