/*
 * Opens wificallopt.db the way the app does, under Robolectric as the Android host, and prints
 * what it holds. Run: mvn -q test -Dtest=DatabaseHelperExample [-Dwfc.db=FILE]
 */
package com.lge.wfcprovider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperExample {

    @Test
    public void openAndPrint() throws Exception {
        // The Robolectric application supplies the database path that DatabaseHelper uses.
        Context context = RuntimeEnvironment.getApplication();
        String existing = System.getProperty("wfc.db");
        // When -Dwfc.db names an existing file, it is copied over the app's database, so the
        // helper opens that file instead of creating a new one. A missing or wrong path is
        // ignored.
        if (existing != null && new File(existing).isFile()) {
            File target = context.getDatabasePath("wificallopt.db");
            // The databases directory may not exist yet in a fresh Robolectric sandbox, and
            // Files.copy needs it.
            target.getParentFile().mkdirs();
            Files.copy(new File(existing).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }

        DatabaseHelper helper = new DatabaseHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        System.out.println("version " + db.getVersion());
        // In LIKE an unescaped "_" matches any character. ESCAPE '\' with "\_" matches only a real
        // underscore, so wfcconfigX is left out. Ordering by rowid lists the tables in the order
        // they were created.
        try (Cursor tables = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'"
                + " AND name LIKE 'wfcconfig\\_%' ESCAPE '\\' ORDER BY rowid", null)) {
            while (tables.moveToNext()) {
                System.out.println(tables.getString(0) + ":");
                // The table name comes from sqlite_master, so concatenating it always names a
                // table that exists.
                try (Cursor rows = db.rawQuery("SELECT name, value FROM " + tables.getString(0), null)) {
                    while (rows.moveToNext()) {
                        System.out.println("  " + rows.getString(0) + "=" + rows.getString(1));
                    }
                }
            }
        }
        System.out.println("getWfcOperatorFromDB: " + helper.getWfcOperatorFromDB(db));
        helper.close();
    }
}
