// Stand-in for the Play licensing library's Policy: the reasons a check gives.
package com.google.android.vending.licensing;

public interface Policy {
	public static final int NOT_LICENSED = 1;
	public static final int RETRY = 2;
}
