/*
 * Defines an abstract key-value store. Subclasses supply connection checks, lookups, writes,
 * syncing and clearing, and all of them share a local table of string values.
 */
package unnamed;

import com.zoho.livechat.android.messaging.wms.common.exception.WMSCommunicationException;

import java.util.HashMap;
import java.util.Hashtable;

public abstract class KeyValueStore  {

    public Hashtable<String, String> values = new Hashtable<>();

    public abstract boolean isConnected();

    public abstract boolean  contains( String key) throws WMSCommunicationException;

    public abstract void put(String key, String serializedValue);

    /**
     * Routes every entry through the subclass's put, one key at a time.
     */
    public void putAll(HashMap<String, String> data) {
        for(String key: data.keySet()){
            put(key, data.get(key));
        }
    }

    /**
     * Writes entries straight into the local Hashtable without calling put. A null key or value
     * throws NullPointerException, and entries copied before it remain.
     */
    public void cacheAll(HashMap<String, String> data) {
        for(String key: data.keySet()){
            String value=data.get(key);
            values.put(key,value);
        }

    }

    public abstract void clear();

    public abstract void sync() throws WMSCommunicationException;

    public abstract void flush() ;

    public abstract void reset();

    public abstract void setListener(StoreListener listener);
}
