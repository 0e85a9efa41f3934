package net.sqlcipher;

import android.database.CursorWrapper;

/**
 * Part of the SQLCipher stand-in: wraps an android.database.sqlite cursor as a net.sqlcipher.Cursor.
 */
public class CipherCursor extends CursorWrapper implements Cursor {
	public CipherCursor(android.database.Cursor cursor) {
		super(cursor);
	}
}
