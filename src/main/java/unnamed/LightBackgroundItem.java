package unnamed;

/**
 * Marks a list item drawn on a light background: a contact row (item_contacts_contact) then shows
 * its title in the dark font instead of white.
 */
public interface LightBackgroundItem {
}
