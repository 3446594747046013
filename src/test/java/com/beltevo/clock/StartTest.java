/*
 * Tests the start-up path: the agreement dialog, the splash screen, and whether the splash screen
 * comes back after the app has been in the background. Every activity a test builds goes through
 * launch, which records its controller so tearDown can pause, stop and destroy it. This matters
 * because the process lifecycle lives longer than one test's application. Whether a return from
 * the background restarts SplashActivity depends on three things the tests set: the agreement
 * flag, the delay stored in shared preferences, and the name of the activity the process observer
 * last saw in front. Time in the background is simulated by idling the main looper from a fixed
 * clock value, and each test then reads the next started intent.
 */
package com.beltevo.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.KeyEvent;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.beltevo.clock.activity.MainActivity;
import com.beltevo.clock.activity.SplashActivity;
import com.beltevo.clock.constant.SharedPreferenceCfg;
import com.beltevo.clock.utils.GlobalConfig;
import com.zenvivel.privacy.AgreementDialog;
import com.zenvivel.umlibrary.UMPostUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.beltevo.clock")
public class StartTest {

    /**
     * The cast expects the manifest's application class to be DTapps, because
     * returningAfterTheDelayShowsTheSplashAgain reads its processObserver field.
     */
    private final DTapps app = (DTapps) RuntimeEnvironment.getApplication();
    /**
     * These names are passed back to onRequestPermissionsResult, so the grant array built in agree
     * has three entries, one for each name.
     */
    private final String[] perms = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};

    @Before
    public void setUp() {
        // The device creates the manifest's providers; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.beltevo.clock.lifecycle-process");
        // Every test starts from the same clock value, and idling the main looper advances it from
        // there.
        SystemClock.setCurrentTimeMillis(1_800_000_000_000L);
    }

    /**
     * Holds every controller built through launch, in launch order, for tearDown to close.
     */
    private final List<ActivityController<?>> launched = new ArrayList<>();

    /**
     * Returns the controller unchanged so calls can be chained after it; recording it here is the
     * only way tearDown learns about it.
     */
    private <T extends Activity> ActivityController<T> launch(ActivityController<T> controller) {
        launched.add(controller);
        return controller;
    }

    /** Closes what the test left open: the process lifecycle outlives a test's application. */
    @After
    public void tearDown() {
        for (ActivityController<?> controller : launched) {
            try {
                // Closing every recorded activity keeps started activities from carrying over into
                // the next test through the shared process lifecycle.
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already closed
            }
        }
        // One second is longer than ProcessLifecycleOwner's delayed pause and stop dispatch, so
        // those callbacks run before the next test starts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }


    /**
     * Reading the intent consumes it, so a second call returns the start after it, or null when
     * none is queued.
     */
    private String nextStarted(SplashActivity splash) {
        Intent intent = shadowOf(splash).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Plays through the first-launch agreement and returns the splash after the permission answer,
     * so the caller can read whatever that answer started.
     */
    private SplashActivity agree(int grant) {
        SplashActivity splash = launch(Robolectric.buildActivity(SplashActivity.class)).setup().get();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AgreementDialog);
        StartApp.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Agree");
        assertEquals(11, shadowOf(splash).getLastRequestedPermission().requestCode);
        // Drops any start queued before the permission answer, so nextStarted afterwards sees only
        // what onRequestPermissionsResult started.
        shadowOf(splash).getNextStartedActivity();
        // All three permissions get the same answer; the test calls this once with every
        // permission granted and once with every permission denied.
        splash.onRequestPermissionsResult(11, perms, new int[]{grant, grant, grant});
        return splash;
    }

    @Test
    public void firstLaunchAgreementLeadsToTheMainScreenWhetherPermissionsAreGrantedOrNot() {
        // UMPostUtils.INSTANCE.getStarted must be false before agreement and is expected to turn
        // true once Agree is tapped.
        assertFalse(UMPostUtils.INSTANCE.getStarted());
        SplashActivity granted = agree(PackageManager.PERMISSION_GRANTED);
        assertTrue(GlobalConfig.getFirstStartAgreement(app));
        assertTrue(UMPostUtils.INSTANCE.getStarted());
        assertEquals(MainActivity.class.getName(), nextStarted(granted));
        assertTrue(granted.isFinishing());

        // Resetting the flag makes the next agree show the dialog again; a full denial must still
        // lead to MainActivity.
        GlobalConfig.setFirstStartAgreement(app, false);
        assertEquals(MainActivity.class.getName(), nextStarted(agree(PackageManager.PERMISSION_DENIED)));
    }

    @Test
    public void decliningShowsNoSplashAndAsksAgainNextTime() {
        // UMPostUtils.INSTANCE keeps its events between tests, so the list is cleared first;
        // declining must record nothing.
        UMPostUtils.INSTANCE.getEvents().clear();
        SplashActivity splash = launch(Robolectric.buildActivity(SplashActivity.class)).setup().get();
        StartApp.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Decline");
        assertFalse(GlobalConfig.getFirstStartAgreement(app));
        assertNull(nextStarted(splash));
        assertTrue(UMPostUtils.INSTANCE.getEvents().isEmpty());

        // The agreement flag stayed false after Decline, so a fresh launch must show the dialog
        // again.
        launch(Robolectric.buildActivity(SplashActivity.class)).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void laterLaunchGoesStraightOnOnceInFrontAndIgnoresBack() {
        GlobalConfig.setFirstStartAgreement(app, true);
        UMPostUtils.INSTANCE.getEvents().clear();
        // The activity is only created, not started, so the test can check that nothing is
        // launched before the splash reaches the front.
        ActivityController<SplashActivity> controller = launch(Robolectric.buildActivity(SplashActivity.class)).create();
        SplashActivity splash = controller.get();
        assertNull(ShadowDialog.getLatestDialog());
        // onKeyDown must return false for back, and the key press must not start the next screen.
        assertFalse(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertNull(nextStarted(splash));

        // Only once the splash is started and resumed does it move on to MainActivity and record
        // splash_activity_create.
        controller.start().resume();
        assertEquals(MainActivity.class.getName(), nextStarted(splash));
        assertTrue(UMPostUtils.INSTANCE.getEvents().contains("splash_activity_create"));
    }

    /**
     * Holds the activity currently in front; backgroundFor stops it and replaces it with a new
     * MainActivity.
     */
    private ActivityController<?> front;

    /** Puts the app in the background for the given time and comes back to a main screen. */
    private String backgroundFor(long millis) {
        // Stopping the only started activity puts the process in the background.
        front.pause().stop();
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
        // Clears earlier starts, so the intent read below can only come from the return to the
        // front.
        shadowOf(app).clearNextStartedActivities();
        // The intent is read after start but before resume, so the check covers what coming back
        // to the front starts.
        front = launch(Robolectric.buildActivity(MainActivity.class)).create().start();
        Intent intent = shadowOf(app).getNextStartedActivity();
        front.resume();
        // Returns, for example, the SplashActivity class name followed by " isIcon=false"; a
        // missing isIcon extra reads as true.
        return intent == null ? null : intent.getComponent().getClassName() + " isIcon=" + intent.getBooleanExtra("isIcon", true);
    }

    private void setDelay(int seconds) {
        // Stores the relaunch delay in seconds under the key the relaunch check reads; commit
        // writes it at once.
        app.getSharedPreferences("splash_global_config", Context.MODE_PRIVATE).edit().putInt("delayed_time", seconds).commit();
    }

    @Test
    public void returningAfterTheDelayShowsTheSplashAgain() {
        GlobalConfig.setFirstStartAgreement(app, true);
        SharedPreferenceCfg.setIsUsedApp(app, true);
        SharedPreferenceCfg.setIsFirstTimepiece(app, false);
        setDelay(3);
        front = launch(Robolectric.buildActivity(MainActivity.class)).setup();
        // The app's own process observer must record MainActivity as the activity on screen.
        assertEquals(MainActivity.class.getName(), app.processObserver.getNowShowActivityName());

        // With a 3-second delay, 2000 ms in the background restarts nothing, while 5000 ms
        // restarts SplashActivity with isIcon false.
        assertNull(backgroundFor(2000));
        assertEquals(SplashActivity.class.getName() + " isIcon=false", backgroundFor(5000));

        // When the splash itself was in front, a 5000 ms absence starts nothing.
        front = launch(Robolectric.buildActivity(SplashActivity.class)).setup();
        assertNull(backgroundFor(5000));
    }

    @Test
    public void relaunchRules() {
        // Drives a separate observer by hand with the process owner, so each case below controls
        // its own stop, elapsed time and start.
        ProcessLifecycleObserver observer = new ProcessLifecycleObserver(app);
        ProcessLifecycleOwner owner = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
        observer.onStart(owner);
        observer.setNowShowActivityName("a.b.MainActivity");

        // A delay of 0 starts nothing, even after 10 seconds away.
        setDelay(0);
        observer.onStop(owner);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        observer.onStart(owner);
        assertNull(shadowOf(app).getNextStartedActivity());

        // With a 2-second delay and a.b.MainActivity in front, 2999 ms away is expected to start
        // nothing.
        setDelay(2);
        observer.onStop(owner);
        ShadowLooper.idleMainLooper(2999, TimeUnit.MILLISECONDS);
        observer.onStart(owner);
        assertNull(shadowOf(app).getNextStartedActivity());

        // An absence of 5 seconds with the splash in front starts nothing.
        observer.setNowShowActivityName("a.b.SplashActivity");
        observer.onStop(owner);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        observer.onStart(owner);
        assertNull(shadowOf(app).getNextStartedActivity());

        // With the bare name MainActivity in front and the 2-second delay, 3 seconds away starts
        // SplashActivity.
        observer.setNowShowActivityName("MainActivity");
        observer.onStop(owner);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        observer.onStart(owner);
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
