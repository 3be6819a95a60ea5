/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.obnezo.app.poppers.sdk.data;

public class PoppersEvent {

}
