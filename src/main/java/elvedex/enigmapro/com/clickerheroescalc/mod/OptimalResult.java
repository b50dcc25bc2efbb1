/*
 * Extends the count record with two bonus multipliers: originalMult for the levels the user
 * entered and newMult for the returned allocation. dump logs both to two decimals after the
 * counts.
 */
package elvedex.enigmapro.com.clickerheroescalc.mod;

import elvedex.enigmapro.com.clickerheroescalc.log.Log;

public class OptimalResult extends AncientHSCount {

    public double originalMult;
    public double newMult;

    public OptimalResult(int aHeroSouls, int aSiyalatas,
                         int aLibertias, int aMammon,
                         int aDora, int aMimzee,
                         int aDogcog, int aFortuna,
                         double aOriginalMult, double aNewMult) {

        super(aHeroSouls, aSiyalatas, aLibertias, aMammon, aDora, aMimzee, aDogcog, aFortuna);

        this.originalMult = aOriginalMult;
        this.newMult = aNewMult;
    }

    @Override
    public void dump() {

        super.dump();
        Log.w("The original multiplier is %.2f", originalMult);
        Log.w("The muliplier from this setup is %.2f", newMult);
    }
}
