package alsarel.batteryalarm;

import android.support.v4.app.DialogFragment;

/**
 * Update dialog that MainActivity creates and never shows.
 */
public class alert_dialog_update extends DialogFragment {
}
