/*
 * Parses the bundled ad_conf.json once, on first use, into ad configs and named controls, and
 * reads typed control values with defaults. The companion holds the single instance, the last show
 * times written by the factories, and the click-strategy parser.
 */
package com.obvavo.ads.manager

import com.obvavo.ads.AdType
import com.obvavo.ads.core.conf.AdChannelGameDTO
import com.obvavo.ads.core.conf.AdControlDTO
import com.obvavo.core.AndroidApplication
import org.json.JSONObject

/**
 * Reads the ad config server's cached answer, assets/ad_conf.json.
 */
class ObvavoAdConfSyncManager private constructor() {

    /**
     * Kotlin's lazy reads the asset on first access and needs AndroidApplication's onCreate to
     * have run; if the asset is missing or the JSON is malformed the read throws and is tried
     * again on the next access.
     */
    private val conf: JSONObject by lazy {
        JSONObject(AndroidApplication.getApplication().assets.open("ad_conf.json").bufferedReader().use { it.readText() })
    }

    private val adConfList: List<AdChannelGameDTO> by lazy {
        val adConfs = conf.getJSONArray("adConfs")
        (0 until adConfs.length()).map { adConfs.getJSONObject(it) }.map {
            // id and adType are required and throw when absent; adStyle and weight default to 0,
            // and clickStrategy is optional.
            AdChannelGameDTO(it.getString("id"), it.getString("adType"), it.optInt("adStyle"),
                it.optInt("weight"), it.optString("clickStrategy"))
        }
    }

    fun readCacheAdConfList(): List<AdChannelGameDTO> = adConfList

    fun readAdConfByAdType(adType: AdType): List<AdChannelGameDTO> =
        adConfList.filter { AdType.positionByType(it.adType, null) == adType }

    fun readAdControlByCode(code: String): AdControlDTO? =
        conf.getJSONObject("adControls").opt(code)?.let { AdControlDTO(code, it.toString()) }

    fun readLong(code: String, defaultValue: Long): Long =
        readAdControlByCode(code)?.value?.toLongOrNull() ?: defaultValue

    fun obtainNextRefreshBannerIntervalTime(defaultValue: Long) = readLong("banner_refresh_interval", defaultValue)

    fun obtainCallShowIntersIntervalTime() = readLong("call_show_inters_interval", 0)

    fun obtainCallShowNativeIntervalTime() = readLong("call_show_native_interval", 0)

    fun readUseRewardAdType() = readLong("use_reward_ad_type", 0).toInt()

    /**
     * Only the exact value 1 turns the switch on.
     */
    fun allowShowAdWhenSettlement() = readLong("allow_show_ad_when_settlement", 0) == 1L

    fun checkSwitchOfSplashAdDisplayWithAfterRewardAdEnd() = readLong("splash_after_reward_ad_end", 0) == 1L

    companion object {
        val s_INSTANCE = ObvavoAdConfSyncManager()

        var lastCallShowIntersAdTime = 0L

        var lastCallShowNativeAdTime = 0L

        fun parsingClickStrategy(conf: AdChannelGameDTO): List<Int> =
            conf.clickStrategy.split(',').mapNotNull { it.trim().toIntOrNull() }
    }
}
