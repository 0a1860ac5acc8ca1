/*
 * Handles key events on the identity-verification web view, turning a released back key into
 * either a step back in the web view's history or leaving the page. A patch hook runs first and
 * may supply the result outright; otherwise the listener reads the fragment's callback, web view
 * holder and last-visited URL, updating that URL before each step back.
 */
package com.xiaomi.gamecenter.sdk.web;

import android.view.KeyEvent;
import android.view.View;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;

public class VerifyIdKeyListener implements View.OnKeyListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final VerifyIDWebFragment fragment;

    VerifyIdKeyListener(VerifyIDWebFragment verifyIDWebFragment) {
        this.fragment = verifyIDWebFragment;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        PatchProxyResult result = PatchProxy.a(new Object[]{view, keyCode, keyEvent}, this, changeQuickRedirect, false, 1987, new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        // When the patch proxy handles the call, its boxed boolean is returned and nothing below
        // runs.
        if (result.a) {
            return (Boolean) result.b;
        }
        // Back key released
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            if (this.fragment.callback == null) {
                VerifyIDWebFragment.access$7600(this.fragment);
            } else if (this.fragment.webViewHolder == null) {
                this.fragment.callback.onBack();
            } else {
                String url = this.fragment.webViewHolder.getCurrentUrl();
                // Leaves the page when there is no history, or when the current URL matches the
                // one recorded at the previous step back.
                if (!this.fragment.webViewHolder.getWebView().canGoBack() || this.fragment.lastUrl.equals(url)) {
                    OneTrackNumBean trackNumBean = new OneTrackNumBean.Builder().num(2024).build();
                    DataCollectFactory.getInstance().trackNum(trackNumBean);
                    VerifyIDWebFragment.access$8400(this.fragment);
                } else {
                    // A null URL leaves the previously recorded lastUrl in place.
                    if (url != null) {
                        this.fragment.lastUrl = url;
                    }
                    this.fragment.webViewHolder.getWebView().goBack();
                }
            }
            // The released back key is consumed in every branch; other keys and the press-down
            // event return false.
            return true;
        }
        return false;
    }
}
