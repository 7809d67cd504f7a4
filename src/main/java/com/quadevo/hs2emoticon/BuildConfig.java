package com.quadevo.hs2emoticon;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
