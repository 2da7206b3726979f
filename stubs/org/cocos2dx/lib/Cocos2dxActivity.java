package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in for the game engine's activity: the engine is not part of this module.
 * With no renderer here, code for the GL thread runs on the UI thread.
 */
public class Cocos2dxActivity extends Activity {

    public void runOnGLThread(Runnable runnable) {
        // Cocos2d-x instead queues the runnable to the GL thread.
        runOnUiThread(runnable);
    }
}
