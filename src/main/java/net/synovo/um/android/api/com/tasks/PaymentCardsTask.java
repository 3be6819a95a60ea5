/*
 * Runs one payment-card request (create, update, get one, get all or delete) against the server on
 * a background thread, then applies the reply to the shared in-memory card list and notifies
 * listeners. The constructor builds the base URL. doInBackground picks a request method from the
 * action code. That method sends the request, retrying once on an SSLException with a fresh
 * client, and stores the response, status code string and body text in fields. onPostExecute then
 * either turns a negative result into an error event or calls processResponse. processResponse
 * branches on the status code to cache card data, switch the feature level and limited-state flag,
 * or route errors to the global or local listener. The fields written by the worker thread are
 * only read afterwards, on the UI thread, so each instance serves a single execution.
 */
package net.synovo.um.android.api.com.tasks;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLException;

import net.synovo.um.android.api.com.BalanceChecker;
import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.PaymentCardsAttempts;
import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.config.AppCountry;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.data.AuthKeys;
import net.synovo.um.android.api.com.data.BillingAddress;
import net.synovo.um.android.api.com.data.DlgErrorData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.data.PaymentCard;
import net.synovo.um.android.api.com.data.PaymentCards;
import net.synovo.um.android.api.com.listener.PaymentCardsListener;
import net.synovo.um.android.api.com.util.AuthInfoConfig;
import net.synovo.um.android.api.com.util.Logger;
import net.synovo.um.android.api.com.util.PhoneCountry;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Long result is 1 once a response has been read, whatever its HTTP status; -1 for any other
 * failure; NoConnection for an IOException; UnknowHost for an UnknownHostException.
 */
public class PaymentCardsTask extends AsyncTask<JSONObject, Integer, Long> {
	
	/**
	 * Reset to "Failed" by convertResponseToString and replaced by the body text in
	 * processResponse; the parse helpers receive this value.
	 */
	String resultString;
	/**
	 * Written by whichever request method ran in doInBackground and read by
	 * convertResponseToString.
	 */
	HttpResponse response;
	HttpEntity entity;
	PaymentCardsListener localListener;
	/**
	 * Kept as text. The "404" default stays when the status line cannot be parsed, which sends
	 * processResponse into its error branch.
	 */
	String statusCode;
	Context context;
	String requestUrl;
	HttpClient httpclient;
	/**
	 * One of the five constants below. Any other value makes doInBackground return -1 without
	 * sending a request.
	 */
	int paymentCardsAction;
	public static final int CreatePaymentCard = 0;
	public static final int UpdatePaymentCard = 1;
	public static final int GetPaymentCard = 2;
	public static final int GetAllPaymentCards = 3;
	public static final int DeletePaymentCard = 4;
	
	/**
	 * The array passed to execute. Element 0 is the request body or query source. addCCData,
	 * saveUpdatedData and saveDeletedData read it again after the reply arrives.
	 */
	JSONObject paymentCardParams[];
	
	/**
	 * NoConnection covers IOExceptions other than UnknownHostException. UnknowHost is kept apart
	 * so onPostExecute can tell the two cases apart.
	 */
	public static final long NoConnection = -2;
	public static final long UnknowHost = -3;
	PaymentCards paymentCards;
	/**
	 * Created at the start of doInBackground. convertResponseToString, onPostExecute and
	 * processResponse all fill it in turn.
	 */
	ErrorData errorData;
	/**
	 * Body text filled by convertStreamToString. It stays empty when reading fails.
	 */
	String convertedString = "";
	String cardToken = "";
	/**
	 * Set by GetPaymentCard, UpdatePaymentCard and DeletePaymentCard. When a get-one reply carries
	 * no card, saveCCData removes the cached card with this id.
	 */
	String cardId = "";

    /**
     * Builds requestUrl as base URL, context id and "/paymentCards" with no separator added. For
     * example, base "B/" and context id "7" give "B/7/paymentCards".
     */
    public PaymentCardsTask(PaymentCardsListener provided_listener, int provided_paymentCardsAction, Context provided_context) {
    	resultString = "Failed";
    	statusCode = "404";
    	requestUrl = "";
    	paymentCards = PaymentCards.createInstance();
   	 	paymentCardsAction = -1;
   	 	paymentCardsAction = provided_paymentCardsAction;
   	 	localListener = provided_listener;
   	 	context = provided_context;
   	 	// Uses the home country's mobile URL. When the country or its URL is null, it falls back
   	 	// to the "MobileUrl" app value.
   	 	AppCountry appCountry =  AppSettings.getInstance(context).getAppCountry(AppSettings.getInstance(context).getHomeCountry());
		String tmp = "";
		if (appCountry != null){
			if (appCountry.mobileUrl != null){
				tmp = appCountry.mobileUrl;
			}else{
				tmp = AppSettings.getInstance(context).getAppValue("MobileUrl");
			}
			
		}else{
			tmp = AppSettings.getInstance(context).getAppValue("MobileUrl");
		}
		// Without this, a null base would be concatenated as the text "null" at the front of the
		// URL.
		if (tmp == null){
			tmp = "";
		}
		requestUrl = tmp + AppSettings.getInstance(context).getContextId() + "/paymentCards";
		Logger.log("PaymentCardsTask:RequestUrl:" + requestUrl, 4);
   }
	
	protected void onProgressUpdate(Integer progress) {
		
	}

	/**
	 * Runs on the UI thread with doInBackground's result. The 404/"Failed" defaults overwrite the
	 * status stored by convertResponseToString. processResponse sets statusCode again from the
	 * statusCode field only on its 400, 403, 503 and 422 branches and in its catch.
	 */
	@Override
	protected void onPostExecute(Long result) {
		errorData.statusCode = 404;
		errorData.errorDescription = "Failed";
		errorData.errorRequest = "paymentCards";
		// -1 is sent with the defaults as they are. errorStatus stays as ErrorData's constructor
		// left it, so no dialog label is applied.
		if (result == -1){
			sendErrorEvent(String.valueOf(errorData.statusCode), errorData);
		}else if(result == UnknowHost){
			try {
				// The airplane-mode and connectivity checks only choose the log message. Both
				// paths, and the catch, set errorStatus to the same E65 label, so a failing check
				// still yields a label.
				if (PhoneCountry.isAirplaneModeOn(context)){
					Logger.log("PaymentCardsTask:AirplaneMode", 4);
				}else{
					if (!PhoneCountry.CheckConnectivity(context)){
						Logger.log("PaymentCardsTask:No Internet Connection", 4);
					}else{
						Logger.log("PaymentCardsTask:Unknown Host Exception", 4);
					}
				}
				errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue("E65", false);
			}catch(Exception e){
				errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue("E65", false);
			}
			// Wrapped because sendErrorEvent's plain path calls the listener without a catch. A
			// null listener there would otherwise throw on the UI thread.
			try{
				sendErrorEvent(String.valueOf(errorData.statusCode), errorData);
			}catch(Exception ex){
				Logger.log("PaymentCardsTask:onPostExecute:" + ex.toString(), 1);
			}
		}
		else if(result == NoConnection){
			try {
				if (PhoneCountry.isAirplaneModeOn(context)){
					Logger.log("PaymentCardsTask:AirplaneMode", 4);
				}else{
					if (!PhoneCountry.CheckConnectivity(context)){
						Logger.log("PaymentCardsTask:No Internet Connection", 4);
					}else{
						Logger.log("PaymentCardsTask:Unknown Host Exception", 4);
					}
				}
				errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue("E65", false);
			}catch(Exception e){
				errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue("E65", false);
			}
			try{
				sendErrorEvent(String.valueOf(errorData.statusCode), errorData);
			}catch(Exception ex){
				Logger.log("PaymentCardsTask:onPostExecute:" + ex.toString(), 1);
			}
		}
		else {
			// Reached for 1 and for any value other than -1, -2 and -3.
			processResponse();
		}
	}
		
	/**
	 * Returns null instead of throwing when the key is missing, the lookup fails or oj is null.
	 * Values are passed on as org.json's getString returns them.
	 */
	private String getJSONString(JSONObject oj, String key){
		String rs = null;
		try{
			rs = oj.getString(key);
		}catch(Exception e){}
		return rs;
	}
	
	/**
	 * Returns null when the key is missing, the value is not an object, or oj is null.
	 */
	private JSONObject getJSONObject(JSONObject oj, String key){
		JSONObject rs = null;
		try{
			rs = oj.getJSONObject(key);
		}catch(Exception e){}
		return rs;
	}
	
	/**
	 * Removes the cached card whose id matches the request's cardId. No match leaves the list
	 * unchanged; a missing key is only logged. The local cardId shadows the field.
	 */
	private void saveDeletedData(){
		try{
			String cardId = paymentCardParams[0].getString("cardId");
			PaymentCard pc = paymentCards.getPaymentCardFromId(cardId);
			if (pc != null){
				paymentCards.deletePaymentCard(pc);
			}
		}catch(Exception e){
			Logger.log("PaymentCards:saveDeletedData:Exception:" + e.toString(), 1);
		}
	}
	
	/**
	 * Copies the fields sent in the update body's first "card" element onto the cached card with
	 * that id. Keys absent from the body are saved as null. If no cached card matches, nothing
	 * changes.
	 */
	private void saveUpdatedData(){
		 try{
			JSONObject cardJson = paymentCardParams[0].getJSONArray("card").getJSONObject(0);
			cardId = cardJson.getString("cardId");
			PaymentCard pc = paymentCards.getPaymentCardFromId(cardId);
			if (pc != null){
				// A failure at any step stops the remaining assignments but still re-adds the
				// card. isDefault is read last with getBoolean, so a missing isDefault keeps every
				// earlier update.
				try{
					pc.saveValue("cardExpirationDate", getJSONString(cardJson, "cardExpirationDate"));
					pc.saveValue("cardValidationCode", getJSONString(cardJson, "cardValidationCode"));
					pc.saveValue("cardIssuingBank", getJSONString(cardJson, "cardIssuingBank"));
					pc.saveValue("cardType", getJSONString(cardJson, "cardType"));
					JSONObject jo = getJSONObject(cardJson, "billingAddress");
					if (jo != null){
						// The card's existing billing address is updated in place with only the
						// keys present in the sent object.
						BillingAddress ba = pc.billingAddress;
						ba.updateValues(jo);
						pc.billingAddress = ba;
					}
					pc.isDefault = Boolean.valueOf(cardJson.getBoolean("isDefault"));
				}catch(Exception e){}
				paymentCards.addPaymentCard(pc);
			}
			
		}catch(Exception e){
			Logger.log("PaymentCards:saveUpdatedData:Exception:" + e.toString(), 1);
		}
	}
	
	/**
	 * Handles 200 replies. It uses its own ErrorData rather than the field, so errors raised here
	 * carry the parsed code. Only the two get actions trigger listener events; any other action
	 * with a 200 reply only updates the balance.
	 */
	private void saveCCData(String result, String code){
		JSONObject json;
		ErrorData errorData =  new ErrorData(context);
		errorData.statusCode = Integer.parseInt(code);
		try{
			json = new JSONObject(result);
			if (json.has("card")){
				Logger.log("PaymentCards:saveCCData:has Card", 4);
				JSONArray jsa = json.getJSONArray("card");
				// The first array element becomes the cached and returned card. An empty array
				// makes getJSONObject(0) throw, which ends in the error event below instead.
				if (paymentCardsAction == GetPaymentCard){
					if (jsa != null){
						PaymentCard  pc = new PaymentCard(jsa.getJSONObject(0));
						paymentCards.addPaymentCard(pc);
						localListener.GetPaymentCardEvent(code, pc);
					}else{
						PaymentCard  pc = new PaymentCard();
						localListener.GetPaymentCardEvent(code, pc);
					}
				}else if (paymentCardsAction == GetAllPaymentCards){
					if (jsa != null){
						// The cache is cleared before rebuilding, so it ends up holding exactly
						// the reply's cards, in reply order. The listener receives the shared
						// PaymentCards instance, not a copy.
						paymentCards.deleteAllCards();
						for (int i = 0; i < jsa.length(); i++){
							PaymentCard pc = new PaymentCard(jsa.getJSONObject(i));
							paymentCards.addPaymentCard(pc);
						}
					}
					localListener.GetAllPaymentCardsEvent(code, paymentCards);
				}
			}else{
				Logger.log("PaymentCards:saveCCData:NO Card", 4);
				if (paymentCardsAction == GetPaymentCard){
					paymentCards.deletePaymentCardFromId(cardId);
					PaymentCard pc = new PaymentCard();
					localListener.GetPaymentCardEvent(code, pc);
				}else if (paymentCardsAction == GetAllPaymentCards){
					paymentCards.deleteAllCards();
					localListener.GetAllPaymentCardsEvent(code, paymentCards);
				}
			}
			
			// Runs after the listener events and only if the body parsed. A listener exception
			// skips it and sends an error event instead.
			BalanceChecker.getInstance(context).gotBalance(json);
			
		}catch(Exception e){
			Logger.log("PaymentCardsTask:saveCCData:Error creating json from response:" + e.toString(), 4);
			errorData.errorDescription = "Error creating json from response:" + e.toString();
			sendErrorEvent(code, errorData);
		}
	}
	
	/**
	 * Handles a 201 create reply. The cached card is built from the request body sent, with only
	 * the server's cardId copied in from the reply's first "card" element. A reply without "card"
	 * throws, so nothing is cached and an error event is sent.
	 */
	private void addCCData(String result, String code){
		JSONObject json;
		ErrorData errorData =  new ErrorData(context);
		errorData.statusCode = Integer.parseInt(code);
		boolean hasCardId = false;
		try{
			json = new JSONObject(result);
			JSONArray jsa = json.getJSONArray("card");
			if(jsa != null){
				JSONObject jo = jsa.getJSONObject(0);
				if (getJSONString(jo, "cardId") != null){
					paymentCardParams[0].put("cardId", getJSONString(jo, "cardId"));
					hasCardId = true;
				}
			}
			
			PaymentCard pc = new PaymentCard(paymentCardParams[0]);
			paymentCards.addPaymentCard(pc);
			Logger.log("PaymentCardsTask:CreatePaymentCardEvent", 4);
			if (localListener != null){
				localListener.CreatePaymentCardEvent(code, pc);
			}
			// Without a server id the cached card cannot be matched later, so a full card-list
			// fetch is started with the same listener to bring the cache back in step.
			if (!hasCardId){
				PaymentCardsAttempts.createInstance(context).getAllPaymentCards(localListener);
			}
			BalanceChecker.getInstance(context).gotBalance(json);
		}catch(Exception e){
			Logger.log("PaymentCardsTask:addCCData:Error creating json from response:" + e.toString(), 4);
			errorData.errorDescription = "Error creating json from response:" + e.toString();
			sendErrorEvent(code, errorData);
		}
	}
	
	/**
	 * Runs on the worker thread. errorData is created first so onPostExecute and
	 * convertResponseToString find it set. The params are stored before dispatch for use after the
	 * reply.
	 */
	@Override
	protected Long doInBackground(JSONObject... params) {
		try{
			long rs = -1;
			errorData =  new ErrorData(context);
			// Each task starts with a new client. It is replaced only on an SSL retry.
			httpclient = IDTMobileTask.getInstance(context).getNewHttpClient();
			paymentCardParams = params;
			if (paymentCardsAction == CreatePaymentCard){
				rs = createPaymentCard(params);
			}else if (paymentCardsAction == UpdatePaymentCard){
				rs = UpdatePaymentCard(params);
			}else if (paymentCardsAction == GetPaymentCard){
				rs = GetPaymentCard(params);
			}else if (paymentCardsAction == GetAllPaymentCards){
				rs = GetAllPaymentCards(params);
			}else if (paymentCardsAction == DeletePaymentCard){
				rs = DeletePaymentCard(params);
			}
			return rs;
				
		}catch(Exception e){
			Logger.log("PaymentCardsTask:doInBackground:Exception:" + e.toString(), 1);
			return (long) -1;
		}
	}
	
	/**
	 * Reads the entity into convertedString, unzipping when Content-Encoding is gzip and decoding
	 * as UTF-8. Every line gets "\n" appended, so "a\r\nb" becomes "a\nb\n". On OutOfMemoryError
	 * or IOException, convertedString stays "" because it is assigned only after the loop. A null
	 * entity throws into the outer catch, with the same empty result.
	 */
	public void convertStreamToString(Header contentEncoding) {
  		convertedString = "";
  		InputStream is;
  		try {
  			is = entity.getContent();
  			
			// Compared case-insensitively, so "GZIP" also unzips. A missing header means the body
			// is read as it is.
			if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
				Logger.log("PaymentCardsTask:Received gzip", 4);
				try {
					is = new GZIPInputStream(is);
				} catch (IOException ex) {
					// Closes the raw stream when the gzip header is invalid. The rethrown
					// IOException lands in the outer catch, leaving convertedString empty.
					is.close();
					throw ex;
				}
			}else{
				Logger.log("PaymentCardsTask:Did NOT Receive gzip", 4);
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
  			StringBuilder sb = new StringBuilder();
  			
  			String line = null;
  			try {
  				while ((line = reader.readLine()) != null) {
  					sb.append(line + "\n");
  				}
  				convertedString = sb.toString();
  			} catch (OutOfMemoryError e) {
  				Logger.log("PaymentCardsTask:convertStreamToString:Error:" + e.toString(), 1);
  			} catch (IOException e) {
  				Logger.log("PaymentCardsTask:convertStreamToString:Exception:" + e.toString(), 1);
  			} finally {
  				try {
  					// Closed in finally, so the stream is released even after a read error.
  					is.close();
  				} catch (IOException e) {
  					Logger.log("PaymentCardsTask:convertStreamToString:Exception:" + e.toString(), 1);
  				}
  			}
  			Logger.log("PaymentCardsTask:convertStreamToString:Returning:" + sb.toString(), 4);
  		}catch(Exception e){
  			Logger.log("PaymentCardsTask:convertStreamToString:Exception:" + e.toString(), 1);
  		}
  	}
	
	/**
	 * POSTs the card as JSON with auth info and appVersion added, and reads the reply. It returns
	 * 1 whatever the HTTP status; status handling happens in processResponse.
	 */
	Long createPaymentCard(JSONObject[] params){
		HttpPost post = null;
		try{
			// The array returned with auth fields is the one serialized. appVersion is put before
			// serializing, so it is part of the body.
			params = AuthInfoConfig.addAuthInfo(context, params);
			params[0].put("appVersion", GlobalMobile.getInstance(context).getGlobalStringValue("Version"));
			post = new HttpPost(requestUrl);
			StringEntity tmp = new StringEntity(params[0].toString(), "utf-8");
			tmp.setContentEncoding("utf-8");
			tmp.setContentType("application/json");
			post.setEntity(tmp);
			post.addHeader("accept", "application/json");
			post.addHeader("Content-Type", "application/json; charset=utf-8");
			post.addHeader("Accept-Encoding", "gzip");
			Logger.log("CreatePaymentCard:Request:" +  post.toString(), 4);
			// Logs every request header for debugging; this does not change the request.
			Header headers[] = post.getAllHeaders();
			Logger.log("CreatePaymentCard:Request:header count:" +  headers.length, 4);
			for (Header header : headers) {
				Logger.log("CreatePaymentCard:Request:header:" +  header.getName() + ": " + header.getValue(), 4);
			}
			response = httpclient.execute(post);
			convertResponseToString();
			return (long) 1;
			
		}catch (SSLException ssle){
			Logger.log("PaymentCardsTask:createPaymentCard:SSLException: retrying", 4);
			// retry the same request once on a fresh client
			try {
				IDTMobileTask.getInstance(context).closeConnection(httpclient);
				httpclient = IDTMobileTask.getInstance(context).getNewHttpClient();
				response = httpclient.execute(post);
				convertResponseToString();
				return (long) 1;
			}catch(UnknownHostException  e){
				Logger.log("PaymentCardsTask:createPaymentCard:Exception on Retry:" + e.toString(), 4);
				return UnknowHost;
			}catch(IOException e){
				Logger.log("PaymentCardsTask:createPaymentCard:Exception on Retry:" + e.toString(), 4);
				return NoConnection;
			}catch(Exception e){
				Logger.log("PaymentCardsTask:createPaymentCard:Exception on Retry:" + e.toString(), 4);
				return  (long) -1;
			}
		}catch(UnknownHostException  e){
			Logger.log("PaymentCardsTask:createPaymentCard:Exception:" + e.toString(), 4);
			return UnknowHost;
		}catch(IOException e){
			Logger.log("PaymentCardsTask:createPaymentCard:Exception:" + e.toString(), 4);
			return NoConnection;
		}catch(Exception e){
			Logger.log("PaymentCardsTask:createPaymentCard:" + e.toString(), 1);
			return  (long) -1;
		}
	}
	
	/**
	 * GETs all cards using the auth string plus appVersion as the query.
	 */
	Long GetAllPaymentCards(JSONObject[] params){
		HttpGet get = null;
		try{
			String thisRequestUrl = requestUrl + "?";
			String auth = AuthInfoConfig.addAuthInfoStr(context, "");
			String query = auth + "appVersion=" + GlobalMobile.getInstance(context).getGlobalStringValue("Version") + "&";
			Logger.log("PaymentCardsTask:GetAllPaymentCards:" + thisRequestUrl, 4);
			// URL-encodes the query, then restores &, = and % so the separators survive. Example:
			// "a=b c&" encodes to "a%3Db+c%26" and becomes "a=b+c&". The trailing "&" stays in the
			// URL.
			thisRequestUrl = thisRequestUrl + URLEncoder.encode(query, "utf-8").replaceAll("%26", "&").replaceAll("%3D", "=").replaceAll("%25", "%");
			get = new HttpGet(thisRequestUrl);
			get.addHeader("accept", "application/json");
			get.addHeader("Accept-Encoding", "gzip");
			response = httpclient.execute(get);
			convertResponseToString();
			return (long) 1;
		}catch (SSLException ssle){
			Logger.log("PaymentCardsTask:GetAllPaymentCards:SSLException: retrying", 4);
			try {
				IDTMobileTask.getInstance(context).closeConnection(httpclient);
				httpclient = IDTMobileTask.getInstance(context).getNewHttpClient();
				response = httpclient.execute(get);
				convertResponseToString();
				return (long) 1;
			}catch(UnknownHostException  e){
				Logger.log("PaymentCardsTask:GetAllPaymentCards:Exception on Retry:" + e.toString(), 4);
				return UnknowHost;
			}catch(IOException e){
				Logger.log("PaymentCardsTask:GetAllPaymentCards:Exception on Retry:" + e.toString(), 4);
				return NoConnection;
			}catch(Exception e){
				Logger.log("PaymentCardsTask:GetAllPaymentCards:Exception on Retry:" + e.toString(), 4);
				return  (long) -1;
			}
		}catch(UnknownHostException  e){
			Logger.log("PaymentCardsTask:GetAllPaymentCards:Exception:" + e.toString(), 4);
			return UnknowHost;
		}catch(IOException e){
			Logger.log("PaymentCardsTask:GetAllPaymentCards:Exception:" + e.toString(), 4);
			return NoConnection;
		}catch(Exception e){
			Logger.log("PaymentCardsTask:GetAllPaymentCards:" + e.toString(), 1);
			return  (long) -1;
		}
	}
	
	/**
	 * GETs one card. cardId is stored first so saveCCData can remove it if the reply carries no
	 * card. A missing cardId throws JSONException and returns -1 with no request sent.
	 */
	Long GetPaymentCard(JSONObject[] params){
		HttpGet get = null;
		try{
			cardId = params[0].getString("cardId");
			String thisRequestUrl = requestUrl + "?";
			String query = "cardId=" + params[0].getString("cardId") + "&";
			// Auth info is appended to the query after cardId, and appVersion after that.
			// Everything is then encoded as in GetAllPaymentCards.
			query = AuthInfoConfig.addAuthInfoStr(context, query);
			query = query + "appVersion=" + GlobalMobile.getInstance(context).getGlobalStringValue("Version") + "&";
			Logger.log("PaymentCardsTask:GetPaymentCard:" + query, 4);
			thisRequestUrl = thisRequestUrl + URLEncoder.encode(query, "utf-8").replaceAll("%26", "&").replaceAll("%3D", "=").replaceAll("%25", "%");
			Logger.log("PaymentCardsTask:GetPaymentCard:thisRequestUrl:" + thisRequestUrl, 4);
			get = new HttpGet(thisRequestUrl);
			get.addHeader("accept", "application/json");
			get.addHeader("Accept-Encoding", "gzip");
			response = httpclient.execute(get);
			convertResponseToString();
			return (long) 1;
		}catch (SSLException ssle){
			Logger.log("PaymentCardsTask:GetPaymentCard:SSLException: retrying", 4);
			try {
				IDTMobileTask.getInstance(context).closeConnection(httpclient);
				httpclient = IDTMobileTask.getInstance(context).getNewHttpClient();
				response = httpclient.execute(get);
				convertResponseToString();
				return (long) 1;
			}catch(UnknownHostException  e){
				Logger.log("PaymentCardsTask:GetPaymentCard:Exception on Retry:" + e.toString(), 4);
				return UnknowHost;
			}catch(IOException e){
				Logger.log("PaymentCardsTask:GetPaymentCard:Exception on Retry:" + e.toString(), 4);
				return NoConnection;
			}catch(Exception e){
				Logger.log("PaymentCardsTask:GetPaymentCard:Exception on Retry:" + e.toString(), 4);
				return  (long) -1;
			}
		}catch(UnknownHostException  e){
			Logger.log("PaymentCardsTask:GetPaymentCard:Exception:" + e.toString(), 4);
			return UnknowHost;
		}catch(IOException e){
			Logger.log("PaymentCardsTask:GetPaymentCard:Exception:" + e.toString(), 4);
			return NoConnection;
		}catch(Exception e){
			Logger.log("PaymentCardsTask:GetPaymentCard:Exception:" + e.toString(), 1);
			return  (long) -1;
		}
	}
	
	/**
	 * PUTs the update body to the base URL. The cardId is read from the first "card" element
	 * before auth is added. If it is missing, the method returns -1 and sends nothing.
	 */
	Long UpdatePaymentCard(JSONObject[] params){
		HttpPut put = null;
		try{
			Logger.log("PaymentCardsTask - UpdatePaymentCard", 4);
			cardId = params[0].getJSONArray("card").getJSONObject(0).getString("cardId");
			params = AuthInfoConfig.addAuthInfo(context, params);
			params[0].put("appVersion", GlobalMobile.getInstance(context).getGlobalStringValue("Version"));
			put = new HttpPut(requestUrl);
			StringEntity tmp = new StringEntity(params[0].toString(), "utf-8");
			tmp.setContentEncoding("utf-8");
			tmp.setContentType("application/json");
			put.setEntity(tmp);
			put.addHeader("accept", "application/json");
			put.addHeader("Content-Type", "application/json; charset=utf-8");
			put.addHeader("Accept-Encoding", "gzip");
			Logger.log("PaymentCardsTask:UpdatePaymentCard:Updating payment card - requestUrl:" + requestUrl, 4);
			response = httpclient.execute(put);
			convertResponseToString();
			return (long) 1;
		}catch (SSLException ssle){
			Logger.log("PaymentCardsTask:UpdatePaymentCard:SSLException: retrying", 4);
			try {
				IDTMobileTask.getInstance(context).closeConnection(httpclient);
				httpclient = IDTMobileTask.getInstance(context).getNewHttpClient();
				response = httpclient.execute(put);
				convertResponseToString();
				return (long) 1;
			}catch(UnknownHostException  e){
				Logger.log("PaymentCardsTask:UpdatePaymentCard:Exception on Retry:" + e.toString(), 4);
				return UnknowHost;
			}catch(IOException e){
				Logger.log("PaymentCardsTask:UpdatePaymentCard:Exception on Retry:" + e.toString(), 4);
				return NoConnection;
			}catch(Exception e){
				Logger.log("PaymentCardsTask:UpdatePaymentCard:Exception on Retry:" + e.toString(), 4);
				return  (long) -1;
			}
		}catch(UnknownHostException  e){
			Logger.log("PaymentCardsTask:UpdatePaymentCard:Exception:" + e.toString(), 4);
			return UnknowHost;
		}catch(IOException e){
			Logger.log("PaymentCardsTask:UpdatePaymentCard:Exception:" + e.toString(), 4);
			return NoConnection;
		}catch(Exception e){
			Logger.log("PaymentCardsTask:UpdatePaymentCard:" + e.toString(), 1);
			return  (long) -1;
		}
	}
	
	/**
	 * Sends a DELETE with cardId, cardToken and appVersion in the query. These are put in as they
	 * are, not URL-encoded as in the gets. A missing key makes get() throw, which returns -1.
	 */
	Long DeletePaymentCard(JSONObject[] params){
		HttpDelete delete = null;
		try{
			String get  = requestUrl + "?cardId=" +  params[0].get("cardId") + "&";
			get  = get + "cardToken=" +  params[0].get("cardToken") + "&";
			get  = get + "appVersion=" +  GlobalMobile.getInstance(context).getGlobalStringValue("Version") + "&";
			cardId = params[0].getString("cardId");
			// Auth info is appended to the whole URL string, not to a separate query.
			get = AuthInfoConfig.addAuthInfoStr(context, get);
			delete = new HttpDelete(get);
			delete.addHeader("accept", "application/json");
			delete.addHeader("Accept-Encoding", "gzip");
			Logger.log("PaymentCardsTask:DeletePaymentCard:Deleting payment card with URL:" + get, 4);
			response = httpclient.execute(delete);
			convertResponseToString();
			return (long) 1;
		}catch (SSLException ssle){
			Logger.log("PaymentCardsTask:DeletePaymentCard:SSLException: retrying", 4);
			try {
				IDTMobileTask.getInstance(context).closeConnection(httpclient);
				httpclient = IDTMobileTask.getInstance(context).getNewHttpClient();
				response = httpclient.execute(delete);
				convertResponseToString();
				return (long) 1;
			}catch(UnknownHostException  e){
				Logger.log("PaymentCardsTask:DeletePaymentCard:Exception on Retry:" + e.toString(), 4);
				return UnknowHost;
			}catch(IOException e){
				Logger.log("PaymentCardsTask:DeletePaymentCard:Exception on Retry:" + e.toString(), 4);
				return NoConnection;
			}catch(Exception e){
				Logger.log("PaymentCardsTask:DeletePaymentCard:Exception on Retry:" + e.toString(), 4);
				return  (long) -1;
			}
		}catch(UnknownHostException  e){
			Logger.log("PaymentCardsTask:DeletePaymentCard:Exception:" + e.toString(), 4);
			return UnknowHost;
		}catch(IOException e){
			Logger.log("PaymentCardsTask:DeletePaymentCard:Exception:" + e.toString(), 4);
			return NoConnection;
		}catch(Exception e){
			Logger.log("PaymentCardsTask:DeletePaymentCard:" + e.toString(), 1);
			return  (long) -1;
		}
	}
	
	/**
	 * Acts only when the statusCode field is "422". An errorCode of "56" or "E56" sets the account
	 * feature level to "limit" and tells the global listener. A missing errorCode throws and is
	 * ignored.
	 */
	public void checkFeatureLevel(JSONObject j){
		try{
			if (statusCode.equalsIgnoreCase("422")){
				String tmp = j.getString("errorCode");
				if (tmp != null){
					if (tmp.startsWith("E")){
						tmp = tmp.substring(1);
					}
					if (tmp.equalsIgnoreCase("56")){
						AccountData.getInstance(context).featureLevel = "limit";
						if (MobileApi.getInstance().getGlobalListener() != null){
							MobileApi.getInstance().getGlobalListener().FeatureLevelChangedEvent("limit");
						}
					}
				}
			}
		}catch(Exception e){ }
		
	}
	
	/**
	 * Sends "all" to the global listener only when the level was "limit", then sets "all". A null
	 * feature level throws before the assignment, so the level stays null.
	 */
	void featureLevelOn(){
		try{
			if (AccountData.getInstance(context).featureLevel.equalsIgnoreCase("limit")){
				if (MobileApi.getInstance().getGlobalListener() != null){
					MobileApi.getInstance().getGlobalListener().FeatureLevelChangedEvent("all");
				}
			}
			AccountData.getInstance(context).featureLevel = "all";
		}catch(Exception e) {}
	}
	
	/**
	 * Dispatches on the status text. 200 means fetched data; 204 and 202 mean an update or delete
	 * succeeded; 201 means a card was created. Any other code is parsed as a JSON error body. A
	 * non-JSON error body ends in the catch with a plain error event.
	 */
	public void processResponse(){
		String code;
		code = statusCode;
		resultString = convertedString;
		errorData.errorRequest = "paymentCards";
		Logger.log("PaymentCardsTask:processResponse:Status Code:" + code + ":", 4);
		Logger.log("PaymentCardsTask:processResponse:ResultString:" + resultString, 4);
		if (code.equalsIgnoreCase("200")){
			try{
				// A body that fails to update account data is only logged; the card data is still
				// saved.
				JSONObject jResult = new JSONObject(resultString);
				AccountData.getInstance(context).updateData(jResult);
			}catch(Exception e){
				Logger.log("PaymentCardsTask:processResponse:Exception:" + e.toString(), 4);
			}
			// Each success path sets the flag. That lets the next E64/E65 or 504 error raise one
			// LimitedStateEvent.
			MobileApi.getInstance().setLimitedStateFlag(true);
			Logger.log("PaymentsTask:AutoRechargeSettings:" + AccountData.getInstance(context).autoRechargeSettings.toString(), 4);
			saveCCData(resultString, code);
		}else if (code.equalsIgnoreCase("204")){
			MobileApi.getInstance().setLimitedStateFlag(true);
			featureLevelOn();
			if (localListener != null){
				// The listener hears of success before the cache changes. On 204, only update and
				// delete actions touch the cache.
				localListener.UpdateOrDeletePaymentCardEvent(code, "Successful");
			}
			if(paymentCardsAction == UpdatePaymentCard){
				saveUpdatedData();
			}else if (paymentCardsAction == DeletePaymentCard){
				saveDeletedData();
			}
		}else if (code.equalsIgnoreCase("202")){
			MobileApi.getInstance().setLimitedStateFlag(true);
			featureLevelOn();
			if (localListener != null){
				localListener.UpdateOrDeletePaymentCardEvent(code, "Successful");
			}
			// 202 is always treated as a deletion, whatever the action.
			saveDeletedData();
		}else if (code.equalsIgnoreCase("201")){
			try{
				JSONObject jResult = new JSONObject(resultString);
				AccountData.getInstance(context).updateData(jResult);
			}catch(Exception e){
			}
			MobileApi.getInstance().setLimitedStateFlag(true);
			featureLevelOn();
			addCCData(resultString, code);
		}else{
			try{
				JSONObject j =  new JSONObject(resultString);
				checkFeatureLevel(j);
				// 403, 503 and 400 share this path. checkFeatureLevel has already run, but it acts
				// only on 422.
				if (code.equalsIgnoreCase("403") || code.equalsIgnoreCase("503") || code.equalsIgnoreCase("400")){
					errorData.statusCode = Integer.parseInt(code);
					errorData.errorDescription = j.getString("message");
					// The code is normalized to an E-prefixed form. For example, "59" becomes
					// "E59" with errorCode 59. A non-numeric remainder throws
					// NumberFormatException, which reaches the catch and sends a plain error
					// event.
					String tmpErrorCode = j.getString("errorCode"); 
					if (tmpErrorCode != null){
						String error;
						if (tmpErrorCode.startsWith("E")){
							error = tmpErrorCode;
						}else{
							error = "E" + tmpErrorCode;
						}
						errorData.errorCode = Integer.valueOf(error.substring(1));
						Logger.log("Error Code = " + error, 5);
						// A label starting with "DLG" holds dialog content, so it is wrapped in
						// DlgErrorData for the global events below.
						errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue(error);
						DlgErrorData deld = null;
						if (errorData != null){
							if (errorData.errorStatus != null){
								if (errorData.errorStatus.startsWith("DLG")){
									deld = new DlgErrorData(context, errorData);
									DlgLabel dl = new DlgLabel(errorData.errorStatus);
									deld.setDlgLabel(dl);
								}
							}
						}
						// Clears stored auth keys. With a global listener present, this sends
						// ReverifyEvent and returns; otherwise it falls through to the local error
						// event.
						if (error.equalsIgnoreCase("E59")){
							Logger.log("PaymentAttemptsTask:calling AuthKeys removeValues", 4);
							AuthKeys.getInstance(context).removeValues();
							if (MobileApi.getInstance().getGlobalListener() != null){
								if (deld != null){
									MobileApi.getInstance().getGlobalListener().ReverifyEvent(code, deld);
								}else{
									MobileApi.getInstance().getGlobalListener().ReverifyEvent(code, errorData);
								}
								return;
							}
						}else if (error.equalsIgnoreCase("E64") || error.equalsIgnoreCase("E65")){
							Logger.log("TransactionHistoryTask:got error code:" + error, 4);
							try{
								if (MobileApi.getInstance().getLimitedStateFlag()){ 
									if (MobileApi.getInstance().getGlobalListener() != null){
										if (deld != null){
											MobileApi.getInstance().getGlobalListener().LimitedStateEvent(code, deld);
										}else{
											MobileApi.getInstance().getGlobalListener().LimitedStateEvent(code, errorData);
										}
									}
									MobileApi.getInstance().setLimitedStateFlag(false);
								}
							}catch(Exception e){}
							
						}else if (error.equalsIgnoreCase("E54")){
							if (MobileApi.getInstance().getGlobalListener() != null){
								if (deld != null){
									MobileApi.getInstance().getGlobalListener().MaintentanceErrorEvent(code, deld);
								}else{
									MobileApi.getInstance().getGlobalListener().MaintentanceErrorEvent(code, errorData);
								}
								return;
							}
						}
					}
					sendErrorEvent(code, errorData);
					
				}else if (code.equalsIgnoreCase("504")){
					errorData.statusCode = 504;
					errorData.errorCode = 65;
					errorData.errorStatus = "E65";
					errorData.errorReason = "Gateway Timeout";
					errorData.errorRequest = "paymentCards";
					DlgErrorData deld = new DlgErrorData(context, errorData);
					DlgLabel dl = new DlgLabel(errorData.errorStatus);
					deld.setDlgLabel(dl);
					try{
						if (MobileApi.getInstance().getLimitedStateFlag()){  
							if (MobileApi.getInstance().getGlobalListener() != null){
								MobileApi.getInstance().getGlobalListener().LimitedStateEvent(code, deld);
							}
							MobileApi.getInstance().setLimitedStateFlag(false);
						}
					}catch(Exception e){}
					sendErrorEvent(code, errorData);
				}else if (code.equalsIgnoreCase("422")){
					errorData.statusCode = Integer.parseInt(code);
					errorData.errorDescription = j.getString("message");
					String tmpErrorCode = j.getString("errorCode"); 
					Logger.log("Error Code = " + tmpErrorCode, 5);
					if (tmpErrorCode != null){
						String error;
						if (tmpErrorCode.startsWith("E")){
							error = tmpErrorCode;
						}else{
							error = "E" + tmpErrorCode;
						}
						errorData.errorCode = Integer.valueOf(error.substring(1));
						Logger.log("Error Code = " + error, 5);
						errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue(error);
						DlgErrorData deld = null;
						if (errorData != null){
							if (errorData.errorStatus != null){
								if (errorData.errorStatus.startsWith("DLG")){
									deld = new DlgErrorData(context, errorData);
									DlgLabel dl = new DlgLabel(errorData.errorStatus);
									deld.setDlgLabel(dl);
								}
							}
						}
						if (error.equalsIgnoreCase("E59")){
							Logger.log("PaymentAttemptsTask:calling AuthKeys removeValues", 4);
							AuthKeys.getInstance(context).removeValues();
							if (MobileApi.getInstance().getGlobalListener() != null){
								if (deld != null){
									MobileApi.getInstance().getGlobalListener().ReverifyEvent(code, deld);
								}else{
									MobileApi.getInstance().getGlobalListener().ReverifyEvent(code, errorData);
								}
								return;
							}
						}else if (error.equalsIgnoreCase("E64") || error.equalsIgnoreCase("E65")){
							Logger.log("TransactionHistoryTask:got error code:" + error, 4);
							try{
								if (MobileApi.getInstance().getLimitedStateFlag()){ 
									if (MobileApi.getInstance().getGlobalListener() != null){
										if (deld != null){
											MobileApi.getInstance().getGlobalListener().LimitedStateEvent(code, deld);
										}else{
											MobileApi.getInstance().getGlobalListener().LimitedStateEvent(code, errorData);
										}
									}
									MobileApi.getInstance().setLimitedStateFlag(false);
								}
							}catch(Exception e){}
							
						}else if (error.equalsIgnoreCase("E54")){
							if (MobileApi.getInstance().getGlobalListener() != null){
								if (deld != null){
									MobileApi.getInstance().getGlobalListener().MaintentanceErrorEvent(code, deld);
								}else{
									MobileApi.getInstance().getGlobalListener().MaintentanceErrorEvent(code, errorData);
								}
								return;
							}
						}
					}
					sendErrorEvent(code, errorData);
				}else {
					sendErrorEvent(code, errorData);
				}
			}catch(Exception e){
				errorData.statusCode = Integer.parseInt(code);
				sendErrorEvent(code, errorData);
			}
		}
	}
	
	/**
	 * A "DLG" errorStatus is sent as DlgErrorData with listener exceptions logged. Anything else,
	 * including a null ll, goes to the listener unguarded.
	 */
	void sendErrorEvent(String errorCode, ErrorData ll){
		DlgErrorData deld = null;
		if (ll != null){
			if (ll.errorStatus != null){
				if (ll.errorStatus.startsWith("DLG")){
					deld = new DlgErrorData(context, ll);
					DlgLabel dl = new DlgLabel(ll.errorStatus);
					deld.setDlgLabel(dl);
					try{
						localListener.PaymentCardErrorEvent(errorCode, deld);
					}catch(Exception e){
						Logger.log("PaymentCardsTask:Unable to send error event:" + e.toString(), 1);
					}
					return;
				}
			}
		}
		localListener.PaymentCardErrorEvent(errorCode, ll);
	}
	
	/**
	 * Resets status, result and entity so nothing from an earlier reply remains. Each step has its
	 * own try, so one failure does not stop the others.
	 */
	public void convertResponseToString(){
		statusCode = "404";
		resultString = "Failed";
		entity = null;
		try{ 
			Logger.log("PaymentCardsTask:convertResponseToString:Getting Entity from Response:" + response.toString(), 4);
			entity = response.getEntity();
		}catch(Exception e){
			Logger.log("PaymentCardsTask:convertResponseToString:GetEntity:Error:" + e.toString(), 1);
		}
		try{
			Logger.log("PaymentCardsTask:convertResponseToString:StatusLine:" + response.getStatusLine(), 4);
            // the status code sits between the first two spaces of the status line
            int start = response.getStatusLine().toString().indexOf(" ");
            // Example: "HTTP/1.1 201 Created" gives start 8 and end 12, so the status is "201". A
            // line with no reason phrase gives end -1, substring throws, and statusCode stays
            // "404".
            int end = response.getStatusLine().toString().indexOf(" ", start + 1);
            statusCode = response.getStatusLine().toString().substring(start + 1, end);
            errorData.statusCode = Integer.parseInt(statusCode);
            Logger.log("PaymentCardsTask:convertResponseToString:Status Code:" + statusCode, 4);
        }catch(Exception e){
        	// Only the logged text is affected; processResponse later replaces resultString with
        	// convertedString.
        	resultString = resultString.concat(" - " + e.toString());
        	Logger.log("PaymentCardsTask:convertResponseToString:Exception:" + resultString, 1);
        } 
        try{
            // A missing Content-Encoding header yields null, so the body is read without
            // unzipping.
            convertStreamToString(response.getFirstHeader("Content-Encoding"));
        }catch(Exception e){
        	resultString = resultString.concat(" - " + e.toString());
        	Logger.log("PaymentCardsTask:convertResponseToString:Exception:" + resultString, 1);
        }
	}

	/**
	 * Public entry that routes through sendErrorEvent, with the same DLG handling.
	 */
	public void ErrorEvent(String errorCode, ErrorData ll) {
		sendErrorEvent(errorCode, ll);
		
	}
	
}
