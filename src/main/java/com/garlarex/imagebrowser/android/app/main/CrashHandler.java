/*
 * Logs any exception that a thread does not catch, together with the thread, through
 * ImageApplication's logger.
 */
package com.garlarex.imagebrowser.android.app.main;

final class CrashHandler
    implements java.lang.Thread.UncaughtExceptionHandler
{

    CrashHandler()
    {
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable)
    {
        ImageApplication.log.error("UncaughtException: " + thread, throwable);
    }
}
