/*
 * Calls OptimumCalculator.doInBackground directly on the test thread, with no executor. With
 * 100000 souls, the owned capped ancients rise to their caps of 50, 25 and 40, while Siyalatas and
 * Mimzee, not owned, stay at 0.
 */
package elvedex.enigmapro.com.clickerheroescalc.mod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OptimumCalculatorTest {

    @Test
    public void buysCappedAncientsUpToTheirCapsAndNoneThePlayerLacks() {
        OptimalResult result = new OptimumCalculator().doInBackground(new AncientHSCount(100000, 0, 0, 0, 49, 0, 24, 39));

        assertEquals(50, result.dora);
        assertEquals(25, result.dogcog);
        assertEquals(40, result.fortuna);
        assertEquals(0, result.siyalats);
        assertEquals(0, result.mimzee);
        // Each of the three bought levels costs one soul here, so 115 are spent and 99885 remain.
        assertEquals(100000 - 50 - 25 - 40, result.heroSouls);
    }
}
