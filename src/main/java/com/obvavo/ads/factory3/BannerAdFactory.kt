/*
 * Singleton banner factory: init keeps only the configs whose type parses to BANNER_AD, and each
 * load-and-show replaces the activity's ads with one config picked at random from them.
 */
package com.obvavo.ads.factory3

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.obvavo.ads.AdType
import com.obvavo.ads.core.conf.AdChannelGameDTO
import com.obvavo.ads.factory2.AdFactory
import com.obvavo.core.tool.Enhance

class BannerAdFactory : AdFactory<Any>() {

    private var bannerConfs: List<AdChannelGameDTO> = emptyList()

    fun init(adConfs: List<AdChannelGameDTO>) {
        // Unknown types map to null here, so they never count as banners.
        bannerConfs = adConfs.filter { AdType.positionByType(it.adType, null) == AdType.BANNER_AD }
    }

    /** Shows one of the banner confs at the bottom, height in dp. */
    fun loadAndShowBannerAd(activity: Activity, height: Float) {
        // Converts dp to pixels and truncates: 50 dp at density 2.75 gives 137.
        val px = (height * activity.resources.displayMetrics.density).toInt()
        // Before init, or with no banner configs, random gives null, so the activity's banner is
        // only closed.
        loadAndShow(activity, Enhance.random(bannerConfs),
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, px, Gravity.BOTTOM))
    }

    fun closeBannerAd(activity: Activity) = closeAd(activity)

    companion object {
        val s_INSTANCE = BannerAdFactory()
    }
}
