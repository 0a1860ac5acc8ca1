/*
 * Full-screen activity that loads and shows one ad from the AdChannelGameDTO passed as the
 * "splashConf" extra, and finishes when that ad fails or closes. The companion starts it, except
 * that an activated filter swallows exactly one start. isShowFlag is true from onCreate until
 * onDestroy, where the activity's ads are also closed and dropped from its private factory.
 */
package com.obvavo.ads.component

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import com.obvavo.ads.ObvavoAd
import com.obvavo.ads.core.conf.AdChannelGameDTO
import com.obvavo.ads.factory2.AdFactory
import com.obvavo.core.tool.LogTool
import java.util.concurrent.atomic.AtomicBoolean

class ObvavoSplashActivity : Activity() {

    private val factory = object : AdFactory<Any>() {
        // Ends the splash when the ad fails, including the case of an unknown ad type.
        override fun onAdFailed(ad: ObvavoAd) = finish()

        override fun onAdClosed(ad: ObvavoAd, rewarded: Boolean) = finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isShowFlag.set(true)
        // A missing extra finishes at once; no timeout key is set, so otherwise the activity waits
        // for a network callback.
        val conf = intent.getSerializableExtra("splashConf") as AdChannelGameDTO? ?: return finish()
        factory.loadAndShow(this, conf, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    @Deprecated("Back is consumed while the splash shows")
    override fun onBackPressed() {
    }

    override fun onDestroy() {
        super.onDestroy()
        isShowFlag.set(false)
        factory.destroyAllAd(this)
    }

    /** Once activated, the next showAd is skipped. */
    class ShowSplashFilter : AtomicBoolean() {
        fun activation() = set(true)
    }

    companion object {
        val isShowFlag = AtomicBoolean()

        val showSplashFilter = ShowSplashFilter()

        fun showAd(activity: Activity, conf: AdChannelGameDTO) {
            // getAndSet reads and clears the filter in one step, so one activation skips exactly
            // one call.
            if (showSplashFilter.getAndSet(false)) {
                LogTool.d("ObvavoSplashActivity", "splash skipped once")
                return
            }
            activity.startActivity(Intent(activity, ObvavoSplashActivity::class.java).putExtra("splashConf", conf))
        }
    }
}
