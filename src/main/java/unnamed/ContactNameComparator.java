/*
 * Compares two DisplayDetails by one chosen name per side, so a first name on one side can be
 * compared with a family or display name on the other.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Comparator;

/**
 * Each side picks its first non-empty name among first, family and display name; a contact with
 * none of them sorts before the named ones. The comparison uses case-sensitive String.compareTo.
 */
public class ContactNameComparator implements Comparator {
    @Override
    public int compare(Object object1, Object object2) {
        DisplayDetails first = (DisplayDetails) object1;
        DisplayDetails second = (DisplayDetails) object2;
        // A null argument skips every check and yields 0.
        if(null != first && null != second){
            if(!TextUtils.isEmpty(first.getFirstName())){
                if(!TextUtils.isEmpty(second.getFirstName())){
                    // Example: "bob" against "Alice" returns 33, the gap between 'b' (98) and 'A'
                    // (65), so lowercase names sort after any uppercase initial.
                    return first.getFirstName().compareTo(second.getFirstName());
                }else if(!TextUtils.isEmpty(second.getFamilyName())){
                    // Example: first name "Zoe" against a contact with only family name "Adams"
                    // compares "Zoe" with "Adams" and returns a positive value.
                    return first.getFirstName().compareTo(second.getFamilyName());
                }else if(!TextUtils.isEmpty(second.getDisplayName())){
                    return first.getFirstName().compareTo(second.getDisplayName());
                }
                return 1;
            }else if(!TextUtils.isEmpty(first.getFamilyName())){
                if(!TextUtils.isEmpty(second.getFirstName())){
                    return first.getFamilyName().compareTo(second.getFirstName());
                }else if(!TextUtils.isEmpty(second.getFamilyName())){
                    return first.getFamilyName().compareTo(second.getFamilyName());
                }else if(!TextUtils.isEmpty(second.getDisplayName())){
                    return first.getFamilyName().compareTo(second.getDisplayName());
                }
                return 1;
            }else if(!TextUtils.isEmpty(first.getDisplayName())){
                if(!TextUtils.isEmpty(second.getFirstName())){
                    return first.getDisplayName().compareTo(second.getFirstName());
                }else if(!TextUtils.isEmpty(second.getFamilyName())){
                    return first.getDisplayName().compareTo(second.getFamilyName());
                }else if(!TextUtils.isEmpty(second.getDisplayName())){
                    return first.getDisplayName().compareTo(second.getDisplayName());
                }
                return 1;
            }else if(!TextUtils.isEmpty(second.getFirstName()) || !TextUtils.isEmpty(second.getFamilyName()) || !TextUtils.isEmpty(second.getDisplayName())){
                return -1;
            }
        }
        // Reached when either side is null or neither side has any of the three names, and such
        // pairs count as equal.
        return 0;
    }

}
