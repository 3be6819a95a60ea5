package com.obnezo.app.flutter.sign_up_promo;

import androidx.annotation.Nullable;

/**
 * Texts of the sign-up promotion, read from the promotion's content_url (JSON "title", "body").
 * Either may carry the AMOUNT placeholder.
 */
public class SignUpPromoContent {
    @Nullable
    public String title;
    @Nullable
    public String body;
}
