/*
 * Stand-in for the Xiaomi SDK's real-name verification page (not served); reaching DONE_URL is success.
 */
package com.xiaomi.gamecenter.sdk.web;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

public class VerifyIDWebFragment extends DialogFragment {

    public static final String VERIFY_URL = "https://verify.example/id";
    public static final String DONE_URL = VERIFY_URL + "/done";

    public interface Callback {
        void onResult(boolean verified);

        default void onBack() {
            onResult(false);
        }
    }

    public static final class WebViewHolder extends FrameLayout {
        WebViewHolder(Context context) {
            super(context);
            addView(new WebView(context));
        }

        public WebView getWebView() {
            return (WebView) getChildAt(0);
        }

        public String getCurrentUrl() {
            return getWebView().getUrl();
        }
    }

    public Callback callback;
    WebViewHolder webViewHolder;
    String lastUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webViewHolder = new WebViewHolder(getActivity());
        webViewHolder.getWebView().setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (url.startsWith(DONE_URL) && callback != null) {
                    dismiss();
                    callback.onResult(true);
                }
            }
        });
        webViewHolder.getWebView().loadUrl(VERIFY_URL);
        webViewHolder.setOnKeyListener(new VerifyIdKeyListener(this));
        webViewHolder.setFocusableInTouchMode(true);
        webViewHolder.requestFocus();
        return webViewHolder;
    }

    static void access$7600(VerifyIDWebFragment fragment) {
        fragment.dismiss();
    }

    static void access$8400(VerifyIDWebFragment fragment) {
        fragment.dismiss();
        fragment.callback.onBack();
    }
}
