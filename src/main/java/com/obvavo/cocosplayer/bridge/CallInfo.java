/*
 * Builds the JavaScript call text for a named game action, in the form action(arg, arg).
 */
package com.obvavo.cocosplayer.bridge;

import org.json.JSONObject;

public final class CallInfo {

    private final String js;

    private CallInfo(String action, Object... args) {
        StringBuilder builder = new StringBuilder(action).append('(');
        for (int i = 0; i < args.length; i++) {
            // Strings are JSON-quoted so that quotes stay inside the literal, and other values use
            // toString: doLoginAction(false, "a\"b") is written that way, and a null data string
            // becomes the bare token null.
            builder.append(i == 0 ? "" : ", ").append(args[i] instanceof String ? JSONObject.quote((String) args[i]) : args[i]);
        }
        js = builder.append(')').toString();
    }

    public static CallInfo doLoginAction(boolean success, String data) {
        return new CallInfo("doLoginAction", success, data);
    }

    public static CallInfo doGetUserInfoAction(boolean success, String data) {
        return new CallInfo("doGetUserInfoAction", success, data);
    }

    public static CallInfo getVerifiedInfoAction(int result) {
        return new CallInfo("getVerifiedInfoAction", result);
    }

    public static CallInfo rewardVideoCloseAction(boolean isVariousRewards) {
        return new CallInfo("rewardVideoCloseAction", isVariousRewards);
    }

    public static CallInfo interstitialInitAction(boolean success) {
        return new CallInfo("interstitialInitAction", success);
    }

    public static CallInfo interstitialCloseAction() {
        // No arguments gives interstitialCloseAction().
        return new CallInfo("interstitialCloseAction");
    }

    public static CallInfo interstitialFailedAction() {
        return new CallInfo("interstitialFailedAction");
    }

    @Override
    public String toString() {
        return js;
    }
}
