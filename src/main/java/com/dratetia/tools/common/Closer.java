package com.dratetia.tools.common;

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
}
