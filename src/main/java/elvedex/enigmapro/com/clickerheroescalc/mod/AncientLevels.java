/*
 * Groups one AncientLevel per ancient, each created either with its own maximum or with 0 through
 * the no-argument constructor.
 */
package elvedex.enigmapro.com.clickerheroescalc.mod;

import java.io.Serializable;

public class AncientLevels implements Serializable{

    /**
     * Names are in the same order as the fields below. ClickerDB inserts one row per name with
     * row_id equal to the index plus one, from 1 for vaagur to 28 for juggernaut, so reordering or
     * adding a name changes the stored ids.
     */
    public static String[] ancients = {"vaagur", "pluto", "chawedo", "berserker", "energon", "kleptos", "hecatoncheir", "fragsworth",
            "thusia", "mimzee", "chronos", "atman", "dogcog", "bubos", "siyalatas", "bhaal", "morgulis", "sniperino", "dora",
            "kumawakamaru", "libertas", "khrysos", "mammon", "fortuna", "argaiv", "solomon", "iris", "juggernaut"};

    public AncientLevel vaagur = new AncientLevel(30);
    public AncientLevel pluto = new AncientLevel();
    public AncientLevel chawedo = new AncientLevel(30);
    public AncientLevel berserker = new AncientLevel(30);
    public AncientLevel energon = new AncientLevel(30);
    public AncientLevel kleptos = new AncientLevel(30);
    public AncientLevel hecatoncheir = new AncientLevel(30);
    public AncientLevel fragsworth = new AncientLevel();

    public AncientLevel thusia = new AncientLevel();
    public AncientLevel mimzee = new AncientLevel();
    public AncientLevel chronos = new AncientLevel();
    public AncientLevel atman = new AncientLevel(25);
    public AncientLevel dogcog = new AncientLevel(25);
    public AncientLevel bubos = new AncientLevel(25);
    public AncientLevel siyalatas = new AncientLevel();
    public AncientLevel bhaal = new AncientLevel();

    public AncientLevel morgulis = new AncientLevel();
    public AncientLevel sniperino = new AncientLevel(30);
    /**
     * The maxima 50 for dora, 25 for dogcog and 40 for fortuna equal the caps
     * OptimumCalculator.calcOptimals checks before raising those ancients.
     */
    public AncientLevel dora = new AncientLevel(50);
    public AncientLevel kumawakamaru = new AncientLevel(5);
    public AncientLevel libertas = new AncientLevel();
    public AncientLevel khrysos = new AncientLevel(10);
    public AncientLevel mammon = new AncientLevel();
    public AncientLevel fortuna = new AncientLevel(40);

    public AncientLevel argaiv = new AncientLevel();
    public AncientLevel solomon = new AncientLevel();
    public AncientLevel iris = new AncientLevel();
    public AncientLevel juggernaut = new AncientLevel();

}
