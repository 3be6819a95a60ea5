package net.synovo.um.android.api.com.listener;

import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.data.PaymentCard;
import net.synovo.um.android.api.com.data.PaymentCards;

/**
 * Callbacks for payment card operations: get and create return a PaymentCard, get-all returns
 * PaymentCards, update or delete return only a string, and failures arrive with ErrorData.
 */
public interface PaymentCardsListener extends MobileApiListener {
	public void GetPaymentCardEvent(String type, PaymentCard paymentCard);
	public void CreatePaymentCardEvent(String type, PaymentCard paymentCard);
	public void UpdateOrDeletePaymentCardEvent(String type, String paymentCard);
	public void GetAllPaymentCardsEvent(String type, PaymentCards paymentCards);
	public void PaymentCardErrorEvent(String type, ErrorData errorData);
}
