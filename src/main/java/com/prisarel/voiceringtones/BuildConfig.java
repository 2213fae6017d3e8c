package com.prisarel.voiceringtones;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
