/*
 * Keeps call records that still await a final server result, keyed by call setup attempt id, in an
 * ordered id list plus a lookup map, mirrored to an XML file in app-private storage whose name
 * carries the account's ctlNum as a prefix when one is set. getInstance builds one shared
 * instance, which first merges any records from the unprefixed file into the prefixed one and then
 * loads it. A Timer schedules ResendCreatedCallRecordTask, and resendRecords starts a pass that
 * asks CallSetupAttempts for the details of one record at a time. Each answer arrives in
 * CallDetailEvent or ErrorEvent, which forward it to listeners registered for that id, move
 * currentRecord on and call retrieveRecords for the next record until none is left. The
 * sendingRecords and runningResendTask flags keep one request and one pass in flight.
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
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import net.synovo.um.android.api.com.CallSetupAttempts;
import net.synovo.um.android.api.com.data.AuthKeys;
import net.synovo.um.android.api.com.data.CallDetailRecord;
import net.synovo.um.android.api.com.data.CallSetupAttemptData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.data.LoginData;
import net.synovo.um.android.api.com.listener.CallSetupListener;
import net.synovo.um.android.api.com.listener.LanguageChangedListener;
import net.synovo.um.android.api.com.request.CallSetupRequest;
import net.synovo.um.android.api.com.tasks.ResendCreatedCallRecordTask;
import net.synovo.um.android.api.com.util.Logger;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xmlpull.v1.XmlSerializer;

/**
 * Both constructors register it with AppSettings as a language listener, and startResendCDRTimer
 * registers it again; the CallSetupListener methods receive the answers to the requests it sends
 * through CallSetupAttempts.
 */
public class CreatedCallRecords implements CallSetupListener,LanguageChangedListener{
	String realData="";
	DocumentBuilderFactory TheDocumentBuildFactory;
	DocumentBuilder TheDocumentBuilder;
	Document TheDoc;
	InputSource TheInputSource;
	Context theContext;
	/**
	 * Records keyed by callSetupAttemptId. CDRArray holds the same ids and sets the order of
	 * scanning and of writing, so the two must be changed together. A null id is a valid key in
	 * both.
	 */
	HashMap<String,CallDetailRecord> CDRMap;
	ArrayList<String> CDRArray;
	String currentPath;
	String rsrcPath;
	/**
	 * While true, LoadAppFile does nothing, so code that wants a re-read must clear it first.
	 */
	boolean fileLoaded;
	private static CreatedCallRecords sharedInstance = null;
	String origDN="";
	String contactName="";
	String contactType="";
	String cdrFileName="";
	String ctlNum="";
	Timer resendCDRTimer;
	String timerIntervalStr;
	long timerInterval;
	/**
	 * 300,000 ms, five minutes: the delay before the timer task first runs.
	 */
	public static final long FIRST_CDR_RETRIEVE =  (1000 * 60 * 5);
	/**
	 * 7,200,000 ms, used when the server sends no cdrCTimer value.
	 */
	public static final long CDR_INTERVAL = (1000 * 60 * 60 * 2);// MILLISECOND * SECOND * MINUTE * HOUR
	/**
	 * Listeners waiting on one id. Each list is used once and is removed after the first detail or
	 * error event for that id.
	 */
	HashMap<String,ArrayList<CallSetupListener>> listeners;
	/**
	 * True while a details request is outstanding; retrieveRecords and retrieveNextRecord return
	 * at once while it is set.
	 */
	boolean sendingRecords=false;
	/**
	 * True from the start of a pass in resendRecords until retrieveRecords finds no more records
	 * or fails, so a second pass cannot start over a running one.
	 */
	boolean runningResendTask=false;
	/**
	 * The startup argument of the running pass, kept so the response callbacks continue the pass
	 * in the same mode.
	 */
	boolean startupFlag=true;
	/**
	 * Index in CDRArray where the next scan starts; -1 means start at 0.
	 */
	int currentRecord=-1;
	/**
	 * Id of the record whose request is outstanding; other removals may move it in CDRArray.
	 */
	String sentCallSetupAttemptId;
	
	/**
	 * ctlNum 1234 gives the name 1234_CreatedCallRecords.xml, and a null or empty ctlNum keeps the
	 * plain name. copyFile must run before loadAllFiles so that the merged file is the one loaded.
	 */
	public CreatedCallRecords(Context context) {
		theContext = context;
		fileLoaded = false;
		ctlNum = AuthKeys.getInstance(theContext).ctlNum;
		cdrFileName = "CreatedCallRecords.xml";
		if (ctlNum != null) {
			if (ctlNum.length() > 0) {
				cdrFileName = ctlNum + "_" + cdrFileName;
			}
		}
		copyFile();
		loadAllFiles();
		resendCDRTimer = null;
		AppSettings.getInstance(theContext).addListener(this);
	}
	
	/**
	 * Same as the other constructor except that the int is passed on to AppSettings.getInstance;
	 * getInstance calls this with 3 when it rebuilds the shared instance.
	 */
	public CreatedCallRecords(Context context, int deleteAllFiles) {
		theContext = context;
		fileLoaded = false;
		ctlNum = AuthKeys.getInstance(theContext).ctlNum;
		cdrFileName = "CreatedCallRecords.xml";
		if (ctlNum != null) {
			if (ctlNum.length() > 0) {
				cdrFileName = ctlNum + "_" + cdrFileName;
			}
		}
		copyFile();
		loadAllFiles();
		resendCDRTimer = null;
		AppSettings.getInstance(theContext, deleteAllFiles).addListener(this);
	}
	
	/**
	 * Any earlier timer is cancelled first, so only one schedule runs.
	 */
	public void startResendCDRTimer() {
		if (resendCDRTimer != null) {
			resendCDRTimer.cancel();
			resendCDRTimer.purge();
			resendCDRTimer = null;
		}
		resendCDRTimer = new Timer();
		
		Logger.log("UUU:CreatedCallDetailRecords:startResendCDRTimer", 4);
		// cdrCTimer is taken as seconds, so "3600" gives 3,600,000 ms. A null or empty value falls
		// back to CDR_INTERVAL, and a non-numeric value makes Long.valueOf throw
		// NumberFormatException out of this method before anything is scheduled.
		timerIntervalStr = LoginData.getInstance(theContext).cdrCTimer;
		if (timerIntervalStr == null) {
			timerInterval = CreatedCallRecords.CDR_INTERVAL;
		} else if (timerIntervalStr.length() <= 0) {
			timerInterval = CreatedCallRecords.CDR_INTERVAL;
		} else {
			timerInterval = Long.valueOf(timerIntervalStr);
			timerInterval *= 1000;
		}
		Logger.log("UUU:CallDetailRecords:scheduling timer for:"+timerInterval,4);
		// The first run comes after FIRST_CDR_RETRIEVE, then one every timerInterval at a fixed
		// rate, so runs that start late are followed by catch-up runs.
		resendCDRTimer.scheduleAtFixedRate(new ResendCreatedCallRecordTask(theContext), FIRST_CDR_RETRIEVE, timerInterval);
		
		AppSettings.getInstance(theContext).addListener(this);
	}
	
	public static CreatedCallRecords createInstance(Context context) {
		return getInstance(context);
	}

	/**
	 * Creates the shared instance on the first call and rebuilds it when the existing one has no
	 * map or list; in other cases the context argument is ignored.
	 */
	public static CreatedCallRecords getInstance(Context context) {
		if (sharedInstance == null) {
			sharedInstance = new CreatedCallRecords(context);
		} else if (sharedInstance.CDRMap == null || sharedInstance.CDRArray == null) { // must have been reset
			sharedInstance = new CreatedCallRecords(context, 3);
		}
		return sharedInstance;
	}

	/**
	 * Returns null until getInstance(Context) has run.
	 */
	public static CreatedCallRecords getInstance() {
		return sharedInstance;
	}
	
	/**
	 * Replaces the map, the list and the listener map with empty ones, so every load also drops
	 * registered listeners. Callers must clear fileLoaded first, or LoadAppFile skips the read and
	 * the new collections stay empty. fileLoaded is set true afterwards even when the file is
	 * missing or unreadable.
	 */
	void loadAllFiles() {
		CDRArray = new ArrayList<String>();
		CDRMap = new HashMap<String,CallDetailRecord>();
		listeners = new  HashMap<String,ArrayList<CallSetupListener>>();
		try {
			// These parser objects are reused by every LoadAppFile call. If building them fails,
			// the later parse throws and is swallowed, and no records are loaded.
			TheDocumentBuildFactory = DocumentBuilderFactory.newInstance();
			TheDocumentBuildFactory.setNamespaceAware(true);
			TheDocumentBuilder = TheDocumentBuildFactory.newDocumentBuilder();
			TheInputSource = new InputSource();
		} catch( Exception e) {
			Logger.log("CreatedCallRecords:Error Occurred"+e.toString(), 1);
		}
		LoadAppFile(cdrFileName);
		fileLoaded = true;
	}
	
	/**
	 * Before the first load with a prefixed file name, it loads the current file and adds the
	 * unprefixed file's records. When records are loaded, it writes them under the current file
	 * name, empties memory and deletes the unprefixed file.
	 */
	public void copyFile() {
		// CDRMap is null only before the first loadAllFiles, as in the constructors. The merge
		// runs only then, for a prefixed name, and only when the unprefixed file is on disk.
		boolean beforeLoad = (CDRMap == null) && !"CreatedCallRecords.xml".equals(cdrFileName)
				&& theContext.getFileStreamPath("CreatedCallRecords.xml").exists();
		if (beforeLoad) {
			loadAllFiles();
			// Cleared so that the next LoadAppFile reads the unprefixed file instead of skipping
			// it.
			fileLoaded = false;
		}
		// When beforeLoad is false in a constructor, the parser has not been built yet, so this
		// read fails quietly and adds nothing.
		LoadAppFile("CreatedCallRecords.xml");
		if (beforeLoad) {
			// Cleared again because a successful read sets it true, and the constructor's next
			// loadAllFiles must re-read the merged file.
			fileLoaded = false;
		}
		if (CDRMap != null) {
			if (CDRMap.size() > 0) {
				// writeToLocalFile takes the file name from AuthKeys, so the merged records go to
				// the prefixed file before the unprefixed file is deleted.
				writeToLocalFile();
				CDRMap.clear();
				CDRArray.clear();
				try {
					File file = theContext.getFileStreamPath("CreatedCallRecords.xml");
					if (file.exists()) {
						file.delete();
					}
				}catch (Exception e) {
				}
			}
		}
	}
	
	
	
	/**
	 * Records are added to CDRMap and CDRArray without clearing them first. Each file's ids are
	 * inserted from index 0, so a second file's records go in front: loaded [A,B] plus a file
	 * holding [C,D] gives [C,D,A,B].
	 */
	void LoadAppFile( String XmlFile ){
		NodeList items;
		NamedNodeMap namedNodeMap;
		NodeList theNodes;
		StringBuffer stringBuffer = new StringBuffer();
		if (fileLoaded == false) {
			try {
				File tempFile = theContext.getFileStreamPath(XmlFile);
				if (!tempFile.exists()) {
					Logger.log("CreatedCallRecords:LoadAppFile:"+XmlFile+" does not exist", 4);
					return;
				}
				FileInputStream finStream = theContext.openFileInput(XmlFile);
				// The whole file is buffered as UTF-8 text, one newline per line, before it is
				// parsed.
				BufferedReader textReader = new BufferedReader(new InputStreamReader(finStream, "UTF-8"));
				try {
					String line;
					while ((line = textReader.readLine()) != null) {
						stringBuffer.append(line).append("\n");
					}
				} finally {
					textReader.close();
				}
				TheInputSource.setCharacterStream(new StringReader(stringBuffer.toString()));
				TheDoc = TheDocumentBuilder.parse(TheInputSource);
				if( TheDoc.getElementsByTagName("calls") == null ) {
					return;
				}
			} catch( Exception e) {
			}
			try {
				// Failures above are swallowed and this block still runs; a null TheDoc throws
				// here and is swallowed as well, adding nothing.
				items = TheDoc.getElementsByTagName("call");
				CallDetailRecord CDR;
				for( int i = 0, index=0; i < items.getLength(); i++)
				{
					Node anItem = items.item(i);
					if(anItem != null ) {
						 CDR = new CallDetailRecord();
						// Only the callSetupAttemptId attribute is read, matched
						// case-insensitively, so a call element without it is stored under the
						// null key.
						if( anItem.hasAttributes()) {
							namedNodeMap = anItem.getAttributes();
							for( int j=0; j < namedNodeMap.getLength(); j++) {
								Attr attr = (Attr)namedNodeMap.item(j);
								if( attr.getName().equalsIgnoreCase("callSetupAttemptId")){
									CDR.callSetupAttemptId = attr.getValue();
									break;
								}
							}
						}
						// Child names are matched case-insensitively. An empty element has no
						// first child, and the resulting exception, or a non-numeric callDirection
						// or itemRead, is caught for that node alone, so the field keeps its
						// default.
						theNodes = anItem.getChildNodes();
						if( theNodes != null ) {
							for( int n = 0; n < theNodes.getLength(); n++) {
								Node theNode = theNodes.item(n);
								if(theNode != null ) {
									try {
									if( theNode.getNodeName().equalsIgnoreCase("callStatus")){
										CDR.callStatus = theNode.getFirstChild().getNodeValue();
									}
									if( theNode.getNodeName().equalsIgnoreCase("callStatusCode")){
										CDR.callStatusCode = theNode.getFirstChild().getNodeValue();
									} else if( theNode.getNodeName().equalsIgnoreCase("mRate")){
										CDR.mRate = theNode.getFirstChild().getNodeValue();
									} else if( theNode.getNodeName().equalsIgnoreCase("cost")){
										CDR.cost = theNode.getFirstChild().getNodeValue();
									} else if( theNode.getNodeName().equalsIgnoreCase("vRate")){
										CDR.vRate = theNode.getFirstChild().getNodeValue();
									} else if( theNode.getNodeName().equalsIgnoreCase("dialedNumber")){
										CDR.dialedNumber = theNode.getFirstChild().getNodeValue();
									} else if( theNode.getNodeName().equalsIgnoreCase("duration")){
										CDR.duration = theNode.getFirstChild().getNodeValue();
									} else if( theNode.getNodeName().equalsIgnoreCase("endTime")){
										CDR.endTime = theNode.getFirstChild().getNodeValue();
									} else if( theNode.getNodeName().equalsIgnoreCase("timeLeft")){
										CDR.timeLeft = theNode.getFirstChild().getNodeValue();
									} else if( theNode.getNodeName().equalsIgnoreCase("startTime")){
										CDR.startTime = theNode.getFirstChild().getNodeValue();
									} else if( theNode.getNodeName().equalsIgnoreCase("createdDate")){
										CDR.createdDate = theNode.getFirstChild().getNodeValue();
									} else if( theNode.getNodeName().equalsIgnoreCase("origDN")){
										CDR.origDN = theNode.getFirstChild().getNodeValue();
									} else if( theNode.getNodeName().equalsIgnoreCase("contactName")){
										CDR.contactName = theNode.getFirstChild().getNodeValue();
									} else if( theNode.getNodeName().equalsIgnoreCase("contactType")){
										CDR.contactType = theNode.getFirstChild().getNodeValue();
									} else if( theNode.getNodeName().equalsIgnoreCase("convertedStartTime")){
										CDR.convertedStartTime = theNode.getFirstChild().getNodeValue();
									} else if( theNode.getNodeName().equalsIgnoreCase("convertedEndTime")){
										CDR.convertedEndTime = theNode.getFirstChild().getNodeValue();
									} else if( theNode.getNodeName().equalsIgnoreCase("balance")){
										CDR.balance = theNode.getFirstChild().getNodeValue();
									} else if( theNode.getNodeName().equalsIgnoreCase("rawBalance")){
										CDR.rawBalance = theNode.getFirstChild().getNodeValue();
									} else if( theNode.getNodeName().equalsIgnoreCase("attemptType")){
										CDR.attemptType = theNode.getFirstChild().getNodeValue();
									} else if( theNode.getNodeName().equalsIgnoreCase("audioIn")){
										CDR.audioIn = theNode.getFirstChild().getNodeValue();
									} else if( theNode.getNodeName().equalsIgnoreCase("audioOut")){
										CDR.audioOut = theNode.getFirstChild().getNodeValue();
									} else if( theNode.getNodeName().equalsIgnoreCase("dateFormatter")){
										CDR.setDateFormat(theNode.getFirstChild().getNodeValue());
									} else if (theNode.getNodeName().equalsIgnoreCase("callDirection")) {
										CDR.callDirection = Integer.valueOf(theNode.getFirstChild().getNodeValue());
									} else if (theNode.getNodeName().equalsIgnoreCase("voipType")) {
										CDR.voipType = theNode.getFirstChild().getNodeValue();
									} else if (theNode.getNodeName().equalsIgnoreCase("blockCid")) {
										CDR.blockCid = theNode.getFirstChild().getNodeValue();
									} else if (theNode.getNodeName().equalsIgnoreCase("p2pStreamType")) {
										CDR.p2pStreamType= theNode.getFirstChild().getNodeValue();
									} else if (theNode.getNodeName().equalsIgnoreCase("turnServerIp")) {
										CDR.turnServerIp= theNode.getFirstChild().getNodeValue();
									} else if (theNode.getNodeName().equalsIgnoreCase("turnServerPort")) {
										CDR.turnServerPort = theNode.getFirstChild().getNodeValue();
									} else if (theNode.getNodeName().equalsIgnoreCase("itemRead")) {
										CDR.itemRead= Integer.valueOf(theNode.getFirstChild().getNodeValue());
									}
									}catch(Exception e) {
									}
								}
							}
							// A repeated id leaves two entries in CDRArray, and both look up the
							// last record read for it.
							CDRMap.put(CDR.callSetupAttemptId, CDR);
							CDRArray.add(index, CDR.callSetupAttemptId);
							index ++;
						}
					}
				}
				fileLoaded = true;
			} catch( Exception e) {
			}
		}
	}

	/**
	 * Takes the account's ctlNum once tokens are known. A changed value, compared
	 * case-insensitively, switches cdrFileName. Any non-null value then clears memory and re-reads
	 * the file, which also drops registered listeners. A null argument does nothing.
	 */
	public void afterAuthTokens(String tempCtlNum) {
		try {
			if (ctlNum == null) {
				ctlNum = "";
			}
			if (tempCtlNum != null) {
				if (tempCtlNum.equalsIgnoreCase(ctlNum) == false) {
					ctlNum = tempCtlNum;
					cdrFileName = "CreatedCallRecords.xml";

					if (ctlNum != null) {
						if (ctlNum.length() > 0) {
							cdrFileName = ctlNum + "_" + cdrFileName;
						}
					}
				}
				CDRMap.clear();
				CDRArray.clear();
				fileLoaded = false;
				loadAllFiles();
			}
		} catch(Exception e) {
		}
	}

	/**
	 * The name is rebuilt from AuthKeys on every write, so it can differ from the name last
	 * loaded.
	 */
	void writeToLocalFile() {
		
		ctlNum = AuthKeys.getInstance(theContext).ctlNum;
		cdrFileName = "CreatedCallRecords.xml";

		if (ctlNum != null) {
			if (ctlNum.length() > 0) {
				cdrFileName = ctlNum + "_" + cdrFileName;
			}
		}
		CallDetailRecord theRecord;
		XmlSerializer serializer;
		FileOutputStream fos;

		// The document is built fully in memory and the file is opened only after serialization
		// ends, so a failure while serializing leaves the previous file untouched. openFileOutput
		// in MODE_PRIVATE then replaces its contents.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		serializer = Xml.newSerializer();
		try {
			serializer.setOutput(bos, "UTF-8");
			serializer.startDocument(null, Boolean.valueOf(true));
			serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
			serializer.startTag("", "calls");
			// Records are written in CDRArray order. Every id in CDRArray must be in CDRMap; a
			// missing one leaves theRecord null, and the whole write is abandoned and only logged.
			for( int i = 0; i < CDRArray.size(); i ++) {
				theRecord = CDRMap.get(CDRArray.get(i));
				serializer.startTag("", "call");
					serializer.attribute(null, "callSetupAttemptId", theRecord.callSetupAttemptId);
					serializer.startTag("", "callStatus");
						serializer.text(theRecord.callStatus);
					serializer.endTag("", "callStatus");
					serializer.startTag("", "callStatusCode");
						serializer.text(theRecord.callStatusCode);
					serializer.endTag("", "callStatusCode");
					serializer.startTag("", "mRate");
						serializer.text(theRecord.mRate);
					serializer.endTag("", "mRate");
					serializer.startTag("", "cost");
						serializer.text(theRecord.cost);
					serializer.endTag("", "cost");
					serializer.startTag("", "vRate");
						serializer.text(theRecord.vRate);
					serializer.endTag("", "vRate");
					serializer.startTag("", "dialedNumber");
						serializer.text(theRecord.dialedNumber);
					serializer.endTag("", "dialedNumber");
					serializer.startTag("", "duration");
						serializer.text(theRecord.duration);
					serializer.endTag("", "duration");
					serializer.startTag("", "endTime");
						serializer.text(theRecord.endTime);
					serializer.endTag("", "endTime");
					serializer.startTag("", "timeLeft");
						serializer.text(theRecord.timeLeft);
					serializer.endTag("", "timeLeft");
					serializer.startTag("", "startTime");
						serializer.text(theRecord.startTime);
					serializer.endTag("", "startTime");
					serializer.startTag("", "origDN");
						serializer.text(theRecord.origDN);
					serializer.endTag("", "origDN");
					serializer.startTag("", "contactName");
						serializer.text(theRecord.contactName);
					serializer.endTag("", "contactName");
					serializer.startTag("", "contactType");
						serializer.text(theRecord.contactType);
					serializer.endTag("", "contactType");
					serializer.startTag("", "convertedStartTime");
						serializer.text(theRecord.convertedStartTime);
					serializer.endTag("", "convertedStartTime");
					serializer.startTag("", "convertedEndTime");
						serializer.text(theRecord.convertedEndTime);
					serializer.endTag("", "convertedEndTime");
					serializer.startTag("", "balance");
						serializer.text(theRecord.balance);
					serializer.endTag("", "balance");
					serializer.startTag("", "rawBalance");
						serializer.text(theRecord.rawBalance);
					serializer.endTag("", "rawBalance");
					serializer.startTag("", "attemptType");
						serializer.text(theRecord.attemptType);
					serializer.endTag("", "attemptType");
					serializer.startTag("", "audioIn");
						serializer.text(theRecord.audioIn);
					serializer.endTag("", "audioIn");
					serializer.startTag("", "audioOut");
						serializer.text(theRecord.audioOut);
					serializer.endTag("", "audioOut");
					serializer.startTag("", "dateFormatter");
						serializer.text(theRecord.getDateFormat());
					serializer.endTag("", "dateFormatter");
					serializer.startTag("", "callDirection");
						// callDirection and itemRead are ints written as decimal text, and
						// LoadAppFile parses them back with Integer.valueOf.
						serializer.text(String.valueOf(theRecord.callDirection));
					serializer.endTag("", "callDirection");
					serializer.startTag("", "voipType");
						serializer.text(theRecord.voipType);
					serializer.endTag("", "voipType");
					serializer.startTag("", "blockCid");
						serializer.text(theRecord.blockCid);
					serializer.endTag("", "blockCid");
					serializer.startTag("", "p2pStreamType");
						serializer.text(theRecord.p2pStreamType);
					serializer.endTag("", "p2pStreamType");
					serializer.startTag("", "turnServerIp");
						serializer.text(theRecord.turnServerIp);
					serializer.endTag("", "turnServerIp");
					serializer.startTag("", "turnServerPort");
						serializer.text(theRecord.turnServerPort);
					serializer.endTag("", "turnServerPort");
					serializer.startTag("", "itemRead");
					serializer.text(String.valueOf(theRecord.itemRead));
					serializer.endTag("", "itemRead");
				serializer.endTag("", "call");
			}
			serializer.endTag("", "calls");
			serializer.endDocument();
			serializer.flush();
			fos = theContext.openFileOutput(cdrFileName, Context.MODE_PRIVATE);
			try {
				fos.write(bos.toByteArray());
			} finally {
				fos.close();
			}
			
		} catch( Exception e) {
			Logger.log("CreatedCallRecords:writeToLocalFile:Exception:"+e.toString(), 1);
		}
	}
	
	/**
	 * compareDate is false for records younger than two hours or without a usable createdDate, and
	 * only those are checked. One with a non-empty id is dropped when CallDetailRecords already
	 * holds a record for it, and one with a null or empty id is dropped at once. Older records are
	 * kept so they can be resent. Removal happens after the scan, so indexes stay valid during it.
	 */
	void removeOldRecords() {
		ArrayList<String> removeCallSetupAttempts = new ArrayList<String>();
		try {
			Logger.log("UUU:CreatedCallRecords:removeOldRecords",4);
			for( int i = 0; i < CDRArray.size();i++) {
				CallDetailRecord CDR = CDRMap.get(CDRArray.get(i));
				if (CDR != null) {
					
					if (compareDate(CDR.createdDate)) {
						continue;
					} 
					if( CDR.callSetupAttemptId != null) {
						if (CDR.callSetupAttemptId.length() > 0) {
							CallDetailRecord cdr = CallDetailRecords.getInstance(theContext).getCDR(CDR.callSetupAttemptId);
							if (cdr != null) {
								removeCallSetupAttempts.add(CDR.callSetupAttemptId);
							}
						} else {
							removeCallSetupAttempts.add(CDRArray.get(i));
						}
					} else {
						removeCallSetupAttempts.add(CDRArray.get(i));
					}
				}
			}
			if (removeCallSetupAttempts.size() > 0) {
				Logger.log("UUU:CreatedCallRecords:removeOldRecords:count:"+removeCallSetupAttempts.size(),4);
				removeRecords(removeCallSetupAttempts);
			}
		}catch(Exception e) {
			Logger.log("UUU:CreatedCallRecords:removeOldRecords:Exception:"+e.toString(),1);
		}
	}
	
	/**
	 * With startup true, nothing is pruned first. The method returns at once while a pass or a
	 * request is running, and an empty or absent list ends without starting a pass.
	 * runningResendTask, set here, is cleared by retrieveRecords when the pass ends, which may be
	 * several callbacks later.
	 */
	public void resendRecords(boolean startup) {
		if (runningResendTask == true) {
			Logger.log("UUU:CreatedCallRecords:resendRecords:currently running job",4);
			return;
		}
		Logger.log("UUU:CreatedCallRecords:resendRecords:startup:"+startup,4);
		try {
			if (sendingRecords == true) {
				Logger.log("UUU:CreatedCallRecords:resendRecords:currently sendingRecords",4);
				return;
			}
			if (CDRArray == null) { // must not have been created yet
				Logger.log("UUU:CreatedCallRecords:resendRecords:CDArray is null",4);
				sendingRecords = false;
				startupFlag = false;
				return;
			}
			if (CDRArray.size() == 0) {
				Logger.log("UUU:CreatedCallRecords:resendRecords:CDArray size is 0",4);
				sendingRecords = false;
				startupFlag = false;
				return;
			}
			runningResendTask = true;
			Logger.log("UUU:CreatedCallRecords:resendRecords:setting runningResendTask to true",4);
			if (startup == false) {
				removeOldRecords();
			}
			retrieveRecords(startup);
		}catch (Exception e) {
			Logger.log("UUU:CreatedCallRecords:resendRecords:Exception:"+e.toString(), 4);
			runningResendTask = false;
			Logger.log("UUU:CreatedCallRecords:resendRecords:setting runningResendTask to false",4);
		}
	}
	
	/**
	 * Scans from currentRecord. When startup is false, records younger than two hours are not
	 * sent: any that already have a final record in CallDetailRecords are collected for removal,
	 * and the first record two or more hours old stops the scan and is returned. If no such record
	 * is found, null is returned. When startup is true nothing is skipped, and the first record is
	 * returned. currentRecord is set to the index of the returned record.
	 */
	CallDetailRecord retrieveNextRecord(boolean startup) {
		// Unlike in removeOldRecords, a young record with an empty id is neither sent nor
		// collected here; it is only passed over.
		CallDetailRecord theRecord=null;
		
		Logger.log("UUU:CreatedCallRecords:retrieveNextRecord:startup:"+startup,4);
		try {
			Logger.log("UUU:CreatedCallRecords:retrieveNextRecord",4);
			if (sendingRecords == true) {
				return null;
			}
			startupFlag = startup;
			if (CDRArray == null) { // must not have been created yet
				Logger.log("UUU:CreatedCallRecords:retrieveNextRecord:CDArray is null",4);
				sendingRecords = false;
				currentRecord = -1;
				startupFlag = false;
				return null;
			}
			if (CDRArray.size() == 0) {
				Logger.log("UUU:CreatedCallRecords:retrieveNextRecord:CDArray size is 0",4);
				sendingRecords = false;
				currentRecord = -1;
				startupFlag = false;
				return null;
			}
			if (currentRecord == -1) {
				currentRecord = 0;
			}
			if (currentRecord < CDRArray.size()) {
				Logger.log("UUU:CreatedCallRecords:retrieveNextRecord:cdr aray size:"+CDRArray.size(),4);
				ArrayList<String> removeCallSetupAttempts = new ArrayList<String>();
				// A map miss gives a null theRecord, which is passed over in both modes.
				for (int i = currentRecord; i < CDRArray.size(); i ++) {
					theRecord = CDRMap.get(CDRArray.get(i));
					if (theRecord != null && startup == false) {
						if (compareDate(theRecord.createdDate)) {
							currentRecord = i;
							break;
						}
						if( theRecord.callSetupAttemptId != null) {
							if (theRecord.callSetupAttemptId.length() > 0) {
								CallDetailRecord cdr = CallDetailRecords.getInstance(theContext).getCDR(theRecord.callSetupAttemptId);
								if (cdr != null) {
									removeCallSetupAttempts.add(theRecord.callSetupAttemptId);
								}
							}
						} else {
							removeCallSetupAttempts.add(CDRArray.get(i));
						}
						// Cleared so that reaching the end of the list without a break returns
						// null.
						theRecord = null;
					} else if (theRecord != null) {
						currentRecord = i;
						break;
					}
				}	
				// Removal shifts later entries left, so the index of the chosen record is looked
				// up again. Take ids [A,B,C] where A and B are young and already final and C is
				// old: the scan stops at index 2, A and B are removed, and currentRecord becomes
				// 0.
				if (removeCallSetupAttempts.size() > 0) {
					removeRecords(removeCallSetupAttempts);
					if (theRecord != null) {
						currentRecord = CDRArray.indexOf(theRecord.callSetupAttemptId);
					}
				}	
			} else {
				// currentRecord is past the end, so the pass is over and its state is reset.
				sendingRecords =false;
				currentRecord = -1;
				startupFlag = false;
				return null;
			}
		}catch(Exception e) {
			Logger.log("UUU:CreatedCallRecords:retrieveNextRecord:Exception:"+e.toString(), 4);
		}
		return theRecord;
	}
		
	
	/**
	 * Sends at most one request per call: it returns right after handing a record to
	 * CallSetupAttempts, and the pass goes on when CallDetailEvent or ErrorEvent calls it again.
	 * The loop is bounded by the list size at entry and repeats only for records whose preparation
	 * throws.
	 */
	public void retrieveRecords(boolean startup) {
		CallDetailRecord theRecord=null;
		try {
			if (sendingRecords == true) {
				return;
			}
			startupFlag = startup;
			if (CDRArray == null) { // must not have been created yet
				Logger.log("UUU:CreatedCallRecords:retrieveRecords:CDArray is null",4);
				sendingRecords = false;
				currentRecord = -1;
				startupFlag = false;
				runningResendTask = false;
				Logger.log("UUU:CreatedCallRecords:retrieveRecords:setting runningResendTask to false",4);
				return;
			}
			if (CDRArray.size() == 0) {
				Logger.log("UUU:CreatedCallRecords:retrieveRecords:CDArray size is 0",4);
				sendingRecords = false;
				currentRecord = -1;
				startupFlag = false;
				runningResendTask = false;
				Logger.log("UUU:CreatedCallRecords:retrieveRecords:setting runningResendTask to false",4);
				return;
			}
			int size = CDRArray.size();
			for (int i = 0; i < size; i ++) {
				try {
					theRecord = retrieveNextRecord(startup);
					if (theRecord != null) {
						CallSetupAttempts CSA = CallSetupAttempts.getInstance(theContext);
						Logger.log("UUU:CreatedCallRecords:retrieveRecords:getCallDetails:"+theRecord.callSetupAttemptId,4);
						// Audio counters are stored as text, so "" and "0" give 0 and "12" gives
						// 12. A null or non-numeric value throws, and the catch below moves on to
						// the next record.
						int audioIn=0;
						int audioOut=0;
						Logger.log("UUU:CreatedCallRecords:retrieveRecords:audioIn:"+theRecord.audioIn+":",4);
						if (theRecord.audioIn.length() > 0) {
							if (theRecord.audioIn.equalsIgnoreCase("0") == false) { 
								audioIn = Integer.valueOf(theRecord.audioIn);
							}
						}
						Logger.log("UUU:CreatedCallRecords:retrieveRecords:audioOut:"+theRecord.audioOut+":",4);
						if (theRecord.audioOut.length() > 0) {
							if (theRecord.audioOut.equalsIgnoreCase("0") == false) { 
								audioOut = Integer.valueOf(theRecord.audioOut);
							}
						}
						String voipType = "";
						if( theRecord.voipType != null ) {
							voipType = theRecord.voipType;
						}
						// The record is marked and its id remembered before the request, so
						// ErrorEvent can still find it after removals move its index.
						theRecord.waitingForResponse=true;
						CDRMap.put(theRecord.callSetupAttemptId,theRecord);
						sentCallSetupAttemptId = theRecord.callSetupAttemptId;
						CSA.getCreatedCallSetupDetails(this,theRecord.callSetupAttemptId, theRecord.attemptType, theRecord.attemptStatus, audioIn, audioOut, voipType);
						// Set after the request. While it is set, later calls return at once until
						// a callback clears it.
						sendingRecords = true;
						return;
					} else {
						// No record to send ends the pass and clears all pass state.
						sendingRecords =false;
						currentRecord = -1;
						startupFlag = false;
						runningResendTask = false;
						Logger.log("UUU:CreatedCallRecords:retrieveRecords:setting runningResendTask to false",4);
						return;
					}
				} catch(Exception e) {
					Logger.log("UUU:CreatedCallRecords:retrieveRecords:Exception:"+e.toString(), 1);
					if (theRecord != null) {
						// A record that failed is unmarked, and the scan moves one place on.
						theRecord.waitingForResponse=false;
						CDRMap.put(theRecord.callSetupAttemptId,theRecord);
					}
					currentRecord ++;
				}
			}
			// Reached only when every attempt in the loop threw.
			sendingRecords =false;
			currentRecord = -1;
			startupFlag = false;
			runningResendTask = false;
			Logger.log("UUU:CreatedCallRecords:retrieveRecords:setting runningResendTask to false",4);
		} catch(Exception e) {
			Logger.log("UUU:CreatedCallRecords:retrieveRecords:Exception:"+e.toString(), 1);
			sendingRecords =false;
			currentRecord = -1;
			startupFlag = false;
			runningResendTask = false;
			Logger.log("UUU:CreatedCallRecords:retrieveRecords:setting runningResendTask to false",4);
		}
	}
	
	// true when the record was created at least two hours ago
	private boolean compareDate(String createdDateStr) {
		boolean delete=false;
		
		try {
			if (createdDateStr != null) {
				if (createdDateStr.length() > 0) {
					
					// createdDate is epoch milliseconds as text. Hours are truncated, so a record
					// 119 minutes old gives 1 and counts as young, while one 7,200,000 ms old
					// gives 2. A null, empty or non-numeric value gives false.
					int hrs = hoursBetween(new Date(Long.valueOf(createdDateStr)), new Date());
					if (hrs >= 2) {
						delete = true;
					}
				}
			}
		}catch (Exception e) {
		}
		
		return (delete);			
	}

	private int hoursBetween(Date d1, Date d2){
		return (int)((d2.getTime() - d1.getTime()) / (3600*1000));
	}
	
	public void addCdr(CallDetailRecord theRecord) {
		try {
			Logger.log("UUU:CreatedCallRecords:addCDR:"+theRecord.toDebugString(),4);
			String callSetupAttemptId = theRecord.callSetupAttemptId;
			// Each added record gets attemptStatus -2, and retrieveRecords passes that value with
			// its details request. The id is appended only once, so adding an id again replaces
			// the stored record but keeps its place.
			theRecord.attemptStatus = "-2";
			CDRMap.put(callSetupAttemptId, theRecord);
			if (CDRArray.contains(callSetupAttemptId) == false) {
				CDRArray.add(callSetupAttemptId);
			}
			writeToLocalFile();
		}catch (Exception e) {
		}
	}
	
	public CallDetailRecord getCreatedCallRecord(String callSetupAttemptId) {
		CallDetailRecord cdr=null;
		try {
			// Returns null for ids not in CDRArray, even when the map holds them.
			if (CDRArray.contains(callSetupAttemptId)) {
				cdr = CDRMap.get(callSetupAttemptId);
			}
		}catch(Exception e) {
			
		}
		return cdr;
	}
	
	public void invalidCallSetupAttemptId(String callSetupAttemptId) {
		try {
			// A null id is ignored here, unlike in removeRecords.
			if (callSetupAttemptId != null) {
				removeRecord(callSetupAttemptId);
			}
		}catch(Exception e) {
			
		}
	}
	/**
	 * No-op: this class acts only on detail and error answers.
	 */
	@Override
	public void CallSetupEvent(String eventName, CallSetupAttemptData data) {
	}
	
	@Override
	public void DuplicateCallSetupEvent(CallSetupRequest theRequest) {
		
	}
	
	@Override
	public void CallDetailEvent(String eventName,CallDetailRecord cdr) {
		// Answers a details request. The stored contact name, contact type and origDN are copied
		// onto the incoming record before it goes to listeners, and those listeners are notified
		// and dropped whatever the outcome. Any event other than 200 or 201 keeps the record,
		// moves one place on and continues the pass.
		try {
			String tempCallSetupAttemptId = cdr.callSetupAttemptId;

			boolean hasListener=false;
			if (listeners.containsKey(tempCallSetupAttemptId)) {
				hasListener=true;
			}
			Logger.log("CreatedCallRecords:CallDetailEvent:statusCode:"+eventName+" :CallDetailRecord:"+cdr.toDebugString(),4);
			if (CDRArray.contains(tempCallSetupAttemptId)) {
				CallDetailRecord tempCDR=null;
				tempCDR = CDRMap.get(tempCallSetupAttemptId);
				cdr.contactName = tempCDR.contactName;
				cdr.contactType = tempCDR.contactType;
				cdr.origDN = tempCDR.origDN;
			    cdr.waitingForResponse=false;
			} 
			sendCdr(cdr.callSetupAttemptId, cdr, eventName);
			if ((eventName.equalsIgnoreCase("200") == false) && (eventName.equalsIgnoreCase("201") == false)){
				CDRMap.put(cdr.callSetupAttemptId,cdr);
				currentRecord++;
				sendingRecords =false;
				retrieveRecords(startupFlag);
				return;
			}
			String tempCallStatusCode = cdr.callStatusCode;
			Logger.log("CreatedCallRecords:CallDetailEvent:CallStatusCode:"+tempCallStatusCode,4);
			// A status code of CS followed by a number decides removal. CS2 to CS7 always move the
			// record into CallDetailRecords and drop it here, while other CS codes do so only when
			// a listener was waiting for this id. CS05 gives 5 and moves it; CS12 with no listener
			// keeps it. A non-numeric tail throws, and the catch continues the pass.
			if (tempCallStatusCode != null) {
				if (tempCallStatusCode.length() > 2) {
					if (tempCallStatusCode.substring(0, 2).equalsIgnoreCase("CS")) {
						int errorCode = Integer.valueOf(tempCallStatusCode.substring(2));
						Logger.log("CreatedCallRecords:CallDetailEvent:errorCode:"+errorCode,4);
						CallDetailRecords CDRs = CallDetailRecords.getInstance(theContext);
						if ((errorCode >= 2) && (errorCode <= 7)) {
							Logger.log("CreatedCallRecords:CallDetailEvent:Adding CDR to CallDetailRecords:"+tempCallSetupAttemptId,4);
							CDRs.addCDR(cdr);
							// currentRecord is not advanced, because removing the record shifts
							// the next one into its index.
							removeRecord(tempCallSetupAttemptId);
							sendingRecords =false;
							retrieveRecords(startupFlag);
							return;
						} else if (hasListener) {
							Logger.log("CreatedCallRecords:CallDetailEvent:Have Listeners:Adding CDR to CallDetailRecords:"+tempCallSetupAttemptId,4);
							CDRs.addCDR(cdr);
							removeRecord(tempCallSetupAttemptId);
							sendingRecords =false;
							retrieveRecords(startupFlag);
							return;
						}
					}
				} 
			}
			
			// A kept record is stored without rewriting the file, and the scan moves on.
			CDRMap.put(cdr.callSetupAttemptId,cdr);
			currentRecord++;
			sendingRecords =false;
			retrieveRecords(startupFlag);
		}catch(Exception e) {
			Logger.log("CreateCallDetailRecords:CallSetupEvent:Exception:"+e.toString(), 1);
			// On failure the stored record is unmarked and the pass continues at the next index.
			if (CDRArray.contains(cdr.callSetupAttemptId)) {
				CallDetailRecord tempCDR=null;
				tempCDR = CDRMap.get(cdr.callSetupAttemptId);
				if (tempCDR != null) {
					tempCDR.waitingForResponse =false;
					CDRMap.put(tempCDR.callSetupAttemptId,tempCDR);
				}
			} 
			currentRecord++;
			sendingRecords =false;
			retrieveRecords(startupFlag);
		}
	}
	
	public void removeRecord(String tempCallSetupAttemptId) {
		Logger.log("CreatedCallRecords:remove callSetupAttemptId:"+tempCallSetupAttemptId+":",4);
		// The file is rewritten even when the id was not present.
		if (CDRMap.containsKey(tempCallSetupAttemptId)) {
			CDRMap.remove(tempCallSetupAttemptId);
		}
		if (CDRArray.contains(tempCallSetupAttemptId)) {
			CDRArray.remove(tempCallSetupAttemptId);
		}
		writeToLocalFile();
	}
	
	/**
	 * A null id removes the record kept under the null key, and the file is rewritten once for
	 * the whole batch.
	 */
	public void removeRecords(ArrayList<String> removeCallSetupAttempts) {
		try {
			if (removeCallSetupAttempts != null) {
				if (removeCallSetupAttempts.size() > 0) {
					for (int i=0;i<removeCallSetupAttempts.size();i++) {
						String callSetupAttemptId = removeCallSetupAttempts.get(i);
						if (callSetupAttemptId != null) {
							if (CDRMap.containsKey(callSetupAttemptId)) {
								CDRMap.remove(callSetupAttemptId);
							}
							
							if (CDRArray.contains(callSetupAttemptId)) {
								CDRArray.remove(callSetupAttemptId);
							}
						} else {
							CDRMap.remove(null);
							CDRArray.remove(null);
						}
					}
					writeToLocalFile();
				}
			}
		}catch (Exception e) {
			Logger.log("CreatedCallRecords:removeRecords:Exception:"+e.toString(), 1);
		}
	}
	
	
	public void removeAllRecords() {
		// Memory and file are emptied, but pass state such as currentRecord is left as it is.
		CDRMap.clear();
		CDRArray.clear();
		writeToLocalFile();
	}
	
	@Override
	public void ErrorEvent(String eventName, ErrorData theError) {
		// Stays empty unless code 14 drops a stored record. Only in that case are the sent id's
		// listeners notified; in every other case the listeners registered under the empty id are
		// notified instead.
		String tempCallSetupAttemptId="";
		try {
				// currentRecord is moved to where the sent record now sits. Error code 14 drops
				// that record. If it is no longer stored, errorReason is used as the id to drop.
				// Any other error keeps the record, clears its waiting flag and moves on.
				int sentRecord = CDRArray.indexOf(sentCallSetupAttemptId);
				if (sentRecord >= 0) {
					currentRecord = sentRecord;
				}
				if (theError.errorCode == 14) {
					if (currentRecord >= 0) {
						if (sentRecord >= 0) {
							tempCallSetupAttemptId = CDRArray.get(currentRecord);
							removeRecord(CDRArray.get(currentRecord));
						} else if (theError.errorReason != null) {
							tempCallSetupAttemptId = "";
							removeRecord(theError.errorReason);
						} else {
							Logger.log("CreatedCallRecords:Error Event:Invalid record number:"+currentRecord,4);
						}
					}
				} else {
					CallDetailRecord checkCdr=null;
					// If currentRecord is out of range here, the get throws and the catch below
					// stops the pass.
					checkCdr = CDRMap.get(CDRArray.get(currentRecord));
					if (checkCdr != null) {
						checkCdr.waitingForResponse=false;
						CDRMap.put(checkCdr.callSetupAttemptId,checkCdr);
					}
					currentRecord++;
				}
			sendErrorCdr(tempCallSetupAttemptId, theError, eventName);
			sendingRecords =false;
			retrieveRecords(startupFlag);
		}catch(Exception e) {
			Logger.log("CreatedCallRecords:ErrorEvent:Exception:"+e.toString(), 4);
			// The pass is not resumed from here. A running pass is reset so that resendRecords can
			// start a new one.
			sendingRecords =false;
			if (runningResendTask == true) {
				currentRecord = -1;
				runningResendTask = false;
				Logger.log("UUU:CreatedCallRecords:retrieveRecords:setting runningResendTask to false",4);
			}
			startupFlag = false;
		}
	}
	
	public void addListener(String callSetupAttemptId, CallSetupListener listener) {
		// Listeners are kept per id until the first detail or error event for that id; adding the
		// same listener twice notifies it twice.
		if (listeners.containsKey(callSetupAttemptId)) {
			ArrayList<CallSetupListener> thisList=listeners.get(callSetupAttemptId);
			thisList.add(listener);
			listeners.put(callSetupAttemptId, thisList);
		} else {
			ArrayList<CallSetupListener> thisList=new ArrayList<CallSetupListener>();
			thisList.add(listener);
			listeners.put(callSetupAttemptId, thisList);
		}
	}

	public void sendCdr(String callSetupAttemptId, CallDetailRecord cdr, String eventName) {
		try {
			// An exception from one listener is swallowed so the rest still run, and the id's
			// listeners are removed afterwards in every case.
			if (listeners.containsKey(callSetupAttemptId)) {
				ArrayList<CallSetupListener> thisList=listeners.get(callSetupAttemptId);
				for (int i=0;i<thisList.size();i++) {
					CallSetupListener thisListener=null;
					thisListener=thisList.get(i);
					try {
						thisListener.CallDetailEvent(eventName, cdr);
					}catch (Exception e) {
						
					}
				}
			}
		} catch (Exception e) {
			Logger.log("CallDetailRecords:sendCdr:Exception sendgin event for CallSetupAttemptId:"+callSetupAttemptId , 1);
		}
		listeners.remove(callSetupAttemptId);
	}
	
	public void sendErrorCdr(String callSetupAttemptId, ErrorData theError, String eventName) {
		try {
			// Error events follow the same delivery rules as sendCdr.
			if (listeners.containsKey(callSetupAttemptId)) {
				ArrayList<CallSetupListener> thisList=listeners.get(callSetupAttemptId);
				for (int i=0;i<thisList.size();i++) {
					CallSetupListener thisListener=null;
					thisListener=thisList.get(i);
					try {
						thisListener.ErrorEvent(eventName, theError);
					}catch(Exception e) {
						
					}
				}
			}
		} catch (Exception e) {
			Logger.log("CallDetailRecords:sendCdr:Exception sendgin event for CallSetupAttemptId:"+callSetupAttemptId , 1);
		}
		listeners.remove(callSetupAttemptId);
	}
	
	@Override
	public void WaitingForResponseEvent(String eventName, String data) {
		
	}
	
	@Override
	public void DeleteCallSetupEvent(String eventName, String delStr) {
		
	}

	@Override
	public void CallHistoryEvent(String eventName, ArrayList<CallDetailRecord> cdrs) {
		
	}

	@Override
	public void LanguageChangedEvent(String theLanguage) {
		HashMap<String,CallDetailRecord> tempCDRMap = new HashMap<String,CallDetailRecord>();
		
		// The loop walks a shallow clone, so the records reset through resetCallStatus are the
		// same objects held in CDRMap, and the file is then rewritten with the reset statuses.
		for (Map.Entry<String,CallDetailRecord> cdrEntry : ((HashMap<String,CallDetailRecord>)CDRMap.clone()).entrySet()) {
			String tempCallSetupAttemptID = cdrEntry.getKey();
			CallDetailRecord cdr = cdrEntry.getValue();
			cdr.resetCallStatus();
			CDRMap.put(tempCallSetupAttemptID, cdr);
		}
		writeToLocalFile();
	}
}
