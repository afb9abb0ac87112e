/*
 * Shows a dialog that asks the user to allow the app in a device maker's startup or
 * background-launch manager, and opens that maker's settings screen. The checkbox writes its state
 * at once to the "dokey" boolean in the "donotask" preferences, so the choice is saved even when
 * the dialog is then left with either button. MainActivity reads that same key before it shows
 * this dialog. The positive button chooses target screens by Build.BRAND, compared without case.
 * For some brands it tries several screens in turn, and a brand not listed gets no action.
 */
package alsarel.batteryalarm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatCheckBox;
import android.widget.CompoundButton;

/**
 * A simple {@link Fragment} subclass.
 */
public class Alert_dialog_permission extends DialogFragment {

    /**
     * Reused for each launch attempt in the positive-button handler, so it only ever holds the
     * last Intent built.
     */
    Intent intent ;
    /**
     * Mirrors the last checkbox state; it stays null until the box is first toggled.
     */
    Boolean checked;
    SharedPreferences prefs;

    public Alert_dialog_permission() {
        // Required empty public constructor
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Same file name and key that MainActivity.onCreate reads; MODE_PRIVATE keeps the file to
        // this app.
        prefs = getActivity().getSharedPreferences("donotask", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        AppCompatCheckBox  appCompatCheckBox = new AppCompatCheckBox(getActivity());
        appCompatCheckBox.setText("Do not show again");

        // Saved on every toggle rather than on a button press, so unticking the box writes false
        // again and the dialog will reappear on the next launch.
        appCompatCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checked = isChecked;
                editor.putBoolean("dokey", checked);
                // apply() writes in the background and does not report failure, which is enough
                // here because MainActivity only reads the value on a later onCreate.
                editor.apply();
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle("Permission Dialog");
        builder.setMessage(  "Please locate the " + " App "
                + "''Battery Alarm''" + " and " + "enable the permission for using this app fluently ");

        // The checkbox is the dialog's whole custom view and sits below the message.
        builder.setView(appCompatCheckBox);
        builder.setPositiveButton("Turn On", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Five brands have targets here, and they match the brand list in
                // MainActivity.onCreate, so the dialog is only shown where this handler can act;
                // equalsIgnoreCase lets an upper-case brand string match too.
                if (Build.BRAND.equalsIgnoreCase("Letv")) {
                    try {
                        intent = new Intent();
                        intent.setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"));
                        // startActivity throws when no installed activity matches the component;
                        // the catch logs it and the dialog still closes normally.
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (Build.BRAND.equalsIgnoreCase("xiaomi")) {
                    try {
                        intent = new Intent();
                        intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (Build.BRAND.equalsIgnoreCase("Honor")) {
                    try {
                        intent = new Intent();
                        intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (Build.BRAND.equalsIgnoreCase("oppo")) {
                    // Three candidate screens are tried in order, each in its own try, so a
                    // failing one is logged and the next still runs; every candidate that resolves
                    // is started.
                    try {
                        intent = new Intent();
                        intent.setClassName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity");
                        startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        intent = new Intent();
                        intent.setClassName("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity");
                        startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        intent = new Intent();
                        intent.setClassName("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity");
                        startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (Build.BRAND.equalsIgnoreCase("vivo")) {
                    // Same pattern as the branch above: three candidates, each attempted
                    // independently of whether the previous one succeeded.
                    try {
                        intent = new Intent();
                        intent.setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        intent = new Intent();
                        intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        intent = new Intent();
                        intent.setClassName("com.iqoo.secure","com.iqoo.secure.ui.phoneoptimize.BgStartUpManager");
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
        builder.setNegativeButton("Remind Me Later", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closes without saving anything; unless the checkbox was ticked, the dialog is
                // shown again on the next onCreate.
                dialog.cancel();

            }
        });
        // The dialog is built fresh on each call, so the checkbox always starts unticked, even
        // after a saved choice.
        return builder.create();
    }
}
