/*
 * Marker interface for configuration providers, with no methods.
 */
package ads.client;

public interface ConfigProvider {
}
