package unnamed;

/** Holds the display name copied from a contact's display details. */
public final class DisplayNameHolder {
    public String displayName;
}
