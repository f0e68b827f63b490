package com.dratetia.tools.common;

import android.database.Cursor;

import java.io.Closeable;

/**
 * Closes from finally blocks: a null argument is ignored and a failure to close is swallowed.
 */
public class Closer {
	public static void close(Closeable closeable) {
		if(closeable == null) return;
		try {
			closeable.close();
		} catch(Exception e) {}
	}

	/**
	 * Cursor is Closeable only from API 16.
	 */
	public static void close(Cursor cursor) {
		if(cursor == null) return;
		try {
			cursor.close();
		} catch(Exception e) {}
	}
}
