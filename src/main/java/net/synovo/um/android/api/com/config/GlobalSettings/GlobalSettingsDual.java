/*
 * Holds global settings in memory for the stored phone number and SIM, with AppSettings fallbacks
 * for a few keys and an XML file of common settings. Lookups read GlobalSettingsMap first; some
 * keys then fall back through getStringValueFromAppSetting. startUp picks the per-phone settings
 * file name from the stored encrypted mobile number. validateSimCard clears account keys when the
 * SIM identifier differs from the stored one. Deletions that write to file are mirrored into
 * CommonGlobalSettingsMap, and the whole common file is rewritten.
 */
package net.synovo.um.android.api.com.config.GlobalSettings;

import android.content.Context;
import android.util.Xml;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.data.AuthKeys;
import net.synovo.um.android.api.com.util.AltStringEncryption;
import net.synovo.um.android.api.com.util.FileFunctions;
import net.synovo.um.android.api.com.util.Logger;
import net.synovo.um.android.api.com.util.PhoneCountry;

import org.xmlpull.v1.XmlSerializer;

public class GlobalSettingsDual extends BaseGlobalSettings{
    Context theContext;
    String supportPath;
    /**
     * Per-phone file name "<decrypted number>_IDTMobileGlobalSettings.xml", or the unprefixed base
     * name after a SIM change; set by startUp, moveToNewFormat and validateSimCard.
     */
    String  settingsFile;
    /**
     * File overwritten by writeToLocalCommonFile; null until loadCommonSettings runs, which
     * startUp calls first.
     */
    String commonSettingsFile;
    String simIdentifier;

    public final static String IDTMA_SETTINGSFILENAME = "IDTMobileGlobalSettings.xml";

    /**
     * Main in-memory store read by every lookup; created empty in the constructor and filled by
     * setGlobalStringValue.
     */
    HashMap<String, String> GlobalSettingsMap;
    HashMap<String, ArrayList<String>> GlobalSettingsArrayMap;

    HashMap<String, String> localGlobalConfigMap;
    HashMap<String, ArrayList<String>> localGlobalConfigArrayMap;
    /**
     * String entries of the common file; created lazily by writeToLocalCommonFile and serialized
     * in full on each write.
     */
    HashMap<String, String> CommonGlobalSettingsMap;
    HashMap<String, String> SimGlobalSettingsMap;

    public final static String IDTMA_COMMON_SETTINGSFILENAME = "IDTMobileCommonGlobalSettings.xml";

    public final static String SIM_IDENTIFIER = "SimIdentifier";

    private static GlobalSettingsDual sharedInstance = null;
    /**
     * This private flag is set true once an instance has been built, so getInstance reuses it
     * (except for state 3).
     */
    private static boolean fileLoaded = false;

    /**
     * Maps other than GlobalSettingsMap stay null until writeToLocalCommonFile creates the ones it
     * uses. Setting fileLoaded here lets later getInstance calls reuse this object.
     */
    public GlobalSettingsDual(Context theContext, int theState) {
        super(theContext, theState, "IdtMobileGlobalSettings.xml"); //Dummy file name
        this.theContext = theContext;
        GlobalSettingsMap = new HashMap<String, String>();
        fileLoaded = true;
        Logger.log("GlobalSettingsDual:In constructor", 4);
    }

    /**
     * Delegates to getInstance, so an existing instance is returned unless the state is 3.
     */
    public static GlobalSettingsDual createInstance(Context theContext, int theState) {
        return getInstance(theContext, theState);
    }

    public static GlobalSettingsDual createInstance(Context theContext) {
        return getInstance(theContext, MobileApi.getState());
    }

    /**
     * Only this overload rebuilds on state 3, and the rebuild drops every value the previous
     * instance held in GlobalSettingsMap.
     */
    public static GlobalSettingsDual getInstance(Context theContext, int theState) {
        Logger.log("GlobalSettingsDual:getInstance:state:" + theState, 5);
        synchronized (GlobalSettingsDual.class) {
            if (sharedInstance == null || !fileLoaded || theState == 3) {
                sharedInstance = new GlobalSettingsDual(theContext, theState);
            }
        }
        return sharedInstance;
    }

    public static GlobalSettingsDual getInstance(Context theContext) {
        synchronized (GlobalSettingsDual.class) {
            if (sharedInstance == null || !fileLoaded) {
                sharedInstance = new GlobalSettingsDual(theContext, MobileApi.getState());
            }
        }
        return sharedInstance;
    }
    /**
     * A new instance built here takes its context from MobileApi and uses state 0.
     */
    public static GlobalSettingsDual getInstance() {
        synchronized (GlobalSettingsDual.class) {
            if (sharedInstance == null || !fileLoaded) {
                sharedInstance = new GlobalSettingsDual(MobileApi.getContext(), 0);
            }
        }
        return sharedInstance;

    }
    @Override
    public Context getTheContext() {
        return theContext;
    }

    //Returns the key itself when no app setting applies
    @Override
    public String getStringValueFromAppSetting(String key){
        // Starting from the key lets callers detect "no app setting" by comparing the result with
        // the key. Keys are matched case-sensitively, and an exception from AppSettings leaves the
        // key as the result.
        String value = key;
        try{
            if(key.equals("ContextId")){
                value = AppSettings.getInstance(theContext).getAppValue(key);
            }
            else if(key.equals("CDNContextId")){
                // With no CDN context id in AppSettings, the ContextId global value is used
                // instead, with an empty default; that value may itself come from AppSettings.
                String theValue = AppSettings.getInstance(theContext).getCDNContextId();
                if(theValue == null){
                    value = getGlobalStringValue("ContextId", "");
                }
                else{
                    value = theValue;
                }
            }
            else if(key.equals("DefaultDigitLength")){
                value = AppSettings.getInstance(theContext).getAppValue(key);
            }
            else if(key.equals("MobileUrl")){
                value = AppSettings.getInstance(theContext).getAppValue(key);
            }
            else if(key.equals("ImageUrl")){
                value = AppSettings.getInstance(theContext).getAppValue(key);
            }
            else if(key.equals("TextUrl")){
                value = AppSettings.getInstance(theContext).getAppValue(key);
            }
            else if(key.equals("DefaultLanguage")){
                value = AppSettings.getInstance(theContext).getAppValue(key);
            }
        }
        catch(Exception ex){

        }
        return value;
    }
    /**
     * Returns the literal string "null", not a Java null, when nothing is found. On a map miss, an
     * echoed key or any exception becomes "null"; for example, an AppSettings null reaching
     * equalsIgnoreCase throws and is caught. An unknown key "Foo" comes back as "Foo" from the
     * fallback and so yields "null".
     */
    @Override
    public String getGlobalStringValue(String key){
        String value = "null";
        try{
            value = GlobalSettingsMap.get(key);
            if(value == null){
                value = getStringValueFromAppSetting(key);
                if(value.equalsIgnoreCase(key)){
                    value = "null";
                }
            }
        }
        catch(Exception ex){
            value = "null";
        }
        return value;
    }

    /**
     * Unlike the one-argument form, a map miss consults AppSettings only for ContextId and
     * CDNContextId. Any other missing key, a fallback that echoes the key, or a swallowed
     * exception returns DefaultValue.
     */
    @Override
    public String getGlobalStringValue(String key, String DefaultValue) {
        try{
            Logger.log("GlobalSettings:getGlobalStringDefaultValue:Getting global string value for:" + key, 4);
            String value = GlobalSettingsMap.get(key);

            if(value == null){
                if (key.equalsIgnoreCase("ContextId")) {
                    String theValue = getStringValueFromAppSetting(key);
                    if (!theValue.equalsIgnoreCase(key)) {
                        DefaultValue = theValue;
                    }
                }
                else if(key.equalsIgnoreCase("CDNContextId")){
                    Logger.log("GlobalSettingsDual:getGlobalStringValue: getting value for:" +  "CDNContextId", 4);
                    String theValue = getStringValueFromAppSetting(key);
                    Logger.log("GlobalSettingsDual:getGlobalStringValue: got value:" + theValue + ": for:CDNContextId", 4);
                    if(!theValue.equalsIgnoreCase(key)){
                        DefaultValue = theValue;
                    }
                }
            }
            else{
                return value;
            }
        }catch (Exception ex){

        }

        return DefaultValue;
    }

    /**
     * A missing key, or a value Integer.valueOf rejects, keeps defValue: "42" gives 42, while
     * "abc" or "4.2" gives defValue. No AppSettings fallback applies.
     */
    @Override
    public int getGlobalIntValue(String key, int defValue){
        int theValue = defValue;
        try{
            String value = GlobalSettingsMap.get(key);
            if(value != null){
                theValue = Integer.valueOf(value);
            }
        }
        catch(Exception ex){
        }

        return theValue;
    }

    /**
     * Sets the common file name first, then chooses the per-phone file from the stored number. A
     * missing number (Java null, the echoed key, "null" or empty) keeps the unprefixed file and
     * calls moveToNewFormat. A stored number is decrypted into the settingsFile prefix.
     */
    void startUp(){
        loadBundleGlobalSettings();
        loadCommonSettings();

        String phoneStr = getGlobalStringValue("theMobilePhoneNumber");
        if(phoneStr == null){
            loadPersistentSettings();
            moveToNewFormat(IDTMA_SETTINGSFILENAME);
        }
        else if(phoneStr.equalsIgnoreCase("theMobilePhoneNumber") || phoneStr.equalsIgnoreCase("null")){
            loadPersistentSettings();
            moveToNewFormat(IDTMA_SETTINGSFILENAME);
        }
        else if(phoneStr.length() == 0){
            loadPersistentSettings();
            moveToNewFormat(IDTMA_SETTINGSFILENAME);
        }
        else {
            phoneStr = AltStringEncryption.getInstance(theContext).decrypt(phoneStr);
            settingsFile = phoneStr + "_" + IDTMA_SETTINGSFILENAME;
            loadPersistentSettings();
        }
    }

    void loadBundleGlobalSettings(){
    }
    void loadCommonSettings(){
        commonSettingsFile = IDTMA_COMMON_SETTINGSFILENAME;
    }

    void loadPersistentSettings(){
        Logger.log("GlobalSettingsDual:loadPersistentSettings:" + commonSettingsFile, 4);
    }

    /**
     * Rereads and decrypts the stored number itself, returning early on the same missing-number
     * forms that startUp tests. A decrypted number 5551234 gives the target name
     * "5551234_IDTMobileGlobalSettings.xml". Exceptions are logged at level 1 and swallowed.
     */
    void moveToNewFormat(String fileName){
        //Rename the file called IDTMobileGlobalSettings.xml to theMobilePhoneNumber_IDTMobileGlobalSettings.xml
        try{
            String phoneStr = getGlobalStringValue("theMobilePhoneNumber");
            if(phoneStr == null || phoneStr.equalsIgnoreCase("theMobilePhoneNumber") || phoneStr.equalsIgnoreCase("null") || phoneStr.length() <= 0){
                return;
            }
            String mobilePhone = AltStringEncryption.getInstance(theContext).decrypt(phoneStr);
            Logger.log("GlobalSettingsDual:moveToNewFormat:mobilePhone:" + mobilePhone, 4);
            settingsFile = mobilePhone + "_" + IDTMA_SETTINGSFILENAME;
            Logger.log("GlobalSettingsDual:moveToNewFormat:Moving:" + fileName + ": to :"+ settingsFile +":", 4);
            // getFileStreamPath resolves the name inside the app's private files directory; that
            // absolute path is passed to FileFunctions.moveFile as both the source and the target
            // path.
            File f = theContext.getFileStreamPath(fileName);
            String FilePath = f.getAbsolutePath();
            FileFunctions.moveFile(FilePath, fileName, FilePath, settingsFile);
        } catch (Exception ex){
            Logger.log("GlobalSettingsDual:moveToNewFormat:Exception:" + ex.toString(), 1);
        }
    }
    /**
     * The stored identifier is read with an empty default, so a first run with a non-empty current
     * identifier also counts as a change and clears the account keys. Afterwards the current
     * identifier is passed to setCommonGlobalStringValue with writeToFile set.
     */
    void validateSimCard(){
        simIdentifier = PhoneCountry.getInstance(theContext).getUniqueSimInfo();
        String lastSimIdentifier = getGlobalStringValue(SIM_IDENTIFIER, "");
        Logger.log("GlobalSettingsDual:validateSimCard:simIdentifier:" + simIdentifier +": lastSimIdentifier:" + lastSimIdentifier , 4);
        if(lastSimIdentifier != null){
            if(!lastSimIdentifier.equalsIgnoreCase(simIdentifier)){
                //Data stored for a previous sim card.  Delete it and keep only the common information
                deleteCommonGlobalStringValue("theMobilePhoneNumber", true);
                deleteCommonGlobalStringValue("theMobilePhone", true);
                deleteCommonGlobalStringValue("theAccountId", true);
                deleteCommonGlobalStringValue("thePasscode", true);
                // AuthKeys values are cleared too, and settingsFile returns to the base name
                // because the stored number no longer applies.
                AuthKeys.getInstance(theContext).removeValues();
                settingsFile = IDTMA_SETTINGSFILENAME;
            }
        }
        setCommonGlobalStringValue(SIM_IDENTIFIER, simIdentifier, true);
    }


    public void setCommonGlobalStringValue(String Key, String Value, boolean writeToFile){
        if(Key == null){
        }
        else if(Key.length() <= 0){
        }
        else{

        }
    }

    /**
     * Null or empty keys are ignored. With writeToFile set, the key is also passed to
     * writeToLocalCommonFile with a null value, which drops it from CommonGlobalSettingsMap and
     * rewrites the common file. Exceptions are swallowed.
     */
    public void deleteCommonGlobalStringValue(String Key, boolean writeToFile){
        try{
            if(Key != null){
                if(Key.length() > 0){
                    GlobalSettingsMap.remove(Key);
                    if(writeToFile){
                        writeToLocalCommonFile(Key, null);
                    }
                }
            }
        }
        catch(Exception ex){

        }
    }

    /**
     * Applies one change to CommonGlobalSettingsMap, where a null value removes the key, then
     * overwrites commonSettingsFile with the whole map. If opening the file fails, the map change
     * stays but nothing is written.
     */
    private void writeToLocalCommonFile(String Key, String Value){
        FileOutputStream fileos= null;
        try
        {
            if(CommonGlobalSettingsMap == null){
                CommonGlobalSettingsMap = new HashMap<String, String>();
            }
            if(localGlobalConfigArrayMap == null){
                localGlobalConfigArrayMap = new HashMap<String, ArrayList<String>>();
            }
            if(Value == null){
                CommonGlobalSettingsMap.remove(Key);
            } else {
                CommonGlobalSettingsMap.put(Key, Value);
            }
            Logger.log("GlobalSettingsDual:writeToLocalCommonFile:Trying to write file:" + commonSettingsFile, 4);
            fileos = theContext.openFileOutput(commonSettingsFile,Context.MODE_PRIVATE);
        }
        catch (Exception e)
        {
            Logger.log("GlobalSettingsDual:writeToLocalCommonFile:Exception:error occurred while creating xml file" + e.toString(), 1);
            return;
        }
        XmlSerializer serializer = Xml.newSerializer();
        try {
            serializer.setOutput(fileos, "UTF-8");
            // Layout: a resources root holding one element per string entry, named by its key,
            // then one element per array entry with an item child for each value.
            serializer.startDocument(null, Boolean.valueOf(true));
            serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
            serializer.startTag(null, "resources");
            for (Map.Entry<String, String> entry : CommonGlobalSettingsMap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                //write to xml
                serializer.startTag(null, key);
                serializer.text(value);
                serializer.endTag(null, key);
                Logger.log("GlobalSettingsDual:Writing to local file:Key = " + key + ", Value = " + value, 5);
            }
            // localGlobalConfigArrayMap was created above if it was null, so this loop sees an
            // empty map rather than failing on null.
            for (Map.Entry<String, ArrayList<String>> entry : localGlobalConfigArrayMap.entrySet()) {
                String key = entry.getKey();
                ArrayList<String> value = entry.getValue();
                serializer.startTag(null, key);
                for(int i = 0; i < value.size(); i++){
                    serializer.startTag("", "item");
                    serializer.text(value.get(i));
                    serializer.endTag("", "item");
                }
                serializer.endTag(null, key);
            }

            serializer.endTag(null, "resources");
            serializer.endDocument();
            serializer.flush();
            fileos.close();
        } catch (Exception e) {
            Logger.log("GlobalSettings:Exception:error occurred while creating xml file:" + e.toString(), 4);
            try {
                fileos.close();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Ignores null, empty or literal "null" keys and values (case-insensitive), logging each at
     * level 5. Otherwise the map is updated only when the new value differs from the current one
     * ignoring case, so "ABC" replacing "abc" is not stored.
     */
    @Override
    public void setGlobalStringValue(String Key, String Value, boolean writeToFile){
        if(Key == null){
            Logger.log("GlobalSettingsDual:setGlobalStringValue:Key is null",5);
        }
        else if(Value == null){
            Logger.log("GlobalSettingsDual:setGlobalStringValue:Value is null for key:" + Key,5);
        }
        else if(Key.equalsIgnoreCase("null")){
            Logger.log("GlobalSettingsDual:setGlobalStringValue:Key is null",5);
        }
        else if(Value.equalsIgnoreCase("null")){
            Logger.log("GlobalSettingsDual:setGlobalStringValue:Value is null for key:" + Key,5);
        }
        else if(Key.length() <= 0){
            Logger.log("GlobalSettingsDual:setGlobalStringValue:Key is empty",5);
        }
        else{
            // For ContextId and CDNContextId the current value can come from AppSettings, so a
            // value equal to the app setting is not put into the map.
            String theValue = getGlobalStringValue(Key, "ymammrstsy");
            if (!Value.equalsIgnoreCase(theValue)) {
                GlobalSettingsMap.put(Key, Value);
                if (writeToFile) {
                    Logger.log("GlobalSettingsDual:Writing:Key:" + Key + ": Value:" + Value +
                            ": to file", 4);
                }
            }
        }
    }

}
