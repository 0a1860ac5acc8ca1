/*
 * Holds one factory per ad kind for the whole process and hands them out; destroyAllAd closes and
 * drops one activity's ads in each of them, including the banner singleton.
 */
package com.obvavo.ads.manager

import android.app.Activity
import com.obvavo.ads.factory2.floaticon.FloatIconAdFactory
import com.obvavo.ads.factory2.inters.IntersAdFactory
import com.obvavo.ads.factory2.nativead.NativeAdFactory
import com.obvavo.ads.factory2.reward.RewardAdFactory
import com.obvavo.ads.factory3.BannerAdFactory

object ObvavoAdFactoryManager {

    private val intersAdFactory = IntersAdFactory()
    private val nativeAdFactory = NativeAdFactory()
    private val rewardAdFactory = RewardAdFactory()
    private val floatIconAdFactory = FloatIconAdFactory()

    @JvmStatic
    fun findIntersAdFactory() = intersAdFactory

    @JvmStatic
    fun findNativeAdFactory() = nativeAdFactory

    @JvmStatic
    fun findRewardAdFactory() = rewardAdFactory

    @JvmStatic
    fun findFloatIconAdFactory() = floatIconAdFactory

    @JvmStatic
    fun destroyAllAd(activity: Activity) {
        // The splash activity's private factory is not in this list; it clears itself in its own
        // onDestroy.
        listOf(intersAdFactory, nativeAdFactory, rewardAdFactory, floatIconAdFactory, BannerAdFactory.s_INSTANCE)
            .forEach { it.destroyAllAd(activity) }
    }
}
