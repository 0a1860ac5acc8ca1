/*
 * Drives GameV2Activity end to end through Play: each test feeds script steps such as clicks,
 * waits, back presses and bridge calls, then checks the text Play captures from standard output,
 * plus a few direct asserts on the activity stack, dialogs and process state. The play helper
 * keeps a cursor into that output, so each expected line must appear after the previous match.
 * Before each launch the ad show timestamps are cleared, so interstitial and native throttling
 * starts from zero.
 */
package com.obvavo.cocosplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;

import com.obvavo.ads.AdType;
import com.obvavo.ads.NativeAd;
import com.obvavo.ads.ObvavoAd;
import com.obvavo.ads.component.ObvavoSplashActivity;
import com.obvavo.ads.factory2.AdFactory;
import com.obvavo.ads.manager.ObvavoAdConfSyncManager;
import com.obvavo.ads.manager.ObvavoAdFactoryManager;
import com.obvavo.cocosplayer.component.GameV2Activity;
import com.obvavo.core.tool.MapWrapper;
import com.xiaomi.gamecenter.sdk.web.VerifyIDWebFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class GameV2ActivityTest {

    /**
     * A page step whose URL lies under the verification page; tests append a path such as /a or
     * /done to it.
     */
    private static final String PAGE = "page " + VerifyIDWebFragment.VERIFY_URL;

    private final Play play = new Play();
    private GameV2Activity game;
    /**
     * Output offset just past the last matched +text; later + and - checks search only from here.
     */
    private int checked;

    @Before
    public void start() throws Exception {
        // Cleared before each launch so show times left from an earlier test cannot throttle this
        // test's first interstitial or native call.
        ObvavoAdConfSyncManager.Companion.setLastCallShowIntersAdTime(0);
        ObvavoAdConfSyncManager.Companion.setLastCallShowNativeAdTime(0);
        play.start();
        // The first activity pushed by start is GameV2Activity, so this cast holds right after
        // start.
        game = (GameV2Activity) play.top();
    }

    @After
    public void stop() {
        play.stop();
    }

    /** Plays the steps; "+text" must be printed after the last one found, "-text" must not. */
    private void play(String... steps) throws Exception {
        for (String step : steps) {
            // Searches from the cursor for the step without its first character; only + and -
            // steps use this index.
            int found = play.output().indexOf(step.substring(1), checked);
            if (step.startsWith("+") && found >= 0) {
                // The cursor moves past the matched text: for +abc found at 10 it becomes 10 + 4 -
                // 1 = 13.
                checked = found + step.length() - 1;
            } else if (step.startsWith("+") || step.startsWith("-")) {
                // A + step reaching here was not found and fails; a - step fails if its text
                // appears anywhere after the cursor.
                assertEquals(step, step.startsWith("-"), found < 0);
            } else {
                // Any other string is a Play command, which is run and settled before the next
                // step.
                play.step(step);
            }
        }
    }

    private void loggedIn(String... steps) throws Exception {
        // Logs in through the dialog, waits 1500 ms and clicks the view labelled Close that is
        // showing by then, then plays the given steps.
        play("click Log in", "wait 1500", "click Close");
        play(steps);
    }

    private ObvavoAd ad(String id) {
        // A native ad bound to this activity with the given placement id; an empty id is used
        // where a failed load is expected.
        return new NativeAd(game, MapWrapper.create().put("ad_placement_id", id).put("adType", AdType.NATIVE_AD));
    }

    @Test
    public void coldStartSplashTakesBackAfterLoginThenBackAsksToExit() throws Exception {
        // Nothing may reach JS in the first 1400 ms after login; by 1500 ms the interstitial init
        // and the splash appear, and back must leave the splash on top.
        play("click Log in", "wait 1400", "-JS>", "wait 100", "+JS> interstitialInitAction(true)", "+splash-1 shown", "back");
        assertTrue(play.top() instanceof ObvavoSplashActivity);
        // Back on the game opens the exit prompt, which is cancelled here.
        play("click Close", "back", "click Cancel");
        // While the splash flag is raised, back on the game is consumed without showing a dialog
        // or killing the process; the flag is lowered again afterwards.
        ObvavoSplashActivity.Companion.isShowFlag().set(true);
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        ObvavoSplashActivity.Companion.isShowFlag().set(false);
        assertFalse(ShadowDialog.getLatestDialog().isShowing() || ShadowProcess.wasKilled(Process.myPid()));
        // doExit opens the prompt through the bridge, and choosing Exit must kill the process.
        play("doExit", "click Exit");
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void ppsDetailIntentIsLoggedAndStarted() throws Exception {
        // An intent with only an action has no component, so Play prints it as started instead of
        // building an activity; the extras must be logged before that.
        game.startActivityForResult(new Intent("com.huawei.hms.pps.action.PPS_DETAIL").putExtra("id", "7"), 1);
        play("wait 0", "+key = id\tvalue = 7", "+started: Intent { act=com.huawei.hms.pps");
    }

    @Test
    public void bannerRefreshesWhileShown() throws Exception {
        // A shown banner is shown again after 30 s; once it is closed, no further show may occur
        // in the next 30 s.
        play("showBannerAd 200", "bannerAdIsShow", "+banner-1 shown", "+=> true", "wait 30000", "+banner-1 shown",
                "closeBannerAd", "bannerAdIsShow", "+=> false", "wait 30000", "-banner-1 shown");
        play.stop();
        // After stop, the refresh runnable is logged and must not run again within 30 s.
        play("+refreshBannerAdRunnable", "wait 30000", "-refreshBannerAdRunnable");
    }

    @Test
    public void interstitialFiltersByTypeThrottlesAndReloads() throws Exception {
        // Type 7 shows the video interstitial, an immediate -1 call fails, closing reports to the
        // game, the ad reloads 1500 ms later, and after another 10 s a show succeeds.
        loggedIn("showInterstitialAd 7", "+inters-video-1 shown", "showInterstitialAd -1", "+interstitialFailedAction()",
                "click Close", "+interstitialCloseAction()", "wait 1500", "+inters-video-1 loaded", "wait 10000",
                "showInterstitialAd 10", "+ shown");
        // Adds an entry with an empty placement id, so the next load reports false to the game.
        ObvavoAdFactoryManager.findIntersAdFactory().add(game, ad(""), 1);
        play("loadInterstitialAd", "+interstitialInitAction(false)");
    }

    @Test
    public void nativeIsBlockedWhileShownOrThrottledAndMisTouchClosesFlaggedOnes() throws Exception {
        // A second show while one is up is blocked; the first call passes an extra 2 and is closed
        // by the mis-touch call, it reloads after 1500 ms, showNative right after is refused, and
        // after 10 s a native shown without the extra stays up through closeNativeAdMisTouch.
        play("showNativeAd 0 0 500 500 2", "showNativeAd 0 0 500 500", "+blocking", "closeNativeAdMisTouch", "+ closed",
                "wait 1500", "+ loaded", "showNative 100", "+this call is invalid", "wait 10000",
                "showNativeAd 0 0 500 500", "closeNativeAdMisTouch", "nativeAdIsShow", "+=> true");
    }

    @Test
    public void onlyTheFirstNativeMissShowsTheAdWhenItLoads() throws Exception {
        // Each round resets the native factory to one ad and asks for it at once, before that ad
        // has loaded.
        for (String id : new String[]{"n1", "n2"}) {
            ObvavoAdFactoryManager.findNativeAdFactory().destroyAllAd(game);
            ObvavoAdFactoryManager.findNativeAdFactory().add(game, ad(id), 1);
            play("showNative 100", "wait 10000", "closeNativeAd");
        }
        // Only n1 is shown when it loads; n2 loads later but is never shown.
        play("+n1 shown", "+n2 loaded", "-n2 shown");
    }

    @Test
    public void rewardIsEarnedAfterItsPlayTimeAndReachesTheGameWhenVisible() throws Exception {
        // A reward needs the full play time: closing after 4900 ms reports false and after 5000 ms
        // true; the activity is then sent to the background.
        loggedIn("wait 3000", "showRewardVideoAd", "wait 4900", "click Close", "+rewardVideoCloseAction(false)",
                "showRewardVideoAd", "wait 5000", "click Close", "+rewardVideoCloseAction(true)", "leave");
        // A reward result arriving while the game is stopped must not reach JS until the activity
        // returns.
        game.rewardResult(true);
        play("-rewardVideoCloseAction", "return", "+rewardVideoCloseAction(true)");
    }

    @Test
    public void hotStartShowsTheSplashUnlessFilteredOnce() throws Exception {
        // After login the splash check reports no need; returning from the background shows the
        // hot splash, which stays on top after back.
        loggedIn("+No need", "leave", "return", "+splash-hot-1 shown", "back");
        assertTrue(play.top() instanceof ObvavoSplashActivity);
        // Opening the game center starts a VIEW intent; the return that follows must not show the
        // hot splash.
        play("click Close", "jumpLeisureSubject", "+act=android.intent.action.VIEW", "leave", "return",
                "-splash-hot-1 shown");
    }

    @Test
    public void floatIconIsRenewedEachInterval() throws Exception {
        // The float icon is closed and shown again after 60 s.
        play("+float-icon-1 shown", "wait 60000", "+float-icon-1 closed", "+float-icon-1 shown");
    }

    @Test
    public void configAnswersItsControlsElseTheDefaults() {
        // With the configuration in use these switches are on, level_ad_gate reads 3, and an
        // unknown key falls back to the given default.
        assertTrue(game.useRewardAdType() == 1 && game.allowShowAdWhenSettlement() && game.checkSwitchOfSplashAdDisplay());
        assertEquals("3", game.obtainGameControlConf("level_ad_gate", "0"));
        assertEquals("5", game.obtainGameControlConf("unknown", "5"));
    }

    @Test
    public void readyAdIsPickedByWeight() throws Exception {
        AdFactory<Object> factory = new AdFactory<>();
        ObvavoAd heavy = ad("heavy");
        factory.add(game, ad("light"), 0);
        factory.add(game, heavy, 1);
        factory.loadAd(game);
        play("wait 0");
        // The weight-0 ad must never be picked: all 20 picks return the weight-1 ad once both have
        // loaded.
        for (int i = 0; i < 20; i++) {
            assertSame(heavy, factory.findReadyAd(game));
        }
    }

    @Test
    public void cancelledLoginRetriesAndAccountCallsFailUntilLoggedIn() throws Exception {
        // Cancelling login offers Log in again; account calls fail before login and succeed after
        // it, and a later login can be cancelled with code -1 or completed.
        play("click Cancel", "doGetUserInfo", "click Log in again", "click Log in", "wait 1500",
                "+doGetUserInfoAction(false", "doGetTokenAndSsoid", "+doLoginAction(true, \"{\\\"uid",
                "doGetUserInfo", "+nickname", "doLogin", "click Cancel", "+loginFailed {\"code\":-1",
                "+doLoginAction(false", "doLogin", "click Log in", "+loginSuccess", "+doLoginAction(true");
    }

    @Test
    public void exitFromTheLoginFailureEndsTheProcess() throws Exception {
        // Cancelling login and choosing Exit game must kill the process.
        play("click Cancel", "click Exit game");
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void verifyPageGoesBackThroughHistoryThenFailsAndSucceedsAtItsDonePage() throws Exception {
        // Back walks the web history from /b to /a without reporting; back on the first page
        // reports -1 after a tracking line. A second round also ends in -1, reaching /done reports
        // 1, and a later call reports 1 at once without a page.
        loggedIn("doGetVerifiedInfo", PAGE + "/a", PAGE + "/b", "back", "-getVerifiedInfoAction", "back", "+trackNum 2024",
                "+getVerifiedInfoAction(-1)", "doGetVerifiedInfo", PAGE + "/a", PAGE + "/b", "back", PAGE + "/b", "back",
                "+getVerifiedInfoAction(-1)", "doGetVerifiedInfo", PAGE + "/done", "+getVerifiedInfoAction(1)",
                "doGetVerifiedInfo", "+getVerifiedInfoAction(1)");
        // A fragment shown with no callback: back dismisses it and reports nothing to the game.
        new VerifyIDWebFragment().show(game.getFragmentManager(), null);
        play("wait 0", "back", "-getVerifiedInfoAction");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
