package com.zalvivan.eventmanager.supportlibrary.util.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

import com.zalvivan.eventmanager.supportlibrary.bc.PreferencesConnector;

/**
 * Sets and cancels the reminder of an event: AlarmReceiver shows its notification the chosen lead
 * time (PreferencesConnector.getFavoritesNotificationTime) before the event starts.
 */
public class AlarmHelper {

    /** Lead times in minutes, in the order of the settings' choices (R.array.spinnerFavorites). */
    private static final int[] LEAD_MINUTES = { 15, 30, 60, 120, 1440 };

    static final String EXTRA_TEXT = "text";
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_TICKER = "ticker";
    static final String EXTRA_ID = "id";

    /** Replaces the reminder of event id; a lead time already past shows it at once. */
    public void setAlarm(String text, String title, String ticker, int id, long whenMillis, Context context) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra(EXTRA_TEXT, text);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_TICKER, ticker);
        intent.putExtra(EXTRA_ID, id);
        // The stored setting is an index into LEAD_MINUTES; e.g. 2 gives 60 minutes, so an event
        // starting 18:00 alerts at 17:00. An index out of range throws.
        long lead = LEAD_MINUTES[PreferencesConnector.getInstance().getFavoritesNotificationTime()] * DateUtils.MINUTE_IN_MILLIS;
        getAlarmManager(context).set(AlarmManager.RTC_WAKEUP, whenMillis - lead, getPendingIntent(context, intent, id));
    }

    /** Cancels the reminder of event id; the texts are not needed. */
    public void stopAlarm(String text, String title, String ticker, int id, Context context) {
        // Alarms match on the intent's target and request code, not its extras, so a bare intent
        // cancels the one setAlarm made.
        getAlarmManager(context).cancel(getPendingIntent(context, new Intent(context, AlarmReceiver.class), id));
    }

    private AlarmManager getAlarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private PendingIntent getPendingIntent(Context context, Intent intent, int id) {
        // The event id is the request code, so each event has its own PendingIntent;
        // FLAG_UPDATE_CURRENT writes the new texts into an existing one.
        return PendingIntent.getBroadcast(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
