package net.synovo.um.android.api.com;

import android.content.Context;

import net.synovo.um.android.api.com.listener.RechargeAttemptsListener;
import net.synovo.um.android.api.com.tasks.RechargeAttemptsTask;
import net.synovo.um.android.api.com.util.Logger;

import org.json.JSONObject;

/**
 * Class for recharge attempts
 *
 *
 */
public class RechargeAttempts {

    /**
     * Holds only the task from the most recent call; every request method replaces it.
     */
    RechargeAttemptsTask rare;
    Context theContext;
    MobileApi theMobileApi;

    private static RechargeAttempts sharedInstance = null;

    /**
     * Static creator method
     *
     * @return Instance of RechargeAttempts
     */
    public static RechargeAttempts createInstance() {
        return getInstance();
    }

    /**
     * Static creator method
     *
     * @return Instance of RechargeAttempts
     */
    public static RechargeAttempts getInstance() {
        // Created on first use with the MobileApi context; later calls return the same instance.
        if (sharedInstance == null) {
            sharedInstance = new RechargeAttempts(MobileApi.getContext());
        }
        Logger.setTag("MobileApi");
        return sharedInstance;
    }

    /**
     * Static creator method
     *
     * @return Instance of RechargeAttempts
     */
    public static RechargeAttempts createInstance(Context context) {
        return getInstance(context);
    }

    /**
     * Static creator method
     *
     * @return Instance of RechargeAttempts
     */
    public static RechargeAttempts getInstance(Context context) {
        // The given context is used only when no instance exists yet; otherwise it is ignored.
        if (sharedInstance == null) {
            sharedInstance = new RechargeAttempts(context);
        }
        Logger.setTag("MobileApi");
        return sharedInstance;
    }

    /**
     *  RechargeAttempts
     *
     * @param context application context
     */
    public RechargeAttempts(Context context) {
        theContext = context;
        theMobileApi = MobileApi.getInstance();
    }

    /**
     * Initiates get recharge status attempt
     *
     * @param listener listener for asynchronous responses
     * @param rechargeAttemptId id of the recharge attempt
     */
    public void getRechargeStatus(RechargeAttemptsListener listener, String rechargeAttemptId) {

        try {
            // Type codes used by this class: 0 card on file, 1 new card, 2 voucher recharge, 3
            // recharge status, 4 voucher status.
            rare = new RechargeAttemptsTask(listener, 3, theContext);

            JSONObject jo = new JSONObject();
            jo.put("rechargeAttemptId", rechargeAttemptId);
            // Both keys are always sent. The unused one is an empty string, so a status lookup is
            // by attempt id here and by voucher code in getVoucherStatus.
            jo.put("voucherCode", "");

            rare.execute(jo);
        } catch (Exception e) {
            // Failures are only logged; the listener gets no callback.
            Logger.log("RechargeAttempts:getRechargeStatus:Error::" + e.toString(), 1);
        }
    }

    /**
     * Initiates get voucher status attempt
     *
     * @param listener listener for asynchronous responses
     * @param voucherCode voucher code in the request
     */
    public void getVoucherStatus(RechargeAttemptsListener listener, String voucherCode) {

        try {
            rare = new RechargeAttemptsTask(listener, 4, theContext);

            JSONObject jo = new JSONObject();
            jo.put("voucherCode", voucherCode);
            // The attempt id is sent empty; the lookup is by voucher code only.
            jo.put("rechargeAttemptId", "");

            rare.execute(jo);
        } catch (Exception e) {
            Logger.log("RechargeAttempts:getVoucherStatus:Error::" + e.toString(), 1);
        }
    }

    /**
     * Initiates recharge credit card on file attempt
     *
     * @param listener listener for asynchronous responses
     * @param jo JSON object containing the information
     * for the rechargeCCOnFile request.
     * In the below example the json input is listed from the perspective of usage in your application:
     * //Json input
     * {
     * "UIEdit":0, //Optional please refers to UI Recharge Component session
    * "savePaymentCard ": 0, //Optional can accept values 0 or 1
    * "saveCC":0, //Optional can accept values 0 or 1
    * "cardID":"transactionId",
    * "destination":"destinationNumber",
    * "discountId":5000,
    * "postalCode":"postalCode"
    *}
     */
    public void rechargeCCOnFile(RechargeAttemptsListener listener, JSONObject jo) {

        try {
            rare = new RechargeAttemptsTask(listener, 0, theContext);
            // Unlike rechargeNewCC, this logs the full request body, including every field the
            // caller put in.
            Logger.log("RechargeAttempts:rechargeCCOnFile:Data:" + jo.toString(), 4);
            // The caller's object goes to the task as given; the keys listed above are not checked
            // here.
            rare.execute(jo);
        } catch (Exception e) {
            Logger.log("RechargeAttempts:rechargeCCOnFile:Error::" + e.toString(), 1);
        }
    }

    /**
     * Recharge with new credit card
     *
     * @param listener listener for asynchronous responses
     * @param jo JSON object containing the information
     * for the rechargeNewCC request
     * In the below example the json input is listed from the perspective of usage in your application:
     * //Json input
     * {
     * "UIEdit":0, //Optional please refers to UI Recharge Component session
    * "savePaymentCard ": 0, //Optional can accept values 0 or 1
    * "saveCC":0, //Optional can accept values 0 or 1
    * "paymentCardInfo":{"number":"CCNumber", "expirationDate":"CCExpDate", "cvv":"CCSecCode", "type":"M", "cardHolder":"CardHolderName"},
    * "destination":"destinationNumber",
    * "discountId":5000,
    * "postalCode":"postalCode"
    *}
     */
    public void rechargeNewCC(RechargeAttemptsListener listener, JSONObject jo) {

        try {
            rare = new RechargeAttemptsTask(listener, 1, theContext);
            // only the field names are logged, the card data stays out of the log
            Logger.log("RechargeAttempts:rechargeNewCC:Fields:" + jo.names(), 4);
            // A null jo throws at names() and is only logged, without a listener callback.
            rare.execute(jo);
        } catch (Exception e) {
            Logger.log("RechargeAttempts:rechargeNewCC:Error::" + e.toString(), 1);
        }
    }

    /**
     * Recharge with voucher number
     *
     * @param listener listener for asynchronous responses
     * @param jo JSON object containing the information
     * for the rechargeVoucher request..
     * In the below example the json input is listed from the perspective of usage in your application:
     * //Json input
     * {
     * "denomination ": 100, //Optional if voucherCode ot being used
     * "destination":"destinationNumber", //Used when voucherCode is being used
     * "voucherCode":"voucherCode" //Used instead of cardId when not being used
     *}
     */
    public void rechargeVoucher(RechargeAttemptsListener listener, JSONObject jo) {

        try {
            // The same task type serves both forms of voucher input shown above; which keys are
            // present decides the request.
            rare = new RechargeAttemptsTask(listener, 2, theContext);
            // The full request body is logged, including any voucher code.
            Logger.log("RechargeAttempts:rechargeVoucher:Data:" + jo.toString(), 4);
            rare.execute(jo);
        } catch (Exception e) {
            Logger.log("RechargeAttempts:rechargeVoucher:Error::" + e.toString(), 1);
        }
    }

    /**
     * Recharge with a store (Google Play) purchase: its JSON (the purchase data and signature the
     * store returned) is posted to rechargeAttempts like the other recharges; the server checks the
     * purchase and answers through the listener.
     */
    public void rechargeGooglePlay(RechargeAttemptsListener listener, JSONObject jo) {
        try {
            rare = new RechargeAttemptsTask(listener, RechargeAttemptsTask.RechargeVoucher, theContext);
            Logger.log("RechargeAttempts:rechargeGooglePlay:Fields:" + jo.names(), 4);
            rare.execute(jo);
        } catch (Exception e) {
            Logger.log("RechargeAttempts:rechargeGooglePlay:Error::" + e.toString(), 1);
        }
    }
}
