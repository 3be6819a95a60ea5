// Stand-in for OtpEditText2's OnCompleteListener (com.github.broooapps:OtpEditText2, jitpack only).
package com.broooapps.otpedittext2;

/** Told the code when an OtpEditText is full. */
public interface OnCompleteListener {
    void onComplete(String value);
}
