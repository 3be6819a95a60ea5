package com.obnezo.app.payment.common.response.topup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.squareup.moshi.Moshi;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A card top-up answer as the payment API sends it: status, new balance and amount charged. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS", application = android.app.Application.class)
public class TopUpResponseTest {
    @Test
    public void topUpAnswerGivesTheNewBalance() throws Exception {
        Locale.setDefault(Locale.US);
        String json = "{\"status\":\"SUCCESS\",\"transaction\":{\"type\":\"credit_card\","
                + "\"balance\":{\"amount\":1234,\"currency\":\"USD\",\"currency_divisor\":100,\"timestamp\":7},"
                + "\"amount_charged\":{\"amount\":500,\"currency\":\"USD\",\"currency_divisor\":100}}}";
        TopUp topUp = new Moshi.Builder().build().adapter(TopUp.class).fromJson(json);
        assertTrue(topUp.isSuccess());
        assertEquals("$12.34", topUp.getTransaction().getBalance().getDisplayAmount());
        assertEquals("$5", topUp.getTransaction().getAmountCharged().getDisplayAmountThreshold());
        assertEquals(7L, topUp.getTransaction().getBalance().getTimestamp());
    }
}
