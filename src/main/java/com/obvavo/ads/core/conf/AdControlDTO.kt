/*
 * A named control value from the ad config, kept in its string form.
 */
package com.obvavo.ads.core.conf

class AdControlDTO(val code: String, val value: String)
