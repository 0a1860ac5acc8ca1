/*
 * Runs the Cocos game screen and answers the game script's ad and account calls by delegating to
 * the ad factories, banner factory and user center, then reporting results back through
 * callCocosJS. Startup runs in a fixed order: onCreate sets up the bridge container and the hot
 * start control, the permission result runs initAd and then startLogin, and a successful login
 * hides the logo page after 1.5 s, which launches the cold start splash and signals mWaitRunHost.
 * initAd runs once, guarded by initFlag. It builds ad objects from the cached config and starts
 * loading them. onResume then asks the hot start control which ad to show on each return.
 * Interstitial and native show calls are throttled by last-call timestamps kept in
 * ObvavoAdConfSyncManager, and onDestroy unregisters the factory listeners and stops the banner
 * refresh loop.
 */
package com.obvavo.cocosplayer.component;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvavo.ads.AdStyle;
import com.obvavo.ads.AdType;
import com.obvavo.ads.InterstitialAd;
import com.obvavo.ads.NativeAd;
import com.obvavo.ads.RewardVideoAd;
import com.obvavo.ads.component.ObvavoSplashActivity;
import com.obvavo.ads.core.conf.AdChannelGameDTO;
import com.obvavo.ads.factory2.inters.IntersFactoryListener;
import com.obvavo.ads.factory2.nativead.NativeAdFactoryListener;
import com.obvavo.ads.factory2.reward.RewardFactoryListener;
import com.obvavo.ads.factory3.BannerAdFactory;
import com.obvavo.ads.factory3.HotStartStrategyControl;
import com.obvavo.ads.manager.ObvavoAdConfSyncManager;
import com.obvavo.ads.manager.ObvavoAdFactoryManager;
import com.obvavo.cocosplayer.CocosActivity;
import com.obvavo.cocosplayer.bridge.AdBridge;
import com.obvavo.cocosplayer.bridge.BridgeContainer;
import com.obvavo.cocosplayer.bridge.CallInfo;
import com.obvavo.cocosplayer.bridge.UserCenterBridge;
import com.obvavo.core.AndroidApplication;
import com.obvavo.core.dialog.DialogTool;
import com.obvavo.core.statistics.ReportEventFactory;
import com.obvavo.core.tool.ActivityLifecycleTask;
import com.obvavo.core.tool.AppTool;
import com.obvavo.core.tool.Enhance;
import com.obvavo.core.tool.LogTool;
import com.obvavo.core.tool.MapWrapper;
import com.obvavo.core.tool.ObjEmptySafety;
import com.obvavo.core.tool.ThreadTool;
import com.obvavo.user.UserCenterListener;
import com.obvavo.user.UserCenterManager;
import com.obvavo.user.result.Result;

import java.util.Arrays;
import java.util.List;

/**
 * Besides serving the game as its ad and user bridge, this activity is registered as the public
 * listener of the reward, interstitial and native factories, so their close, fail and reward
 * callbacks arrive here and are forwarded to the game.
 */
public class GameV2Activity extends CocosActivity
        implements AdBridge, UserCenterBridge,
        RewardFactoryListener,
        IntersFactoryListener,
        NativeAdFactoryListener
{

    /**
     * Interstitial types that a caller may request by id. Any other id, including -1 and
     * NATIVE_TEMPLATE_INTERS_AD even though initAd registers that type, leads to a null filter, so
     * the factory may return any ready interstitial.
     */
    private static final List<AdType> SUPPORT_INTERS_AD_TYPES = Arrays.asList(AdType.INTERSTITIAL_AD,
            AdType.INTERSTITIAL_VIDEO_AD, AdType.NATIVE_INTERS_AD, AdType.NATIVE_INTERS_VIDEO_AD);

    /**
     * Created once in onCreate, consulted in onResume for the hot start strategy, and detached in
     * onDestroy; both of those null-check it.
     */
    private HotStartStrategyControl control;
    /**
     * Self-rescheduling loop: it reshows the banner only if one is currently showing, then always
     * re-posts itself through startTimedRefreshBanner. The loop therefore runs from initAd until
     * onDestroy removes the callback.
     */
    private final Runnable refreshBannerAdRunnable = () -> {
            LogTool.d("refreshBannerAdRunnable");
            if(bannerAdIsShow()) {
                showBannerAd(200);
            }
            startTimedRefreshBanner();
        };
    /**
     * Set to true before any registration, so a second initAd call returns at once instead of
     * registering listeners and adding ads twice.
     */
    private boolean initFlag = false;
    /**
     * Stays true until the first showNative call that finds no ready ad. That one call uses
     * firstLoadAutoShow, and later misses only trigger a plain load.
     */
    private boolean isFirstRequestShowNativeAd = true;

    /**
     * 处理物理按键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // While the splash flag is set, back and home are consumed by returning true, so the
        // splash cannot be left early.
        if(ObvavoSplashActivity.Companion.isShowFlag().get()
                && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)) {
            // 不做任何处理，屏蔽后退和Home按键事件！
            return  true;
        } else if(keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is routed to the user center exit flow, and returning true stops the default
            // behaviour of finishing the activity.
            doExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Idempotent: the control is only built when absent, so a repeated call keeps the existing
     * instance.
     */
    private void registerMoveBackReceiver() {
        if(control == null) {
            control = new HotStartStrategyControl(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //先初始化桥容器，再执行父类的onCreate
        BridgeContainer.init(this);
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate, so the control is created with an already initialised
        // activity.
        registerMoveBackReceiver();
    }

    @Override
    protected void requestPermissionsResult(boolean permissionsResult) {
        /*授权结果不影响后续逻辑的执行*/
        initAd();
        // Ads are initialised before login starts, so factories are registered and loading while
        // the login request is in flight. Login is retried until it succeeds or the user exits.
        startLogin();
    }

    protected void startLogin() {
        UserCenterManager.getInstance().doLogin(GameV2Activity.this, new UserCenterListener() {
            @Override
            public void onSuccess(int resultCode, Result result) {
                // The logo page is hidden 1500 ms after a successful login, and only on success;
                // failure shows the retry dialog instead.
                ThreadTool.executeOnUiThreadDelay(() -> {
                    hideObvavoLogoPage(true);        //隐藏logo页
                }, 1500);
            }

            @Override
            public void onFailed(int resultCode, Result result) {
                // The retry button dismisses the dialog and calls startLogin again with a fresh
                // listener, with no limit on attempts. The exit button ends the whole process
                // through AppTool.
                DialogTool.showLyDialog(GameV2Activity.this, com.obvavo.ads.R.layout.dialog_login_fail)
                        .setClickListen(com.obvavo.ads.R.id.re_call, (dialog, view) -> {
                            dialog.dismiss();
                            startLogin();
                        }).setClickListen(com.obvavo.ads.R.id.exit_game, view ->
                                AppTool.exitGameProcess(AndroidApplication.getApplication()));
            }
        });
    }

    @Override
    protected void hideObvavoLogoPage(boolean jumpToNext) {
        super.hideObvavoLogoPage(jumpToNext);
        // Runs after super has hidden the logo: the cold start splash is launched first, and only
        // then is mWaitRunHost notified.
        showColdStartSplashAd();
        mWaitRunHost.notifyRun();
    }

    private void showColdStartSplashAd() {
        // A random SPLASH_AD config is tried first, with NATIVE_SPLASH_AD as the fallback when
        // that gives null. If both are null, no splash is started.
        AdChannelGameDTO adConf = Enhance.random(ObvavoAdConfSyncManager.Companion.getS_INSTANCE()
                .readAdConfByAdType(AdType.SPLASH_AD));
        if(adConf == null) {
            adConf = Enhance.random(ObvavoAdConfSyncManager.Companion.getS_INSTANCE()
                    .readAdConfByAdType(AdType.NATIVE_SPLASH_AD));
        }

        if(adConf != null) {
            Intent intent = new Intent(this, ObvavoSplashActivity.class);
            // The config travels as the "splashConf" Intent extra, so AdChannelGameDTO has to be a
            // type that putExtra accepts.
            intent.putExtra("splashConf", adConf);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        //根据热启动策略决定展示的广告
        if(control != null) {
            // Strategy 0 shows the hot start splash, 1 shows an unrestricted interstitial, and any
            // other value shows nothing. The interstitial path still passes the show interval
            // check.
            int strategy = control.nextStrategy();
            switch (strategy) {
                case 0:
                    showSplashAd();
                    break;

                case 1:
                    // -1 is not a supported type id, so any ready interstitial qualifies. A
                    // throttled or failed attempt sends interstitialFailedAction to the game even
                    // though the game did not ask for it.
                    showInterstitialAd(-1);
                    break;

                default:
                    LogTool.d(GameV2Activity.class.getSimpleName(), "No need to show hot start ads");
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each factory listener registered in initAd is removed here, all ads of this activity are
        // destroyed, and the banner refresh runnable is cancelled so it cannot re-post itself.
        ObvavoAdFactoryManager.findIntersAdFactory().unRegisterPublicListener(this, this);
        ObvavoAdFactoryManager.findNativeAdFactory().unRegisterPublicListener(this, this);
        ObvavoAdFactoryManager.findRewardAdFactory().unRegisterPublicListener(this, this);
        ObvavoAdFactoryManager.destroyAllAd(this);
        ThreadTool.removeCallbacks(refreshBannerAdRunnable);

        if(control != null) {
            control.unAttach();
        }
    }

    /**
     * 广告是否已初始化
     */
    public boolean checkInit() {
        return initFlag;
    }

    protected void initAd() {
        if(checkInit()) {
            return;
        }
        initFlag = true;
        ObvavoAdFactoryManager.findIntersAdFactory().registerPublicListener(this, this);
        ObvavoAdFactoryManager.findNativeAdFactory().registerPublicListener(this, this);
        ObvavoAdFactoryManager.findRewardAdFactory().registerPublicListener(this, this);

        // Reward ads reload on their own after closing, while interstitial and native auto reload
        // are off because onIntersClosed and onNativeClosed reload them here after 1500 ms.
        ObvavoAdFactoryManager.findRewardAdFactory().controlAutoLoadAfterClose(this, true);
        ObvavoAdFactoryManager.findIntersAdFactory().controlAutoLoadAfterClose(this, false);
        ObvavoAdFactoryManager.findNativeAdFactory().controlAutoLoadAfterClose(this, false);

        // The body only runs when a cached config list exists. The banner factory receives the
        // whole list, and each entry is then turned into an ad object for its factory.
        ObjEmptySafety.ofNullable(ObvavoAdConfSyncManager.Companion.getS_INSTANCE().readCacheAdConfList())
                .ifPresent(adConfs -> {

                    BannerAdFactory.Companion.getS_INSTANCE().init(adConfs);

                    Enhance.forEach(adConfs, adGroupConf -> {
                        // Entries whose type does not map to an AdType give null and are skipped.
                        // Mapped types outside the switch below, such as splash, create no object
                        // here.
                        AdType at =  AdType.positionByType(adGroupConf.getAdType(), null);
                        if(at != null) {
                            // An unknown style id falls back to MULTI_STYLE.
                            AdStyle adStyle = AdStyle.positionById(adGroupConf.getAdStyle(), AdStyle.MULTI_STYLE);
                            LogTool.d("initAd", "adId = "+ adGroupConf.getId() + "\tadStyle = " + adStyle);
                            // Every ad object receives the placement id, type, style and parsed
                            // click strategy group in this map. The reward branch additionally
                            // adds a timeout key.
                            MapWrapper mapWrapper = MapWrapper.create().put("ad_placement_id", adGroupConf.getId());
                            mapWrapper.put("adType", at);
                            mapWrapper.put("adStyle", adStyle);
                            mapWrapper.put("adClickStrategyGroup", ObvavoAdConfSyncManager.Companion.parsingClickStrategy(adGroupConf));
                            switch (at) {
                                case REWARD_VIDEO_AD:
                                    // Only reward videos get this 5000 ms timeout entry.
                                    mapWrapper.put("ad_time_out_key", 5000);
                                    RewardVideoAd rewardVideoAd = new RewardVideoAd(this, mapWrapper);
                                    // Each ad is added with its configured weight, which the
                                    // factory uses when choosing among ads.
                                    ObvavoAdFactoryManager.findRewardAdFactory().add(this, rewardVideoAd, adGroupConf.getWeight());
                                    break;
                                case INTERSTITIAL_AD:
                                case INTERSTITIAL_VIDEO_AD:
                                case NATIVE_INTERS_AD:
                                case NATIVE_INTERS_VIDEO_AD:
                                case NATIVE_TEMPLATE_INTERS_AD:
                                    InterstitialAd interstitialAd = new InterstitialAd(this, mapWrapper);
                                    ObvavoAdFactoryManager.findIntersAdFactory().add(this, interstitialAd, adGroupConf.getWeight());
                                    break;
                                case NATIVE_AD:
                                case NATIVE_VIDEO_AD:
                                case NATIVE_TEMPLATE_AD:
                                    NativeAd nativeAd = new NativeAd(this, mapWrapper);
                                    ObvavoAdFactoryManager.findNativeAdFactory().add(this, nativeAd, adGroupConf.getWeight());
                                    break;
                            }
                        }

                    });
        });


        // Background tasks start after the ads are registered. Interstitial and native loading
        // begins immediately, while reward loading waits 3000 ms.
        startTimedRefreshBanner();      //开启加载倒计时更新任务
        ObvavoAdFactoryManager.findFloatIconAdFactory().startTimedRefresh(this);     //开启定时刷新悬浮图标任务

        loadInterstitialAd();
        loadNativeAd();
        ThreadTool.executeOnUiThreadDelay(this::loadRewardVideoAd, 3000);
    }

    public void startTimedRefreshBanner() {
        // The delay comes from the conf manager's obtainNextRefreshBannerIntervalTime, which is
        // given 60000 ms. It is recomputed on each reschedule, so the interval can change between
        // refreshes.
        ThreadTool.executeOnUiThreadDelay(refreshBannerAdRunnable,
                ObvavoAdConfSyncManager.Companion.getS_INSTANCE().obtainNextRefreshBannerIntervalTime(60000L));
    }

    @Override
    public void closeBannerAd() {
        BannerAdFactory.Companion.getS_INSTANCE().closeBannerAd(this);
    }

    @Override
    public boolean bannerAdIsShow() {
        return BannerAdFactory.Companion.getS_INSTANCE().isShow(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Only for this detail action, every extra key and value is logged. The intent itself is
        // passed to super unchanged.
        if("com.huawei.hms.pps.action.PPS_DETAIL".equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            Enhance.forEach(bundle.keySet(), s -> {
                LogTool.d("startActivityForResult", "key = "+ s +"\tvalue = "+ bundle.get(s));
            });
        }

        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void showBannerAd(int refreshInterval) {
        // refreshInterval is ignored: every call, including the refresh loop's, passes 200.0F to
        // the banner factory.
        BannerAdFactory.Companion.getS_INSTANCE().loadAndShowBannerAd(this, 200.0F);
    }

    @Override
    public void loadInterstitialAd() {
        ObvavoAdFactoryManager.findIntersAdFactory().loadInters(this);
        // The game is told true as soon as loading is requested, not when it finishes. A later
        // load failure arrives separately as onIntersFailed with false.
        callCocosJS(CallInfo.interstitialInitAction(true));
    }

    /*传入 -1 等不支持的类型时，不限定插屏广告类型*/
    @Override
    public void showInterstitialAd(int adTypeId) {

        // The throttle compares against a global timestamp that is only updated when an ad is
        // actually shown. For example, with a 30000 ms interval, a call 10000 ms after the last
        // show is rejected, and rejected or failed calls do not restart the window.
        long currentTimeMillis = System.currentTimeMillis();
        LogTool.d("showInterstitialAd", "call showInterstitialAd api interval time = "+
                (currentTimeMillis - ObvavoAdConfSyncManager.Companion.getLastCallShowIntersAdTime()));

        //广告展示的时间间隔判断
        if(currentTimeMillis - ObvavoAdConfSyncManager.Companion.getLastCallShowIntersAdTime()
                < ObvavoAdConfSyncManager.Companion.getS_INSTANCE().obtainCallShowIntersIntervalTime()) {
            /*
             * 距离上次调用showInterstitialAd的时间间隔小于广告全局控制器中配置的最小间隔时间
             * 则本次调用无效
             */
            LogTool.d("showInterstitialAd", "The time interval since the last call to showInterstitialAd api is less than the " +
                    "minimum interval time configured in the advertising global controller < "+ ObvavoAdConfSyncManager.Companion.getS_INSTANCE().obtainCallShowIntersIntervalTime()
                    +" >, this call is invalid");
            callCocosJS(CallInfo.interstitialFailedAction());
            return;
        }

        // Ids that do not resolve map to FAILED_AD, which is not in the supported list, so the
        // lookup below is unrestricted.
        AdType at = AdType.positionById(adTypeId, AdType.FAILED_AD);     //解析参数，获取所需的广告类型

        ObjEmptySafety.ofNullable((InterstitialAd) ObvavoAdFactoryManager.findIntersAdFactory()
                        .findReadyAd(this,  SUPPORT_INTERS_AD_TYPES.contains(at) ? at: null))
                .ifPresent(interstitialAd-> {
                    interstitialAd.showAd();
                    // The timestamp is set after showAd, which starts the next throttle window for
                    // both this method and interstitialIsReady.
                    ObvavoAdConfSyncManager.Companion.setLastCallShowIntersAdTime(System.currentTimeMillis());
                }).ifNotPresent(() -> {
                    // With nothing ready, a reload is started and the game is told the show
                    // failed; the show is not retried when the load completes.
                    loadInterstitialAd();
                    callCocosJS(CallInfo.interstitialFailedAction());
                });
    }

    @Override
    public boolean interstitialIsReady(int adTypeId) {

        // Uses the same window and timestamp as showInterstitialAd, so readiness reports false
        // whenever a show would be rejected. In that case a load is also requested and the
        // timestamp is left untouched.
        long currentTimeMillis = System.currentTimeMillis();
        LogTool.d("showInterstitialAd", "call showInterstitialAd api interval time = "+
                (currentTimeMillis - ObvavoAdConfSyncManager.Companion.getLastCallShowIntersAdTime()));

        //广告展示的时间间隔判断
        if(currentTimeMillis - ObvavoAdConfSyncManager.Companion.getLastCallShowIntersAdTime()
                < ObvavoAdConfSyncManager.Companion.getS_INSTANCE().obtainCallShowIntersIntervalTime()) {
            /*
             * 距离上次调用showInterstitialAd的时间间隔小于广告全局控制器中配置的最小间隔时间
             * 则本次调用无效
             */
            LogTool.d("showInterstitialAd", "The time interval since the last call to showInterstitialAd api is less than the " +
                    "minimum interval time configured in the advertising global controller < "+ ObvavoAdConfSyncManager.Companion.getS_INSTANCE().obtainCallShowIntersIntervalTime()
                    +" >, this call is invalid");
            loadInterstitialAd();
            return false;
        }

        AdType at = AdType.positionById(adTypeId, AdType.FAILED_AD);
        boolean result;
        // A supported type asks about that type only, and any other id asks whether any
        // interstitial is ready, matching the filter used when showing.
        if(SUPPORT_INTERS_AD_TYPES.contains(at)) {
            result = ObvavoAdFactoryManager.findIntersAdFactory().checkAdReady(this, at);
        } else {
            result = ObvavoAdFactoryManager.findIntersAdFactory().checkAdReady(this);
        }
        LogTool.d("interstitialIsReady", "result = "+ result);
        if(!result) {
            // runOnUiThread runs the reload immediately on the UI thread and posts it otherwise,
            // so a not-ready answer always triggers a load.
            runOnUiThread(this::loadInterstitialAd);
        }
        return result;
    }

    @Override
    public boolean interstitialAdIsShow() {
        return ObvavoAdFactoryManager.findIntersAdFactory().isShow(this);
    }

    @Override
    public void loadNativeAd() {
        ObvavoAdFactoryManager.findNativeAdFactory().loadAd(this);
    }

    /**
     * The position and size are ignored, and this overload behaves exactly like the plain load.
     */
    @Override
    public void loadNativeAd(int top, int left, int width, int height) {
        //这里没有用作其他处理，正常的加载即可
        loadNativeAd();
    }

    @Override
    public void closeNativeAd() {
        ObvavoAdFactoryManager.findNativeAdFactory().closeAd(this);
    }

    @Override
    public void closeNativeAdMisTouch() {
        ObvavoAdFactoryManager.findNativeAdFactory().closeNativeAdMisTouch(this);
    }

    public void clickNativeAd() {
    }

    @Override
    public void showNativeAd(int top, int left, int width, int height) {
        //这里传入的位置和宽高是千分比
        this.showNativeAd(top, left, width, height, 1);
    }

    @Override
    public void showNativeAd(int top, int left, int width, int height, int flag) {

        //首先判断信息流广告是否正在展示，如果正在展示，则屏蔽本次调用
        if(ObvavoAdFactoryManager.findNativeAdFactory().isShow(this)) {
            LogTool.d("showNativeAd", "native ad is showing , blocking!!!");
            return;
        }

        long currentTimeMillis = System.currentTimeMillis();
        LogTool.d("showNativeAd", "call showNativeAd api interval time = "+
                (currentTimeMillis - ObvavoAdConfSyncManager.Companion.getLastCallShowNativeAdTime()));

        //广告展示的时间间隔判断
        if(currentTimeMillis - ObvavoAdConfSyncManager.Companion.getLastCallShowNativeAdTime()
                < ObvavoAdConfSyncManager.Companion.getS_INSTANCE().obtainCallShowNativeIntervalTime()) {
            /*
             * 距离上次调用showNativeAd的时间间隔小于广告全局控制器中配置的最小间隔时间
             * 则本次调用无效
             */
            LogTool.d("showNativeAd", "The time interval since the last call to showNativeAd api is less than the " +
                    "minimum interval time configured in the advertising global controller < "+ ObvavoAdConfSyncManager.Companion.getS_INSTANCE().obtainCallShowNativeIntervalTime()
                    +" >, this call is invalid");
            return;
        }
        NativeAd ad = (NativeAd) ObvavoAdFactoryManager.findNativeAdFactory().findReadyAd(this);
        // Per-mille values are scaled by the measured frame size. For example, with w=1080 and
        // h=1920, width=500 gives 540 px and top=100 gives 192 px. Before layout, the measured
        // sizes are 0, and every dimension becomes 0.
        int w = mFrameLayout.getMeasuredWidth();
        int h = mFrameLayout.getMeasuredHeight();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT,  ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.width = (int) (width * 1.0f / 1000  * w);
        layoutParams.height = (int) (height * 1.0f / 1000 * h);
        layoutParams.topMargin = (int) (top * 1.0f / 1000 * h);
        layoutParams.leftMargin = (int) (left * 1.0f / 1000 * w);

        // The ready ad found above is only used as a presence check; the factory chooses what to
        // show. With none ready, only a load is requested and nothing is shown later.
        if(ad != null) {
            ObvavoAdFactoryManager.findNativeAdFactory().showAd(this, layoutParams, flag);
        } else {
            loadNativeAd();
        }
    }

    @Override
    public void showNative(int height) {
        //首先判断信息流广告是否正在展示，如果正在展示，则屏蔽本次调用
        if(ObvavoAdFactoryManager.findNativeAdFactory().isShow(this)) {
            LogTool.d("showNativeAd", "native ad is showing , blocking!!!");
            return;
        }

        long currentTimeMillis = System.currentTimeMillis();
        LogTool.d("showNativeAd", "call showNativeAd api interval time = "+
                (currentTimeMillis - ObvavoAdConfSyncManager.Companion.getLastCallShowNativeAdTime()));

        //广告展示的时间间隔判断
        if(currentTimeMillis - ObvavoAdConfSyncManager.Companion.getLastCallShowNativeAdTime()
                < ObvavoAdConfSyncManager.Companion.getS_INSTANCE().obtainCallShowNativeIntervalTime()) {
            /*
             * 距离上次调用showNativeAd的时间间隔小于广告全局控制器中配置的最小间隔时间
             * 则本次调用无效
             */
            LogTool.d("showNativeAd", "The time interval since the last call to showNativeAd api is less than the " +
                    "minimum interval time configured in the advertising global controller < "+ ObvavoAdConfSyncManager.Companion.getS_INSTANCE().obtainCallShowNativeIntervalTime()
                    +" >, this call is invalid");
            return;
        }
        NativeAd ad = (NativeAd) ObvavoAdFactoryManager.findNativeAdFactory().findReadyAd(this);
        // The height is based on the display height, not the frame layout. For example, height=150
        // on a 2000 px display gives 300 px, laid out full width at the bottom.
        int h = getWindowManager().getDefaultDisplay().getHeight();

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //高度为屏幕高度的千分比
        layoutParams.height = (int) (height * 1.0f / 1000 * h);
        layoutParams.gravity = Gravity.BOTTOM;

        if(ad != null) {
            ObvavoAdFactoryManager.findNativeAdFactory().showAd(this, layoutParams, 1);
        } else {
            // Only the first miss asks the factory to show automatically once loading finishes.
            // After that, a miss just loads, and the game has to call again to show.
            if(isFirstRequestShowNativeAd) {
                isFirstRequestShowNativeAd = false;
                ObvavoAdFactoryManager.findNativeAdFactory()
                        .firstLoadAutoShow(this, layoutParams, 1);
            } else {
                loadNativeAd();
            }
        }
    }

    @Override
    public boolean nativeAdIsShow() {
        return ObvavoAdFactoryManager.findNativeAdFactory().isShow(this);
    }

    @Override
    public void loadRewardVideoAd() {
        ObvavoAdFactoryManager.findRewardAdFactory().loadRewardVideoAd(this);
    }

    @Override
    public void showRewardVideoAd() {
        ObvavoAdFactoryManager.findRewardAdFactory().showRewardVideoAd(this);
    }

    @Override
    public boolean rewardVideoIsReady() {
        return ObvavoAdFactoryManager.findRewardAdFactory().checkAdReady(this);
    }

    @Override
    public void showSplashAd() {
        // Hot start uses its own config types, with the same random pick and native fallback as
        // the cold start splash, but it is shown through ObvavoSplashActivity.Companion.showAd
        // instead of an Intent built here.
        AdChannelGameDTO adConf = Enhance.random(ObvavoAdConfSyncManager.Companion.getS_INSTANCE()
                .readAdConfByAdType(AdType.SPLASH_HOT_START_AD));
        if(adConf == null) {
            adConf = Enhance.random(ObvavoAdConfSyncManager.Companion.getS_INSTANCE()
                    .readAdConfByAdType(AdType.NATIVE_SPLASH_HOT_START_AD));
        }

        if(adConf != null) {
            ObvavoSplashActivity.Companion.showAd(this, adConf);
        }

    }

    @Override
    public boolean checkSwitchOfSplashAdDisplay() {
        return ObvavoAdConfSyncManager.Companion.getS_INSTANCE().checkSwitchOfSplashAdDisplayWithAfterRewardAdEnd();
    }

    @Override
    public void doLogin() {
        UserCenterManager.getInstance().doLogin(this, new UserCenterListener() {
            @Override
            public void onSuccess(int resultCode, Result result) {
                // A report event is sent before the game is notified, and failures include the
                // result JSON.
                ReportEventFactory.make().onEvent("loginSuccess");
                callCocosJS(CallInfo.doLoginAction(true, result.data));
            }

            @Override
            public void onFailed(int resultCode, Result result) {
                ReportEventFactory.make().onEvent("loginFailed", result.toJson());
                callCocosJS(CallInfo.doLoginAction(false, result.data));
            }
        });
    }

    @Override
    public void doGetTokenAndSsoid() {
        UserCenterManager.getInstance().getUserSignature(this, new UserCenterListener() {
            @Override
            public void onSuccess(int resultCode, Result result) {
                // Success and failure are reported with doLoginAction, the same callback as
                // doLogin, so the game handles both through one action.
                callCocosJS(CallInfo.doLoginAction(true, result.data));
            }

            @Override
            public void onFailed(int resultCode, Result result) {
                callCocosJS(CallInfo.doLoginAction(false, result.data));
            }
        });
    }

    @Override
    public void doGetUserInfo() {
        UserCenterManager.getInstance().getUserInfo(this, new UserCenterListener() {
            @Override
            public void onSuccess(int resultCode, Result result) {
                callCocosJS(CallInfo.doGetUserInfoAction(true, result.data));
            }

            @Override
            public void onFailed(int resultCode, Result result) {
                callCocosJS(CallInfo.doGetUserInfoAction(false, result.data));
            }
        });
    }

    @Override
    public void doExit() {
        // The exit result is ignored; whatever exitGame does decides whether the game closes.
        UserCenterManager.getInstance().exitGame(this, exitResult -> {});
    }

    @Override
    public void jumpLeisureSubject() {
        UserCenterManager.getInstance().jumpLeisureSubject(this);

        //激活开屏广告过滤
        ObvavoSplashActivity.Companion.getShowSplashFilter().activation();
    }

    @Override
    public void doGetVerifiedInfo() {
        UserCenterManager.getInstance().doGetVerifiedInfo(this, new UserCenterListener() {
            @Override
            public void onSuccess(int resultCode, Result result) {
                // The game receives 1 for success and -1 for failure, with no other data from the
                // result.
                callCocosJS(CallInfo.getVerifiedInfoAction(1));
            }

            @Override
            public void onFailed(int resultCode, Result result) {
                callCocosJS(CallInfo.getVerifiedInfoAction(-1));
            }
        });
    }

    //激励视频关闭广告后的回调
    @Override
    public void rewardResult(boolean isVariousRewards) {

        //等待当前 Activity 可见之后再回调
        ActivityLifecycleTask.getInstance().runWhenTheActivityIsVisible(this,
                () -> callCocosJS(CallInfo.rewardVideoCloseAction(isVariousRewards)));

    }

    @Override
    public void onIntersFailed() {
        // This false pairs with the true sent by loadInterstitialAd when loading is requested.
        callCocosJS(CallInfo.interstitialInitAction(false));
    }

    @Override
    public void onIntersClosed() {
        //通知游戏插屏已关闭
        callCocosJS(CallInfo.interstitialCloseAction());
        //延时加载下一条插屏
        ThreadTool.executeOnUiThreadDelay(this::loadInterstitialAd, 1500);
    }

    @Override
    public void onNativeClosed() {
        // Native auto reload is turned off in initAd, so this delayed load is the only reload
        // after a native ad closes.
        ThreadTool.executeOnUiThreadDelay(this::loadNativeAd, 1500);
    }

    /**
     * 读取激励广告的使用类型
     */
    @Override
    public int useRewardAdType() {
        return ObvavoAdConfSyncManager.Companion.getS_INSTANCE().readUseRewardAdType();
    }

    @Override
    public boolean allowShowAdWhenSettlement() {
        return ObvavoAdConfSyncManager.Companion.getS_INSTANCE().allowShowAdWhenSettlement();
    }

    @Override
    public String obtainGameControlConf(String key, String defaultValue) {

        // A null or empty key returns the default without a config lookup.
        if(TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        // A key with no control entry also gives the default.
        return  ObjEmptySafety.ofNullable(ObvavoAdConfSyncManager.Companion.getS_INSTANCE().readAdControlByCode(key))
                .map(adControlDTO -> {
                    try {
                        // Any throwable from getValue is swallowed, and the lambda
                        // returns null.
                        return adControlDTO.getValue();
                    } catch (Throwable throwable) {
                        //读取失败时返回默认值
                    }
                    return null;
                }).orElse(defaultValue);
    }
}
