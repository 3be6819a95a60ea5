package unnamed;

import android.text.style.URLSpan;

/**
 * A tel: link in a chat message; a tap opens the number in the phone's dialer (URLSpan's view
 * intent).
 */
public class PhoneClickSpan extends URLSpan {

    public PhoneClickSpan(String url) {
        super(url);
    }
}
