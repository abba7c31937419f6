package net.quanotec.app.jdguanjiaEngineer;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
