/*
 * Expands a label's cached text by replacing each [[name]] reference with that label's own
 * expanded text, building the result in stringToReturn. Each reference gets a child
 * SubstitutionLabel whose parent list holds every label above it, so a reference back to an
 * ancestor becomes the "(...)" marker instead of recursing forever. When CacheLabels reports a
 * value as not yet cached, the reference stays in the text as a placeholder and the child is kept
 * in MissingLabelMap. Later missing-label and substitution events replace the placeholders, and
 * once the map is empty after the first pass the final text goes to the listener.
 */
package net.synovo.um.android.api.com.config;

import java.util.ArrayList;
import java.util.HashMap;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.MissingLabelListener;
import net.synovo.um.android.api.com.listener.SubstitutionLabelListener;
import net.synovo.um.android.api.com.util.Logger;

public class SubstitutionLabel implements MissingLabelListener, SubstitutionLabelListener {
    /**
     * Receives the finished text; for a nested label this is the parent SubstitutionLabel.
     */
    SubstitutionLabelListener theListener;
    /**
     * Public so a parent can read a child's text directly when the child resolved without waiting.
     */
    public String stringToReturn;
    boolean returnedResponse;
    /**
     * Set at the end of the parsing loop; MissingLabelEvent, MissingLabelErrorEvent and
     * SubstitutionLabelEvent wait for it before sending the merged text.
     */
    boolean finishedProcessing;
    /**
     * Marker inserted where a label refers to itself or to an ancestor.
     */
    public static String CallParentLabel = "(...)";
    /**
     * Marker inserted where a referenced label has no usable value.
     */
    public static String MissingLabel = "(..)";

    public static String labelOpenBracket = "[[";
    public static String labelCloseBracket = "]]";
    /**
     * Return codes of hasSubstitutionLabels.
     */
    public static int NonSubstitutionLabel = 0;
    public static int WaitingForMissingLabel = 1;

    String originalLabel;
    /**
     * Chain of labels from the outermost down to and including originalLabel, used to detect
     * cycles.
     */
    ArrayList<String> theParentLabels;
    /**
     * References still waiting for a value, keyed by the referenced label name; the final text is
     * sent only when this map is empty.
     */
    HashMap<String, SubstitutionLabel> MissingLabelMap;


    /**
     * Copies the parent list instead of sharing it, so labels added for this branch never leak
     * into sibling branches; the own label is appended last.
     */
    public SubstitutionLabel(ArrayList<String> theParentLabelsz, String theOriginalLabel, SubstitutionLabelListener theListenerz)
    {
        originalLabel = theOriginalLabel;
        theListener = theListenerz;
        MissingLabelMap = new HashMap<String, SubstitutionLabel>();
        theParentLabels = new ArrayList<String>();
        returnedResponse = false;

        if(theParentLabelsz != null && theParentLabelsz.size() > 0)
        {
            for (int i = 0; i < theParentLabelsz.size(); i += 1)
            {
                theParentLabels.add(theParentLabelsz.get(i));
            }
        }
        theParentLabels.add(theOriginalLabel);
        finishedProcessing = false;
        stringToReturn = "";
    }
    public String getTheValue()
    {
        String returnString = "";

        return returnString;
    }

    /**
     * Looks up theLabel's value and appends its expansion to stringToReturn, returning
     * WaitingForMissingLabel if the value itself or any reference in it is still awaited. Example:
     * the value "Hi [[name]]!" appends "Hi ", resolves "name" through a child, then appends "!".
     * With useCache false the value is empty, so nothing is appended and NonSubstitutionLabel is
     * returned.
     */
    public int hasSubstitutionLabels(String theLabel, boolean useCache)
    {
        int rtn = NonSubstitutionLabel;
        int openIndex = -1;
        int closeIndex = 0;
        int position = 0;
        String theRemainingString = "";
        String theValue = "";

        if(useCache)
        {
            // This object is passed as the listener; a null result is treated as empty text.
            theValue = CacheLabels.getInstance(MobileApi.getContext()).getLabelValue(this, theLabel);
            if (theValue == null)
            {
                theValue = "";
            }

            // This early return leaves finishedProcessing false and stringToReturn untouched.
            if (theValue != null && theValue.equalsIgnoreCase("getmissing"))
            {
                //the value is not cached yet, wait for the missing label event
                return WaitingForMissingLabel;
            }
        }
        else
        {
            theValue = "";
        }

        //indexes found inside the loop are relative to the current position
        while(position < theValue.length())
        {
            openIndex = this.indexOfString(theValue.substring(position), 0, labelOpenBracket, false);
            //there is no more opening brackets
            if(openIndex == -1)
            {
                stringToReturn += theValue.substring(position);
                break;
            }
            else
            {
                if(openIndex > 0)
                {
                    stringToReturn += theValue.substring(position).substring(0, openIndex);
                }

                // closeIndex is searched from openIndex in the same substring, so for "Hi
                // [[name]]!" openIndex is 3, closeIndex is 9 and the name is taken from 5 to 9.
                closeIndex = this.indexOfString(theValue.substring(position), openIndex, labelCloseBracket, false);
                if(closeIndex == -1)
                {
                    stringToReturn += theValue.substring(position).substring(openIndex);
                    break;
                }
                else
                {
                    theRemainingString = theValue.substring(position).substring(openIndex + labelOpenBracket.length(), closeIndex);

                    //check if parental
                    if(this.theParentLabels.contains(theRemainingString))
                    {
                        //insert the call parent label substitution string
                        stringToReturn += CallParentLabel;
                    }
                    else
                    {
                        //send the string to substitution labels and see if it has any parental or cached data call.
                        SubstitutionLabel newSubstitutionLabel = new SubstitutionLabel(theParentLabels, theRemainingString, this);
                        // The child appends its value's expansion to its own stringToReturn; the
                        // parent copies that text only when nothing is awaited.
                        int result = newSubstitutionLabel.hasSubstitutionLabels(theRemainingString, true);
                        if(result == WaitingForMissingLabel)
                        {
                            doLog("SubstitutionLabel:hasSubstitutionLabels:originalLabel:" + originalLabel + " :waiting for label:" + theRemainingString, 4);
                            // The map keeps the child until its events arrive. The child reports
                            // back through SubstitutionLabelEvent with its label name, which
                            // matches the placeholder written below.
                            MissingLabelMap.put(theRemainingString, newSubstitutionLabel);
                            //put in a placeholder label to be replaced when the missing label arrives
                            stringToReturn += labelOpenBracket + theRemainingString + labelCloseBracket;
                        }
                        else
                        {
                            stringToReturn += newSubstitutionLabel.stringToReturn;
                        }
                    }
                }
            }
            // Advances past "]]" using the relative closeIndex. In the example, 0 + 9 + 2 = 11
            // leaves "!" for the next pass, which has no "[[" and ends the loop.
            position = position + closeIndex + labelCloseBracket.length();
        }

        finishedProcessing = true;

        if(MissingLabelMap.size() == 0)
        {
            rtn = NonSubstitutionLabel;
        }
        else
        {
            rtn = WaitingForMissingLabel;
        }

        return rtn;
    }

    /**
     * Returns the absolute index of theMatch at or after startIndex, or -1. With notNested true, a
     * match directly followed by another match one character later is skipped and the search
     * resumes two characters on, so for "]]]x]]" it returns 4 rather than 0. Every call in this
     * class passes false.
     */
    public int indexOfString(String theString, int startIndex, String theMatch, boolean notNested)
    {
        int rtnValue = -1;
        if(theString != null)
        {
            while(startIndex < theString.length())
            {
                rtnValue = theString.substring(startIndex).indexOf(theMatch);
                if (rtnValue == -1)
                {
                    //nothing found // just stop
                    break;
                }
                else if (!notNested)
                {
                    rtnValue = rtnValue + startIndex;
                    break;
                }
                else
                {
                    //skip a match that is directly followed by another overlapping match
                    int checkIt = indexOfString(theString, startIndex + rtnValue + 1, theMatch, false);
                    if(checkIt == startIndex + rtnValue + 1)
                    {
                        startIndex = startIndex + rtnValue + 2;
                    }
                    else
                    {
                        rtnValue = rtnValue + startIndex;
                        break;
                    }
                }
            }
        }
        return rtnValue;
    }

    @Override
    public void ErrorEvent(String statusCode, ErrorData theException) {

        this.doLog("SubstitutionLabel:ErrorEvent:statusCode:" + statusCode + ": ErrorData:" + theException.toString()
                ,4);
    }

    /**
     * Handles a label value arriving from the cache. For this object's own label, a value restarts
     * expansion and a null value reports "(..)" to the listener. For a referenced label, a
     * non-empty value different from its name is expanded by a fresh child, and its placeholder is
     * replaced only if that child needs nothing more. A value equal to the name, an empty value or
     * null puts "(..)" in its place. Only the fully resolved branch removes the map entry.
     */
    @Override
    public void MissingLabelEvent(String labelName, String value)
    {
        SubstitutionLabel missingSubstitutionLabel;

        String underlyingLabel = labelOpenBracket + labelName + labelCloseBracket;

        doLog("SubstitutionLabel:MissingLabelEvent:originalLabel:" + originalLabel + ": labelName:" + labelName + ": value:" + value + ":",
                4);

        if(labelName.equalsIgnoreCase(originalLabel))
        {
            if(value != null)
            {
                hasSubstitutionLabels(originalLabel, true);
            }
            else
            {
                //if the value is missing and it is the only label then we need to send out the event
                theListener.SubstitutionLabelEvent(originalLabel, MissingLabel);
            }
        }

        if(value != null)
        {
            if(value.length() > 0)
            {
                if(!value.equalsIgnoreCase(labelName))
                {
                    missingSubstitutionLabel = new SubstitutionLabel(this.theParentLabels, labelName, this);

                    //the substitution value can lead to more substitution labels so create a new one with it.
                    int result = missingSubstitutionLabel.hasSubstitutionLabels(labelName, true);
                    if (result == NonSubstitutionLabel)
                    {
                        //resubstitute
                        stringToReturn = stringToReturn.replace(underlyingLabel, missingSubstitutionLabel.stringToReturn);
                        this.MissingLabelMap.remove(labelName);
                    }
                }
                else
                {
                    stringToReturn = stringToReturn.replace(underlyingLabel, MissingLabel);
                }
            }
            else
            {
                stringToReturn = stringToReturn.replace(underlyingLabel, MissingLabel);
            }
        }
        else
        {
            stringToReturn = stringToReturn.replace(underlyingLabel, MissingLabel);
        }

        // The merged text is sent only after the first pass has finished and no reference is still
        // awaited.
        if (finishedProcessing && this.MissingLabelMap.size() == 0)
        {
            theListener.SubstitutionLabelEvent(originalLabel, stringToReturn);
        }
    }

    @Override
    public void MissingLabelErrorEvent(String theLabel)
    {
        Logger.log("SubstitutionLabel:MissingLabelErrorEvent:originalLabel:" + originalLabel + ": labelName:" + theLabel + ":", 4);
        if (theLabel != null && theLabel.equalsIgnoreCase(originalLabel))
        {
            doLog("SubstitutionLabel:MissingLabelErrorEvent:sending SubstitutionLabelEvent for label:" + originalLabel, 4);
            theListener.SubstitutionLabelEvent(originalLabel, MissingLabel);
        }
        else
        {
            this.MissingLabelMap.remove(theLabel);
            String underlyingLabel = labelOpenBracket + theLabel + labelCloseBracket;
            stringToReturn = stringToReturn.replace(underlyingLabel, MissingLabel);
            doLog("SubstitutionLabel:OriginalLabe:" + originalLabel + "stringToReturn:" + stringToReturn, 4);

            if(this.MissingLabelMap.size() == 0 && finishedProcessing)
            {
                Logger.log("SubstitutionLabel:MissingLabelErrorEvent:returning:" + stringToReturn + " for originalLabel:" + originalLabel, 4);
                theListener.SubstitutionLabelEvent(originalLabel, stringToReturn);
            }
        }

    }
    @Override
    public void SubstitutionLabelEvent(String labelName, String value)
    {
        doLog("SubstitutionLabel:SubstitutionLabelEvent:originalLabel:" + originalLabel + ": labelName:" + labelName + ": display:" + value, 4);

        String underlyingLabel = labelOpenBracket + labelName + labelCloseBracket;
        if(value != null)
        {
            if(value.length() > 0)
            {
                stringToReturn = stringToReturn.replace(underlyingLabel, value);
            }
            else
            {
                stringToReturn = stringToReturn.replace(underlyingLabel, MissingLabel);
            }
        }
        else
        {
            stringToReturn = stringToReturn.replace(underlyingLabel, MissingLabel);
        }

        doLog("SubstitutionLabel:stringToReturn:" + originalLabel + ":" + stringToReturn, 4);
        this.MissingLabelMap.remove(labelName);

        //You only return the label when there is no need for other labels
        if(this.MissingLabelMap.size() == 0)
        {
            if(finishedProcessing)
            {
                doLog("SubstitutionLabel:sending SubstitutionLabelEvent:originalLabel:" + originalLabel + ":stringToReturn::" + stringToReturn, 4);
                theListener.SubstitutionLabelEvent(originalLabel, stringToReturn);
            }
            else
            {
                doLog("SubstitutionLabel:SubstitutionLabelEvent:labelName:" + labelName + ": finishedProcessing is false", 4);
            }
        }
        else
        {
            doLog("SubstitutionLabel:SubstitutionLabelEvent:Missing Label Count:" , 4);
        }
    }

    @Override
    public void SubstitutionLabelErrorEvent(String labelName, String requestName)
    {
        String underlyingLabel = labelOpenBracket + requestName + labelCloseBracket;
        stringToReturn = stringToReturn.replace(underlyingLabel, MissingLabel);
        this.MissingLabelMap.remove(requestName);

        if(this.MissingLabelMap.size() == 0)
        {
            this.theListener.SubstitutionLabelEvent(originalLabel, stringToReturn);
        }
    }

    void doLog(String theString, int theParm1)
    {
    }
}
