/*
 * Shows the help text on a screen of its own: onCreate only inflates activity_help and keeps no
 * state.
 */
package alsarel.batteryalarm;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Explains how the app is used: alarm percentage and tone, the main alarm button, the theft
 * alarm, the Stop action on the notification, and the settings.
 */
public class Help extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
    }
}
