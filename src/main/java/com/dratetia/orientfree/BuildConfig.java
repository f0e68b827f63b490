package com.dratetia.orientfree;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
