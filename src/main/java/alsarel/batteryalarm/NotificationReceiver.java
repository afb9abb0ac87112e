/*
 * Reacts to the charger being plugged in, reading two switches that Settings writes to the
 * "shared" preferences file. If the notify switch is on, it posts a notification that opens
 * MainActivity and plays a bundled sound. If the autostart switch is on, it opens MainActivity
 * directly. The two checks are independent, so with both on the user gets the notification and the
 * activity together.
 */
package alsarel.batteryalarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.NotificationCompat;

/**
 * BroadCast receiver that will receive action regarding charger connection
 * Is invoked in two cases Start app automatically or Notify user to start app*/
public class NotificationReceiver extends BroadcastReceiver {
    /**
     * Id 3 differs from the id 10 used by Notification_alert, so this notification never replaces
     * the alarm notification.
     */
    int notiId = 3;

    String action;

    /**
     * Both fields open the same "shared" file; the defaults below (notify false, autostart true)
     * match the ones Settings uses, so the switches show what this receiver does before anything
     * is saved.
     */
    SharedPreferences shareAutostart;
    SharedPreferences shareNotify;
    Boolean autostartOn;
    Boolean notifyOn;

    @Override
    public void onReceive(Context context, Intent intent) {


        shareAutostart=context.getSharedPreferences("shared",Context.MODE_PRIVATE); //share preference for autostart and notification settings
        shareNotify=context.getSharedPreferences("shared",Context.MODE_PRIVATE);

        notifyOn=shareNotify.getBoolean("notifykey",false);
        autostartOn=shareAutostart.getBoolean("autostartkey",true);

        action=intent.getAction();
        // Any other action skips both branches, so nothing is shown or started.
        if (action.equals(Intent.ACTION_POWER_CONNECTED) && notifyOn) {

            NotificationManager notificationManager;
            notificationManager=(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);

            Intent mainIntent=new Intent(context,MainActivity.class);
            // FLAG_UPDATE_CURRENT with request code 0 reuses one pending intent across repeated
            // plug-ins.
            PendingIntent contentIntent=PendingIntent.getActivity(context,0,mainIntent,PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(contentIntent);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mBuilder.setSmallIcon(R.drawable.ic_notification);
            }
            else {
                mBuilder.setSmallIcon(R.drawable.alarm_clock);
            }

            mBuilder.setContentTitle("Battery Alarm");
            mBuilder.setContentText("Click to open the app and alarm will set automatically");
            mBuilder.setTicker("Save your battery life by unplug it at correct time ");
            mBuilder.setAutoCancel(true);

            // The URI is built from the package name and a raw resource id, so the sound comes
            // from inside the app.
            Uri ringtoneUri=Uri.parse("android.resource://"+context.getPackageName()+"/"+R.raw.low1);
            mBuilder.setSound(ringtoneUri);
            mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);

            notificationManager.notify(notiId,mBuilder.build());
        }

        // This does not depend on the notify branch above.
        if (action.equals(Intent.ACTION_POWER_CONNECTED) && autostartOn) {
            try {
                Intent i = new Intent(context,MainActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);           // a receiver context has no task of its own
                context.startActivity(i);           //if setting is on then start the activity
            } catch (Exception e) {
                // A failed start is only logged, and the receiver returns normally.
                e.printStackTrace();

            }


        }
    }
}
