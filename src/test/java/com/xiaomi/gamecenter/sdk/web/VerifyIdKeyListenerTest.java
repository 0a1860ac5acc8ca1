/*
 * Checks that VerifyIdKeyListener, given a null view and a fragment that was never shown, does not
 * consume the back key's down event.
 */
package com.xiaomi.gamecenter.sdk.web;

import static org.junit.Assert.assertFalse;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VerifyIdKeyListenerTest {

    @Test
    public void backKeyDownPassesOn() {
        VerifyIdKeyListener listener = new VerifyIdKeyListener(new VerifyIDWebFragment());
        assertFalse(listener.onKey(null, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }
}
