/*
 * Checks with Robolectric that the headset dialog reflects and updates the external flag kept in
 * GlobalConfig. On open, its two images mark the stored choice. Clicking either row writes that
 * choice and dismisses the dialog.
 */
package com.beltevo.clock.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;

import com.beltevo.clock.R;
import com.beltevo.clock.utils.GlobalConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeadSetDialogTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own freshly set-up activity
     * to host the dialogs.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private HeadSetDialog open() {
        HeadSetDialog dialog = new HeadSetDialog(activity);
        dialog.show();
        return dialog;
    }

    private static int shown(HeadSetDialog dialog, int id) {
        // Reads back, through Robolectric's drawable shadow, the resource id the ImageView's
        // drawable was created from, so the test can tell the checked image from the unchecked
        // one.
        return shadowOf(((ImageView) dialog.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void opensShowingTheStoredFlag() {
        HeadSetDialog dialog = open();
        // With nothing stored the flag reads false, so the close row carries the checked image.
        assertEquals(R.drawable.headset_checked, shown(dialog, R.id.headset_close_img));
        assertEquals(R.drawable.headset_unchecked, shown(dialog, R.id.headset_open_img));

        GlobalConfig.setExternal(activity, true);
        // A second dialog is opened after the write, to see the stored true value picked up on
        // open.
        dialog = open();
        assertEquals(R.drawable.headset_checked, shown(dialog, R.id.headset_open_img));
        assertEquals(R.drawable.headset_unchecked, shown(dialog, R.id.headset_close_img));
    }

    @Test
    public void eachRowStoresItsChoiceAndCloses() {
        HeadSetDialog dialog = open();
        dialog.findViewById(R.id.headset_open_click).performClick();
        assertTrue(GlobalConfig.getExternal(activity));
        assertFalse(dialog.isShowing());

        dialog = open();
        dialog.findViewById(R.id.headset_close_click).performClick();
        assertFalse(GlobalConfig.getExternal(activity));
        assertFalse(dialog.isShowing());
    }
}
