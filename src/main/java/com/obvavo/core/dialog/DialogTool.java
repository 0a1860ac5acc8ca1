/*
 * Shows a non-cancelable dialog from a layout resource and wraps it, so click listeners can be
 * attached by view id in a chain, optionally receiving the dialog so they can dismiss it.
 */
package com.obvavo.core.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import java.util.function.BiConsumer;

public final class DialogTool {

    public static LyDialog showLyDialog(Activity activity, int layoutId) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(layoutId);
        dialog.setCancelable(false);
        dialog.show();
        return new LyDialog(dialog);
    }

    public static final class LyDialog {

        private final Dialog dialog;

        private LyDialog(Dialog dialog) {
            this.dialog = dialog;
        }

        public LyDialog setClickListen(int viewId, BiConsumer<Dialog, View> listener) {
            return setClickListen(viewId, view -> listener.accept(dialog, view));
        }

        public LyDialog setClickListen(int viewId, View.OnClickListener listener) {
            // Throws NullPointerException when the layout has no view with this id.
            dialog.findViewById(viewId).setOnClickListener(listener);
            return this;
        }
    }
}
