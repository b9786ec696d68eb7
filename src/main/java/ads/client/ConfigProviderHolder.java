/*
 * Keeps one process-wide volatile ConfigProvider, which starts as an EmptyConfigProvider created
 * during class initialization.
 */
package ads.client;

public final class ConfigProviderHolder {

    private static final ConfigProvider defaultProvider;
    private static volatile ConfigProvider provider;

    static {
        defaultProvider = new EmptyConfigProvider(null);
        provider = defaultProvider;
    }

    public static ConfigProvider getProvider() {
        return provider;
    }
}
