/*
 * Mutable request holder: key and type are set at construction; data, value, extra and headers are
 * assigned afterwards.
 */
package unnamed;

import java.util.Hashtable;

public class RequestParams {

	public String key;
	public int type;
	public String data;
	public String value;
	public Hashtable headers = new Hashtable();
	public String extra;

	public RequestParams(String key, int type) {
		this.key = key;
		this.type = type;
	}

}
