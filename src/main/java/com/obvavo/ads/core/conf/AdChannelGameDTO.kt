/*
 * One ad configuration entry; it is serializable so it can travel as an intent extra.
 */
package com.obvavo.ads.core.conf

import java.io.Serializable

class AdChannelGameDTO(val id: String, val adType: String, val adStyle: Int, val weight: Int, val clickStrategy: String) :
    Serializable
