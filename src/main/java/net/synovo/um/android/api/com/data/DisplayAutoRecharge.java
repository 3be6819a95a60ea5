/*
 * Builds a display model of auto-recharge options from a JSON object. The JSON constructor turns
 * the "thresholds" and "amounts" arrays into DisplayThreshold and DisplayAmount lists and reads
 * the display-type and default strings. GetTheString looks those strings up by name, and
 * minimumAmount picks the amount with the lowest raw integer value. An exception during parsing is
 * logged, and whatever was filled in before it stays in place.
 */
package net.synovo.um.android.api.com.data;

import java.util.ArrayList;

import net.synovo.um.android.api.com.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class DisplayAutoRecharge extends MobileData {
 public ArrayList<DisplayThreshold> Thresholds;
 public ArrayList<DisplayAmount> Amounts;
 public String displayTypeThreshold;
 public String displayTypeAmount;
 public String defaultThreshold;
 public String defaultRawThreshold;

 public DisplayAutoRecharge() {
  Thresholds = new ArrayList<DisplayThreshold>();
  Amounts = new ArrayList<DisplayAmount>();
  displayTypeThreshold = "";
  displayTypeAmount = "";
  defaultThreshold = "";
  defaultRawThreshold = "";
 }

 /**
  * Amounts is created only when an "amounts" array is present and is otherwise left null, so
  * minimumAmount and toString check it. defaultThreshold and defaultRawThreshold also stay null
  * when their keys are absent.
  */
 public DisplayAutoRecharge(JSONObject theJSON) {
  super(theJSON);
  try {
      JSONObject theObject;
      JSONArray theArray;
      int iLoop;

   DisplayThreshold theDisplayThreshold;
    DisplayAmount theDisplayAmount;

     // This is set first inside the try, so it is non-null even if a later step throws; toString
     // reads it without a null check.
     Thresholds = new ArrayList<DisplayThreshold>();
     displayTypeThreshold = getString("displayTypeThreshold", true);
     displayTypeAmount = getString("displayTypeAmount", true);

   theArray = this.getJSONArray("thresholds");
   if (theArray != null) {
    Thresholds.clear();
    for (iLoop=0; iLoop < theArray.length(); iLoop++) {
        JSONObject jsonObj = theArray.getJSONObject(iLoop);
     theDisplayThreshold = new DisplayThreshold(jsonObj);
     Thresholds.add(theDisplayThreshold);  
    }
   }
    // The key is checked on the raw JSON, so the field is assigned only when the server actually
    // sent it.
    if (theJSON.has("defaultThreshold")) {
        defaultThreshold = getString("defaultThreshold", true);
    }
    if (theJSON.has("defaultRawThreshold")) {
        defaultRawThreshold = getString("defaultRawThreshold", true);
    }

   theArray = this.getJSONArray("amounts");
   if (theArray != null) {
    Amounts = new ArrayList<DisplayAmount>();
    for (iLoop=0; iLoop < theArray.length(); iLoop++) {
     theObject = theArray.getJSONObject(iLoop);
     theDisplayAmount = new DisplayAmount(theObject);
     Amounts.add(theDisplayAmount);  
    }
   }
  }
  catch(Exception ex) {
   Logger.log("DisplayAutoRecharge:Error saving thresholds:" + ex.toString(), 1);
  }
 }

 /**
  * Matches names case-insensitively against the four string fields. Any other name is returned
  * unchanged, and null returns null. For example, "DISPLAYTYPEAMOUNT" yields displayTypeAmount,
  * while "foo" yields "foo".
  */
 public String GetTheString(String theName) {
  String theJSONString;
  
   Logger.log("DisplayAutoRecharge:GetTheString:" + theName, 4);

   theJSONString = theName;
   if (theName == null) {
    theJSONString = null;
   }
   else if (theName.equalsIgnoreCase("displayTypeAmount")) { 
    theJSONString = displayTypeAmount;
   }
   else if (theName.equalsIgnoreCase("displayTypeThreshold")) { 
    theJSONString = displayTypeThreshold;
   }
   else if (theName.equalsIgnoreCase("defaultThreshold")) {  
    theJSONString = defaultThreshold;
   }
    else if (theName.equalsIgnoreCase("defaultRawThreshold")) {  
        theJSONString = defaultRawThreshold;
    }
  
  return theJSONString;
 }
  
 /**
  * Compares entries by rawAmount parsed as an int but returns the display string amount. For raw
  * values "500" then "200", the second entry's amount is returned. A null or empty list gives "".
  * A non-numeric rawAmount throws NumberFormatException from parseInt, which is not caught here.
  */
 public String minimumAmount() {
  String theMinimum = "";
  int iCurrent;
  int iMinimum = 0;
    
  if (Amounts != null) {
   for (int iLoop = 0; iLoop < Amounts.size(); iLoop++) {
    DisplayAmount theAmount = Amounts.get(iLoop);
      if (theMinimum.length() <= 0) {
       theMinimum = theAmount.amount;
       iMinimum = Integer.parseInt(theAmount.rawAmount);
      }
      else {
       iCurrent = Integer.parseInt(theAmount.rawAmount);
       if (iCurrent < iMinimum) {
        theMinimum = theAmount.amount;
        iMinimum = iCurrent;
       } 
  }
   }
  }
  return theMinimum;
 }
  
 public String toString() {
  String toString;
  
   toString = "DisplayAutoRecharge\n";
   toString += "   displayTypeThreshold:"+displayTypeThreshold+"\n";
   toString += "   displayTypeAmount:"+displayTypeAmount+"\n";
   toString += "   defaultThreshold:"+defaultThreshold+"\n";
   toString += "   defaultRawThreshold:"+defaultRawThreshold+"\n";
   toString += "   Thresholds:\n";
   // No null check is needed because both constructors assign Thresholds.
   for (int iLoop = 0; iLoop < Thresholds.size(); iLoop++) {
    DisplayThreshold theThreshold = Thresholds.get(iLoop);
    toString += "      " + theThreshold.toString() + "\n";
   }
    toString += "   Amounts:\n";
    if (Amounts != null) {
     for (int iLoop = 0; iLoop < Amounts.size(); iLoop++) {
         DisplayAmount theAmount = Amounts.get(iLoop);
         toString += "      " + theAmount.toString() + "\n";
     }
    }

  return toString;
 }
}
