/*
 * Tests the optimiser tab. It checks a calculation from fixed inputs and what is stored and shown
 * again in a fresh activity. It also covers a count too large for an int, a calculation that ends
 * after a rotation, copying results back with Apply, and the setting that shows ancients at zero.
 * Apart from the rotation test, calculations go through App.pick, which finishes the AsyncTask
 * before the test asserts.
 */
package elvedex.enigmapro.com.clickerheroescalc;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static elvedex.enigmapro.com.clickerheroescalc.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OptimiserTest {

    /**
     * A fresh activity calculated from App.calculate's inputs: 1000 souls, Siyalatas 10 and
     * Libertas 10.
     */
    private MainActivity calculated() {
        MainActivity activity = start().get();
        calculate(activity);
        return activity;
    }

    @Test
    public void calculateShowsOptimalLevelsAndStoresInputs() {
        MainActivity activity = calculated();

        assertTrue(shown(activity, R.id.result_container));
        // Levels 11 to 22 of both ancients cost 2 * 198 of the 1000 souls.
        assertEquals("22", text(activity, R.id.result_siyalatas));
        assertEquals("22", text(activity, R.id.result_libertas));
        // The souls left: 1000 - 396 = 604.
        assertEquals("604", text(activity, R.id.result_herosouls));
        assertEquals("0", text(activity, R.id.result_mammon));
        // 101 * 3.49 * 3.49
        assertEquals("Orig. mult:\n1230.19", text(activity, R.id.result_orig_mult));
        assertEquals("New mult:\n2468.01", text(activity, R.id.result_new_mult));
        // Apply becomes visible once a result exists.
        assertTrue(menuItem(activity, R.id.action_apply).isVisible());

        // With no saved state, the new activity shows the inputs stored by the calculation; the
        // untouched Dora field was stored as 0.
        MainActivity next = start().get();
        assertEquals("1000", text(next, R.id.hsCount));
        assertEquals("10", text(next, R.id.libCount));
        assertEquals("0", text(next, R.id.doraCount));
    }

    @Test
    public void countBeyondTheIntRangeCountsAsZero() {
        MainActivity activity = start().get();
        // 3000000000 is above the int maximum of 2147483647, so it counts as 0. Both the souls
        // left and the stored count are 0.
        type(activity, R.id.hsCount, "3000000000");
        pick(activity, R.id.action_calc);
        assertEquals("0", text(activity, R.id.result_herosouls));
        assertEquals("0", text(start().get(), R.id.hsCount));
    }

    @Test
    public void calculationEndingAfterRotationLeavesTheNewScreenAlone() {
        ActivityController<MainActivity> controller = start();
        PausedExecutorService background = new PausedExecutorService();
        // The paused executor keeps the calculation pending while the activity is recreated. When
        // it finally runs, its result must not show on the new activity, so the result area stays
        // hidden.
        ShadowPausedAsyncTask.overrideExecutor(background);
        shadowOf(controller.get()).clickMenuItem(R.id.action_calc);
        controller.recreate();
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown(controller.get(), R.id.result_container));
    }

    @Test
    public void applyCopiesResultIntoFieldsAndStoresThem() {
        MainActivity activity = calculated();

        pick(activity, R.id.action_apply);

        // Apply fills the inputs from the result: 604 souls left and Siyalatas 22.
        assertEquals("604", text(activity, R.id.hsCount));
        assertEquals("22", text(activity, R.id.siyaCount));
        // The applied values are stored too, so a fresh activity shows them.
        MainActivity next = start().get();
        assertEquals("604", text(next, R.id.hsCount));
        assertEquals("22", text(next, R.id.libCount));
    }

    @Test
    public void settingShowsAndHidesRowsOfAncientsAtZero() {
        ActivityController<MainActivity> controller = start();
        MainActivity activity = controller.get();
        calculate(activity);
        // With the default setting, Mammon's row is hidden at count 0 while Siyalatas's row is
        // shown.
        assertFalse(shown(activity, R.id.mammon_container));
        assertTrue(shown(activity, R.id.siyalats_container));

        pick(activity, R.id.action_settings);
        // The Settings item starts SettingsActivity with an explicit intent. Robolectric only
        // records the intent, so the test builds that activity itself.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        PreferenceScreen screen = settings.getPreferenceScreen();

        // A click at position 0 flips the first preference; pausing and resuming lets the
        // optimiser screen pick up the change.
        screen.onItemClick(null, null, 0, 0);
        controller.pause().resume();
        assertTrue(shown(activity, R.id.mammon_container));

        // A second click flips the preference back, and the row is hidden again.
        screen.onItemClick(null, null, 0, 0);
        controller.pause().resume();
        assertFalse(shown(activity, R.id.mammon_container));
    }
}
