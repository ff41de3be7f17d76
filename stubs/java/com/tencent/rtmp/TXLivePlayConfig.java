/*
 * Plain stand-in for the Tencent player SDK, a renderer that is not rebuilt here: it keeps the members
 * VideoSurveillanceActivity1 names so that the app compiles and runs; it draws and plays nothing.
 */
package com.tencent.rtmp;

public class TXLivePlayConfig {
    public void setAutoAdjustCacheTime(boolean auto) {
    }

    public void setMinAutoAdjustCacheTime(float seconds) {
    }

    public void setMaxAutoAdjustCacheTime(float seconds) {
    }
}
