// Stand-in for mobile-ffmpeg's com.arthenica.mobileffmpeg.FFmpeg (native library, not served by any registry):
// hands the same arguments to the machine's ffmpeg binary, which does the real encode.
package com.arthenica.mobileffmpeg;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {
    public static final int RETURN_CODE_SUCCESS = 0;
    public static final int RETURN_CODE_CANCEL = 255;

    /** Runs ffmpeg with the given arguments and waits; returns its exit code (0 = success). */
    public static int execute(String... arguments) {
        List<String> command = new ArrayList<>();
        command.add(System.getProperty("ffmpeg.binary", "ffmpeg"));
        command.add("-nostdin");
        command.add("-loglevel");
        command.add(Config.getLogLevel().getFfmpegName());
        command.addAll(Arrays.asList(arguments));
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            StringBuilder log = new StringBuilder();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = process.getInputStream().read(buffer)) > 0) {
                log.append(new String(buffer, 0, n));
            }
            int rc = process.waitFor();
            Config.lastCommandOutput = log.toString();
            return rc;
        } catch (IOException e) {
            Config.lastCommandOutput = String.valueOf(e);
            return 1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return RETURN_CODE_CANCEL;
        }
    }
}
