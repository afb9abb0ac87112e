/*
 * Main screen of a battery alarm: it shows live battery figures and plays alarms in response to
 * battery-changed broadcasts. onCreate wires the views, registers batteryReceiver, loads two
 * interstitial ads, restores the saved ringtone and percentage into the dialog fragments, and may
 * show the permission dialog; onDestroy unregisters the receiver. Each broadcast updates the wave
 * gauge and calls updateBatteryData. That method fills the text views and starts the level alarm
 * when a charger reports the chosen level with the main alarm on. It also stops that alarm on
 * discharge and sounds the theft alarm on discharge while theftAlarmState is on. The static
 * players are shared with powerbutton, which stops them.
 */
package alsarel.batteryalarm;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.fanrunqi.waveprogress.WaveProgressView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.kila.apprater_dialog.lars.AppRater;

import java.io.IOException;

/**
 * The two dialog-callback methods are empty, so the chosen values are read from the dialogs'
 * public fields, which are set in onCreate and read at alarm time.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, InterstitialAdListener, Communicatorpercentage, Communicatorringtone {
    /**
     * Theft-alarm player, created in onCreate and replaced on each theft trigger; being static it
     * outlives this activity instance.
     */
    public static MediaPlayer alarmtone;
    /**
     * Level-alarm player. It starts as an idle MediaPlayer so isPlaying() can be called before any
     * alarm has run; setAlarmtone replaces it each time it fires.
     */
    public static MediaPlayer tonebyuser = new MediaPlayer() ;
    /**
     * Switched only between "Alarm Off" and "Alarm On" by the theft button; as a static field it
     * keeps its value across activity recreation within the same process.
     */
    public static String theftAlarmState = "Alarm Off";
    DrawerLayout drawerLayout;
    ActionBarDrawerToggle drawerToggle;
    TextView capacityView;
    TextView pluggedView;
    TextView healthView;
    TextView technologyView;
    TextView temperatureView;
    TextView voltageView;
    public Button Btnmain;
    public Button BtnTheft;
    /**
     * Last EXTRA_LEVEL received, or 0 if the extra was absent; compared as text against the chosen
     * percentage.
     */
    public int level;
    WaveProgressView waveProgress;
    private com.facebook.ads.InterstitialAd interstitialAd;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAdMob;
    /**
     * Last non-zero EXTRA_VOLTAGE in millivolts, kept as a float so dividing by 1000 gives volts
     * with a fraction.
     */
    private float voltage;
    Toolbar toolbar;
    /**
     * Request code passed with the storage permission request.
     */
    int requestCode = 1;
    /**
     * These fragments are created once per activity and reused for every show; onCreate copies
     * saved choices into ringtoneDialog and percentageDialog, and setAlarmtone and
     * updateBatteryData read them.
     */
    alert_dialog ringtoneDialog = new alert_dialog();
    alert_dialog_percentage percentageDialog = new alert_dialog_percentage();
    Alert_dialog_permission permissionDialog = new Alert_dialog_permission();
    alert_dialog_update updateDialog = new alert_dialog_update();

    // admob interstitital ad
    private void loadAdmobAd() {
        AdRequest adrequest = new AdRequest.Builder().build();
        // Requires mInterstitialAdMob to be set first, which onCreate does just before calling
        // this.
        mInterstitialAdMob.loadAd(adrequest);
    }

    private com.google.android.gms.ads.InterstitialAd createAdmobFullAd() {
        final com.google.android.gms.ads.InterstitialAd interstitialAd =
                new com.google.android.gms.ads.InterstitialAd(this);
// Set the ad unit ID and set the ad listener that you want to run.
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        // Closing an ad immediately loads a new one, so showAdmobInterstitial usually has one
        // ready the next time it is called.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadAdmobAd();
            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdOpened() {
            }
        });
        return interstitialAd;
    }

    /**
     * Does nothing until an ad has finished loading, so the button and menu handlers can call it
     * at any moment without checking.
     */
    private void showAdmobInterstitial() {
// Show the ad if it's ready.
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

    //fb interstitial
    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // This ad is displayed as soon as it loads rather than on a user action, so each
        // showFbFullAd call leads to one full-screen ad if loading succeeds.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    /**
     * Creates a new interstitial on each call and registers this activity as its listener; display
     * happens in onAdLoaded.
     */
    private void showFbFullAd() {
        // Instantiate an InterstitialAd object.
        interstitialAd = new com.facebook.ads.InterstitialAd(this, getString(R.string.fb_interstitial));

        // Set the listener to use the callbacks above.
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();
    }


    /**
     * Takes a View so the layout can bind it as an onClick handler.
     */
    public void OpenNavigationdrawer(View view) {
        drawerLayout.openDrawer(Gravity.START);   //open

    }



    /**
     * Reads the design capacity by reflection on the hidden PowerProfile class: it constructs one
     * with this Context, then calls getAveragePower("battery.capacity"). If construction fails,
     * powerProfile stays null, the invoke then throws, and the second catch logs it, so
     * capacityView keeps its previous text.
     */
    public void getBatteryCapacity() {

        Object powerProfile = null;

        final String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile";

        try {
            powerProfile = Class.forName(POWER_PROFILE_CLASS)
                    .getConstructor(Context.class)
                    .newInstance(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The Object returned by invoke is cast to double through its boxed Double; a result
            // of 3000.0 is shown as "3000.0 mAh".
            double batteryCapacity = (double) Class
                    .forName(POWER_PROFILE_CLASS)
                    .getMethod("getAveragePower", java.lang.String.class)
                    .invoke(powerProfile, "battery.capacity");
            capacityView.setText(batteryCapacity + " mAh");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // A back press first closes an open drawer; only when the drawer is shut does it finish
        // the activity.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            finish();

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The gms ad is loaded here but only shown later from the button and menu handlers, while
        // the other ad shows itself as soon as it loads.
        mInterstitialAdMob = createAdmobFullAd();
        loadAdmobAd();
        showFbFullAd();
        waveProgress = findViewById(R.id.waveprogress);
        waveProgress.setWaveColor("#273A5E");
        waveProgress.setText("#FF018175", 70);
        capacityView = findViewById(R.id.CapacityView);
        pluggedView = findViewById(R.id.pluggedtv);
        BtnTheft = findViewById(R.id.btntheft);
        Btnmain = findViewById(R.id.mainbutton);
        voltageView = findViewById(R.id.txtvoltage);
        healthView = findViewById(R.id.txthealth);
        technologyView = findViewById(R.id.txttechnology);
        temperatureView = findViewById(R.id.temptextv);

        IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current state
        // straight away and the views fill without waiting for a change.
        registerReceiver(batteryReceiver, batteryFilter);

        NavigationView navigationView = findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Assigned before onCreate returns, and so before the receiver's first onReceive runs on
        // the main thread; updateBatteryData calls alarmtone.isPlaying() and needs it set.
        alarmtone = MediaPlayer.create(this, R.raw.piloce);
        toolbar = findViewById(R.id.appbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.open, R.string.close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        SharedPreferences prefs = this.getSharedPreferences("donotask", MODE_PRIVATE);
        Boolean doNotAsk = prefs.getBoolean("dokey", false);
        // The dialog is shown only if "Do not show again" was never ticked and the brand is one
        // that the dialog's button has a target for.
        if (!doNotAsk) {
            if (Build.BRAND.equalsIgnoreCase("Letv") ||
                    Build.BRAND.equalsIgnoreCase("xiaomi")
                    || Build.BRAND.equalsIgnoreCase("Honor")
                    || Build.BRAND.equalsIgnoreCase("oppo")
                    || Build.BRAND.equalsIgnoreCase("vivo")) {
                permissionDialog.show(getSupportFragmentManager(), "adpermission");
            }

        }
        SharedPreferences preferences = this.getSharedPreferences("ringtone", MODE_PRIVATE);
        // "Default1" is used when nothing has been saved; setAlarmtone maps this name to a tone.
        ringtoneDialog.ringtoneName = preferences.getString("ringtone", "Default1");

        SharedPreferences percentagepreferences = this.getSharedPreferences("percentage", MODE_PRIVATE);
        // Kept as a string and compared with the level as text, so the default "100" matches only
        // a level of exactly 100.
        percentageDialog.percentageValue = percentagepreferences.getString("percentage", "100");

        // Read from the same "ringtone" preferences as the name; setAlarmtone uses it only when
        // the name is "custom".
        ringtoneDialog.customRingtoneUri = Uri.parse(preferences.getString("customringtone", ""));

        // Simple star
        try {
            // Wrapped in a try so that any exception from the rating prompt is logged rather than
            // ending onCreate.
            new AppRater.StarBuilder(this, this.getPackageName())
                    .showDefault()
                    .minimumNumberOfStars(3)
                    .email("feedback@mail.example")
                    .daysToWait(7)
                    .title("Rate Battery Alarm App")
                    .message("We are working hard for a better user experirnce.\n We would greatly appreciate if you can rate us.;) \n How much do you like this app? ")
                    .timesToLaunch(4)
                    .timesToLaunchInterval(3)
                    .appLaunched();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate; without it the receiver would stay registered
        // after the activity is destroyed.
        unregisterReceiver(batteryReceiver);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The drawer toggle sees every item first, then the tips item opens its screen, and the
        // call still falls through to super.
        drawerToggle.onOptionsItemSelected(item);
        if (id == R.id.tips) {
            startActivity(new Intent(this, tips.class));
        }

        return super.onOptionsItemSelected(item);
    }

    String mainAlarmState = "Main Alarm On";

    /**
     * Toggles mainAlarmState, which updateBatteryData checks before starting the level alarm.
     * Turning the alarm off stops any playing tone and shows an ad only when something was
     * playing; turning it on always tries to show an ad.
     */
    public void powerbutton(View view) {
        switch (mainAlarmState) {
            case "Main Alarm On" :
                mainAlarmState = "Main Alarm Off";
                Btnmain.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.start1, 0, 0);
                Btnmain.setText(R.string.start);
                if (tonebyuser.isPlaying() || alarmtone.isPlaying()) {
                    if (tonebyuser.isPlaying()) {   // a level player that never played can't stop
                        tonebyuser.stop();
                    }
                    alarmtone.stop();
                    showAdmobInterstitial();
                }
                break;
            case "Main Alarm Off" :
                mainAlarmState = "Main Alarm On";
                Btnmain.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.stop, 0, 0);
                Btnmain.setText(R.string.stop);
                showAdmobInterstitial();
                break;
        }

    }



    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Shows an ad, requests read access to storage on API 23 and up, then opens the ringtone
        // picker.
        if (itemId == R.id.selecttone) {
            showAdmobInterstitial();
            // Here we are requesting run time permission
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {

                    }
                }
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
            }
            // The picker is shown straight away, without waiting for the user's answer to the
            // permission request.
            ringtoneDialog.show(getSupportFragmentManager(), "ad");
        }
        if (itemId == R.id.selectpercentage) {
            showAdmobInterstitial();
            percentageDialog.show(getSupportFragmentManager(), "adp");
        }

        if (itemId == R.id.help) {
            startActivity(new Intent(this, Help.class));
        }
        if (itemId == R.id.settings) {
            startActivity(new Intent(this, Settings.class));
        }
        // Every item closes the drawer and reports the selection as handled, whether or not it
        // matched a branch.
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * Each broadcast sets the theft button listener again. The toggle state survives because it
     * lives in the static theftAlarmState, not in the listener.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Falls back to 0 if the extra is absent; a level of 57 shows on the gauge as "57%".
            level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            waveProgress.setCurrent(level, level + "%");
            // After onCreate, this branch is the only place the wave colour is changed.
            if (level < 20) {
                waveProgress.setWaveColor("#e12f2f");
            }

            updateBatteryData(intent);
            BtnTheft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (theftAlarmState) {
                        case "Alarm Off":
                            theftAlarmState = "Alarm On";
                            Toast.makeText(MainActivity.this, "Theft Alrarm On", Toast.LENGTH_LONG).show();
                            BtnTheft.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icons8_fraud_96, 0, 0);
                            break;
                        case "Alarm On":
                            theftAlarmState = "Alarm Off";
                            BtnTheft.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.fraud_red, 0, 0);
                            Toast.makeText(MainActivity.this, "Theft Alrarm Off", Toast.LENGTH_LONG).show();
                            break;
                    }
                }
            });
        }
    };

    /**
     * Stops and releases the previous level player, posts the notification, raises music volume,
     * then plays the chosen tone. Built-in tones loop. The custom tone is not set to loop. If it fails
     * to load, the IOException is logged and nothing plays. An unrecognised name falls back to the
     * first built-in tone.
     */
    public void setAlarmtone() {
        try {
            // A player released by an earlier call can make these calls throw; the catch lets the
            // new tone still be created below.
            if (tonebyuser.isPlaying()) {
                tonebyuser.stop();
            }
            tonebyuser.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Notification_alert notifi = new Notification_alert(this);
        notifi.setnoti();
        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
        am.setStreamVolume(AudioManager.STREAM_MUSIC, am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        // The name comes from ringtoneDialog.ringtoneName, which onCreate loads from preferences.
        switch (ringtoneDialog.ringtoneName) {
            case "Default1":
                // MediaPlayer.create returns a player that is already prepared, so start() can
                // follow without prepare().
                tonebyuser = MediaPlayer.create(this, R.raw.low1);
                tonebyuser.start();
                tonebyuser.setLooping(true);
                break;
            case "Default2":
                tonebyuser = MediaPlayer.create(this, R.raw.low2);
                tonebyuser.start();
                tonebyuser.setLooping(true);
                break;
            case "Default3":
                tonebyuser = MediaPlayer.create(this, R.raw.low3);
                tonebyuser.start();
                tonebyuser.setLooping(true);
                break;
            case "Default4":
                tonebyuser = MediaPlayer.create(this, R.raw.ring_s);
                tonebyuser.start();
                tonebyuser.setLooping(true);
                break;
            case "custom" :
                tonebyuser = new MediaPlayer();
                tonebyuser.setAudioStreamType(AudioManager.STREAM_MUSIC);
                try {
                    // Uses customRingtoneUri as loaded in onCreate; the player is prepared
                    // synchronously before start().
                    tonebyuser.setDataSource(getApplicationContext(),ringtoneDialog.customRingtoneUri);
                    tonebyuser.prepare();
                    tonebyuser.start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            default:
                tonebyuser = MediaPlayer.create(this, R.raw.low1);
                tonebyuser.start();
                tonebyuser.setLooping(true);
                break;
        }
    }

    @Override
    public void onDialogpercentage(String percentagevalue) {

    }

    @Override
    public void onDialogringtone(String ringtonevalue) {

    }

    /**
     * Fills health, technology, temperature, voltage, capacity and plug state from one
     * ACTION_BATTERY_CHANGED intent, then applies the level and theft alarm rules. Each field is
     * written only when its extra has a usable value, so a missing extra leaves the previous text
     * on screen.
     */
    private void updateBatteryData(Intent intent) {
        // Battery Health
        int resId = -1;
        // Health is read only when a battery is present. Codes not handled below, such as
        // BATTERY_HEALTH_UNKNOWN, leave resId at -1, so the health text keeps its old value.
        if (intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false)) {
            int value = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
            switch (value) {
                case BatteryManager.BATTERY_HEALTH_COLD:
                    resId = R.string.health_cold;
                    break;
                case BatteryManager.BATTERY_HEALTH_DEAD:
                    resId = R.string.health_dead;
                    break;
                case BatteryManager.BATTERY_HEALTH_GOOD:
                    resId = R.string.health_good;
                    break;
                case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                    resId = R.string.health_overheat;
                    break;
                case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                    resId = R.string.health_overvoltage;
                    break;
                case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                    resId = R.string.health_unspecified_failure;
                    break;
            }
        }

        if (resId != -1) {
            healthView.setText(getString(resId));
        }

        // Battery Technology

        Bundle extras = intent.getExtras();

        if (extras != null) {
            String value = extras.getString(BatteryManager.EXTRA_TECHNOLOGY);
            if (!"".equals(value)) {
                technologyView.setText(value);
            }
        }

        // Battery Temperature

        int temperatureValue = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        // EXTRA_TEMPERATURE is in tenths of a degree Celsius: 312 becomes 31.2°C. Readings of zero
        // or below leave the old text.
        if (temperatureValue > 0) {
            float temperature = (temperatureValue / 10.0f);
            temperatureView.setText(temperature + "°C");
        }

        // Battery Voltage

        int voltageValue = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
        if (voltageValue > 0) {
            voltage = voltageValue;
            // EXTRA_VOLTAGE is in millivolts: 4123 / 1000 is formatted with one decimal as "4.1
            // V".
            voltageView.setText(String.format("%.1f", voltage / 1000) + " V");
        }

        // Battery Capacity value

        getBatteryCapacity();

        // Battery Connected status

        String text = "";
        // Every charger case re-enables the theft button and stops the theft tone if it is
        // playing; only AC and USB also check the level alarm.
        int pluggedType = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        switch (pluggedType) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                text = "Charger Connected";
                pluggedView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.connected_96, 0, 0);
                BtnTheft.setEnabled(true);
                if (alarmtone.isPlaying()) {
                    alarmtone.stop();
                    Notification_alert.nm.cancel(10);
                }
                // The level alarm fires only on a charger broadcast at exactly the chosen level
                // with the main alarm on. With "80", a broadcast at level 80 starts it, while 79
                // or 81 do not. Each later broadcast still at 80 calls setAlarmtone again, which
                // stops and replaces the tone and posts a new notification.
                if (percentageDialog.percentageValue.equals(String.valueOf(level)) && mainAlarmState== "Main Alarm On") {
                    setAlarmtone();
                }
                break;
            case BatteryManager.BATTERY_PLUGGED_USB:
                text = "USB Connected";
                pluggedView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.usb_connected_96, 0, 0);
                BtnTheft.setEnabled(true);
                if (alarmtone.isPlaying()) {
                    alarmtone.stop();
                    Notification_alert.nm.cancel(10);
                }
                if (percentageDialog.percentageValue.equals(String.valueOf(level)) && mainAlarmState == "Main Alarm On") {
                    setAlarmtone();
                }
                break;
            // Wireless charging stops the theft tone but never starts the level alarm.
            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                text = "Wireless Charging";
                pluggedView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.connected_96, 0, 0);
                BtnTheft.setEnabled(true);
                if (alarmtone.isPlaying()) {
                    alarmtone.stop();
                    Notification_alert.nm.cancel(10);
                }
                break;
            // Any other value, including 0 when nothing is plugged in, counts as disconnected and
            // leaves the theft button's enabled state as it was.
            default:
                pluggedView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.disconnected_96, 0, 0);
                text = "Charger Disconnected";
                break;
        }
        pluggedView.setText(text);


        //Battery Status


        switch (intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)) {
            // Only the discharging case acts. The level alarm therefore keeps playing until a
            // discharging broadcast arrives or powerbutton stops it.
            case BatteryManager.BATTERY_STATUS_CHARGING:
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                if (tonebyuser.isPlaying()) {
                    tonebyuser.stop();
                    Notification_alert.nm.cancel(10);
                }
                break;
            case BatteryManager.BATTERY_STATUS_UNKNOWN:
                break;
            default:
                break;
        }

        // Theft alarm

        if (theftAlarmState == "Alarm On") {
            // While the theft alarm is on, every discharging broadcast releases the previous theft
            // player, starts a new looping one and posts a notification. The theft button stays
            // disabled until a charger broadcast enables it.
            switch (intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)) {
                // The music stream is forced to its maximum volume before the theft tone starts.
                case BatteryManager.BATTERY_STATUS_DISCHARGING:
                    AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
                    am.setStreamVolume(AudioManager.STREAM_MUSIC, am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
                    // The old player is released before the field is replaced. The new one from
                    // MediaPlayer.create is already prepared and loops until a charger broadcast
                    // or powerbutton stops it.
                    alarmtone.release();
                    alarmtone = MediaPlayer.create(this, R.raw.piloce);
                    alarmtone.start();
                    alarmtone.setLooping(true);
                    Notification_alert notifi = new Notification_alert(this);
                    notifi.setnoti();
                    BtnTheft.setEnabled(false);
                    break;
                default:
                    break;
            }
        }
    }
}
