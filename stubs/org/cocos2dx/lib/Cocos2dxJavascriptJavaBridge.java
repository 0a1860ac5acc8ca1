/*
 * Stand-in for the Cocos engine, not rebuilt here: prints each JS string the game would receive.
 */
package org.cocos2dx.lib;

public final class Cocos2dxJavascriptJavaBridge {

    public static void evalString(String js) {
        System.out.println("JS> " + js);
    }
}
