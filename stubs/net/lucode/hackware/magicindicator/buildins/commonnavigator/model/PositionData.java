package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

/**
 * Stand-in for MagicIndicator's PositionData (library not served): a tab's bounds and the bounds
 * of its content, in pixels.
 */
public class PositionData {
    /**
     * Lacks the library's width() and center helpers.
     */
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
    public int mContentLeft;
    public int mContentTop;
    public int mContentRight;
    public int mContentBottom;
}
