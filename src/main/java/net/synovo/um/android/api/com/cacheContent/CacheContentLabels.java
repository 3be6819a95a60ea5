/*
 * Downloads the label-mapping data file from the CDN and passes it to a
 * LabelMappingTextEventListener. The constructor resolves the labels folder URL and loads any
 * stored content date. getLabels records the listener, stamps the last-checked time and calls the
 * inherited CacheDownloadText with this object as the callback. TextReadyEvent and LabelReadyEvent
 * turn statuses 304 and 200 into LabelMappingReadyEvent with the current home language, and any
 * other status into an ErrorEvent. A 200 also refreshes the cfgs values with the current time.
 */
package net.synovo.um.android.api.com.cacheContent;

import android.content.Context;

import java.util.Calendar;

import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.content.CDNFileGlobalSettings;
import net.synovo.um.android.api.com.content.CDNFileInfo;
import net.synovo.um.android.api.com.content.ComplexTextContent;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.data.Globals;
import net.synovo.um.android.api.com.listener.LabelMappingTextEventListener;
import net.synovo.um.android.api.com.listener.TextReadyListener;
import net.synovo.um.android.api.com.util.Logger;

public class CacheContentLabels extends ComplexTextContent implements TextReadyListener {
    public static final String DEFAULT_CLASS_ID = "0";
    String LabelsUrl;
    String LabelsFilename;
    CDNFileGlobalSettings cfgs;
    LabelMappingTextEventListener listener;
    Context theContext;
    String classId;

    String language;
    String country;

    public CacheContentLabels(Context context) {
        super();
        theContext = context;
        // Provides the content-date and checked-date keys, and setValues, used by the methods
        // below.
        cfgs = new CDNFileGlobalSettings("CL", 4);

        // Stored uppercased here, but getLabels later overwrites language with the lowercased
        // argument.
        language = AppSettings.getInstance(theContext).getHomeLanguage().toUpperCase();
        country = AppSettings.getInstance(theContext).getHomeCountry().toUpperCase();

        LabelsUrl = CDNFileInfo.filePath(context, Globals.CDNRequestType.labels);

        String key = cfgs.contentDateKey;
        Logger.log("CacheContentLabels:Getting date from global settings using key:" + key, 4);
        String theData = GlobalMobile.getInstance(theContext).getGlobalStringValue(key, null);
        // A stored content date replaces the inherited contentDate. Without one, the inherited
        // value stays as it is.
        if (theData != null) {
            Logger.log("CacheContentLabels:ContentDate:setting to LabelsContentData:" + theData, 4);
            this.contentDate = theData;
            Logger.log("CacheContentLabels:haveCacheContentLabelsDate:" + this.contentDate, 4);
        } else {
            Logger.log("CacheContentLabels:haveCacheContentLabelsDate:s:LabelsContentData is null:", 4);
        }
    }

    /**
     * Uses reload and encoded both set to false.
     */
    public void getLabels(LabelMappingTextEventListener theDelegate, String language) {
        this.getLabels(theDelegate, language, false, false);
    }

    public void getLabels(LabelMappingTextEventListener theDelegate, String language, boolean reload, boolean encoded) {
        this.listener = theDelegate;
        this.language = language.toLowerCase();
        this.LabelsFilename = "LabelMapping";

        GlobalMobile.getInstance(theContext).getGlobalStringValue("Version");
        try {
            String fileUrl = LabelsUrl + "labels.data";
            Logger.log("CacheContentLabels:getLabels:" + fileUrl + ": reload:" + reload, 4);

            // The checked time is stamped before the download starts, and stamped again when a 304
            // or 200 arrives.
            setLastCheckedDate();


            // Requests LabelsUrl plus "labels.data" with request code 10. Exceptions from this
            // block are swallowed, so the listener gets no event.
            this.CacheDownloadText(this, 10, reload, fileUrl);

        } catch (Exception e) {
        }
    }


    @Override
    public void TextReadyEvent(String textStatus, String theText) {
        Logger.log("CacheContentLabels:textDownloadEvent:statusCode:" + textStatus, 4);
        if (textStatus.equalsIgnoreCase("304")) {
            this.setLastCheckedDate();
            listener.LabelMappingReadyEvent(textStatus, AppSettings.getInstance(theContext).getHomeLanguage(), theText);
        } else if (textStatus.equalsIgnoreCase("200")) {
            this.setLastCheckedDate();
            setCfgsValues();
            listener.LabelMappingReadyEvent(textStatus, AppSettings.getInstance(theContext).getHomeLanguage(), theText);
        } else {

            ErrorData errorData = new ErrorData();
            errorData.errorCode = Integer.valueOf(textStatus);
            errorData.errorReason = theText;
            listener.ErrorEvent(textStatus, errorData);
        }
    }


    /**
     * Stores the current epoch time in milliseconds as a decimal string under checkedDateKey. Any
     * failure is ignored.
     */
    private void setLastCheckedDate() {
        try {
            String key = cfgs.checkedDateKey;
            long currentTime = Calendar.getInstance().getTimeInMillis();
            Long theValue = Long.valueOf(currentTime);
            String toSave = String.valueOf(theValue);

            GlobalMobile.getInstance(theContext).setAppGlobalStringValue(key, toSave, true);
        } catch (Exception ex) {
        }
    }

    /**
     * Passes the current epoch milliseconds to cfgs.setValues. It is called only on a 200
     * response.
     */
    private void setCfgsValues() {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        Long theValue = Long.valueOf(currentTime);

        cfgs.setValues(theValue);
    }

    @Override
    public void ErrorEvent(String statusCode, ErrorData errorData) {
        this.listener.ErrorEvent(statusCode, errorData);
    }

    @Override
    public void PlistReadyEvent(String statusCode, String plistData) {
    }

    @Override
    public void LabelReadyEvent(String statusCode, String labelsData, String version) {
        Logger.log("CacheContentLabels:LabelReadyEvent:statusCode:" + statusCode, 4);
        if (statusCode.equalsIgnoreCase("304")) {
            this.setLastCheckedDate();
            listener.LabelMappingReadyEvent(statusCode, AppSettings.getInstance(theContext).getHomeLanguage(), version);
        } else if (statusCode.equalsIgnoreCase("200")) {
            this.setLastCheckedDate();
            setCfgsValues();

            listener.LabelMappingReadyEvent(statusCode, AppSettings.getInstance(theContext).getHomeLanguage(), version);
        } else {

            ErrorData errorData = new ErrorData();
            errorData.errorCode = Integer.valueOf(statusCode);
            errorData.errorReason = version;
            listener.ErrorEvent(statusCode, errorData);
        }
    }

    @Override
    public void JsonReadyEvent(String statusCode, String theText) {
    }

}
