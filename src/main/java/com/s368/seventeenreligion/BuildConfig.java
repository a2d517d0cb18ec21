package com.s368.seventeenreligion;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
