/*
 * Runs the Settings activity under Robolectric after seeding a ringtone and a percentage choice,
 * then walks one path through it: the starting switch states and labels, each switch saving at
 * once on click, picking a percentage from its dialog, and leaving through the home item.
 */
package alsarel.batteryalarm;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTest {

    @Test
    public void switchesSaveAtOnceAndButtonsShowAndChangeTheChoices() {
        savePreference("ringtone", "ringtone", "Default2");
        savePreference("percentage", "percentage", "90");
        // setup() takes the activity through create, start, resume and post-resume, so the
        // switches and labels are already filled from preferences before the first assertion.
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        SharedPreferences shared = preferences("shared");
        assertTrue(settings.autoStartSwitch.isChecked());
        assertEquals("App will automatically start when you connect the charger", settings.autoStartTipText.getText().toString());
        assertFalse(settings.notifySwitch.isChecked());
        assertEquals("A notification will not be shown when you connect the charger", settings.notifyTipText.getText().toString());
        assertEquals("Select Ringtone : Default2", settings.ringtoneButton.getText().toString());
        assertEquals(" Alarm will start at : 90", settings.percentButton.getText().toString());

        settings.autoStartSwitch.performClick();
        settings.notifySwitch.performClick();
        // Each getBoolean default is the opposite of the expected value, so these pass only if the
        // click itself has already stored the key, with no separate save step.
        assertFalse(shared.getBoolean("autostartkey", true));
        assertTrue(shared.getBoolean("notifykey", false));
        assertEquals("App will not start when you connect the charger", settings.autoStartTipText.getText().toString());
        assertEquals("A notification will popup when you connect the charger", settings.notifyTipText.getText().toString());

        settings.percentButton.performClick();
        idle();
        AlertDialog dialog = (AlertDialog) settings.percentageDialog.getDialog();
        // Picking the first list entry and then confirming with the positive button must make the
        // button label read 35.
        dialog.getListView().performItemClick(null, 0, 0);
        press(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(" Alarm will start at : 35", settings.percentButton.getText().toString());

        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());
    }
}
