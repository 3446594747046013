/*
 * The run is a loop of open and follow. open builds the named activity with Robolectric and pushes
 * the previous one onto back. follow idles the main looper and takes the next started intent. It
 * grants a permission request, opens an in-app activity, or logs one outside the app. When nothing
 * started and the current activity is finishing, it pops back and delivers the result. current and
 * back are the shared state, and screen picks the window to tap, print and draw.
 */
package com.beltevo.clock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.TimeUnit;

/**
 * The start command (README): runs the app with Robolectric as its host. Launches the LAUNCHER
 * activity, follows the activities the app starts by itself, taps the texts given in -Dpress
 * (comma separated, in order), prints the texts on screen and saves it to target/screen.png.
 * Permission requests are answered as a user who allows them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * The screen the run is on. back holds the screens below it that were still open when a newer
     * one started, latest on top.
     */
    private Activity current;
    private final Deque<Activity> back = new ArrayDeque<>();

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // The device's part: create the manifest's content providers.
        for (ProviderInfo provider : pm.getPackageInfo(pkg, PackageManager.GET_PROVIDERS).providers) {
            // A provider class that can't be loaded throws and ends the run before the launcher
            // opens.
            Robolectric.setupContentProvider((Class<ContentProvider>) Class.forName(provider.name), provider.authority);
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        // The first MAIN/LAUNCHER match is used; with no match, get(0) throws
        // IndexOutOfBoundsException.
        String launcherClass = pm.queryIntentActivities(launcher, 0).get(0).activityInfo.name;
        open(launcher.setClassName(pkg, launcherClass));
        // With no -Dpress, the split yields one empty string, which the trim check skips.
        // -Dpress="OK, Next" taps OK and then Next, following any screen change after each tap.
        for (String text : System.getProperty("press", "").split(",")) {
            if (!text.trim().isEmpty()) {
                System.out.println("tap: " + text.trim() + (tap(screen(), text.trim()) ? "" : " (not on screen)"));
                follow();
            }
        }
        print(screen(), "  ");
        // The bitmap takes the activity window's size, and the activity is drawn first.
        Bitmap bitmap = Bitmap.createBitmap(current.getWindow().getDecorView().getWidth(),
                current.getWindow().getDecorView().getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        current.getWindow().getDecorView().draw(canvas);
        if (screen() != current.getWindow().getDecorView()) {
            // A showing dialog is drawn over the activity, centred by half the size difference: a
            // 720 px bitmap and a 600 px dialog give a 60 px shift.
            canvas.translate((bitmap.getWidth() - screen().getWidth()) / 2f, (bitmap.getHeight() - screen().getHeight()) / 2f);
            screen().draw(canvas);
        }
        // The path is relative to the working directory, and the target folder must exist or
        // FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/screen.png");
    }

    private void open(Intent intent) throws Exception {
        System.out.println("screen: " + intent.getComponent().getShortClassName());
        // A finishing activity is not pushed, so back never returns to a screen that closed itself
        // while starting the next.
        if (current != null && !current.isFinishing()) {
            back.push(current);
        }
        // setup drives the activity through create, start, post-create, resume and visible. The
        // class is loaded from the intent's component and must be an Activity.
        current = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        // Following at once chains any screens started while this one was being created.
        follow();
    }

    private void follow() throws Exception {
        // Runs main-looper tasks due within the next second, so posts delayed by up to a second
        // fire before the check.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // getNextStartedActivity takes the intent off the recorded queue, so each intent is
        // handled once.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            // Nothing new started: if the current screen closed, return to the one below;
            // otherwise stay.
            if (current.isFinishing() && !back.isEmpty()) {
                // Back to the screen below, with the result of the one that closed.
                Activity closed = current;
                current = back.pop();
                System.out.println("back to: " + current.getClass().getSimpleName());
                try {
                    // receiveResult looks up the request the parent made with the closed
                    // activity's intent. When there is none, it throws, and the catch ignores
                    // that.
                    shadowOf(current).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(),
                            shadowOf(closed).getResultIntent());
                } catch (RuntimeException notForResult) {
                    // it was not started for a result
                }
                // Repeats, because the parent may react to the result, and several stacked screens
                // can close in turn.
                follow();
            }
            return;
        }
        // Activity.requestPermissions starts an intent with this action. It is answered by
        // granting every name in the shadow application and calling back.
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
            String[] perms = next.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            System.out.println("permissions asked and allowed: " + String.join(", ", perms));
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
            // A new int array is all 0, which equals PackageManager.PERMISSION_GRANTED for each
            // permission.
            int[] granted = new int[perms.length];
            // The request code comes from the shadow's last recorded request, so it matches what
            // the activity passed.
            current.onRequestPermissionsResult(shadowOf(current).getLastRequestedPermission().requestCode, perms, granted);
            follow();
        } else if (next.getComponent() != null && RuntimeEnvironment.getApplication().getPackageName().equals(next.getComponent().getPackageName())) {
            open(next);
        } else {
            System.out.println("opens outside the app: " + next);
        }
    }

    /** The showing dialog's window, else the activity's. */
    private View screen() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is checked: an older dialog still showing is ignored, and a
        // latest dialog that is not showing falls back to the activity.
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : current.getWindow().getDecorView();
    }

    /** Taps the first shown text view under view that reads text; false when there is none. */
    public static boolean tap(View view, String text) {
        // The whole text must match exactly, and isShown needs the view and its ancestors visible.
        // performClick returns false when no click listener is set, so the search goes on to later
        // views.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            // Depth first in child order, so the first match in tree order wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void print(View view, String indent) {
        // A hidden view skips its whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // indent is passed on unchanged, so every line shares one indent whatever the
                // depth.
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
