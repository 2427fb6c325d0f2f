package net.brimerix.motsmeles;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
