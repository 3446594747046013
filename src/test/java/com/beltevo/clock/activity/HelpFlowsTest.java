/*
 * Checks the help screens that point the user to each maker's background-start and allow-list
 * settings, and the first-use reminder and get-up alarm screens. Before building an activity or
 * dialog, the test sets the manufacturer with ShadowBuild, and for one case also a system
 * property. The expected text and target page both depend on these values. Each test clicks views
 * by id, then reads the started intent, the activity result code, stored preferences or events
 * posted on the bus.
 */
package com.beltevo.clock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.beltevo.clock.R;
import com.beltevo.clock.bean.ClockBean;
import com.beltevo.clock.constant.SharedPreferenceCfg;
import com.beltevo.clock.event.BusProvider;
import com.beltevo.clock.event.ClockChangeEvent;
import com.beltevo.clock.help.HelpHWActivity;
import com.beltevo.clock.help.HelpOPPOSettingActivity;
import com.beltevo.clock.help.HelpVivoActivity;
import com.beltevo.clock.help.HelpXMActivity;
import com.beltevo.clock.utils.SharedPreferenceJson;
import com.beltevo.clock.view.LimitsDialog;
import com.blankj.rxbus.RxBus;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HelpFlowsTest {

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * The maker is set before the build so UserHelp reads it while being created; it stays set for
     * any later build in the same test.
     */
    private static UserHelp userHelp(String maker) {
        ShadowBuild.setManufacturer(maker);
        return Robolectric.buildActivity(UserHelp.class).setup().get();
    }

    @Test
    public void userHelpSectionsToggleAndTheRomSectionFollowsTheRom() {
        // This property is set only for the first maker and emptied again at the end of that case,
        // so the later makers are not treated as that maker.
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V12");
        UserHelp help = userHelp("Xiaomi");
        assertEquals("MIUI: allow auto-start", ((TextView) help.findViewById(R.id.special_txt)).getText().toString());
        assertEquals(View.VISIBLE, visibility(help, R.id.start_self));
        // Clicking the special row collapses its start_self panel, and white_list_ry toggles its
        // panel open and then closed again.
        help.findViewById(R.id.special_ry).performClick();
        assertEquals(View.GONE, visibility(help, R.id.start_self));
        help.findViewById(R.id.white_list_ry).performClick();
        assertEquals(View.VISIBLE, visibility(help, R.id.white_list_indicate_ly));
        help.findViewById(R.id.white_list_ry).performClick();
        assertEquals(View.GONE, visibility(help, R.id.white_list_indicate_ly));
        ShadowSystemProperties.override("ro.miui.ui.version.name", "");

        help = userHelp("HUAWEI");
        assertEquals("EMUI: allow auto-start", ((TextView) help.findViewById(R.id.special_txt)).getText().toString());

        // For a maker with no special section, the row and its panel are both hidden, and the
        // settings button opens LimitsDialog instead.
        help = userHelp("samsung");
        assertEquals(View.GONE, visibility(help, R.id.special_ry));
        assertEquals(View.GONE, visibility(help, R.id.start_self));
        help.findViewById(R.id.go_to_set_start_self).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LimitsDialog);
    }

    /** Opens LimitsDialog for a maker, checks its text and where its confirm button goes. */
    private void limitsFor(String maker, String textPart, Class<?> page) {
        ShadowBuild.setManufacturer(maker);
        // A plain Activity is enough to host the dialog, and the started intent is read from it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LimitsDialog dialog = new LimitsDialog(activity);
        dialog.show();
        String text = ((TextView) dialog.findViewById(R.id.limits_txt)).getText().toString();
        // The whole dialog text serves as the failure message, so a mismatch shows what was
        // actually displayed.
        assertTrue(text, text.contains(textPart));
        dialog.findViewById(R.id.limits_download).performClick();
        // Confirming closes the dialog as well as starting the maker's help page.
        assertFalse(dialog.isShowing());
        assertEquals(page.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void limitsDialogExplainsEachMakerAndOpensItsHelpPage() {
        limitsFor("HUAWEI", "手机管家->自启管理", HelpHWActivity.class);
        limitsFor("OPPO", "权限隐私", HelpOPPOSettingActivity.class);
        limitsFor("vivo", "i管家", HelpVivoActivity.class);
        // A maker without a help page of its own is expected to get HelpOPPOSettingActivity.
        limitsFor("samsung", "samsung请在设置中", HelpOPPOSettingActivity.class);
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V12");
        limitsFor("Xiaomi", "安全中心", HelpXMActivity.class);

        // Cancel on a fresh dialog must close it.
        LimitsDialog dialog = new LimitsDialog(Robolectric.buildActivity(Activity.class).setup().get());
        dialog.show();
        dialog.findViewById(R.id.limits_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * Returns the action of the intent started by help_go, which shows whether the page targets
     * the maker's own settings screen or the app details screen.
     */
    private static String helpPageOpens(Class<? extends Activity> page) {
        Activity activity = Robolectric.buildActivity(page).setup().get();
        activity.findViewById(R.id.help_go).performClick();
        return shadowOf(activity).getNextStartedActivity().getAction();
    }

    @Test
    public void helpPagesOpenTheMakersSettingsOrTheAppDetails() {
        String details = Settings.ACTION_APPLICATION_DETAILS_SETTINGS;
        // With no activity check and no resolver registered, HelpHWActivity starts its maker
        // action; every other page starts the app details action.
        assertEquals("huawei.intent.action.HSM_BOOTAPP_MANAGER", helpPageOpens(HelpHWActivity.class));
        assertEquals(details, helpPageOpens(HelpVivoActivity.class));
        assertEquals(details, helpPageOpens(HelpOPPOSettingActivity.class));
        assertEquals(details, helpPageOpens(HelpXMActivity.class));

        // With checkActivities on, a start fails unless the intent resolves, and only the details
        // intent for this package is registered, so HelpHWActivity must fall back to app details.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.settings";
        info.activityInfo.name = "Details";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(details, Uri.fromParts("package", RuntimeEnvironment.getApplication().getPackageName(), null)), info);
        assertEquals(details, helpPageOpens(HelpHWActivity.class));
    }

    @Test
    public void honeyRemindShowsOnceAndAnswersGoToSettings() {
        HoneyRemind remind = Robolectric.buildActivity(HoneyRemind.class).setup().get();
        // Opening the reminder alone records the tip as shown.
        assertTrue(SharedPreferenceCfg.getIsHoneyTip(remind));
        remind.findViewById(R.id.honey_go_set).performClick();
        // 100 is the result code that MainActivity treats as going to settings, as shown in
        // firstUseLeadsThroughGetUpAndHoneyTipToHelp.
        assertEquals(100, shadowOf(remind).getResultCode());
        assertTrue(remind.isFinishing());

        remind = Robolectric.buildActivity(HoneyRemind.class).setup().get();
        remind.findViewById(R.id.honey_later).performClick();
        // The later button returns RESULT_CANCELED and also finishes the screen.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(remind).getResultCode());
        assertTrue(remind.isFinishing());
    }

    @Test
    public void getUpScreenStoresTheAlarmAndTellsTheAlarmPage() {
        List<String> events = new ArrayList<>();
        // Counts ClockChangeEvent posts; the subscription is removed at the end so it does not
        // reach into later tests.
        BusProvider.getBus().subscribe(this, new RxBus.Callback<ClockChangeEvent>() {
            @Override
            public void onEvent(ClockChangeEvent event) {
                events.add("changed");
            }
        });
        GetupClockActivity skipped = Robolectric.buildActivity(GetupClockActivity.class).setup().get();
        // Merely opening the get-up screen marks the app as used.
        assertTrue(SharedPreferenceCfg.getIsUsedApp(skipped));
        skipped.findViewById(R.id.getup_skip).performClick();
        assertTrue(skipped.isFinishing());
        // Skipping must post no change event.
        assertEquals(0, events.size());

        GetupClockActivity getUp = Robolectric.buildActivity(GetupClockActivity.class).setup().get();
        getUp.findViewById(R.id.getup_set).performClick();

        // Reads back the alarm list that getup_set stored through SharedPreferenceJson.
        List<ClockBean> clocks = SharedPreferenceJson.parseJsonArray(getUp, new TypeToken<List<ClockBean>>() {
        }.getType());
        assertEquals(1, clocks.size());
        // Expects a single alarm with clockTime 7 * 60 = 420 and id 1.
        assertEquals(7 * 60, clocks.get(0).clockTime);
        assertEquals(1, clocks.get(0).clockId);
        assertEquals(List.of("changed"), events);
        // Result 1 is what MainActivity answers by opening HoneyRemind.
        assertEquals(1, shadowOf(getUp).getResultCode());
        BusProvider.getBus().unregister(this);
    }
}
