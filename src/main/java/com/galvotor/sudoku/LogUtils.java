/*
 * Writes warning-level log lines under the "doodle" or "purchase" tag, only while
 * BuildConfig.LOG_DEBUG is true.
 */
package com.galvotor.sudoku;

import android.util.Log;

public class LogUtils {
    public static void out(String out) {
        if (BuildConfig.LOG_DEBUG) {
            Log.w("doodle", out);
        }
    }

    public static void purchase(String out) {
        if (BuildConfig.LOG_DEBUG) {
            Log.w("purchase", out);
        }
    }
}
