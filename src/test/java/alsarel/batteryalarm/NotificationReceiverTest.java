/*
 * Checks how the app reacts when a charger is connected, as set by two booleans in the shared
 * preferences file: notifykey posts notification 3, and autostartkey opens MainActivity.
 */
package alsarel.batteryalarm;

import android.app.Notification;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest extends AppTest {

    private void saveSetting(String key, boolean value) {
        preferences("shared").edit().putBoolean(key, value).commit();
    }

    private Intent startedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void chargerConnectedNotifiesWithTheAppsSoundAndOpensTheApp() {
        saveSetting("notifykey", true);
        // The notification plays low1 from the app's raw resources and opens MainActivity when
        // tapped.
        send(new Intent(Intent.ACTION_POWER_CONNECTED));

        Notification notification = notification(3);
        assertEquals(Uri.parse("android.resource://alsarel.batteryalarm/" + R.raw.low1), notification.sound);
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        Intent opened = startedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // The start comes from outside an activity, so it needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void notifyOffPostsNothingAndAutostartOffOpensNothing() {
        // With nothing saved, notifying is off and opening the app is on.
        send(new Intent(Intent.ACTION_POWER_CONNECTED));
        assertNull(notification(3));
        assertEquals(MainActivity.class.getName(), startedActivity().getComponent().getClassName());

        saveSetting("autostartkey", false);
        send(new Intent(Intent.ACTION_POWER_CONNECTED));
        // The earlier start was already taken by startedActivity, so null means this broadcast
        // started nothing.
        assertNull(startedActivity());
    }
}
