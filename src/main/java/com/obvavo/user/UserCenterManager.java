/*
 * Singleton front for MiGameSdk account calls: login, token, user info and verified info each
 * forward to the matching SDK method, with the caller's listener adapted by toSdkCallback.
 * exitGame asks the SDK, reports the user's choice, and calls AppTool.exitGameProcess only on a
 * confirmed exit. jumpLeisureSubject opens the game center.
 */
package com.obvavo.user;

import android.app.Activity;

import com.obvavo.core.tool.AppTool;
import com.obvavo.user.result.Result;
import com.xiaomi.gamecenter.sdk.MiGameSdk;

public final class UserCenterManager {

    private static final UserCenterManager INSTANCE = new UserCenterManager();

    public interface ExitListener {
        void onExitResult(boolean exit);
    }

    public static UserCenterManager getInstance() {
        return INSTANCE;
    }

    public void doLogin(Activity activity, UserCenterListener listener) {
        MiGameSdk.login(activity, toSdkCallback(listener));
    }

    public void getUserSignature(Activity activity, UserCenterListener listener) {
        MiGameSdk.token(activity, toSdkCallback(listener));
    }

    public void getUserInfo(Activity activity, UserCenterListener listener) {
        MiGameSdk.userInfo(activity, toSdkCallback(listener));
    }

    public void exitGame(Activity activity, ExitListener listener) {
        MiGameSdk.exit(activity, (exit, data) -> {
            listener.onExitResult(exit);
            // The listener is told first, so its work runs before AppTool.exitGameProcess whether
            // or not exit was chosen.
            if (exit) {
                AppTool.exitGameProcess(activity);
            }
        });
    }

    public void jumpLeisureSubject(Activity activity) {
        MiGameSdk.openGameCenter(activity);
    }

    public void doGetVerifiedInfo(Activity activity, UserCenterListener listener) {
        MiGameSdk.verifiedInfo(activity, toSdkCallback(listener));
    }

    /**
     * Maps the SDK's boolean outcome onto the listener: success reports code 0 and failure code
     * -1, with the same code put in the Result and the SDK's data string passed through unchanged.
     */
    private static MiGameSdk.Callback toSdkCallback(UserCenterListener listener) {
        return (success, data) -> {
            if (success) {
                listener.onSuccess(0, new Result(0, data));
            } else {
                listener.onFailed(-1, new Result(-1, data));
            }
        };
    }
}
