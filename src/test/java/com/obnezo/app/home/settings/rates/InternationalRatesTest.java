package com.obnezo.app.home.settings.rates;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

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
import unnamed.SettingsHomeFragment;
import unnamed.SettingsRatesFragment;

/** The settings panel's international rates: the screen lists the countries of the server's rate tables. */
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

    @Test
    public void theRatesScreenListsTheCountriesTheServerRates() throws Exception {
        Intent intent = SignedInUser.signIn(server, "+447400300061", "7400300061", "Ada");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        ProgramHost.idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag(SettingsHomeFragment.TAG) != null);
        ((SettingsHomeFragment) home.getSupportFragmentManager().findFragmentByTag(SettingsHomeFragment.TAG))
                .viewModel.openInternationalRates();
        assertTrue(ProgramHost.idleUntil(() -> {
            SettingsRatesFragment s = (SettingsRatesFragment) home.getSupportFragmentManager().findFragmentByTag(SettingsRatesFragment.TAG);
            return s != null && s.viewModel != null && !s.viewModel.loading && !s.viewModel.rates.isEmpty();
        }));
        SettingsRatesFragment screen = (SettingsRatesFragment) home.getSupportFragmentManager().findFragmentByTag(SettingsRatesFragment.TAG);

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

    private static double[] rawRates(CallingRate[] rates) {
        double[] raw = new double[rates.length];
        for (int i = 0; i < rates.length; i++) {
            raw[i] = rates[i].getRawRate();
        }
        Arrays.sort(raw);
        return raw;
    }
}
