/*
 * Robolectric tests for the app's small helpers, each run against the Robolectric Application.
 * GlobalConfig flags keep their defaults until set, then read back what was written. A wake lock
 * from CpuWakeUtils is held until it is released. HelpChannelUtils' maker checks follow
 * Build.MANUFACTURER, and its Huawei page call falls back to the app-details settings screen.
 * DotAnalyticsOneUtils.capture hands its event name on to UMPostUtils.
 */
package com.beltevo.clock.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import com.zenvivel.umlibrary.UMPostUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /**
     * Robolectric builds a fresh application for each test, so preferences written in one test are
     * gone in the next.
     */
    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void globalConfigDefaultsAndRoundTrips() {
        // These reads run before anything is stored, so they pin each getter's default value.
        assertFalse(GlobalConfig.getIsFirstPraise(context));
        assertTrue(GlobalConfig.getIsPraise(context));
        assertTrue(GlobalConfig.getFirstStart(context));
        assertFalse(GlobalConfig.getFirstStartAgreement(context));
        assertFalse(GlobalConfig.getExternal(context));

        GlobalConfig.setIsFirstPraise(context, true);
        GlobalConfig.setIsPraise(context, false);
        GlobalConfig.setFirstStart(context, false);
        GlobalConfig.setFirstStartAgreement(context, true);
        GlobalConfig.setExternal(context, true);
        // Speed unit is never set here. It still reads true after the compass unit is set false,
        // so the two flags are stored apart.
        GlobalConfig.setCompassUnit(context, false);

        assertTrue(GlobalConfig.getIsFirstPraise(context));
        assertFalse(GlobalConfig.getIsPraise(context));
        assertFalse(GlobalConfig.getFirstStart(context));
        assertTrue(GlobalConfig.getFirstStartAgreement(context));
        assertTrue(GlobalConfig.getExternal(context));
        assertFalse(GlobalConfig.getCompassUnit(context));
        assertTrue(GlobalConfig.getSpeedUnit(context));
    }

    @Test
    public void wakeLockIsHeldUntilReleased() {
        PowerManager.WakeLock lock = CpuWakeUtils.acquireWakeLock(context, this, 60000);
        assertTrue(lock.isHeld());

        CpuWakeUtils.releaseWakeLock(lock);
        assertFalse(lock.isHeld());
        // A second release of a lock that is already released must return quietly; an exception
        // here would fail the test.
        CpuWakeUtils.releaseWakeLock(lock);
    }

    @Test
    public void makerChecksFollowTheManufacturer() {
        // ShadowBuild changes Build.MANUFACTURER for this test. The makers are spelled in mixed
        // case ("huawei", "Xiaomi", "OPPO", "VIVO"), and each check must accept the spelling
        // given.
        ShadowBuild.setManufacturer("huawei");
        assertTrue(HelpChannelUtils.isHW());
        // With huawei set, the other three maker checks must all stay false.
        assertFalse(HelpChannelUtils.isOppo() || HelpChannelUtils.isVivo() || HelpChannelUtils.isXM());
        ShadowBuild.setManufacturer("Xiaomi");
        assertTrue(HelpChannelUtils.isXM());
        ShadowBuild.setManufacturer("OPPO");
        assertTrue(HelpChannelUtils.isOppo());
        ShadowBuild.setManufacturer("VIVO");
        assertTrue(HelpChannelUtils.isVivo());
    }

    @Test
    public void huaweiPageFallsBackToTheAppDetails() {
        // With activity checking on, startActivity throws when no activity resolves an intent. Any
        // Huawei-specific page therefore fails, and only the details intent registered below can
        // start.
        shadowOf(context).checkActivities(true);
        Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.settings";
        info.activityInfo.name = "Details";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(details, info);

        HelpChannelUtils.goHWPActivity(context);

        Intent started = shadowOf(context).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals(context.getPackageName(), started.getData().getSchemeSpecificPart());
        // Exactly one activity was started, the fallback, with no second launch queued after it.
        assertNull(shadowOf(context).getNextStartedActivity());
    }

    @Test
    public void captureSendsTheEventToAnalytics() {
        DotAnalyticsOneUtils.capture(context, DotAnalyticsOneUtils.DOT_BK_CLICK);

        // Only the last recorded event is read, so events logged earlier don't affect the check.
        // DOT_BK_CLICK must send the name bk_click.
        assertEquals("bk_click", UMPostUtils.INSTANCE.getEvents().get(UMPostUtils.INSTANCE.getEvents().size() - 1));
    }
}
