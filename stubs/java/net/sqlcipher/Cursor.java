package net.sqlcipher;

/**
 * Stand-in for SQLCipher's net.sqlcipher.Cursor (its native library can't load on a JVM):
 * the cursors that the stand-in SQLiteDatabase hands back are Android's, behind this type.
 */
public interface Cursor extends android.database.Cursor {
}
