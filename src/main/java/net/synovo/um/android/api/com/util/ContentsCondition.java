/*
 * Matches a content string against a template in which each '*' stands for any single character,
 * with the match anchored at the start, at the end, or at any position. The constructor records
 * where the wildcards sit and how many separate runs they form. status() picks the test from the
 * relational operation ('e', 'n' or 'r') and the location. Wildcard templates go through
 * wildcardStatus(), which also collects the characters under each wildcard run so
 * checkWildcardRange() can test them against numeric ranges given earlier by setWildcardRange().
 * initialStatus() is a separate prefix test for partly entered contents, and it handles only the
 * start-anchored location.
 */
package net.synovo.um.android.api.com.util;

import java.util.StringTokenizer;

/**
 * This condition is used when we need to filter contents of the properties of elements
 */

public class ContentsCondition extends Condition {
    /** this character indicate that we can use it in the "template" field as wild card values. */
    static public final char WILDCARD = '*';
    /**
     * The three location codes are distinct char values, and every switch on Location compares
     * against them; any other value makes each matching method return false.
     */
    static public final char ANYWHERE = 65;
    static public final char STARTS_WITH = 83;
    static public final char ENDS_WITH = 69;
    /**
     * Set once in the constructor and never changed, so it chooses the branch of every later
     * status call.
     */
    private char Location; // starts_with,_ends_with,_anywhere
    /**
     * Separates the lower and upper bound inside one wildcard range entry, as in "10-20".
     */
    public static final char DASH = '-';
    /**
     * The same character is passed as the literal "#" token separator in setWildcardRange.
     */
    public static final char DIGIT_SIGN = '#';
    /**
     * Index of every '*' in the template, in ascending order; it stays null when the template has
     * no wildcard.
     */
    private int[] wildcardLocations = null;
    /**
     * Total number of '*' characters; checkWildcardLocation scans exactly this many entries of
     * wildcardLocations.
     */
    private int wildcardCount = 0;
    /**
     * Number of wildcard runs, where adjacent '*' characters form one run; it sizes the array of
     * captured values in wildcardStatus.
     */
    private int wildcardDifLocations = 0;
    /**
     * Stays null until setWildcardRange is called, and while it is null no captured wildcard value
     * is range-checked.
     */
    private String[] wildcardRange = null;
    public static final String WILDCARD_RANGE = "WR";
    
    /**
     * Create a ContentsCondition element with the given relational operation, template and location.
     * 
     * @param relationOperation the relational operation.
     * @param template the given template of the element.
     * @param location where the template has to occur in the contents.
     * 
     * @exception NullPointerException if the template is null.
     */
    public ContentsCondition(char relationOperation, String template, char location) {
    	
        // RelationalOperation and Template are read by the matching methods but not declared here,
        // so they come from Condition.
        super(relationOperation, template);
        Location = location;

        // Count the wildcards in the template
        int ichar = 0;

        // First pass only counts; when indexOf finds nothing it returns -1, which ends the loop,
        // and ichar++ moves past each hit so the same '*' is not counted twice.
        while (ichar >= 0 && ichar < template.length()) {
            ichar = template.indexOf(WILDCARD, ichar);

            if (ichar >= 0) {
                wildcardCount++;
                ichar++;
            }
        }

        // Second pass fills the positions array and counts the runs, so wildcardCount is reset
        // first and ends at the same total as before.
        if (wildcardCount > 0) {
            wildcardLocations = new int[wildcardCount];
            wildcardCount = 0;

            // -2 means no wildcard seen yet; it can never equal i - 1 for any index i, so the
            // first wildcard always opens a new run.
            int iPreviousWC = -2;

            for (int i = 0; i < template.length();
                     i++) {
                if (template.charAt(i) == WILDCARD) {
                    // Note: Consecutive wildcards are counted as one location
                    wildcardLocations[wildcardCount] = i;
                    wildcardCount++;

                    // A new run starts whenever the previous wildcard is not directly before this
                    // one; for "12**5*" the positions are 2, 3 and 5, wildcardCount is 3 and
                    // wildcardDifLocations is 2.
                    if (iPreviousWC + 1 != i || iPreviousWC == -2) {
                        wildcardDifLocations++;
                    }

                    iPreviousWC = i;
                }
            }
        }
    }

    /**
     * Wildcard matcher used by status; for 'e' it returns true on a match, and for any other
     * operation it returns the opposite, so the negated test needs no separate method.
     */
    private boolean wildcardStatus(String contents) {
        // One slot per wildcard run; each slot ends up holding the content characters that the
        // run's wildcards lined up with.
        String[] wildcardRangeValues = new String[wildcardDifLocations];
        int iWildcardValues = 0;

        String wildcardValue = "";
        int iPreviousWC = -2;

        if (RelationalOperation == 'e') {
            // A template longer than the contents can't match, and this early return also keeps
            // the charAt calls below inside the contents.
            if (Template[0].length() > contents.length()) {
                return false;
            }

            switch (Location) {
            case STARTS_WITH:

                iPreviousWC = -2;
                wildcardValue = "";
                iWildcardValues = 0;

                // Template index ii lines up with contents index ii, so fixed characters must be
                // equal and wildcard positions copy the content character.
                for (int ii = 0; ii < Template[0].length(); ii++) {
                    if (!checkWildcardLocation(ii)) {
                        if (Template[0].charAt(ii) != contents.charAt(ii)) {
                            return false;
                        }
                    } else {
                        // Adjacent wildcards extend the current value and a gap starts the next
                        // slot; template "12**5*" on "12345678" stores "34" in slot 0 and "6" in
                        // slot 1.
                        if (ii == iPreviousWC + 1 || iPreviousWC == -2) {
                            wildcardValue = wildcardValue + contents.charAt(ii);
                            iPreviousWC = ii;
                        } else {
                            wildcardValue = "" + contents.charAt(ii);
                            iWildcardValues++;
                            iPreviousWC = ii;
                        }

                        wildcardRangeValues[iWildcardValues] = wildcardValue;
                    }
                }

                // The range test is applied only after the whole template has matched.
                if (wildcardRange != null) {
                    return checkWildcardRange(wildcardRangeValues);
                }

                return true;
            case ENDS_WITH:

                iPreviousWC = -2;
                wildcardValue = "";
                iWildcardValues = 0;

                // The right ends of template and contents are aligned, and iPos walks left through
                // the contents in step with ii.
                int iPos = contents.length() - 1;
                int iTemp = Template[0].length() - 1;

                for (int ii = iTemp; ii >= 0; ii--) {
                    if (!checkWildcardLocation(ii)) {
                        if (Template[0].charAt(ii) != contents.charAt(iPos)) {
                            return false;
                        }
                    } else {
                        // Characters are prepended, so each value reads left to right, but the
                        // runs are stored rightmost first; template "1*3*" on "xx1839" stores "9"
                        // in slot 0 and "8" in slot 1.
                        if (iPos == iPreviousWC - 1 || iPreviousWC == -2) {
                            wildcardValue = contents.charAt(iPos) + wildcardValue;
                            iPreviousWC = iPos;
                        } else {
                            wildcardValue = "" + contents.charAt(iPos);
                            iWildcardValues++;
                            iPreviousWC = iPos;
                        }

                        wildcardRangeValues[iWildcardValues] = wildcardValue;
                    }

                    iPos--;
                }

                if (wildcardRange != null) {
                    return checkWildcardRange(wildcardRangeValues);
                }

                return true;
            case ANYWHERE:

                // Find the first template character that is not a wildcard.
                int iStart = 0;
                String startContents = null;

                // Leading wildcards are skipped to find a fixed character that can be searched for
                // with indexOf.
                for (int ii = 0; ii < Template[0].length(); ii++) {
                    if (!checkWildcardLocation(ii)) {
                        // The search key is the first non-wildcard character.
                        startContents = Template[0].substring(ii, ii + 1);
                        iStart = ii;

                        break;
                    }
                }

                // Starting Point: search for the occurrences of startContents in the contents.
                if (startContents != null) {
                    int iNewStart = 0;

                    for (wildcardValue = ""; iNewStart != -1;) {
                        // Each pass searches from iNewStart, which a failed alignment moves one
                        // past the last tried occurrence.
                        iNewStart = contents.indexOf(startContents, iNewStart);

                        // The contents were not found
                        if (iNewStart == -1) {
                            return false;
                        }

                        // An occurrence closer to the start than iStart leaves no room for the
                        // leading wildcards, and the method returns at that point without looking
                        // at later occurrences.
                        if (iNewStart < iStart) {
                            return false;
                        }

                        // Too few characters remain after this occurrence to hold the rest of the template.
                        if (iNewStart - iStart + Template[0].length() > contents.length()) {
                            return false;
                        }

                        int iii;
                        boolean epsiilonFlag = false;

                        // Template index iii maps to contents index iii - iStart + iNewStart; the
                        // loop starts at iStart, so the leading wildcards before it capture
                        // nothing.
                        for (iii = iStart; iii < Template[0].length(); iii++) {
                            if (!checkWildcardLocation(iii)) {
                                // Search entire contents for each character
                                if (contents.charAt(iii - iStart + iNewStart) != Template[0].charAt(iii)) {
                                    // On a mismatch the next occurrence is tried; template "ab*"
                                    // on "xacabz" fails at index 1 because 'c' is not 'b', then
                                    // succeeds at index 3 with 'z' captured.
                                    epsiilonFlag = true;
                                    iNewStart++;
                                    break;
                                }
                            } else {
                                if (iii - iStart + iNewStart == iPreviousWC + 1 || iPreviousWC == -2) {
                                    wildcardValue = wildcardValue + contents.charAt(iii - iStart + iNewStart);
                                    iPreviousWC = iii - iStart + iNewStart;
                                } else {
                                    wildcardValue = "" + contents.charAt(iii - iStart + iNewStart);
                                    iPreviousWC = iii - iStart + iNewStart;
                                    iWildcardValues++;
                                }

                                wildcardRangeValues[iWildcardValues] = wildcardValue;
                            }
                        }

                        if (epsiilonFlag) {
                            continue;
                        }

                        if (wildcardRange != null) {
                            return checkWildcardRange(wildcardRangeValues);
                        }

                        return true;
                    }
                } else {
                    // A template made only of wildcards has no search key and is reported as no
                    // match.
                    return false;
                }

                return false;
            default:
                return false;
            }
        } else {
            // Negated branch: each step mirrors the 'e' branch with the result inverted, so a
            // template longer than the contents counts as "does not match".
            if (Template[0].length() > contents.length()) {
                return true;
            }

            switch (Location) {
            case STARTS_WITH:

                iPreviousWC = -2;
                wildcardValue = "";
                iWildcardValues = 0;

                for (int ii = 0; ii < Template[0].length(); ii++) {
                    if (!checkWildcardLocation(ii)) {
                        if (Template[0].charAt(ii) != contents.charAt(ii)) {
                            return true;
                        }
                    } else {
                        if (ii == iPreviousWC + 1 || iPreviousWC == -2) {
                            wildcardValue = wildcardValue + contents.charAt(ii);
                            iPreviousWC = ii;
                        } else {
                            wildcardValue = "" + contents.charAt(ii);
                            iWildcardValues++;
                            iPreviousWC = ii;
                        }

                        wildcardRangeValues[iWildcardValues] = wildcardValue;
                    }
                }

                // A negated match fails only when the template matched and the captured values
                // also lie inside the ranges.
                if (wildcardRange != null && !checkWildcardRange(wildcardRangeValues)) {
                    return true;
                } else {
                    return false;
                }
            case ENDS_WITH:

                iPreviousWC = -2;
                wildcardValue = "";
                iWildcardValues = 0;

                int iPos = contents.length() - 1;
                int iTemp = Template[0].length() - 1;

                for (int ii = iTemp; ii >= 0; ii--) {
                    if (!checkWildcardLocation(ii)) {
                        if (Template[0].charAt(ii) != contents.charAt(iPos)) {
                            return true;
                        }
                    } else {
                        if (iPos == iPreviousWC - 1 || iPreviousWC == -2) {
                            wildcardValue = contents.charAt(iPos) + wildcardValue;
                            iPreviousWC = iPos;
                        } else {
                            wildcardValue = "" + contents.charAt(iPos);
                            iWildcardValues++;
                            iPreviousWC = iPos;
                        }

                        wildcardRangeValues[iWildcardValues] = wildcardValue;
                    }

                    iPos--;
                }

                if (wildcardRange != null && !checkWildcardRange(wildcardRangeValues)) {
                    return true;
                } else {
                    return false;
                }

                // Go through each element of the contents and find at least one element that does not match the template.
            case ANYWHERE:

                // Find the first template character that is not a wildcard.
                int iStart = 0;
                String startContents = null;

                for (int ii = 0; ii < Template[0].length(); ii++) {
                    if (!checkWildcardLocation(ii)) {
                        startContents = Template[0].substring(ii, ii + 1);
                        iStart = ii;

                        break;
                    }
                }

                // Starting Point: search for the occurrences of startContents in the contents.
                if (startContents != null) {
                    int iNewStart = 0;

                    // Same search as the 'e' branch, but not finding an aligned match yields true.
                    for (wildcardValue = ""; iNewStart != -1;) {
                        iNewStart = contents.indexOf(startContents, iNewStart);

                        // The contents were not found
                        if (iNewStart == -1) {
                            return true;
                        }

                        if (iNewStart < iStart) {
                            return true;
                        }

                        if (iNewStart - iStart + Template[0].length() > contents.length()) {
                            return true;
                        }

                        int iii;
                        boolean epsiilonFlag = false;

                        for (iii = iStart; iii < Template[0].length(); iii++) {
                            if (!checkWildcardLocation(iii)) {
                                // Search entire contents for each character
                                if (contents.charAt(iii - iStart + iNewStart) != Template[0].charAt(iii)) {
                                    epsiilonFlag = true;
                                    iNewStart++;
                                    break;
                                }
                            } else {
                                if (iii - iStart + iNewStart == iPreviousWC + 1 || iPreviousWC == -2) {
                                    wildcardValue = wildcardValue + contents.charAt(iii - iStart + iNewStart);
                                    iPreviousWC = iii - iStart + iNewStart;
                                } else {
                                    wildcardValue = "" + contents.charAt(iii - iStart + iNewStart);
                                    iPreviousWC = iii - iStart + iNewStart;
                                    iWildcardValues++;
                                }

                                wildcardRangeValues[iWildcardValues] = wildcardValue;
                            }
                        }

                        if (epsiilonFlag) {
                            continue;
                        }

                        if (wildcardRange != null && !checkWildcardRange(wildcardRangeValues)) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                } else {
                    return true;
                }

                return true;
            default:
                return false;
            }
        }
    }

    /**
     * Set the range of wild card values of the condition.
     * 
     * @param range the wild card range to set.
     */
    public void setWildcardRange(String range) {
        // Each '#'-separated token becomes one range entry, and entry i is later compared with
        // wildcard run i; StringTokenizer skips empty tokens, so "0-5##3-9" gives two entries.
        StringTokenizer st = new StringTokenizer(range, "#");
        wildcardRange = new String[st.countTokens()];

        String value;
        int Index = 0;

        while (st.hasMoreTokens()) {
            value = st.nextToken();

            // The array is sized by the token count, so any token rejected here leaves a null slot
            // at the end of the array.
            if (checkValue(value)) {
                wildcardRange[Index] = value;
                Index++;
            }
        }
    }

    /**
     * Check if a content's status is valid or not.
     * 
     * @param contents the contents to test.
     * @return true if the status is valid, otherwise false.
     */
    public boolean status(String contents) {
        // Each unmatched case, including an unknown operation or location, leaves result false.
        boolean result = false;
        switch (RelationalOperation) {
        case 'e':

            // Wildcard templates bypass the plain String tests, because startsWith, endsWith and
            // indexOf would treat '*' as a literal character.
            if (wildcardCount > 0) {
                result = wildcardStatus(contents);
            } else {
                switch (Location) {
                case STARTS_WITH:

                    if (contents.startsWith(Template[0])) {
                        result = true;
                    }

                    break;
                case ENDS_WITH:

                    if (contents.endsWith(Template[0])) {
                        result = true;
                    }

                    break;
                case ANYWHERE:

                    if (contents.indexOf(Template[0]) != -1) {
                        result = true;
                    }

                    break;
                default:
                }
            }

            break;

        case 'n':

            // wildcardStatus inverts its own result for operations other than 'e', so its value is
            // used here directly.
            if (wildcardCount > 0) {
                result = wildcardStatus(contents);
            } else {
                switch (Location) {
                case STARTS_WITH:

                    if (!contents.startsWith(Template[0])) {
                        result = true;
                    }

                    break;
                case ENDS_WITH:

                    if (!contents.endsWith(Template[0])) {
                        result = true;
                    }

                    break;
                case ANYWHERE:

                    if (contents.indexOf(Template[0]) == -1) {
                        result = true;
                    }

                    break;
                default:
                }
            }

            break;

        case 'r':

            // Numeric ranges are supported only without wildcards and only for the start and end
            // locations; any parse or substring exception is swallowed and leaves result false.
            if (wildcardCount <= 0) {
                try {
                    int iStart = Integer.parseInt(Template[0]);
                    int iEnd;

                    // if only one value is given, only the lower bound is checked
                    if (Template.length != 1) {
                        iEnd = Integer.parseInt(Template[1]);
                    } else {
                        // With a single bound, exactly as many content characters as the bound has
                        // digits are parsed; bound "100" on "150ABC" at the start compares 150 and
                        // gives true.
                        switch (Location) {
                        case STARTS_WITH:

                            int contentValue = Integer.parseInt(contents.substring(0, Template[0].length()));

                            if (iStart <= contentValue) {
                                result = true;
                            }

                            break;
                        case ENDS_WITH:

                            contentValue = Integer.parseInt(contents.substring(contents.length() -
                                        Template[0].length()));

                            if (iStart <= contentValue) {
                                result = true;
                            }

                            break;
                        default:
                        }

                        // This break leaves the outer switch, so the two-bound code below is
                        // skipped.
                        break;
                    }

                    // both bounds of the range must have the same number of digits
                    if (Template[0].length() == Template[1].length()) {
                        switch (Location) {
                        case STARTS_WITH:

                            // With bounds "100" and "199", contents "150ABC" parses as 150, which
                            // lies between them, so the result is true.
                            int contentValue2 = Integer.parseInt(contents.substring(0, Template[0].length()));

                            if (iStart <= contentValue2 && contentValue2 <= iEnd) {
                                result = true;
                            }

                            break;
                        case ENDS_WITH:

                            contentValue2 = Integer.parseInt(contents.substring(contents.length() -
                                        Template[0].length()));

                            if (iStart <= contentValue2 && contentValue2 <= iEnd) {
                                result = true;
                            }

                            break;
                        default:
                        }

                        break;
                    }
                } catch (Exception e) {
                }
            }

            break;

        default:
        }

        return result;
    }

    /**
     * Quickly check a content's status.
     * 
     * @param contents the contents to check.
     * @return true if the status is valid, otherwise false.
     */
    public boolean initialStatus(String contents) {
        // Unlike status, this tests whether the contents can still grow into a match, and it
        // answers only for the start-anchored location.
        switch (Location) {
        case STARTS_WITH:

            switch (RelationalOperation) {
            case 'e':

                if (wildcardCount > 0) {
                    return wildcardInitialStatus(contents);
                }

                // The template must begin with the contents, not the other way round: template
                // "0044" accepts "00" and rejects "01".
                if (!Template[0].startsWith(contents)) {
                    return false;
                }

                break;

            case 'r':

                try {
                    // A range is checked only once the contents have exactly as many characters as
                    // the lower bound.
                    if (contents.length() != Template[0].length()) {
                        return false;
                    }

                    if (Template.length == 1) {
                        // Only a lower bound is given
                        return (Integer.parseInt(contents) >= Integer.parseInt(Template[0]));
                    }

                    return (Integer.parseInt(contents) >= Integer.parseInt(Template[0]) &&
                    Integer.parseInt(contents) <= Integer.parseInt(Template[1]));
                } catch (Exception e) {
                    return false;
                }

            default:
                // The negated operation and any other one are never accepted here.
                return false;
            }

            break;
        default:
            return false;
        }

        return true;
    }

    /**
     * Linear scan of the recorded positions; with no wildcards wildcardCount is 0, so the null
     * array is never read.
     */
    private boolean checkWildcardLocation(int iTest) {
        boolean result = false;

        for (int i = 0; i < wildcardCount; i++) {
            if (iTest == wildcardLocations[i]) {
                result = true;

                break;
            }
        }

        return result;
    }

    /**
     * Walks the captured values in slot order and stops at the first entry that settles the
     * answer; an empty value array returns false.
     */
    private boolean checkWildcardRange(String[] wcValues) {
        boolean result = false;

        for (int i = 0; i < wcValues.length; i++) {
            // This parse sits outside the try, so a captured value that is not a number throws
            // NumberFormatException to the caller.
            int valuesInteger = Integer.parseInt(wcValues[i]);

            // Does a dash exist to split the entry?
            int iDash = wildcardRange[i].indexOf(DASH);

            // An entry without a dash is treated as a pass, and no later value is checked.
            if (iDash == -1) {
                result = true;

                break;
            }

            try {
                String start = wildcardRange[i].substring(0, iDash);
                String end = wildcardRange[i].substring(iDash + 1);

                int iStart = Integer.parseInt(start);
                int iEnd = Integer.parseInt(end);

                // Check for leading zeroes in the wcValues
                if (wcValues[i].length() != start.length()) {
                    // A width mismatch is also treated as a pass and ends the check.
                    result = true;

                    break;
                }

                // A reversed range is treated as a pass and ends the check.
                if (iEnd < iStart) {
                    result = true;

                    break;
                }

                // Range "10-20#5-9" with values "15" and "7" passes both entries and returns true;
                // values "25" and "7" return false at the first entry.
                if (valuesInteger >= iStart && valuesInteger <= iEnd) {
                    result = true;

                    continue;
                } else {
                    result = false;

                    break;
                }
            } catch (Exception e) {
                // Bounds that don't parse are treated as a pass.
                result = true;

                break;
            }
        }

        return result;
    }

    /**
     * Prefix test for wildcard templates that requires the contents to be at least as long as the
     * template; wildcard positions accept any character.
     */
    private boolean wildcardInitialStatus(String contents) {
        boolean result = false;

        if (contents.length() >= Template[0].length()) {
            for (int i = 0; i < Template[0].length(); i++) {
                if (!checkWildcardLocation(i)) {
                    if (Template[0].charAt(i) != contents.charAt(i)) {
                        return result;
                    }
                }
            }

            result = true;
        }

        return result;
    }

    /**
     * Accepts every value, so by default setWildcardRange keeps every token.
     */
    public boolean checkValue(String value) {
        return true;
    }

    /**
     * The second template entry is printed only when there is more than one entry.
     */
    public String toString() {
        if (Template.length == 1) {
            return "<ContentsCondition: RelationalOperation " + RelationalOperation + " Template[0] " +
            Template[0] + " Location " + Location + ">";
        } else {
            return "<ContentsCondition: RelationalOperation " + RelationalOperation + " Template[0] " +
            Template[0] + " Template[1] " + Template[1] + " Location " + Location + ">";
        }
    }
}
