package com.obvalin.cmccuc;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
