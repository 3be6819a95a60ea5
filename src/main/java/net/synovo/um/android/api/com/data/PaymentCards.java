/*
 * Keeps the app's single list of PaymentCard objects, created lazily by getInstance and keyed by
 * cardId compared without regard to case. Each constructor registers the instance with AppSettings
 * as a language listener. LanguageChangedEvent then re-derives every card's display type. Callers
 * add, look up and delete cards through this shared instance, and getAllPaymentCards hands out the
 * list itself.
 */
package net.synovo.um.android.api.com.data;

import android.content.Context;

import java.util.ArrayList;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.listener.LanguageChangedListener;

public class PaymentCards extends MobileData implements LanguageChangedListener {

	Context theContext;
	ArrayList<PaymentCard> paymentCards;
    private static PaymentCards sharedInstance = null;
	
    public static PaymentCards createInstance() {
    	return PaymentCards.getInstance();
    }
    
    public static PaymentCards createInstance(Context theContext) {
    	return PaymentCards.getInstance(theContext);
    }
    
    public static PaymentCards getInstance() {
        if (sharedInstance == null) {
        	sharedInstance = new PaymentCards();
        }
        return sharedInstance;
    }
    
    /**
     * The Context only matters on the first call; once the instance exists, later contexts are
     * ignored.
     */
    public static PaymentCards getInstance(Context theContext) {
        if (sharedInstance == null) {
        	sharedInstance = new PaymentCards(theContext);
        }
        return sharedInstance;
    }
    
	public PaymentCards() {
		super();
		theContext = MobileApi.getContext();
		paymentCards = new ArrayList<PaymentCard>();
		AppSettings.getInstance(theContext).addListener(this);
	}
	
	public PaymentCards(Context aContext) {
		super();
		theContext = aContext;
		paymentCards = new ArrayList<PaymentCard>();
		AppSettings.getInstance(theContext).addListener(this);
	}
	
	/**
	 * A card already held with the same cardId is removed before the new one is appended, so
	 * re-adding an updated card replaces it at the end of the list.
	 */
	public void addPaymentCard(PaymentCard aCard) {
		for (int i=0;i<paymentCards.size();i++) {
			PaymentCard ac = paymentCards.get(i);
			if (ac.cardId.equalsIgnoreCase(aCard.cardId))
				paymentCards.remove(i);
			
		}
		paymentCards.add(aCard);
	}
	
	/**
	 * An unknown id removes nothing, and any exception from the lookup or the delete is swallowed.
	 */
	public void deletePaymentCardFromId(String aCardId) {
		try {
			PaymentCard ac = getPaymentCardFromId(aCardId);
			deletePaymentCard(ac);
		} catch (Exception ex) {}
	}
	
	public void deletePaymentCard(PaymentCard aCard) {
		for (int i=0;i<paymentCards.size();i++) {
			PaymentCard ac = paymentCards.get(i);
			if (ac.cardId.equalsIgnoreCase(aCard.cardId)) paymentCards.remove(i);
		}
	}
	
	public PaymentCard getPaymentCardFromId(String aCardId) {
		for (int i=0;i<paymentCards.size();i++) {
			PaymentCard ac = paymentCards.get(i);
			if (ac.cardId.equalsIgnoreCase(aCardId))
				return ac;
		}
		
		return null;
	}
	
	public PaymentCard getPaymentCardFromToken(String aCardToken) {
		for (int i=0;i<paymentCards.size();i++) {
			PaymentCard ac = paymentCards.get(i);
			if (ac.cardToken.equalsIgnoreCase(aCardToken))
				return ac;
		}
		
		return null;
	}
	
	/**
	 * Returns the live list, not a copy, so a caller's changes affect the shared instance.
	 */
	public ArrayList<PaymentCard> getAllPaymentCards() {
		return paymentCards;
	}
	
	public String GetTheString(String theString) {
		return theString;
	}
	public void deleteAllCards() {
		paymentCards.clear();
	}

	public String toString() {
		String theData = "PaymentCards:\n";
		for (int i=0;i<paymentCards.size();i++) {
			theData += paymentCards.get(i).toString();
		}
		return theData;
	}

	@Override
	public void LanguageChangedEvent(String aLanguage) {
		try {
			int len = paymentCards.size();
			// setCCType updates the card in place, and set writes the same object back.
			for (int i=0;i<len;i++){
				PaymentCard pc = paymentCards.get(i);
				pc.setCCType();
				paymentCards.set(i, pc);
			}
		}
		catch (Exception ex) {}
	}

	@Override
	public void ErrorEvent(String aError, ErrorData aErrorData) {
		
	}
}
