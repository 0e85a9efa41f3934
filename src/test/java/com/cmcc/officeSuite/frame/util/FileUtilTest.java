/*
 * Opens an SQLCipher database with a DEPARTMENT table in the Robolectric app and writes SQL text
 * as the single entry of a temporary zip. FileUtil.unzipFile extracts it, and the extracted path
 * is handed to applySQLs or updateSql. applySQLs returns the number of statements it ran, skipping
 * blank lines. updateSql returns -1 and leaves the table untouched when any statement fails.
 */
package com.cmcc.officeSuite.frame.util;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Company data import: the server's zip holds SQL statements, one a line, applied in one transaction.
 */
@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {

    /**
     * The table is created in onCreate on the first open at version 1, and the database is opened
     * with the passphrase "key".
     */
    private static SQLiteDatabase openDb() {
        return new SQLiteOpenHelper(RuntimeEnvironment.getApplication(), "import.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE DEPARTMENT(DEPARTMENT_NO TEXT PRIMARY KEY, DEPARTMENT_NAME TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase("key");
    }

    /**
     * Writes exactly one entry, data.sql, holding the given text as UTF-8.
     */
    private static File zip(String sql) throws Exception {
        File zip = File.createTempFile("company", ".zip");
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip));
        zos.putNextEntry(new ZipEntry("data.sql"));
        zos.write(sql.getBytes("UTF-8"));
        zos.close();
        return zip;
    }

    /**
     * Counts DEPARTMENT rows with count(*) and closes the cursor before returning.
     */
    private static int departments(SQLiteDatabase db) {
        Cursor c = db.rawQuery("select count(*) from DEPARTMENT", null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    @Test
    public void downloadedZipIsUnpackedAndItsStatementsApplied() throws Exception {
        SQLiteDatabase db = openDb();
        // The blank line between the two inserts is not counted: the result is 2.
        File sql = FileUtil.unzipFile(zip("insert into DEPARTMENT values('001','总部');\n\n"
                + "insert into DEPARTMENT values('001001','办公室');\n").getPath());
        assertEquals(2, FileUtil.applySQLs(db, sql.getPath()));
        Cursor c = db.rawQuery("select DEPARTMENT_NAME from DEPARTMENT where DEPARTMENT_NO=?", new String[] {"001001"});
        c.moveToFirst();
        assertEquals("办公室", c.getString(0));
        c.close();
        db.close();
    }

    @Test
    public void updateWithABadStatementAppliesNothingAndReportsMinusOne() throws Exception {
        SQLiteDatabase db = openDb();
        // The first statement is valid, the second targets a table that does not exist.
        File sql = FileUtil.unzipFile(zip("insert into DEPARTMENT values('002','市场部');\n"
                + "insert into NO_SUCH_TABLE values(1);\n").getPath());
        assertEquals(-1, FileUtil.updateSql(db, sql.getPath(), RuntimeEnvironment.getApplication()));
        // Zero rows: the valid first insert was undone as well, so the statements share one
        // transaction.
        assertEquals(0, departments(db));
        db.close();
    }
}
