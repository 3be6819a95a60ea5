package net.synovo.um.android.api.com.listener;

import android.graphics.Bitmap;

/**
 * One callback passing a page number and its marketing Bitmap, tagged with a type.
 */
public interface MarketingMessagesListener extends MobileApiListener {
    public void MarketingMessagesEvent(String type, int mobileApiCurrentPage, Bitmap mobileApiMarketingMessage);
}
