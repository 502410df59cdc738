/*
 * Holds one shared ARouter path constant, for the perfect-star view.
 */
package com.minobex.organ.commonlib.route;

public interface CommonRoute {

    String PERFECT_STAR_VIEW = "/common/perfectStarView";
}
