/*
 * Contract a host activity must meet to give WebFragment its url.
 */
package com.obnezo.app.web;

interface WebFragmentParent {
    String getWebURL();
}
