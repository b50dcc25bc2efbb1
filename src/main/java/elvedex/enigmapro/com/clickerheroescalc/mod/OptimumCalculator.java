/*
 * Finds a better split of hero souls among seven ancients on a background thread and hands the
 * result to delegate on the UI thread. doInBackground passes the first AncientHSCount to
 * calcOptimals, which keeps trying to raise each ancient by one level. It scores each option with
 * calcBonus, applies the best one, and stops when none beats keeping the current levels.
 */
package elvedex.enigmapro.com.clickerheroescalc.mod;

import android.os.AsyncTask;

public class OptimumCalculator extends AsyncTask<AncientHSCount, Void, OptimalResult> {

    /**
     * Must be set before the task finishes, because onPostExecute calls it without a null check.
     */
    public AsyncResponce delegate;

    /**
     * The result is the product of seven factors, and each soul adds 10%. Dogcog 25 gives
     * 1/(1-0.5) = 2. In the chest factor, dora 5 and mimzee 0 give rate 0.02, so
     * (1-0.02+0.2)/(1-0.01+0.1) = 1.18/1.09 ≈ 1.083; with both at 0 it is exactly 1.
     */
    protected double calcBonus(int souls, int siya, int liber, int mam, int dor, int mim, int dog, int fort) {

        double soul_mult = 1 + souls * 0.1;
        double siya_mult = calcSiyaLibMult(siya);
        double liber_mult = calcSiyaLibMult(liber);
        double mam_mult = 1 + mam * 0.05;
        double dog_mult = 1 / (1 - dog * 0.02);
        // Equals 1 + fort * 0.0225, so fortuna 40 gives 1.9.
        double fort_mult = 1 - (fort * 0.0025) + (fort * 0.025);
        double chest_rate = 0.01, chest_value = 10.0;
        double chest_rate_modifier = 1+0.2*dor,
        chest_value_modifier = 1+0.5*mim;
        double full_chest_rate = chest_rate*chest_rate_modifier,
        full_chest_value = chest_value*chest_value_modifier;
        double chest_mult = (1-full_chest_rate+full_chest_rate*full_chest_value)/(1-chest_rate+chest_rate*chest_value);

        return soul_mult*siya_mult*liber_mult*mam_mult*dog_mult*fort_mult*chest_mult;
    }

    private double calcSiyaLibMult(int ancientLevel) {

        double def_mult = 0.25;
        double min_mult = 0.15;
        double res_mult = 0;

        for (int i = 0; i < ancientLevel; i++) {

            // Levels 1 to 9 add 0.25 each, and each later level adds 0.01 less per full ten, never
            // below 0.15; (i + 1) / 10 is already integer division. Level 10 gives 1 + 9*0.25 +
            // 0.24 = 3.49.
            double cur_mult = def_mult - Math.floor((i + 1) / 10) / 100;
            if (cur_mult < min_mult) cur_mult = min_mult;
            if (i < 9) cur_mult = def_mult;

            res_mult += cur_mult;
        }

        return 1+res_mult;
    }


    private boolean isDoubleEqual(double d1, double d2) {

        // Uses a relative tolerance of one millionth; the exact check comes first so two zeros
        // never divide 0 by 0.
        return (d1 == d2) || (Math.abs(d1 - d2) / Math.max(Math.abs(d1), Math.abs(d2))) < 0.000001;
    }

    private OptimalResult calcOptimals(int my_hero_souls, int my_siyalatas, int my_libertas,
                                       int my_mammon, int my_dora, int my_mimzee,
                                       int my_dogcog, int my_fortuna) {

        int curHS = my_hero_souls, curS = my_siyalatas, curL = my_libertas, curM = my_mammon, curD = my_dora, curMim = my_mimzee, curDog = my_dogcog, curF = my_fortuna;

        double original = calcBonus(curHS, curS, curL, curM, curD, curMim, curDog, curF);

        while (true) {

            // Each candidate charges souls equal to the new level, matching the curHS -= level
            // step after the increment below.
            double ups     = calcBonus(curHS - curS - 1, curS + 1, curL, curM, curD, curMim, curDog, curF);
            double upl     = calcBonus(curHS - curL - 1, curS, curL + 1, curM, curD, curMim, curDog, curF);
            double upm     = calcBonus(curHS - curM - 1, curS, curL, curM + 1, curD, curMim, curDog, curF);
            double upd     = calcBonus(curHS - curD - 1, curS, curL, curM, curD + 1, curMim, curDog, curF);
            double upmim   = calcBonus(curHS - curMim - 1, curS, curL, curM, curD, curMim + 1, curDog, curF);
            double updog   = calcBonus(curHS - curDog - 1, curS, curL, curM, curD, curMim, curDog + 1, curF);
            double upf     = calcBonus(curHS - curF - 1, curS, curL, curM, curD, curMim, curDog, curF + 1);
            double stay    = calcBonus(curHS, curS, curL, curM, curD, curMim, curDog, curF);

            // Ancients entered at level 0 are never raised, and dora, dogcog and fortuna stop at
            // 50, 25 and 40; scoring these options 0 makes them lose to any positive score.
            if (my_siyalatas == 0) ups = 0.0;
            if (my_libertas == 0) upl = 0.0;
            if (my_mammon == 0) upm = 0.0;
            if ((my_dora == 0) || (curD == 50)) upd = 0.0;
            if (my_mimzee == 0) upmim = 0.0;
            if ((my_dogcog == 0) || (curDog == 25)) updog = 0.0;
            if ((my_fortuna == 0) || (curF == 40)) upf = 0.0;

            final double newMult =  (double)multiMax(upl, ups, upm, upd, upmim, updog, upf, stay);

            // Options are checked from Siyalatas onward, so on a near tie the first match here
            // wins, even over stay. The loop ends only when newMult matches none of the seven
            // options.
            if (isDoubleEqual(newMult, ups)) {

               curS++;
               curHS -= curS;
           } else if (isDoubleEqual(newMult, upl)) {

                curL++;
                curHS -= curL;
            } else if (isDoubleEqual(newMult, upm)) {

                curM++;
                curHS -= curM;
            } else if (isDoubleEqual(newMult, upd)) {

                curD++;
                curHS -= curD;
            } else if (isDoubleEqual(newMult, upmim)) {

                curMim++;
                curHS -= curMim;
            } else if (isDoubleEqual(newMult, updog)) {

                curDog++;
                curHS -= curDog;
            } else if (isDoubleEqual(newMult, upf)) {

                curF++;
                curHS -= curF;
            } else {

                return new OptimalResult(curHS, curS, curL, curM, curD, curMim, curDog, curF, original, stay);
            }
        }
    }

    /**
     * Returns the first largest argument, still boxed. Integer, Double and Float are the only
     * types read; any other type fails the float cast with ClassCastException.
     */
    protected static Object multiMax(Object... v) {
        Object result = null;
        for (Object s : v) {
            if (result != null) {
                double result_ = result instanceof Integer ? (int) result : result instanceof Double ? (double) result : (float) result;
                double s_ = s instanceof Integer ? (int) s : s instanceof Double ? (double) s : (float) s;
                if (s_ > result_) {
                    result = s;
                }
            } else {
                result = s;
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(OptimalResult optimalResult) {
        super.onPostExecute(optimalResult);
        delegate.processFinish(optimalResult);
    }

    @Override
    protected OptimalResult doInBackground(AncientHSCount... ancientHSCounts) {

        // Only the first argument is used.
        AncientHSCount params = ancientHSCounts[0];
        return calcOptimals(params.heroSouls, params.siyalats, params.libertias, params.mammon,
                params.dora, params.mimzee, params.dogcog, params.fortuna);
    }
}
