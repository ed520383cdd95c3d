// Stand-in for the Umeng share SDK's QueuedWork: its thread-pool switch; nothing reads it here.
package com.umeng.socialize.common;

public final class QueuedWork {
    public static boolean isUseThreadPool = true;

    private QueuedWork() {
    }
}
