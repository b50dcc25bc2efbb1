/*
 * Tests MainActivity as a whole. It covers the default tab and the zeroed first-run fields, and
 * checks that a recreation through the controller keeps the selected tab and both screens' fields
 * and results. It also checks that number fields clear a lone "0" on focus and count an empty
 * field as 0. Optimiser results come from the inputs of App.calculate.
 */
package elvedex.enigmapro.com.clickerheroescalc;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static elvedex.enigmapro.com.clickerheroescalc.App.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnOptimiserWithStoredCountsAndOpensAncients() {
        MainActivity activity = start().get();

        // On first launch, tab 0, the optimiser, is selected.
        assertEquals(0, activity.getSupportActionBar().getSelectedNavigationIndex());
        assertEquals("0", text(activity, R.id.hsCount));
        assertEquals("0", text(activity, R.id.fortCount));
        // Before any calculation, both the result area and the Apply item are hidden.
        assertFalse(shown(activity, R.id.result_container));
        assertFalse(menuItem(activity, R.id.action_apply).isVisible());

        selectTab(activity, 1);
        // Detaching the optimiser fragment removes its views, so its field ids are no longer
        // found.
        assertNull(activity.findViewById(R.id.hsCount));
        assertEquals("0", text(activity, R.id.lvl_vaagur_current));
        assertEquals("0", text(activity, R.id.lvl_juggernaut_result));
    }

    @Test
    public void recreateKeepsFieldsAndResultsOfBothScreens() {
        ActivityController<MainActivity> controller = start();
        MainActivity activity = controller.get();
        calculate(activity);
        type(activity, R.id.hsCount, "1234");
        selectTab(activity, 1);
        type(activity, R.id.lvl_siyalatas_current, "1");
        type(activity, R.id.lvl_siyalatas_target, "4");
        pick(activity, R.id.action_calc);

        // recreate destroys the activity and builds a new one from its saved instance state, which
        // holds the selected tab index.
        activity = controller.recreate().get();

        assertEquals(1, activity.getSupportActionBar().getSelectedNavigationIndex());
        assertEquals("4", text(activity, R.id.lvl_siyalatas_target));
        assertEquals("9", text(activity, R.id.lvl_siyalatas_result));
        selectTab(activity, 0);
        // The typed, never-calculated 1234 comes back, not the 1000 that the result was computed
        // from.
        assertEquals("1234", text(activity, R.id.hsCount));
        assertTrue(shown(activity, R.id.result_container));
        assertEquals("22", text(activity, R.id.result_siyalatas));
        // The optimiser result from before the recreation is still shown.
        assertEquals("New mult:\n2468.01", text(activity, R.id.result_new_mult));
    }

    @Test
    public void fieldsClearALoneZeroOnFocusAndCountEmptyAsZero() {
        MainActivity activity = start().get();
        EditText souls = (EditText) activity.findViewById(R.id.hsCount);
        EditText siyalatas = (EditText) activity.findViewById(R.id.siyaCount);

        souls.requestFocus();
        // Focusing a field that holds only "0" empties it, and leaving it while empty puts "0"
        // back, as the next check shows.
        assertEquals("", text(activity, R.id.hsCount));
        siyalatas.requestFocus();
        assertEquals("0", text(activity, R.id.hsCount));
        assertEquals("", text(activity, R.id.siyaCount));
        type(activity, R.id.hsCount, "100");
        pick(activity, R.id.action_calc);
        // The emptied Siyalatas field is counted as 0.
        assertEquals("0", text(activity, R.id.result_siyalatas));
        assertEquals("Orig. mult:\n11.00", text(activity, R.id.result_orig_mult));

        selectTab(activity, 1);
        EditText current = (EditText) activity.findViewById(R.id.lvl_dora_current);
        current.requestFocus();
        assertEquals("", text(activity, R.id.lvl_dora_current));
        type(activity, R.id.lvl_dora_target, "2");
        pick(activity, R.id.action_calc);
        // The current field was left empty, and the calculation still gives a result of 2.
        assertEquals("2", text(activity, R.id.lvl_dora_result));
        activity.findViewById(R.id.lvl_dora_target).requestFocus();
        // Moving focus away from the emptied current field shows "0" again.
        assertEquals("0", text(activity, R.id.lvl_dora_current));
    }
}
