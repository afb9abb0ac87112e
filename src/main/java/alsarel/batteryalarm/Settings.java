/*
 * Screen that edits four stored settings and shows their current values. The autostart and notify
 * switches write straight to the "shared" file that NotificationReceiver reads. The ringtone and
 * percentage values are saved by their dialogs, which then call back through the
 * Communicatorringtone and Communicatorpercentage interfaces so this activity can refresh the
 * button text. An interstitial ad is requested in onCreate and shown once it loads.
 */
package alsarel.batteryalarm;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Settings Activity to control shared preference for ringtone,percentage,Autostart,Notification
 * **/

public class Settings extends AppCompatActivity implements Communicatorpercentage,Communicatorringtone {

    //Dialog Fragments
    alert_dialog ringtoneDialog=new alert_dialog();
    /**
     * Both dialogs are created once per activity instance, and every button click shows that same
     * fragment again.
     */
    alert_dialog_percentage percentageDialog=new alert_dialog_percentage();

    SwitchCompat autoStartSwitch;
    SwitchCompat notifySwitch;
    Button ringtoneButton;
    Button percentButton;
    SharedPreferences prefs;        // to control shared preference of autostart setting,notification

    TextView autoStartTipText;
    TextView notifyTipText;

    /**
     * These hold the last value read or switched. The stored copy in prefs is what other
     * components use.
     */
    public Boolean autostartOn;
    public Boolean notifyOn;

    String percentage;
    String ringtone;

    private InterstitialAd mInterstitialAd;

    /**
     * Loading is asynchronous. The listener shows the ad as soon as it arrives, which may be after
     * the user has started using the screen.
     */
    private void showFullAdGoogle(){
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                showInterstitial();
            }
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
        });
    }

    /**
     * The check makes a call that comes before loading finishes do nothing.
     */
    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        showFullAdGoogle();
        //Setting Layout
        autoStartSwitch=findViewById(R.id.switch_app);
        notifySwitch=findViewById(R.id.switch_notify);
        ringtoneButton=findViewById(R.id.selectring);
        percentButton=findViewById(R.id.selectpercent);
        autoStartTipText=findViewById(R.id.texttipautostart);
        notifyTipText=findViewById(R.id.texttipnotification);

        //SharePreference for ringtone
        SharedPreferences preferences=getSharedPreferences("ringtone",MODE_PRIVATE);
        // The "Default1" fallback matches index 0 in alert_dialog, so an empty store gives the
        // same name in both places.
        ringtone=preferences.getString("ringtone","Default1");
        ringtoneButton.setText("Select Ringtone : "+ringtone);  // Update the button text with current ringtone name
        //SharePreference for percentage
        SharedPreferences percentagepreferences=getSharedPreferences("percentage",MODE_PRIVATE);
        // The "100" fallback matches the preselected index 13 in alert_dialog_percentage.
        percentage=percentagepreferences.getString("percentage","100");
        percentButton.setText(" Alarm will start at : "+percentage);     //Update the button text with current percentage

        //ToolBar
        Toolbar toolbar = findViewById(R.id.appbar);
        // The null check keeps the activity from failing if no action bar is set; without one the
        // up arrow is simply not shown.
        setSupportActionBar(toolbar);
        if(getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // This is the same file and the same keys and defaults (autostart true, notify false) that
        // NotificationReceiver reads.
        prefs=getSharedPreferences("shared",MODE_PRIVATE);

        autostartOn=prefs.getBoolean("autostartkey",true);
        notifyOn=prefs.getBoolean("notifykey",false);

        // The checked state is set before any listener is attached, so filling in the saved values
        // does not write them back.
        autoStartSwitch.setChecked(autostartOn);
        notifySwitch.setChecked(notifyOn);

        // The tip text is chosen from the switch state just set, and it uses the same wording the
        // listeners use later.
        if (autoStartSwitch.isChecked()){
            autoStartTipText.setText("App will automatically start when you connect the charger");
        }
        else {
            autoStartTipText.setText("App will not start when you connect the charger");
        }
        if(notifySwitch.isChecked()){
            notifyTipText.setText("A notification will popup when you connect the charger");
        }
        else {
            notifyTipText.setText("A notification will not be shown when you connect the charger");
        }

        // Each toggle is saved at once; apply writes asynchronously, and NotificationReceiver sees
        // the new value on the next plug-in.
        autoStartSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    autoStartTipText.setText("App will automatically start when you connect the charger");
                }
                else {
                    autoStartTipText.setText("App will not start when you connect the charger");
                }
                autostartOn=isChecked;
                SharedPreferences.Editor edit=prefs.edit();             // shared preference for autostart
                edit.putBoolean("autostartkey",autostartOn);     // if autostartOn is true the app will be autostarted
                                                                 // when connecting the changer
                edit.apply();
            }
        });

        // This matches the autostart listener but writes "notifykey".
        notifySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    notifyTipText.setText("A notification will popup when you connect the charger");
                }
                else {
                    notifyTipText.setText("A notification will not be shown when you connect the charger");
                }
                notifyOn=isChecked;
                SharedPreferences.Editor edit=prefs.edit();
                edit.putBoolean("notifykey",notifyOn);
                edit.apply();
            }
        });

        ringtoneButton.setOnClickListener(new View.OnClickListener() {          // overriding setOnClick listener for ringtone button
            @Override
            public void onClick(View v) {                                          // to open the ringtone dialog
                // Tags "ad1" and "adp1" let the fragment manager tell the two dialogs apart.
                ringtoneDialog.show(getSupportFragmentManager(),"ad1");
            }
        });

        percentButton.setOnClickListener(new View.OnClickListener() {           // overriding the onclick listener for percentage button
            @Override
            public void onClick(View v) {
                percentageDialog.show(getSupportFragmentManager(),"adp1");      // to open the percentage dialog
            }
        });
    }

    @Override
    public void onDialogpercentage(String input) {
        // The percentage dialog calls this after its own apply, so only the label changes here;
        // the value itself is already stored.
        percentButton.setText(" Alarm will start at : "+input);     //Update the button text with current percentage
    }

    @Override
    public void onDialogringtone(String input) {
        // The ringtone dialog calls this before it applies its edits, so the label can change
        // slightly before the value is saved.
        ringtoneButton.setText("Select Ringtone : "+input);  // Update the button text with current ringtone name
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){            // this is to handle back button in toolbar
        // The toolbar up arrow closes this screen instead of moving to a parent activity.
        if(item.getItemId()==android.R.id.home){
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }


}
