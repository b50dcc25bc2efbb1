/*
 * Holds one ancient's current, target and result levels plus a maximum, which the no-argument
 * constructor sets to 0.
 */
package elvedex.enigmapro.com.clickerheroescalc.mod;

import java.io.Serializable;

public class AncientLevel implements Serializable{

    public int current = 0;
    public int target = 0;
    public int result = 0;
    public int maximum = 0;

    public AncientLevel() {

        this.maximum = 0;

    }

    public AncientLevel(int maxLevel) {

        this.maximum = maxLevel;
    }
}
