/*
 * Hosts SettingsFragment inside the activity_settings layout and shows an up button in the action
 * bar. Pressing up reports RESULT_CANCELED to the caller and goes back.
 */
package net.gallatia.megalotto;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.analysis.AppState;
import app.analysis.SettingsFragment;

public class SettingsActivity extends AppCompatActivity {
    private final boolean DEBUG = AppState.debug;
    private final String TAG = SettingsActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = new Bundle();
        // The fragment starts with bPreferenceChanged false in its arguments.
        args.putBoolean("bPreferenceChanged", false);

        Fragment fragment = new SettingsFragment();
        fragment.setArguments(args);
        // The layout must be set before the transaction below, because it supplies
        // settings_container.
        setContentView(R.layout.activity_settings);

        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportFragmentManager().beginTransaction().replace(R.id.settings_container, fragment).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (DEBUG) Log.d(TAG, "onOptionsItemSelected()");

        int id = item.getItemId();
        if (id == android.R.id.home) {
            if (DEBUG) Log.d(TAG, "home:clicked");
            // Result is set before onBackPressed so it is in place when the activity finishes.
            setResult(Activity.RESULT_CANCELED);
            onBackPressed();
            return true;
        }

        // Items other than home get the default handling.
        return super.onOptionsItemSelected(item);

    }
}
