/*
 * Works the tone and percentage dialogs and the autostart prompt shown on launch. The two dialogs
 * are reached from the drawer of MainActivity or from the buttons of Settings. Taps go straight to
 * a dialog's list, while dialog buttons are pressed and the looper is then drained. The checks
 * read the preview player testmedia, the ringtone and percentage preference files, and the labels
 * of the Settings buttons.
 */
package alsarel.batteryalarm;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowMediaPlayer;

import static android.os.BatteryManager.BATTERY_PLUGGED_AC;
import static android.os.BatteryManager.BATTERY_STATUS_CHARGING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogTest extends AppTest {

    /**
     * Runs the drawer menu item as if it were tapped; idle lets the dialog or request it starts
     * take effect.
     */
    private void chooseFromDrawer(MainActivity activity, int item) {
        ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(item, 0);
        idle();
    }

    /**
     * Clicks a list row by position with no row view, as a tap would, and returns the list so its
     * adapter can be read.
     */
    private ListView tap(AlertDialog dialog, int position) {
        dialog.getListView().performItemClick(null, position, position);
        return dialog.getListView();
    }

    private AlertDialog openToneDialogInSettings(Settings settings) {
        settings.ringtoneButton.performClick();
        idle();
        // The fragment has its dialog only after idle runs the show transaction.
        return (AlertDialog) settings.ringtoneDialog.getDialog();
    }

    @Test
    public void toneDialogPreviewsAndSavesTheChosenTone() {
        MainActivity activity = launch();
        chooseFromDrawer(activity, R.id.selecttone);
        // Opening the tone choice first asks for READ_EXTERNAL_STORAGE.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        AlertDialog dialog = (AlertDialog) activity.ringtoneDialog.getDialog();
        // Row 2 is Default3 and previews low3; row 4 is the custom entry.
        assertEquals("custom", tap(dialog, 2).getAdapter().getItem(4));
        assertTrue(alert_dialog.testmedia.isPlaying());
        assertEquals(R.raw.low3, shadowOf(alert_dialog.testmedia).getSourceResId());

        // OK stops the preview and saves both the name and the row index; the dialog also keeps
        // the name as ringtoneName.
        press(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(alert_dialog.testmedia.isPlaying());
        assertEquals("Default3", preferences("ringtone").getString("ringtone", null));
        assertEquals(2, preferences("ringtone").getInt("selecteditem_ringtone", -1));
        assertEquals("Default3", activity.ringtoneDialog.ringtoneName);

        chooseFromDrawer(activity, R.id.selecttone);
        dialog = (AlertDialog) activity.ringtoneDialog.getDialog();
        // A tap followed by Cancel saves nothing, so the name stays Default3.
        tap(dialog, 0);
        press(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals("Default3", activity.ringtoneDialog.ringtoneName);
    }

    @Test
    public void customPickIsKeptAndTheHostIsTold() {
        Uri picked = Uri.parse("content://media/external/audio/media/7");
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        AlertDialog dialog = openToneDialogInSettings(settings);
        // Tapping custom starts a GET_CONTENT pick for any audio type, and the picked URI comes
        // back to Settings as an activity result.
        tap(dialog, 4);
        ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("audio/*", pick.intent.getType());
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

        // OK stores the picked URI under customringtone, and the button label shows the chosen
        // name.
        press(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(picked.toString(), preferences("ringtone").getString("customringtone", null));
        assertEquals("Select Ringtone : custom", settings.ringtoneButton.getText().toString());
    }

    @Test
    public void cancelledPickKeepsTheOldToneAndCancelStopsThePreview() {
        savePreference("ringtone", "customringtone", "content://media/external/audio/media/3");
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        AlertDialog dialog = openToneDialogInSettings(settings);
        tap(dialog, 4);
        // A cancelled pick with no data leaves the custom URI saved earlier unchanged.
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        tap(dialog, 1);
        assertTrue(alert_dialog.testmedia.isPlaying());

        // Cancel stops the preview and writes no ringtone name.
        press(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(alert_dialog.testmedia.isPlaying());
        assertNull(preferences("ringtone").getString("ringtone", null));
        assertEquals("content://media/external/audio/media/3", preferences("ringtone").getString("customringtone", null));
    }

    @Test
    public void okWithoutATapKeepsTheSavedChoices() {
        savePreference("ringtone", "ringtone", "Default2");
        // With no tap, OK has to save the stored choice again rather than a default.
        preferences("ringtone").edit().putInt("selecteditem_ringtone", 1).commit();
        savePreference("percentage", "percentage", "80");
        preferences("percentage").edit().putInt("selecteditem_percentage", 9).commit();
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        AlertDialog dialog = openToneDialogInSettings(settings);
        // The preview player was never prepared, so ASSERT fails the test on any call invalid in
        // that idle state; OK must leave it alone.
        shadowOf(alert_dialog.testmedia).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        press(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Default2", preferences("ringtone").getString("ringtone", null));
        assertEquals("Select Ringtone : Default2", settings.ringtoneButton.getText().toString());

        // The percentage dialog behaves the same way: OK keeps 80, and the label shows it.
        settings.percentButton.performClick();
        idle();
        press(((AlertDialog) settings.percentageDialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("80", preferences("percentage").getString("percentage", null));
        assertEquals(" Alarm will start at : 80", settings.percentButton.getText().toString());
    }

    @Test
    public void percentageDialogSavesTheLevelTheAlarmWaitsFor() {
        MainActivity activity = launch();
        chooseFromDrawer(activity, R.id.selectpercentage);
        AlertDialog dialog = (AlertDialog) activity.percentageDialog.getDialog();
        ListView list = dialog.getListView();
        // There are fourteen levels starting at 35; with nothing saved, the last row, 13, is
        // checked.
        assertEquals(14, list.getCount());
        assertEquals("35", list.getAdapter().getItem(0));
        assertEquals(13, list.getCheckedItemPosition());

        // Row 9 saves "80" with its index, and a broadcast at 80% on AC then rings.
        tap(dialog, 9);
        press(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("80", preferences("percentage").getString("percentage", null));
        assertEquals(9, preferences("percentage").getInt("selecteditem_percentage", -1));
        send(battery(80, BATTERY_PLUGGED_AC, BATTERY_STATUS_CHARGING));
        assertTrue(MainActivity.tonebyuser.isPlaying());

        chooseFromDrawer(activity, R.id.selectpercentage);
        dialog = (AlertDialog) activity.percentageDialog.getDialog();
        tap(dialog, 0);
        // Cancel after a tap leaves percentageValue at the saved 80.
        press(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals("80", activity.percentageDialog.percentageValue);
    }

    @Test
    public void autostartPromptOnAListedBrandOpensItsSettingsScreen() {
        // On a brand in the app's list, launching shows the autostart prompt at once.
        ShadowBuild.setBrand("Xiaomi");
        MainActivity activity = launch();
        android.app.AlertDialog dialog = (android.app.AlertDialog) activity.permissionDialog.getDialog();
        assertTrue(dialog.isShowing());

        // OK opens that brand's own autostart management screen by its explicit component.
        press(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"),
                shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void autostartPromptOnlyForListedBrandsUntilDoNotShowAgain() {
        ShadowBuild.setBrand("google");
        // An unlisted brand gets no prompt, so the fragment has no dialog.
        assertNull(launch().permissionDialog.getDialog());

        ShadowBuild.setBrand("vivo");
        android.app.AlertDialog dialog = (android.app.AlertDialog) launch().permissionDialog.getDialog();
        ((CheckBox) shadowOf(dialog).getView()).setChecked(true);
        press(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(dialog.isShowing());
        assertNull(launch().permissionDialog.getDialog());
    }
}
