/*
 * Checks what MainActivity does with battery broadcasts and user input: the readings it shows, the
 * wave's colour, the main alarm button, the navigation drawer and the screens it opens. Each test
 * launches a fresh activity, sends broadcasts through the shared helpers and reads back texts,
 * content descriptions and top icons.
 */
package alsarel.batteryalarm;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import static android.os.BatteryManager.BATTERY_PLUGGED_AC;
import static android.os.BatteryManager.BATTERY_STATUS_CHARGING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

    private String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void batteryBroadcastFillsTheMainScreen() {
        MainActivity activity = launch();
        send(battery(80, BATTERY_PLUGGED_AC, BATTERY_STATUS_CHARGING));

        // The wave view reports the level as its content description, and 315 tenths of a degree
        // shows as "31.5°C". The capacity is checked only for its unit.
        assertEquals("80%", activity.findViewById(R.id.waveprogress).getContentDescription());
        assertEquals("Good", text(activity, R.id.txthealth));
        assertEquals("Li-ion", text(activity, R.id.txttechnology));
        assertEquals("31.5°C", text(activity, R.id.temptextv));
        assertEquals("4.2 V", text(activity, R.id.txtvoltage));
        assertTrue(text(activity, R.id.CapacityView).endsWith(" mAh"));
        assertEquals("Charger Connected", text(activity, R.id.pluggedtv));
        assertEquals(R.mipmap.connected_96, topIcon(activity.pluggedView));
    }

    @Test
    public void chargerStatesHaveTheirOwnTextAndIcon() {
        MainActivity activity = launch();
        // Wireless charging shares connected_96 with AC, USB has its own icon, and plug 0 means
        // disconnected.
        int[] plugs = {BatteryManager.BATTERY_PLUGGED_USB, BatteryManager.BATTERY_PLUGGED_WIRELESS, 0};
        String[] texts = {"USB Connected", "Wireless Charging", "Charger Disconnected"};
        int[] icons = {R.mipmap.usb_connected_96, R.mipmap.connected_96, R.mipmap.disconnected_96};
        for (int i = 0; i < plugs.length; i++) {
            send(battery(50, plugs[i], BATTERY_STATUS_CHARGING));
            assertEquals(texts[i], text(activity, R.id.pluggedtv));
            assertEquals(icons[i], topIcon(activity.pluggedView));
        }
    }

    @Test
    public void healthCodesAndUnknownOne() {
        MainActivity activity = launch();
        int[] codes = {BatteryManager.BATTERY_HEALTH_COLD, BatteryManager.BATTERY_HEALTH_DEAD,
                BatteryManager.BATTERY_HEALTH_OVERHEAT, BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE,
                BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE, BatteryManager.BATTERY_HEALTH_UNKNOWN};
        // BATTERY_HEALTH_UNKNOWN is shown the same way as an unspecified failure.
        String[] texts = {"Cold", "Dead", "Overheat", "Over voltage", "Unspecified failure", "Unspecified failure"};
        for (int i = 0; i < codes.length; i++) {
            send(battery(50, 0, 0).putExtra(BatteryManager.EXTRA_HEALTH, codes[i]));
            assertEquals(texts[i], text(activity, R.id.txthealth));
        }
    }

    @Test
    public void missingReadingsLeaveTheOldText() {
        MainActivity activity = launch();
        send(battery(50, 0, 0));
        // A later broadcast with zero temperature and voltage, no battery present and a dead
        // health leaves all three texts from the first broadcast.
        send(battery(50, 0, 0).putExtra(BatteryManager.EXTRA_TEMPERATURE, 0).putExtra(BatteryManager.EXTRA_VOLTAGE, 0)
                .putExtra(BatteryManager.EXTRA_PRESENT, false).putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_DEAD));

        assertEquals("31.5°C", text(activity, R.id.temptextv));
        assertEquals("4.2 V", text(activity, R.id.txtvoltage));
        assertEquals("Good", text(activity, R.id.txthealth));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void waveTurnsRedBelowTwentyPercent() {
        MainActivity activity = launch();
        // Native graphics make draw produce real pixels; at 19%, the pixel 4 px above the bottom
        // centre lies inside the wave and must be the red fill.
        send(battery(19, 0, BatteryManager.BATTERY_STATUS_DISCHARGING));
        Bitmap bitmap = Bitmap.createBitmap(activity.waveProgress.getWidth(), activity.waveProgress.getHeight(), Bitmap.Config.ARGB_8888);
        activity.waveProgress.draw(new Canvas(bitmap));

        assertEquals("19%", activity.waveProgress.getContentDescription());
        assertEquals(Color.parseColor("#e12f2f"), bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() - 4));
    }

    @Test
    public void mainButtonTogglesTheLevelAlarm() {
        MainActivity activity = launch();
        // A started level tone, so the off click can be seen to stop it.
        MainActivity.tonebyuser = MediaPlayer.create(activity, R.raw.low1);
        MainActivity.tonebyuser.start();

        // The main alarm starts on; each click flips mainAlarmState, the label and the top icon.
        activity.Btnmain.performClick();
        assertEquals("Main Alarm Off", activity.mainAlarmState);
        assertEquals(activity.getString(R.string.start), activity.Btnmain.getText().toString());
        assertEquals(R.mipmap.start1, topIcon(activity.Btnmain));
        assertFalse(MainActivity.tonebyuser.isPlaying());

        activity.Btnmain.performClick();
        assertEquals("Main Alarm On", activity.mainAlarmState);
        assertEquals(activity.getString(R.string.stop), activity.Btnmain.getText().toString());
        assertEquals(R.mipmap.stop, topIcon(activity.Btnmain));

        // The next off click runs with tonebyuser a fresh unprepared player under ASSERT, so it
        // fails on any call that is invalid before prepare, yet it must still stop alarmtone,
        // started here.
        MainActivity.tonebyuser = new MediaPlayer();
        shadowOf(MainActivity.tonebyuser).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        MainActivity.alarmtone.start();
        activity.Btnmain.performClick();
        assertFalse(MainActivity.alarmtone.isPlaying());
    }

    /** No frame is drawn here, so the drawer's slide is driven on as a frame would drive it. */
    private void settle(DrawerLayout drawer) {
        // The drawer's motion is timed, so a second of looper time plus one computeScroll call
        // lets it reach its end before isDrawerOpen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        idle();
    }

    @Test
    public void drawerOpensFromMenuButtonAndToggleAndClosesOnBackOrItem() {
        MainActivity activity = launch();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Called with a null view, which it does not need to open the drawer.
        activity.OpenNavigationdrawer(null);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        // Back with the drawer open only closes the drawer; the activity keeps running.
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());

        // The toolbar home item opens the drawer too.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.settings, 0);
        // Choosing settings starts Settings and closes the drawer behind it.
        assertEquals(Settings.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        // Back with the drawer closed finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tipsOpenFromTheOptionsMenu() {
        MainActivity activity = launch();
        shadowOf(activity).clickMenuItem(R.id.tips);

        // The started intent builds the tips screen, which shows tips_text.
        tips screen = Robolectric.buildActivity(tips.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(activity.getString(R.string.tips_text), ((TextView) screen.findViewById(R.id.tipstext)).getText().toString());
    }

    @Test
    public void helpOpensFromTheDrawer() {
        MainActivity activity = launch();
        ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.help, 0);

        // Help is reached from the drawer's help item rather than from the options menu.
        Help screen = Robolectric.buildActivity(Help.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(activity.getString(R.string.help_text), ((TextView) screen.findViewById(R.id.helptext)).getText().toString());
    }
}
