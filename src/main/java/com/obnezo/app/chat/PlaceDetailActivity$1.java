/*
 * Declares an empty package-private class that has no members.
 */
package com.obnezo.app.chat;

class PlaceDetailActivity$1 {
}
