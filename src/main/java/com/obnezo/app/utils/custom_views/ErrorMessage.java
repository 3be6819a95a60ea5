/*
 * Notification content that holds one error text, passed on to SimpleMessage.
 */
package com.obnezo.app.utils.custom_views;

public class ErrorMessage
    extends SlidingNotification.SimpleMessage
{
	
	 public ErrorMessage(SlidingNotification.Builder in_builder, String in_string)
	 {
		 super(in_string);
	 }
}
