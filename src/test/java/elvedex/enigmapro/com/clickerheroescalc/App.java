/*
 * Static helpers that the Robolectric tests share to drive the app. start runs the activity up to
 * the resumed state. selectTab and pick then idle the main looper, so fragment transactions and
 * posted UI work have run before a test asserts. pick also routes AsyncTask work to a paused
 * executor and runs it, so a calculation finishes before pick returns. type and text read and
 * write views by id in the activity's current view tree.
 */
package elvedex.enigmapro.com.clickerheroescalc;

import android.app.Activity;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ActionMenuView;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user does: starts MainActivity, picks tabs and menu items, types in fields.
 */
class App {

    static ActivityController<MainActivity> start() {
        // setup() takes the activity through creation, start and resume, so its views and menu
        // exist.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static void selectTab(MainActivity activity, int index) {
        activity.getSupportActionBar().setSelectedNavigationItem(index);
        // A tab change commits a fragment transaction. Idling the main looper runs it, so the new
        // tab's views can be found.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a menu item and lets a calculation it starts finish. */
    static void pick(Activity activity, int itemId) {
        PausedExecutorService background = new PausedExecutorService();
        // This must be set before the click, so that an AsyncTask the item starts queues on this
        // executor instead of a real background thread.
        ShadowPausedAsyncTask.overrideExecutor(background);
        shadowOf(activity).clickMenuItem(itemId);
        // Runs the queued background work. Its result is posted to the main thread, and the idle
        // on the next line delivers it.
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Calculates on the optimiser from 1000 hero souls, Siyalatas 10 and Libertas 10. */
    static void calculate(MainActivity activity) {
        // Only these three fields are written; the other counts keep whatever the screen shows.
        type(activity, R.id.hsCount, "1000");
        type(activity, R.id.siyaCount, "10");
        type(activity, R.id.libCount, "10");
        pick(activity, R.id.action_calc);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The item as the action bar's menu holds it. */
    static MenuItem menuItem(Activity activity, int itemId) {
        // The menu is found by searching the window's views. If findMenu finds no ActionMenuView
        // it returns null, and this line throws.
        return findMenu(activity.getWindow().getDecorView()).getMenu().findItem(itemId);
    }

    /**
     * A depth-first search that returns the first ActionMenuView found, or null.
     */
    private static ActionMenuView findMenu(View view) {
        if (view instanceof ActionMenuView) {
            return (ActionMenuView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ActionMenuView found = findMenu(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
