/*
 * Gives each test a fresh app and shared helpers. launch builds MainActivity, and send delivers a
 * broadcast and then drains the main looper. The remaining helpers read back notifications, top
 * icons and SharedPreferences. Tests save preferences first, then launch, send and assert.
 */
package alsarel.batteryalarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.robolectric.Shadows.shadowOf;

/** Shared ground of the tests: the app's static players and states reset, and the host's decoder. */
abstract class AppTest {
    /**
     * The Robolectric application; broadcasts and system services go through it.
     */
    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void resetApp() {
        // The host's audio decoder: every tone the app asks for plays for a second.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // These are static fields, so each test sets them to known values: no theft player, idle
        // level and preview players, and the theft alarm off.
        MainActivity.alarmtone = null;
        MainActivity.tonebyuser = new MediaPlayer();
        MainActivity.theftAlarmState = "Alarm Off";
        alert_dialog.testmedia = new MediaPlayer();
    }

    MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Battery broadcast as Android sends it, with a good Li-ion battery at 31.5°C and 4.213 V. */
    static Intent battery(int level, int plugged, int status) {
        // A scale of 100 makes the level the percentage the app shows; 4213 mV appears rounded as
        // "4.2 V".
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_PRESENT, true)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 315)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4213);
    }

    /**
     * Delivery goes through the main looper, so idle runs the receivers before the caller asserts.
     */
    void send(Intent intent) {
        context.sendBroadcast(intent);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Dialog buttons hand their clicks to the main looper. */
    static void press(View button) {
        button.performClick();
        idle();
    }

    /**
     * Returns null when no notification with this id is showing, which the tests use to detect a
     * cancel.
     */
    Notification notification(int id) {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    /**
     * Index 1 of the compound drawables is the top one; the result is the resource id it was built
     * from.
     */
    static int topIcon(TextView view) {
        return shadowOf(view.getCompoundDrawables()[1]).getCreatedFromResId();
    }

    SharedPreferences preferences(String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    void savePreference(String file, String key, String value) {
        // commit writes synchronously, so the value is stored before the next launch reads it.
        preferences(file).edit().putString(key, value).commit();
    }
}
