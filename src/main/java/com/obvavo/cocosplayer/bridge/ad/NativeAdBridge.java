package com.obvavo.cocosplayer.bridge.ad;

/**
 * 信息流广告相关方法调用桥
 */
public interface NativeAdBridge {

    /**
     * 加载信息流
     */
    void loadNativeAd();

    /**
     * 加载信息流。到达某位置停留fun(top, left, width, height)
     * @param top
     * @param left
     * @param width
     * @param height
     */
    void loadNativeAd(int top, int left, int width, int height);

    /**
     * 关闭信息流
     */
    void closeNativeAd();

    /**
     * 关闭误触广告（信息流、字卡、插屏等等）
     */
    void closeNativeAdMisTouch();

    /**
     * 展示信息流，显示在距离顶部 top, 距离左边 left，宽 width，高 height.
     * @param top
     * @param left
     * @param width
     * @param height
     */
    void showNativeAd(int top, int left, int width, int height);


    /**
     * 展示信息流，显示在距离顶部 top, 距离左边 left，宽 width，高 height.
     *  @param top
     * @param left
     * @param width
     * @param height
     * @param flag
     */
    void showNativeAd(int top, int left, int width, int height, int flag);

    /**
     * Shows a native ad pinned to the bottom of the screen. The height is in thousandths of the
     * screen height.
     */
    void showNative(int height);

    /**
     * Returns true while a native ad is on screen. The show calls return early in that case.
     */
    boolean nativeAdIsShow();

}
