/*
 * Subclass of InAppMessageFull that adds no fields or behaviour.
 */
package net.synovo.um.android.ui.widget;

import com.braze.models.inappmessage.InAppMessageFull;

public class CustomInAppMessage extends InAppMessageFull {
	
}
