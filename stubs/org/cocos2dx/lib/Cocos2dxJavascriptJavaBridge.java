package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the game engine's bridge to its JavaScript: with no engine here,
 * it logs the script it is given.
 */
public class Cocos2dxJavascriptJavaBridge {

    public static void evalString(String script) {
        Log.d("Cocos2dxJavascriptJavaBridge", "evalString: " + script);
    }
}
