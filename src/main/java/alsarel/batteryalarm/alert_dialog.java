package alsarel.batteryalarm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * Fragment alert dialog when user click the select ringtone button
 * It will display all the ringtone which user can select.
 * Includes Facebook ads (Interstitial) which it will load when the dialog is created and show after a custom ringtone is picked
 * */

public class alert_dialog extends DialogFragment {

    /**
     * Set in onAttach by casting the host, so the hosting activity must implement
     * Communicatorringtone or attaching throws ClassCastException.
     */
    Communicatorringtone listener;
    int pickRequestCode = 1;
    Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
    Uri customRingtoneUri;         // this is for the custom ringtone which will be set by user
    /**
     * Static, so every dialog instance shares one preview player. Each default pick replaces it,
     * and stop only reaches the current one.
     */
    public static MediaPlayer testmedia = new MediaPlayer(); // this is to make a test mediaplayer and make it play for some second
    //to let user listen to the ringtone

    int selectedIndex;
    int selectedItem;
    String ringtoneName = "Default4";
    SharedPreferences prefs;

    private InterstitialAd interstitialAd;

    // Resource Id of default ringtones
    int[] ringtoneResIds = {R.raw.low1, R.raw.low2,
            R.raw.low3, R.raw.ring_s};

    /**
     * The order matters: "selecteditem_ringtone" stores a position in this array.
     */
    final CharSequence[] ringtoneNames = {"Default1", "Default2",       //Name and order of ringtone
            "Default3", "Default4", "custom"};


    /**
     * The ad is created with getContext(), and the passed context is used only to read the
     * placement id.
     */
    private void initFBInterstitial(Context context) {
        // Instantiate an InterstitialAd object
        interstitialAd = new InterstitialAd(getContext(),
                context.getResources().getString(R.string.fb_interstitial));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            // Reloads after dismissal so that a later custom pick can show an ad again.
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Reload interstitial ad
                loadFBInterstitial();
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    private void loadFBInterstitial() {
        if (interstitialAd != null) {
            // Load an ad
            interstitialAd.loadAd();
        }
    }

    public void getshareddata_ringtone(){
        prefs=getActivity().getSharedPreferences("ringtone",Context.MODE_PRIVATE);
        // Defaults to 0 ("Default1"), which matches the "Default1" fallback in Settings. The name
        // follows the saved position, so OK without a tap keeps both as they were.
        selectedItem=prefs.getInt("selecteditem_ringtone",0);
        ringtoneName=(String)ringtoneNames[selectedItem];
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {    //returning function after the value is selected
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or one with no data leaves customRingtoneUri as it was.
        if (requestCode == pickRequestCode
                && resultCode == Activity.RESULT_OK
                && data != null
                && data.getData() != null){
            customRingtoneUri = data.getData();
           // The ad appears only after a custom file was picked, and only if it has already
           // loaded.
           showFBInterstitial();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.listener=(Communicatorringtone)activity;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The saved position is read before the list is built, so it is preselected.
        getshareddata_ringtone();
        initFBInterstitial(getContext());
        loadFBInterstitial();

        prefs=getActivity().getSharedPreferences("ringtone",Context.MODE_PRIVATE); // to save the data about last selected ringtone and the name
        final SharedPreferences.Editor edit=prefs.edit();

        AlertDialog.Builder choosingtoneDialog=new AlertDialog.Builder(getActivity());
        choosingtoneDialog.setTitle("Choose audio")
                .setSingleChoiceItems(ringtoneNames, selectedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedIndex = which;  // current selected index
                        // Stops the previous preview, and releases it before a new one is created
                        // for the tapped entry.
                        if(testmedia.isPlaying()){
                            testmedia.stop();   // if any rigtone is playingthen stop that
                        }

                        if (which<ringtoneResIds.length){
                        testmedia.release();
                        testmedia = MediaPlayer.create(getActivity(),ringtoneResIds[selectedIndex]);    // for default ringtones
                        testmedia.start();
                        }

                        // Every branch records the name and position for OK. Only "custom" also
                        // opens the file picker.
                        if (ringtoneNames[which]=="Default1"){ // remember the selected ringtone name and position
                            ringtoneName=(String)ringtoneNames[which];
                            selectedItem=which;
                        }
                        else if(ringtoneNames[which]=="Default2"){
                            ringtoneName=(String)ringtoneNames[which];
                            selectedItem=which;
                        }
                        else if(ringtoneNames[which]=="Default3"){
                            ringtoneName=(String)ringtoneNames[which];
                            selectedItem=which;
                        }
                        else if(ringtoneNames[which]=="Default4"){
                            ringtoneName=(String)ringtoneNames[which];
                            selectedItem=which;
                        }
                        else if(ringtoneNames[which]=="custom"){
                            ringtoneName=(String)ringtoneNames[which];                 //custom ringtone will start file manager and user can
                            selectedItem=which;                                    // select their desired ringtone.Other preference definition is as the same as other

                            pickIntent.setType("audio/*");
                            // The result comes back to this fragment's onActivityResult with
                            // pickRequestCode 1.
                            startActivityForResult(pickIntent, pickRequestCode);
                        }

                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //User clicked OK,save selected ringtone name
                        edit.putString("ringtone",ringtoneName);
                        // The name and position are saved even when "custom" was chosen but no
                        // file came back.
                        edit.putInt("selecteditem_ringtone",selectedItem);

                        listener.onDialogringtone(ringtoneName);

                        // When no file was picked with this dialog instance, the stored
                        // "customringtone" keeps its earlier value.
                        if (customRingtoneUri != null) {
                            edit.putString("customringtone", customRingtoneUri.toString());  //put string the uri of new ringtone
                        }
                        edit.apply();
                        // Ends any preview that is still playing when the dialog closes.
                        if(testmedia.isPlaying()){
                            testmedia.stop();                                      // when fun finish the test ringtone should stop.
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //User click cancel
                        getshareddata_ringtone();   // a tapped name is not used; the saved one comes back
                        if(testmedia.isPlaying()){
                            testmedia.stop();
                        }
                    }
                });
        return choosingtoneDialog.create();                               // return the dialog with all the setting
    }
    public void showFBInterstitial() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }
}
