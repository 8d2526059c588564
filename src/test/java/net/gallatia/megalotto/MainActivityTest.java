package net.gallatia.megalotto;

import static org.junit.Assert.assertEquals;

import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.Harness;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule public Harness app = new Harness();

    @Test
    public void startShowsFiveTabbedPages() throws Exception {
        MainActivity activity = app.launch(true);
        TabLayout tabs = activity.findViewById(R.id.main_tabs);
        assertEquals(5, tabs.getTabCount());
        assertEquals("history", tabs.getTabAt(2).getTag());
    }
}
