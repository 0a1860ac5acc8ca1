/*
 * Enumerates ad kinds, each with a numeric id and a lowercase type string taken from its name, and
 * looks kinds up by either key with a caller-supplied fallback.
 */
package com.obvavo.ads;

import java.util.Locale;

public enum AdType {
    SPLASH_AD(1),
    NATIVE_SPLASH_AD(2),
    SPLASH_HOT_START_AD(3),
    NATIVE_SPLASH_HOT_START_AD(4),
    BANNER_AD(5),
    INTERSTITIAL_AD(6),
    INTERSTITIAL_VIDEO_AD(7),
    NATIVE_INTERS_AD(8),
    NATIVE_INTERS_VIDEO_AD(9),
    NATIVE_TEMPLATE_INTERS_AD(10),
    NATIVE_AD(11),
    NATIVE_VIDEO_AD(12),
    NATIVE_TEMPLATE_AD(13),
    REWARD_VIDEO_AD(14),
    FLOAT_ICON_AD(15),
    FAILED_AD(-1);

    private final int id;
    private final String type;

    AdType(int id) {
        this.id = id;
        // Strips the trailing "_AD" and lowercases with a fixed locale, so NATIVE_SPLASH_AD
        // becomes "native_splash" and FAILED_AD becomes "failed".
        this.type = name().substring(0, name().length() - "_AD".length()).toLowerCase(Locale.ROOT);
    }

    public String getType() {
        return type;
    }

    public static AdType positionById(int id, AdType defaultType) {
        for (AdType adType : values()) {
            if (adType.id == id) {
                return adType;
            }
        }
        return defaultType;
    }

    /**
     * Exact, case-sensitive match; a null type never matches, because equals is called on the
     * constant's string.
     */
    public static AdType positionByType(String type, AdType defaultType) {
        for (AdType adType : values()) {
            if (adType.type.equals(type)) {
                return adType;
            }
        }
        return defaultType;
    }
}
