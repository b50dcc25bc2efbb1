/*
 * Checks that a ResultsTab given a result before it has a view shows that result once the fragment
 * is added, and that showResult updates the views afterwards. Counts appear unchanged; the
 * multipliers are shown with two decimals under their labels.
 */
package elvedex.enigmapro.com.clickerheroescalc;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import elvedex.enigmapro.com.clickerheroescalc.mod.OptimalResult;
import elvedex.enigmapro.com.clickerheroescalc.mod.ResultsTab;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ResultsTabTest {

    private static String text(ResultsTab tab, int id) {
        return ((TextView) tab.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void showsResultSetBeforeItsViewAndLaterOnes() {
        MainActivity activity = App.start().get();
        ResultsTab tab = new ResultsTab();
        // The result is set before the fragment is added, while no views exist yet.
        tab.currentResult = new OptimalResult(604, 22, 21, 3, 4, 5, 6, 7, 1230.19, 2468.014);

        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commit();
        // Runs the commit at once, so getView is not null below.
        activity.getSupportFragmentManager().executePendingTransactions();

        assertEquals(View.VISIBLE, tab.getView().getVisibility());
        assertEquals("604", text(tab, R.id.result_herosouls));
        assertEquals("21", text(tab, R.id.result_libertas));
        assertEquals("7", text(tab, R.id.result_fortuna));
        // 2468.014 is shown rounded to two decimals.
        assertEquals("New mult:\n2468.01", text(tab, R.id.result_new_mult));

        tab.showResult(new OptimalResult(9, 1, 2, 3, 4, 5, 6, 0, 2.5, 3));
        assertEquals("9", text(tab, R.id.result_herosouls));
        assertEquals("0", text(tab, R.id.result_fortuna));
        // 2.5 is shown with two decimals as 2.50.
        assertEquals("Orig. mult:\n2.50", text(tab, R.id.result_orig_mult));
    }
}
