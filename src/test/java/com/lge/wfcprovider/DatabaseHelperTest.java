/*
 * Checks how DatabaseHelper builds, upgrades and downgrades wificallopt.db under Robolectric, and
 * how it reads the stored operator number. A test either opens a fresh database or first writes an
 * older file with writeOldDatabase, then calls open(), which leaves the helper in a field that
 * closeHelper closes after the test. The rows and exists helpers read back what the helper left
 * behind. Every open is expected to end at version 3.
 */
package com.lge.wfcprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    /**
     * Order matters: the create test pairs TABLES[i] with the index wfcphoneIndex + i, so "com"
     * goes with wfcphoneIndex0 and "vzw" with wfcphoneIndex5.
     */
    private static final String[] TABLES = {"com", "att", "canada", "tmus", "telus", "vzw"};

    private final Context context = RuntimeEnvironment.getApplication();
    private DatabaseHelper helper;

    /**
     * helper stays null when a test fails before open(), so the null check keeps a failed test
     * from failing a second time here.
     */
    @After
    public void closeHelper() {
        if (helper != null) {
            helper.close();
        }
    }

    /** Writes wificallopt.db at the given version, as a device that already holds it. */
    private void writeOldDatabase(int version, Consumer<SQLiteDatabase> fill) {
        // This is the same path the helper opens, so the helper finds this file as an existing
        // database.
        File file = context.getDatabasePath("wificallopt.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        fill.accept(db);
        // The version is set after fill, so the helper reads this value, not the default 0, as the
        // stored version.
        db.setVersion(version);
        db.close();
    }

    private static void table(SQLiteDatabase db, String group, String... rows) {
        // UNIQUE ON CONFLICT REPLACE makes a second insert of a name delete the old row. For
        // example, inserting WFC_OPERATOR "" and then "0" leaves one row holding "0".
        db.execSQL("CREATE TABLE wfcconfig_" + group
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE ON CONFLICT REPLACE,"
                + " value TEXT)");
        insert(db, "wfcconfig_" + group, rows);
    }

    /** Inserts name, value pairs; in a wfcconfig_ table a stored name's value is replaced. */
    private static void insert(SQLiteDatabase db, String table, String... rows) {
        // rows is read in name, value pairs, so it must have an even length; an odd length
        // overruns at rows[i + 1].
        for (int i = 0; i < rows.length; i += 2) {
            // Values are passed as bind arguments, so an empty string is stored as-is.
            db.execSQL("INSERT INTO " + table + "(name,value) VALUES (?, ?)",
                    new Object[]{rows[i], rows[i + 1]});
        }
    }

    /**
     * Each call builds a new helper and replaces the field, so a test that opens twice must close
     * the first helper itself.
     */
    private SQLiteDatabase open() {
        helper = new DatabaseHelper(context);
        return helper.getWritableDatabase();
    }

    /**
     * Keys are names, so each stored name appears once and count checks such as size() == 5 count
     * distinct names.
     */
    private static Map<String, String> rows(SQLiteDatabase db, String group) {
        Map<String, String> rows = new HashMap<>();
        try (Cursor c = db.rawQuery("SELECT name, value FROM wfcconfig_" + group, null)) {
            while (c.moveToNext()) {
                rows.put(c.getString(0), c.getString(1));
            }
        }
        return rows;
    }

    private static boolean exists(SQLiteDatabase db, String type, String name) {
        // moveToFirst is true only when sqlite_master holds an object of that type and name.
        try (Cursor c = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type=? AND name=?",
                new String[]{type, name})) {
            return c.moveToFirst();
        }
    }

    @Test
    public void createBuildsSixTablesWithIndexesAndDefaults() {
        SQLiteDatabase db = open();

        assertEquals(3, db.getVersion());
        for (int i = 0; i < TABLES.length; i++) {
            assertTrue(TABLES[i], exists(db, "index", "wfcphoneIndex" + i));
            assertFalse(TABLES[i], rows(db, TABLES[i]).isEmpty());
        }
        assertEquals(5, rows(db, "com").size());
        assertEquals(20, rows(db, "att").size());
        assertEquals("UNKNOWN", rows(db, "telus").get("VOWIFI_STATUS"));
        assertEquals("-1", rows(db, "vzw").get("SIM_MDN"));
        // The bool resources are false, so CELL_ONLY is "1" and CSS_ENABLE "0".
        assertEquals("1", rows(db, "canada").get("CELL_ONLY"));
        Map<String, String> tmus = rows(db, "tmus");
        assertEquals("1", tmus.get("CELL_ONLY"));
        assertEquals("0", tmus.get("CSS_ENABLE"));
        assertEquals("0", tmus.get("WFC_UPDATE_PREFERRED_OPTION"));
    }

    @Test
    public void upgradeFromVersion2AppliesEachGroupsRule() {
        // A version 2 file that keeps phone settings in wfcphonesettings, which has no wfcconfig_
        // prefix, and has no att table.
        writeOldDatabase(2, old -> {
            table(old, "com", "WFC_OPERATOR", "7");
            old.execSQL("CREATE TABLE wfcphonesettings (name TEXT, value TEXT)");
            insert(old, "wfcphonesettings", "WFC_ACTIVATION", "1", "OLD_ONLY", "x");
            table(old, "canada", "CELL_ONLY", "0");
            table(old, "tmus", "CELL_ONLY", "0", "IN_PROGRESS", "1");
            table(old, "telus", "VOWIFI_STATUS", "ON");
            table(old, "vzw", "SIM_MDN", "5551234");
        });

        SQLiteDatabase db = open();

        assertEquals(3, db.getVersion());
        // With no DB_OPERATOR row, the stored WFC_OPERATOR value 7 becomes DB_OPERATOR.
        assertEquals("7", rows(db, "com").get("DB_OPERATOR"));

        Map<String, String> att = rows(db, "att");
        // WFC_ACTIVATION is moved from wfcphonesettings into att, OLD_ONLY is not moved, AKA_TOKEN
        // gets its empty default, and the old table is dropped.
        assertEquals("1", att.get("WFC_ACTIVATION"));
        assertEquals("", att.get("AKA_TOKEN"));
        assertFalse(att.containsKey("OLD_ONLY"));
        assertFalse(exists(db, "table", "wfcphonesettings"));

        // canada keeps its stored "0" instead of the default "1".
        assertEquals("0", rows(db, "canada").get("CELL_ONLY"));

        // tmus keeps its stored rows and gains PREFERRED_OPTION "2", WFC_OFF_BY_SERVER "0" and
        // WFC_UPDATE_PREFERRED_OPTION "1".
        Map<String, String> tmus = rows(db, "tmus");
        assertEquals("0", tmus.get("CELL_ONLY"));
        assertEquals("1", tmus.get("IN_PROGRESS"));
        assertEquals("2", tmus.get("PREFERRED_OPTION"));
        assertEquals("0", tmus.get("WFC_OFF_BY_SERVER"));
        assertEquals("1", tmus.get("WFC_UPDATE_PREFERRED_OPTION"));

        // telus and vzw go back to their defaults: the stored "ON" and "5551234" are replaced.
        assertEquals("UNKNOWN", rows(db, "telus").get("VOWIFI_STATUS"));
        assertEquals("-1", rows(db, "vzw").get("SIM_MDN"));
    }

    @Test
    public void upgradeKeepsStoredDbOperator() {
        // A version 1 file that already holds DB_OPERATOR "3"; that value wins over WFC_OPERATOR
        // "7".
        writeOldDatabase(1, old -> {
            table(old, "com", "WFC_OPERATOR", "7", "DB_OPERATOR", "3");
            table(old, "att");
            table(old, "tmus");
        });

        assertEquals("3", rows(open(), "com").get("DB_OPERATOR"));
    }

    @Test
    public void upgradeWithoutWfcOperatorRowSetsDbOperatorZero() {
        writeOldDatabase(2, old -> {
            table(old, "com", "WFC_SWITCH", "1");
            table(old, "att");
            table(old, "tmus");
        });

        assertEquals("0", rows(open(), "com").get("DB_OPERATOR"));
    }

    @Test
    public void upgradeCreatesMissingComAttAndTmusWithDefaults() {
        // Only wfcphonesettings exists, so com, att and tmus must be created with their default
        // rows.
        writeOldDatabase(2,
                old -> old.execSQL("CREATE TABLE wfcphonesettings (name TEXT, value TEXT)"));

        SQLiteDatabase db = open();

        assertEquals(5, rows(db, "com").size());
        assertEquals("0", rows(db, "com").get("DB_OPERATOR"));
        assertEquals(20, rows(db, "att").size());
        assertEquals("0", rows(db, "tmus").get("WFC_UPDATE_PREFERRED_OPTION"));
    }

    @Test
    public void downgradeRebuildsComTmusAndVzwAndKeepsTheRest() {
        // Adds a MINE row to each table, then raises the stored version to 4, above the helper's
        // 3. Closing the helper lets the next open read that version.
        SQLiteDatabase db = open();
        for (String group : TABLES) {
            insert(db, "wfcconfig_" + group, "MINE", "kept");
        }
        db.setVersion(4);
        helper.close();

        db = open();

        assertEquals(3, db.getVersion());
        // com, tmus and vzw are rebuilt, so MINE is gone and their defaults are back.
        for (String group : new String[]{"com", "tmus", "vzw"}) {
            assertFalse(group, rows(db, group).containsKey("MINE"));
            assertFalse(group, rows(db, group).isEmpty());
        }
        for (String group : new String[]{"att", "canada", "telus"}) {
            assertEquals(group, "kept", rows(db, group).get("MINE"));
        }
    }

    @Test
    public void readOperatorReturnsStoredValueInRange() {
        SQLiteDatabase db = open();
        // Because of ON CONFLICT REPLACE, this insert replaces any WFC_OPERATOR row the new table
        // already holds.
        insert(db, "wfcconfig_com", "WFC_OPERATOR", "98");

        assertEquals(98, helper.getWfcOperatorFromDB(db));
    }

    @Test
    public void readOperatorGivesZeroWhenEmptyOrOutOfRange() {
        SQLiteDatabase db = open();
        // Each insert replaces the previous value. An empty string, 0 and 99 all read as 0, while
        // 98 in the test above reads back as itself.
        for (String value : new String[]{"", "0", "99"}) {
            insert(db, "wfcconfig_com", "WFC_OPERATOR", value);
            assertEquals(value, 0, helper.getWfcOperatorFromDB(db));
        }
    }
}
