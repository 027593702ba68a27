package com.welnerix.biecaibaikuai.baidu;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
