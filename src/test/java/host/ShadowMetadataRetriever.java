/*
 * Makes a Robolectric MediaMetadataRetriever report a video's width and height by running ffprobe
 * on the path given to setDataSource(String). Other keys, and retrievers with no such path, fall
 * through to ShadowMediaMetadataRetriever.
 */
package host;

import android.media.MediaMetadataRetriever;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.IOException;

/** The device's MediaMetadataRetriever for a file: its video width and height as Debian's ffprobe reads them. */
@Implements(MediaMetadataRetriever.class)
public class ShadowMetadataRetriever extends ShadowMediaMetadataRetriever {
    private String path;

    @Implementation
    @Override
    protected void setDataSource(String path) {
        this.path = path;
        super.setDataSource(path);
    }

    @Implementation
    @Override
    protected String extractMetadata(int key) {
        String entry = key == MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH ? "width"
                : key == MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT ? "height" : null;
        // path stays null when the source was set through another overload, so no file is probed.
        if (entry == null || path == null) {
            return super.extractMetadata(key);
        }
        try {
            // Reads only the first video stream and prints a bare value such as 1920, with no key
            // or header.
            Process ffprobe = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0",
                    "-show_entries", "stream=" + entry, "-of", "csv=p=0", path).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String value = new String(ffprobe.getInputStream().readAllBytes()).trim();
            // A nonzero exit or empty output, as for a file with no video stream, gives null.
            return ffprobe.waitFor() == 0 && !value.isEmpty() ? value : null;
        } catch (IOException | InterruptedException e) {
            return null;
        }
    }
}
