/*
 * Holds an address layout parsed from a semicolon-separated string with five positions: city,
 * state, zip, zip regex and zip default. The string comes either from the caller or from the
 * cached "ADDRFORMAT" label, and a null source leaves every field null. parseFormat keeps the
 * delimiters as tokens, so an empty position between two semicolons becomes a single space. It
 * then trims each position into its field.
 */
package net.synovo.um.android.api.com.data;

import java.util.StringTokenizer;

import net.synovo.um.android.api.com.cacheContent.CacheLabels;

public class AddressFormat {
    public static final String SEMICOLON = ";";
    public static final String NONE = "N";
    public static final String FIELD = "F";
    public static final String BLANK = " ";
    public static final String LIST = "L";
    public static final String OPTIONAL = "O";

    public String city;
    public String state;
    public String zip;
    public String zipRegex;
    public String zipDefault;


    // Constructors
    public AddressFormat(String data)
    {
        if(data!=null)
        {
          parseFormat(data);
        }
    }

    public AddressFormat()
    {
        String formatData = CacheLabels.getInstance().getLabelValue("ADDRFORMAT");

        if(formatData!=null)
        {
         parseFormat(formatData);
        }
    }


    void parseFormat(String data)
    {
        try {
            // Exactly five positions fit. A sixth value overflows the array, and that exception is
            // swallowed before any field is assigned, so all five fields stay null.
            String[] nameValues = new String[5];

            
            int i=0;
                if (data.length() > 0) {
                    // With delimiters returned as tokens, an even j expects a value. A semicolon
                    // found there marks an empty position, stored as " ", and the extra j++ keeps
                    // the count in step. Example: "A;B;;R;D" gives A, B, " ", R, D.
                    StringTokenizer stringTokenizer = new StringTokenizer(data, SEMICOLON, true);


                    // Split contents based on a semicolon delimiter
                    int j = 0;
                    while (stringTokenizer.hasMoreTokens()) {
                        String token = stringTokenizer.nextToken();
                        if ((j % 2) == 0) {
                            if (token.compareTo(SEMICOLON) != 0) {
                                nameValues[i] = token;
                            } else {
                                nameValues[i] = " ";
                                j++;
                            }
                            i++;
                        }
                        j++;
                    }
                }
                int len = nameValues.length;


                // Fewer than five positions leave trailing nulls, and trim on the first null
                // throws into the empty catch. From that position on the fields stay null: "A;B"
                // sets only city and state.
                for (i = 0; i < len; i++) {

                    switch (i) {
                        case 0:
                            this.city = nameValues[i].trim();
                            break;

                        case 1:
                            this.state =   nameValues[i].trim();
                            break;

                        case 2:
                            this.zip = nameValues[i].trim();
                            break;

                        case 3:
                            this.zipRegex = nameValues[i].trim();
                            break;

                        case 4:
                            this.zipDefault =  nameValues[i].trim();
                            break;
                    }
                }
            }
        catch(Exception ex2)
        {

        }

    }

    /**
     * zip is not part of this text.
     */
    public String toString()
    {
        String value = "AddressFormat:\n";
        value = value + "City:" + this.city + "\n";
        value = value + "State:" + this.state + "\n";
        value = value + "ZipRegex:" + this.zipRegex + "\n";
        value = value + "ZipDefault:" + this.zipDefault + "\n";

        return value;
    }

}
