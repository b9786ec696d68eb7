/*
 * Empty package-private class, taken as a parameter by EmptyConfigProvider's constructor.
 */
package ads.client;

final class ConfigToken {
}
