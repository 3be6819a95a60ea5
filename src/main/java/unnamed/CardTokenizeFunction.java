/*
 * Builds a tokenize request from the upstream string, the action query and the card number with
 * outer whitespace and all spaces removed ("4111 1111" becomes "41111111"), then wraps the payment
 * API's reply.
 */
package unnamed;

import com.obnezo.app.payment.PaymentController;

import io.reactivex.functions.Function;

public final class CardTokenizeFunction implements Function {
	public final PaymentController mController;
	public final String mCardNumber;

	public CardTokenizeFunction(PaymentController controller, String cardNumber) {
		mController = controller;
		mCardNumber = cardNumber;
	}

	@Override
	public final Object apply(Object o) {
		return ApiResponses.wrap(mController.tokenizeApi.getTokenizedCardNumber(StringJoin.create((String) o, "?action=CE&data=")
				.append(mCardNumber.trim().replace(" ", ""))
				.toString()));
	}
}
