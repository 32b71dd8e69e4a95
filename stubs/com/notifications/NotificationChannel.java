/* Stand-in for the maker's Java-line notifications library (com.notifications.NotificationChannel):
 * a channel the app asks NotificationHelp to register. The first argument is the name shown in the
 * system settings, the second the id notifications are posted to (the app registers
 * ("CHANNEL_NOTIFIY_NEW_FILE", CHANNEL_NOTIFIY_NEW_FILE) and posts to CHANNEL_NOTIFIY_NEW_FILE). */
package com.notifications;

public class NotificationChannel {
    public final String name;
    public final String id;

    public NotificationChannel(String name, String id) {
        this.name = name;
        this.id = id;
    }
}
