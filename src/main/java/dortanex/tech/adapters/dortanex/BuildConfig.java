package dortanex.tech.adapters.dortanex;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String LIBRARY_PACKAGE_NAME = "dortanex.tech.adapters.dortanex";
    public static final String BUILD_TYPE = "release";
    public static final String BUILD_VERSION = "1.5.5";
}
