/*
 * Holds the handler that was installed before the crash hook, so that UncaughtCrashHandler can
 * chain to it.
 */
package ai.advance.event;

/**
 * A crash hook; previousHandler is the handler that was in place before the hook was installed.
 */
public abstract class CrashHook {
    public static volatile Thread.UncaughtExceptionHandler previousHandler;
}
