package net.synovo.um.android.ui.widget.currency;

import static org.junit.Assert.assertEquals;

import java.util.Currency;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS", application = android.app.Application.class)
public class CurrencyTextFormatterTest {
    @Test
    public void digitsBecomeAnAmountInTheCurrency() {
        Locale.setDefault(Locale.US);
        assertEquals("$123.45", CurrencyTextFormatter.formatText("12345", Currency.getInstance("USD")));
        assertEquals("-", CurrencyTextFormatter.formatText("-", Currency.getInstance("USD")));
    }
}
