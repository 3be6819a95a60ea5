package unnamed;

import java.util.Hashtable;

public class BoundedTextItem extends RequestParams {

    /** The PEX connect request's parameters, user agent and visitor. */
    public final Hashtable params = new Hashtable();
    public String userAgent;
    public String anonymousId;
    public String visitorName;

    /**
     * Always passes 5 as the second argument to the parent.
     */
    public BoundedTextItem(String value) {
        super(value, 5);
    }
}
