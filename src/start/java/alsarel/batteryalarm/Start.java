/*
 * Runs MainActivity on Robolectric, with native graphics on a 411 by 891 dp xxhdpi screen, and
 * feeds it one battery broadcast. The level, plug and status come from system properties, and the
 * other readings are fixed. After the main looper drains, print walks the main content and the
 * whole window is drawn into a bitmap that is saved as PNG.
 */
package alsarel.batteryalarm;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;

import cn.fanrunqi.waveprogress.WaveProgressView;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (not a test): opens MainActivity under Robolectric, Android's host here, delivers the
 * battery broadcast that Android would send with -Dlevel, -Dplugged and -Dstatus, prints what the
 * main screen shows and writes it to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        // The host's audio decoder: every tone the app asks for plays for a second.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // setup runs create, start and resume and makes the window visible, so the views have
        // sizes by the time the screen is drawn.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Integer.getInteger falls back to the default when a property is missing or is not a
        // number, so with no flags the screen shows 80% on an AC charger while charging.
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, Integer.getInteger("level", 80))
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, Integer.getInteger("plugged", BatteryManager.BATTERY_PLUGGED_AC))
                .putExtra(BatteryManager.EXTRA_STATUS, Integer.getInteger("status", BatteryManager.BATTERY_STATUS_CHARGING))
                .putExtra(BatteryManager.EXTRA_PRESENT, true)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 315)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4213));
        // The broadcast is delivered through the main looper; draining it here runs the receiver
        // before anything is read.
        shadowOf(Looper.getMainLooper()).idle();

        print(((ViewGroup) activity.findViewById(R.id.drawer_layout)).getChildAt(0));
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and its target folder must already exist,
        // or opening the stream throws.
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
    }

    /**
     * Prints one line per readable view, depth first. A wave view prints its content description,
     * and any TextView, buttons included, prints its text under its id entry name, or under its
     * class name when it has no id. A group recurses into its children, and other views print
     * nothing.
     */
    private static void print(View view) {
        String name = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        if (view instanceof WaveProgressView) {
            System.out.println(name + ": " + view.getContentDescription());
        } else if (view instanceof TextView) {
            System.out.println((name.isEmpty() ? view.getClass().getSimpleName() : name) + ": " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
