/*
 * Keeps app-wide settings as strings and string lists. They are read from an XML resources
 * document that comes either from the app's private files or from a bundled asset, and the private
 * file is written back when a saved setting changes. Parsing fills two pairs of maps:
 * GlobalSettingsMap and GlobalSettingsArrayMap answer lookups, while localGlobalConfigMap and
 * localGlobalConfigArrayMap hold what writeToLocalFile serializes, with non-permanent values kept
 * there under a tmp_ prefix. At parse time theState decides whether tmp_ entries are skipped,
 * unprefixed or kept as written. The static fileLoaded flag makes loadFile do nothing once a file
 * has been read, so deleteCachedFile clears it before a reload. String lookups for a few keys fall
 * back to AppSettings when the map has no entry.
 */
package net.synovo.um.android.api.com.config.GlobalSettings;

import android.content.Context;
import android.util.Xml;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.util.Logger;
import net.synovo.um.android.api.com.util.PhoneCountry;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xmlpull.v1.XmlSerializer;

public class BaseGlobalSettings
{
    /**
     * Static, so one flag covers every instance of this class and its subclasses; each constructor
     * resets it to false, and loadFile parses only while it is false.
     */
    protected static boolean fileLoaded = false;
    /**
     * One name serves both the private file under the app's files directory and the bundled asset.
     */
    String theFileName = "";
    /**
     * Text of the last bundled asset read by LoadBundledFile.
     */
    String realData = "";
    /**
     * Set only by deleteCachedFile(String), after a reload that set fileLoaded.
     */
    String countryLoaded = "";
    /**
     * Chooses how loadFile treats tmp_ entries: 0 skips them, above 0 strips the prefix, below 0
     * keeps the name as written.
     */
    int theState;
    Context theContext;
    /**
     * Seconds since the epoch derived from CreatedDate by setCreatedDate; 0 until then.
     */
    long createdDateUnixTime;
    /**
     * Values answered by the get methods; the setters always put the plain key here, without the
     * tmp_ prefix they may use for the file.
     */
    HashMap <String, String> GlobalSettingsMap;
    HashMap<String, ArrayList<String>> GlobalSettingsArrayMap;
    /**
     * Mirror of what writeToLocalFile serializes; non-permanent values sit here under tmp_ plus
     * the key, so the file keeps them apart from permanent ones.
     */
    HashMap <String, String> localGlobalConfigMap;
    /**
     * List counterpart of localGlobalConfigMap, written as elements holding item children.
     */
    HashMap<String, ArrayList<String>> localGlobalConfigArrayMap;
    /**
     * Read from PhoneCountry at construction.
     */
    String uniqueSimInfo;
    String currentPath;
    String rsrcPath;

    //To parse the xml file.
    Document TheDoc;
    /**
     * Parser objects used by loadFile; TheDocumentBuilder and TheInputSource must hold instances
     * before it runs, and TheDoc keeps the last parsed document for GetResources.
     */
    DocumentBuilderFactory TheDocumentBuildFactory;
    DocumentBuilder TheDocumentBuilder;
    InputSource TheInputSource;

    /**
     * Stores the context and file name, creates empty maps and clears the shared fileLoaded flag;
     * nothing is read here, so values appear only after LoadBundledFile or LoadAppFile.
     */
    public BaseGlobalSettings (Context theContext, int theState, String theFileName)
    {
        Logger.log("BaseGlobalSettings:In constructor", 4);
        this.theFileName = theFileName;
        this.theState = theState;
        this.theContext = theContext;
        createdDateUnixTime = 0;
        GlobalSettingsMap = new HashMap<String, String>();
        GlobalSettingsArrayMap = new HashMap<String, ArrayList<String>>();
        localGlobalConfigMap = new HashMap<String, String>();
        localGlobalConfigArrayMap = new HashMap<String, ArrayList<String>>();
        fileLoaded = false;
        PhoneCountry pCountry = PhoneCountry.getInstance(this.theContext);
        this.uniqueSimInfo = pCountry.getUniqueSimInfo();
        // Overrides the value stored above, so every new instance starts in state 0 whatever
        // theState was passed.
        this.theState = 0;

    }


    /**
     * Renames fileName to newFileName inside the app's private files directory; exceptions are
     * logged and not rethrown.
     */
    public void moveCachedFile(String fileName, String newFileName)
    {
        try{
            Logger.log("BaseGlobalSettings:moveCachedFile", 4);
            File aFileFrom;
            aFileFrom = theContext.getFileStreamPath(fileName);
            if (aFileFrom != null)
            {
                aFileFrom.renameTo(new File(theContext.getFilesDir(),newFileName));
            }
        }
        catch (Exception ex)
        {
            Logger.log("BaseGlobalSettings:moveCachedFile:Exception:" + ex.toString(), 1);
        }        
    }


    /**
     * Resets to the bundled asset: deletes the private file, re-parses the asset (which also
     * rewrites the private file), and only if that reload set fileLoaded derives UnixTime from
     * CreatedDate and records the country.
     */
    public void deleteCachedFile(String countryToLoad)
    {
        // The lookup maps are cleared but the local maps are not, so the file rewritten by the
        // reload also keeps their earlier entries.
        deleteCachedFile();
        LoadBundledFile();
        if (this.fileLoaded)
        {
            setCreatedDate();
            this.countryLoaded = countryToLoad;
        }
    }

    /**
     * Deletes the private file, empties the lookup maps and clears fileLoaded so the next load
     * call parses again.
     */
    public void deleteCachedFile()
    {
        try{
            Logger.log("BaseGlobalSettings:deleteCachedFile", 4);
            File aFile;
            aFile = theContext.getFileStreamPath(theFileName);
            if (aFile != null)
            {
                aFile.delete();
            }
            GlobalSettingsMap.clear();
            GlobalSettingsArrayMap.clear();
            this.fileLoaded = false;
        }
        catch (Exception ex)
        {
            Logger.log("BaseGlobalSettings:deleteCachedFile:Exception:" + ex.toString(), 1);
        }
    }

    /**
     * Reads the private file and parses it as an app file, which is not written back. Returns
     * false only when opening or reading throws; fileLoaded is set even if the parse inside
     * loadFile failed, and if fileLoaded was already true the content is skipped and true is still
     * returned.
     */
    boolean LoadAppFile()
    {
        boolean filePresent = true;
        try
        {
            Logger.log("BaseGlobalSettings:LoadAppFile:Trying to load file:" + theFileName,4);
            BufferedReader inputReader = new BufferedReader(new InputStreamReader(theContext.openFileInput(theFileName)));
            StringBuffer data = new StringBuffer();
            String line = null;
            while ((line = inputReader.readLine()) != null)
            {
                // readLine drops line endings, so each is restored as \n before parsing.
                data.append(line + "\n");
            }
            inputReader.close();
            Logger.log("BaseGlobalSettings:LoadAppFile:data:" + data.toString(), 4);
            loadFile(data.toString(),true);
            Logger.log("BaseGlobalSettings:App File:" + this.theFileName + ": has been loaded", 4);
            fileLoaded = true;
        }
        catch (Exception ex)
        {

            filePresent = false;
            Logger.log("BaseGlobalSettings:LoadAppFile:Unable to load file:" + theFileName + ":", 4);
        }
        return filePresent;
    }

    /**
     * Reads the asset named like the private file and parses it as a bundled file, which then
     * writes the private file from the parsed maps. When the asset cannot be opened, is stays
     * null, is.available() throws, and the outer catch logs it with fileLoaded left unchanged.
     */
    public void LoadBundledFile()
    {
        try
        {
            Logger.log("BaseGlobalSettings:LoadBundledFile:Opening bundled file", 4);
            InputStream is = null;
            try{
                is = theContext.getAssets().open(theFileName);
            }
            catch (IOException ioEx)
            {
                Logger.log("BaseGlobalSettings:LoadBundledFile:Error Opening bundled file:" + theFileName + " - " +  ioEx.toString(), 1);                
            }

            // available() sizes the buffer and one read fills it; the bytes become a String in the
            // platform default charset.
            int size = is.available();
            byte []buffer = new byte[size];
            is.read(buffer);
            is.close();
            realData = new String(buffer);
            loadFile(realData, false);
            // Set after loadFile returns, which it does even when parsing failed inside it.
            fileLoaded = true;
        }
        catch (Exception ex)
        {
            Logger.log("BaseGlobalSettings:load Bundled File failed:" + ex.toString(), 1);
        }
    }

    /**
     * Parses data only while fileLoaded is false; callers set the flag afterwards. Each child of
     * every resources element becomes a map entry, and bundled data (aPIFile false) is then
     * written to the private file whether or not parsing succeeded.
     */
    void loadFile(String data, boolean aPIFile)
    {
        if (fileLoaded == false)
        {
            try
            {
                if (aPIFile == true)
                {
                    Logger.log("BaseGlobalSettings:loadFile:Loading App File", 4);
                }
                else
                {
                    Logger.log("BaseGlobalSettings:loadFile:Loading Bundle File", 4);
                }

                // Any exception from here on, including a missing parser object, lands in the
                // outer catch and no entries are read.
                TheInputSource.setCharacterStream(new java.io.StringReader(data));
                TheDoc = TheDocumentBuilder.parse(TheInputSource);

                NodeList nl = TheDoc.getElementsByTagName("resources");
                if (nl != null)
                {
                    for (int loopcount = 0; loopcount < nl.getLength(); loopcount++)
                    {
                        Node TheResourcesNode = nl.item(loopcount);
                        if (TheResourcesNode != null)
                        {
                            // Children include whitespace text nodes between elements; these have
                            // no child, so reading their value throws and the per-node catch skips
                            // them.
                            NodeList nlSettings = TheResourcesNode.getChildNodes();
                            if (nlSettings != null)
                            {
                                for (int xnCount = 0; xnCount < nlSettings.getLength(); xnCount++)
                                {
                                    Node TheSettingsNode = nlSettings.item(xnCount);
                                    // Catching per node lets one bad setting be skipped without
                                    // stopping the rest.
                                    try{
                                    if (TheSettingsNode != null)
                                    {
                                        NodeList nlArrayOfIPs = TheSettingsNode.getChildNodes();
                                        ArrayList<String> ipList = new ArrayList<String>();
                                        String xNodeName = TheSettingsNode.getNodeName();
                                        // More than one child node marks a list: item elements
                                        // separated by whitespace give several children, while Key
                                        // holding just a value has a single text child and is read
                                        // as a scalar string.
                                        if (nlArrayOfIPs.getLength()>1)
                                        {
                                            for (int loopCount = 0; loopCount < nlArrayOfIPs.getLength(); loopCount++)
                                            {
                                                Node TheNode = nlArrayOfIPs.item(loopCount);
                                                if (TheNode != null)
                                                {
                                                    try
                                                    {
                                                    // Takes each item's text; whitespace text nodes have
                                                    // no first child, throw here and are skipped, so
                                                    // ipList ends with item texts only.
                                                    ipList.add(TheNode.getFirstChild().getNodeValue());
                                                    }
                                                    catch (Exception innerException){}
                                                }
                                            }//end forloop
                                            // An element with no readable items stores nothing.
                                            if (ipList.size()>0)
                                            {
                                                boolean saveToFile = false;
                                                // State 0 drops tmp_ entries entirely.
                                                if (theState == 0)
                                                {
                                                    if (!xNodeName.startsWith("tmp_"))
                                                    {
                                                        //It is a production item so allow it
                                                        GlobalSettingsArrayMap.put(xNodeName, ipList);
                                                        saveToFile=true;
                                                    }
                                                }
                                                else if (theState > 0)
                                                {
                                                    if (!xNodeName.startsWith("tmp_"))
                                                    {
                                                        GlobalSettingsArrayMap.put(xNodeName, ipList);
                                                        saveToFile=true;
                                                    }
                                                    else
                                                    {
                                                        //It is a beta item so remove the tmp_
                                                        xNodeName = xNodeName.substring(4);
                                                        // substring(4) removes the four-character prefix, so
                                                        // tmp_Timeout is stored as Timeout; if both forms
                                                        // appear, the element later in the document wins.
                                                        GlobalSettingsArrayMap.put(xNodeName, ipList);
                                                        saveToFile=true;
                                                    }
                                                }
                                                else
                                                {
                                                    // Below 0, names are stored exactly as written, tmp_
                                                    // included.
                                                    GlobalSettingsArrayMap.put(xNodeName, ipList);
                                                    saveToFile=true;
                                                }
                                                if (saveToFile)
                                                {
                                                    // The local map gets the same, possibly unprefixed,
                                                    // key, so a later write of the private file stores a
                                                    // beta value under its plain name.
                                                    localGlobalConfigArrayMap.put(xNodeName, ipList);
                                                }
                                            }
                                        }
                                        else
                                        {
                                            boolean saveToFile = false;
                                            // Same state rules as the list branch; an element with
                                            // no children also reaches here, and its null first
                                            // child makes the read throw, so it is skipped.
                                            if (this.theState == 0)
                                            {
                                                if (!xNodeName.startsWith("tmp_"))
                                                {
                                                    //It is a production item so allow it
                                                    GlobalSettingsMap.put(xNodeName, TheSettingsNode.getFirstChild().getNodeValue());
                                                    saveToFile=true;
                                                }
                                            }
                                            else if (this.theState > 0)
                                            {
                                                if (xNodeName.startsWith("tmp_"))
                                                {
                                                    //It is a beta item so remove the tmp_
                                                    xNodeName = xNodeName.substring(4);
                                                }
                                                GlobalSettingsMap.put(xNodeName, TheSettingsNode.getFirstChild().getNodeValue());
                                                saveToFile=true;
                                            }
                                            else
                                            {
                                                Logger.log("BaseGlobalSettings:saving to global map:Key:" + xNodeName + ": value:" + TheSettingsNode.getFirstChild().getNodeValue() + ":", 5);
                                                GlobalSettingsMap.put(xNodeName, TheSettingsNode.getFirstChild().getNodeValue());
                                                saveToFile=true;
                                            }
                                            if (saveToFile)
                                            {
                                                Logger.log("BaseGlobalSettings:saving to local map:Key:" + xNodeName + ": value:" + TheSettingsNode.getFirstChild().getNodeValue() + ":", 5);
                                                localGlobalConfigMap.put(xNodeName, TheSettingsNode.getFirstChild().getNodeValue());                                                
                                            }
                                            
                                            
                                        }

                                    }
                                    }
                                    catch (Exception innerEx){}
                                }
                            }
                        }
                    }
                }

            }
            catch (Exception ex)
            {
                Logger.log("BaseGlobalSettings:Load File failed:" + ex.toString(), 1);
            }

            // Only bundled data is written out, copying the parsed local maps into the private
            // file so LoadAppFile can read them next time.
            if (!aPIFile)
            {
                try
                {
                    //If the file was loaded from the app then we do not need to save it to a file.
                    //Since it would already be on the file system
                    Logger.log("BaseGlobalSettings:Load Bundled File writing to local file", 5);
                    writeToLocalFile(true);
                }
                catch (Exception ex)
                {
                    Logger.log("BaseGlobalSettings:Load File failed:" + ex.toString(), 1);
                }
            }
            
        }
        else
        {
            if (aPIFile == true)
            {
                Logger.log("BaseGlobalSettings:loadFile:App File already loaded", 5);
            }
            else
            {
                Logger.log("BaseGlobalSettings:loadFile:Bundle File already loaded", 5);
            }
        }
    }


    /**
     * Falls back to the default locale's country when the argument is null or shorter than two
     * characters, so "U" is replaced; the result is saved permanently under DeviceCountry.
     */
    void setDeviceCountry(String deviceCountry)
    {
        Logger.log("BaseGlobalSettings:setDeviceCountry:" + deviceCountry + ":", 4);
        if (deviceCountry == null)
        {
            deviceCountry = java.util.Locale.getDefault().getCountry();
        }
        else if (deviceCountry.length() < 2)
        {
            deviceCountry = java.util.Locale.getDefault().getCountry();
        }

        if (deviceCountry != null)
        {
           setGlobalStringValue("DeviceCountry", deviceCountry, true);
        }
        else
        {
           removeGlobalStringValue("DeviceCountry");
        }
    }


    /**
     * Returns the key itself when it is not one of the AppSettings-backed keys or when the lookup
     * throws; callers compare the result with the key, ignoring case, to tell that no value was
     * found.
     */
    public String getStringValueFromAppSetting(String key)
    {
        String returnValue = key;
        try
        {
            if (key.equals("ContextId"))
            {
                //Get Context Id from Application Name
                AppSettings appSettings = AppSettings.getInstance(this.theContext);
                returnValue = appSettings.getAppValue(key);
            }
            else if (key.equals("CDNContextId"))
            {
                AppSettings appSettings = AppSettings.getInstance(this.theContext);
                returnValue = appSettings.getCDNContextId();
                // With no CDN context id, falls back to ContextId, which may come from the map or
                // from AppSettings.
                if (returnValue == null)
                {
                    returnValue = this.getGlobalStringValue("ContextId", "");
                }
                
            }
            else if (key.equals("DefaultDigitLength"))
            {
                //Get DefaultDigitLength  from Application Name
                AppSettings appSettings = AppSettings.getInstance(this.theContext);
                returnValue = appSettings.getAppValue(key);
            }
            else if (key.equals("MobileUrl"))
            {
                //Get MobileUrl  from Application Name
                AppSettings appSettings = AppSettings.getInstance(this.theContext);
                returnValue = appSettings.getAppValue(key);
            }
            else if (key.equals("ImageUrl"))
            {
                //Get ImageUrl  from Application Name
                AppSettings appSettings = AppSettings.getInstance(this.theContext);
                returnValue = appSettings.getAppValue(key);
            }
            else if (key.equals("TextUrl"))
            {
                //Get TextUrl  from Application Name
                AppSettings appSettings = AppSettings.getInstance(this.theContext);
                returnValue = appSettings.getAppValue(key);
            }
            else if (key.equals("DefaultLanguage"))
            {
                //Get DefaultLanguage from Application Name
                AppSettings appSettings = AppSettings.getInstance(this.theContext);
                returnValue = appSettings.getAppValue(key);
            }

        }
        catch (Exception ex)
        {
        }
        
        // A null from AppSettings is returned as is; both getGlobalStringValue methods then throw
        // on their comparison and return their fallback through their catch.
        return returnValue;
    }

    //Returns the string "null" when no value is found
    public String getGlobalStringValue(String key)
    {
        // Map first, then AppSettings for any key; a value equal to the key ignoring case counts
        // as missing, and so does any exception.
        String returnValue = "null";
        try{
            String globalSettingsString = GlobalSettingsMap.get(key);
            if (globalSettingsString != null)
            {
                returnValue =  globalSettingsString;
            }
            else
            {
                String value = getStringValueFromAppSetting(key);
                if (!value.equalsIgnoreCase(key))
                {

                    returnValue = value;
                }
            }
        }
        catch (Exception ex)
        {
        }
        return returnValue;
    }

    /**
     * Unlike the one-argument form, only ContextId and CDNContextId, in any case, fall back to
     * AppSettings; any other missing key returns defaultValue.
     */
    public String getGlobalStringValue(String key, String defaultValue)
    {
        String returnValue = defaultValue;
        try
        {
           Logger.log("BaseGlobalSettings:getGlobalStringDefaultValue:Getting global string value for:" + key, 4);
            String globalSettingsString = this.GlobalSettingsMap.get(key);
            if (globalSettingsString != null)
            {

                returnValue =  globalSettingsString;
            }
            else
            {
                if (key.equalsIgnoreCase("ContextId"))
                {
                    String contextId = getStringValueFromAppSetting(key);
                    if (!contextId.equalsIgnoreCase(key))
                    {
                        returnValue = contextId;
                    }
                }
                else if (key.equalsIgnoreCase("CDNContextId"))
                {
                    //Need to get the cdnContextId.
                    Logger.log("BaseGlobalSettings:getGlobalStringValue: getting value for:" + "CDNContextId", 4);
                    String cdnContextId  = getStringValueFromAppSetting(key);
                    Logger.log("BaseGlobalSettings:getGlobalStringValue: got value:" + cdnContextId + ": for:" + "CDNContextId", 4);
                    if (!cdnContextId.equalsIgnoreCase(key))
                    {
                        returnValue=cdnContextId;
                    }
                }
            }
        }
        catch (Exception ex){}
        return returnValue;
    }

        /**
         * Integer.valueOf throws on text such as "12a" or a number outside int range, and the
         * catch returns defaultValue.
         */
        public int getGlobalIntValue(String key, int defaultValue)
        {
           int returnValue = defaultValue;
            try
            {
                
                String globalSettingsString = this.GlobalSettingsMap.get(key);
                if (globalSettingsString != null)
                {
                    returnValue =  Integer.valueOf(globalSettingsString);
                }
            }
            catch (Exception ex){}
            return returnValue;
        }

        /**
         * Rejects a null key, the text "null" in any case, and an empty key, with a log entry. The
         * map always gets the plain key, while the file gets key or tmp_ plus key depending on
         * savePermanent; a tmp_ entry is dropped on load in state 0 and restored under the plain
         * key above 0.
         */
        public void setGlobalIntValue(String key, int newValue, boolean savePermanent)
        {
            try{
                if (key == null)
                {
                    Logger.log("BaseGlobalSettings:setGlobalBooleanValue:Key is null", 5);
                }
                else if (key.equalsIgnoreCase("null"))
                {
                    Logger.log("BaseGlobalSettings:setGlobalBooleanValue:Key is null", 5);
                }
                else if (key.length() > 0)
                {
                    String value = String.valueOf(newValue);
                    this.GlobalSettingsMap.put(key, value);
                    if (savePermanent)
                    {
                        this.writeConfigToFile(key, value);
                    }
                    else
                    {
                        writeConfigToFile("tmp_" + key,value );
                    }
                }
                else
                {
                    Logger.log("BaseGlobalSettings:setGlobalBooleanValue:Key is empty", 5);                    
                }                
            }
            catch (Exception ex)
            {
                Logger.log("BaseGlobalSettings:setGlobalIntValue:Exception saving:" + newValue + " for key:" + key + ":Exception:" + ex.toString(), 1);
            }

        }


        /**
         * Stores "true" or "false", with the same key checks and tmp_ rule as setGlobalIntValue.
         */
        public void setGlobalBooleanValue(String key, boolean newValue, boolean savePermanent)
        {
            try{

                if (key == null)
                {
                    Logger.log("BaseGlobalSettings:setGlobalBooleanValue:Key is null", 5);
                }
                else if (key.equalsIgnoreCase("null"))
                {
                    Logger.log("BaseGlobalSettings:setGlobalBooleanValue:Key is null", 5);
                }
                else if (key.length() > 0)
                {
                    String value = "false";
                    if (newValue == true)
                    {
                        value = "true";
                    }
                    this.GlobalSettingsMap.put(key, value);
                    if (savePermanent)
                    {
                        this.writeConfigToFile(key, value);
                    }
                    else
                    {
                        writeConfigToFile("tmp_" + key,value );
                    }

                }
                else
                {
                    Logger.log("BaseGlobalSettings:setGlobalBooleanValue:Key is empty", 5);
                }
            }
            catch (Exception ex)
            {
                Logger.log("BaseGlobalSettings:setGlobalBooleanValue:Exception saving:" + newValue + " for key:" + key + ":Exception:" + ex.toString(), 1);

            }

        }

        /**
         * Boolean.valueOf yields true only for "true" in any case; any other stored text, such as
         * "yes" or "1", gives false, and defaultValue is used only when the key is absent.
         */
        public boolean getGlobalBooleanValue(String key, boolean defaultValue)
        {
            boolean returnValue = defaultValue;
            try{

                 String globalSettingsString = this.GlobalSettingsMap.get(key);
                 if (globalSettingsString != null)
                 {
                     returnValue =  Boolean.valueOf(globalSettingsString);
                 }
            }
            catch (Exception ex){}

            return returnValue;

        }

	/**
	 * Returns the list held in the map, or null when the key is absent; there is no AppSettings
	 * fallback.
	 */
	public ArrayList<String> getGlobalArrayValue(String key)
	{
            ArrayList<String> returnValue = null;
            try
            {
               returnValue = GlobalSettingsArrayMap.get(key);
            }
            catch (Exception ex)
            {
                Logger.log("BaseGlobalSettings:Error getting array for key:" + key, 1);
            }

            return returnValue;
        }

    /**
     * Needs a parsed TheDoc. Walks every element in document order and joins name:X :value:Y pairs
     * with no separator between entries; an element whose first child is not character data adds
     * an empty value.
     */
    public String GetResources(){
        String theResults = "";
        NodeList nl = TheDoc.getElementsByTagName("*");
        for(int loop = 0; loop < nl.getLength(); loop++){
            Element e = (Element)nl.item(loop);
            String name = nl.item(loop).getNodeName();
            String value = getCharacterDataFromElement(e);
            theResults += "name:" + name + " :value:" + value;
        }
        return theResults;
    }


    /**
     * Returns the data of the first child when it is a text, CDATA or comment node, otherwise an
     * empty string; on an exception its text is returned in place of a value.
     */
    public static String getCharacterDataFromElement(Element e) {

        String result = "";
        try {
            Node child = e.getFirstChild();
            if (child instanceof CharacterData) {
                CharacterData cd = (CharacterData) child;
                result = cd.getData();
            }
        }
        catch (Exception ex)       {
            result = ex.toString();
        }
        return result;
    }

    public Context getTheContext()
    {
        return this.theContext;
    }

    /**
     * Same key checks as the scalar setters. The list is stored by reference in both maps, and the
     * private file is rewritten on every call with no check for an unchanged value; a
     * non-permanent list goes under tmp_ plus the key in the local map only.
     */
    public void setGlobalArrayValue(String key, ArrayList<String> aValue, boolean savePermanently)
    {
        if (key == null)
        {
            Logger.log("BaseGlobalSettings:setGlobalArrayValue:Key is null", 5);
        }
        else if (key.equalsIgnoreCase("null"))
        {
                Logger.log("BaseGlobalSettings:setGlobalArrayValue:Key is null", 5);
        }
        else if (key.length() > 0)
        {
            this.GlobalSettingsArrayMap.put(key, aValue);

            if (savePermanently)
            {
                this.localGlobalConfigArrayMap.put(key,aValue);
                writeToLocalFile(false);
            }
            else
            {
                this.localGlobalConfigArrayMap.put("tmp_" + key,aValue);
                writeToLocalFile(false);
            }
        }
        else
        {
            Logger.log("BaseGlobalSettings:setGlobalArrayValue:Key is empty", 5);
        }

    }

    /**
     * Rejects null and the text "null" (any case) for both key and value, and an empty key.
     * Nothing is stored or written when theValue matches the current value ignoring case, so
     * changing only letter case, e.g. "abc" to "ABC", has no effect.
     */
    public void setGlobalStringValue(String key, String theValue, boolean savePermanent)
    {

            if (key == null)
            {
                Logger.log("BaseGlobalSettings:setGlobalStringValue:Key is null", 5);
            }
            else if (theValue == null)
            {
                Logger.log("BaseGlobalSettings:setGlobalStringValue:Value is null for key:" + key, 5);
            }
            else if (key.equalsIgnoreCase("null"))
            {
                    Logger.log("BaseGlobalSettings:setGlobalStringValue:Key is null", 5);
            }
            else if (theValue.equalsIgnoreCase("null"))
            {
                    Logger.log("BaseGlobalSettings:setGlobalStringValue:Value is null for key:" + key, 5);
            }
            else if (key.length() > 0)
            {
                 // The default marks a missing key so it compares unequal to theValue; for
                 // ContextId and CDNContextId the current value may come from AppSettings, and a
                 // match there stores nothing in the map.
                 String previousValue = this.getGlobalStringValue(key,"ymammrstsy");
                if (!theValue.equalsIgnoreCase(previousValue))
                {
                    //Save the items
                    this.GlobalSettingsMap.put(key, theValue);
                    if (savePermanent)
                    {
                        Logger.log("BaseGlobalSettings:Writing:Key:" + key + ": Value:" + theValue + ": to file", 4);
                        writeConfigToFile(key,theValue);
                    }
                    else
                    {
                        writeConfigToFile("tmp_" + key,theValue);                        
                    }

                }
            }
            else
            {
                Logger.log("BaseGlobalSettings:setGlobalStringValue:Key is empty", 5);
            }

        }


    /**
     * Removes the key from memory and from the local map, then rewrites the private file even if
     * the key was absent.
     */
    public void removeGlobalStringValue(String key)
    {
        GlobalSettingsMap.remove(key);
        if (localGlobalConfigMap != null)
        {
            localGlobalConfigMap.remove(key);
        }
        writeToLocalFile(false);
    }
    
    /**
     * Rewrites the whole private file only when key is new to the local map or its value differs
     * ignoring case; key may already carry the tmp_ prefix.
     */
    void writeConfigToFile(String key, String value)
    {
        Logger.log("BaseGlobalSettings:writeConfigToFile:key:" + key + ": Value:" + value, 5);
        boolean saveThis = false;
        if (localGlobalConfigMap == null)
        {
            localGlobalConfigMap = new HashMap<String, String>();
        }
        if (localGlobalConfigMap.containsKey(key))
        {
            if (!(this.localGlobalConfigMap.get(key).equalsIgnoreCase(value)))
            {
                saveThis = true;
            }
        }
        else
        {
            saveThis = true;
        }
        if (saveThis)
        {
            this.localGlobalConfigMap.put(key,value);
            writeToLocalFile(false);
        }
    }


    /**
     * Writes the local file which overrides the bundled xml
     * @param databundled
     */
    private void writeToLocalFile(boolean databundled)
    {
        // Opening with MODE_PRIVATE replaces the private file, so each call writes every entry of
        // both local maps, not just the changed one; if the file cannot be opened, nothing is
        // written.
        FileOutputStream outputStream;
        try
        {
            Logger.log("BaseGlobalSettings:writeToLocalFile:Trying to write file:" + this.theFileName,4);
            outputStream = theContext.openFileOutput(this.theFileName, Context.MODE_PRIVATE);
        }
        catch (Exception ex)
        {
            Logger.log("BaseGlobalSettings:WriteToLocalFile:Exception:error occurred while creating xml file:" + this.theFileName + ":" + ex.toString(), 1);
            return;
        }
        XmlSerializer serializer = Xml.newSerializer();
      
        try
        {
            serializer.setOutput(outputStream, "UTF-8");
            //start a document
            serializer.startDocument(null, Boolean.valueOf(true));
            // With indentation, whitespace text nodes sit around each item, so a list reads back
            // with more than one child node, which is loadFile's test for a list.
            serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
            //open a tag called "resources"
            serializer.startTag(null, "resources");

            // Scalars come first, then lists; order within each follows HashMap iteration, which
            // is unspecified. Keys become element names unchanged.
            Iterator<Map.Entry<String, String>> iterator = this.localGlobalConfigMap.entrySet().iterator();
            while(iterator.hasNext())
            {
                Map.Entry<String, String> mEntry = iterator.next();
                String key = mEntry.getKey();
                String value = mEntry.getValue();
                serializer.startTag(null, key);
                serializer.text(value);
                //close tag
                serializer.endTag(null, key);
            }

            Iterator<Map.Entry<String, ArrayList<String>>> iterator2 = this.localGlobalConfigArrayMap.entrySet().iterator();
            while(iterator2.hasNext())
            {
                Map.Entry<String, ArrayList<String>> mEntry2 = iterator2.next();
                String key2 = mEntry2.getKey();
                ArrayList<String> arrayOfValues = mEntry2.getValue();

                serializer.startTag(null, key2 );
                for (int loopCount=0;loopCount<arrayOfValues.size(); loopCount++)
                {
                    // Each list value becomes an item element, whose text loadFile reads back.
                    serializer.startTag("", "item");
                    serializer.text(arrayOfValues.get(loopCount));
                    //close tag
                    serializer.endTag("", "item");
                }
                //close tag
                serializer.endTag(null, key2);
            }

            //end the document
            serializer.endTag(null, "resources");
            serializer.endDocument();
            serializer.flush();
            outputStream.close();
        }
        catch (Exception ex)
        {
            Logger.log("BaseGlobalSettings:Exception:error occurred while creating xml file:" + ex.toString(), 4);
        }
    }


    /**
     * Converts the CreatedDate setting to seconds since the epoch and saves it permanently as
     * UnixTime. A missing CreatedDate leaves UnixTime untouched, while one that fails to parse
     * makes the catch store the current time in seconds instead.
     */
    void setCreatedDate()
    {
        try
        {
            // The Z is a quoted literal, not a zone, so the formatter is set to UTC explicitly.
            SimpleDateFormat dateFormatter = new SimpleDateFormat ("yyyy-MM-dd'T'HH:mm:ss'Z'");
            dateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            // The two-argument lookup returns the empty default when CreatedDate is absent, so
            // parsing is skipped then.
            if (this.getGlobalStringValue("CreatedDate", "").length() > 0)
            {
                Date createdDate = dateFormatter.parse(this.getGlobalStringValue("CreatedDate"));
                createdDateUnixTime = createdDate.getTime();
                // Integer division truncates to whole seconds: 1,500,000,000,999 ms becomes
                // 1500000000.
                createdDateUnixTime = createdDateUnixTime/1000;
                setGlobalStringValue("UnixTime", String.valueOf(createdDateUnixTime), true);
            }

        }
        catch (Exception ex)
        {
            Logger.log("BaseGlobalSettings:setCreatedDate:Error" + ex.toString(), 1);
            try
            {

                Date createdDate = new Date();
                SimpleDateFormat dateFormatter = new SimpleDateFormat ("yyyy-MM-dd'T'HH:mm:ss'Z'");
                setGlobalStringValue("UnixTime", String.valueOf(createdDate.getTime()/1000), true);
            }
            catch (Exception innerException)
            {

            }
            
        }
    }

    /**
     * Returns the map itself, so a caller's changes alter lookups immediately but are not written
     * to the private file.
     */
    public HashMap <String, String> getStringMap()
    {
        return GlobalSettingsMap;
    }

    /**
     * Returns the list map itself; changes made through it are not written to the private file.
     */
    public HashMap<String, ArrayList<String>> getArrayMap()
    {
        return GlobalSettingsArrayMap;
    }


}
