package unnamed;

/**
 * The device address book as the session's ContactController reads it: the app manager (for its
 * context) and the row reader.
 */
public final class AddressBookRepository {
    public final MessagingAppManager appManager;
    public final AddressBookReader reader;

    public AddressBookRepository(MessagingAppManager appManager, AddressBookReader reader) {
        this.appManager = appManager;
        this.reader = reader;
    }
}
