package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.databinding.DataBindingUtil;

import com.obnezo.app.ProgramHost;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.home.HomeActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ReplacementServer;

/**
 * The dialpad tab's country search (DialpadCountrySearch, CountrySearchMapper): the country button opens the country
 * list, a typed name narrows it to the country, shown with its rate, and picking it puts its calling code on the pad.
 */
@RunWith(RobolectricTestRunner.class)
public class DialpadCountrySearchTest {
    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ReplacementServer.startAndPointAppAtIt();
    }

    @Before
    public void startHost() {
        ProgramHost.start();
    }

    @After
    public void endProcess() {
        ProgramHost.end();
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @Test
    public void aCountryFoundByItsNameIsPutOnThePad() throws Exception {
        Intent home = SignedInUser.signIn(server, "447400300076", "7400300076", "Kim");
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DialpadFragment tab = (DialpadFragment) activity.getSupportFragmentManager().findFragmentByTag(DialpadFragment.TAG);
        // The session's rate entries (the server's rate plan) have loaded.
        assertTrue(ProgramHost.idleUntil(() -> !tab.viewModel.countrySearcher.entries.getValue().isEmpty()));
        ((DialpadBindingImpl) tab.binding).backButton.performClick();
        assertTrue(ProgramHost.idleUntil(() -> ProgramHost.shown(tab.binding.recyclerView, "Germany") > 0));
        tab.binding.searchBoxView.binding.searchEdit.setText("Mex");

        assertTrue(ProgramHost.idleUntil(() -> ProgramHost.shown(tab.binding.recyclerView, "Germany") == 0));
        assertEquals(1, ProgramHost.shown(tab.binding.recyclerView, "Mexico"));
        assertEquals(1, ProgramHost.shown(tab.binding.recyclerView, "Call rate: 4.5¢"));
        // Picking the country puts its calling code on the pad (as the pad's formatter shows it) and closes the list.
        for (int i = 0; i < tab.binding.recyclerView.getChildCount(); i++) {
            if (DataBindingUtil.getBinding(tab.binding.recyclerView.getChildAt(i)) instanceof CountryCardBindingImpl) {
                tab.binding.recyclerView.getChildAt(i).performClick();
            }
        }
        assertTrue(ProgramHost.idleUntil(() -> ProgramHost.shown(tab.binding.getRoot(), "+52 ") == 1));
        assertEquals(0, ProgramHost.shown(tab.binding.recyclerView, "Mexico"));
    }
}
