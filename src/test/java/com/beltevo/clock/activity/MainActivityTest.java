/*
 * Tests MainActivity: its tab pager, the sliding menu with a blurred background, the order in
 * which back acts, the first-use screen chain, the lock-screen timer launch and the timer dial. It
 * also checks the pager, blur and lock-screen helpers directly. start marks the app as used and,
 * by default, clears the first-timer flag, then builds a new activity into the shared activity
 * field. The view, pager, menu and nextStarted helpers all read that field, so they always act on
 * the most recent start. Touch helpers build MotionEvents at computed points and send them to the
 * menu, the dial or the window's decor view. Steps that depend on time idle the main looper, and
 * the blur check polls because its bitmap is produced on another thread.
 */
package com.beltevo.clock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.beltevo.clock.R;
import com.beltevo.clock.StartApp;
import com.beltevo.clock.bean.ClockBean;
import com.beltevo.clock.constant.SharedPreferenceCfg;
import com.beltevo.clock.dialog.HeadSetDialog;
import com.beltevo.clock.fragment.TimePieceFragment;
import com.beltevo.clock.fragment.TimePieceFragmentMgr;
import com.beltevo.clock.help.HelpOPPOSettingActivity;
import com.beltevo.clock.port.LockScreenMgr;
import com.beltevo.clock.service.CheckAppTopTaskService;
import com.beltevo.clock.subject.SubjectActivity;
import com.beltevo.clock.utils.GlobalConfig;
import com.beltevo.clock.utils.SharedPreferenceJson;
import com.beltevo.clock.view.Blur;
import com.beltevo.clock.view.CircularSeekBar;
import com.beltevo.clock.view.UnSlipViewPager;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import androidx.fragment.app.Fragment;

import com.zenvivel.privacy.AgreementActivity;
import com.zenvivel.privacy.PraiseDialog;
import com.zenvivel.privacy.PrivacyPolicyActivity;
import com.zenvivel.privacy.WebFeedBackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.beltevo.clock.activity")
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the activity from the most recent build; every view helper reads this field.
     */
    private MainActivity activity;

    /**
     * Marking the app as used keeps MainActivity from starting the first-use chain, which only
     * firstUseLeadsThroughGetUpAndHoneyTipToHelp exercises.
     */
    private MainActivity start(Intent intent) {
        SharedPreferenceCfg.setIsUsedApp(app, true);
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        return activity;
    }

    /**
     * Clearing the first-timer flag keeps the timer page's hint veil hidden unless a test turns it
     * on.
     */
    private MainActivity start() {
        SharedPreferenceCfg.setIsFirstTimepiece(app, false);
        return start(new Intent(app, MainActivity.class));
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private UnSlipViewPager pager() {
        return (UnSlipViewPager) view(R.id.m_vp);
    }

    /**
     * The SlidingMenu is the first child of the content root.
     */
    private SlidingMenu menu() {
        return (SlidingMenu) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private boolean menuOpen() {
        // The menu counts as open while its second child, the content pane, is shifted right;
        // after showContent the shift is no longer positive.
        return menu().getChildAt(1).getTranslationX() > 0;
    }

    private int icon(int id) {
        // Returns the resource id the ImageView's drawable was created from, so the test can
        // compare it with the pressed or normal icon.
        return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
    }

    private String nextStarted() {
        // Consumes the queued intent, so consecutive calls step through starts in order.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }


    /**
     * Drags from x 10 to x 300 at height 300 through three moves, all with the same event time, as
     * one right swipe starting at the left edge.
     */
    private void swipeRight() {
        long t = SystemClock.uptimeMillis();
        menu().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        for (float x : new float[]{60, 200, 300}) {
            menu().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, 300, 0));
        }
        menu().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 300, 300, 0));
    }

    @Test
    public void tabsAndSwipesSwitchPagesAndTabLooks() {
        start();
        // The alarm tab, page 0, starts selected.
        assertEquals(R.drawable.clock_press, icon(R.id.clock_indicate_img));
        view(R.id.time_indicate).performClick();
        assertEquals(1, pager().getCurrentItem());
        assertEquals(R.drawable.time_press, icon(R.id.time_indicate_img));
        assertEquals(R.drawable.clock_normal, icon(R.id.clock_indicate_img));

        // Changing the page directly, without a tab click, must still update the tab icon and turn
        // the text opaque black (0xFF000000).
        pager().setCurrentItem(2);
        assertEquals(R.drawable.stopwatch_press, icon(R.id.stopwatch_indicate_img));
        assertEquals(0xFF000000, ((TextView) view(R.id.stopwatch_indicate_txt)).getCurrentTextColor());
        view(R.id.timepiece_indicate).performClick();
        assertEquals(3, pager().getCurrentItem());
        assertEquals(R.drawable.timer_press, icon(R.id.timepiece_indicate_img));
    }

    /** The blur is made on the thread pool and set on the main thread. */
    private void waitForBlur() throws InterruptedException {
        // Polls up to 100 times, 20 ms apart (about 2 seconds), running main-thread tasks after
        // each wait so the posted background can be set.
        for (int i = 0; i < 100 && view(R.id.blur_main_img).getBackground() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void menuOpensFromTheAlarmPageWithABlurredBackground() throws Exception {
        start();
        view(R.id.menu_img).performClick();
        assertTrue(menuOpen());
        waitForBlur();
        assertTrue(((BitmapDrawable) view(R.id.blur_main_img).getBackground()).getBitmap() != null);
        menu().showContent();
        assertFalse(menuOpen());
        // Closing the menu removes the blurred background.
        assertNull(view(R.id.blur_main_img).getBackground());

        swipeRight();
        assertTrue(menuOpen());
        menu().showContent();
        // On the time page, page 1, the same swipe must leave the menu closed.
        view(R.id.time_indicate).performClick();
        swipeRight();
        assertFalse(menuOpen());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void menuBlurHidesThePageBelow() throws Exception {
        start();
        view(R.id.menu_img).performClick();
        waitForBlur();
        Bitmap blur = ((BitmapDrawable) view(R.id.blur_main_img).getBackground()).getBitmap();
        int[] pixels = new int[blur.getWidth() * blur.getHeight()];
        blur.getPixels(pixels, 0, blur.getWidth(), 0, 0, blur.getWidth(), blur.getHeight());
        for (int pixel : pixels) {
            // Shifting each ARGB int right by 24 leaves its alpha byte, and every pixel must be
            // 0xFF, so nothing of the page below shows through.
            assertEquals(0xFF, pixel >>> 24);
        }
        assertEquals(1f, view(R.id.blur_main_img).getAlpha(), 0f);
    }

    @Test
    public void menuRowsDoTheirJobs() {
        start();
        // Each menu row is clicked in turn and checked for the dialog or activity it opens.
        view(R.id.headset_txt).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof HeadSetDialog);
        view(R.id.subject_txt).performClick();
        assertEquals(SubjectActivity.class.getName(), nextStarted());
        view(R.id.user_help_txt).performClick();
        assertEquals(HelpOPPOSettingActivity.class.getName(), nextStarted());
        view(R.id.feed_back_txt).performClick();
        assertEquals(WebFeedBackActivity.class.getName(), nextStarted());
        view(R.id.privacy_txt).performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(), nextStarted());
        view(R.id.xieyi_txt).performClick();
        assertEquals(AgreementActivity.class.getName(), nextStarted());
        view(R.id.rate_us_txt).performClick();
        // The rate row opens a link whose data ends in ?id= followed by the package name.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("?id=" + app.getPackageName()));

        // With no active network, the update row shows a toast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        view(R.id.updata_txt).performClick();
        assertEquals("No network, please try again later", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view(R.id.img_appwall).getVisibility());
        assertEquals(View.GONE, view(R.id.other_app_box).getVisibility());
        // The app-wall image and other-app box are expected hidden, and the version text reads
        // Version 1.0.
        assertEquals("Version 1.0", ((TextView) view(R.id.code_txt)).getText().toString());
    }

    @Test
    public void backLeavesDeleteModeAndTheMenuFirstThenExitsOnADoublePress() {
        List<ClockBean> clocks = new ArrayList<>();
        clocks.add(new ClockBean());
        clocks.get(0).clockId = 1;
        // One stored alarm gives the list a row to long-press into delete mode.
        SharedPreferenceJson.saveJsonArray(app, clocks);
        // Sets a fixed clock so the gap between back presses can be controlled.
        SystemClock.setCurrentTimeMillis(1_800_000_000_000L);
        start();
        ListView list = (ListView) view(R.id.city_list);
        list.getAdapter().getView(0, null, list).performLongClick();
        // The first back only leaves delete mode, with no toast.
        activity.onBackPressed();
        assertNull(ShadowToast.getLatestToast());
        view(R.id.menu_img).performClick();
        // The next back only closes the menu, again with no toast.
        activity.onBackPressed();
        assertFalse(menuOpen());
        assertNull(ShadowToast.getLatestToast());

        activity.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        // This press comes 2500 ms after the toast and shows a second toast without finishing, so
        // it counts as a new first press.
        SystemClock.setCurrentTimeMillis(1_800_000_002_500L);
        activity.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
        // With no time passed since the last press, this back press finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void praiseDialogFromTheSecondStart() {
        start();
        // The first start shows no dialog; from the second start on, PraiseDialog appears.
        assertNull(ShadowDialog.getLatestDialog());
        start();
        StartApp.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Close");
        // Close sets the praise flag to true; on the next start, Complain sets it false and opens
        // feedback.
        assertTrue(GlobalConfig.getIsPraise(app));
        start();
        StartApp.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Complain");
        assertFalse(GlobalConfig.getIsPraise(app));
        assertEquals(WebFeedBackActivity.class.getName(), nextStarted());
        start();
        // After Complain, a later start must not show PraiseDialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof PraiseDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void firstUseLeadsThroughGetUpAndHoneyTipToHelp() {
        // Built without start, so the app is unused and GetupClockActivity comes first.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent getUp = shadowOf(activity).getNextStartedActivity();
        assertEquals(GetupClockActivity.class.getName(), getUp.getComponent().getClassName());
        // Result 1 from the get-up screen leads to HoneyRemind.
        shadowOf(activity).receiveResult(getUp, 1, null);
        Intent honey = shadowOf(activity).getNextStartedActivity();
        assertEquals(HoneyRemind.class.getName(), honey.getComponent().getClassName());

        // Result 100 from HoneyRemind opens UserHelp with REQUEST_CODE_GOTO_SET in its extras.
        shadowOf(activity).receiveResult(honey, 100, null);
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserHelp.class.getName(), help.getComponent().getClassName());
        assertEquals(UserHelp.REQUEST_CODE_GOTO_SET, help.getIntExtra(UserHelp.REQUEST_CODE_NAME, 0));
        // A result of 101 for the HoneyRemind request opens HelpOPPOSettingActivity.
        shadowOf(activity).receiveResult(honey, 101, null);
        assertEquals(HelpOPPOSettingActivity.class.getName(), nextStarted());
    }

    @Test
    public void lockScreenTimerLaunchOpensTheTimerAndBackTellsTheLockScreen() {
        SharedPreferenceCfg.setIsFirstTimepiece(app, false);
        // The lock-screen timer extra must open page 3 and start CheckAppTopTaskService with
        // check_task_top_activity.
        start(new Intent(app, MainActivity.class).putExtra(LockScreenMgr.EXTRA_LOCK_SCREEN_START, LockScreenMgr.START_TIMEPIECE));
        assertEquals(3, pager().getCurrentItem());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(CheckAppTopTaskService.class.getName(), service.getComponent().getClassName());
        assertEquals("check_task_top_activity", service.getStringExtra("check_flag"));

        // Back in this mode broadcasts the lock-screen close and stops the service; finishing
        // comes within 500 ms of looper time.
        activity.onBackPressed();
        assertEquals(LockScreenMgr.ACTION_LOCK_SCREEN_CLOSE, shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertEquals(CheckAppTopTaskService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(activity.isFinishing());
    }

    private void pressMark(CircularSeekBar bar, int action) {
        // 0 degrees is 12 o'clock.
        pressMark(bar, action, 0);
    }

    /** Touches the dial's ring at the given angle, clockwise from 12 o'clock. */
    private void pressMark(CircularSeekBar bar, int action, double degrees) {
        int min = Math.min(bar.getWidth(), bar.getHeight());
        // The touch point lies one tenth of the smaller side inside the edge; for a 1000 by 800
        // view, min is 800 and the radius is 400 - 80 = 320, using integer division.
        double radius = min / 2 - min / 10;
        float x = (float) (bar.getWidth() / 2f + radius * Math.sin(Math.toRadians(degrees)));
        // Subtracting the cosine term moves the point up because screen y grows downward, so 0
        // degrees lands straight above the center.
        float y = (float) (bar.getHeight() / 2f - radius * Math.cos(Math.toRadians(degrees)));
        long t = SystemClock.uptimeMillis();
        bar.onTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        // Draws the bar into a scratch bitmap after each touch, so any state it updates while
        // drawing is current before the checks.
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** The timer page, whose showIndicate the pager calls when a swipe reaches it. */
    private TimePieceFragment timer() {
        // Finds the timer page among the activity's fragments; fails the test if it is absent.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TimePieceFragment) {
                return (TimePieceFragment) fragment;
            }
        }
        throw new AssertionError("no timer page");
    }

    @Test
    public void timerPageIndicatorDialLockAndTimeUp() {
        start(new Intent(app, MainActivity.class));
        pager().setCurrentItem(3);
        // Called by hand because setCurrentItem in a test gives no swipe to trigger it.
        timer().showIndicate();
        assertEquals(View.VISIBLE, view(R.id.title_filter).getVisibility());
        // Back hides the veil, clears the first-timer flag and shows no exit toast.
        activity.onBackPressed();
        assertEquals(View.GONE, view(R.id.title_filter).getVisibility());
        assertFalse(SharedPreferenceCfg.getIsFirstTimepiece(app));
        assertNull(ShadowToast.getLatestToast());

        SharedPreferenceCfg.setIsFirstTimepiece(app, true);
        start(new Intent(app, MainActivity.class));
        pager().setCurrentItem(3);
        timer().showIndicate();
        // Tapping the veil also hides it.
        view(R.id.title_filter).performClick();
        assertEquals(View.GONE, view(R.id.title_filter).getVisibility());

        CircularSeekBar bar = (CircularSeekBar) view(R.id.timepiece_bar);
        pressMark(bar, MotionEvent.ACTION_DOWN);
        // While the ring is pressed, noScroll reads false and the alarm tab is not clickable;
        // after release both return to true.
        assertFalse(pager().getNoScroll());
        assertFalse(view(R.id.clock_indicate).isClickable());
        pressMark(bar, MotionEvent.ACTION_UP);
        assertTrue(pager().getNoScroll());
        assertTrue(view(R.id.clock_indicate).isClickable());

        bar.setProgress(1);
        // A progress of 1 reads 01:00.
        assertEquals("01:00", bar.getCenterText());
        ((EditText) view(R.id.timepiece_label)).setText("Tea");
        view(R.id.timepiece_start).performClick();
        // 30.5 seconds after start, the dial reads 00:30.
        ShadowLooper.idleMainLooper(30500, TimeUnit.MILLISECONDS);
        assertEquals("00:30", bar.getCenterText());
        // After 60.5 seconds in all, the time-up text is searched for among the views added to the
        // window manager.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        TextView tip = null;
        for (View window : windows) {
            tip = tip != null ? tip : window.findViewById(R.id.timepiece_over_text);
        }
        assertEquals("Tea is up!", tip.getText().toString());
        // Once time is up, the stored end time is reset to 0.
        assertEquals(0, TimePieceFragmentMgr.getTimepieceState(app).endTime);
    }

    @Test
    public void dialTextFollowsASingleDragAndStartRunsThatLong() {
        start();
        pager().setCurrentItem(3);
        CircularSeekBar bar = (CircularSeekBar) view(R.id.timepiece_bar);
        pressMark(bar, MotionEvent.ACTION_DOWN);
        // A drag from 12 o'clock to 16 degrees must read 02:00, and start must store 120 total
        // seconds.
        pressMark(bar, MotionEvent.ACTION_MOVE, 16);
        pressMark(bar, MotionEvent.ACTION_UP, 16);
        assertEquals("02:00", bar.getCenterText());
        view(R.id.timepiece_start).performClick();
        assertEquals(120, TimePieceFragmentMgr.getTimepieceState(app).totalSeconds);
    }

    private void tapOnScreen(View target) {
        // Idles before the tap so layout is done and the location is current, and again after it
        // so posted click handling runs.
        ShadowLooper.idleMainLooper();
        int[] at = new int[2];
        target.getLocationInWindow(at);
        View decor = activity.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Sends the tap to the center of the target through the decor view, so it passes
            // through anything laid over it.
            decor.dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0] + target.getWidth() / 2f, at[1] + target.getHeight() / 2f, 0));
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void timerVeilStaysWithTheTimerPage() {
        SharedPreferenceCfg.setIsFirstTimepiece(app, true);
        start(new Intent(app, MainActivity.class));
        pager().setCurrentItem(3);
        timer().showIndicate();
        assertEquals(View.VISIBLE, view(R.id.title_filter).getVisibility());

        pager().setCurrentItem(2);
        // Leaving for page 2 hides the veil, and a real tap on the time tab must reach the tab and
        // switch to page 1.
        assertEquals(View.GONE, view(R.id.title_filter).getVisibility());
        tapOnScreen(view(R.id.time_indicate));
        assertEquals(1, pager().getCurrentItem());

        // Coming back, the pager's scroll shows the still pending indicator again.
        pager().setCurrentItem(3);
        timer().showIndicate();
        assertEquals(View.VISIBLE, view(R.id.title_filter).getVisibility());
    }

    @Test
    public void rulesOfThePagerTheBlurAndTheLockScreen() {
        UnSlipViewPager pager = new UnSlipViewPager(app);
        // With noScroll false, the pager must neither intercept nor consume a down event.
        pager.setNoScroll(false);
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        assertFalse(pager.onInterceptTouchEvent(down));
        assertFalse(pager.onTouchEvent(down));

        Bitmap sharp = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 20; x++) {
            for (int y = 0; y < 10; y++) {
                // Makes a 20 by 10 bitmap, black in columns 0 to 9 and white in columns 10 to 19.
                sharp.setPixel(x, y, x < 10 ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        Bitmap blurred = Blur.fastblur(app, sharp, 3);
        assertEquals(20, blurred.getWidth());
        assertEquals(10, blurred.getHeight());
        int edge = blurred.getPixel(10, 5) & 0xFF;
        // The blue byte of column 10, the first white column, must lie strictly between 0x20 and
        // 0xE0, showing that the edge was mixed.
        assertTrue(edge > 0x20 && edge < 0xE0);
        // Column 19 is 9 pixels from the edge, beyond radius 3, so it must stay pure white.
        assertEquals(0xFFFFFFFF, blurred.getPixel(19, 5));

        assertFalse(LockScreenMgr.isStartTimepieceWatch(new Intent()));
        assertFalse(LockScreenMgr.isStartTimepieceWatch(new Intent().putExtra(LockScreenMgr.EXTRA_LOCK_SCREEN_START, "clock")));
        // Only the timepiece value counts as a timer launch, and checking it also sets
        // getIsOpenFromLockScreen to true.
        assertFalse(LockScreenMgr.getIsOpenFromLockScreen());
        assertTrue(LockScreenMgr.isStartTimepieceWatch(new Intent().putExtra(LockScreenMgr.EXTRA_LOCK_SCREEN_START, "timepiece")));
        assertTrue(LockScreenMgr.getIsOpenFromLockScreen());
    }

    @Test
    public void topTaskServiceTellsTheLockScreenOnceTheAppLeaves() {
        // An empty list of running processes means the app is not in front, so the service must
        // broadcast the lock-screen close within one second.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(new ArrayList<>());
        Robolectric.buildService(CheckAppTopTaskService.class,
                new Intent().putExtra("check_flag", "check_task_top_activity")).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(LockScreenMgr.ACTION_LOCK_SCREEN_CLOSE, shadowOf(app).getBroadcastIntents().get(0).getAction());
    }
}
