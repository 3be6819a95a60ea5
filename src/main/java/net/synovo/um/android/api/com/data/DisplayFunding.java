/*
 * Holds funding amount options parsed from JSON: the "amounts" array becomes a list of
 * DisplayAmount objects, plus a displayType string. Parse errors are logged rather than thrown.
 */
package net.synovo.um.android.api.com.data;

import java.util.ArrayList;

import net.synovo.um.android.api.com.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class DisplayFunding extends MobileData {
 public ArrayList<DisplayAmount> Amounts;
 public String displayType;

 public DisplayFunding() {
  Amounts = new ArrayList<DisplayAmount>();
  displayType = "";
 }

 public DisplayFunding(JSONObject theJSON) {
  super(theJSON);
  try {
      JSONObject theObject;
      JSONArray theArray;
      int iLoop;

   DisplayAmount theDisplayAmount;

   theArray = this.getJSONArray("amounts");

    // Created before the array check, so Amounts is never null after the constructor, even when
    // "amounts" is missing; toString relies on this.
    Amounts = new ArrayList<DisplayAmount>();
   if (theArray != null) {
    for (iLoop=0; iLoop < theArray.length(); iLoop++) {
     theObject = theArray.getJSONObject(iLoop);
     theDisplayAmount = new DisplayAmount(theObject);
     Amounts.add(theDisplayAmount);  
    }
   }
   // Read after the amounts loop, so a failing array element leaves displayType null.
   displayType = getString("displayType", true);
  }
  catch(Exception ex) {
   Logger.log("DisplayFunding:Error saving thresholds:" + ex.toString(), 1);
  }
 }

  public String toString() {
  String toString;
  
   toString = "DisplayFunding\n";
    toString += "   Amounts:\n";
    for (int iLoop = 0; iLoop < Amounts.size(); iLoop++) {
        DisplayAmount theAmount = Amounts.get(iLoop);
        toString += "      " + theAmount.toString() + "\n";
    }

   toString += "   displayType:"+displayType+"\n";

  return toString;
 }
}
