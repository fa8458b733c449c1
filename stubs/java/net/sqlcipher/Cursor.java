// Stand-in for SQLCipher's cursor: an android.database.Cursor.
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
