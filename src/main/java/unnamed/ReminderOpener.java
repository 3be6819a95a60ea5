package unnamed;

/** A card whose reminder opens from the card (ReminderItemBinding's icon click). */
public interface ReminderOpener {
    void openReminder();
}
