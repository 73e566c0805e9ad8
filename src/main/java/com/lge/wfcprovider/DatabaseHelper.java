/*
 * Keeps the wificallopt.db SQLite database of Wi-Fi calling settings, stored as one name/value
 * table per group (com, att, canada, tmus, telus, vzw), each with its own name index and default
 * rows. SQLiteOpenHelper calls onCreate, onUpgrade or onDowngrade, and each of these fans out to
 * the per-group methods in a fixed order, with com first. Every group's create method builds its
 * table and index and then seeds defaults through a reused INSERT OR IGNORE statement. The upgrade
 * and downgrade methods either add the rows that are missing, copy values across, or drop the
 * table and rebuild it from defaults.
 */
package com.lge.wfcprovider;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

/**
 * Every per-group table has the same shape, an autoincrement _id and a unique name with a value
 * held as TEXT, so numbers and flags are stored as strings such as "0" or "1".
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * SQLiteOpenHelper compares this number with the version stored in the file, and the
     * oldVersion < 3 checks below are tied to it; raising it to 4 sends every existing version 3
     * database through onUpgrade, where those checks are false.
     */
    private static final int DATABASE_VERSION = 3;
    private static final String DATABASE_NAME = "wificallopt.db";

    /**
     * Used only to read the boolean resources that pick the initial canada and tmus values.
     */
    private Context mContext;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    /**
     * SQLiteOpenHelper runs this inside one transaction for a database file that has no version
     * yet, so either all six tables and their defaults are created or none are.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        onCreate_com(db);
        onCreate_att(db);
        onCreate_canada(db);
        onCreate_tmus(db);
        onCreate_telus(db);
        onCreate_vzw(db);
    }

    /**
     * Each per-group method chooses its own policy, so one version step can add rows to one table
     * while another table is dropped and rebuilt from scratch.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade_com(db, oldVersion, newVersion);
        onUpgrade_att(db, oldVersion, newVersion);
        onUpgrade_canada(db, oldVersion, newVersion);
        onUpgrade_tmus(db, oldVersion, newVersion);
        onUpgrade_telus(db, oldVersion, newVersion);
        onUpgrade_vzw(db, oldVersion, newVersion);
    }

    /**
     * Overriding this stops SQLiteOpenHelper's default downgrade behaviour, which throws; each
     * group then decides whether it keeps its table or rebuilds it.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onDowngrade_com(db, oldVersion, newVersion);
        onDowngrade_att(db, oldVersion, newVersion);
        onDowngrade_canada(db, oldVersion, newVersion);
        onDowngrade_tmus(db, oldVersion, newVersion);
        onDowngrade_telus(db, oldVersion, newVersion);
        onDowngrade_vzw(db, oldVersion, newVersion);
    }

    /**
     * Counts the rows in sqlite_master whose type is table and whose tbl_name matches, so a view
     * or an index with that name does not count; for example, a database that has only
     * wfcconfig_com returns true for "wfcconfig_com" and false for "wfcconfig_tmus".
     */
    private boolean doesTableExist(SQLiteDatabase db, String tableName) {
        long count = DatabaseUtils.queryNumEntries(db, "sqlite_master",
                "type=? AND tbl_name=?", new String[]{"table", tableName});
        return (count > 0);
    }

    // COM
    public void onCreate_com(SQLiteDatabase db) {
        // Uses a plain CREATE TABLE and CREATE INDEX, so calling this while wfcconfig_com already
        // exists throws; the upgrade and downgrade paths first check that the table exists or drop
        // it.
        WfcLog.i("");
        db.execSQL("CREATE TABLE wfcconfig_com "
        + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
        + "name TEXT UNIQUE ON CONFLICT REPLACE,"
        + "value TEXT);");
        db.execSQL("CREATE INDEX wfcphoneIndex0 ON wfcconfig_com (name);");
        // Seeding must follow table creation, because the loader's compiled INSERT needs the table
        // to exist.
        loadDefaultSettings_com(db);
    }

    public void onUpgrade_com(SQLiteDatabase db, int oldVersion, int newVersion) {
        WfcLog.i("wificallopt.db, oldversion: " + oldVersion + ", newVersion: " + newVersion);

        // A missing table is built with full defaults, and the early return skips the DB_OPERATOR
        // copy, so in that case DB_OPERATOR stays at its seeded "0".
        if (!doesTableExist(db, "wfcconfig_com")) {
            onCreate_com(db);
            return;
        }
        // For databases from before version 3, the stored WFC_OPERATOR value is carried into a
        // DB_OPERATOR row.
        if (oldVersion < 3) {
            // This is read outside the try block, so a non-numeric WFC_OPERATOR value throws
            // NumberFormatException out of onUpgrade instead of being logged.
            int wfc_operator = getWfcOperatorFromDB(db);
            WfcLog.d("wfc_operator : " + wfc_operator);
            // OR IGNORE at statement level takes precedence over the column's ON CONFLICT REPLACE,
            // so an existing DB_OPERATOR row keeps its value; for example, WFC_OPERATOR "7" with
            // no DB_OPERATOR row inserts DB_OPERATOR "7".
            SQLiteStatement stmt = db.compileStatement(
                    "INSERT OR IGNORE INTO wfcconfig_com(name,value) VALUES(?,?);");
            try {
                DatabaseUtils.bindObjectToProgram(stmt, 1, "DB_OPERATOR");
                DatabaseUtils.bindObjectToProgram(stmt, 2, Integer.toString(wfc_operator));
                stmt.executeInsert();
            } catch (Exception e) {
                WfcLog.e("exception : ", e);
            } finally {
                if (stmt != null) {
                    stmt.close();
                }
            }
        }
    }

    /**
     * Drops the com table and rebuilds it, so all com values return to their defaults after a
     * downgrade.
     */
    public void onDowngrade_com(SQLiteDatabase db, int oldVersion, int newVersion) {
        WfcLog.i("wificallopt.db, oldversion: " + oldVersion + ", newVersion: " + newVersion);
        if (oldVersion != newVersion) {
            WfcLog.d("drop old tables and create new one");
            db.execSQL("DROP TABLE IF EXISTS wfcconfig_com");
            db.execSQL("DROP INDEX IF EXISTS wfcphoneIndex0");
            onCreate_com(db);
        }
    }

    /**
     * One compiled statement is reused: each pair of binds replaces both parameters before
     * executeInsert, and an exception stops the remaining inserts while the rows already written
     * stay in place.
     */
    private void loadDefaultSettings_com(SQLiteDatabase db) {
        WfcLog.i("");
        SQLiteStatement stmt = db.compileStatement(
                "INSERT OR IGNORE INTO wfcconfig_com(name,value) VALUES(?,?);");
        try {
            DatabaseUtils.bindObjectToProgram(stmt, 1, "WFC_OPERATOR");
            DatabaseUtils.bindObjectToProgram(stmt, 2, "0");
            stmt.executeInsert();

            DatabaseUtils.bindObjectToProgram(stmt, 1, "DB_OPERATOR");
            DatabaseUtils.bindObjectToProgram(stmt, 2, "0");
            stmt.executeInsert();

            DatabaseUtils.bindObjectToProgram(stmt, 1, "WFC_SETTINGS_STATUS");
            DatabaseUtils.bindObjectToProgram(stmt, 2, "0");
            stmt.executeInsert();

            DatabaseUtils.bindObjectToProgram(stmt, 1, "WFC_SETTINGS_SUMMARY");
            // WFC_SETTINGS_SUMMARY is seeded as an empty string rather than NULL, so
            // getWfcOperatorFromDB-style TextUtils.isEmpty checks treat both the same.
            DatabaseUtils.bindObjectToProgram(stmt, 2, "");
            stmt.executeInsert();

            DatabaseUtils.bindObjectToProgram(stmt, 1, "WFC_SWITCH");
            DatabaseUtils.bindObjectToProgram(stmt, 2, "0");
            stmt.executeInsert();
        } catch (Exception e) {
            WfcLog.e("exception : ", e);
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    /**
     * Returns the WFC_OPERATOR value as an int and falls back to 0 whenever it is absent, empty or
     * out of range.
     */
    public int getWfcOperatorFromDB(SQLiteDatabase db) {
        final String WFC_OPERATOR_QUERY =
            "SELECT value FROM wfcconfig_com WHERE name = ?";

        String value;
        try {
            value = DatabaseUtils.stringForQuery(db, WFC_OPERATOR_QUERY, new String[]{"WFC_OPERATOR"});
        } catch (SQLiteDoneException e) {
            // stringForQuery throws when no WFC_OPERATOR row exists; that counts as absent.
            value = null;
        }
        // stringForQuery returns the first column of the first row; an absent, empty or null value
        // maps to 0 here before any parsing.
        if (TextUtils.isEmpty(value)) {
            return 0;
        }

        int wfc_op = Integer.parseInt(value);
        WfcLog.d("wfc_op : " + wfc_op);

        // Only 1 to 98 pass this check: "5" gives 5, while "0", "-3" and "99" all give 0.
        if (wfc_op <= 0 || wfc_op >= 99) {
            return 0;
        }

        return wfc_op;
    }

    /**
     * Builds the att table and seeds it; onUpgrade_att also calls this when the table is missing.
     */
    public void onCreate_att(SQLiteDatabase db) {
        WfcLog.i("");
        db.execSQL("CREATE TABLE wfcconfig_att "
        + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
        + "name TEXT UNIQUE ON CONFLICT REPLACE,"
        + "value TEXT);");

        // CREATE INDEX has no IF NOT EXISTS here, so any leftover index named wfcphoneIndex1 is
        // removed first to keep the create from failing.
        db.execSQL("DROP INDEX IF EXISTS wfcphoneIndex1");
        db.execSQL("CREATE INDEX wfcphoneIndex1 ON wfcconfig_att (name);");
        loadDefaultSettings_att(db);
    }

    /**
     * Nothing changes when wfcconfig_att already exists; it is created, then filled from the older
     * wfcphonesettings table, only when it is missing.
     */
    public void onUpgrade_att(SQLiteDatabase db, int oldVersion, int newVersion) {
        WfcLog.i("wificallopt.db, oldversion: " + oldVersion + ", newVersion: " + newVersion);
        if (!doesTableExist(db, "wfcconfig_att")) {
            onCreate_att(db);
            // Must run after onCreate_att, because the migration UPDATE only overwrites rows that
            // already exist, namely the freshly seeded defaults.
            migrate_att(db);
        }
    }

    /**
     * Only logs, so att data always survives a downgrade.
     */
    public void onDowngrade_att(SQLiteDatabase db, int oldVersion, int newVersion) {
        WfcLog.i("wificallopt.db, oldversion: " + oldVersion + ", newVersion: " + newVersion);
    }

    /**
     * Seeds every att key with "0" for counters and flags or "" for tokens and identifiers; OR
     * IGNORE leaves any existing row with the same name unchanged.
     */
    private void loadDefaultSettings_att(SQLiteDatabase db) {
        WfcLog.i("");
        SQLiteStatement stmt = db.compileStatement(
                "INSERT OR IGNORE INTO wfcconfig_att(name,value) VALUES(?,?);");
        try {
            DatabaseUtils.bindObjectToProgram(stmt, 1, "IN_PROGRESS");
            DatabaseUtils.bindObjectToProgram(stmt, 2, "0");
            stmt.executeInsert();

            DatabaseUtils.bindObjectToProgram(stmt, 1, "WFC_ACTIVATION");
            DatabaseUtils.bindObjectToProgram(stmt, 2, "0");
            stmt.executeInsert();

            DatabaseUtils.bindObjectToProgram(stmt, 1, "AKA_TOKEN");
            DatabaseUtils.bindObjectToProgram(stmt, 2, "");
            stmt.executeInsert();

            DatabaseUtils.bindObjectToProgram(stmt, 1, "DEVICE_IMSI");
            DatabaseUtils.bindObjectToProgram(stmt, 2, "");
            stmt.executeInsert();

            DatabaseUtils.bindObjectToProgram(stmt, 1, "SENDER_ID");
            DatabaseUtils.bindObjectToProgram(stmt, 2, "");
            stmt.executeInsert();

            DatabaseUtils.bindObjectToProgram(stmt, 1, "REG_ID");
            DatabaseUtils.bindObjectToProgram(stmt, 2, "");
            stmt.executeInsert();

            DatabaseUtils.bindObjectToProgram(stmt, 1, "AID_EXP");
            DatabaseUtils.bindObjectToProgram(stmt, 2, "");
            stmt.executeInsert();

            DatabaseUtils.bindObjectToProgram(stmt, 1, "AID");
            DatabaseUtils.bindObjectToProgram(stmt, 2, "");
            stmt.executeInsert();

            DatabaseUtils.bindObjectToProgram(stmt, 1, "SES_MSISDN");
            DatabaseUtils.bindObjectToProgram(stmt, 2, "");
            stmt.executeInsert();

            DatabaseUtils.bindObjectToProgram(stmt, 1, "PUSHTOKEN_REGI");
            DatabaseUtils.bindObjectToProgram(stmt, 2, "0");
            stmt.executeInsert();

            DatabaseUtils.bindObjectToProgram(stmt, 1, "WIFI_OFF_CHECKBOX");
            DatabaseUtils.bindObjectToProgram(stmt, 2, "0");
            stmt.executeInsert();

            DatabaseUtils.bindObjectToProgram(stmt, 1, "WFC_ON_NOTI_COUNT");
            DatabaseUtils.bindObjectToProgram(stmt, 2, "0");
            stmt.executeInsert();

            DatabaseUtils.bindObjectToProgram(stmt, 1, "SNT_STATUS");
            DatabaseUtils.bindObjectToProgram(stmt, 2, "0");
            stmt.executeInsert();

            DatabaseUtils.bindObjectToProgram(stmt, 1, "SNT_RECEIVER");
            DatabaseUtils.bindObjectToProgram(stmt, 2, "");
            stmt.executeInsert();

            DatabaseUtils.bindObjectToProgram(stmt, 1, "SNT_TOKEN");
            DatabaseUtils.bindObjectToProgram(stmt, 2, "");
            stmt.executeInsert();

            DatabaseUtils.bindObjectToProgram(stmt, 1, "LAST_ERROR");
            DatabaseUtils.bindObjectToProgram(stmt, 2, "0");
            stmt.executeInsert();

            DatabaseUtils.bindObjectToProgram(stmt, 1, "WFC_RESULT");
            DatabaseUtils.bindObjectToProgram(stmt, 2, "0");
            stmt.executeInsert();

            DatabaseUtils.bindObjectToProgram(stmt, 1, "SEARCH_ITEM");
            DatabaseUtils.bindObjectToProgram(stmt, 2, "");
            stmt.executeInsert();

            DatabaseUtils.bindObjectToProgram(stmt, 1, "WFC_OFF_BY_USER");
            DatabaseUtils.bindObjectToProgram(stmt, 2, "0");
            stmt.executeInsert();

            DatabaseUtils.bindObjectToProgram(stmt, 1, "WFC_ENT_STATUS");
            DatabaseUtils.bindObjectToProgram(stmt, 2, "0");
            stmt.executeInsert();

        } catch (Exception e) {
            WfcLog.e("exception : ", e);
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    private void migrate_att(SQLiteDatabase db) {
        // first read all preference settings from existing table (wfcphonesettings)
        // and migrate to new table (wfcconfig_att).
        // if the item doesn't exist, then replace with the default setting for new table
        // after migrating, drop
        WfcLog.i("");

        // For each att row, the correlated subquery looks up the same name in wfcphonesettings,
        // and IFNULL keeps the seeded default when there is no match or the old value is NULL; for
        // example, an old WFC_ACTIVATION "1" replaces the default "0", while a missing AKA_TOKEN
        // stays "". Names that exist only in the old table are not copied.
        String sql =
                "UPDATE wfcconfig_att"
                + " SET value = IFNULL("
                + "(SELECT value FROM wfcphonesettings WHERE name = wfcconfig_att.name)"
                + ",value);";

        db.execSQL(sql);
        // The old table is dropped only after the copy, so its values have already been read by
        // the UPDATE.
        db.execSQL("DROP TABLE IF EXISTS wfcphonesettings;");
    }

    /**
     * Unlike the other groups, this neither logs nor drops a stale index before creating its own.
     */
    public void onCreate_canada(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE wfcconfig_canada "
        + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
        + "name TEXT UNIQUE ON CONFLICT REPLACE,"
        + "value TEXT);");

        db.execSQL("CREATE INDEX wfcphoneIndex2 ON wfcconfig_canada (name);");
        loadDefaultSettings_canada(db);
    }

    /**
     * Only logs; canada rows keep their values and no keys are added when the version changes.
     */
    public void onUpgrade_canada(SQLiteDatabase db, int oldVersion, int newVersion) {
        WfcLog.i("wificallopt.db, oldversion: " + oldVersion + ", newVersion: " + newVersion);
    }

    public void onDowngrade_canada(SQLiteDatabase db, int oldVersion, int newVersion) {
        WfcLog.i("wificallopt.db, oldversion: " + oldVersion + ", newVersion: " + newVersion);
    }

    /**
     * Both keys are seeded once, when the canada table is created.
     */
    private void loadDefaultSettings_canada(SQLiteDatabase db) {
        SQLiteStatement stmt = db.compileStatement(
                "INSERT OR IGNORE INTO wfcconfig_canada(name,value) VALUES(?,?);");
        try {
            // If this resource lookup throws, the catch below logs the error and neither canada
            // row is inserted.
            boolean enable_canada = mContext.getResources().getBoolean(R.bool.init_wfc_on_canada);
            DatabaseUtils.bindObjectToProgram(stmt, 1, "CELL_ONLY");
            // CELL_ONLY is the inverse of the resource flag: true stores "0" and false stores "1".
            DatabaseUtils.bindObjectToProgram(stmt, 2, Integer.toString(enable_canada ? 0 : 1));
            stmt.executeInsert();

            DatabaseUtils.bindObjectToProgram(stmt, 1, "WFC_FAIL_ERROR24");
            DatabaseUtils.bindObjectToProgram(stmt, 2, "1");
            stmt.executeInsert();
        } catch (Exception e) {
            WfcLog.e("exception : ", e);
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    /**
     * Same table shape as the other groups, indexed on name by wfcphoneIndex3.
     */
    public void onCreate_tmus(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE wfcconfig_tmus "
        + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
        + "name TEXT UNIQUE ON CONFLICT REPLACE,"
        + "value TEXT);");

        db.execSQL("CREATE INDEX wfcphoneIndex3 ON wfcconfig_tmus (name);");
        loadDefaultSettings_tmus(db);
    }

    /**
     * A missing table gets full defaults; an existing table from before version 3 only gains the
     * keys listed below, and because of OR IGNORE any values already stored are kept.
     */
    public void onUpgrade_tmus(SQLiteDatabase db, int oldVersion, int newVersion) {
        WfcLog.i("wificallopt.db, oldversion: " + oldVersion + ", newVersion: " + newVersion);

        if (!doesTableExist(db, "wfcconfig_tmus")) {
            onCreate_tmus(db);
        } else if (oldVersion < 3) {
            SQLiteStatement stmt = db.compileStatement(
                    "INSERT OR IGNORE INTO wfcconfig_tmus(name,value) VALUES(?,?);");

            try {
                WfcLog.d("Set default WFC preference to cellular preferred");
                DatabaseUtils.bindObjectToProgram(stmt, 1, "PREFERRED_OPTION");
                DatabaseUtils.bindObjectToProgram(stmt, 2, Integer.toString(2));
                stmt.executeInsert();

                DatabaseUtils.bindObjectToProgram(stmt, 1, "WFC_OFF_BY_SERVER");
                DatabaseUtils.bindObjectToProgram(stmt, 2, "0");
                stmt.executeInsert();

                DatabaseUtils.bindObjectToProgram(stmt, 1, "IN_PROGRESS");
                DatabaseUtils.bindObjectToProgram(stmt, 2, "0");
                stmt.executeInsert();

                // This path seeds "1" here, while a fresh create seeds "0", so the stored value
                // differs depending on whether the table was upgraded or newly created.
                DatabaseUtils.bindObjectToProgram(stmt, 1, "WFC_UPDATE_PREFERRED_OPTION");
                DatabaseUtils.bindObjectToProgram(stmt, 2, "1");
                stmt.executeInsert();
            } catch (Exception e) {
                WfcLog.e("exception : ", e);
            } finally {
                if (stmt != null) {
                    stmt.close();
                }
            }
        }
    }

    /**
     * Rebuilds the tmus table from defaults, so any tmus values set by the user are lost.
     */
    public void onDowngrade_tmus(SQLiteDatabase db, int oldVersion, int newVersion) {
        WfcLog.i("wificallopt.db, oldversion: " + oldVersion + ", newVersion: " + newVersion);
        if (oldVersion != newVersion) {
            WfcLog.d("drop old tables and create new one");
            db.execSQL("DROP TABLE IF EXISTS wfcconfig_tmus");
            db.execSQL("DROP INDEX IF EXISTS wfcphoneIndex3");
            onCreate_tmus(db);
        }
    }

    /**
     * Mixes resource-driven values with fixed ones; a failure in either resource lookup skips all
     * the inserts that come after it.
     */
    private void loadDefaultSettings_tmus(SQLiteDatabase db) {
        SQLiteStatement stmt = db.compileStatement(
                "INSERT OR IGNORE INTO wfcconfig_tmus(name,value) VALUES(?,?);");
        try {
            // Stores the inverse of init_wfc_on_tmus as CELL_ONLY: true gives "0" and false gives
            // "1".
            boolean enable_tmus = mContext.getResources().getBoolean(R.bool.init_wfc_on_tmus);
            DatabaseUtils.bindObjectToProgram(stmt, 1, "CELL_ONLY");
            DatabaseUtils.bindObjectToProgram(stmt, 2, Integer.toString(enable_tmus ? 0 : 1));
            stmt.executeInsert();

            // CSS_ENABLE follows the resource directly, unlike CELL_ONLY: true gives "1" and false
            // gives "0".
            boolean css_enable = mContext.getResources().getBoolean(R.bool.enable_css);
            DatabaseUtils.bindObjectToProgram(stmt, 1, "CSS_ENABLE");
            DatabaseUtils.bindObjectToProgram(stmt, 2, Integer.toString(css_enable ? 1 : 0));
            stmt.executeInsert();

            WfcLog.d("Set default WFC preference to cellular preferred");
            DatabaseUtils.bindObjectToProgram(stmt, 1, "PREFERRED_OPTION");
            DatabaseUtils.bindObjectToProgram(stmt, 2, Integer.toString(2));
            stmt.executeInsert();

            DatabaseUtils.bindObjectToProgram(stmt, 1, "WFC_OFF_BY_SERVER");
            DatabaseUtils.bindObjectToProgram(stmt, 2, "0");
            stmt.executeInsert();

            DatabaseUtils.bindObjectToProgram(stmt, 1, "IN_PROGRESS");
            DatabaseUtils.bindObjectToProgram(stmt, 2, "0");
            stmt.executeInsert();

            // Seeded as "0" on creation, while the upgrade path in onUpgrade_tmus writes "1" for
            // this key.
            DatabaseUtils.bindObjectToProgram(stmt, 1, "WFC_UPDATE_PREFERRED_OPTION");
            DatabaseUtils.bindObjectToProgram(stmt, 2, "0");
            stmt.executeInsert();
        } catch (Exception e) {
            WfcLog.e("exception : ", e);
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    /**
     * Besides onCreate, this runs after onUpgrade_telus or onDowngrade_telus has dropped the
     * table, so it always starts from an empty schema.
     */
    public void onCreate_telus(SQLiteDatabase db) {
        WfcLog.i("");
        db.execSQL("CREATE TABLE wfcconfig_telus "
        + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
        + "name TEXT UNIQUE ON CONFLICT REPLACE,"
        + "value TEXT);");

        db.execSQL("CREATE INDEX wfcphoneIndex4 ON wfcconfig_telus (name);");
        loadDefaultSettings_telus(db);
    }

    /**
     * Any database older than version 3 has its telus table dropped and rebuilt, so every stored
     * telus value goes back to its default.
     */
    public void onUpgrade_telus(SQLiteDatabase db, int oldVersion, int newVersion) {
        WfcLog.i("wificallopt.db, oldversion: " + oldVersion + ", newVersion: " + newVersion);

        if (oldVersion < 3) {
            WfcLog.d("drop old tables and create new one");
            db.execSQL("DROP TABLE IF EXISTS wfcconfig_telus");
            db.execSQL("DROP INDEX IF EXISTS wfcphoneIndex4");
            onCreate_telus(db);
        }
    }

    /**
     * Uses the same oldVersion < 3 test as the upgrade path, so it rebuilds only when the version
     * being left is below 3.
     */
    public void onDowngrade_telus(SQLiteDatabase db, int oldVersion, int newVersion) {
        WfcLog.i("wificallopt.db, oldversion: " + oldVersion + ", newVersion: " + newVersion);

        if (oldVersion < 3) {
            WfcLog.d("drop old tables and create new one");
            db.execSQL("DROP TABLE IF EXISTS wfcconfig_telus");
            db.execSQL("DROP INDEX IF EXISTS wfcphoneIndex4");
            onCreate_telus(db);
        }
    }

    /**
     * Seeds the telus keys, which share their first ten names with att and then add further token
     * and status entries.
     */
    private void loadDefaultSettings_telus(SQLiteDatabase db) {
        WfcLog.i("");
        SQLiteStatement stmt = db.compileStatement(
                "INSERT OR IGNORE INTO wfcconfig_telus(name,value) VALUES(?,?);");
        try {
            DatabaseUtils.bindObjectToProgram(stmt, 1, "IN_PROGRESS");
            DatabaseUtils.bindObjectToProgram(stmt, 2, "0");
            stmt.executeInsert();

            DatabaseUtils.bindObjectToProgram(stmt, 1, "WFC_ACTIVATION");
            DatabaseUtils.bindObjectToProgram(stmt, 2, "0");
            stmt.executeInsert();

            DatabaseUtils.bindObjectToProgram(stmt, 1, "AKA_TOKEN");
            DatabaseUtils.bindObjectToProgram(stmt, 2, "");
            stmt.executeInsert();

            DatabaseUtils.bindObjectToProgram(stmt, 1, "DEVICE_IMSI");
            DatabaseUtils.bindObjectToProgram(stmt, 2, "");
            stmt.executeInsert();

            DatabaseUtils.bindObjectToProgram(stmt, 1, "SENDER_ID");
            DatabaseUtils.bindObjectToProgram(stmt, 2, "");
            stmt.executeInsert();

            DatabaseUtils.bindObjectToProgram(stmt, 1, "REG_ID");
            DatabaseUtils.bindObjectToProgram(stmt, 2, "");
            stmt.executeInsert();

            DatabaseUtils.bindObjectToProgram(stmt, 1, "AID_EXP");
            DatabaseUtils.bindObjectToProgram(stmt, 2, "");
            stmt.executeInsert();

            DatabaseUtils.bindObjectToProgram(stmt, 1, "AID");
            DatabaseUtils.bindObjectToProgram(stmt, 2, "");
            stmt.executeInsert();

            DatabaseUtils.bindObjectToProgram(stmt, 1, "SES_MSISDN");
            DatabaseUtils.bindObjectToProgram(stmt, 2, "");
            stmt.executeInsert();

            DatabaseUtils.bindObjectToProgram(stmt, 1, "PUSHTOKEN_REGI");
            DatabaseUtils.bindObjectToProgram(stmt, 2, "0");
            stmt.executeInsert();

            // EAP settings
            DatabaseUtils.bindObjectToProgram(stmt, 1, "EAP_CHN_RESPONSE");
            DatabaseUtils.bindObjectToProgram(stmt, 2, "");
            stmt.executeInsert();

            DatabaseUtils.bindObjectToProgram(stmt, 1, "ACCESS_TOKEN");
            DatabaseUtils.bindObjectToProgram(stmt, 2, "");
            stmt.executeInsert();

            DatabaseUtils.bindObjectToProgram(stmt, 1, "WEB_ACCESS_TOKEN");
            DatabaseUtils.bindObjectToProgram(stmt, 2, "");
            stmt.executeInsert();

            // VoWiFi settings
            DatabaseUtils.bindObjectToProgram(stmt, 1, "VOWIFI_STATUS");
            // VOWIFI_STATUS is the only telus key whose default is a non-empty word instead of "0"
            // or "".
            DatabaseUtils.bindObjectToProgram(stmt, 2, "UNKNOWN");
            stmt.executeInsert();

            DatabaseUtils.bindObjectToProgram(stmt, 1, "SERVICE_POLICIES");
            DatabaseUtils.bindObjectToProgram(stmt, 2, "");
            stmt.executeInsert();

            DatabaseUtils.bindObjectToProgram(stmt, 1, "SERVICE_URL");
            DatabaseUtils.bindObjectToProgram(stmt, 2, "");
            stmt.executeInsert();

            DatabaseUtils.bindObjectToProgram(stmt, 1, "FCM_TOKEN");
            DatabaseUtils.bindObjectToProgram(stmt, 2, "");
            stmt.executeInsert();

            DatabaseUtils.bindObjectToProgram(stmt, 1, "WFC_ENT_STATUS");
            DatabaseUtils.bindObjectToProgram(stmt, 2, "0");
            stmt.executeInsert();

        } catch (Exception e) {
            WfcLog.e("exception : ", e);
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    /**
     * Indexed by wfcphoneIndex5; like the other groups, calling this when the table already exists
     * throws.
     */
    public void onCreate_vzw(SQLiteDatabase db) {
        WfcLog.i("");
        db.execSQL("CREATE TABLE wfcconfig_vzw "
        + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
        + "name TEXT UNIQUE ON CONFLICT REPLACE,"
        + "value TEXT);");

        db.execSQL("CREATE INDEX wfcphoneIndex5 ON wfcconfig_vzw (name);");
        loadDefaultSettings_vzw(db);
    }

    /**
     * Databases older than version 3 lose all vzw values, which are reset to the two defaults.
     */
    public void onUpgrade_vzw(SQLiteDatabase db, int oldVersion, int newVersion) {
        WfcLog.i("wificallopt.db, oldversion: " + oldVersion + ", newVersion: " + newVersion);
        if (oldVersion < 3) {
            WfcLog.d("drop old tables and create new one");
            db.execSQL("DROP TABLE IF EXISTS wfcconfig_vzw");
            db.execSQL("DROP INDEX IF EXISTS wfcphoneIndex5");
            onCreate_vzw(db);
        }
    }

    /**
     * Rebuilds the vzw table whenever the two versions differ.
     */
    public void onDowngrade_vzw(SQLiteDatabase db, int oldVersion, int newVersion) {
        WfcLog.i("wificallopt.db, oldversion: " + oldVersion + ", newVersion: " + newVersion);
        if (oldVersion != newVersion) {
            WfcLog.d("drop old tables and create new one");
            db.execSQL("DROP TABLE IF EXISTS wfcconfig_vzw");
            db.execSQL("DROP INDEX IF EXISTS wfcphoneIndex5");
            onCreate_vzw(db);
        }
    }

    /**
     * Seeds only two keys, and OR IGNORE keeps any existing value for either name.
     */
    private void loadDefaultSettings_vzw(SQLiteDatabase db) {
        WfcLog.i("");
        SQLiteStatement stmt = db.compileStatement(
                "INSERT OR IGNORE INTO wfcconfig_vzw(name,value) VALUES(?,?);");
        try {
            DatabaseUtils.bindObjectToProgram(stmt, 1, "OPT_IN_NOTI_DISABLED");
            DatabaseUtils.bindObjectToProgram(stmt, 2, "0");
            stmt.executeInsert();

            // SIM_MDN starts at "-1" instead of an empty string, so code that reads it sees a
            // non-empty value before a real one is stored.
            DatabaseUtils.bindObjectToProgram(stmt, 1, "SIM_MDN");
            DatabaseUtils.bindObjectToProgram(stmt, 2, "-1");
            stmt.executeInsert();
        } catch (Exception e) {
            WfcLog.e("exception : ", e);
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }
}
