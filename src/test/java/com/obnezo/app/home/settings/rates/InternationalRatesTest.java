package com.obnezo.app.home.settings.rates;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.ProgramHost;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.payment.common.CallingRate;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import stubserver.ReplacementServer;
import unnamed.CallingRateInfo;
import unnamed.CallingRateItemBinding;
import unnamed.RateDetailFragment;
import unnamed.SettingsHomeFragment;
import unnamed.SettingsRatesFragment;

/** The settings panel's international rates: the screen lists the countries of the server's rate tables; a country tapped shows its rates; its back button returns to the settings home. */
@RunWith(RobolectricTestRunner.class)
public class InternationalRatesTest {
    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ReplacementServer.startAndPointAppAtIt();
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @Before
    public void startHost() {
        ProgramHost.start();
    }

    @After
    public void endProcess() {
        ProgramHost.end();
    }

    /** Signs in, opens the settings panel's international rates and waits for the server's rates. */
    private static SettingsRatesFragment openRates(String msisdn, String nationalNumber) throws Exception {
        Intent intent = SignedInUser.signIn(server, msisdn, nationalNumber, "Ada");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        ProgramHost.idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag(SettingsHomeFragment.TAG) != null);
        ((SettingsHomeFragment) home.getSupportFragmentManager().findFragmentByTag(SettingsHomeFragment.TAG))
                .viewModel.openInternationalRates();
        assertTrue(ProgramHost.idleUntil(() -> {
            SettingsRatesFragment s = (SettingsRatesFragment) home.getSupportFragmentManager().findFragmentByTag(SettingsRatesFragment.TAG);
            return s != null && s.viewModel != null && !s.viewModel.loading && !s.viewModel.rates.isEmpty();
        }));
        return (SettingsRatesFragment) home.getSupportFragmentManager().findFragmentByTag(SettingsRatesFragment.TAG);
    }

    @Test
    public void theRatesScreenListsTheCountriesTheServerRates() throws Exception {
        SettingsRatesFragment screen = openRates("+447400300061", "7400300061");

        // The list the user sees: one row per country of the server's rate plan.
        ListAdapter shown = SignedInUser.find(screen.getView(), ListView.class).getAdapter();
        Set<Object> rows = new HashSet<>();
        for (int i = 0; i < shown.getCount(); i++) {
            rows.add(shown.getItem(i));
        }
        assertEquals(new HashSet<>(Arrays.asList("Germany", "United Kingdom", "Mexico")), rows);

        // Germany's entry: its dial prefixes, and per way to call the server's rate of each prefix (landline 49, three
        // mobile prefixes; carrier minutes at 1.5 times wifi).
        CallingRateInfo germany = null;
        for (CallingRateInfo info : screen.viewModel.rates) {
            if ("DE".equals(info.name)) {
                germany = info;
            }
        }
        assertNotNull(germany);
        assertEquals(new TreeSet<>(Arrays.asList("49", "4915", "4916", "4917")), new TreeSet<>(Arrays.asList(germany.tags)));
        assertArrayEquals(new double[] {0.02, 0.09, 0.09, 0.09}, rawRates(germany.offPeakRates), 1e-9);
        assertArrayEquals(new double[] {0.03, 0.135, 0.135, 0.135}, rawRates(germany.rates), 1e-9);
    }

    @Test
    public void aCountryTappedInTheListShowsItsRates() throws Exception {
        SettingsRatesFragment screen = openRates("+447400300062", "7400300062");
        HomeActivity home = (HomeActivity) screen.requireActivity();
        ListView list = SignedInUser.find(screen.getView(), ListView.class);
        int germany = 0;
        while (!"Germany".equals(list.getAdapter().getItem(germany))) {
            germany++;
        }
        list.performItemClick(null, germany, germany);

        // The detail screen lists the country's rates of the current way to call, one row each: the landline rate
        // under the country's name, and the mobile prefixes' one rate.
        assertTrue(ProgramHost.idleUntil(() -> {
            RateDetailFragment d = (RateDetailFragment) home.getSupportFragmentManager().findFragmentByTag(RateDetailFragment.TAG);
            return d != null && d.getView() != null && SignedInUser.find(d.getView(), RecyclerView.class).getChildCount() > 0;
        }));
        RateDetailFragment detail = (RateDetailFragment) home.getSupportFragmentManager().findFragmentByTag(RateDetailFragment.TAG);
        RecyclerView rows = SignedInUser.find(detail.getView(), RecyclerView.class);
        Set<String> shown = new TreeSet<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            CallingRateItemBinding row = DataBindingUtil.getBinding(rows.getChildAt(i));
            shown.add(row.rateText.getText() + " / " + row.suffixText.getText());
        }
        assertEquals(new TreeSet<>(Arrays.asList("Call rate: 2¢ / Germany", "Call rate: 9¢ / Mobile")), shown);
    }

    @Test
    public void theRatesScreensBackButtonReturnsToTheSettingsHome() throws Exception {
        SettingsRatesFragment screen = openRates("+447400300063", "7400300063");
        HomeActivity home = (HomeActivity) screen.requireActivity();
        SignedInUser.find(screen.getView(), ImageView.class).performClick();
        assertTrue(ProgramHost.idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag(SettingsRatesFragment.TAG) == null));
        assertTrue(home.getSupportFragmentManager().findFragmentByTag(SettingsHomeFragment.TAG).isVisible());
    }

    private static double[] rawRates(CallingRate[] rates) {
        double[] raw = new double[rates.length];
        for (int i = 0; i < rates.length; i++) {
            raw[i] = rates[i].getRawRate();
        }
        Arrays.sort(raw);
        return raw;
    }
}
