// Stand-in for the cocos2d-x engine's helper: it only keeps whether the engine is paused.
package org.cocos2dx.lib;

public class Cocos2dxHelper {
    public static boolean paused = false;

    public static void onPause() {
        paused = true;
    }

    public static void onResume() {
        paused = false;
    }
}
