/*
 * Single-choice dialog for the battery percentage at which the alarm fires. On opening it
 * preselects the stored index. Each tap updates the value and index fields, and OK saves both and
 * tells the host activity through Communicatorpercentage. Cancel writes nothing. The stored string
 * and index have to stay paired, because the next open works from the index alone.
 */
package alsarel.batteryalarm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * Fragment alert dialog when user click the select percentage button
 * It will display percentages 35 to 100 which user can select
 */

public class alert_dialog_percentage extends DialogFragment {

    /**
     * Set from the stored index when the dialog opens and changed when an item is tapped, so OK
     * without a tap saves the value that goes with the preselected index.
     */
    String percentageValue="100";
    /**
     * Holds a position in percentageOptions, 0 to 13.
     */
    int selectedIndex;
    /**
     * There are 14 entries, and index i holds 35 + 5·i; for example, 8 gives "75" and 13 gives
     * "100".
     */
    final CharSequence[] percentageOptions={"35","40","45","50","55","60","65","70","75","80","85","90","95","100"};
    SharedPreferences prefs;

    /**
     * Set in onAttach. OK calls it after saving.
     */
    Communicatorpercentage listener;

    /**
     * The default of 8 here is used only until onCreateDialog reads the same key again with 13.
     */
    public void getshareddata(){
        prefs=getActivity().getSharedPreferences("percentage",Context.MODE_PRIVATE);
        selectedIndex=prefs.getInt("selecteditem_percentage",8);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host activity to implement Communicatorpercentage; Settings does.
        this.listener=(Communicatorpercentage)activity;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // This also sets prefs, which onCreateDialog then sets again to the same file.
        getshareddata();

        prefs=getActivity().getSharedPreferences("percentage",Context.MODE_PRIVATE); // to save the data about last selected percentage
        // One editor per dialog creation; only the OK handler commits it.
        final SharedPreferences.Editor edit=prefs.edit();


        // A stored index outside 0–13 throws here and is only logged. percentageValue keeps its
        // earlier value, and selectedIndex keeps the out-of-range number.
        try {
            // This replaces the value read in getshareddata. With nothing stored, the preselection
            // is 13 ("100"), which matches the "100" fallback in Settings. The value follows the
            // index.
            selectedIndex=prefs.getInt("selecteditem_percentage",13);
            // Deriving the value from the index keeps the shown selection and the saved string
            // consistent.
            percentageValue=(String)percentageOptions[selectedIndex];

        }
        catch (Exception e){
            e.printStackTrace();
        }

        AlertDialog.Builder choosingPercentage=new AlertDialog.Builder(getActivity());
        choosingPercentage.setTitle("Alert Me at")
                .setSingleChoiceItems(percentageOptions, selectedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cases 0–12 all copy the tapped entry. Index 13 is the only other one and
                        // falls to default, which writes "100", the same string
                        // percentageOptions[13] holds.
                        switch (which){
                            case 0:
                                percentageValue=(String)percentageOptions[which];
                                selectedIndex=which;
                                break;
                            case 1:
                                percentageValue=(String)percentageOptions[which];
                                selectedIndex=which;
                                break;
                            case 2:
                                percentageValue=(String)percentageOptions[which];
                                selectedIndex=which;
                                break;
                            case 3:
                                percentageValue=(String)percentageOptions[which];
                                selectedIndex=which;
                                break;
                            case 4:
                                percentageValue=(String)percentageOptions[which];
                                selectedIndex=which;
                                break;
                            case 5:
                                percentageValue=(String)percentageOptions[which];
                                selectedIndex=which;
                                break;
                            case 6:
                                percentageValue=(String)percentageOptions[which];
                                selectedIndex=which;
                                break;
                            case 7:
                                percentageValue=(String)percentageOptions[which];
                                selectedIndex=which;
                                break;
                            case 8:
                                percentageValue=(String)percentageOptions[which];
                                selectedIndex=which;
                                break;
                            case 9:
                                percentageValue=(String)percentageOptions[which];
                                selectedIndex=which;
                                break;
                            case 10:
                                percentageValue=(String)percentageOptions[which];
                                selectedIndex=which;
                                break;
                            case 11:
                                percentageValue=(String)percentageOptions[which];
                                selectedIndex=which;
                                break;
                            case 12:
                                percentageValue=(String)percentageOptions[which];
                                selectedIndex=which;
                                break;
                            default:
                                percentageValue="100";
                                selectedIndex=which;
                        }
                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //User clicked OK,save selected percentage value
                        edit.putString("percentage",percentageValue);
                        // The index is saved together with the string so the next open preselects
                        // this entry.
                        edit.putInt("selecteditem_percentage",selectedIndex);
                        edit.apply();
                        // apply updates the in-memory store at once, so anything that reads
                        // "percentage" after this callback gets the new value.
                        listener.onDialogpercentage(percentageValue);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    // Cancel writes nothing and puts the stored value back, so a tapped value is
                    // not used; the stored index is read again the next time the dialog opens.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //User click cancel
                        percentageValue=prefs.getString("percentage","100");

                    }
                });
        // The builder settings take effect only through this create call; the fragment shows the
        // returned dialog.
        return choosingPercentage.create();
    }
}
