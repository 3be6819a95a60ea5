/*
 * Holds a message body and a rectangle; validateCoordinates accepts (0,0,10,5) but rejects any
 * case where x2 is not greater than x1.
 */
package com.obnezo.poppers.sdk.data;

public class PoppersMessagePlaceholderContent {

  public int x1;
  public int y1;
  public int x2;
  public int y2;


  public String body;

  public boolean validateCoordinates() {
    return !(x1 < 0 || x2 - x1 <= 0 || y1 < 0 || y2 - y1 <= 0);
  }

}
