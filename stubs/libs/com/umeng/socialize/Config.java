// Stand-in for the Umeng share SDK's Config: its debug switch; nothing reads it here.
package com.umeng.socialize;

public final class Config {
    public static boolean DEBUG;

    private Config() {
    }
}
