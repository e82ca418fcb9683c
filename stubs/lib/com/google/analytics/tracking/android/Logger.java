// Stand-in for Google Analytics v3's Logger: keeps the level; the stand-in logs nothing.
package com.google.analytics.tracking.android;

public class Logger {

    private LogLevel logLevel = LogLevel.WARNING;

    public void setLogLevel(LogLevel level) {
        logLevel = level;
    }

    public LogLevel getLogLevel() {
        return logLevel;
    }

    public enum LogLevel { VERBOSE, INFO, WARNING, ERROR }
}
