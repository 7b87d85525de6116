// A small working replacement for the modified ASocket library (com.king.asocket), which is not served: only what connector/socket/WGSocket calls.
package com.king.asocket.util;

import android.util.Log;

/** The library's log switch; the sockets log their errors through it while it is on. */
public final class LogUtils {

    private static volatile boolean showLog = true;

    private LogUtils() { }

    public static void setShowLog(boolean show) {
        showLog = show;
    }

    public static void w(String msg, Throwable t) {
        if (showLog) Log.w("ASocket", msg, t);
    }
}
