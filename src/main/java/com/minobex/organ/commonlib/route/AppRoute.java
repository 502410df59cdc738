/*
 * Holds the main home screen's ARouter path, which Router uses as its fallback.
 */
package com.minobex.organ.commonlib.route;

public interface AppRoute {

    String MAIN = "/app/FLlearningHomeVC";
}
