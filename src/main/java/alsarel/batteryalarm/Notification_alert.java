/*
 * Posts the alarm notification with a "Stop" action button. The button sends a broadcast with
 * YES_ACTION, which Notification_Receiver handles by stopping the tone and cancelling id 10
 * through the static manager set here. setnoti therefore has to run before that broadcast arrives.
 */
package alsarel.batteryalarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;

/**
 *
 * Show Notification to tell the user when the battery is reached at desired perc
 * Notifies to stop the alarm.
 * With action button
 */

public class Notification_alert{

    /**
     * Static, so Notification_Receiver can reach it; it is null until setnoti has run once.
     */
    public static NotificationManager nm;
    private Context context;
    public static final String YES_ACTION = "YES_ACTION";

    public Notification_alert(Context context) {
        this.context = context;
    }

    public void setnoti(){

        Notification.Builder notificationBuilder = new Notification.Builder(context);

        // The same icon split as NotificationReceiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setSmallIcon(R.drawable.ic_notification_stopalarm);
        }
        else {
            notificationBuilder.setSmallIcon(R.drawable.alarm_clock);
        }
        notificationBuilder.setContentTitle("Battery Alarm");
        notificationBuilder.setContentText("Tap on Stop Button Or Remove the charger to stop Alarm");
        notificationBuilder.setAutoCancel(true);

        notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        nm=(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent yesReceive = new Intent();
        yesReceive.setAction(YES_ACTION);
        // The intent names only an action, so any receiver registered for YES_ACTION gets it.
        PendingIntent pendingIntentYes = PendingIntent.getBroadcast(context, 12345, yesReceive, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.addAction(0,"Stop",pendingIntentYes);

        // Id 10 is the id Notification_Receiver cancels, so the Stop handling depends on it.
        nm.notify(10,notificationBuilder.getNotification());

    }
}
