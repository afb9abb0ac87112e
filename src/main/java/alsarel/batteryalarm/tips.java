/*
 * Shows the tips text on a plain screen; onCreate only inflates activity_tips and keeps no state.
 */
package alsarel.batteryalarm;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Battery-care tips, opened from the options menu of MainActivity.
 */
public class tips extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tips);
    }
}
