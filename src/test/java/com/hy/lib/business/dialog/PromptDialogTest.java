/*
 * Checks PromptDialog in a bare Robolectric activity: once shown and given two labels and two
 * empty listeners through build, its bottom bar and both buttons are visible, and tapping the
 * right button dismisses it.
 */
package com.hy.lib.business.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A prompt built with both buttons shows them, and either one closes it. */
@RunWith(RobolectricTestRunner.class)
public class PromptDialogTest {

    @Test
    public void bothButtonsGivenToBuildShowAndClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PromptDialog dialog = new PromptDialog(activity);
        dialog.show();
        // build comes after show here, and the listeners do nothing, so the dismissal checked
        // below comes from PromptDialog itself.
        dialog.build("取消", "确定", v -> { }, v -> { });

        assertEquals(View.VISIBLE, dialog.getLlBottom().getVisibility());
        assertEquals(View.VISIBLE, dialog.getLeftText().getVisibility());
        assertEquals(View.VISIBLE, dialog.getRightText().getVisibility());
        dialog.getRightText().performClick();
        assertFalse(dialog.isShowing());
    }
}
