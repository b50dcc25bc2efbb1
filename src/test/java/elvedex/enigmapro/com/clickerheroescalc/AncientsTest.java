/*
 * Tests the ancients tab through its UI. Each test opens MainActivity on tab 1, types current and
 * target levels, picks Calculate and reads the result fields. A second activity built with
 * ancients() has no saved instance state, so values it shows must have been stored and loaded
 * again. The expected costs cover the per-ancient formulas, the rule for level 0 and the level
 * cap.
 */
package elvedex.enigmapro.com.clickerheroescalc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static elvedex.enigmapro.com.clickerheroescalc.App.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AncientsTest {

    /**
     * Builds a new activity on every call, so what it shows comes from storage rather than from
     * saved view state.
     */
    private MainActivity ancients() {
        MainActivity activity = start().get();
        selectTab(activity, 1);
        return activity;
    }

    @Test
    public void calculateShowsCostsAndStoresLevelsAndResults() {
        MainActivity activity = ancients();
        type(activity, R.id.lvl_siyalatas_current, "1");
        type(activity, R.id.lvl_siyalatas_target, "4");
        type(activity, R.id.lvl_kumawakamaru_current, "2");
        type(activity, R.id.lvl_kumawakamaru_target, "4");
        type(activity, R.id.lvl_solomon_current, "1");
        type(activity, R.id.lvl_solomon_target, "3");

        pick(activity, R.id.action_calc);

        // Siyalatas from 1 to 4 buys levels 2, 3 and 4, costing 2 + 3 + 4 = 9.
        assertEquals("9", text(activity, R.id.lvl_siyalatas_result));
        assertEquals("70", text(activity, R.id.lvl_kumawakamaru_result));
        assertEquals("8", text(activity, R.id.lvl_solomon_result));
        // A fresh activity must show the typed levels and the last results.
        MainActivity next = ancients();
        assertEquals("2", text(next, R.id.lvl_kumawakamaru_current));
        assertEquals("3", text(next, R.id.lvl_solomon_target));
        assertEquals("70", text(next, R.id.lvl_kumawakamaru_result));

        // A cost that falls to 0 replaces the old one, on screen and in the store.
        type(next, R.id.lvl_solomon_target, "1");
        pick(next, R.id.action_calc);
        assertEquals("0", text(next, R.id.lvl_solomon_result));
        // A further fresh activity proves the 0 was stored, not only displayed.
        assertEquals("0", text(ancients(), R.id.lvl_solomon_result));
    }

    @Test
    public void costRulesOfEachFormula() {
        MainActivity activity = ancients();
        // Level 0 is priced as level 1: 2 + 3.
        type(activity, R.id.lvl_siyalatas_target, "3");
        // One soul a level.
        type(activity, R.id.lvl_morgulis_current, "2");
        type(activity, R.id.lvl_morgulis_target, "7");
        // A target of 1, or one not above current, costs nothing.
        type(activity, R.id.lvl_atman_target, "1");
        type(activity, R.id.lvl_iris_current, "5");
        type(activity, R.id.lvl_iris_target, "2");

        pick(activity, R.id.action_calc);

        assertEquals("5", text(activity, R.id.lvl_siyalatas_result));
        // 7 - 2 = 5 levels at one soul each.
        assertEquals("5", text(activity, R.id.lvl_morgulis_result));
        assertEquals("0", text(activity, R.id.lvl_atman_result));
        // A current level of 5 above a target of 2 gives 0 rather than a negative cost.
        assertEquals("0", text(activity, R.id.lvl_iris_result));
    }

    @Test
    public void ancientAboveItsCapCostsNothing() {
        MainActivity activity = ancients();
        // The current level is already above the cap of 30, so nothing is bought.
        type(activity, R.id.lvl_vaagur_current, "35");
        type(activity, R.id.lvl_vaagur_target, "40");
        pick(activity, R.id.action_calc);
        assertEquals("0", text(activity, R.id.lvl_vaagur_result));

        // Under the cap each level costs ceil(level / 3): 2 + 2 + 2.
        type(activity, R.id.lvl_vaagur_current, "3");
        type(activity, R.id.lvl_vaagur_target, "6");
        pick(activity, R.id.action_calc);
        assertEquals("6", text(activity, R.id.lvl_vaagur_result));

        // A target above the cap of 30 is priced up to the cap: 165 - 3.
        type(activity, R.id.lvl_vaagur_target, "40");
        pick(activity, R.id.action_calc);
        assertEquals("162", text(activity, R.id.lvl_vaagur_result));
    }
}
