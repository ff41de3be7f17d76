/*
 * Plain stand-in for the Tencent player SDK, a renderer that is not rebuilt here: it keeps the members
 * VideoSurveillanceActivity1 names so that the app compiles and runs; it draws and plays nothing.
 */
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
