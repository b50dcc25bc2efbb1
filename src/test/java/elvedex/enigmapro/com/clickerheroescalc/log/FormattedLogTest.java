/*
 * Checks the log wrapper through Robolectric's ShadowLog. OptimalResult.dump writes ten lines
 * under the tag "HeroSoulsCalc" at verbose level. Log.w with its first argument true prefixes the
 * class, method and line of the call, and is written at the level Log.type selects. Log.type is
 * static, so verbose() puts it back after each test.
 */
package elvedex.enigmapro.com.clickerheroescalc.log;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import elvedex.enigmapro.com.clickerheroescalc.mod.OptimalResult;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FormattedLogTest {

    @After
    public void verbose() {
        Log.type = Log._V;
    }

    @Test
    public void writesFormattedLinesAtTheChosenLevelWithTheirLocation() {
        new OptimalResult(604, 22, 21, 3, 4, 5, 6, 7, 1230.19, 2468.014).dump();

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("HeroSoulsCalc");
        // The ten dump lines, in order.
        assertEquals(10, logs.size());
        assertEquals("Calculated optimal Libertas: 21", logs.get(2).msg);
        assertEquals("Calculated optimal Fortuna: 7", logs.get(7).msg);
        assertEquals("The muliplier from this setup is 2468.01", logs.get(9).msg);
        assertEquals(android.util.Log.VERBOSE, logs.get(9).type);

        Log.type = Log._D;
        // The log call sits on the next line, so its line number is this one plus 1; putting code
        // between them breaks the expected message.
        int line = new Throwable().getStackTrace()[0].getLineNumber() + 1;
        Log.w(true, "%d souls", 5);

        // Index 10 is the first line after the ten lines from dump.
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("HeroSoulsCalc").get(10);
        assertEquals("[FormattedLogTest:writesFormattedLinesAtTheChosenLevelWithTheirLocation:" + line + "]: 5 souls", item.msg);
        assertEquals(android.util.Log.DEBUG, item.type);
    }
}
