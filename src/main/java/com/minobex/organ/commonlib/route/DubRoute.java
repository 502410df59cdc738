/*
 * ARouter paths for the dubbing screens; Router opens DUB_MAIN for category 9 tasks and DUB_SHARE
 * for finished category 9 homework.
 */
package com.minobex.organ.commonlib.route;

public interface DubRoute {

    String DUB_MAIN = "/dub/FLVideoDubMainVC";

    String DUB_PUBLISH = "/dub/publish";

    String DUB_RECORD = "/dub/record";

    String DUB_SHARE = "/dub/share";

    String DUB_EXCELLENT = "/dub/excellent";

    String DUB_PLAYER = "/dub/player";

    String DUB_FFMPEG = "/dub/DUB_FFMPEG";
}
