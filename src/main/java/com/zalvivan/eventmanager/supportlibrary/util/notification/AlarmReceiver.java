/*
 * Turns an alarm set by AlarmHelper into a notification. The title, text and ticker come from the
 * intent's extras, and the event id from the same intent becomes the notification id.
 */
package com.zalvivan.eventmanager.supportlibrary.util.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zalvivan.eventmanager.supportlibrary.Config;

/**
 * Shows the reminder notification of an event when AlarmHelper's alarm goes off.
 */
public class AlarmReceiver extends BroadcastReceiver {

    private static final String CHANNEL = "reminders";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // From Android O on, a notification must name a channel, so the channel is created before
        // the builder uses it; creating it again on each alarm does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, context.getString(Config.APP_NAME),
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(Config.APP_ICON)
                .setContentTitle(intent.getStringExtra(AlarmHelper.EXTRA_TITLE))
                .setContentText(intent.getStringExtra(AlarmHelper.EXTRA_TEXT))
                .setTicker(intent.getStringExtra(AlarmHelper.EXTRA_TICKER))
                .setAutoCancel(true);
        // With the event id as notification id, a later reminder for the same event replaces the
        // one shown; a missing id gives 0.
        manager.notify(intent.getIntExtra(AlarmHelper.EXTRA_ID, 0), builder.build());
    }
}
