/*
 * Stand-in for Xiaomi's game SDK, not served: plain dialogs for sign-in and exit; a session lasts the process.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.xiaomi.gamecenter.sdk.web.VerifyIDWebFragment;

import java.util.Random;
import java.util.UUID;

public final class MiGameSdk {

    public interface Callback {
        void onResult(boolean success, String data);
    }

    private static Context sessionApp;
    private static String session;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("mi_game_sdk", Context.MODE_PRIVATE);
    }

    private static void account(Activity activity, Callback callback, String key, String value) {
        boolean loggedIn = sessionApp == activity.getApplication();
        String uid = prefs(activity).getString("uid", null);
        if (uid == null) {
            uid = String.valueOf(1_000_000 + new Random().nextInt(9_000_000));
            prefs(activity).edit().putString("uid", uid).apply();
        }
        callback.onResult(loggedIn, loggedIn ? "{\"uid\":\"" + uid + "\",\"" + key + "\":\"" + value + "\"}" : "not logged in");
    }

    public static void login(Activity activity, Callback callback) {
        new AlertDialog.Builder(activity).setMessage("Xiaomi account").setCancelable(false)
                .setPositiveButton("Log in", (dialog, which) -> {
                    sessionApp = activity.getApplication();
                    session = UUID.randomUUID().toString();
                    account(activity, callback, "session", session);
                })
                .setNegativeButton("Cancel", (dialog, which) -> callback.onResult(false, "login cancelled")).show();
    }

    public static void token(Activity activity, Callback callback) {
        account(activity, callback, "session", session);
    }

    public static void userInfo(Activity activity, Callback callback) {
        account(activity, callback, "nickname", "Player");
    }

    public static void exit(Activity activity, Callback callback) {
        new AlertDialog.Builder(activity).setMessage("Exit the game?")
                .setPositiveButton("Exit", (dialog, which) -> callback.onResult(true, null))
                .setNegativeButton("Cancel", (dialog, which) -> callback.onResult(false, null)).show();
    }

    public static void openGameCenter(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("migamecenter://game/" + activity.getPackageName())));
    }

    public static void verifiedInfo(Activity activity, Callback callback) {
        if (prefs(activity).getBoolean("verified", false)) {
            callback.onResult(true, "verified");
            return;
        }
        VerifyIDWebFragment fragment = new VerifyIDWebFragment();
        fragment.callback = verified -> {
            prefs(activity).edit().putBoolean("verified", verified).apply();
            callback.onResult(verified, verified ? "verified" : "verification left");
        };
        fragment.show(activity.getFragmentManager(), "verify_id");
    }
}
