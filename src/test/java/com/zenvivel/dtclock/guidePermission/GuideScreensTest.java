/*
 * Robolectric tests for the two permission-guide screens. Each button opens a guide dialog chosen
 * by device maker. Tapping that dialog's go button closes it and starts a system settings intent,
 * which the tests take from the activity's started-activity queue. The maker is set through
 * ShadowBuild before the activity is built. Granting overlay permission through ShadowSettings,
 * then pausing and resuming, shows the refresh: labels switch to the granted text, the next-step
 * background turns from gray to blue, and back or next step finish the activity.
 */
package com.zenvivel.dtclock.guidePermission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.zenvivel.clock.R;
import com.zenvivel.dtclock.dialog.FindAndOpenDialog;
import com.zenvivel.dtclock.dialog.HuaweiAutoStartGuideDialog;
import com.zenvivel.dtclock.dialog.OppoAutoStartGuideDialog;
import com.zenvivel.dtclock.dialog.VivoBackgroundRunGuideDialog;
import com.zenvivel.dtclock.dialog.VivoFloatViewGuideDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class GuideScreensTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int look(Activity activity, int id) {
        // Looks are compared by the drawable resource the background was created from, so a state
        // change shows up as a different resource id.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** Taps a button, checks the guide dialog it opens, taps the dialog's button. */
    private static Intent guide(Activity activity, int button, Class<? extends Dialog> dialogClass) {
        activity.findViewById(button).performClick();
        // The latest shown dialog must be exactly the expected class; a subclass would fail the
        // equality.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(dialogClass, dialog.getClass());
        dialog.findViewById(R.id.guide_go).performClick();
        // The go button must dismiss the dialog as it opens the settings screen.
        assertFalse(dialog.isShowing());
        // This takes the intent off the queue, so the next guide call reads only its own launch.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static ActivityController<Help2PermissionActivity> help2(String maker) {
        ShadowBuild.setManufacturer(maker);
        // setup runs create, start and resume, so the maker must be set before this call for
        // onCreate to see it.
        return Robolectric.buildActivity(Help2PermissionActivity.class).setup();
    }

    @Test
    public void help2FollowsTheOverlayPermissionAndTheAutoStartVisit() {
        // samsung matches none of the specific makers, so the screen shows the default labels.
        ActivityController<Help2PermissionActivity> controller = help2("samsung");
        Help2PermissionActivity activity = controller.get();
        assertEquals("去开启", text(activity, R.id.start_float_btn));
        assertEquals(R.drawable.blue_radius_bg, look(activity, R.id.start_float_btn));
        assertEquals(R.drawable.gray_radius_bg, look(activity, R.id.next_step));
        // While the overlay permission is missing, back doesn't finish the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        Intent overlay = guide(activity, R.id.start_float_btn, FindAndOpenDialog.class);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        assertEquals("package:" + activity.getPackageName(), overlay.getDataString());
        // Even on samsung, the auto-start button uses the Huawei guide dialog, but it opens the
        // app-details screen rather than a maker page.
        Intent details = guide(activity, R.id.start_auto_backrun_btn, HuaweiAutoStartGuideDialog.class);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());

        ShadowSettings.setCanDrawOverlays(true);
        // Pause then resume makes the activity read the permission again; the grant alone is not
        // shown.
        controller.pause().resume();
        assertEquals("已开启", text(activity, R.id.start_float_btn));
        // The auto-start row was only visited above, never granted, yet it now reads granted as
        // well.
        assertEquals("已开启", text(activity, R.id.start_auto_backrun_btn));
        assertEquals(R.drawable.add_clock_btn, look(activity, R.id.start_auto_backrun_btn));
        assertEquals(R.drawable.blue_radius_bg, look(activity, R.id.next_step));
        activity.onBackPressed();
        // With the overlay granted, back finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void autoStartGuideFollowsTheMaker() {
        // Maker names come in varied case here. Huawei opens its boot-app manager, while OPPO and
        // vivo each get their own dialog but land on the app-details screen.
        Intent huawei = guide(help2("HUAWEI").get(), R.id.start_auto_backrun_btn, HuaweiAutoStartGuideDialog.class);
        assertEquals("huawei.intent.action.HSM_BOOTAPP_MANAGER", huawei.getAction());
        Intent oppo = guide(help2("OPPO").get(), R.id.start_auto_backrun_btn, OppoAutoStartGuideDialog.class);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, oppo.getAction());
        Intent vivo = guide(help2("vivo").get(), R.id.start_auto_backrun_btn, VivoBackgroundRunGuideDialog.class);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, vivo.getAction());
    }

    @Test
    public void help2OnVivoRelabelsTheStepsAndUsesItsPermissionManager() {
        Help2PermissionActivity activity = help2("vivo").get();
        // On vivo, step 1 covers both overlay and auto-start, and step 2 is background running.
        assertEquals("1.悬浮窗、自启动", text(activity, R.id.txt2));
        assertEquals("2.允许后台运行", text(activity, R.id.txt4));

        Intent intent = guide(activity, R.id.start_float_btn, VivoFloatViewGuideDialog.class);
        assertEquals("com.iqoo.secure.PERMISSION_MANAGER", intent.getAction());
        // On vivo, next step finishes even though this test never granted the overlay permission.
        activity.findViewById(R.id.next_step).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void help3StoresTheGrantedOverlay() {
        ActivityController<Help3PermissionActivity> controller = Robolectric.buildActivity(Help3PermissionActivity.class).setup();
        Help3PermissionActivity activity = controller.get();
        // Before the grant, the next step is gray, as on Help2.
        assertEquals(R.drawable.gray_radius_bg, look(activity, R.id.next_step));
        Intent overlay = guide(activity, R.id.start_float_btn, FindAndOpenDialog.class);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());

        ShadowSettings.setCanDrawOverlays(true);
        controller.pause().resume();
        assertEquals("已开启", text(activity, R.id.start_float_btn));
        assertEquals(R.drawable.blue_radius_bg, look(activity, R.id.next_step));
        // The grant is also saved as is_have_floatview in the xdroid_shared_pref file, read here
        // directly to check what was written.
        assertTrue(activity.getSharedPreferences("xdroid_shared_pref", Context.MODE_PRIVATE)
                .getBoolean("is_have_floatview", false));
        activity.findViewById(R.id.next_step).performClick();
        assertTrue(activity.isFinishing());
    }
}
