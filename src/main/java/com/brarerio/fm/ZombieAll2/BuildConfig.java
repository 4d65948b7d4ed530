package com.brarerio.fm.ZombieAll2;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
