/*
 * Fetches the localized "about" HTML for the home country and language and hands it to a
 * TermsConditionsTextEventListener, with a bundled asset as the fallback. GetTheText records the
 * listener, builds a CDN URL from global settings and passes the download to the inherited
 * CacheDownloadText with this object as the callback. TextReadyEvent and ErrorEvent then choose
 * between the downloaded text, the bundled asset read by GetTextFromBundle, and an error. Content
 * dates and last-checked times are kept in GlobalMobile under keys supplied by a
 * CDNFileGlobalSettings. GetTheText has to run before any callback or GetTextFromBundle(true),
 * because those report through the theListener it sets.
 */
package net.synovo.um.android.api.com.cacheContent;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.api.com.content.CDNFileGlobalSettings;
import net.synovo.um.android.api.com.content.ComplexTextContent;
import net.synovo.um.android.api.com.data.DlgErrorData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.TermsConditionsTextEventListener;
import net.synovo.um.android.api.com.listener.TextReadyListener;
import net.synovo.um.android.api.com.util.Logger;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class CacheAbout extends ComplexTextContent implements TextReadyListener {

    /**
     * Used as the "type" value in the POST body and as two path segments of the download URL built
     * in GetTheText.
     */
    public static final String About = "a";
    /**
     * Cleared by the constructors only when global settings hold no content date under
     * cfgs.contentDateKey.
     */
    boolean haveAboutDate = true;
    boolean loadingAppFile = true;
    Document TheDoc;
    DocumentBuilderFactory TheDocumentBuildFactory;
    DocumentBuilder TheDocumentBuilder;
    InputSource TheInputSource;
    TermsConditionsTextEventListener theListener;
    String localFileName;
    public static CacheAbout sharedInstance;
    boolean sendReply = false;
    boolean finishedFirstLoad = false;

    String lang;
    String country;

    /**
     * Supplies contentDateKey, checkedDateKey and cacheDateKey, which every GlobalMobile read and
     * write in this class goes through.
     */
    CDNFileGlobalSettings cfgs = new CDNFileGlobalSettings("About", 3);
    ErrorData errorData = new ErrorData(theContext);

    String theGlobalLastCheckedName; //used for local storuage key to get the last date a call to the service was made

    /**
     * Looks up the stored content date with a null default, so a missing entry can be told apart
     * from a stored one. When found, it replaces the inherited contentDate before updateData runs.
     */
    public CacheAbout(Context context) {

        haveAboutDate = true;

        lang = AppSettings.getInstance(theContext).getHomeLanguage();
        country = AppSettings.getInstance(theContext).getHomeCountry();

        Logger.log("CacheAbout:ContentDate:" + this.contentDate, 4);
        String key = cfgs.contentDateKey;
        Logger.log("CacheAbout:Getting date from global settings using key:" + key, 4);
        String theData = GlobalMobile.getInstance(theContext).getGlobalStringValue(key, null);
        theGlobalLastCheckedName = cfgs.checkedDateKey;

        if (theData != null) {
            Logger.log("CacheAbout:ContentDate:setting to AboutContentData:" + theData, 4);
            this.contentDate = theData;
            Logger.log("CacheAbout:haveAboutDate:" + haveAboutDate, 4);
        } else {
            haveAboutDate = false;
            Logger.log("CacheAbout:AboutContentData is null:setting haveAboutDate to false", 4);
        }
        Logger.log("CacheAbout:ContentDate:" + this.contentDate, 4);
        this.updateData();
    }

    /**
     * The cacheKey and contentDate go to the superclass, but a content date already stored in
     * global settings still overwrites the passed contentDate.
     */
    public CacheAbout(Context context, String cacheKey, String contentDate) {
        super(cacheKey, contentDate);

        haveAboutDate = true;
        lang = AppSettings.getInstance(theContext).getHomeLanguage();
        country = AppSettings.getInstance(theContext).getHomeCountry();
        String key = cfgs.contentDateKey;
        Logger.log("CacheAbout:Getting date from global settings using key:" + key, 4);
        String theData = GlobalMobile.getInstance(theContext).getGlobalStringValue(key, null);
        theGlobalLastCheckedName = cfgs.checkedDateKey;

        if (theData != null) {
            Logger.log("CacheAbout:ContentDate:setting to AboutContentData:" + theData, 4);
            this.contentDate = theData;
            Logger.log("CacheAbout:haveAboutDate:" + haveAboutDate, 4);
        } else {
            haveAboutDate = false;
            Logger.log("CacheAbout:AboutContentData is null:setting haveAboutDate to false", 4);
        }

        Logger.log("CacheAbout:ContentDate:" + contentDate, 4);

        this.updateData();
    }

    /**
     * Delegates to getInstance, so it returns the shared instance when one exists rather than
     * building a second.
     */
    public static CacheAbout createInstance(Context context) {
        return CacheAbout.getInstance(context);
    }

    /**
     * Builds the shared instance lazily under the class lock. Later calls return that same object,
     * whatever context they pass.
     */
    public static CacheAbout getInstance(Context context) {
        synchronized (CacheAbout.class) {
            if (CacheAbout.sharedInstance == null) {
                CacheAbout.sharedInstance = new CacheAbout(context);
            }
        }
        return CacheAbout.sharedInstance;
    }

    public static CacheAbout createInstance(Context context, String cacheKey, String contentDate) {
        return CacheAbout.getInstance(context, cacheKey, contentDate);
    }

    /**
     * Once the shared instance exists, the cacheKey and contentDate passed here have no effect.
     */
    public static CacheAbout getInstance(Context context, String cacheKey, String contentDate) {
        synchronized (CacheAbout.class) {
            if (CacheAbout.sharedInstance == null) {
                CacheAbout.sharedInstance = new CacheAbout(context, cacheKey, contentDate);
            }
        }
        return CacheAbout.sharedInstance;
    }

    public static CacheAbout createInstance() {
        return CacheAbout.getInstance(MobileApi.getContext());
    }

    /**
     * Same lazy creation as the other getters, but it takes its context from
     * MobileApi.getContext().
     */
    public static CacheAbout getInstance() {
        synchronized (CacheAbout.class) {
            if (CacheAbout.sharedInstance == null) {
                CacheAbout.sharedInstance = new CacheAbout(MobileApi.getContext());
            }
        }
        return CacheAbout.sharedInstance;
    }


    public void GetTheText(TermsConditionsTextEventListener theListener) {
        try {
            boolean reload = false;

            this.theListener = theListener;

            // Re-read on every call, so a change of home country or language affects the URL of
            // the next request.
            lang = AppSettings.getInstance(theContext).getHomeLanguage();
            country = AppSettings.getInstance(theContext).getHomeCountry();
            localFileName = country + "_" + lang + "_" + "about.htm";
            Logger.log("CacheAbout:GetTheText:localFileName:" + localFileName, 4);

            // With no cache date stored, nothing has been cached yet. The download is forced to
            // reload, and finishedFirstLoad stays false.
            String temp = GlobalMobile.getInstance(theContext).getGlobalStringValue(cfgs.cacheDateKey, null);
            if (temp == null) {
                this.finishedFirstLoad = false;
                reload = true;
            } else {
                this.finishedFirstLoad = true;
            }


           String urlString;
            JSONObject postData = new JSONObject();
            postData.put("type", About);
            // Everything except digits and dots is stripped. For example, "v2.1b" becomes "2.1",
            // and a null value becomes "".
            String version = GlobalMobile.getInstance(theContext).getGlobalStringValue("Version", "");
            if (version != null) {
                version = version.replaceAll("[^0-9.]", "");
            } else {
                version = "";
            }


            String CDNContextId = GlobalMobile.getInstance(theContext).getGlobalStringValue("CDNContextId");
            urlString = GlobalMobile.getInstance(theContext).getGlobalStringValue("TextUrl") + CDNContextId;
            // With country "US", language "en" and version "2.1", the path after TextUrl and
            // CDNContextId is "/terms/US/en/a2.1/a/about.htm".
            String url = urlString + "/terms/" + country + "/" + lang + "/" + About + version + "/" + About + "/" + "about.htm";

            // Passes this object as the callback, request code 0, the reload flag and
            // needCacheFile(). The outcome arrives later through TextReadyEvent or ErrorEvent.
            CacheAbout.super.CacheDownloadText(this, 0, reload, this.needCacheFile(),
                    url, postData);
            Logger.log("CacheAbout:GetTheText:After calling CacheDownloadText", 4);

        } catch (Exception ex) {
            // The exception is only logged here; the listener gets no event from this path.
            Logger.log("CacheAbout:GetTheText:Exception:" + ex.toString(), 1);
        }
    }

    /**
     * Turns a version marker line into a stored content date and returns null, so the marker is
     * dropped from the text. Other lines come back unchanged, and null input yields null.
     */
    private String processLine(String passedLine) {
        String line = passedLine;
        if (line == null)
            return null;
        if (line.length() > 0) {

            // Prefix checks are case-insensitive. For example, "<!-- #VERSION=X1 -->" loses its
            // 5-character "<!-- " and its " -->", leaving "#VERSION=X1".
            if (line.toUpperCase().startsWith("<!-- #VERSION")) {
                line = line.substring(5);
                if (line.toUpperCase().endsWith(" -->"))
                    line = line.substring(0, line.length() - 4);
            }
            // This handles the form without spaces. "<!--#VERSION=X1-->" loses "<!--" and "-->",
            // leaving "#VERSION=X1".
            if (line.toUpperCase().startsWith("<!--#VERSION")) {
                line = line.substring(4);
                if (line.toUpperCase().endsWith("-->"))
                    line = line.substring(0, line.length() - 3);
            }

            if (line.toUpperCase().startsWith("#VERSION=")) {
                try {
                    // Everything after the 9-character "#VERSION=" becomes the content date, so
                    // "#VERSION=X1" stores "X1".
                    String theDate = line.substring(9);
                    GlobalMobile.getInstance(theContext).setAppGlobalStringValue(cfgs.contentDateKey, theDate, true);
                    Logger.log("CacheAbout:setting "+cfgs.contentDateKey+" to:" + theDate, 4);
                } catch (Exception ex) {
                    Logger.log("CacheAbout:Exception trying to process line:" + line + ": Exception:" + ex.toString(), 1);
                }
                return null;
            }
        }
        return line;
    }

    /**
     * Reads the asset at country/lang/country_lang_about.htm, for example "US/en/US_en_about.htm".
     * It joins the kept lines with no separators. A false return means the asset could not be
     * read, and callers then report an error instead.
     */
    public boolean GetTextFromBundle(boolean sendReply) {
        this.sendReply = sendReply;

        Logger.log("CacheAbout:GetTextFromBundle:sendReply:" + sendReply, 4);

        lang = AppSettings.getInstance(theContext).getHomeLanguage();
        country = AppSettings.getInstance(theContext).getHomeCountry();

        String fileName = country + "_" + lang + "_" + "about.htm";

        Logger.log("CacheAbout:GetTextFromBundle:" + fileName, 4);


        try {
            String assetLocation = country + "/" + lang + "/" + fileName;
            InputStream is = theContext.getAssets().open(assetLocation);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String data = "";
            String line = null;
            while ((line = reader.readLine()) != null) {
                line = this.processLine(line);
                // Drops marker lines, which processLine turns into null, along with empty and
                // one-character lines.
                if ((line != null) && (line.length() > 1)) {
                    data += line;
                }

            }
            is.close();
            // "%" is escaped first so that the "%" added by the later replacements is not escaped
            // again. For example, "50%#?" becomes "50%25%23%3f".
            data = data.replace("%", "%25");
            data = data.replace("#", "%23");
            data = data.replace("\\", "%5C");
            data = data.replace("?", "%3f");
            if (sendReply) {
                Logger.log("CacheAbout:GetTextFromBundle" + assetLocation, 4);
                // Bundled text is always reported with status "304", whatever status triggered the
                // fallback.
                this.theListener.TermsConditionsReadyEvent("304", data);
            }
        } catch (Exception e) {
            Logger.log("CacheAbout:GetTextFromBundle:Exception:" + e.toString(), 3);
            return false;
        }

        return true;
    }

    @Override
    public void ErrorEvent(String statusCode, ErrorData errorData) {
        Logger.log("CacheAbout:ErrorEvent:" + errorData.toString(), 1);
        if (this.GetTextFromBundle(true) == false) {
            this.sendErrorEvent(statusCode, errorData);
        }
    }

    /**
     * A DlgErrorData goes through as it is. Other error data whose errorStatus starts with "DLG"
     * is wrapped in a DlgErrorData labelled with that status. Everything else, including null, is
     * forwarded unchanged.
     */
    void sendErrorEvent(String statusCode, ErrorData errorData) {
        if (errorData != null) {
            if (errorData instanceof DlgErrorData) {
                this.theListener.ErrorEvent(statusCode, errorData);
                return;
            } else if ((errorData.errorStatus != null) && (errorData.errorStatus.startsWith("DLG"))) {
                DlgErrorData dlg = new DlgErrorData(theContext, errorData);
                DlgLabel lbl = new DlgLabel(errorData.errorStatus);
                dlg.setDlgLabel(lbl);
                this.theListener.ErrorEvent(statusCode, dlg);
                return;
            }
        }
        //else send just the normal error
        this.theListener.ErrorEvent(statusCode, errorData);
    }

    @Override
    public void PlistReadyEvent(String statusCode, String plistData) {}

    @Override
    public void LabelReadyEvent(String statusCode, String labelKey, String errorReason) {}

    @Override
    public void JsonReadyEvent(String statusCode, String jsonData) {}

    @Override
    public void TextReadyEvent(String statusCode, String textToDisplay) {
        Logger.log("CacheAbout:TextReadyEvent:statusCode:" + statusCode, 4);
        Logger.log("CacheAbout:TextReadyEvent:textToDisplay:" + textToDisplay, 4);
        try {


            if (statusCode.equalsIgnoreCase("304")) {
                setLastCheckedDate();
                if (CacheAbout.this.GetTextFromBundle(true) == false) {
                    ErrorData erd = new ErrorData(theContext);
                    // The code is parsed from the status, so a 304 gives errorCode 304.
                    erd.errorCode = Integer.valueOf(statusCode);
                    erd.errorDescription = "No data found!";
                    this.theListener.ErrorEvent(statusCode, erd);
                }
            } else if (Integer.valueOf(statusCode) == 200) {

                setLastCheckedDate();
                textToDisplay = textToDisplay.replace("%", "%25");
                textToDisplay = textToDisplay.replace("#", "%23");
                textToDisplay = textToDisplay.replace("\\", "%5C");
                textToDisplay = textToDisplay.replace("?", "%3f");
                Logger.log("CacheAbout:calling TermsConditionsReadyEvent", 4);
                this.theListener.TermsConditionsReadyEvent(statusCode, textToDisplay);
            } else if (CacheAbout.this.GetTextFromBundle(true) == false) {
                ErrorData erd = new ErrorData(theContext);
                erd.errorCode = Integer.valueOf(statusCode);
                erd.errorDescription = "No data found!";
                this.theListener.ErrorEvent(statusCode, erd);
            }
        } catch (Exception e) {
            Logger.log("Exception Occurred:CacheAbout:TextReadyEvent:" + e.toString(), 1);

            // A status such as "abc" cannot be parsed and gets errorCode -1. A null status fails
            // at equalsIgnoreCase above and is reported here as "404".
            if (statusCode != null) {
                try {
                    this.errorData.errorCode = Integer.valueOf(statusCode);
                } catch (NumberFormatException nfe) {
                    // status code is not numeric
                    this.errorData.errorCode = -1;
                }
            } else {
                statusCode = "404";
                this.errorData.errorCode = 404;
            }
            this.errorData.errorDescription = e.toString();
            this.theListener.ErrorEvent(statusCode, this.errorData);
        }
    }

    /**
     * Stores the current epoch time in milliseconds as a decimal string under checkedDateKey. Any
     * failure is silently ignored.
     */
    private void setLastCheckedDate() {
        try {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            Long theValue = Long.valueOf(currentTime);
            String toSave = String.valueOf(theValue);

            String key = cfgs.checkedDateKey;
            GlobalMobile.getInstance(theContext).setAppGlobalStringValue(key, toSave, true);
        } catch (Exception ex) {
        }
    }

    /**
     * Returns false when no cache date is stored. Otherwise it returns finishedFirstLoad, which
     * GetTheText has just set from the same key, so in that flow the result matches whether a
     * cache date exists.
     */
    private boolean needCacheFile() {
        String key = cfgs.cacheDateKey;
        String tempData = GlobalMobile.getInstance(theContext).getGlobalStringValue(key, null);
        if (tempData == null) {
            return false;
        }

        boolean b = this.finishedFirstLoad;
        return b;
    }
}
