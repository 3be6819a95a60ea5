package net.synovo.um.android.api.com;

import android.content.Context;

import net.synovo.um.android.api.com.listener.PaymentCardsListener;
import net.synovo.um.android.api.com.tasks.PaymentCardsTask;
import net.synovo.um.android.api.com.util.Logger;

import org.json.JSONObject;

/**
 * Class for payment cards attempts
 *
 *
 */
public class PaymentCardsAttempts {

    /**
     * Holds only the task from the most recent call; every request method replaces it.
     */
    PaymentCardsTask pcre;
    Context theContext;
    MobileApi theMobileApi;

    private static PaymentCardsAttempts sharedInstance = null; 

    /**
     * Static creator method
     *
     * @return Instance of PaymentCardsAttempts
     */
    public static PaymentCardsAttempts createInstance() {
        return getInstance();
    }

    /**
     * Static creator method
     *
     * @return Instance of PaymentCardsAttempts
     */
    public static PaymentCardsAttempts getInstance() {
        // Created on first use with the MobileApi context; later calls return the same instance.
        if ( sharedInstance == null) {
            sharedInstance = new PaymentCardsAttempts(MobileApi.getContext());
        }
        Logger.setTag("MobileApi");
        return sharedInstance;
    }

    /**
     * Static creator method
     *
     * @return Instance of PaymentCardsAttempts
     */
    public static PaymentCardsAttempts createInstance( Context context ) {
        return getInstance( context );
    }

    /**
     * Static creator method
     *
     * @return Instance of PaymentCardsAttempts
     */
    public static PaymentCardsAttempts getInstance( Context context ) {
        // The given context is used only when no instance exists yet; otherwise it is ignored.
        if ( sharedInstance == null) {
            sharedInstance = new PaymentCardsAttempts( context );
        }
        Logger.setTag("MobileApi");
        return sharedInstance;
    }

    /**
     * Constructor of the PaymentCardsAttempts class
     */
    public PaymentCardsAttempts( Context context ) {
        theContext = context;
        theMobileApi = MobileApi.getInstance();
    }

    /**
     * Initiates get payment card attempt
     *
     * @param listener  listener for asynchronous responses
     * @param cardId  payment card id
     */
    public void getPaymentCard( PaymentCardsListener listener, String cardId ) {

        try {
            // Type codes used by this class: 0 create, 1 update, 2 get one, 3 get all, 4 delete.
            pcre = new PaymentCardsTask( listener, 2, theContext );

            JSONObject jo = new JSONObject();
            jo.put( "cardId", cardId );

            pcre.execute(jo);

        }catch (Exception e) {
            // Failures are only logged; the listener gets no callback when the request cannot be
            // started.
            Logger.log( "PaymentCards:getPaymentCard:Error:" + e.toString(), 1 );
        }
    }

    /**
     * Initiates get all payment cards request
     *
     * @param listener  listener for asynchronous responses
     */
    public void getAllPaymentCards( PaymentCardsListener listener ) {

        try {

            pcre = new PaymentCardsTask( listener, 3, theContext );

            // Empty body: listing all cards takes no parameters.
            JSONObject jo = new JSONObject();

            pcre.execute( jo );

        }catch (Exception e) {
            Logger.log( "PaymentCards:getAllPaymentCards:Error:" + e.toString(), 1 );
        }
    }

    /**
     * Initiates create payment card attempt
     *
     * @param listener  listener for asynchronous responses
     * @param jsonCardInfo  JSON object containing the information
     * about the card to be stored
     */
    public void createPaymentCard( PaymentCardsListener listener, JSONObject jsonCardInfo ) {
        // A null jsonCardInfo throws at names() and is only logged. An empty object logs its field
        // list as null.
        try {
            pcre = new PaymentCardsTask(listener, 0, theContext);
            // only the field names are logged, the card data stays out of the log
            Logger.log( "PaymentCards:createPaymentCard:Fields:" + jsonCardInfo.names(), 4);

            // The caller's object goes to the task as given, with no check of its fields here.
            pcre.execute(jsonCardInfo);
        }catch (Exception e) {
            Logger.log( "PaymentCards:createPaymentCard:Error:" + e.toString(), 1 );
        }
    }

    /**
     * Initiates a payment card update attempt
     *
     * @param listener  listener for asynchronous responses
     * @param jsonCardInfo  JSON object containing the new attributes of the payment card
     */
    public void updatePaymentCard( PaymentCardsListener listener, JSONObject jsonCardInfo ) {
        try {
            pcre = new PaymentCardsTask( listener, 1, theContext );
            // The caller's object is sent as given; which card is updated depends on its contents.
            pcre.execute( jsonCardInfo );
        }catch (Exception e) {
            Logger.log( "PaymentCards:updatePaymentCard:Error" + e.toString(), 1 );
        }
    }

    /**
     * Initiates a delete payment card attempt
     *
     * @param listener  listener for asynchronous responses
     * @param cardId  payment card id, also sent as the card token
     */
    public void deletePaymentCard(PaymentCardsListener listener, String cardId) {
        try {
            pcre = new PaymentCardsTask(listener, 4, theContext);

            JSONObject jo = new JSONObject();
            jo.put( "cardId", cardId );
            jo.put( "cardToken", cardId );

            pcre.execute( jo );
        } catch (Exception e) {
            Logger.log( "PaymentCards:deletePaymentCard:Error" + e.toString(), 1 );
        }
    }
}
