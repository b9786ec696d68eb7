/*
 * Holds one process-wide FlagReader in an AtomicReference. It stays null until setReader is
 * called, and getReader then returns the most recent value set.
 */
package ads.client;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class FlagReaderHolder {

    private static final AtomicReference<FlagReader> reader = new AtomicReference<>();

    static {
        new AtomicBoolean();
    }

    static FlagReader getReader() {
        return reader.get();
    }

    public static void setReader(FlagReader r) {
        reader.set(r);
    }
}
