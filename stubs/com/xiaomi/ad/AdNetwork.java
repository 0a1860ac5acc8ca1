/*
 * Stand-in for Xiaomi's ad SDK, not served: an ad is a placeholder block; a rewarded one earns after PLAY_TIME_MS.
 */
package com.xiaomi.ad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class AdNetwork {

    public static final long PLAY_TIME_MS = 5000;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface Listener {
        void onLoaded();

        void onFailed(String error);

        void onShown();

        void onClicked();

        void onReward();

        void onClosed();
    }

    public static void load(String placementId, Listener listener) {
        MAIN.post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                listener.onFailed("empty placement id");
            } else {
                listener.onLoaded();
            }
        });
    }

    public static View show(Activity activity, String word, ViewGroup.LayoutParams layoutParams, boolean rewarded,
                            Listener listener) {
        LinearLayout adView = new LinearLayout(activity);
        adView.setOrientation(LinearLayout.VERTICAL);
        adView.setBackgroundColor(Color.HSVToColor(new float[]{Math.floorMod(word.hashCode(), 360), 0.7f, 0.45f}));
        adView.setTag(listener);
        TextView body = new TextView(activity);
        body.setText(word);
        body.setTextColor(Color.WHITE);
        body.setOnClickListener(view -> listener.onClicked());
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(view -> close(adView));
        adView.addView(body);
        adView.addView(close);
        activity.addContentView(adView, layoutParams);
        listener.onShown();
        if (rewarded) {
            MAIN.postDelayed(() -> {
                if (adView.getParent() != null) {
                    listener.onReward();
                }
            }, PLAY_TIME_MS);
        }
        return adView;
    }

    public static void close(View adView) {
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
            ((Listener) adView.getTag()).onClosed();
        }
    }
}
