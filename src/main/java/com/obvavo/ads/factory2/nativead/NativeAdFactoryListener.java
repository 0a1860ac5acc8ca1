/*
 * Callback that NativeAdFactory sends to each registered listener when a native ad closes.
 */
package com.obvavo.ads.factory2.nativead;

public interface NativeAdFactoryListener {

    void onNativeClosed();
}
