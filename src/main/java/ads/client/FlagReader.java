/*
 * Reads flag values by key as long, string, double or boolean, each call taking a default value
 * from the caller.
 */
package ads.client;

public interface FlagReader {

    Long getLong(String key, long defaultValue);

    String getString(String key, String defaultValue);

    Double getDouble(String key, double defaultValue);

    Boolean getBoolean(String key, boolean defaultValue);
}
