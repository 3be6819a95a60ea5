/*
 * Holds one auto-recharge threshold option, keeping its display text and raw value as read from a
 * JSON object.
 */
package net.synovo.um.android.api.com.data;

import net.synovo.um.android.api.com.util.Logger;

import org.json.JSONObject;

public class DisplayThreshold extends MobileData {
 public String threshold;
 public String rawThreshold;

 public DisplayThreshold() {
  super();
  threshold = "";
  rawThreshold = "";
 }

 /**
  * The JSON is read directly and not passed to MobileData. A missing "threshold" key makes
  * getString throw, which leaves both fields null. A missing "rawThreshold" key leaves only that
  * field null.
  */
 public DisplayThreshold(JSONObject theJSON) {
  super();
  try {
    threshold = theJSON.getString("threshold");
    rawThreshold = theJSON.getString("rawThreshold");
  }
  catch(Exception ex) {
   Logger.log("DisplayThreshold:Error saving Thresholds:" + ex.toString(), 1);
  }
 }
  
 public String toString() {
  String toString;
  
   toString = "DisplayThreshold\n";
   toString += "   Threshold:"+threshold+"\n";
   toString += "   RawThreshold:"+rawThreshold+"\n";

  return toString;
 }
}
