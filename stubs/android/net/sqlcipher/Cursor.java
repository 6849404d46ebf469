// Stand-in for SQLCipher's net.sqlcipher.Cursor, whose native libraries are built for Android only.
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
