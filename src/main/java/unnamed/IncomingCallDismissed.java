/*
 * Immutable value holding one dismissed flag, with equality, hash and string forms based only on
 * that flag.
 */
package unnamed;

public final class IncomingCallDismissed {
    public final boolean dismissed;

    public IncomingCallDismissed(boolean dismissed) {
        this.dismissed = dismissed;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof IncomingCallDismissed)) {
            return false;
        }
        return this.dismissed == ((IncomingCallDismissed) other).dismissed;
    }

    @Override
    public int hashCode() {
        // 1231 and 1237 are what Boolean.hashCode returns for true and false.
        return this.dismissed ? 1231 : 1237;
    }

    @Override
    public String toString() {
        return "IncomingCallScreenActivityDismissed(dismissed=" + this.dismissed + ')';
    }
}
