package com.obnezo.sdk.data;

import android.text.TextUtils;

import java.util.Random;

import unnamed.CommonUtils3;

public final class ContentType {
    private String contentType;
    private String[][] contentParts;

    public ContentType(String contentType) {
        this.contentType = contentType;

        if (contentType != null) {
            // reads the shared Random of the utilities; the value itself is not used
            Random random = CommonUtils3.random;
            // Splits on ";" and then on "=", so "text/html;charset=utf-8" gives
            // [["text/html"],["charset","utf-8"]]. An empty string throws IllegalArgumentException
            // here. A null string skips parsing, and every getter then returns null.
            this.contentParts = parsarkodera(contentType, ";", "=");
        }
    }

    public String getContentValue() {
        return this.contentType;
    }

    /**
     * This is the first ";" segment before any "=", e.g. "text/html" in the example above.
     */
    public String getMimeType() {
        if (this.contentParts == null)
            return null;

        if (this.contentParts.length > 0) {
            if (this.contentParts[0].length > 0)
                return this.contentParts[0][0];
        }

        return null;
    }

    /**
     * Keys match the raw segment exactly, so "a; b=1" stores the key " b" and a lookup of "b"
     * finds nothing. For "b=1=2" the value returned is "1".
     */
    public String getStringValue(String key) {
        if (TextUtils.isEmpty(key))
            return null;

        if (this.contentParts == null)
            return null;

        for (int i = 0; i < this.contentParts.length; i++) {
            if ((this.contentParts[i].length > 1) && (key.equals(this.contentParts[i][0])))
                return this.contentParts[i][1];
        }

        return null;
    }

    @Override
    public String toString() {
        return this.contentType;
    }

    /**
     * Method to devide a string "source" with delimiter "delim1" at
     * top level and delimiter "delim2" at second level.
     * Useful for parsing things like "paramname1=paramvalue1;paramname2=paramvalue2"
     *
     * @param source is string to split
     * @param delim1 first level delimiter
     * @param delim2 second level delimiter
     * @return two dimension array of strings
     */
    private String[][] parsarkodera(String source, String delim1, String delim2) {
        if (TextUtils.isEmpty(source) || TextUtils.isEmpty(delim1) || TextUtils.isEmpty(delim2))
            throw new IllegalArgumentException("Source, delim1 an d delim2 may not be null or empty");

        String[] parts = source.split(delim1);
        String[][] retval = new String[parts.length][];

        for (int i = 0; i < parts.length; i++) {
            String[] subparts = parts[i].split(delim2);
            retval[i] = subparts;
        }

        return retval;
    }
}
