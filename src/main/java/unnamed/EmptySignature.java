/*
 * Digest participant that writes no bytes, so updating with it leaves a MessageDigest unchanged;
 * one shared instance is exposed.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

public final class EmptySignature implements DigestUpdatable {

    public static final EmptySignature INSTANCE = new EmptySignature();

    public EmptySignature() {}

    @Override
    public void updateDigest(@NonNull MessageDigest messageDigest) {}

    @Override
    public String toString() {
        return "EmptySignature";
    }
}
