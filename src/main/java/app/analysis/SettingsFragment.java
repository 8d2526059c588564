/*
 * Shows the preference screen from R.xml.preferences and closes the hosting activity as soon as
 * any value in the default SharedPreferences changes, returning RESULT_OK with the extra
 * PrefChanged set to true. onAttach stores the context and activity before onCreatePreferences
 * uses the context to fetch the preferences.
 */
package app.analysis;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import net.gallatia.megalotto.R;

public class SettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {
	private static final String TAG = SettingsFragment.class.getName();
	private static final boolean debugLogging = AppState.debug;
	private Context context;
	private SharedPreferences prefs;
	private Activity activity;

	@Override
	public void onDetach() {
		super.onDetach();
		if (activity != null) activity = null;
	}

	@Override
	public void onStart() {
		super.onStart();
		prefs.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		// The listener is removed in onStop and registered again in onStart.
		prefs.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		setPreferencesFromResource(R.xml.preferences, rootKey);
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Registering here catches changes made before onStart, since onCreatePreferences runs
		// during onCreate.
		prefs.registerOnSharedPreferenceChangeListener(this);
		if (debugLogging) Log.d(TAG, "onCreatePreferences");
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
										  String key) {
		// After onDetach, activity is null and changes are ignored; otherwise the first change to
		// any key ends the screen.
		if (activity == null) return;
		Intent intent = new Intent();
		intent.putExtra("PrefChanged", true);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
		if (debugLogging) Log.d(TAG, "onSharedPreferenceChanged");
	}

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		this.context = context;
		activity = getActivity();
	}
}
