/*
 * Plain stand-in for the Tencent player SDK, a renderer that is not rebuilt here: it keeps the members
 * VideoSurveillanceActivity1 names so that the app compiles and runs; it draws and plays nothing.
 */
package com.tencent.rtmp;

public class TXLiveConstants {
    public static final int RENDER_MODE_FULL_FILL_SCREEN = 0;
    public static final int RENDER_ROTATION_PORTRAIT = 0;
}
