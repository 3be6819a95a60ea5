package net.synovo.um.android.ui.widget;

import com.appboy.d.f;

/**
 * Adds no members and behaves exactly as its superclass.
 */
public class CustomInAppMessage extends f {
	
}
