// Stand-in for the SDK's flag definition (zzaax): a key with its default, read through FlagReaderHolder (Google Mobile Ads SDK internals, renamed in this app; the SDK version it used is not served).
package ads.client;

public final class Flag<T> {
    private final String key;
    private final T defaultValue;

    private Flag(String key, T defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public static Flag<Boolean> of(String key, boolean defaultValue) {
        return new Flag<>(key, defaultValue);
    }

    public String getKey() {
        return key;
    }

    @SuppressWarnings("unchecked")
    public T get() {
        FlagReader reader = FlagReaderHolder.getReader();
        if (reader == null || !(defaultValue instanceof Boolean)) {
            return defaultValue;
        }
        return (T) reader.getBoolean(key, (Boolean) defaultValue);
    }
}
