// Stand-in for the Linphone SIP SDK (old org.linphone.core API): no registry serves it.
package org.linphone.core;

/** Handed to LinphoneCoreListener callbacks only; this stand-in carries no chat or event traffic. */
public interface LinphoneChatRoom {
}
