package cn.ralvefen.commonlibrary.utils;

import android.util.Log;

/**
 * Log output of the app under one tag.
 */
public class LogPlus {
    private static final String TAG = "LogPlus";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
