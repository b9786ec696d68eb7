// Stand-in for mobile-ffmpeg's com.arthenica.mobileffmpeg.Config (not served): keeps the log level the app sets,
// which the FFmpeg stand-in passes to the machine's ffmpeg.
package com.arthenica.mobileffmpeg;

public class Config {
    private static Level logLevel = Level.AV_LOG_INFO;
    static String lastCommandOutput = "";

    public static void setLogLevel(Level level) {
        if (level != null) {
            logLevel = level;
        }
    }

    public static Level getLogLevel() {
        return logLevel;
    }

    public static String getLastCommandOutput() {
        return lastCommandOutput;
    }
}
