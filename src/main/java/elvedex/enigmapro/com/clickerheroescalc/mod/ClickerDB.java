/*
 * Creates and upgrades the SQLite database clickerDB at schema version 7. It holds a countValues
 * table seeded with one all-zero row and an ancientValues table seeded with one zeroed row per
 * name in AncientLevels.ancients. onCreate and onUpgrade rebuild ancientValues the same way, so
 * stored ancient levels are lost on upgrade while countValues is kept.
 */
package elvedex.enigmapro.com.clickerheroescalc.mod;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import elvedex.enigmapro.com.clickerheroescalc.log.Log;

public class ClickerDB extends SQLiteOpenHelper {

    public static String TABLE = "countValues";

    public static String ANCIENT_VALUES = "ancientValues";


    public ClickerDB(Context context) {

        // Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases, which
        // resets ancientValues.
        super(context, "clickerDB", null, 7);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        String sql_create = "CREATE TABLE IF NOT EXISTS " + TABLE + "(row_id INT(12), hero_souls INT(12), " +
                "siyalatas INT(12), libertias INT(12), mammon INT(12), dora INT(12), " +
                "mimzee INT(12), dogcog INT(12), fortuna INT(12));";

        db.execSQL(sql_create);
        sql_create = "INSERT INTO " + TABLE + " values(1, 0, 0, 0, 0, 0, 0, 0, 0)";
        db.execSQL(sql_create);

        // Dropped first so the rows inserted below are the only ones in the table.
        sql_create = "DROP TABLE IF EXISTS " + ANCIENT_VALUES;
        db.execSQL(sql_create);

        sql_create = "CREATE TABLE IF NOT EXISTS " + ANCIENT_VALUES + "(row_id INT(12), ancientName VARCHAR, "+
                "current INT(12), target INT(12), resultSouls INT(12));";
        db.execSQL(sql_create);

        for (int i = 0; i < AncientLevels.ancients.length; i++) {

            // row_id follows the array order, and every level column starts at 0.
            String sql = String.format("INSERT INTO " + ANCIENT_VALUES + " values(%d, '%s', 0, 0, 0);",
                    i+1, AncientLevels.ancients[i]);
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Always true at version 7, so every upgrade drops ancientValues and refills it with
        // zeros.
        if (newVersion >= 7) {

            Log.w("------------------------------ WRITNIG NEW VERSION ");

            String sql_create = "DROP TABLE IF EXISTS " + ANCIENT_VALUES;
            db.execSQL(sql_create);

            sql_create = "CREATE TABLE IF NOT EXISTS " + ANCIENT_VALUES + "(row_id INT(12), ancientName VARCHAR, "+
                    "current INT(12), target INT(12), resultSouls INT(12));";
            db.execSQL(sql_create);

            for (int i = 0; i < AncientLevels.ancients.length; i++) {

                String sql = String.format("INSERT INTO " + ANCIENT_VALUES + " values(%d, '%s', 0, 0, 0);",
                        i+1, AncientLevels.ancients[i]);
                db.execSQL(sql);
            }
        }
    }
}
