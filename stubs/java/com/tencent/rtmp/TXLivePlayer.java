/*
 * Plain stand-in for the Tencent player SDK, a renderer that is not rebuilt here: it keeps the members
 * VideoSurveillanceActivity1 names so that the app compiles and runs; it draws and plays nothing.
 */
package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
    }

    public void stopPlay(boolean clearLastFrame) {
    }

    public void enableHardwareDecode(boolean enable) {
    }

    public void setRenderMode(int mode) {
    }

    public void setRenderRotation(int rotation) {
    }

    public void startPlay(String url, int type) {
    }

    public void setPlayListener(ITXLivePlayListener listener) {
    }
}
