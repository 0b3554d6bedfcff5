package com.zalbezo.ylzd;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.zalbezo.ylzd";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "xm_eyou_http_me";
    public static final int VERSION_CODE = 29;
    public static final String VERSION_NAME = "19.3.9";
}
