package alsarel.batteryalarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Notification_Receiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        // Sent by the Stop button on the alert notification.
        if(Notification_alert.YES_ACTION.equals(intent.getAction())){
            if (MainActivity.tonebyuser!=null &&MainActivity.tonebyuser.isPlaying()) {    // for stopping the alams sound
                MainActivity.tonebyuser.stop();
                // Id 10 is the id Notification_alert posts with. nm is only assigned in setnoti,
                // so the alert must have been shown first.
                Notification_alert.nm.cancel(10);  //cancel this notification
            }
            if(MainActivity.alarmtone!=null && MainActivity.alarmtone.isPlaying()){
                MainActivity.alarmtone.pause();
                Notification_alert.nm.cancel(10);  //cancel this notification
            }

        }

    }
}
