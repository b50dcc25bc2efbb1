/*
 * Callback that receives the OptimalResult when OptimumCalculator finishes.
 */
package elvedex.enigmapro.com.clickerheroescalc.mod;

public interface AsyncResponce {

    void processFinish(OptimalResult optimalResult);
}
