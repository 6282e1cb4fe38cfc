/*
 * Stand-in for SQLCipher for Android's SQLiteDatabase, whose native library is built for Android
 * only and can't load on the JVM. It hands each statement on to a platform SQLiteDatabase (real
 * SQLite under Robolectric) and does no encryption: the password is ignored.
 */
package net.sqlcipher.database;

public class SQLiteDatabase {

    private final android.database.sqlite.SQLiteDatabase database;

    private SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
        this.database = database;
    }

    public static SQLiteDatabase openOrCreateDatabase(String path, String password, CursorFactory factory) {
        return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(path, null));
    }

    public void execSQL(String sql) {
        database.execSQL(sql);
    }

    public interface CursorFactory {
    }
}
