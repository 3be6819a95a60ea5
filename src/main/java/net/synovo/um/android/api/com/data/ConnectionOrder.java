/*
 * Turns three slot numbers from the server into the order in which minutes, Wi-Fi and data
 * connections appear, kept both as a list of type names and as comma-joined text. Each position
 * from 1 to 3 puts its type at list index position-1, and empty slots are skipped in the text. For
 * example, dataPosition 2, tanPosition 1 and wifiPosition 0 give ["Minutes","Data",""] and the
 * text "Minutes,Data".
 */
package net.synovo.um.android.api.com.data;

import java.util.ArrayList;

import org.json.JSONObject;

public class ConnectionOrder extends MobileData
{
    public ArrayList<String> connArr = null;
    public int dataPosition;
    public int tanPosition;
    public int wifiPosition;
    public String theString = "";
    
    /**
     * This form marks every position as -1 and leaves connArr null, so callers must check for null
     * before reading the list.
     */
    public ConnectionOrder()
    {
    	dataPosition = -1;
    	tanPosition = -1;
    	wifiPosition = -1;
    	connArr = null;
    }
    
    public ConnectionOrder(JSONObject theJSONString) 
    {
        super(theJSONString);
        // Three empty placeholders let set() put each type straight at its slot index; an entry
        // left empty means no type was given that slot.
        connArr = new ArrayList<String>();
        connArr.add("");
        connArr.add("");
        connArr.add("");
        

        dataPosition = getInt("dataPosition");
        if (dataPosition >= 0)
        {
            // dataPosition 0 is a special case: it uses a fixed text and returns before
            // tanPosition and wifiPosition are read, so those two keep the int default of 0.
            if (dataPosition == 0)
            {
                theString = "Minutes, Wi-Fi, Data";
                connArr.add(0, ConnectionTypes.CONN_MINUTES);
                connArr.add(1, ConnectionTypes.CONN_WIFI);
                connArr.add(2, ConnectionTypes.CONN_DATA);
                return;
            }
            else if (dataPosition < 4) 
            {
                connArr.set(dataPosition - 1, ConnectionTypes.CONN_DATA);
            }
        }
        
        tanPosition = getInt("tanPosition");
        // Positions outside 1 to 3 are ignored; if two types name the same slot, the one set later
        // (data, then minutes, then Wi-Fi) wins.
        if (tanPosition > 0 && tanPosition < 4)
            connArr.set(tanPosition - 1, ConnectionTypes.CONN_MINUTES);

        wifiPosition = getInt("wifiPosition");
        if (wifiPosition > 0 && wifiPosition < 4)
            connArr.set(wifiPosition - 1, ConnectionTypes.CONN_WIFI);

        for (int i = 0; i < 3; i++)
        {
            if (connArr.get(i).length() > 0)
            {
                if (theString.length() > 0)
                    theString += "," + connArr.get(i);
                else
                    theString = connArr.get(i);
            }
        }
    }
    
    /**
     * Prints only the three raw positions, not the derived list or text.
     */
    public String toString()
    {
    	String theString = "ConnectionOrder\n";
        theString += "   dataPosition:" + dataPosition + "\n";
        theString += "   tanPosition:" + tanPosition + "\n";
        theString += "   wifiPosition:" + wifiPosition + "\n";
    	
    	return theString;
    }
}
