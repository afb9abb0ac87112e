/*
 * Drives the two alarms of MainActivity through battery broadcasts and checks their players,
 * notification 10 and buttons. The level alarm rings at the saved percentage on AC or USB while
 * the main alarm is on. The theft alarm is armed with BtnTheft and rings when the charger is
 * pulled. Each stops when the charger state changes back, and the notification's Stop action
 * silences it.
 */
package alsarel.batteryalarm;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import static android.os.BatteryManager.BATTERY_PLUGGED_AC;
import static android.os.BatteryManager.BATTERY_PLUGGED_USB;
import static android.os.BatteryManager.BATTERY_PLUGGED_WIRELESS;
import static android.os.BatteryManager.BATTERY_STATUS_CHARGING;
import static android.os.BatteryManager.BATTERY_STATUS_DISCHARGING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest extends AppTest {

    /**
     * The charger is reported in before the click, so the later unplugged broadcasts are a change
     * from a plugged state.
     */
    private MainActivity launchWithTheftAlarmOn() {
        MainActivity activity = launch();
        send(battery(50, BATTERY_PLUGGED_AC, BATTERY_STATUS_CHARGING));
        activity.BtnTheft.performClick();
        return activity;
    }

    @Test
    public void levelAlarmRingsAtTheSavedPercentageUntilUnplugged() {
        // The trigger level is kept as the string "80" in the percentage file, saved before the
        // activity starts.
        savePreference("percentage", "percentage", "80");
        launch();
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Music volume starts at zero, so the check below shows the alarm raises it itself.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        send(battery(80, BATTERY_PLUGGED_AC, BATTERY_STATUS_CHARGING));

        assertEquals("Stop", notification(10).actions[0].title.toString());
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 0);
        assertTrue(MainActivity.tonebyuser.isPlaying());
        assertTrue(MainActivity.tonebyuser.isLooping());
        // With no ringtone saved, the level alarm plays low1.
        assertEquals(R.raw.low1, shadowOf(MainActivity.tonebyuser).getSourceResId());

        // Unplugging stops the tone and cancels notification 10, even though the level still
        // matches.
        send(battery(80, 0, BATTERY_STATUS_DISCHARGING));
        assertFalse(MainActivity.tonebyuser.isPlaying());
        assertNull(notification(10));
    }

    @Test
    public void levelAlarmNeedsTheExactLevelAcOrUsbAndTheMainAlarmOn() {
        savePreference("percentage", "percentage", "80");
        MainActivity activity = launch();
        // Neither 81% on AC nor 80% on a wireless charger rings: the level must match exactly, and
        // wireless does not count.
        send(battery(81, BATTERY_PLUGGED_AC, BATTERY_STATUS_CHARGING));
        send(battery(80, BATTERY_PLUGGED_WIRELESS, BATTERY_STATUS_CHARGING));
        // The main alarm starts on; this click turns it off, so a matching USB broadcast stays
        // silent until a second click turns it back on.
        activity.Btnmain.performClick();
        send(battery(80, BATTERY_PLUGGED_USB, BATTERY_STATUS_CHARGING));
        assertFalse(MainActivity.tonebyuser.isPlaying());
        assertNull(notification(10));

        activity.Btnmain.performClick();
        send(battery(80, BATTERY_PLUGGED_USB, BATTERY_STATUS_CHARGING));
        assertTrue(MainActivity.tonebyuser.isPlaying());
    }

    @Test
    public void chosenBuiltInToneRings() {
        savePreference("percentage", "percentage", "100");
        // The built-in choice Default4 plays ring_s, and it loops like the default tone.
        savePreference("ringtone", "ringtone", "Default4");
        launch();
        send(battery(100, BATTERY_PLUGGED_AC, BATTERY_STATUS_CHARGING));

        assertEquals(R.raw.ring_s, shadowOf(MainActivity.tonebyuser).getSourceResId());
        assertTrue(MainActivity.tonebyuser.isLooping());
    }

    @Test
    public void pickedCustomToneRings() {
        Uri picked = Uri.parse("content://media/external/audio/media/7");
        savePreference("percentage", "percentage", "100");
        // With the ringtone set to custom, the player is given the content URI stored under
        // customringtone in the same file.
        savePreference("ringtone", "ringtone", "custom");
        savePreference("ringtone", "customringtone", picked.toString());
        launch();
        send(battery(100, BATTERY_PLUGGED_AC, BATTERY_STATUS_CHARGING));

        assertEquals(picked, shadowOf(MainActivity.tonebyuser).getSourceUri());
        assertTrue(MainActivity.tonebyuser.isPlaying());
    }

    @Test
    public void theftAlarmRingsWhenTheChargerIsPulledUntilItIsBack() {
        MainActivity activity = launchWithTheftAlarmOn();
        assertEquals("Alarm On", MainActivity.theftAlarmState);
        assertEquals("Theft Alrarm On", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.icons8_fraud_96, topIcon(activity.BtnTheft));

        // Each unplugged broadcast builds a new theft player: the one made at 50% is released,
        // state END, once the 49% broadcast arrives.
        send(battery(50, 0, BATTERY_STATUS_DISCHARGING));
        MediaPlayer first = MainActivity.alarmtone;
        send(battery(49, 0, BATTERY_STATUS_DISCHARGING));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(MainActivity.alarmtone.isPlaying());
        assertTrue(MainActivity.alarmtone.isLooping());
        assertEquals(R.raw.piloce, shadowOf(MainActivity.alarmtone).getSourceResId());
        assertNotNull(notification(10));
        // BtnTheft is disabled while the alarm rings; reconnecting the charger stops the tone,
        // cancels notification 10 and enables the button again.
        assertFalse(activity.BtnTheft.isEnabled());

        send(battery(50, BATTERY_PLUGGED_AC, BATTERY_STATUS_CHARGING));
        assertFalse(MainActivity.alarmtone.isPlaying());
        assertNull(notification(10));
        assertTrue(activity.BtnTheft.isEnabled());
    }

    @Test
    public void theftAlarmSwitchedOffStaysSilent() {
        MainActivity activity = launchWithTheftAlarmOn();
        // A second click disarms the alarm, and unplugging then neither rings nor disables the
        // button.
        activity.BtnTheft.performClick();
        assertEquals("Alarm Off", MainActivity.theftAlarmState);
        assertEquals("Theft Alrarm Off", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.fraud_red, topIcon(activity.BtnTheft));

        send(battery(50, 0, BATTERY_STATUS_DISCHARGING));
        assertFalse(MainActivity.alarmtone.isPlaying());
        assertNull(notification(10));
        assertTrue(activity.BtnTheft.isEnabled());
    }

    @Test
    public void stopActionSilencesTheLevelTone() throws Exception {
        savePreference("percentage", "percentage", "80");
        launch();
        send(battery(80, BATTERY_PLUGGED_AC, BATTERY_STATUS_CHARGING));
        // Fires the Stop action's PendingIntent; idle runs what it starts on the main looper
        // before the checks.
        notification(10).actions[0].actionIntent.send();
        idle();

        assertFalse(MainActivity.tonebyuser.isPlaying());
        assertNull(notification(10));
    }

    @Test
    public void stopActionPausesTheTheftTone() throws Exception {
        launchWithTheftAlarmOn();
        send(battery(50, 0, BATTERY_STATUS_DISCHARGING));
        notification(10).actions[0].actionIntent.send();
        idle();

        // The theft tone is only paused, while the level tone in the test above is stopped
        // outright.
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(MainActivity.alarmtone).getState());
        assertNull(notification(10));
    }
}
