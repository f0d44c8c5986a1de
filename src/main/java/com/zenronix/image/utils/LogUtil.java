package com.zenronix.image.utils;

/**
 * The ad manager's log calls come here and produce no output.
 */
public class LogUtil {

    // Logging is disabled; messages are discarded.
    public static void log(String tag, Object msg) {
    }
}
