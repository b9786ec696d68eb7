/*
 * ConfigProvider with no state; its constructor ignores the token argument.
 */
package ads.client;

final class EmptyConfigProvider implements ConfigProvider {

    EmptyConfigProvider(ConfigToken token) {}
}
