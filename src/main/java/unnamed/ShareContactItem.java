package unnamed;

/**
 * One share target: a contact picker row and whether it is picked for the share.
 */
public class ShareContactItem {
    public final ContactSectionItem item;
    public boolean selected;

    public ShareContactItem(ContactSectionItem item, boolean selected) {
        this.item = item;
        this.selected = selected;
    }
}
