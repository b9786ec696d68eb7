/*
 * Holds the notification channel id used when announcing saved images.
 */
package app.share;

public class ChannelConfig {
    public static String channelId = "3216549870";
}
