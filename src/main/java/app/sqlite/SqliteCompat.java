/*
 * Fixed-behavior SQLite helpers: execSQL always throws UnsupportedOperationException before
 * touching db, and isEnabled always answers false whatever database is passed.
 */
package app.sqlite;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class SqliteCompat {
	public static void execSQL(@NonNull SupportSQLiteDatabase db, @SuppressLint("ArrayReturn") @Nullable String sql, Object[] bindArgs) {
		throw new UnsupportedOperationException();
	}

	public static boolean isEnabled(SupportSQLiteDatabase database) {
		return false;
	}
}
