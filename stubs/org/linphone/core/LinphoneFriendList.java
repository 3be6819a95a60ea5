// Stand-in for the Linphone SIP SDK (old org.linphone.core API): no registry serves it.
package org.linphone.core;

import java.util.ArrayList;
import java.util.List;

/** A named list of friends. */
public final class LinphoneFriendList {
    private final List<LinphoneFriend> friends = new ArrayList<>();

    public void addFriend(LinphoneFriend friend) { friends.add(friend); }

    public LinphoneFriend[] getFriendList() { return friends.toArray(new LinphoneFriend[0]); }
}
