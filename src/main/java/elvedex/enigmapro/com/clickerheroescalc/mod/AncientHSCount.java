/*
 * Holds a hero soul count and the levels of seven ancients, used both as the calculator's input
 * and as the base of its result; dump logs each value on its own line.
 */
package elvedex.enigmapro.com.clickerheroescalc.mod;

import elvedex.enigmapro.com.clickerheroescalc.log.Log;

import java.io.Serializable;

public class AncientHSCount implements Serializable {

    /**
     * In the input, the souls available to spend; in a result, the souls left after paying for the
     * level-ups.
     */
    public int heroSouls;
    public int siyalats;
    public int libertias;
    public int mammon;
    public int dora;
    public int mimzee;
    public int dogcog;
    public int fortuna;

    public AncientHSCount(int aHeroSouls, int aSiyalatas,
                          int aLibertias, int aMammon,
                          int aDora, int aMimzee,
                          int aDogcog, int aFortuna) {
        this.heroSouls = aHeroSouls;
        this.siyalats = aSiyalatas;
        this.libertias = aLibertias;
        this.mammon = aMammon;
        this.dora = aDora;
        this.mimzee = aMimzee;
        this.dogcog = aDogcog;
        this.fortuna = aFortuna;
    }

    /**
     * Returns the values in the order heroSouls, siyalats, libertias, dora, mammon, mimzee,
     * dogcog, fortuna.
     */
    public Object[] getArrayParams() {

        return new Object[]{heroSouls, siyalats, libertias, dora, mammon, mimzee, dogcog, fortuna};
    }

    public void dump() {

        Log.w("Calculated optimal hero souls: %d", heroSouls);
        Log.w("Calculated optimal Siyalatas: %d", siyalats);
        Log.w("Calculated optimal Libertas: %d", libertias);
        Log.w("Calculated optimal Mammon: %d", mammon);
        Log.w("Calculated optimal Dora: %d", dora);
        Log.w("Calculated optimal Mimzee: %d", mimzee);
        Log.w("Calculated optimal Dogcog: %d", dogcog);
        Log.w("Calculated optimal Fortuna: %d", fortuna);
    }
}
