/*
 * Launches MainActivity through the Harness and checks its five tabs and the start state of the
 * options menu. It then follows the settings round trip: the menu starts SettingsActivity for a
 * result, Up returns without change and keeps the same activity, and toggling a preference returns
 * RESULT_OK with a PrefChanged extra that makes the main activity re-create.
 */
package net.gallatia.megalotto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import com.google.android.material.tabs.TabLayout;

import app.analysis.AppState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import testing.Harness;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule public Harness app = new Harness();

    @Test
    public void startShowsFiveTabbedPages() throws Exception {
        // launch(true) reports the network as available after onCreate.
        MainActivity activity = app.launch(true);
        TabLayout tabs = activity.findViewById(R.id.main_tabs);
        assertEquals(5, tabs.getTabCount());
        assertEquals("history", tabs.getTabAt(2).getTag());
        Menu menu = AppState.menu;
        // At start the first menu item is hidden while the settings item stays visible.
        assertFalse(menu.getItem(0).isVisible());
        assertTrue(menu.findItem(R.id.menu_settings).isVisible());
    }

    /** Settings from the menu; Up returns cancelled (nothing applied), a change returns OK and re-creates. */
    @Test
    public void settingsChangeRecreatesMainActivity() throws Exception {
        MainActivity activity = app.launch(false);
        ShadowActivity main = shadowOf(activity);
        assertTrue(main.clickMenuItem(R.id.menu_settings));
        // Peeking leaves the request queued, and its intent is reused to build both
        // SettingsActivity instances.
        Intent request = main.peekNextStartedActivityForResult().intent;
        assertEquals(SettingsActivity.class.getName(), request.getComponent().getClassName());

        SettingsActivity up = Robolectric.buildActivity(SettingsActivity.class, request).setup().get();
        shadowOf(up).clickMenuItem(android.R.id.home);
        assertTrue(up.isFinishing());
        // Forwarding the cancelled result must leave the activity alone, so the controller still
        // holds the same instance afterwards.
        main.receiveResult(request, shadowOf(up).getResultCode(), shadowOf(up).getResultIntent());
        Harness.idle();
        assertSame(activity, app.controller.get());

        // a change still counts after the settings went to the background and came back
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, request).setup()
                .pause().stop().restart().start().resume().get();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat)
                settings.getSupportFragmentManager().findFragmentById(R.id.settings_container);
        SwitchPreferenceCompat ascending = fragment.findPreference("SORTED_BY_ASCENDING");
        // Flipping the switch alone finishes the settings screen with RESULT_OK.
        ascending.setChecked(!ascending.isChecked());
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        Intent result = shadowOf(settings).getResultIntent();
        assertTrue(result.getBooleanExtra("PrefChanged", false));
        main.receiveResult(request, Activity.RESULT_OK, result);
        Harness.idle();
        // Re-creation puts a new instance in the controller.
        assertNotSame(activity, app.controller.get());
    }
}
