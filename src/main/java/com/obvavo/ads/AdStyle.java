/*
 * Maps integer ids to ad styles, falling back to a caller-given default when no constant carries
 * the id.
 */
package com.obvavo.ads;

public enum AdStyle {
    MULTI_STYLE(1);

    private final int id;

    AdStyle(int id) {
        this.id = id;
    }

    public static AdStyle positionById(int id, AdStyle defaultStyle) {
        for (AdStyle adStyle : values()) {
            if (adStyle.id == id) {
                return adStyle;
            }
        }
        return defaultStyle;
    }
}
