/*
 * Keeps the device's call detail records in memory and mirrors them to a per-account XML file in
 * the app's private storage. Records live in CDRMap, keyed by call setup attempt id. CDRArray
 * holds the same ids in insertion order, which fixes both the file order and which records are
 * trimmed first, and CDRPendingArray tracks ids still in status CS8. The constructor first moves
 * records from the unprefixed file into the account's file, then loadAllFiles parses that file
 * into the collections. After that, addCDR, the removal methods and the status handlers change the
 * collections and rewrite the whole file through writeToLocalFile. startResendCDRTimer schedules
 * ResendPendingCDRTask on a Timer, and ResendPendingCDR either asks CallSetupAttempts for fresh
 * details of each pending record or marks it CS9 once it is older than the allowed age.
 */
package net.synovo.um.android.api.com.config;

import android.content.Context;
import android.util.Xml;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import net.synovo.um.android.api.com.CallSetupAttempts;
import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.data.AuthKeys;
import net.synovo.um.android.api.com.data.CallDetailRecord;
import net.synovo.um.android.api.com.data.CallHistoryLimit;
import net.synovo.um.android.api.com.data.CallSetupAttemptData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.data.LoginData;
import net.synovo.um.android.api.com.listener.CallSetupListener;
import net.synovo.um.android.api.com.listener.LanguageChangedListener;
import net.synovo.um.android.api.com.request.CallSetupRequest;
import net.synovo.um.android.api.com.tasks.ResendPendingCDRTask;
import net.synovo.um.android.api.com.util.CDRSortComparable;
import net.synovo.um.android.api.com.util.Logger;

import org.w3c.dom.Attr;
import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xmlpull.v1.XmlSerializer;

public class CallDetailRecords implements CallSetupListener, LanguageChangedListener {

	/**
	 * Single shared instance handed out by getInstance(Context); it stays null until that method
	 * is first called.
	 */
	static private CallDetailRecords sharedInstance = null;
	/**
	 * Attempt ids in insertion order, oldest first. writeToLocalFile writes records in this order,
	 * and checkCallHistoryLimit trims from index 0.
	 */
	ArrayList<String> CDRArray;
	/**
	 * Attempt ids whose last known status code is CS8. ResendPendingCDR walks this list, and a
	 * record leaves it when it gets another status or is marked CS9.
	 */
	ArrayList<String> CDRPendingArray;
	/**
	 * Attempt id to record. This is the lookup used by every getter and the source of the records
	 * written to file.
	 */
	HashMap<String, CallDetailRecord> CDRMap;
    public static final long MAX_CDR_WAIT_TIME_SECONDS=172800; //172800 seconds = 2 days
    /**
     * Used both as the initial delay of the resend timer and as its default period, in
     * milliseconds.
     */
    public static final long CDR_INTERVAL=300000; // 5 minutes
    /**
     * Holds the origDN set through setValues. addCDR copies it into the next new record whose own
     * origDN is empty, then resets it to empty so it applies only once.
     */
    String realData="";
    String origDN="";
    String contactName="";
    String contactType="";
    /**
     * Name of the account's record file, built as the account number, an underscore and the base
     * name, or just the base name when there is no account number.
     */
    String cdrFilename="";
    String ctlNum="";

    Document TheDoc;
    Context theContext;
	String rsrcPath,currentPath;
	/**
	 * Guards LoadAppFile, which does nothing while this is true, so callers that want a fresh read
	 * must set it false first.
	 */
	boolean fileLoaded;
	
    /**
     * Parser objects are created once per loadAllFiles call and reused by each LoadAppFile call
     * that follows.
     */
    DocumentBuilderFactory TheDocumentBuildFactory;
    DocumentBuilder TheDocumentBuilder;
    InputSource TheInputSource;
    /**
     * Attempt details that arrived through AddCDRDetails before their record existed, keyed by
     * attempt id. addCDR copies them into the new record and drops the entry.
     */
    HashMap<String, HashMap<String, String>> CDRDetailsMap;
    
    
    //Timer which tells us much time we should wait before re-sending a CDR which
    //is still in a pending state (CS8)
    Timer resendCDRTimer;
    /**
     * Listeners per attempt id. Each list is notified once by sendCdr or sendErrorCdr and then
     * removed.
     */
    HashMap<String, ArrayList<CallSetupListener>> listeners;

    
	/**
	 * Builds the file name from the account number before copyFile, which compares it with the
	 * base name to decide whether records must be migrated. loadAllFiles then reads the account
	 * file from scratch, so anything copyFile left in the collections is replaced.
	 */
	public CallDetailRecords(Context context) {
		this.theContext=context;
		fileLoaded = false;
		
		ctlNum = AuthKeys.getInstance(theContext).ctlNum;
		cdrFilename = "CallDetailRecords.xml";
		
		if (ctlNum != null && ctlNum.length() > 0)
			cdrFilename = ctlNum + "_" + cdrFilename;
		
		// Transfer old file to new one
		copyFile();
		loadAllFiles();
		
		resendCDRTimer=null;
        listeners=new HashMap<String, ArrayList<CallSetupListener>>();
		AppSettings.getInstance(theContext).addListener(this);
	}

	/**
	 * Same setup as the other constructor, except that it registers with the AppSettings instance
	 * obtained with instanceCount. getInstance uses it to rebuild the shared instance.
	 */
	public CallDetailRecords(Context context,int instanceCount) {
		this.theContext=context;
		fileLoaded = false;
		
		ctlNum = AuthKeys.getInstance(theContext).ctlNum;
		cdrFilename = "CallDetailRecords.xml";
		
		if (ctlNum != null && ctlNum.length() > 0)
			cdrFilename = ctlNum + "_" + cdrFilename;

		// Transfer old file to new one
		copyFile();
		loadAllFiles();
		
		resendCDRTimer=null;
        listeners=new HashMap<String, ArrayList<CallSetupListener>>();
		AppSettings.getInstance(theContext,instanceCount).addListener(this);
	}
    

    /**
     * Last period computed by startResendCDRTimer, in milliseconds, and the setting text it came
     * from.
     */
    long timerInterval;
    String timerIntervalStr;
	/**
	 * Can be called repeatedly: any running timer is cancelled first, so at most one resend
	 * schedule exists per instance.
	 */
	public void startResendCDRTimer()
	{
		
		if (resendCDRTimer!=null)
		{
		    resendCDRTimer.cancel();
		    resendCDRTimer.purge();
		    resendCDRTimer=null;
		}
	    
		// A cancelled Timer cannot be scheduled again, so a new one is created each time.
		resendCDRTimer=new Timer();
		Logger.log("CallDetailRecords:startResendCDRTimer",4);
		// The setting is in seconds. For example, "60" gives 60 × 1000 = 60000 ms, while a null or
		// empty value falls back to CDR_INTERVAL (300000 ms).
		timerIntervalStr=LoginData.getInstance(theContext).cdrSTimer;
		
        if (timerIntervalStr==null)
        	timerInterval=CDR_INTERVAL;
	    else if (timerIntervalStr.length()<=0)
	    	timerInterval=CDR_INTERVAL;
	    else
	    {
		    // A non-numeric setting makes Long.valueOf throw NumberFormatException to the caller,
		    // before anything is scheduled.
		    timerInterval=Long.valueOf(timerIntervalStr);
		    timerInterval*=1000;
	    }
		Logger.log("CallDetailRecords:scheduling timer for:"+timerInterval,4);
		// The first run always waits CDR_INTERVAL, whatever period the setting gives. Later runs
		// follow timerInterval at a fixed rate.
		resendCDRTimer.scheduleAtFixedRate(new ResendPendingCDRTask(theContext), CDR_INTERVAL, timerInterval);
	}
	

    /**
     * Replaces all four collections with empty ones before parsing, so records in memory are
     * discarded rather than merged with the file.
     */
    void loadAllFiles()
    {
		CDRArray=new ArrayList<String>();
	    CDRMap=new HashMap<String, CallDetailRecord>();
		CDRDetailsMap=new HashMap<String, HashMap<String, String>>();
		CDRPendingArray=new ArrayList<String>();

		
		try
		{

			// A failure here is only logged. The later parse then fails inside LoadAppFile's own
			// catch blocks, and the collections stay empty.
			TheDocumentBuildFactory = DocumentBuilderFactory.newInstance();
			TheDocumentBuildFactory.setNamespaceAware(true);
			TheDocumentBuilder = TheDocumentBuildFactory.newDocumentBuilder();
			TheInputSource = new InputSource();
		}
		catch ( Exception e )
		{
			Logger.log("CallDetailRecords:Error Occurred:"+e.toString(),1);
		}

		// LoadAppFile reads only while fileLoaded is false. Callers that already loaded once must
		// reset the flag before calling this.
		LoadAppFile(cdrFilename);
		fileLoaded = true;
    }
    
    /**
     * Migration of the unprefixed file into the account file runs only when the account file name
     * differs from the base name and the unprefixed file exists. It merges both files into the
     * collections, writes them to the account file, and deletes the unprefixed file.
     */
    public void copyFile()
    {
		if (cdrFilename.equals("CallDetailRecords.xml") || !theContext.getFileStreamPath("CallDetailRecords.xml").exists())
			return;

		// The collections and parser must exist before the unprefixed file can be read
		loadAllFiles();
		// loadAllFiles set fileLoaded to true after reading the account file, so it is reset here
		// or LoadAppFile would skip the unprefixed file.
		fileLoaded = false;
		// Appends to the collections already filled from the account file. Because LoadAppFile
		// restarts its insert index at zero, the unprefixed file's ids go in front of the account
		// file's ids. An id found in both files keeps the unprefixed version in CDRMap.
		LoadAppFile("CallDetailRecords.xml");
		// Reset again so the constructor's own loadAllFiles call re-reads the account file that
		// writeToLocalFile has just produced.
		fileLoaded = false;

		// When the unprefixed file yields no records, nothing is written and that file is kept.
		if (CDRMap != null && CDRMap.size() > 0)
		{
			writeToLocalFile();
			CDRMap.clear();
			CDRArray.clear();
			CDRPendingArray.clear();
			
			try
			{
				File file = theContext.getFileStreamPath("CallDetailRecords.xml");

				if (file.exists())
					file.delete();
			}
			catch (Exception e) {}
		}
    }
    
    /**
     * Reads the whole file into a string, parses it into TheDoc, and turns each call element into
     * a CallDetailRecord that is added to CDRMap, CDRArray and, if its status is CS8,
     * CDRPendingArray. Parse and read errors are swallowed, so a missing or unreadable file simply
     * contributes no records.
     */
    void LoadAppFile(String fileName)
    {
		FileInputStream inputStream1 = null;
		StringBuffer sb = new StringBuffer();
		BufferedReader buffreader=null;

		if (fileLoaded == false)
		{
			try
			{
				File file = theContext.getFileStreamPath(fileName);

				// A missing file is not an error: the collections stay as they were.
				if (file.exists() == false)
				{
					Logger.log("CallDetailRecords:LoadAppFile:"+fileName+" does not exist",4);					
					return;
				}

				inputStream1 = theContext.openFileInput(fileName);
				buffreader = new BufferedReader(new InputStreamReader(inputStream1,"UTF-8"));
				String line = "";
			
				// Lines are re-joined with "\n", so the parser sees the same content as the file,
				// apart from line endings.
				while ((line = buffreader.readLine()) != null)
					sb.append(line + "\n");

				TheInputSource.setCharacterStream(new StringReader(sb.toString()));

				TheDoc = TheDocumentBuilder.parse(TheInputSource);
				NodeList CallsElements = TheDoc.getElementsByTagName("calls");
				if (CallsElements == null)
					return;
			}
			catch (Exception e) {
			}
			finally
			{
				try
				{
					// Closing the BufferedReader also closes the stream beneath it, so the raw
					// stream is closed only when the reader was never created.
					if (buffreader != null)
						buffreader.close();
					else if (inputStream1 != null)
						inputStream1.close();
				}
				catch (Exception e) {}
			}

			NodeList CallElements = null;
	
			try
			{
				// Runs even when the try block above failed. If there is no parsed document, the
				// exception is caught below and no records are added.
				CallElements = TheDoc.getElementsByTagName("call");
				// Position in CDRArray, advanced only for records that get added
				int index = 0;

				// An exception inside this loop ends it, so records after the failing one are not
				// added and fileLoaded is not set here.
				for ( int i = 0; i < CallElements.getLength(); i++ )
				{
					Node callItem=CallElements.item(i);
	
					CallDetailRecord callDetailRecord = null;
	
					if (callItem != null)
					{
						callDetailRecord=new CallDetailRecord();
						if (callItem.hasAttributes())
						{
							NamedNodeMap nodeMap = callItem.getAttributes();
	
							for (int aIndex=0; aIndex<nodeMap.getLength(); aIndex++)
							{
								Attr attribute = (Attr)nodeMap.item(aIndex);
	
								// The attribute name is matched without regard to case, and only
								// the first matching attribute is used.
								if (attribute.getName().equalsIgnoreCase("callSetupAttemptId"))
								{
									callDetailRecord.callSetupAttemptId=attribute.getValue();
									break;
								}
							}
						}
	
						// Element order inside a call does not matter. Unknown element names and
						// whitespace text nodes match none of the branches and are ignored.
						NodeList childNodes=callItem.getChildNodes();
						if (childNodes!=null)
						{
							for (int j=0; j<childNodes.getLength(); j++)
							{
								Node node=childNodes.item(j);
								if (node != null)
								{
									try
									{
										// An empty element has no first child, so getFirstChild()
										// returns null. The resulting exception is caught per
										// element, and that field keeps the CallDetailRecord
										// default.
										if (node.getNodeName().equalsIgnoreCase("callStatus"))
											callDetailRecord.callStatus=node.getFirstChild().getNodeValue();
										else if (node.getNodeName().equalsIgnoreCase("callStatusCode"))
											callDetailRecord.callStatusCode=node.getFirstChild().getNodeValue();
										else if (node.getNodeName().equalsIgnoreCase("mRate"))
											callDetailRecord.mRate=node.getFirstChild().getNodeValue();
										else if (node.getNodeName().equalsIgnoreCase("cost"))
											callDetailRecord.cost=node.getFirstChild().getNodeValue();
										else if (node.getNodeName().equalsIgnoreCase("vRate"))
											callDetailRecord.vRate=node.getFirstChild().getNodeValue();
										else if (node.getNodeName().equalsIgnoreCase("dialedNumber"))
											callDetailRecord.dialedNumber=node.getFirstChild().getNodeValue();
										else if (node.getNodeName().equalsIgnoreCase("duration"))
											callDetailRecord.duration=node.getFirstChild().getNodeValue();
										else if (node.getNodeName().equalsIgnoreCase("formattedDuration"))
											callDetailRecord.formattedDuration=node.getFirstChild().getNodeValue();
										else if (node.getNodeName().equalsIgnoreCase("endTime"))
											callDetailRecord.endTime=node.getFirstChild().getNodeValue();
										else if (node.getNodeName().equalsIgnoreCase("timeLeft"))
											callDetailRecord.timeLeft=node.getFirstChild().getNodeValue();
										else if (node.getNodeName().equalsIgnoreCase("startTime"))
											callDetailRecord.startTime=node.getFirstChild().getNodeValue();
										else if (node.getNodeName().equalsIgnoreCase("createdDate"))
											callDetailRecord.createdDate=node.getFirstChild().getNodeValue();
										else if (node.getNodeName().equalsIgnoreCase("origDN"))
											callDetailRecord.origDN=node.getFirstChild().getNodeValue();
										else if (node.getNodeName().equalsIgnoreCase("contactName"))
											callDetailRecord.contactName=node.getFirstChild().getNodeValue();
										else if (node.getNodeName().equalsIgnoreCase("contactType"))
											callDetailRecord.contactType=node.getFirstChild().getNodeValue();
										else if (node.getNodeName().equalsIgnoreCase("convertedStartTime"))
											callDetailRecord.convertedStartTime=node.getFirstChild().getNodeValue();
										else if (node.getNodeName().equalsIgnoreCase("convertedEndTime"))
											callDetailRecord.convertedEndTime=node.getFirstChild().getNodeValue();
										else if (node.getNodeName().equalsIgnoreCase("balance"))
											callDetailRecord.balance=node.getFirstChild().getNodeValue();
										else if (node.getNodeName().equalsIgnoreCase("rawBalance"))
											callDetailRecord.rawBalance=node.getFirstChild().getNodeValue();
										else if (node.getNodeName().equalsIgnoreCase("attemptType"))
											callDetailRecord.attemptType=node.getFirstChild().getNodeValue();
										else if (node.getNodeName().equalsIgnoreCase("audioIn"))
											callDetailRecord.audioIn=node.getFirstChild().getNodeValue();
										else if (node.getNodeName().equalsIgnoreCase("audioOut"))
											callDetailRecord.audioOut=node.getFirstChild().getNodeValue();
										else if (node.getNodeName().equalsIgnoreCase("dateFormatter"))
											callDetailRecord.setDateFormat(node.getFirstChild().getNodeValue());
										else if (node.getNodeName().equalsIgnoreCase("callDirection"))
											callDetailRecord.callDirection=Integer.valueOf(node.getFirstChild().getNodeValue());
										else if (node.getNodeName().equalsIgnoreCase("voipType"))
											callDetailRecord.voipType=node.getFirstChild().getNodeValue();
										else if (node.getNodeName().equalsIgnoreCase("blockCid"))
											callDetailRecord.blockCid=node.getFirstChild().getNodeValue();
										else if (node.getNodeName().equalsIgnoreCase("p2pStreamType"))
											callDetailRecord.p2pStreamType=node.getFirstChild().getNodeValue();
										else if (node.getNodeName().equalsIgnoreCase("turnServerIp"))
												callDetailRecord.turnServerIp=node.getFirstChild().getNodeValue();
										else if (node.getNodeName().equalsIgnoreCase("turnServerPort"))
												callDetailRecord.turnServerPort=node.getFirstChild().getNodeValue();
										else if (node.getNodeName().equalsIgnoreCase("itemRead"))
											callDetailRecord.itemRead=Integer.valueOf(node.getFirstChild().getNodeValue());

									} catch (Exception e) {
									}
								}
							}
	
							// A record read from the file goes straight into the collections. It
							// skips addCDR, so the history limit is not applied on load.
							CDRMap.put(callDetailRecord.callSetupAttemptId, callDetailRecord);
							CDRArray.add(index++, callDetailRecord.callSetupAttemptId);
							// Records saved in CS8 go back onto the pending list, so resending
							// resumes after a restart.
							if (callDetailRecord.callStatusCode.equalsIgnoreCase("CS8"))
							{
								CDRPendingArray.add(callDetailRecord.callSetupAttemptId);
							}
						}
					}
				}
	
				fileLoaded = true;
			}
			catch ( Exception except ) {
			}
		}
    }
    
    /*
     * Required: Reloads the CDRs, switching to the file of the given account
     * if it differs from the current one.
     * @param ctlNumber
     */
    public void afterAuthTokens(String ctlNumber) {
    	// Treating a null current number as empty lets an empty incoming number match it and keep
    	// the base file name.
    	try {
    		if (ctlNum == null)
    			ctlNum = "";

    		// A null number leaves the current collections and file untouched.
    		if (ctlNumber == null)
    			return;

    		// Switch to the file of a different user
			if (!ctlNumber.equalsIgnoreCase(ctlNum))
			{
				// Numbers are compared without regard to case, so only a real change of account
				// switches the file name.
				ctlNum = ctlNumber;
				cdrFilename = "CallDetailRecords.xml";

				if (ctlNum != null && ctlNum.length() > 0)
					cdrFilename = ctlNum + "_" + cdrFilename;
			}
			
			// Clear data and reload
			CDRMap.clear();
			// loadAllFiles replaces these collections anyway. Attempt details stashed in
			// CDRDetailsMap are lost, and AddCDRDetails changes that were never written are
			// dropped.
			CDRArray.clear();
			CDRPendingArray.clear();
			
			// Needed so LoadAppFile actually reads the file instead of returning at its fileLoaded
			// guard.
			fileLoaded = false;
			loadAllFiles();
    	} catch (Exception e) {}
	}

    /**
     * Serializes every record in CDRArray order into a calls document and overwrites the account
     * file with it. Every method that changes records ends by calling this, so the file always
     * holds the full set rather than a delta.
     */
    void writeToLocalFile()
    {
    	Logger.log("CallDetailRecords:writeToLocalFile:start",4);	
        // The file name is taken from AuthKeys again on each write, not from the name last set by
        // afterAuthTokens or the constructor.
        ctlNum=AuthKeys.getInstance(theContext).ctlNum;
        cdrFilename = "CallDetailRecords.xml";
        
        if (ctlNum != null && ctlNum.length() > 0)
        	cdrFilename = ctlNum + "_" + cdrFilename;
    	
    	Logger.log("CallDetailRecords:writeToLocalFile:cdrFilename:"+cdrFilename,4);		
    	FileOutputStream fos=null;
    	// The document is built in this buffer first, so the file is opened only for one final
    	// write.
    	ByteArrayOutputStream bos = new ByteArrayOutputStream();
    	
    	try
    	{
    		// Start writing the file
			CallDetailRecord CDRItem;
			XmlSerializer serializer = Xml.newSerializer();
			Logger.log("CallDetailRecords:writeToLocalFile:Creating xmlSerializer",4);		
            serializer.setOutput(bos, "UTF-8");
			serializer.startDocument(null, Boolean.valueOf(true));
			// Indentation adds whitespace text nodes to the file. LoadAppFile ignores them because
			// their node names match no field.
			serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
			serializer.startTag("", "calls");
            
			// CDRArray and CDRMap must hold the same ids. An id without a record makes CDRItem
			// null, and the exception ends the write before the file is opened.
			for (int i=0; i<CDRArray.size(); i++)
			{
				CDRItem=CDRMap.get(CDRArray.get(i));
                serializer.startTag("", "call");
                // The id is written as an attribute rather than a child element, which matches how
                // LoadAppFile reads it back.
                serializer.attribute(null, "callSetupAttemptId",CDRItem.callSetupAttemptId);

                serializer.startTag("", "callStatus");
				serializer.text(CDRItem.callStatus);
                serializer.endTag("", "callStatus");

				serializer.startTag("", "callStatusCode");
				serializer.text(CDRItem.callStatusCode);
                serializer.endTag("", "callStatusCode");

                serializer.startTag("", "mRate");
				serializer.text(CDRItem.mRate);
                serializer.endTag("", "mRate");

                serializer.startTag("", "cost");
				serializer.text(CDRItem.cost);
                serializer.endTag("", "cost");

                serializer.startTag("", "vRate");
				serializer.text(CDRItem.vRate);
                serializer.endTag("", "vRate");

                serializer.startTag("", "dialedNumber");
				serializer.text(CDRItem.dialedNumber);
                serializer.endTag("", "dialedNumber");

                serializer.startTag("", "duration");
				serializer.text(CDRItem.duration);
                serializer.endTag("", "duration");

				serializer.startTag("", "formattedDuration");
				serializer.text(CDRItem.formattedDuration);
                serializer.endTag("", "formattedDuration");

                serializer.startTag("", "endTime");
				serializer.text(CDRItem.endTime);
                serializer.endTag("", "endTime");

                serializer.startTag("", "timeLeft");
				serializer.text(CDRItem.timeLeft);
                serializer.endTag("", "timeLeft");

				serializer.startTag("", "startTime");
				serializer.text(CDRItem.startTime);
                serializer.endTag("", "startTime");

				serializer.startTag("", "origDN");
				serializer.text(CDRItem.origDN);
                serializer.endTag("", "origDN");

				serializer.startTag("", "contactName");
				serializer.text(CDRItem.contactName);
                serializer.endTag("", "contactName");

				serializer.startTag("", "contactType");
				serializer.text(CDRItem.contactType);
                serializer.endTag("", "contactType");

				serializer.startTag("", "convertedStartTime");
				serializer.text(CDRItem.convertedStartTime);
                serializer.endTag("", "convertedStartTime");

				serializer.startTag("", "convertedEndTime");
				serializer.text(CDRItem.convertedEndTime);
                serializer.endTag("", "convertedEndTime");

				serializer.startTag("", "balance");
				serializer.text(CDRItem.balance);
                serializer.endTag("", "balance");

				serializer.startTag("", "rawBalance");
				serializer.text(CDRItem.rawBalance);
                serializer.endTag("", "rawBalance");

				serializer.startTag("", "attemptType");
				serializer.text(CDRItem.attemptType);
                serializer.endTag("", "attemptType");

                serializer.startTag("", "audioIn");
				serializer.text(CDRItem.audioIn);
                serializer.endTag("", "audioIn");

                serializer.startTag("", "audioOut");
				serializer.text(CDRItem.audioOut);
                serializer.endTag("", "audioOut");

				serializer.startTag("", "dateFormatter");
				// Written through the record's date-format accessor; LoadAppFile restores it with
				// setDateFormat.
				serializer.text(CDRItem.getDateFormat());
                serializer.endTag("", "dateFormatter");

				serializer.startTag("", "callDirection");
				// callDirection and itemRead are ints, written as decimal text and parsed back
				// with Integer.valueOf on load.
				serializer.text(String.valueOf(CDRItem.callDirection));
                serializer.endTag("", "callDirection");

				serializer.startTag("", "voipType");
				serializer.text(CDRItem.voipType);
				serializer.endTag("", "voipType");

				serializer.startTag("", "blockCid");
				serializer.text(CDRItem.blockCid);
				serializer.endTag("", "blockCid");
				
				serializer.startTag("", "p2pStreamType");
				serializer.text(CDRItem.p2pStreamType);
				serializer.endTag("", "p2pStreamType");

				serializer.startTag("", "turnServerIp");
				serializer.text(CDRItem.turnServerIp);
				serializer.endTag("", "turnServerIp");

				serializer.startTag("", "turnServerPort");
				serializer.text(CDRItem.turnServerPort);
				serializer.endTag("", "turnServerPort");

				serializer.startTag("", "itemRead");
				serializer.text(String.valueOf(CDRItem.itemRead));
				serializer.endTag("", "itemRead");

                serializer.endTag("", "call");
			}

            serializer.endTag("", "calls");

			serializer.endDocument();
			serializer.flush();
			// The file is opened only once the whole document is built, so a failure above
			// leaves the saved records as they were.
			fos=theContext.openFileOutput(cdrFilename,Context.MODE_PRIVATE);
			fos.write(bos.toByteArray());
			fos.close();
			Logger.log("CallDetailRecords:writeToLocalFile:finish",4);	
    	}
    	catch (Exception e)
    	{
            Logger.log("CallDetailRecords:writeToLocalFile:Exception:"+e.toString(),1);	
    	}
    	finally
    	{
    		try { if (fos != null) fos.close(); } catch (Exception e3) {}
    	}
    }

    /**
     * Walks CDRMap, so the result follows hash order, not call order. The number is matched
     * without regard to case, and a record with a null dialedNumber would throw.
     */
    public ArrayList<CallDetailRecord> getCDRRecordsForDN(String dialedNumber)
    {
    	ArrayList<CallDetailRecord> cdrs = new ArrayList<CallDetailRecord>();
    	Logger.log("CallDetailRecords:getCDRRecordsForDN:"+dialedNumber,1);
    	CallDetailRecord cdr;
    	
    	for (Map.Entry<String, CallDetailRecord> entry : CDRMap.entrySet())
    	{    		
    		cdr = entry.getValue();
    		
    		if (cdr.dialedNumber.equalsIgnoreCase(dialedNumber))
    			cdrs.add(cdr);
		}
    	
    	return (cdrs);
    }
    
    /**
     * Reads the DOM from the last LoadAppFile parse, not the in-memory records, so records added
     * since then are missing.
     */
    public String GetResources()
    {
        String CallName="";
    	String CallValue="";
    	String resources="";
    	NodeList CallElements = null;
        Element CallElement;

		// The "*" wildcard returns every element in document order, including the calls root and
		// each call element.
		CallElements = TheDoc.getElementsByTagName("*");

		for (int i=0; i<CallElements.getLength(); i++)
		{
			CallElement = (Element)CallElements.item(i);
			CallName=CallElements.item(i).getNodeName();
        	int j = 0;

			NodeList elements = CallElement.getElementsByTagName(CallName);
			// For elements like call, the first child is the indentation whitespace, so their
			// value is that text rather than a field value.
			CallValue = (CallElement.getFirstChild() != null) ? CallElement.getFirstChild().getTextContent() : "";

			// Entries are joined with no separator, so each "name:" starts directly after the
			// previous value.
			resources=resources+"name:"+CallName+" :value:"+CallValue;
		}

		return resources;
    }
    
    /**
     * Returns the data of the element's first child when it is character data (text, CDATA or a
     * comment), or an empty string otherwise. A failure such as a null element returns the
     * exception's text instead of throwing.
     */
    public static String getCharacterDataFromElement(Element e) {
    	try
    	{
          	Node child = e.getFirstChild();
    		
          	if (child instanceof CharacterData) {
    			CharacterData cd = (CharacterData) child;
    			return cd.getData();
    		}
    	} catch (Exception e1) { return (e1.toString()); }

    	return "";
    }

	public static CallDetailRecords createInstance(Context context) {
		return CallDetailRecords.getInstance(context);
	}

	/**
	 * Creates the shared instance on first use. If a later call finds its collections missing, it
	 * builds a new one with the instanceCount constructor, passing 3.
	 */
	public static CallDetailRecords getInstance(Context context) {
		if(sharedInstance == null) {
			sharedInstance = new CallDetailRecords(context);
		} else {
			if(sharedInstance.CDRArray == null || sharedInstance.CDRMap == null)
			sharedInstance = new CallDetailRecords(context, 3);
		}

		return sharedInstance;
	}
	
	/**
	 * Returns whatever getInstance(Context) created, or null if it has not been called yet.
	 */
	public static CallDetailRecords getInstance() {
		return sharedInstance;
	}

	
	/**
	 * Always returns a new list, empty when there are no records or on any error, so callers can
	 * change it without touching CDRMap.
	 */
	public ArrayList<CallDetailRecord> getAllCDRS()
	{
		ArrayList<CallDetailRecord> CDRRecordArr;
		
		try
		{
			if (CDRMap != null)
			{
				Logger.log("CallDetailRecords:getallCDR:count:"+CDRMap.size(),4);				

			    if (CDRMap.size()>0)
			    {
			    	// The list holds the same record objects as CDRMap. Changing a record through
			    	// it changes the stored record.
			    	CDRRecordArr=new ArrayList<CallDetailRecord> (CDRMap.values());
			    	// The order comes from CDRSortComparable, not from CDRArray.
			    	if (CDRRecordArr.size()>1)
			    		Collections.sort(CDRRecordArr, new CDRSortComparable());
			    }
				else
					CDRRecordArr=new ArrayList<CallDetailRecord>();
			}
			else
				CDRRecordArr=new ArrayList<CallDetailRecord>();
		}
		catch (Exception e)
		{
			CDRRecordArr=new ArrayList<CallDetailRecord>();
		}
		
		return (CDRRecordArr);
	}
	
	/*
	 * Required: Add a call detail record to the system
	 * @param callDetailRecord
	 */
	public void addCDR (CallDetailRecord callDetailRecord) 
	{
		
		// Trimming runs before the size is read, so a new record is appended to an array that
		// already has room for it.
		checkCallHistoryLimit();

		// Captured after trimming. Adding at this index is the same as appending to the end.
		int arraySize=CDRArray.size();
		Logger.log("CallDetailRecords:addCDR:"+callDetailRecord.toDebugString(),3);
		String prevStatus=callDetailRecord.callStatusCode;
		
		// A new id is appended to the order list. An id already present keeps its original
		// position, and its record is replaced below.
		if (!CDRMap.containsKey(callDetailRecord.callSetupAttemptId))
		{
			CDRArray.add(arraySize, callDetailRecord.callSetupAttemptId);
			
			// Empty fields are filled from the values stashed by setValues, which assumes the
			// record's strings are non-null.
			if (callDetailRecord.origDN.length()==0)
				callDetailRecord.origDN=origDN;

			if (callDetailRecord.contactName.length()==0)
				callDetailRecord.contactName=contactName;

			if (callDetailRecord.contactType.length()==0)
				callDetailRecord.contactType=contactType;
			
			// The stashed values are cleared even when the record had its own, so they never carry
			// over to a later record.
			origDN=""; contactName=""; contactType="";
			
			// Details that AddCDRDetails received before this record existed are moved onto it
			// here, and the stash entry is then dropped.
			HashMap<String, String>detailsMap=CDRDetailsMap.get(callDetailRecord.callSetupAttemptId);
			
			if (detailsMap==null)
			{
				// If we don't have it in here, it has never had a
				// transition, so set all values
				if (callDetailRecord.attemptStatus.length()==0)
					callDetailRecord.attemptStatus="";
				if (callDetailRecord.attemptType.length()==0)
					callDetailRecord.attemptType="";
				if (callDetailRecord.audioIn.length()==0)
					callDetailRecord.audioIn="";
				if (callDetailRecord.audioOut.length()==0)
					callDetailRecord.audioOut="";
			}
			else
			{
				callDetailRecord.attemptStatus=detailsMap.get("attemptStatus");
				callDetailRecord.attemptType=detailsMap.get("attemptType");
				callDetailRecord.audioIn=detailsMap.get("audioIn");
				callDetailRecord.audioOut=detailsMap.get("audioOut");
				CDRDetailsMap.remove(callDetailRecord.callSetupAttemptId);
			}
		}
		else
		{
			// We already have this CDR, so at least keep its DN
			// and contact name
			
			CallDetailRecord oldRecord=CDRMap.get(callDetailRecord.callSetupAttemptId);
			// For an id already stored, these fields always come from the stored record and
			// overwrite whatever the update carries. Only the other fields, such as status, cost
			// and duration, take the new values.
			callDetailRecord.origDN=oldRecord.origDN;
			callDetailRecord.contactName=oldRecord.contactName;
			callDetailRecord.contactType=oldRecord.contactType;
			callDetailRecord.attemptStatus=oldRecord.attemptStatus;
			callDetailRecord.attemptType=oldRecord.attemptType;
			callDetailRecord.audioIn=oldRecord.audioIn;
			callDetailRecord.audioOut=oldRecord.audioOut;
			callDetailRecord.callDirection=oldRecord.callDirection;
			callDetailRecord.voipType=oldRecord.voipType;
			callDetailRecord.blockCid=oldRecord.blockCid;
			callDetailRecord.p2pStreamType=oldRecord.p2pStreamType;
			callDetailRecord.turnServerIp=oldRecord.turnServerIp;
			callDetailRecord.turnServerPort=oldRecord.turnServerPort;
			callDetailRecord.itemRead=oldRecord.itemRead;

			// An update without a usable start time (null, empty or "0") keeps the stored start
			// times, so an update that lacks them does not erase them.
			if ((callDetailRecord.startTime==null) ||
			    (callDetailRecord.startTime.length()<=0) ||
			    (callDetailRecord.startTime.equalsIgnoreCase("0")))
			{
				callDetailRecord.startTime=oldRecord.startTime;
				callDetailRecord.convertedStartTime=oldRecord.convertedStartTime;
			}
		}
		
		// This is probably the second or more time we have received this CDR, keep on the
		// pending array only if it ended up in CS8 state
		if (prevStatus!=null)
		{
			// CS8 puts the id on the pending list once, and any other non-null status takes it
			// off. A null status leaves the pending list unchanged.
			if (prevStatus.equalsIgnoreCase("CS8"))
			{
				// Put on array only if not there yet
				if (!CDRPendingArray.contains(callDetailRecord.callSetupAttemptId))
				{
					Logger.log("UUU:Adding:"+callDetailRecord.callSetupAttemptId+": to Pending Array",4);
					CDRPendingArray.add(callDetailRecord.callSetupAttemptId);
				}
			}
			else
				CDRPendingArray.remove(callDetailRecord.callSetupAttemptId);
		}

		// Stores the record, whether new or replacing an old one, and then persists the whole set.
		CDRMap.put(callDetailRecord.callSetupAttemptId, callDetailRecord);
		Logger.log("CallDetailRecords:addCdr:"+callDetailRecord.toDebugString(),4);
		writeToLocalFile();
	}
	
	/**
	 * Applies the account's history limit in two passes: first by age, then by count. Any
	 * exception, such as missing account data or a createdDate that is not a number, ends the
	 * trimming silently.
	 */
	private void checkCallHistoryLimit(){
		try{
			CallHistoryLimit TheCallHistoryLimit = LoginData.getInstance().accountData.callHistoryLimit;
			
			// For example, weeks = 2 gives 14 days. A record 15 days old is removed, while one 14
			// days and 23 hours old is kept, because daysBetween truncates to 14.
			int maxAllowedDays = TheCallHistoryLimit.weeks * 7;
			int i;
			int arraySize=CDRArray.size();
			
			//try to clean up the array first...
			for( i=0; i<arraySize; i++)
			{
				Calendar storedCal = Calendar.getInstance();
				// createdDate is read as epoch milliseconds.
				storedCal.setTimeInMillis(Long.valueOf(CDRMap.get(CDRArray.get(i)).createdDate));
				Calendar nowCal = Calendar.getInstance();				
				
				if(daysBetween(storedCal.getTime(), nowCal.getTime()) > maxAllowedDays){					
					CDRMap.remove(CDRArray.get(i));
					CDRPendingArray.remove(CDRArray.get(i));
					CDRArray.remove(i);
					// Stepping back keeps i on the element that shifted into the removed slot, so
					// it is checked next instead of skipped.
					i--;
					arraySize--;
				}
			}
			
			
			// Removes from the oldest end until the count is below the limit, leaving room for one
			// more. For example, with a limit of 100 and 100 stored, one is removed, so the record
			// being added makes it 100 again.
			while(CDRArray.size() >= TheCallHistoryLimit.lines){		
				CDRMap.remove(CDRArray.get(0));
				CDRPendingArray.remove(CDRArray.get(0));
				CDRArray.remove(0);

			}
		}catch(Exception e){			
		}
	}
	
	/**
	 * Clears all three id collections and writes an empty calls document. Stashed details and
	 * listeners are kept.
	 */
	public void removeAllRecords() 
	{
		Logger.log("CallDetailRecords:RemoveALlRecords",4);
		CDRMap.clear();
		CDRArray.clear();
		CDRPendingArray.clear();
		writeToLocalFile();
	}
	
	public void removeRecord (String callSetupAttemptId) 
	{
		try
		{
			// The id must be in CDRArray. An unknown id changes nothing and does not rewrite the
			// file.
			int index=CDRArray.indexOf(callSetupAttemptId);
			
			if (index!=-1)
			{
				CDRMap.remove(callSetupAttemptId);
				CDRPendingArray.remove(callSetupAttemptId);
				CDRArray.remove(index);
				writeToLocalFile();
			}
		}
		catch (Exception e1)
		{
			Logger.log("CallDetailRecords:RemoveRecord:"+callSetupAttemptId+" :Error:"+e1.toString(),1);
		}
	}
	
	/**
	 * Whole days from d1 to d2, truncated toward zero. For example, 36 hours gives 1, and the
	 * result is negative when d1 is later than d2.
	 */
	private int daysBetween(Date d1, Date d2){
		return (int)( (d2.getTime() - d1.getTime()) / (1000 * 60 * 60 * 24));
	}
	
	/**
	 * Stashes the number and contact for the next new record passed to addCDR. addCDR uses them
	 * only for its empty fields and then clears them.
	 */
	public void setValues (String origDN, String contactName, String contactType)
	{
		this.origDN=origDN;
		this.contactName=contactName;
		this.contactType=contactType;
	}
	
	// Stores the attempt details on the CDR, or keeps them until the CDR arrives
	
	public void AddCDRDetails (String callSetupAttemptId, String attemptType, String attemptStatus, int audioIn, int audioOut)
	{
		try
		{
			// An existing record is changed in memory only. The change reaches the file on the
			// next writeToLocalFile call, from whatever method makes it.
			CallDetailRecord callDetailRecord=CDRMap.get(callSetupAttemptId);
			
			if (callDetailRecord!=null)
			{
				// We now have details for this record, update as needed
				callDetailRecord.attemptStatus=attemptStatus;
				callDetailRecord.attemptType=attemptType;
				String aIn,aOut;
				aIn=String.valueOf(audioIn);
				aOut=String.valueOf(audioOut);
				// The audio values are kept as decimal strings, the form ResendPendingCDR parses
				// back with Integer.valueOf.
				callDetailRecord.audioIn=aIn;
				callDetailRecord.audioOut=aOut;
				CDRMap.put(callSetupAttemptId, callDetailRecord);
			}
			else
			{
				// We need to create this entry
				HashMap<String, String> detailsMap=new HashMap<String, String> ();
				
				detailsMap.put("attemptType", attemptType);
				detailsMap.put("attemptStatus", attemptStatus);
				detailsMap.put("audioIn", String.valueOf(audioIn));
				detailsMap.put("audioOut", String.valueOf(audioOut));

				// A later call for the same id replaces the stashed details. addCDR consumes and
				// removes the entry when the record arrives.
				CDRDetailsMap.put(callSetupAttemptId, detailsMap);
			}
		}
		catch (Exception e2)
		{
			
		}
	}
	
	// Return the CDR associated with the specified call setup attempt ID
	public CallDetailRecord getCDR (String callSetupAttemptId)
	{
		// Returns null when the id is unknown or the lookup fails, so callers must check for null.
		CallDetailRecord callDetailRecord=null;
		try
		{
			if (CDRMap.containsKey(callSetupAttemptId))
			{
				Logger.log("CallDetailRecords:getCDR:have CallSetupAttemptId:"+callSetupAttemptId,4);
				Logger.log("CallDetailRecords:getCDR:"+CDRMap.get(callSetupAttemptId).toDebugString(),4);
				callDetailRecord=CDRMap.get(callSetupAttemptId);
			}
		}
		catch (Exception e3)
		{
			Logger.log("CallDetailRecords:getCDR:exception:"+e3.toString(),1);
		}
		
		return (callDetailRecord);
	}
	
	// Add a listener for the given callSetupAttemptId
	
	public void addListener(String callSetupAttemptId, CallSetupListener ls)
	{
		// Listeners are appended per id without checking for duplicates, so the same listener
		// added twice is notified twice.
		if (listeners.containsKey(callSetupAttemptId))
		{
		    ArrayList<CallSetupListener> listener=listeners.get(callSetupAttemptId);
		    listener.add(ls);
		    listeners.put(callSetupAttemptId, listener);
		}
		else
		{
			ArrayList<CallSetupListener> listener=new ArrayList<CallSetupListener>();
			
			listener.add(ls);
			listeners.put(callSetupAttemptId, listener);
		}
	}
	
	/**
	 * Delivers the record to every listener registered for the id, then removes all of them. Each
	 * registration therefore receives at most one event.
	 */
	public void sendCdr(String callSetupAttemptId, CallDetailRecord cdr, String apiName)
	{
		try
		{
			if (listeners.containsKey(callSetupAttemptId))
			{
				CallSetupListener listener=null;
			    ArrayList<CallSetupListener> listenerArr=listeners.get(callSetupAttemptId);
			    
			    for (int i=0;i<listenerArr.size(); i++)
			    {
			    	listener=listenerArr.get(i);
					// One listener's exception is swallowed so the rest are still notified.
					try {listener.CallDetailEvent(apiName, cdr);} catch (Exception e3) {}
			    }
			}
		}
		catch (Exception e2)
		{
			Logger.log("CallDetailRecords:sendCdr:Exception sending event for CallSetupAttemptId:"+callSetupAttemptId,1);
		}
    	// Runs even when there were no listeners or delivery failed, so the id is always cleared.
    	listeners.remove(callSetupAttemptId);
	}

	/**
	 * Same one-shot delivery as sendCdr, but calls ErrorEvent with the error data instead of a
	 * record.
	 */
	public void sendErrorCdr(String callSetupAttemptId, ErrorData errorData, String apiName)
	{
		try
		{
			if (listeners.containsKey(callSetupAttemptId))
			{
				CallSetupListener listener=null;
			    ArrayList<CallSetupListener> listenerArr=listeners.get(callSetupAttemptId);
			    
			    for (int i=0;i<listenerArr.size(); i++)
			    {
			    	listener=listenerArr.get(i);
					try {listener.ErrorEvent(apiName, errorData);} catch (Exception e3) {}
			    }
			}
		}
		catch (Exception e2)
		{
			Logger.log("CallDetailRecords:sendCdr:Exception sendgin event for CallSetupAttemptId:"+callSetupAttemptId,1);
		}
    	listeners.remove(callSetupAttemptId);
	}
	

	/**
	 * For each pending id, expires the record to CS9 if it is older than the maximum age.
	 * Otherwise it asks CallSetupAttempts for the attempt's details again, with this object as
	 * listener. Nothing happens without pending ids or an auth token.
	 */
	public void ResendPendingCDR ()
	{
		try
		{
			Logger.log("UUU:ResendPendingCDR:",4);
			if (CDRPendingArray==null)
				return;
			if (CDRPendingArray.size()==0)
				return;
			// The auth token is read through MobileApi's context rather than theContext.
			AuthKeys authKeys = AuthKeys.getInstance(MobileApi.getContext());
			
			if (authKeys.authToken==null)
				return;
			
            // maxage is in seconds. It falls back to MAX_CDR_WAIT_TIME_SECONDS when it is missing,
            // empty, the text "null", the key name itself, or not a number.
            String maxTime=GlobalMobile.getInstance(theContext).getGlobalStringValue("maxage");
            long maxCdrTime=0;
            
            Logger.log("UUU:ResendPendingCDR:1",4);	

            if (maxTime!=null)
            {
            		Logger.log("UUU:ResendPendingCDR:1:maxTime:"+maxTime,4);

            		if (maxTime.equalsIgnoreCase("null") || maxTime.equalsIgnoreCase("maxage") || maxTime.length()<=0)
            			maxCdrTime=MAX_CDR_WAIT_TIME_SECONDS;
            		else
            		{
                		Logger.log("UUU:ResendPendingCDR:11:maxtime:"+maxTime,4);
            			try 
            			{
            				maxCdrTime=Long.valueOf(maxTime);
            			} catch (Exception e1234)
            			{
                			Logger.log("UUU:ResendPendingCDR:99:Caught Exception here:"+e1234.toString(),4);
            				maxCdrTime=MAX_CDR_WAIT_TIME_SECONDS;
            			}
            		}
            }
            else
            {
            	maxCdrTime=MAX_CDR_WAIT_TIME_SECONDS;
            }
            
            Logger.log("UUU:ResendPendingCDR:1",4);	

            int i;
            int audioIn,audioOut;
            CallDetailRecord cdr;
            CallSetupAttempts theCallSetupAttempts=CallSetupAttempts.getInstance(theContext);
			// The size is re-read on each pass because expired ids are removed inside the loop.
			for (i=0; i<CDRPendingArray.size(); i++)
			{
	            Logger.log("UUU:ResendPendingCDR:2",4);	

				Logger.log("UUU:ResendPendingCDR:3:"+CDRPendingArray.get(i),4);		
	            // Expired entries are removed in the loop, and entries can also leave the pending list through
	            // writes elsewhere. A null result, for an id whose record was trimmed or deleted,
	            // is skipped.
	            cdr=CDRMap.get(CDRPendingArray.get(i));

				if (cdr!=null)
				{
					// An empty or "0" value becomes 0; anything else is parsed as a decimal int.
					if ((cdr.audioIn.length()<=0) || (cdr.audioIn.equalsIgnoreCase("0")))
						audioIn=0;
					else
						audioIn=Integer.valueOf(cdr.audioIn);

					if ((cdr.audioOut.length()<=0) || (cdr.audioOut.equalsIgnoreCase("0")))
						audioOut=0;
					else
						audioOut=Integer.valueOf(cdr.audioOut);

					// now and creationTime are both in epoch seconds.
					long now=System.currentTimeMillis()/1000;
					long creationTime=0;

					boolean foundBadCDR=false;
					Logger.log("UUU:ResendPendingCDR:"+cdr.toString(),4);	
					
					// eventRecordUnixTime wins when present. Otherwise startTime is parsed, and if
					// neither yields a time, creationTime stays 0.
					if ((cdr.eventRecordUnixTime!=null) && (cdr.eventRecordUnixTime.length()>0))
						creationTime=Long.valueOf(cdr.eventRecordUnixTime);
					else if ((cdr.startTime!=null) && (cdr.startTime.length()>0))
					{
						try
						{
				            Logger.log("UUU:ResendPendingCDR:startTime:"+cdr.startTime,4);	
							String theDateFormat="yyyy-MM-dd'T'HH:mm:ss'Z'";
							// The pattern depends on whether the value contains a 'T' separator
							// and ends in 'Z'. For example, a value with a space between date and
							// time and no trailing Z uses "yyyy-MM-dd HH:mm:ss".
							if (!cdr.startTime.endsWith("Z"))
							{
								if (cdr.startTime.indexOf("T")==-1)
									theDateFormat="yyyy-MM-dd HH:mm:ss";
								else
									theDateFormat="yyyy-MM-dd'T'HH:mm:ss";
							}
							else
							{
								if (cdr.startTime.indexOf("T")==-1)
									theDateFormat="yyyy-MM-dd HH:mm:ss'Z'";
								else
									theDateFormat="yyyy-MM-dd'T'HH:mm:ss'Z'";
									
							}
							
							SimpleDateFormat dateFormatter = new SimpleDateFormat(theDateFormat);
							Date d;
							// Every start time is read as UTC, whether or not it ends in Z.
							dateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
							d = dateFormatter.parse(cdr.startTime);
							creationTime=d.getTime()/1000;
						}
						catch (Exception e1)
						{
				            Logger.log("UUU:ResendPendingCDR:Exception:"+e1.toString(),4);	
						}
					}

					// With no usable time, the record never expires and is re-requested on every
					// run.
					if (creationTime>0)
					{
						Logger.log("UUU:ResendPendingCDR:comparing:"+creationTime+": to:"+now,4);
				        // The comparison is strict. With the default 172800, an age of 172801
				        // seconds expires the record, while exactly 172800 does not.
				        if ((now-creationTime)>maxCdrTime)
				        {
							
				        	// Duration and cost both show the CS9 label text in place of real
				        	// values.
				        	cdr.duration=CacheLabels.getInstance(theContext).getLabelValue("CS9");
							cdr.cost=CacheLabels.getInstance(theContext).getLabelValue("CS9");
							cdr.callStatusCode="CS9";
							cdr.callStatus="CS9";
				        	CDRMap.put(cdr.callSetupAttemptId, cdr);	
				    		CDRPendingArray.remove(cdr.callSetupAttemptId);
				    		// Removing the id shifts the next one into slot i, so stepping back
				    		// makes the loop visit it instead of skipping it.
				    		i--;
				    		CDRDetailsMap.remove(cdr.callSetupAttemptId);
				    		Logger.log("UUU:ResendPendingCDR:set CS9 for call ID:"+cdr.callSetupAttemptId+": writing to file"+now,4);

				        	// The file is rewritten once per expired record, not once per pass.
				        	writeToLocalFile();
				        	foundBadCDR=true;
				        }
					}
					else
					{
						Logger.log("UUU:ResendPendingCDR:eventRecordUnixTime is null",4);	
					}

					if (foundBadCDR==false)
					{
						Logger.log("UUU:ResendPendingCDR:"+cdr.callSetupAttemptId+": to Pending Array",4);
						// The last argument is passed as false.
						theCallSetupAttempts.getCallSetupDetails(this, cdr.callSetupAttemptId, cdr.attemptType, cdr.attemptStatus,audioIn,audioOut, false);
					}
				}
			}
		}
		catch (Exception e)
		{
			Logger.log("CallDetailRecords:ResendPendingCDR:Exception:"+e.toString(),1);
		}
	}
	
	// Marks the CDR as CS9 and stops trying to get call details for this
	// call setup attempt
	
	public void invalidCallSetupId (String callSetupAttemptId)
	{
		try
		{
			// An empty id marks nothing. The pending and details cleanup and the file write below
			// still run for it.
			if (callSetupAttemptId.length()>0)
			{
				CallDetailRecord cdr=getCDR(callSetupAttemptId);
				
				if (cdr!=null)
				{
		        	cdr.duration=CacheLabels.getInstance(theContext).getLabelValue("CS9");
					cdr.cost=CacheLabels.getInstance(theContext).getLabelValue("CS9");
					cdr.callStatusCode="CS9";
					cdr.callStatus="CS9";
		        	CDRMap.put(cdr.callSetupAttemptId, cdr);
				}
			}
    		// Runs even when the id has no record, so a stray id is still cleared from the pending
    		// list and the stashed details.
    		CDRPendingArray.remove(callSetupAttemptId);
    		CDRDetailsMap.remove(callSetupAttemptId);
        	writeToLocalFile();
			Logger.log("CallDetailRecords:invalidCallSetupId:Removing:"+callSetupAttemptId,4);
		}
		catch (Exception e)
		{
			Logger.log("CallDetailRecords:invalidCallSetupId:"+callSetupAttemptId+":Exception:"+e.toString(),1);
		}
	}

	
	/**
	 * The callbacks with empty bodies here exist only to satisfy CallSetupListener. This object
	 * acts only on ErrorEvent.
	 */
	@Override
	public void CallSetupEvent(String apiName, CallSetupAttemptData callSetupAttemptData) {
		// We'll ignore this, required by the interface
	}

	@Override
	public void DuplicateCallSetupEvent(CallSetupRequest callSetupRequest) {
		// We'll ignore this, required by the interface
	}

	@Override
	public void CallDetailEvent(String apiName, CallDetailRecord callDetailRecord) {
		// We'll ignore this, required by the interface
	}

	@Override
	public void CallHistoryEvent(String apiName, ArrayList<CallDetailRecord> allCdrRecords) {
		// We'll ignore this, required by the interface
	}

	@Override
	public void DeleteCallSetupEvent(String apiName, String callSetupAttemptID) {
		// We'll ignore this, required by the interface
	}
	
	@Override
	public void ErrorEvent(String apiName, ErrorData errorData) {
		try
		{
			Logger.log("UUU:CallDetailRecords:ErrorEvent:"+errorData.toString(),4);
			// Only error codes 14 and 56 are handled, and for them errorReason is taken as the
			// attempt id. Other codes are only logged.
			if ((errorData.errorCode==14) ||
				(errorData.errorCode==56))
			{
				// Set invalid setup ID for CDR with this errorReason
				String callSetupID=errorData.errorReason;
				
				// Mirrors invalidCallSetupId: the record, if found, becomes CS9 with the CS9 label
				// for duration and cost.
				if (callSetupID.length()>0)
				{
					CallDetailRecord cdr=getCDR(callSetupID);
					if (cdr!=null)
					{
			        	cdr.duration=CacheLabels.getInstance(theContext).getLabelValue("CS9");
						cdr.cost=CacheLabels.getInstance(theContext).getLabelValue("CS9");
						cdr.callStatusCode="CS9";
						cdr.callStatus="CS9";
			        	CDRMap.put(cdr.callSetupAttemptId, cdr);
					}
				}
	    		// As in invalidCallSetupId, the id is cleared from pending and details and the
	    		// file is rewritten even when no record was found.
	    		CDRPendingArray.remove(errorData.errorReason);
	    		CDRDetailsMap.remove(errorData.errorReason);
	        	writeToLocalFile();
				Logger.log("CallDetailRecords:ErrorEvent:"+errorData.errorCode+":Removing:"+errorData.errorReason,4);
			}
		}
		catch (Exception e)
		{
			Logger.log("CallDetailRecords:ErrorEvent:"+errorData.errorCode+":Exception:"+e.toString(),1);
		}
	}

	@Override
	public void WaitingForResponseEvent(String callSetupAttemptId, String message) {
		// We'll ignore this, required by the interface
	}

	/**
	 * Calls resetCallStatus on every stored record and then rewrites the file, so the saved
	 * records reflect the new language.
	 */
	@Override
	public void LanguageChangedEvent(String newLanguage) {
		HashMap <String,CallDetailRecord> newCDRMap=new HashMap<String, CallDetailRecord>();
		
		// Iterating over a clone means the put calls on CDRMap below cannot disturb the iterator.
		Iterator it = ((HashMap<String,CallDetailRecord>)CDRMap.clone()).entrySet().iterator();
		
	    while (it.hasNext())
	    {
	        Map.Entry<String,CallDetailRecord> pairs = (Map.Entry<String, CallDetailRecord>)it.next();
	        String key=pairs.getKey();
	        CallDetailRecord cdr=pairs.getValue();
	        // The clone is shallow, so this changes the same record object that CDRMap holds, and
	        // the put stores it under its own key again.
	        cdr.resetCallStatus();
        	CDRMap.put(key, cdr);
	    }

	    // One write after all records are reset, rather than one write per record.
	    writeToLocalFile();
	}
	
}
