// Stand-in for mobile-ffmpeg's com.arthenica.mobileffmpeg.Level (not served): the ffmpeg log levels.
package com.arthenica.mobileffmpeg;

public enum Level {
    AV_LOG_QUIET("quiet"),
    AV_LOG_PANIC("panic"),
    AV_LOG_FATAL("fatal"),
    AV_LOG_ERROR("error"),
    AV_LOG_WARNING("warning"),
    AV_LOG_INFO("info"),
    AV_LOG_VERBOSE("verbose"),
    AV_LOG_DEBUG("debug"),
    AV_LOG_TRACE("trace");

    /**
     * Unlike the library's numeric levels, holds ffmpeg's names.
     */
    private final String ffmpegName;

    Level(String ffmpegName) {
        this.ffmpegName = ffmpegName;
    }

    String getFfmpegName() {
        return ffmpegName;
    }
}
