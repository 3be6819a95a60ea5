/*
 * Merges up to three sources for one person or chat into display values: a primary account contact
 * plus extra contacts, a device address book entry, and a conversation. Most getters compute a
 * value once and keep it in a field with a matching flag or null marker. setContact, addContact
 * and setAddressBookContact rebuild the phone number set and call clearCache, so the next read
 * recomputes from the new sources. The phone number set and its normalized index are read and
 * written under this object's lock. The three identifiers are used in the same order everywhere:
 * address book lookup key, then user id, then conversation id.
 */
package unnamed;

import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArraySet;

import com.obnezo.sdk.data.AddressBookContact;
import com.obnezo.sdk.data.AddressBookField;
import com.obnezo.sdk.data.Capability;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.Conversation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class DisplayDetails {

    /**
     * The primary contact is the first non-UNKNOWN contact given to setContact or addContact. When
     * it arrives through addContact it is also stored in contacts. When it arrives through
     * setContact it is not.
     */
    public Contact contact;

    /**
     * Maps a phone number to the label getPhoneLabel found for it. A key mapped to null records a
     * search with no result, which is why lookups test containsKey rather than get.
     */
    @NonNull
    public final HashMap<String, String> phoneLabels = new HashMap<>();
    /** Labels of the e-mail addresses, cached like phoneLabels (a null label is cached too). */
    public final HashMap<String, String> emailLabels = new HashMap<>();

    /**
     * Holds the extra contacts, and possibly the primary one too. For that reason the loops below
     * skip entries whose userId equals the primary contact's userId.
     */
    @NonNull
    public final ArraySet<Contact> contacts = new ArraySet<>();

    public Conversation conversation;

    public AddressBookContact addressBookContact;

    /**
     * Rebuilt by rebuildPhoneNumbers from the primary mobile number, the address book numbers and
     * each extra contact's mobile number. As an ArraySet it collapses exact duplicates.
     */
    @NonNull
    public final ArraySet<String> phoneNumbers = new ArraySet<>();

    /**
     * The key is the normalized phone number and the values are the original phone numbers.
     * It is guarded by this object's lock.
     */
    @NonNull
    public final Map<String, Set<String>> normalizedNumbers = new HashMap<>();

    // The following fields are used for caching

    public boolean firstNameCached = false;

    public boolean familyNameCached = false;

    public boolean initialsCached = false;

    /**
     * Flag for avatarInitials, kept apart from initialsCached, which covers initials.
     */
    public boolean initialsResolved = false;

    public boolean displayNameCached = false;

    public boolean titleCached = false;

    public String phoneNumber;

    public boolean phoneNumberCached = false;

    public String firstName;

    public String familyName;

    public String cacheId = null;

    public String uniqueId = null;

    public String displayName;

    public String title;

    public String avatarInitials;

    public String initials;

    public ArraySet<String> emails;

    /**
     * Memoized hashCode, derived from uniqueId. clearCache resets both.
     */
    public Integer hash = null;

    /**
     * Tri-state result of isContactConfirmed(true) for the extra contacts: null means not computed
     * yet.
     */
    public Boolean confirmedOtherCache = null;

    /**
     * Written only by updateChangeFlags. Until that first runs, a title change is assumed.
     */
    public boolean titleChanged = true;

    public boolean avatarChanged = true;

    public DisplayDetails() {

    }

    /**
     * Uses the address book family name when that entry has a non-empty display name. Otherwise it
     * uses the last name of a confirmed primary contact. A null result is stored as "", so this
     * returns "" rather than null once computed.
     */
    public String getFamilyName() {
        if (familyNameCached) {
            return familyName;
        }
        String ret = null;
        if (!TextUtils.isEmpty(getAddressBookDisplayName())) {
            ret = addressBookContact.familyName;
        } else if (contact != null && isConfirmedContact()) {
            ret = contact.lastName;
        }
        if (ret == null) {
            ret = "";
        }
        familyName = ret;
        familyNameCached = true;
        return ret;
    }

    /**
     * Returns the lookup key from the device address book or an empty String
     */
    @NonNull
    public String getLookupKey() {
        return (addressBookContact != null && addressBookContact.lookupKey != null) ? addressBookContact.lookupKey : "";
    }

    /**
     * Return a copy of the phone numbers belonging to this user. This is never {@code null}.
     */
    public synchronized Set<String> getPhoneNumbers() {
        return new ArraySet<>(phoneNumbers);
    }

    /**
     * The cache is read and filled only when the number is non-empty and an address book entry
     * exists. Otherwise the result is null and nothing is stored. Matching compares value2 for
     * exact equality.
     */
    @Nullable
    public String getPhoneLabel(@Nullable String phoneNumber) {
        String label = null;
        if (!TextUtils.isEmpty(phoneNumber) && addressBookContact != null) {
            if (phoneLabels.containsKey(phoneNumber)) {
                return phoneLabels.get(phoneNumber);
            }
            for (AddressBookField field : addressBookContact.getFields(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, new ArrayList<>())) {
                if (field.value2 != null && field.value2.equals(phoneNumber)) {
                    label = field.label;
                    break;
                }
            }
            // The key cannot already be present here, because of the early return above. So this
            // stores an empty or missing label as null and any other label as found.
            if (TextUtils.isEmpty(label) && !phoneLabels.containsKey(phoneNumber)) {
                phoneLabels.put(phoneNumber, null);
            } else {
                phoneLabels.put(phoneNumber, label);
            }
        }
        return label;
    }

    public String getMobileNumber() {
        if (contact != null) {
            return contact.mobileNumber;
        } else {
            return null;
        }
    }

    @Nullable
    public String getPhoneNumber() {
        return resolvePhoneNumber(null);
    }

    /**
     * Candidates are tried in order: the primary contact's mobile number, the other party's number
     * from the conversation (only when a suggestion is given), then the first stored phone number.
     * A candidate is kept only if it starts with "+", and it is then normalized. For example, a
     * lone stored number "0123" yields null. The result is cached, so a later call returns the
     * cached value and ignores its argument.
     */
    @Nullable
    public String resolvePhoneNumber(String suggested) {
        if (phoneNumberCached) {
            return phoneNumber;
        }
        String localPhoneNumber = null;
        if (contact != null && contact.containsMobileNumber()) {
            localPhoneNumber = contact.mobileNumber;
        } else if (!TextUtils.isEmpty(suggested)) {
            localPhoneNumber = getOtherNumber(suggested);
        }
        if (TextUtils.isEmpty(localPhoneNumber) && hasPhoneNumbers()) {
            // hasPhoneNumbers is checked first because getFirstPhoneNumber reads index 0 of the
            // set.
            localPhoneNumber = getFirstPhoneNumber();
        }
        if (!TextUtils.isEmpty(localPhoneNumber) && localPhoneNumber.startsWith("+")) {
            phoneNumber = PhoneFormatter.normalize(localPhoneNumber);
        } else {
            phoneNumber = null;
        }
        phoneNumberCached = true;
        return phoneNumber;
    }


    /**
     * Joins every non-empty identifier, in order, into one string. A random UUID is used only when
     * all three are empty, so that id stays stable only until clearCache runs. hashCode is derived
     * from this value.
     */
    @NonNull
    public String getUniqueId() {
        // Not thread safe
        if (uniqueId != null) {
            return uniqueId;
        }
        String id = "";
        if (addressBookContact != null
                && !TextUtils.isEmpty(addressBookContact.lookupKey)) {
            id = StringBuilderFactory.startBuilder(id)
                    .append(addressBookContact.lookupKey).toString();
        }
        if (contact != null && !TextUtils.isEmpty(contact.userId)) {
            id = StringBuilderFactory.startBuilder(id)
                    .append(contact.userId).toString();
        }
        if (conversation != null && !TextUtils.isEmpty(conversation.id)) {
            id = StringBuilderFactory.startBuilder(id)
                    .append(conversation.id).toString();
        }
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            Logger.info("DisplayDetails Unique ID Error");
        }
        uniqueId = id;
        return id;
    }

    /**
     * Fills the email cache as a side effect when it is empty.
     */
    public boolean hasEmails() {
        return getEmailAddresses().size() > 0;
    }

    /**
     * Returns true if the receiver has multiple phone numbers. It shouldn't be taken for granted
     * that those are different phone numbers.
     */
    public boolean hasMultiplePhoneNumbers() {
        synchronized (this) {
            synchronized (this) {
                return phoneNumbers.size() > 1;
            }
        }
    }

    /**
     * Needs an exact match against a copy of the numbers. hasPhoneNumberMatch accepts a substring
     * instead.
     */
    public boolean hasPhoneNumber(String phoneNumber) {
        boolean local = false;

        if (!TextUtils.isEmpty(phoneNumber)) {
            for (String number : getPhoneNumbers()) {
                if (number.equals(phoneNumber)) {
                    local = true;
                    break;
                }
            }
        }
        return local;
    }

    public synchronized boolean hasPhoneNumbers() {
        return !phoneNumbers.isEmpty();
    }

    /**
     * The primary contact's own capability decides first. With checkContacts, any confirmed extra
     * contact whose userId differs from the primary's can make this true. With no primary contact
     * the result is false.
     */
    public boolean isGulpCapable(boolean checkContacts) {
        Capability capability = Capability.GULP;
        boolean isCapable = false;

        if (contact != null) {
            if (contact.capabilities.contains(capability)) {
                isCapable = true;
            } else if (checkContacts) {
                for (Contact address : contacts) {
                    if ((TextUtils.isEmpty(contact.userId) || !contact.userId.equals(address.userId))
                            && address.status == Contact.Status.CONFIRMED && address.capabilities.contains(capability)) {
                        isCapable = true;
                        break;
                    }
                }
            }
        }
        return isCapable;
    }

    public boolean isBlocked() {
        return contact != null && contact.isBlocked();
    }

    /** Whether the contact can be picked for a chat: it can chat (GULP) and is not blocked. */
    public boolean isSelectable() {
        return isGulpCapable(true) && !isBlocked();
    }

    public boolean isConfirmedContact() {
        return isContactConfirmed(false);
    }

    /**
     * A number passes only if some stored number contains it and it also equals the mobile number
     * of the confirmed primary contact or of a confirmed extra contact.
     */
    public boolean isConfirmedNumber(@NonNull String phoneNumber) {
        if (!hasPhoneNumberMatch(phoneNumber)) {
            return false;
        }
        if (contact == null) {
            return false;
        }
        if (contact.status == Contact.Status.CONFIRMED &&
                phoneNumber.equals(contact.mobileNumber)) {
            return true;
        } else {
            for (Contact address : contacts) {
                if (address.status == Contact.Status.CONFIRMED &&
                        phoneNumber.equals(address.mobileNumber)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * A confirmed primary contact returns true without touching the cache. Otherwise, when
     * checkContacts is set, the scan of the other contacts is memoized in confirmedOtherCache
     * until clearCache runs.
     */
    public boolean isContactConfirmed(boolean checkContacts) {
        if (contact == null) {
            return false;
        } else {
            if (contact.status == Contact.Status.CONFIRMED) {
                return true;
            } else if (checkContacts) {
                if (confirmedOtherCache != null) {
                    return confirmedOtherCache;
                }
                for (Contact address : contacts) {
                    if ((TextUtils.isEmpty(contact.userId) || !contact.userId.equals(address.userId))
                            && address.status == Contact.Status.CONFIRMED) {
                        confirmedOtherCache = true;
                        return true;
                    }
                }
                confirmedOtherCache = false;
            }
        }
        return false;
    }

    /** A system entry: a contact that the server created by itself (auto_created), not one the user has. */
    public boolean isSystem() {
        return contact != null && Contact.Status.AUTO_CREATED.equals(contact.status);
    }

    public boolean isDeleted() {
        return contact != null && Contact.Status.DELETED.equals(contact.status);
    }

    public boolean isEmpty() {
        return (contact == null && addressBookContact == null && conversation == null);
    }

    /**
     * The primary contact is checked first. If it is not a favorite with exactly this mobile
     * number, the extra contacts are scanned.
     */
    public boolean isFavoriteNumber(String number) {
        boolean favorite = false;

        if (contact != null && contact.isFavorite() && contact.containsMobileNumber() &&
                contact.mobileNumber.equals(number)) {
            favorite = true;
        } else {
            for (Contact address : contacts) {
                if (address.isFavorite() && address.containsMobileNumber() &&
                        address.mobileNumber.equals(number)) {
                    favorite = true;
                    break;
                }
            }
        }
        return favorite;
    }

    public boolean isGroup() {
        return (hasConversationId() && conversation.isGroup());
    }

    public boolean isHidden() {
        return conversation != null && conversation.isHidden();
    }

    /**
     * Both name getters return "" when no address book display name exists and the primary contact
     * is unconfirmed. So an unconfirmed, address-book-less entry counts as nameless.
     */
    public boolean isNameless() {
        return isEmpty() || (TextUtils.isEmpty(getFirstName()) && TextUtils.isEmpty(getFamilyName()));
    }

    public boolean isContactOrGroup() {
        return isConfirmedContact() || isGroup();
    }

    /**
     * Drops the cached label lookups (phone and e-mail), so the next getPhoneLabel searches the
     * sources again.
     */
    public final void clearSearch() {
        phoneLabels.clear();
        emailLabels.clear();
    }

    /**
     * Resets every lazily computed value, so each getter recomputes from the current sources. The
     * setters call this after they change a source.
     */
    public final void clearCache() {
        phoneNumberCached = titleCached = displayNameCached = initialsCached =
                firstNameCached = familyNameCached = initialsResolved =
                        phoneNumberCached = false;
        cacheId = uniqueId = null;
        hash = null;
        phoneLabels.clear();
        emails = null;
        confirmedOtherCache = null;
    }

    /**
     * With no primary contact yet, this becomes the primary without being added to contacts.
     * Otherwise it is passed to addContact as an extra contact.
     */
    public void setContact(@NonNull Contact contact) {
        if (contact.status == Contact.Status.UNKNOWN) {
            throw new IllegalArgumentException("an invalid contact object with status UNKNOWN");
        }
        if (this.contact == null) {
            this.contact = contact;
            rebuildPhoneNumbers();
        } else {
            addContact(contact);
        }
        clearCache();
    }

    /**
     * Ignores a contact already in the set, or one whose userId equals the primary's. The first
     * accepted contact also becomes the primary and is stored in contacts as well.
     */
    public void addContact(Contact contact) {
        if (contact.status == Contact.Status.UNKNOWN) {
            throw new IllegalArgumentException("an invalid contact object with status UNKNOWN");
        }
        if (contacts.contains(contact) ||
                (this.contact != null && this.contact.userId != null && this.contact.userId.equals(contact.userId))) {
            return;
        }
        if (this.contact == null && contact.status != Contact.Status.UNKNOWN) {
            this.contact = contact;
        }
        contacts.add(contact);
        rebuildPhoneNumbers();
        clearCache();
    }

    public void setAddressBookContact(AddressBookContact addressBookContact) {
        this.addressBookContact = addressBookContact;
        rebuildPhoneNumbers();
        clearCache();
    }

    /**
     * Every non-empty number goes into phoneNumbers. Only numbers starting with "+" are indexed
     * under their normalized form. The index maps a normalized key to all the original spellings
     * that produce it. Callers reach this under the same lock, which is reentrant.
     */
    public final synchronized void addPhoneNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return;
        }
        phoneNumbers.add(number);
        if (number.startsWith("+")) {
            String normalizedNumber = PhoneFormatter.normalize(number);
            if (!TextUtils.isEmpty(normalizedNumber)) {
                Set<String> originalNumbers = this.normalizedNumbers.get(normalizedNumber);
                if (originalNumbers == null) {
                    originalNumbers = new ArraySet<>();
                }
                originalNumbers.add(number);
                this.normalizedNumbers.put(normalizedNumber, originalNumbers);
            }
        }
    }

    /**
     * Returns true when an avatar URI exists, or when the avatar initials are empty or exactly
     * "+".
     */
    public boolean hasNoAvatarOrInitials() {
        boolean hasAvatar = getDisplayAvatarUri() != null;
        boolean hasValidInitials = !TextUtils.isEmpty(getAvatarInitials()) && !getAvatarInitials().equals("+");

        return hasAvatar || !hasValidInitials;
    }

    /**
     * True as soon as any non-empty query equals the lookup key, the user id or the conversation
     * id. Null or empty collections give false.
     */
    public boolean containsId(@Nullable Collection<String> queries) {
        if (queries != null && !queries.isEmpty()) {
            for (String query : queries) {
                if (!TextUtils.isEmpty(query) &&
                        ((addressBookContact != null && query.equals(addressBookContact.lookupKey)) ||
                                (contact != null && query.equals(contact.userId)) ||
                                (conversation != null && query.equals(conversation.id)))
                ) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Clears both the set and the index before re-adding, so numbers from sources that were
     * removed do not remain.
     */
    public final synchronized void rebuildPhoneNumbers() {
        phoneNumbers.clear();
        normalizedNumbers.clear();
        if (contact != null && contact.containsMobileNumber()) {
            addPhoneNumber(contact.mobileNumber);
        }
        if (addressBookContact != null) {
            List<String> numbers = addressBookContact.getNormalizedNumbers(new ArrayList<>());
            for (String number : numbers) {
                addPhoneNumber(number);
            }
        }
        for (Contact address : contacts) {
            if (address.containsMobileNumber()) {
                addPhoneNumber(address.mobileNumber);
            }
        }
    }

    /**
     * Substring test: a stored "+15551234" matches the query "555".
     */
    public boolean hasPhoneNumberMatch(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        }
        for (String address : getPhoneNumbers()) {
            if (address.contains(phoneNumber)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares the titles with equals on this conversation's title, so that title must be
     * non-null. If either avatar URI is null, the avatar counts as changed.
     */
    public final void updateChangeFlags(Conversation ref) {
        if (conversation == null || ref == null) {
            return;
        }

        titleChanged = !(conversation.getTitle().equals(ref.getTitle()));
        if (conversation.avatarUri != null && ref.avatarUri != null) {
            avatarChanged = !(conversation.avatarUri.equals(ref.avatarUri));
        } else {
            avatarChanged = true;
        }
    }

    public String getAddressBookDisplayName() {
        return addressBookContact != null ? addressBookContact.getDisplayName() : null;
    }

    /**
     * Returns the address book label for the contact's mobile number.
     */
    @Nullable
    public String getContactPhoneLabel() {
        String label = null;
        if (contact != null && !TextUtils.isEmpty(contact.mobileNumber)) {
            label = getPhoneLabel(contact.mobileNumber);
        }
        return label;
    }

    /**
     * Returns {@code value1} of the address book phone field whose {@code value2} equals the
     * supplied phone number, or null if there is no such field.
     *
     * @param phoneNumber the phone number to look up
     */
    @Nullable
    public String getLabelForNumber(@NonNull String phoneNumber) {
        // Unlike getPhoneLabel, this returns value1 rather than the label and keeps no cache.
        if (addressBookContact != null && addressBookContact.fields != null) {
            for (AddressBookField field : addressBookContact.getFields(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, new ArrayList<>())) {
                if (field.value2 != null && field.value2.equals(phoneNumber)) {
                    return field.value1;
                }
            }
        }
        return null;
    }

    /**
     * Returns the mobile numbers of the confirmed contacts that have the given capability.
     *
     * @param capability the capability to look for. If null, the mobile numbers of all confirmed
     *                   contacts are returned.
     */
    @NonNull
    public Set<String> getCapableNumbers(@Nullable Capability capability) {
        // Empty unless the primary contact is confirmed. Extra contacts count only if confirmed
        // and their userId differs from the primary's. The ArraySet collapses duplicate numbers.
        Set<String> capableNumbers = new ArraySet<>();
        if (!isConfirmedContact()) {
            return capableNumbers;
        }
        if (capability == null) {
            capableNumbers.add(contact.mobileNumber);
        } else if (contact.capabilities.contains(capability)) {
            capableNumbers.add(contact.mobileNumber);
        }
        for (Contact address : contacts) {
            if ((TextUtils.isEmpty(contact.userId) || !contact.userId.equals(address.userId))
                    && address.status == Contact.Status.CONFIRMED) {
                if (capability == null) {
                    capableNumbers.add(address.mobileNumber);
                } else if (address.capabilities.contains(capability)) {
                    capableNumbers.add(address.mobileNumber);
                }
            }
        }
        return capableNumbers;
    }

    @Override
    public int hashCode() {
        if (hash != null) {
            return hash;
        }
        hash = getUniqueId().hashCode();
        return hash;
    }

    /**
     * Uses the same filter as getCapableNumbers but returns a list, so a contact can appear twice
     * only if it appears twice in the sources.
     */
    @NonNull
    public List<Contact> getCapableContacts(@Nullable Capability capability) {
        ArrayList<Contact> capableContacts = new ArrayList<>();
        if (!isConfirmedContact()) {
            return capableContacts;
        }
        if (capability == null) {
            capableContacts.add(contact);
        } else if (contact.capabilities.contains(capability)) {
            capableContacts.add(contact);
        }

        for (Contact address : contacts) {
            if ((TextUtils.isEmpty(contact.userId) || !contact.userId.equals(address.userId))
                    && address.status == Contact.Status.CONFIRMED) {
                if (capability == null) {
                    capableContacts.add(address);
                } else if (address.capabilities.contains(capability)) {
                    capableContacts.add(address);
                }
            }
        }
        return capableContacts;
    }

    /**
     * Takes the first non-empty identifier, unlike getUniqueId, which concatenates them. It falls
     * back to a random UUID that lasts until clearCache runs.
     */
    @NonNull
    public String getCacheId() {
        if (cacheId != null) {
            return cacheId;
        }
        if (addressBookContact != null && !TextUtils.isEmpty(addressBookContact.lookupKey)) {
            cacheId = addressBookContact.lookupKey;
        }
        if (cacheId == null && contact != null && !TextUtils.isEmpty(contact.userId)) {
            cacheId = contact.userId;
        }
        if (cacheId == null && conversation != null && !TextUtils.isEmpty(conversation.id)) {
            cacheId = conversation.id;
        }
        if (cacheId == null) {
            cacheId = UUID.randomUUID().toString();
            Logger.info("DisplayDetails Cache ID Error");
        }
        return cacheId;
    }

    /**
     * Order: address book display name, then the contact's own display name, then the formatted
     * mobile number. The raw mobile number is used when formatting returns null. With no contact
     * and no address book name, the cached result is null.
     */
    @Nullable
    public String getDisplayName() {
        if (displayNameCached) {
            return displayName;
        }
        if (!TextUtils.isEmpty(getAddressBookDisplayName())) {
            displayName = getAddressBookDisplayName();
        } else if (contact != null && !TextUtils.isEmpty(contact.getDisplayName())) {
            displayName = contact.getDisplayName();
        } else if (contact == null) {
            displayName = null;
        } else if ((displayName = PhoneFormatter.format(contact.mobileNumber, null)) == null) {
            displayName = contact.mobileNumber;
        }
        displayNameCached = true;
        return displayName;
    }

    @NonNull
    public String getUserId() {
        return getUserIdForNumber(null);
    }

    /**
     * Returns "" unless the primary contact has a userId. An empty number returns that userId, as
     * does a number equal to the primary's mobile number. Otherwise it returns the userId of the
     * first extra contact with that exact mobile number and a non-empty userId. For example, a
     * number matching no contact gives "".
     */
    @NonNull
    public String getUserIdForNumber(@Nullable String phoneNumber) {
        if (contact != null && !TextUtils.isEmpty(contact.userId)) {
            if (TextUtils.isEmpty(phoneNumber)) {
                return contact.userId;
            }

            if (phoneNumber.equals(contact.mobileNumber)) {
                return contact.userId;
            }

            for (Contact address : contacts) {
                if (phoneNumber.equals(address.mobileNumber) && !TextUtils.isEmpty(address.userId)) {
                    return address.userId;
                }
            }
        }
        return "";
    }

    /**
     * Address book initials are kept as given, while contact initials are upper-cased. Any result
     * starting with "+" is dropped to null.
     */
    @Nullable
    public String getInitials() {
        if (initialsCached) {
            return initials;
        }
        if (!TextUtils.isEmpty(addressBookContact != null ? addressBookContact.getInitials() : null)) {
            initials = addressBookContact != null ? addressBookContact.getInitials() : null;
        } else if (contact != null && !TextUtils.isEmpty(contact.getInitials())) {
            initials = contact.getInitials().toUpperCase();
        } else {
            initials = null;
        }
        if (initials != null && initials.startsWith("+")) {
            initials = null;
        }
        initialsCached = true;
        return initials;
    }

    /**
     * For a confirmed primary contact, its avatar wins even when null. Otherwise the address book
     * avatar is used.
     */
    @Nullable
    public Uri getAvatarUri() {
        if (contact != null && isConfirmedContact()) {
            return contact.avatarUri;
        } else {
            return addressBookContact != null ? addressBookContact.avatarUri : null;
        }
    }

    /**
     * Returns the title for the conversation
     */
    @Nullable
    public String getTitle() {

        if (titleCached) {
            return title;
        }
        if (isGroup() && !TextUtils.isEmpty(conversation.getTitle())) {
            // we have a group
            title = conversation.getTitle();
        } else {
            // we have a direct messaging contact or a group without title
            title = getDisplayName();
        }
        titleCached = true;
        return title;
    }

    /**
     * Returns the Conversation id or an empty String
     */
    @NonNull
    public String getConversationId() {
        return ((conversation != null && conversation.id != null) ? conversation.id : "");
    }

    /**
     * Groups use the conversation's initials upper-cased, which must be non-null. Every other case
     * delegates to getInitials.
     */
    @Nullable
    public String getAvatarInitials() {
        if (initialsResolved) {
            return avatarInitials;
        }
        if (!isGroup() && hasConversationId()) {
            avatarInitials = getInitials();
        } else if (isGroup()) {
            avatarInitials = conversation.getInitials().toUpperCase();
        } else {
            avatarInitials = getInitials();
        }
        initialsResolved = true;
        return avatarInitials;
    }

    /**
     * Index 0 of an ArraySet follows its internal hash ordering, not insertion order.
     */
    public synchronized String getFirstPhoneNumber() {
        return phoneNumbers.valueAt(0);
    }

    /**
     * Returns the phone number for the user we are talking to or "" if none is available. Only
     * non-group conversations with at least two contacts will return a valid address
     */
    @NonNull
    public String getOtherNumber(String myNumber) {
        // Reads the conversation's isGroup field directly rather than calling isGroup(). It
        // returns the first participant in conversation order whose number is non-empty and
        // differs from myNumber.
        if (myNumber != null && conversation != null && !conversation.isGroup) {

            if (conversation.contacts != null && conversation.contacts.size() >= 2) {

                for (Contact contact : conversation.contacts) {
                    if (!TextUtils.isEmpty(contact.mobileNumber) && !myNumber.equals(contact.mobileNumber)) {
                        return contact.mobileNumber;
                    }
                }
            }
        }
        return "";
    }

    @Nullable
    public Uri getDisplayAvatarUri() {
        if (isGroup()) {
            return conversation.avatarUri;
        } else {
            return getAvatarUri();
        }
    }

    /**
     * The set is built once and then returned as the same instance until clearCache sets it to
     * null. getEmails receives that same set, and its result is added in as well.
     */
    @NonNull
    public Set<String> getEmailAddresses() {
        if (emails != null) {
            return emails;
        }
        emails = new ArraySet<>();
        if (addressBookContact != null) {
            emails.addAll(addressBookContact.getEmails(emails));
        }
        return emails;
    }

    /**
     * Joins the address book given name and middle name with a space when a middle name exists.
     * Otherwise it uses the confirmed primary contact's first name. A null result becomes "".
     */
    public String getFirstName() {
        if (firstNameCached) {
            return firstName;
        }
        String ret = null;
        if (!TextUtils.isEmpty(getAddressBookDisplayName())) {
            ret = addressBookContact.givenName;
            if (!TextUtils.isEmpty(addressBookContact.middleName)) {
                ret = StringJoin
                        .joinWith(ret, " ")
                        .append(addressBookContact.middleName)
                        .toString();
            }
        } else if (contact != null && isConfirmedContact()) {
            ret = contact.firstName;
        }
        if (ret == null) {
            ret = "";
        }
        firstName = ret;
        firstNameCached = true;
        return ret;
    }

    public boolean hasConversationId() {
        return conversation != null && !TextUtils.isEmpty(conversation.id);
    }

    /**
     * Returns a set with all identifiers that represent this current object. This will always return
     * a non {@code null} result.
     */
    @NonNull
    public Set<String> getIdentifiers() {
        // May be empty. The HashSet collapses identifiers that happen to be equal.
        Set<String> identifiers = new HashSet<>();
        if (addressBookContact != null && !TextUtils.isEmpty(addressBookContact.lookupKey)) {
            identifiers.add(addressBookContact.lookupKey);
        }
        if (contact != null && !TextUtils.isEmpty(contact.userId)) {
            identifiers.add(contact.userId);
        }
        if (conversation != null && !TextUtils.isEmpty(conversation.id)) {
            identifiers.add(conversation.id);
        }
        return identifiers;
    }

    /**
     * Returns the last message id or an empty String if there isn't one
     */
    @NonNull
    public String getLastMessageId() {
        return (conversation != null && conversation.id != null && conversation.lastMessage != null) ? conversation.lastMessage.id : "";
    }

}
