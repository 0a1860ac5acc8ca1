/*
 * Base activity for a Cocos game: it covers an empty frame with a full-screen logo, asks for the
 * phone-state permission, and hands the grant result to subclasses. Calls into the game's
 * JavaScript go through WaitRunHost, which holds them until notifyRun and runs later ones
 * immediately.
 */
package com.obvavo.cocosplayer;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obvavo.cocosplayer.bridge.CallInfo;
import com.obvavo.core.tool.Enhance;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import java.util.ArrayList;
import java.util.List;

public abstract class CocosActivity extends Activity {

    protected FrameLayout mFrameLayout;
    protected final WaitRunHost mWaitRunHost = new WaitRunHost();
    private ImageView logoPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFrameLayout = new FrameLayout(this);
        setContentView(mFrameLayout);
        logoPage = new ImageView(this);
        logoPage.setImageResource(com.obvavo.ads.R.drawable.obvavo_logo);
        logoPage.setBackgroundColor(Color.WHITE);
        // Added above the frame, so the logo hides whatever subclasses put in mFrameLayout until
        // hideObvavoLogoPage removes it.
        addContentView(logoPage, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result entry decides; an empty result, as from a cancelled request,
        // counts as denied.
        requestPermissionsResult(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
    }

    protected abstract void requestPermissionsResult(boolean permissionsResult);

    protected void hideObvavoLogoPage(boolean jumpToNext) {
        // Removes the logo at most once; later calls find the field null.
        if (logoPage != null) {
            ((ViewGroup) logoPage.getParent()).removeView(logoPage);
            logoPage = null;
        }
    }

    public void callCocosJS(CallInfo callInfo) {
        // The script text is fixed when the CallInfo is built, even if running it is deferred.
        mWaitRunHost.run(() -> Cocos2dxJavascriptJavaBridge.evalString(callInfo.toString()));
    }

    /** Work handed in before notifyRun waits for it. */
    public static final class WaitRunHost {

        /**
         * Non-null until notifyRun; null afterwards means work runs immediately.
         */
        private List<Runnable> waiting = new ArrayList<>();

        public synchronized void run(Runnable runnable) {
            if (waiting != null) {
                waiting.add(runnable);
            } else {
                // Runs on the caller's thread while holding the lock.
                runnable.run();
            }
        }

        public synchronized void notifyRun() {
            List<Runnable> ready = waiting;
            waiting = null;
            // Queued work runs inside the lock in arrival order, so run calls from other threads
            // wait until the queue drains; a second notifyRun finds null and does nothing.
            Enhance.forEach(ready, Runnable::run);
        }
    }
}
