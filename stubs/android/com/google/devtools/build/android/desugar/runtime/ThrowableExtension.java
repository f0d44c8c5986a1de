package com.google.devtools.build.android.desugar.runtime;

/**
 * Stand-in for desugar's runtime ThrowableExtension (not served here): prints the stack trace.
 */
public final class ThrowableExtension {
    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
