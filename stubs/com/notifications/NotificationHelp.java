/* Stand-in for the maker's Java-line notifications library (com.notifications.NotificationHelp):
 * registers the default channel and the app's channels with the NotificationManager and posts
 * notifications that open the given intent. */
package com.notifications;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.List;

public class NotificationHelp {
    public static final String TAG = "NotificationHelp";

    public static final String channelIdDefault = "default_channel";
    public static final String NOTIFICATION_GROUP = "com.notifications.GROUP";
    public static final int NOTIFICATION_ID_DEFAULT = 1001;

    private static final String CHANNEL_NAME_DEFAULT = "General";

    private static NotificationHelp instance;

    private final List<NotificationChannel> channels = new ArrayList<>();
    private Context context;
    private int smallIcon;
    private boolean debug;
    private int nextId = NOTIFICATION_ID_DEFAULT + 1;

    public static synchronized NotificationHelp getInstance() {
        if (instance == null) {
            instance = new NotificationHelp();
        }
        return instance;
    }

    /** Kept until init; registered at once when init has run. */
    public void addNotificationChannel(NotificationChannel channel) {
        channels.add(channel);
        if (context != null) {
            register(channel.id, channel.name);
        }
    }

    public void init(Context context, int smallIcon, boolean debug) {
        this.context = context.getApplicationContext();
        this.smallIcon = smallIcon;
        this.debug = debug;
        register(channelIdDefault, CHANNEL_NAME_DEFAULT);
        for (NotificationChannel channel : channels) {
            register(channel.id, channel.name);
        }
    }

    private void register(String id, String name) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.createNotificationChannel(
                    new android.app.NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT));
            if (debug) {
                Log.d(TAG, "channel registered: " + id);
            }
        }
    }

    /** Posts a notification on the channel; tapping it starts the intent's activity. */
    public void createNotification(String title, String text, Intent intent, String channelId) {
        if (context == null) {
            Log.w(TAG, "createNotification before init: " + title);
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        int id;
        synchronized (this) {
            id = nextId++;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(smallIcon)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setGroup(NOTIFICATION_GROUP)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        manager.notify(id, builder.build());
    }
}
