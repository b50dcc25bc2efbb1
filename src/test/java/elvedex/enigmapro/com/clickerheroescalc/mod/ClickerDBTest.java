/*
 * Tests ClickerDB's schema. A fresh database has one zeroed count row with row_id 1, and one
 * zeroed row for each name in AncientLevels.ancients, numbered from 1 in array order. A version 6
 * file is upgraded to version 7. Hero souls and the Siyalatas count are kept, and the ancient rows
 * are rebuilt at zero.
 */
package elvedex.enigmapro.com.clickerheroescalc.mod;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import elvedex.enigmapro.com.clickerheroescalc.MainActivity;
import elvedex.enigmapro.com.clickerheroescalc.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ClickerDBTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Checks the row count against the array length, that row_id equals position plus 1, that
     * names follow array order, and that current, target and resultSouls sum to 0 on every row.
     */
    private static void assertZeroAncientRows(SQLiteDatabase db) {
        Cursor c = db.rawQuery("SELECT row_id, ancientName, current, target, resultSouls FROM " + ClickerDB.ANCIENT_VALUES + " ORDER BY row_id", null);
        assertEquals(AncientLevels.ancients.length, c.getCount());
        while (c.moveToNext()) {
            assertEquals(c.getPosition() + 1, c.getInt(0));
            assertEquals(AncientLevels.ancients[c.getPosition()], c.getString(1));
            assertEquals(0, c.getInt(2) + c.getInt(3) + c.getInt(4));
        }
        c.close();
    }

    @Test
    public void firstRunCreatesTheCountRowAndOneRowPerAncient() {
        // Opening the database for the first time creates it, with its rows.
        SQLiteDatabase db = new ClickerDB(context).getReadableDatabase();

        Cursor c = db.rawQuery("SELECT row_id, hero_souls, fortuna FROM " + ClickerDB.TABLE, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals(1, c.getInt(0));
        // Hero souls and Fortuna sum to 0.
        assertEquals(0, c.getInt(1) + c.getInt(2));
        c.close();
        assertZeroAncientRows(db);
        db.close();
    }

    @Test
    public void version6IsUpgradedKeepingCountsAndResettingAncients() {
        // The test relies on this being the file ClickerDB opens, so the old file is found there.
        File path = context.getDatabasePath("clickerDB");
        assertTrue(path.getParentFile().isDirectory() || path.getParentFile().mkdirs());
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
        // The version 6 layout, with its column names as they are. Its ancient table has only
        // three columns and a single vaagur row at level 9.
        old.execSQL("CREATE TABLE countValues(row_id INT(12), hero_souls INT(12), siyalatas INT(12), libertias INT(12), "
                + "mammon INT(12), dora INT(12), mimzee INT(12), dogcog INT(12), fortuna INT(12))");
        old.execSQL("INSERT INTO countValues VALUES(?, ?, ?, 0, 0, 0, 0, 0, 0)", new Object[]{1, 500, 7});
        old.execSQL("CREATE TABLE ancientValues(row_id INT(12), ancientName VARCHAR, current INT(12))");
        old.execSQL("INSERT INTO ancientValues VALUES(?, ?, ?)", new Object[]{1, "vaagur", 9});
        // Marking the file as version 6 makes the open in ClickerDB run its upgrade.
        old.setVersion(6);
        old.close();

        // Starting the activity opens the database, which runs the upgrade, and loads the counts
        // into the fields.
        MainActivity activity = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("500", ((android.widget.TextView) activity.findViewById(R.id.hsCount)).getText().toString());
        assertEquals("7", ((android.widget.TextView) activity.findViewById(R.id.siyaCount)).getText().toString());
        SQLiteDatabase db = new ClickerDB(context).getReadableDatabase();
        assertEquals(7, db.getVersion());
        // The old vaagur level 9 is gone, and every ancient row is zero.
        assertZeroAncientRows(db);
        db.close();
    }
}
