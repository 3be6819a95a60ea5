/*
 * Serves emoji data as static tables keyed by category numbers 0 to 5, in two parallel forms.
 * populateCategory builds one insertion-ordered LinkedHashMap of EmojiItem per category and caches
 * it in the static fields category0 to category4. The addEmojisCategory methods write decimal-key
 * to drawable-ID pairs into a SparseIntArray that the caller supplies. getCategory and
 * getEmojiItem reach the cached maps only through the getCategoryN helpers or
 * checkCategoryPopulated, which build a map on first use and reuse it after that. Public key 1 is
 * served by field category0, key 2 by category1, and so on up to key 5 and category4; the
 * addEmojisCategory suffixes use the same zero-based numbering as the fields.
 */
package com.obnezo.app.emojis;

import android.util.SparseIntArray;

import com.obnezo.app.R;

import java.util.LinkedHashMap;

/**
 * Static holder that provides access to each category of emojis
 */
public final class EmojiCategories {

    /**
     * Retrieves the emojis of a specified category. Category 0 yields a new empty map,
     * an unknown category yields <code>null</code>.
     *
     * @param categoryKey The emoji category key (0 - 5)
     * @return <code>LinkedHashMap</code> of emojis in a specified category, keyed
     * by the value, or <code>null</code> if no category
     */
    public static final LinkedHashMap<String, EmojiItem> getCategory(int categoryKey) {

        // Stays null when the switch below matches no case, because there is no default branch.
        // That null is what a caller receives for a key such as 6 or -1.
        LinkedHashMap<String, EmojiItem> category = null;

        // Each non-zero key goes through its getCategoryN helper instead of reading a field
        // directly. The first request for a key builds that map, and later requests return the
        // same cached instance. Example: getCategory(3) calls getCategory3, which on first use
        // runs populateCategory(3) and then returns category2.
        switch (categoryKey) {
            case 0:
                // Nothing is cached for key 0, so every call allocates a separate map. Whatever a
                // caller puts into it is not seen by the next getCategory(0), nor by getEmojiItem,
                // which never consults key 0.
                category = new LinkedHashMap<>();
                break;
            case 1:
                // The map returned here and by the next four cases is the static field itself, not
                // a copy. A caller that adds or removes entries changes what every later
                // getCategory and getEmojiItem call sees for that category.
                category = getCategory1();
                break;
            case 2:
                category = getCategory2();
                break;
            case 3:
                category = getCategory3();
                break;
            case 4:
                category = getCategory4();
                break;
            case 5:
                // Key 5 is the highest key served; it resolves to category4, the last of the five
                // fields.
                category = getCategory5();
                break;
        }

        // Callers must null-check this result for any key outside 0 to 5. For keys 1 to 5 the
        // result is non-null, because each case of populateCategory assigns its field before it
        // adds any item.
        return category;
    }

    /**
     * Returns the item whose value equals the given string, or null when no category holds it. It
     * searches the maps for keys 1 to 5 in that order and returns the first hit. A lookup
     * therefore has side effects: a value found only in category4, or not found at all, leaves all
     * five maps built and cached. If the same value were ever added to two categories, the
     * lower-numbered one would win. The empty key 0 map is never searched.
     */
    public static EmojiItem getEmojiItem(String value) {

        // Categories are populated lazily, one after the other, until the value is found
        checkCategoryPopulated(1);
        // containsKey and get are two separate lookups on the same key; together they either
        // return the stored item or fall through. checkCategoryPopulated(1), just above,
        // guarantees that category0 is non-null at this point.
        if (category0.containsKey(value)) {
            return category0.get(value);
        }
        // Each category is built only after every earlier one has missed. The order of these
        // checks therefore fixes both the search order and how much data a lookup loads. Example:
        // a value held in category1 builds category0 and category1 and leaves the other three
        // fields null.
        checkCategoryPopulated(2);
        if (category1.containsKey(value)) {
            return category1.get(value);
        }
        // Same step for key 3 and field category2. A value that reaches this point has already
        // missed two complete maps.
        checkCategoryPopulated(3);
        if (category2.containsKey(value)) {
            return category2.get(value);
        }
        // Key 4 maps to category3. It holds the items built from two numbers before the drawable,
        // and they are searched under whatever string their getValue produced when addEmojiItem
        // filed them, like every other item.
        checkCategoryPopulated(4);
        if (category3.containsKey(value)) {
            return category3.get(value);
        }
        checkCategoryPopulated(5);
        // The ternary turns a miss in the last category into null. Null is therefore the single
        // result for any value that none of the five maps holds.
        return category4.containsKey(value) ? category4.get(value) : null;
    }

    /**
     * Builds the map for a key from 1 to 5 only while its field is still null, so repeated calls
     * never rebuild or reset a populated map. It keeps the same key-to-field offset as
     * getCategory: key n tests field category(n-1), so key 1 tests category0 and key 5 tests
     * category4.
     */
    private static void checkCategoryPopulated(int categoryKey) {

        switch (categoryKey) {
            case 1:
                // A null field is the only marker of an unbuilt category; there is no separate
                // flag. Setting a field back to null would make the next call here rebuild that
                // category from scratch with a new map.
                if (category0 == null) {
                    populateCategory(1);
                }
                break;
            case 2:
                if (category1 == null) {
                    populateCategory(2);
                }
                break;
            case 3:
                if (category2 == null) {
                    populateCategory(3);
                }
                break;
            case 4:
                if (category3 == null) {
                    populateCategory(4);
                }
                break;
            case 5:
                if (category4 == null) {
                    populateCategory(5);
                }
                // Only keys 1 to 5 are handled. getEmojiItem passes exactly these keys, in
                // ascending order, each one just before it reads the matching field.
                break;
        }
    }

    /**
     * Files each item under its own getValue string, so getEmojiItem must be asked with that exact
     * string. LinkedHashMap.put replaces the value of an existing key but keeps that key's first
     * position. A second item with the same value would therefore overwrite the first, while the
     * category's iteration order stayed as if only the first had been added.
     */
    private static void addEmojiItem(LinkedHashMap<String, EmojiItem> list, EmojiItem item) {

        list.put(item.getValue(), item);
    }

    /**
     * Lazily built item maps, one per public key from 1 to 5, with a zero-based suffix: category0
     * backs key 1 and category4 backs key 5. Each stays null until populateCategory assigns it,
     * and the shown code never clears it afterwards. Every caller therefore shares one instance
     * per category. LinkedHashMap keeps entries in the order they were added, and that is the
     * order a caller sees when iterating the result of getCategory.
     */
    private static LinkedHashMap<String, EmojiItem> category0;
    private static LinkedHashMap<String, EmojiItem> category1;
    private static LinkedHashMap<String, EmojiItem> category2;
    private static LinkedHashMap<String, EmojiItem> category3;
    /**
     * Backs key 5. getEmojiItem populates it last, and only after the four other maps have missed.
     */
    private static LinkedHashMap<String, EmojiItem> category4;

    /**
     * Returns category0, building it first if it is still null; getCategory(1) reaches this map
     * only through here. No local variable holds the new map, so the field is read again after
     * populateCategory(1) has written it.
     */
    private static final LinkedHashMap<String, EmojiItem> getCategory1() {

        if (category0 != null) {
            return category0;
        } else {
            populateCategory(1);
            // Returning the field right after the call works because populateCategory(1) assigns
            // category0 before it adds anything, so the field is non-null by the time control
            // returns here.
            return category0;
        }
    }

    /**
     * Same build-once pattern for key 2 and field category1, which gets 116 additions when built.
     */
    private static final LinkedHashMap<String, EmojiItem> getCategory2() {

        if (category1 != null) {
            return category1;
        } else {
            populateCategory(2);
            return category1;
        }
    }

    /**
     * Same pattern for key 3 and field category2. Its build makes 230 addEmojiItem calls, the most
     * of the five categories.
     */
    private static final LinkedHashMap<String, EmojiItem> getCategory3() {

        if (category2 != null) {
            return category2;
        } else {
            populateCategory(3);
            return category2;
        }
    }

    /**
     * Key 4 and field category3. Its build adds 101 items, ten of them through the EmojiItem
     * constructor that takes two numbers before the drawable ID.
     */
    private static final LinkedHashMap<String, EmojiItem> getCategory4() {

        if (category3 != null) {
            return category3;
        } else {
            populateCategory(4);
            return category3;
        }
    }

    /**
     * Key 5 and field category4. Its build makes 209 additions, eleven of which use the two-number
     * EmojiItem constructor.
     */
    private static final LinkedHashMap<String, EmojiItem> getCategory5() {

        if (category4 != null) {
            return category4;
        } else {
            populateCategory(5);
            return category4;
        }
    }

    // Creates an emoticon map of all emoticons that maps from the DECIMAL to the resource ID
    public static final void addEmojisCategory0(SparseIntArray emoticonsMap) {

        // Each put stores a decimal int key with a drawable ID. Written in hexadecimal, the key
        // matches the suffix of the drawable name: 128516 is 0x1F604 and pairs with emoji_1f604.
        // SparseIntArray keeps its keys sorted for binary search, so the order of these puts is
        // not kept as an iteration order, and a repeated key replaces the earlier ID. The caller
        // owns the array, and these puts add to whatever it already holds.
        emoticonsMap.put(128516, R.drawable.emoji_1f604);
        emoticonsMap.put(128515, R.drawable.emoji_1f603);
        emoticonsMap.put(128512, R.drawable.emoji_1f600);
        emoticonsMap.put(128522, R.drawable.emoji_1f60a);
        // Keys need not share a width. 9786 is 0x263A and pairs with emoji_263a. Because it is
        // smaller than every five-digit key, the sorted SparseIntArray places it ahead of all of
        // them even though it is put fifth.
        emoticonsMap.put(9786, R.drawable.emoji_263a);
        emoticonsMap.put(128521, R.drawable.emoji_1f609);
        emoticonsMap.put(128525, R.drawable.emoji_1f60d);
        emoticonsMap.put(128536, R.drawable.emoji_1f618);
        emoticonsMap.put(128538, R.drawable.emoji_1f61a);
        emoticonsMap.put(128535, R.drawable.emoji_1f617);
        emoticonsMap.put(128537, R.drawable.emoji_1f619);
        emoticonsMap.put(128540, R.drawable.emoji_1f61c);
        emoticonsMap.put(128541, R.drawable.emoji_1f61d);
        emoticonsMap.put(128539, R.drawable.emoji_1f61b);
        emoticonsMap.put(128563, R.drawable.emoji_1f633);
        emoticonsMap.put(128513, R.drawable.emoji_1f601);
        emoticonsMap.put(128532, R.drawable.emoji_1f614);
        emoticonsMap.put(128524, R.drawable.emoji_1f60c);
        emoticonsMap.put(128530, R.drawable.emoji_1f612);
        emoticonsMap.put(128542, R.drawable.emoji_1f61e);
        emoticonsMap.put(128547, R.drawable.emoji_1f623);
        emoticonsMap.put(128546, R.drawable.emoji_1f622);
        emoticonsMap.put(128514, R.drawable.emoji_1f602);
        emoticonsMap.put(128557, R.drawable.emoji_1f62d);
        emoticonsMap.put(128554, R.drawable.emoji_1f62a);
        emoticonsMap.put(128549, R.drawable.emoji_1f625);
        emoticonsMap.put(128560, R.drawable.emoji_1f630);
        emoticonsMap.put(128517, R.drawable.emoji_1f605);
        emoticonsMap.put(128531, R.drawable.emoji_1f613);
        emoticonsMap.put(128553, R.drawable.emoji_1f629);
        emoticonsMap.put(128555, R.drawable.emoji_1f62b);
        emoticonsMap.put(128552, R.drawable.emoji_1f628);
        emoticonsMap.put(128561, R.drawable.emoji_1f631);
        emoticonsMap.put(128544, R.drawable.emoji_1f620);
        emoticonsMap.put(128545, R.drawable.emoji_1f621);
        emoticonsMap.put(128548, R.drawable.emoji_1f624);
        emoticonsMap.put(128534, R.drawable.emoji_1f616);
        emoticonsMap.put(128518, R.drawable.emoji_1f606);
        emoticonsMap.put(128523, R.drawable.emoji_1f60b);
        emoticonsMap.put(128567, R.drawable.emoji_1f637);
        emoticonsMap.put(128526, R.drawable.emoji_1f60e);
        emoticonsMap.put(128564, R.drawable.emoji_1f634);
        emoticonsMap.put(128565, R.drawable.emoji_1f635);
        emoticonsMap.put(128562, R.drawable.emoji_1f632);
        emoticonsMap.put(128543, R.drawable.emoji_1f61f);
        emoticonsMap.put(128550, R.drawable.emoji_1f626);
        emoticonsMap.put(128551, R.drawable.emoji_1f627);
        emoticonsMap.put(128520, R.drawable.emoji_1f608);
        // 128127 is 0x1F47F. Keys in this list are not grouped by numeric range: values near
        // 0x1F60x and 0x1F47x are interleaved. Only an insertion-ordered map, like the ones
        // populateCategory builds, would keep a written order.
        emoticonsMap.put(128127, R.drawable.emoji_1f47f);
        emoticonsMap.put(128558, R.drawable.emoji_1f62e);
        emoticonsMap.put(128556, R.drawable.emoji_1f62c);
        emoticonsMap.put(128528, R.drawable.emoji_1f610);
        emoticonsMap.put(128533, R.drawable.emoji_1f615);
        emoticonsMap.put(128559, R.drawable.emoji_1f62f);
        emoticonsMap.put(128566, R.drawable.emoji_1f636);
        emoticonsMap.put(128519, R.drawable.emoji_1f607);
        emoticonsMap.put(128527, R.drawable.emoji_1f60f);
        emoticonsMap.put(128529, R.drawable.emoji_1f611);
        emoticonsMap.put(128114, R.drawable.emoji_1f472);
        emoticonsMap.put(128115, R.drawable.emoji_1f473);
        emoticonsMap.put(128110, R.drawable.emoji_1f46e);
        emoticonsMap.put(128119, R.drawable.emoji_1f477);
        emoticonsMap.put(128130, R.drawable.emoji_1f482);
        emoticonsMap.put(128118, R.drawable.emoji_1f476);
        emoticonsMap.put(128102, R.drawable.emoji_1f466);
        emoticonsMap.put(128103, R.drawable.emoji_1f467);
        emoticonsMap.put(128104, R.drawable.emoji_1f468);
        emoticonsMap.put(128105, R.drawable.emoji_1f469);
        emoticonsMap.put(128116, R.drawable.emoji_1f474);
        emoticonsMap.put(128117, R.drawable.emoji_1f475);
        emoticonsMap.put(128113, R.drawable.emoji_1f471);
        emoticonsMap.put(128124, R.drawable.emoji_1f47c);
        emoticonsMap.put(128120, R.drawable.emoji_1f478);
        emoticonsMap.put(128570, R.drawable.emoji_1f63a);
        emoticonsMap.put(128568, R.drawable.emoji_1f638);
        emoticonsMap.put(128571, R.drawable.emoji_1f63b);
        emoticonsMap.put(128573, R.drawable.emoji_1f63d);
        emoticonsMap.put(128572, R.drawable.emoji_1f63c);
        emoticonsMap.put(128576, R.drawable.emoji_1f640);
        emoticonsMap.put(128575, R.drawable.emoji_1f63f);
        emoticonsMap.put(128569, R.drawable.emoji_1f639);
        emoticonsMap.put(128574, R.drawable.emoji_1f63e);
        emoticonsMap.put(128121, R.drawable.emoji_1f479);
        emoticonsMap.put(128122, R.drawable.emoji_1f47a);
        emoticonsMap.put(128584, R.drawable.emoji_1f648);
        emoticonsMap.put(128585, R.drawable.emoji_1f649);
        emoticonsMap.put(128586, R.drawable.emoji_1f64a);
        emoticonsMap.put(128128, R.drawable.emoji_1f480);
        emoticonsMap.put(128125, R.drawable.emoji_1f47d);
        // 128169 is 0x1F4A9 and 128293 is 0x1F525. The keys in this group jump between distant
        // ranges, yet a SparseIntArray lookup by key stays a binary search over its sorted keys
        // whatever order the puts came in.
        emoticonsMap.put(128169, R.drawable.emoji_1f4a9);
        emoticonsMap.put(128293, R.drawable.emoji_1f525);
        // 10024 is 0x2728 and pairs with emoji_2728. Four-hex-digit suffixes come from keys below
        // 65536. Suffixes starting with 1f come from keys of 0x1F000, which is 126976, and above.
        emoticonsMap.put(10024, R.drawable.emoji_2728);
        emoticonsMap.put(127775, R.drawable.emoji_1f31f);
        emoticonsMap.put(128171, R.drawable.emoji_1f4ab);
        emoticonsMap.put(128165, R.drawable.emoji_1f4a5);
        emoticonsMap.put(128162, R.drawable.emoji_1f4a2);
        emoticonsMap.put(128166, R.drawable.emoji_1f4a6);
        emoticonsMap.put(128167, R.drawable.emoji_1f4a7);
        emoticonsMap.put(128164, R.drawable.emoji_1f4a4);
        emoticonsMap.put(128168, R.drawable.emoji_1f4a8);
        emoticonsMap.put(128066, R.drawable.emoji_1f442);
        emoticonsMap.put(128064, R.drawable.emoji_1f440);
        emoticonsMap.put(128067, R.drawable.emoji_1f443);
        emoticonsMap.put(128069, R.drawable.emoji_1f445);
        emoticonsMap.put(128068, R.drawable.emoji_1f444);
        emoticonsMap.put(128077, R.drawable.emoji_1f44d);
        emoticonsMap.put(128078, R.drawable.emoji_1f44e);
        emoticonsMap.put(128076, R.drawable.emoji_1f44c);
        emoticonsMap.put(128074, R.drawable.emoji_1f44a);
        // 9994 is 0x270A and pairs with emoji_270a. The suffixes use lower-case hexadecimal. A new
        // entry's R.drawable field must exist under exactly that name, or the reference does not
        // compile.
        emoticonsMap.put(9994, R.drawable.emoji_270a);
        emoticonsMap.put(9996, R.drawable.emoji_270c);
        emoticonsMap.put(128075, R.drawable.emoji_1f44b);
        emoticonsMap.put(9995, R.drawable.emoji_270b);
        emoticonsMap.put(128080, R.drawable.emoji_1f450);
        emoticonsMap.put(128070, R.drawable.emoji_1f446);
        emoticonsMap.put(128071, R.drawable.emoji_1f447);
        emoticonsMap.put(128073, R.drawable.emoji_1f449);
        emoticonsMap.put(128072, R.drawable.emoji_1f448);
        emoticonsMap.put(128588, R.drawable.emoji_1f64c);
        emoticonsMap.put(128591, R.drawable.emoji_1f64f);
        // 9757 is 0x261D: 8192 + 1536 + 16 + 13 = 9757, which matches emoji_261d. It is the
        // smallest key in this group, so the sorted array would hold it at index 0.
        emoticonsMap.put(9757, R.drawable.emoji_261d);
        emoticonsMap.put(128079, R.drawable.emoji_1f44f);
        emoticonsMap.put(128170, R.drawable.emoji_1f4aa);
        emoticonsMap.put(128694, R.drawable.emoji_1f6b6);
        emoticonsMap.put(127939, R.drawable.emoji_1f3c3);
        emoticonsMap.put(128131, R.drawable.emoji_1f483);
        emoticonsMap.put(128107, R.drawable.emoji_1f46b);
        emoticonsMap.put(128106, R.drawable.emoji_1f46a);
        emoticonsMap.put(128108, R.drawable.emoji_1f46c);
        emoticonsMap.put(128109, R.drawable.emoji_1f46d);
        emoticonsMap.put(128143, R.drawable.emoji_1f48f);
        emoticonsMap.put(128145, R.drawable.emoji_1f491);
        emoticonsMap.put(128111, R.drawable.emoji_1f46f);
        emoticonsMap.put(128582, R.drawable.emoji_1f646);
        emoticonsMap.put(128581, R.drawable.emoji_1f645);
        emoticonsMap.put(128129, R.drawable.emoji_1f481);
        emoticonsMap.put(128587, R.drawable.emoji_1f64b);
        emoticonsMap.put(128134, R.drawable.emoji_1f486);
        emoticonsMap.put(128135, R.drawable.emoji_1f487);
        emoticonsMap.put(128133, R.drawable.emoji_1f485);
        emoticonsMap.put(128112, R.drawable.emoji_1f470);
        emoticonsMap.put(128590, R.drawable.emoji_1f64e);
        emoticonsMap.put(128589, R.drawable.emoji_1f64d);
        emoticonsMap.put(128583, R.drawable.emoji_1f647);
        emoticonsMap.put(127913, R.drawable.emoji_1f3a9);
        emoticonsMap.put(128081, R.drawable.emoji_1f451);
        emoticonsMap.put(128082, R.drawable.emoji_1f452);
        emoticonsMap.put(128095, R.drawable.emoji_1f45f);
        emoticonsMap.put(128094, R.drawable.emoji_1f45e);
        emoticonsMap.put(128097, R.drawable.emoji_1f461);
        emoticonsMap.put(128096, R.drawable.emoji_1f460);
        emoticonsMap.put(128098, R.drawable.emoji_1f462);
        emoticonsMap.put(128085, R.drawable.emoji_1f455);
        emoticonsMap.put(128084, R.drawable.emoji_1f454);
        emoticonsMap.put(128090, R.drawable.emoji_1f45a);
        emoticonsMap.put(128087, R.drawable.emoji_1f457);
        emoticonsMap.put(127933, R.drawable.emoji_1f3bd);
        emoticonsMap.put(128086, R.drawable.emoji_1f456);
        emoticonsMap.put(128088, R.drawable.emoji_1f458);
        emoticonsMap.put(128089, R.drawable.emoji_1f459);
        emoticonsMap.put(128188, R.drawable.emoji_1f4bc);
        emoticonsMap.put(128092, R.drawable.emoji_1f45c);
        emoticonsMap.put(128093, R.drawable.emoji_1f45d);
        emoticonsMap.put(128091, R.drawable.emoji_1f45b);
        emoticonsMap.put(128083, R.drawable.emoji_1f453);
        emoticonsMap.put(127872, R.drawable.emoji_1f380);
        emoticonsMap.put(127746, R.drawable.emoji_1f302);
        emoticonsMap.put(128132, R.drawable.emoji_1f484);
        emoticonsMap.put(128155, R.drawable.emoji_1f49b);
        emoticonsMap.put(128153, R.drawable.emoji_1f499);
        emoticonsMap.put(128156, R.drawable.emoji_1f49c);
        emoticonsMap.put(128154, R.drawable.emoji_1f49a);
        // 10084 is 0x2764: 8192 + 1792 + 96 + 4 = 10084. Like 9786 and 10024 above, it is one of
        // the small keys that the sorted array places before every key in the 1f range.
        emoticonsMap.put(10084, R.drawable.emoji_2764);
        emoticonsMap.put(128148, R.drawable.emoji_1f494);
        emoticonsMap.put(128151, R.drawable.emoji_1f497);
        emoticonsMap.put(128147, R.drawable.emoji_1f493);
        emoticonsMap.put(128149, R.drawable.emoji_1f495);
        emoticonsMap.put(128150, R.drawable.emoji_1f496);
        emoticonsMap.put(128158, R.drawable.emoji_1f49e);
        emoticonsMap.put(128152, R.drawable.emoji_1f498);
        emoticonsMap.put(128140, R.drawable.emoji_1f48c);
        emoticonsMap.put(128139, R.drawable.emoji_1f48b);
        emoticonsMap.put(128141, R.drawable.emoji_1f48d);
        emoticonsMap.put(128142, R.drawable.emoji_1f48e);
        emoticonsMap.put(128100, R.drawable.emoji_1f464);
        emoticonsMap.put(128101, R.drawable.emoji_1f465);
        emoticonsMap.put(128172, R.drawable.emoji_1f4ac);
        emoticonsMap.put(128099, R.drawable.emoji_1f463);
        // Last of 189 puts. This list and case 1 of populateCategory are written out separately.
        // An entry added here is not seen by getCategory(1) or getEmojiItem, and an entry added
        // there is not seen here.
        emoticonsMap.put(128173, R.drawable.emoji_1f4ad);
    }

    // Creates an emoticon map of all emoticons that maps from the DECIMAL to the resource ID
    public static final void addEmojisCategory1(SparseIntArray emoticonsMap) {

        // Writes into the caller's SparseIntArray. The suffix 1 lines up with field category1,
        // which populateCategory(2) builds from its own separate literals. The hexadecimal rule is
        // the same here: 128054 is 0x1F436 and pairs with emoji_1f436.
        emoticonsMap.put(128054, R.drawable.emoji_1f436);
        emoticonsMap.put(128058, R.drawable.emoji_1f43a);
        emoticonsMap.put(128049, R.drawable.emoji_1f431);
        emoticonsMap.put(128045, R.drawable.emoji_1f42d);
        emoticonsMap.put(128057, R.drawable.emoji_1f439);
        emoticonsMap.put(128048, R.drawable.emoji_1f430);
        emoticonsMap.put(128056, R.drawable.emoji_1f438);
        emoticonsMap.put(128047, R.drawable.emoji_1f42f);
        emoticonsMap.put(128040, R.drawable.emoji_1f428);
        emoticonsMap.put(128059, R.drawable.emoji_1f43b);
        emoticonsMap.put(128055, R.drawable.emoji_1f437);
        emoticonsMap.put(128061, R.drawable.emoji_1f43d);
        emoticonsMap.put(128046, R.drawable.emoji_1f42e);
        emoticonsMap.put(128023, R.drawable.emoji_1f417);
        emoticonsMap.put(128053, R.drawable.emoji_1f435);
        emoticonsMap.put(128018, R.drawable.emoji_1f412);
        emoticonsMap.put(128052, R.drawable.emoji_1f434);
        emoticonsMap.put(128017, R.drawable.emoji_1f411);
        emoticonsMap.put(128024, R.drawable.emoji_1f418);
        emoticonsMap.put(128060, R.drawable.emoji_1f43c);
        emoticonsMap.put(128039, R.drawable.emoji_1f427);
        emoticonsMap.put(128038, R.drawable.emoji_1f426);
        emoticonsMap.put(128036, R.drawable.emoji_1f424);
        emoticonsMap.put(128037, R.drawable.emoji_1f425);
        emoticonsMap.put(128035, R.drawable.emoji_1f423);
        emoticonsMap.put(128020, R.drawable.emoji_1f414);
        emoticonsMap.put(128013, R.drawable.emoji_1f40d);
        emoticonsMap.put(128034, R.drawable.emoji_1f422);
        emoticonsMap.put(128027, R.drawable.emoji_1f41b);
        emoticonsMap.put(128029, R.drawable.emoji_1f41d);
        emoticonsMap.put(128028, R.drawable.emoji_1f41c);
        emoticonsMap.put(128030, R.drawable.emoji_1f41e);
        emoticonsMap.put(128012, R.drawable.emoji_1f40c);
        emoticonsMap.put(128025, R.drawable.emoji_1f419);
        emoticonsMap.put(128026, R.drawable.emoji_1f41a);
        emoticonsMap.put(128032, R.drawable.emoji_1f420);
        emoticonsMap.put(128031, R.drawable.emoji_1f41f);
        // Running two of these methods on one array merges their groups. If both held the same
        // key, the later call's drawable ID would replace the earlier one, because
        // SparseIntArray.put overwrites an existing key.
        emoticonsMap.put(128044, R.drawable.emoji_1f42c);
        emoticonsMap.put(128051, R.drawable.emoji_1f433);
        emoticonsMap.put(128011, R.drawable.emoji_1f40b);
        emoticonsMap.put(128004, R.drawable.emoji_1f404);
        emoticonsMap.put(128015, R.drawable.emoji_1f40f);
        emoticonsMap.put(128000, R.drawable.emoji_1f400);
        emoticonsMap.put(128003, R.drawable.emoji_1f403);
        emoticonsMap.put(128005, R.drawable.emoji_1f405);
        emoticonsMap.put(128007, R.drawable.emoji_1f407);
        emoticonsMap.put(128009, R.drawable.emoji_1f409);
        emoticonsMap.put(128014, R.drawable.emoji_1f40e);
        emoticonsMap.put(128016, R.drawable.emoji_1f410);
        emoticonsMap.put(128019, R.drawable.emoji_1f413);
        emoticonsMap.put(128021, R.drawable.emoji_1f415);
        emoticonsMap.put(128022, R.drawable.emoji_1f416);
        emoticonsMap.put(128001, R.drawable.emoji_1f401);
        emoticonsMap.put(128002, R.drawable.emoji_1f402);
        emoticonsMap.put(128050, R.drawable.emoji_1f432);
        emoticonsMap.put(128033, R.drawable.emoji_1f421);
        emoticonsMap.put(128010, R.drawable.emoji_1f40a);
        emoticonsMap.put(128043, R.drawable.emoji_1f42b);
        emoticonsMap.put(128042, R.drawable.emoji_1f42a);
        emoticonsMap.put(128006, R.drawable.emoji_1f406);
        emoticonsMap.put(128008, R.drawable.emoji_1f408);
        emoticonsMap.put(128041, R.drawable.emoji_1f429);
        emoticonsMap.put(128062, R.drawable.emoji_1f43e);
        emoticonsMap.put(128144, R.drawable.emoji_1f490);
        emoticonsMap.put(127800, R.drawable.emoji_1f338);
        emoticonsMap.put(127799, R.drawable.emoji_1f337);
        emoticonsMap.put(127808, R.drawable.emoji_1f340);
        emoticonsMap.put(127801, R.drawable.emoji_1f339);
        emoticonsMap.put(127803, R.drawable.emoji_1f33b);
        emoticonsMap.put(127802, R.drawable.emoji_1f33a);
        emoticonsMap.put(127809, R.drawable.emoji_1f341);
        emoticonsMap.put(127811, R.drawable.emoji_1f343);
        emoticonsMap.put(127810, R.drawable.emoji_1f342);
        emoticonsMap.put(127807, R.drawable.emoji_1f33f);
        emoticonsMap.put(127806, R.drawable.emoji_1f33e);
        emoticonsMap.put(127812, R.drawable.emoji_1f344);
        emoticonsMap.put(127797, R.drawable.emoji_1f335);
        emoticonsMap.put(127796, R.drawable.emoji_1f334);
        emoticonsMap.put(127794, R.drawable.emoji_1f332);
        emoticonsMap.put(127795, R.drawable.emoji_1f333);
        emoticonsMap.put(127792, R.drawable.emoji_1f330);
        emoticonsMap.put(127793, R.drawable.emoji_1f331);
        emoticonsMap.put(127804, R.drawable.emoji_1f33c);
        emoticonsMap.put(127760, R.drawable.emoji_1f310);
        emoticonsMap.put(127774, R.drawable.emoji_1f31e);
        emoticonsMap.put(127773, R.drawable.emoji_1f31d);
        emoticonsMap.put(127770, R.drawable.emoji_1f31a);
        // Keys 127761 to 127768 are put one apart in ascending order and match the suffixes 1f311
        // to 1f318. Here the sorted array keeps the written order anyway, which is not true of
        // most of this list.
        emoticonsMap.put(127761, R.drawable.emoji_1f311);
        emoticonsMap.put(127762, R.drawable.emoji_1f312);
        emoticonsMap.put(127763, R.drawable.emoji_1f313);
        emoticonsMap.put(127764, R.drawable.emoji_1f314);
        emoticonsMap.put(127765, R.drawable.emoji_1f315);
        emoticonsMap.put(127766, R.drawable.emoji_1f316);
        emoticonsMap.put(127767, R.drawable.emoji_1f317);
        emoticonsMap.put(127768, R.drawable.emoji_1f318);
        emoticonsMap.put(127772, R.drawable.emoji_1f31c);
        emoticonsMap.put(127771, R.drawable.emoji_1f31b);
        emoticonsMap.put(127769, R.drawable.emoji_1f319);
        emoticonsMap.put(127757, R.drawable.emoji_1f30d);
        emoticonsMap.put(127758, R.drawable.emoji_1f30e);
        emoticonsMap.put(127759, R.drawable.emoji_1f30f);
        emoticonsMap.put(127755, R.drawable.emoji_1f30b);
        emoticonsMap.put(127756, R.drawable.emoji_1f30c);
        emoticonsMap.put(127776, R.drawable.emoji_1f320);
        // 11088 is 0x2B50: 8192 + 2816 + 80 = 11088, which matches emoji_2b50. The run of
        // four-digit suffixes that follows comes from keys below 65536, which the sorted array
        // stores ahead of every five-digit key in this group.
        emoticonsMap.put(11088, R.drawable.emoji_2b50);
        emoticonsMap.put(9728, R.drawable.emoji_2600);
        emoticonsMap.put(9925, R.drawable.emoji_26c5);
        emoticonsMap.put(9729, R.drawable.emoji_2601);
        emoticonsMap.put(9889, R.drawable.emoji_26a1);
        emoticonsMap.put(9748, R.drawable.emoji_2614);
        emoticonsMap.put(10052, R.drawable.emoji_2744);
        emoticonsMap.put(9924, R.drawable.emoji_26c4);
        emoticonsMap.put(127744, R.drawable.emoji_1f300);
        emoticonsMap.put(127745, R.drawable.emoji_1f301);
        emoticonsMap.put(127752, R.drawable.emoji_1f308);
        // Last of 116 puts, the same count as the addEmojiItem calls in case 2 of
        // populateCategory.
        emoticonsMap.put(127754, R.drawable.emoji_1f30a);
    }

    // Creates an emoticon map of all emoticons that maps from the DECIMAL to the resource ID
    public static final void addEmojisCategory2(SparseIntArray emoticonsMap) {

        // Start of the group whose suffix matches field category2. 127885 is 0x1F38D: 65536 +
        // 61440 + 768 + 128 + 13 = 127885, which matches emoji_1f38d.
        emoticonsMap.put(127885, R.drawable.emoji_1f38d);
        emoticonsMap.put(128157, R.drawable.emoji_1f49d);
        emoticonsMap.put(127886, R.drawable.emoji_1f38e);
        emoticonsMap.put(127890, R.drawable.emoji_1f392);
        emoticonsMap.put(127891, R.drawable.emoji_1f393);
        emoticonsMap.put(127887, R.drawable.emoji_1f38f);
        emoticonsMap.put(127878, R.drawable.emoji_1f386);
        emoticonsMap.put(127879, R.drawable.emoji_1f387);
        emoticonsMap.put(127888, R.drawable.emoji_1f390);
        emoticonsMap.put(127889, R.drawable.emoji_1f391);
        emoticonsMap.put(127875, R.drawable.emoji_1f383);
        emoticonsMap.put(128123, R.drawable.emoji_1f47b);
        emoticonsMap.put(127877, R.drawable.emoji_1f385);
        emoticonsMap.put(127876, R.drawable.emoji_1f384);
        emoticonsMap.put(127873, R.drawable.emoji_1f381);
        emoticonsMap.put(127883, R.drawable.emoji_1f38b);
        emoticonsMap.put(127881, R.drawable.emoji_1f389);
        emoticonsMap.put(127882, R.drawable.emoji_1f38a);
        emoticonsMap.put(127880, R.drawable.emoji_1f388);
        emoticonsMap.put(127884, R.drawable.emoji_1f38c);
        emoticonsMap.put(128302, R.drawable.emoji_1f52e);
        emoticonsMap.put(127909, R.drawable.emoji_1f3a5);
        emoticonsMap.put(128247, R.drawable.emoji_1f4f7);
        emoticonsMap.put(128249, R.drawable.emoji_1f4f9);
        emoticonsMap.put(128252, R.drawable.emoji_1f4fc);
        emoticonsMap.put(128191, R.drawable.emoji_1f4bf);
        emoticonsMap.put(128192, R.drawable.emoji_1f4c0);
        emoticonsMap.put(128189, R.drawable.emoji_1f4bd);
        emoticonsMap.put(128190, R.drawable.emoji_1f4be);
        emoticonsMap.put(128187, R.drawable.emoji_1f4bb);
        emoticonsMap.put(128241, R.drawable.emoji_1f4f1);
        // 9742 is 0x260E and sits between five-digit keys. The written order is not numeric, and
        // the sorted array does not keep it.
        emoticonsMap.put(9742, R.drawable.emoji_260e);
        emoticonsMap.put(128222, R.drawable.emoji_1f4de);
        emoticonsMap.put(128223, R.drawable.emoji_1f4df);
        emoticonsMap.put(128224, R.drawable.emoji_1f4e0);
        emoticonsMap.put(128225, R.drawable.emoji_1f4e1);
        emoticonsMap.put(128250, R.drawable.emoji_1f4fa);
        emoticonsMap.put(128251, R.drawable.emoji_1f4fb);
        emoticonsMap.put(128264, R.drawable.emoji_1f508);
        emoticonsMap.put(128265, R.drawable.emoji_1f509);
        emoticonsMap.put(128266, R.drawable.emoji_1f50a);
        emoticonsMap.put(128263, R.drawable.emoji_1f507);
        emoticonsMap.put(128276, R.drawable.emoji_1f514);
        emoticonsMap.put(128277, R.drawable.emoji_1f515);
        emoticonsMap.put(128226, R.drawable.emoji_1f4e2);
        emoticonsMap.put(128227, R.drawable.emoji_1f4e3);
        // 9203, 8987, 9200 and 8986 are 0x23F3, 0x231B, 0x23F0 and 0x231A. In a SparseIntArray,
        // 8986 ends up before 8987, and 9200 before 9203, whatever the order of these puts.
        emoticonsMap.put(9203, R.drawable.emoji_23f3);
        emoticonsMap.put(8987, R.drawable.emoji_231b);
        emoticonsMap.put(9200, R.drawable.emoji_23f0);
        emoticonsMap.put(8986, R.drawable.emoji_231a);
        emoticonsMap.put(128275, R.drawable.emoji_1f513);
        emoticonsMap.put(128274, R.drawable.emoji_1f512);
        emoticonsMap.put(128271, R.drawable.emoji_1f50f);
        emoticonsMap.put(128272, R.drawable.emoji_1f510);
        emoticonsMap.put(128273, R.drawable.emoji_1f511);
        emoticonsMap.put(128270, R.drawable.emoji_1f50e);
        emoticonsMap.put(128161, R.drawable.emoji_1f4a1);
        emoticonsMap.put(128294, R.drawable.emoji_1f526);
        emoticonsMap.put(128262, R.drawable.emoji_1f506);
        emoticonsMap.put(128261, R.drawable.emoji_1f505);
        emoticonsMap.put(128268, R.drawable.emoji_1f50c);
        emoticonsMap.put(128267, R.drawable.emoji_1f50b);
        emoticonsMap.put(128269, R.drawable.emoji_1f50d);
        emoticonsMap.put(128705, R.drawable.emoji_1f6c1);
        emoticonsMap.put(128704, R.drawable.emoji_1f6c0);
        emoticonsMap.put(128703, R.drawable.emoji_1f6bf);
        emoticonsMap.put(128701, R.drawable.emoji_1f6bd);
        emoticonsMap.put(128295, R.drawable.emoji_1f527);
        emoticonsMap.put(128297, R.drawable.emoji_1f529);
        emoticonsMap.put(128296, R.drawable.emoji_1f528);
        emoticonsMap.put(128682, R.drawable.emoji_1f6aa);
        emoticonsMap.put(128684, R.drawable.emoji_1f6ac);
        emoticonsMap.put(128163, R.drawable.emoji_1f4a3);
        emoticonsMap.put(128299, R.drawable.emoji_1f52b);
        emoticonsMap.put(128298, R.drawable.emoji_1f52a);
        emoticonsMap.put(128138, R.drawable.emoji_1f48a);
        emoticonsMap.put(128137, R.drawable.emoji_1f489);
        emoticonsMap.put(128176, R.drawable.emoji_1f4b0);
        emoticonsMap.put(128180, R.drawable.emoji_1f4b4);
        emoticonsMap.put(128181, R.drawable.emoji_1f4b5);
        emoticonsMap.put(128183, R.drawable.emoji_1f4b7);
        emoticonsMap.put(128182, R.drawable.emoji_1f4b6);
        emoticonsMap.put(128179, R.drawable.emoji_1f4b3);
        emoticonsMap.put(128184, R.drawable.emoji_1f4b8);
        emoticonsMap.put(128242, R.drawable.emoji_1f4f2);
        emoticonsMap.put(128231, R.drawable.emoji_1f4e7);
        emoticonsMap.put(128229, R.drawable.emoji_1f4e5);
        emoticonsMap.put(128228, R.drawable.emoji_1f4e4);
        emoticonsMap.put(9993, R.drawable.emoji_2709);
        emoticonsMap.put(128233, R.drawable.emoji_1f4e9);
        emoticonsMap.put(128232, R.drawable.emoji_1f4e8);
        emoticonsMap.put(128239, R.drawable.emoji_1f4ef);
        emoticonsMap.put(128235, R.drawable.emoji_1f4eb);
        emoticonsMap.put(128234, R.drawable.emoji_1f4ea);
        emoticonsMap.put(128236, R.drawable.emoji_1f4ec);
        emoticonsMap.put(128237, R.drawable.emoji_1f4ed);
        emoticonsMap.put(128238, R.drawable.emoji_1f4ee);
        emoticonsMap.put(128230, R.drawable.emoji_1f4e6);
        emoticonsMap.put(128221, R.drawable.emoji_1f4dd);
        emoticonsMap.put(128196, R.drawable.emoji_1f4c4);
        emoticonsMap.put(128195, R.drawable.emoji_1f4c3);
        emoticonsMap.put(128209, R.drawable.emoji_1f4d1);
        emoticonsMap.put(128202, R.drawable.emoji_1f4ca);
        emoticonsMap.put(128200, R.drawable.emoji_1f4c8);
        emoticonsMap.put(128201, R.drawable.emoji_1f4c9);
        emoticonsMap.put(128220, R.drawable.emoji_1f4dc);
        emoticonsMap.put(128203, R.drawable.emoji_1f4cb);
        emoticonsMap.put(128197, R.drawable.emoji_1f4c5);
        emoticonsMap.put(128198, R.drawable.emoji_1f4c6);
        emoticonsMap.put(128199, R.drawable.emoji_1f4c7);
        emoticonsMap.put(128193, R.drawable.emoji_1f4c1);
        emoticonsMap.put(128194, R.drawable.emoji_1f4c2);
        emoticonsMap.put(9986, R.drawable.emoji_2702);
        emoticonsMap.put(128204, R.drawable.emoji_1f4cc);
        emoticonsMap.put(128206, R.drawable.emoji_1f4ce);
        // 10002 (0x2712) is put just before 9999 (0x270F). The sorted storage reverses them, so
        // 9999 comes first when the array is read by index.
        emoticonsMap.put(10002, R.drawable.emoji_2712);
        emoticonsMap.put(9999, R.drawable.emoji_270f);
        emoticonsMap.put(128207, R.drawable.emoji_1f4cf);
        emoticonsMap.put(128208, R.drawable.emoji_1f4d0);
        emoticonsMap.put(128213, R.drawable.emoji_1f4d5);
        emoticonsMap.put(128215, R.drawable.emoji_1f4d7);
        emoticonsMap.put(128216, R.drawable.emoji_1f4d8);
        emoticonsMap.put(128217, R.drawable.emoji_1f4d9);
        emoticonsMap.put(128211, R.drawable.emoji_1f4d3);
        emoticonsMap.put(128212, R.drawable.emoji_1f4d4);
        emoticonsMap.put(128210, R.drawable.emoji_1f4d2);
        emoticonsMap.put(128218, R.drawable.emoji_1f4da);
        emoticonsMap.put(128214, R.drawable.emoji_1f4d6);
        emoticonsMap.put(128278, R.drawable.emoji_1f516);
        emoticonsMap.put(128219, R.drawable.emoji_1f4db);
        emoticonsMap.put(128300, R.drawable.emoji_1f52c);
        emoticonsMap.put(128301, R.drawable.emoji_1f52d);
        emoticonsMap.put(128240, R.drawable.emoji_1f4f0);
        emoticonsMap.put(127912, R.drawable.emoji_1f3a8);
        emoticonsMap.put(127916, R.drawable.emoji_1f3ac);
        emoticonsMap.put(127908, R.drawable.emoji_1f3a4);
        emoticonsMap.put(127911, R.drawable.emoji_1f3a7);
        emoticonsMap.put(127932, R.drawable.emoji_1f3bc);
        emoticonsMap.put(127925, R.drawable.emoji_1f3b5);
        emoticonsMap.put(127926, R.drawable.emoji_1f3b6);
        emoticonsMap.put(127929, R.drawable.emoji_1f3b9);
        emoticonsMap.put(127931, R.drawable.emoji_1f3bb);
        emoticonsMap.put(127930, R.drawable.emoji_1f3ba);
        emoticonsMap.put(127927, R.drawable.emoji_1f3b7);
        emoticonsMap.put(127928, R.drawable.emoji_1f3b8);
        emoticonsMap.put(128126, R.drawable.emoji_1f47e);
        emoticonsMap.put(127918, R.drawable.emoji_1f3ae);
        emoticonsMap.put(127183, R.drawable.emoji_1f0cf);
        emoticonsMap.put(127924, R.drawable.emoji_1f3b4);
        // 126980 is 0x1F004: 65536 + 61440 + 4 = 126980, which matches emoji_1f004. It is the
        // smallest five-digit key in this group, so the sorted array stores it right after the
        // group's four-digit keys.
        emoticonsMap.put(126980, R.drawable.emoji_1f004);
        emoticonsMap.put(127922, R.drawable.emoji_1f3b2);
        emoticonsMap.put(127919, R.drawable.emoji_1f3af);
        emoticonsMap.put(127944, R.drawable.emoji_1f3c8);
        emoticonsMap.put(127936, R.drawable.emoji_1f3c0);
        emoticonsMap.put(9917, R.drawable.emoji_26bd);
        emoticonsMap.put(9918, R.drawable.emoji_26be);
        emoticonsMap.put(127934, R.drawable.emoji_1f3be);
        emoticonsMap.put(127921, R.drawable.emoji_1f3b1);
        emoticonsMap.put(127945, R.drawable.emoji_1f3c9);
        emoticonsMap.put(127923, R.drawable.emoji_1f3b3);
        emoticonsMap.put(9971, R.drawable.emoji_26f3);
        emoticonsMap.put(128693, R.drawable.emoji_1f6b5);
        emoticonsMap.put(128692, R.drawable.emoji_1f6b4);
        emoticonsMap.put(127937, R.drawable.emoji_1f3c1);
        emoticonsMap.put(127943, R.drawable.emoji_1f3c7);
        emoticonsMap.put(127942, R.drawable.emoji_1f3c6);
        emoticonsMap.put(127935, R.drawable.emoji_1f3bf);
        emoticonsMap.put(127938, R.drawable.emoji_1f3c2);
        emoticonsMap.put(127946, R.drawable.emoji_1f3ca);
        emoticonsMap.put(127940, R.drawable.emoji_1f3c4);
        emoticonsMap.put(127907, R.drawable.emoji_1f3a3);
        // 9749 is 0x2615 and pairs with emoji_2615. The keys after it switch between the 1f37x and
        // 1f35x ranges, again in a non-numeric order that the sorted array does not keep.
        emoticonsMap.put(9749, R.drawable.emoji_2615);
        emoticonsMap.put(127861, R.drawable.emoji_1f375);
        emoticonsMap.put(127862, R.drawable.emoji_1f376);
        emoticonsMap.put(127868, R.drawable.emoji_1f37c);
        emoticonsMap.put(127866, R.drawable.emoji_1f37a);
        emoticonsMap.put(127867, R.drawable.emoji_1f37b);
        emoticonsMap.put(127864, R.drawable.emoji_1f378);
        emoticonsMap.put(127865, R.drawable.emoji_1f379);
        emoticonsMap.put(127863, R.drawable.emoji_1f377);
        emoticonsMap.put(127860, R.drawable.emoji_1f374);
        emoticonsMap.put(127829, R.drawable.emoji_1f355);
        emoticonsMap.put(127828, R.drawable.emoji_1f354);
        emoticonsMap.put(127839, R.drawable.emoji_1f35f);
        emoticonsMap.put(127831, R.drawable.emoji_1f357);
        emoticonsMap.put(127830, R.drawable.emoji_1f356);
        emoticonsMap.put(127837, R.drawable.emoji_1f35d);
        emoticonsMap.put(127835, R.drawable.emoji_1f35b);
        emoticonsMap.put(127844, R.drawable.emoji_1f364);
        emoticonsMap.put(127857, R.drawable.emoji_1f371);
        emoticonsMap.put(127843, R.drawable.emoji_1f363);
        emoticonsMap.put(127845, R.drawable.emoji_1f365);
        emoticonsMap.put(127833, R.drawable.emoji_1f359);
        emoticonsMap.put(127832, R.drawable.emoji_1f358);
        emoticonsMap.put(127834, R.drawable.emoji_1f35a);
        emoticonsMap.put(127836, R.drawable.emoji_1f35c);
        emoticonsMap.put(127858, R.drawable.emoji_1f372);
        emoticonsMap.put(127842, R.drawable.emoji_1f362);
        emoticonsMap.put(127841, R.drawable.emoji_1f361);
        emoticonsMap.put(127859, R.drawable.emoji_1f373);
        emoticonsMap.put(127838, R.drawable.emoji_1f35e);
        emoticonsMap.put(127849, R.drawable.emoji_1f369);
        emoticonsMap.put(127854, R.drawable.emoji_1f36e);
        emoticonsMap.put(127846, R.drawable.emoji_1f366);
        emoticonsMap.put(127848, R.drawable.emoji_1f368);
        emoticonsMap.put(127847, R.drawable.emoji_1f367);
        emoticonsMap.put(127874, R.drawable.emoji_1f382);
        emoticonsMap.put(127856, R.drawable.emoji_1f370);
        emoticonsMap.put(127850, R.drawable.emoji_1f36a);
        emoticonsMap.put(127851, R.drawable.emoji_1f36b);
        emoticonsMap.put(127852, R.drawable.emoji_1f36c);
        emoticonsMap.put(127853, R.drawable.emoji_1f36d);
        emoticonsMap.put(127855, R.drawable.emoji_1f36f);
        emoticonsMap.put(127822, R.drawable.emoji_1f34e);
        emoticonsMap.put(127823, R.drawable.emoji_1f34f);
        // 127818 (0x1F34A) and 127819 (0x1F34B) are put one after the other. Their suffixes differ
        // only in the last hexadecimal digit, just as the keys differ by one.
        emoticonsMap.put(127818, R.drawable.emoji_1f34a);
        emoticonsMap.put(127819, R.drawable.emoji_1f34b);
        emoticonsMap.put(127826, R.drawable.emoji_1f352);
        emoticonsMap.put(127815, R.drawable.emoji_1f347);
        emoticonsMap.put(127817, R.drawable.emoji_1f349);
        emoticonsMap.put(127827, R.drawable.emoji_1f353);
        emoticonsMap.put(127825, R.drawable.emoji_1f351);
        emoticonsMap.put(127816, R.drawable.emoji_1f348);
        emoticonsMap.put(127820, R.drawable.emoji_1f34c);
        emoticonsMap.put(127824, R.drawable.emoji_1f350);
        emoticonsMap.put(127821, R.drawable.emoji_1f34d);
        emoticonsMap.put(127840, R.drawable.emoji_1f360);
        emoticonsMap.put(127814, R.drawable.emoji_1f346);
        emoticonsMap.put(127813, R.drawable.emoji_1f345);
        // Last of 230 puts, matching the 230 addEmojiItem calls in case 3 of populateCategory.
        // Equal counts are a necessary but not a sufficient sign that the two separately written
        // lists still agree.
        emoticonsMap.put(127805, R.drawable.emoji_1f33d);
    }

    // Creates an emoticon map of all emoticons that maps from the DECIMAL to the resource ID
    public static final void addEmojisCategory3(SparseIntArray emoticonsMap) {

        // Group matching field category3. 127968 is 0x1F3E0: 65536 + 61440 + 768 + 224 = 127968,
        // which matches emoji_1f3e0. Every put passes one int key and one int ID, and the array
        // holds at most one ID per key.
        emoticonsMap.put(127968, R.drawable.emoji_1f3e0);
        emoticonsMap.put(127969, R.drawable.emoji_1f3e1);
        emoticonsMap.put(127979, R.drawable.emoji_1f3eb);
        emoticonsMap.put(127970, R.drawable.emoji_1f3e2);
        emoticonsMap.put(127971, R.drawable.emoji_1f3e3);
        emoticonsMap.put(127973, R.drawable.emoji_1f3e5);
        emoticonsMap.put(127974, R.drawable.emoji_1f3e6);
        emoticonsMap.put(127978, R.drawable.emoji_1f3ea);
        emoticonsMap.put(127977, R.drawable.emoji_1f3e9);
        emoticonsMap.put(127976, R.drawable.emoji_1f3e8);
        emoticonsMap.put(128146, R.drawable.emoji_1f492);
        // 9962 is 0x26EA and pairs with emoji_26ea. This group's four-digit keys are 9962, 9978,
        // 9970, 9973, 9875, 9992, 9888, 9981 and 9832. Once sorted, all nine precede the keys in
        // the 1f range.
        emoticonsMap.put(9962, R.drawable.emoji_26ea);
        emoticonsMap.put(127980, R.drawable.emoji_1f3ec);
        emoticonsMap.put(127972, R.drawable.emoji_1f3e4);
        emoticonsMap.put(127751, R.drawable.emoji_1f307);
        emoticonsMap.put(127750, R.drawable.emoji_1f306);
        emoticonsMap.put(127983, R.drawable.emoji_1f3ef);
        emoticonsMap.put(127984, R.drawable.emoji_1f3f0);
        emoticonsMap.put(9978, R.drawable.emoji_26fa);
        emoticonsMap.put(127981, R.drawable.emoji_1f3ed);
        emoticonsMap.put(128508, R.drawable.emoji_1f5fc);
        emoticonsMap.put(128510, R.drawable.emoji_1f5fe);
        emoticonsMap.put(128507, R.drawable.emoji_1f5fb);
        emoticonsMap.put(127748, R.drawable.emoji_1f304);
        emoticonsMap.put(127749, R.drawable.emoji_1f305);
        emoticonsMap.put(127747, R.drawable.emoji_1f303);
        emoticonsMap.put(128509, R.drawable.emoji_1f5fd);
        emoticonsMap.put(127753, R.drawable.emoji_1f309);
        emoticonsMap.put(127904, R.drawable.emoji_1f3a0);
        emoticonsMap.put(127905, R.drawable.emoji_1f3a1);
        emoticonsMap.put(9970, R.drawable.emoji_26f2);
        emoticonsMap.put(127906, R.drawable.emoji_1f3a2);
        emoticonsMap.put(128674, R.drawable.emoji_1f6a2);
        emoticonsMap.put(9973, R.drawable.emoji_26f5);
        emoticonsMap.put(128676, R.drawable.emoji_1f6a4);
        emoticonsMap.put(128675, R.drawable.emoji_1f6a3);
        emoticonsMap.put(9875, R.drawable.emoji_2693);
        // 128640 is 0x1F680: 65536 + 61440 + 1536 + 128 = 128640. From here the keys move through
        // the 1f68x and 1f69x ranges, but not in ascending order.
        emoticonsMap.put(128640, R.drawable.emoji_1f680);
        emoticonsMap.put(9992, R.drawable.emoji_2708);
        emoticonsMap.put(128186, R.drawable.emoji_1f4ba);
        emoticonsMap.put(128641, R.drawable.emoji_1f681);
        emoticonsMap.put(128642, R.drawable.emoji_1f682);
        emoticonsMap.put(128650, R.drawable.emoji_1f68a);
        emoticonsMap.put(128649, R.drawable.emoji_1f689);
        emoticonsMap.put(128670, R.drawable.emoji_1f69e);
        emoticonsMap.put(128646, R.drawable.emoji_1f686);
        emoticonsMap.put(128644, R.drawable.emoji_1f684);
        emoticonsMap.put(128645, R.drawable.emoji_1f685);
        emoticonsMap.put(128648, R.drawable.emoji_1f688);
        emoticonsMap.put(128647, R.drawable.emoji_1f687);
        emoticonsMap.put(128669, R.drawable.emoji_1f69d);
        emoticonsMap.put(128651, R.drawable.emoji_1f68b);
        emoticonsMap.put(128643, R.drawable.emoji_1f683);
        emoticonsMap.put(128654, R.drawable.emoji_1f68e);
        emoticonsMap.put(128652, R.drawable.emoji_1f68c);
        emoticonsMap.put(128653, R.drawable.emoji_1f68d);
        emoticonsMap.put(128665, R.drawable.emoji_1f699);
        emoticonsMap.put(128664, R.drawable.emoji_1f698);
        emoticonsMap.put(128663, R.drawable.emoji_1f697);
        emoticonsMap.put(128661, R.drawable.emoji_1f695);
        emoticonsMap.put(128662, R.drawable.emoji_1f696);
        emoticonsMap.put(128667, R.drawable.emoji_1f69b);
        emoticonsMap.put(128666, R.drawable.emoji_1f69a);
        emoticonsMap.put(128680, R.drawable.emoji_1f6a8);
        emoticonsMap.put(128659, R.drawable.emoji_1f693);
        emoticonsMap.put(128660, R.drawable.emoji_1f694);
        emoticonsMap.put(128658, R.drawable.emoji_1f692);
        emoticonsMap.put(128657, R.drawable.emoji_1f691);
        emoticonsMap.put(128656, R.drawable.emoji_1f690);
        emoticonsMap.put(128690, R.drawable.emoji_1f6b2);
        emoticonsMap.put(128673, R.drawable.emoji_1f6a1);
        emoticonsMap.put(128671, R.drawable.emoji_1f69f);
        emoticonsMap.put(128672, R.drawable.emoji_1f6a0);
        emoticonsMap.put(128668, R.drawable.emoji_1f69c);
        emoticonsMap.put(128136, R.drawable.emoji_1f488);
        emoticonsMap.put(128655, R.drawable.emoji_1f68f);
        emoticonsMap.put(127915, R.drawable.emoji_1f3ab);
        emoticonsMap.put(128678, R.drawable.emoji_1f6a6);
        emoticonsMap.put(128677, R.drawable.emoji_1f6a5);
        emoticonsMap.put(9888, R.drawable.emoji_26a0);
        emoticonsMap.put(128679, R.drawable.emoji_1f6a7);
        emoticonsMap.put(128304, R.drawable.emoji_1f530);
        emoticonsMap.put(9981, R.drawable.emoji_26fd);
        emoticonsMap.put(127982, R.drawable.emoji_1f3ee);
        emoticonsMap.put(127920, R.drawable.emoji_1f3b0);
        emoticonsMap.put(9832, R.drawable.emoji_2668);
        emoticonsMap.put(128511, R.drawable.emoji_1f5ff);
        emoticonsMap.put(127914, R.drawable.emoji_1f3aa);
        emoticonsMap.put(127917, R.drawable.emoji_1f3ad);
        emoticonsMap.put(128205, R.drawable.emoji_1f4cd);
        // Last of 91 puts. Case 4 of populateCategory makes 91 single-number additions before its
        // ten two-number items.
        emoticonsMap.put(128681, R.drawable.emoji_1f6a9);
    }

    // Creates an emoticon map of all emoticons that maps from the DECIMAL to the resource ID
    public static final void addEmojisCategory4(SparseIntArray emoticonsMap) {

        // Group matching field category4. 128287 is 0x1F51F and pairs with emoji_1f51f. The
        // smallest key put here is 169, so the sorted array holds 169 at index 0 even though it is
        // put near the end.
        emoticonsMap.put(128287, R.drawable.emoji_1f51f);
        emoticonsMap.put(128290, R.drawable.emoji_1f522);
        emoticonsMap.put(128291, R.drawable.emoji_1f523);
        emoticonsMap.put(11014, R.drawable.emoji_2b06);
        emoticonsMap.put(11015, R.drawable.emoji_2b07);
        emoticonsMap.put(11013, R.drawable.emoji_2b05);
        emoticonsMap.put(10145, R.drawable.emoji_27a1);
        emoticonsMap.put(128288, R.drawable.emoji_1f520);
        emoticonsMap.put(128289, R.drawable.emoji_1f521);
        emoticonsMap.put(128292, R.drawable.emoji_1f524);
        // 8599 is 0x2197: 8192 + 256 + 144 + 7 = 8599. Keys 8596 to 8601 are put as 8599, 8598,
        // 8600, 8601, 8596, 8597, and the SparseIntArray stores them in ascending order from 8596
        // to 8601.
        emoticonsMap.put(8599, R.drawable.emoji_2197);
        emoticonsMap.put(8598, R.drawable.emoji_2196);
        emoticonsMap.put(8600, R.drawable.emoji_2198);
        emoticonsMap.put(8601, R.drawable.emoji_2199);
        emoticonsMap.put(8596, R.drawable.emoji_2194);
        emoticonsMap.put(8597, R.drawable.emoji_2195);
        emoticonsMap.put(128260, R.drawable.emoji_1f504);
        emoticonsMap.put(9664, R.drawable.emoji_25c0);
        emoticonsMap.put(9654, R.drawable.emoji_25b6);
        emoticonsMap.put(128316, R.drawable.emoji_1f53c);
        emoticonsMap.put(128317, R.drawable.emoji_1f53d);
        emoticonsMap.put(8617, R.drawable.emoji_21a9);
        emoticonsMap.put(8618, R.drawable.emoji_21aa);
        emoticonsMap.put(8505, R.drawable.emoji_2139);
        emoticonsMap.put(9194, R.drawable.emoji_23ea);
        emoticonsMap.put(9193, R.drawable.emoji_23e9);
        emoticonsMap.put(9195, R.drawable.emoji_23eb);
        emoticonsMap.put(9196, R.drawable.emoji_23ec);
        emoticonsMap.put(10549, R.drawable.emoji_2935);
        emoticonsMap.put(10548, R.drawable.emoji_2934);
        // 127383 is 0x1F197: 61440 + 256 + 144 + 7 = 61847, and adding 65536 gives 127383. The
        // same arithmetic links every key in these lists to its drawable suffix.
        emoticonsMap.put(127383, R.drawable.emoji_1f197);
        emoticonsMap.put(128256, R.drawable.emoji_1f500);
        emoticonsMap.put(128257, R.drawable.emoji_1f501);
        emoticonsMap.put(128258, R.drawable.emoji_1f502);
        emoticonsMap.put(127381, R.drawable.emoji_1f195);
        emoticonsMap.put(127385, R.drawable.emoji_1f199);
        emoticonsMap.put(127378, R.drawable.emoji_1f192);
        emoticonsMap.put(127379, R.drawable.emoji_1f193);
        emoticonsMap.put(127382, R.drawable.emoji_1f196);
        emoticonsMap.put(128246, R.drawable.emoji_1f4f6);
        emoticonsMap.put(127910, R.drawable.emoji_1f3a6);
        emoticonsMap.put(127489, R.drawable.emoji_1f201);
        emoticonsMap.put(127535, R.drawable.emoji_1f22f);
        emoticonsMap.put(127539, R.drawable.emoji_1f233);
        emoticonsMap.put(127541, R.drawable.emoji_1f235);
        emoticonsMap.put(127540, R.drawable.emoji_1f234);
        emoticonsMap.put(127538, R.drawable.emoji_1f232);
        emoticonsMap.put(127568, R.drawable.emoji_1f250);
        emoticonsMap.put(127545, R.drawable.emoji_1f239);
        emoticonsMap.put(127546, R.drawable.emoji_1f23a);
        emoticonsMap.put(127542, R.drawable.emoji_1f236);
        emoticonsMap.put(127514, R.drawable.emoji_1f21a);
        emoticonsMap.put(128699, R.drawable.emoji_1f6bb);
        emoticonsMap.put(128697, R.drawable.emoji_1f6b9);
        emoticonsMap.put(128698, R.drawable.emoji_1f6ba);
        emoticonsMap.put(128700, R.drawable.emoji_1f6bc);
        emoticonsMap.put(128702, R.drawable.emoji_1f6be);
        emoticonsMap.put(128688, R.drawable.emoji_1f6b0);
        emoticonsMap.put(128686, R.drawable.emoji_1f6ae);
        // 127359 (0x1F17F) and 9855 (0x267F) share the trailing hexadecimal digits 7f, but they
        // are unrelated keys. Only the full number decides where each is stored.
        emoticonsMap.put(127359, R.drawable.emoji_1f17f);
        emoticonsMap.put(9855, R.drawable.emoji_267f);
        emoticonsMap.put(128685, R.drawable.emoji_1f6ad);
        emoticonsMap.put(127543, R.drawable.emoji_1f237);
        emoticonsMap.put(127544, R.drawable.emoji_1f238);
        emoticonsMap.put(127490, R.drawable.emoji_1f202);
        emoticonsMap.put(9410, R.drawable.emoji_24c2);
        emoticonsMap.put(128706, R.drawable.emoji_1f6c2);
        emoticonsMap.put(128708, R.drawable.emoji_1f6c4);
        emoticonsMap.put(128709, R.drawable.emoji_1f6c5);
        emoticonsMap.put(128707, R.drawable.emoji_1f6c3);
        emoticonsMap.put(127569, R.drawable.emoji_1f251);
        // 12953 is 0x3299 and 12951 is 0x3297. They are two apart and map to separate drawables.
        // If two keys here were ever equal, the array would silently keep only the later ID.
        emoticonsMap.put(12953, R.drawable.emoji_3299);
        emoticonsMap.put(12951, R.drawable.emoji_3297);
        emoticonsMap.put(127377, R.drawable.emoji_1f191);
        emoticonsMap.put(127384, R.drawable.emoji_1f198);
        emoticonsMap.put(127380, R.drawable.emoji_1f194);
        emoticonsMap.put(128683, R.drawable.emoji_1f6ab);
        emoticonsMap.put(128286, R.drawable.emoji_1f51e);
        emoticonsMap.put(128245, R.drawable.emoji_1f4f5);
        emoticonsMap.put(128687, R.drawable.emoji_1f6af);
        emoticonsMap.put(128689, R.drawable.emoji_1f6b1);
        emoticonsMap.put(128691, R.drawable.emoji_1f6b3);
        emoticonsMap.put(128695, R.drawable.emoji_1f6b7);
        emoticonsMap.put(128696, R.drawable.emoji_1f6b8);
        emoticonsMap.put(9940, R.drawable.emoji_26d4);
        emoticonsMap.put(10035, R.drawable.emoji_2733);
        emoticonsMap.put(10055, R.drawable.emoji_2747);
        emoticonsMap.put(10062, R.drawable.emoji_274e);
        emoticonsMap.put(9989, R.drawable.emoji_2705);
        emoticonsMap.put(10036, R.drawable.emoji_2734);
        emoticonsMap.put(128159, R.drawable.emoji_1f49f);
        emoticonsMap.put(127386, R.drawable.emoji_1f19a);
        emoticonsMap.put(128243, R.drawable.emoji_1f4f3);
        emoticonsMap.put(128244, R.drawable.emoji_1f4f4);
        // 127344 (0x1F170) and 127345 (0x1F171) begin a short run whose keys differ only by small
        // amounts. A one-digit slip in a key would point at a neighbouring drawable rather than
        // fail.
        emoticonsMap.put(127344, R.drawable.emoji_1f170);
        emoticonsMap.put(127345, R.drawable.emoji_1f171);
        emoticonsMap.put(127374, R.drawable.emoji_1f18e);
        emoticonsMap.put(127358, R.drawable.emoji_1f17e);
        emoticonsMap.put(128160, R.drawable.emoji_1f4a0);
        emoticonsMap.put(10175, R.drawable.emoji_27bf);
        emoticonsMap.put(9851, R.drawable.emoji_267b);
        // Keys 9800 to 9811 are put consecutively, 0x2648 to 0x2653. The twelve suffixes run from
        // 2648 through 2653 in hexadecimal while the decimal keys stay contiguous.
        emoticonsMap.put(9800, R.drawable.emoji_2648);
        emoticonsMap.put(9801, R.drawable.emoji_2649);
        emoticonsMap.put(9802, R.drawable.emoji_264a);
        emoticonsMap.put(9803, R.drawable.emoji_264b);
        emoticonsMap.put(9804, R.drawable.emoji_264c);
        emoticonsMap.put(9805, R.drawable.emoji_264d);
        emoticonsMap.put(9806, R.drawable.emoji_264e);
        emoticonsMap.put(9807, R.drawable.emoji_264f);
        emoticonsMap.put(9808, R.drawable.emoji_2650);
        emoticonsMap.put(9809, R.drawable.emoji_2651);
        emoticonsMap.put(9810, R.drawable.emoji_2652);
        emoticonsMap.put(9811, R.drawable.emoji_2653);
        emoticonsMap.put(9934, R.drawable.emoji_26ce);
        emoticonsMap.put(128303, R.drawable.emoji_1f52f);
        emoticonsMap.put(127975, R.drawable.emoji_1f3e7);
        emoticonsMap.put(128185, R.drawable.emoji_1f4b9);
        emoticonsMap.put(128178, R.drawable.emoji_1f4b2);
        emoticonsMap.put(128177, R.drawable.emoji_1f4b1);
        // 169 and 174 are 0xA9 and 0xAE. Their drawable names pad the hexadecimal to four digits,
        // emoji_00a9 and emoji_00ae, while the int key carries no padding.
        emoticonsMap.put(169, R.drawable.emoji_00a9);
        emoticonsMap.put(174, R.drawable.emoji_00ae);
        emoticonsMap.put(8482, R.drawable.emoji_2122);
        emoticonsMap.put(10060, R.drawable.emoji_274c);
        emoticonsMap.put(8252, R.drawable.emoji_203c);
        emoticonsMap.put(8265, R.drawable.emoji_2049);
        emoticonsMap.put(10071, R.drawable.emoji_2757);
        emoticonsMap.put(10067, R.drawable.emoji_2753);
        emoticonsMap.put(10069, R.drawable.emoji_2755);
        emoticonsMap.put(10068, R.drawable.emoji_2754);
        emoticonsMap.put(11093, R.drawable.emoji_2b55);
        emoticonsMap.put(128285, R.drawable.emoji_1f51d);
        emoticonsMap.put(128282, R.drawable.emoji_1f51a);
        emoticonsMap.put(128281, R.drawable.emoji_1f519);
        emoticonsMap.put(128283, R.drawable.emoji_1f51b);
        emoticonsMap.put(128284, R.drawable.emoji_1f51c);
        emoticonsMap.put(128259, R.drawable.emoji_1f503);
        // These 24 puts cover every key from 128336 to 128359 (0x1F550 to 0x1F567), in an
        // interleaved order that starts with 128347 and 128359. The SparseIntArray stores them in
        // ascending order regardless.
        emoticonsMap.put(128347, R.drawable.emoji_1f55b);
        emoticonsMap.put(128359, R.drawable.emoji_1f567);
        emoticonsMap.put(128336, R.drawable.emoji_1f550);
        emoticonsMap.put(128348, R.drawable.emoji_1f55c);
        emoticonsMap.put(128337, R.drawable.emoji_1f551);
        emoticonsMap.put(128349, R.drawable.emoji_1f55d);
        emoticonsMap.put(128338, R.drawable.emoji_1f552);
        emoticonsMap.put(128350, R.drawable.emoji_1f55e);
        emoticonsMap.put(128339, R.drawable.emoji_1f553);
        emoticonsMap.put(128351, R.drawable.emoji_1f55f);
        emoticonsMap.put(128340, R.drawable.emoji_1f554);
        emoticonsMap.put(128352, R.drawable.emoji_1f560);
        emoticonsMap.put(128341, R.drawable.emoji_1f555);
        emoticonsMap.put(128342, R.drawable.emoji_1f556);
        emoticonsMap.put(128343, R.drawable.emoji_1f557);
        emoticonsMap.put(128344, R.drawable.emoji_1f558);
        emoticonsMap.put(128345, R.drawable.emoji_1f559);
        emoticonsMap.put(128346, R.drawable.emoji_1f55a);
        emoticonsMap.put(128353, R.drawable.emoji_1f561);
        emoticonsMap.put(128354, R.drawable.emoji_1f562);
        emoticonsMap.put(128355, R.drawable.emoji_1f563);
        emoticonsMap.put(128356, R.drawable.emoji_1f564);
        emoticonsMap.put(128357, R.drawable.emoji_1f565);
        emoticonsMap.put(128358, R.drawable.emoji_1f566);
        emoticonsMap.put(10006, R.drawable.emoji_2716);
        emoticonsMap.put(10133, R.drawable.emoji_2795);
        emoticonsMap.put(10134, R.drawable.emoji_2796);
        emoticonsMap.put(10135, R.drawable.emoji_2797);
        emoticonsMap.put(9824, R.drawable.emoji_2660);
        emoticonsMap.put(9829, R.drawable.emoji_2665);
        emoticonsMap.put(9827, R.drawable.emoji_2663);
        emoticonsMap.put(9830, R.drawable.emoji_2666);
        emoticonsMap.put(128174, R.drawable.emoji_1f4ae);
        emoticonsMap.put(128175, R.drawable.emoji_1f4af);
        emoticonsMap.put(10004, R.drawable.emoji_2714);
        emoticonsMap.put(9745, R.drawable.emoji_2611);
        emoticonsMap.put(128280, R.drawable.emoji_1f518);
        emoticonsMap.put(128279, R.drawable.emoji_1f517);
        emoticonsMap.put(10160, R.drawable.emoji_27b0);
        // 12336 is 0x3030: 12288 + 48. 12349 is 0x303D: 12288 + 48 + 13. Both use ordinary
        // four-digit suffixes.
        emoticonsMap.put(12336, R.drawable.emoji_3030);
        emoticonsMap.put(12349, R.drawable.emoji_303d);
        emoticonsMap.put(128305, R.drawable.emoji_1f531);
        emoticonsMap.put(9724, R.drawable.emoji_25fc);
        emoticonsMap.put(9723, R.drawable.emoji_25fb);
        emoticonsMap.put(9726, R.drawable.emoji_25fe);
        emoticonsMap.put(9725, R.drawable.emoji_25fd);
        emoticonsMap.put(9642, R.drawable.emoji_25aa);
        emoticonsMap.put(9643, R.drawable.emoji_25ab);
        emoticonsMap.put(128314, R.drawable.emoji_1f53a);
        emoticonsMap.put(128306, R.drawable.emoji_1f532);
        emoticonsMap.put(128307, R.drawable.emoji_1f533);
        emoticonsMap.put(9899, R.drawable.emoji_26ab);
        emoticonsMap.put(9898, R.drawable.emoji_26aa);
        emoticonsMap.put(128308, R.drawable.emoji_1f534);
        emoticonsMap.put(128309, R.drawable.emoji_1f535);
        emoticonsMap.put(128315, R.drawable.emoji_1f53b);
        // 11036 (0x2B1C) is put before 11035 (0x2B1B), and sorted storage reverses them.
        emoticonsMap.put(11036, R.drawable.emoji_2b1c);
        emoticonsMap.put(11035, R.drawable.emoji_2b1b);
        emoticonsMap.put(128310, R.drawable.emoji_1f536);
        emoticonsMap.put(128311, R.drawable.emoji_1f537);
        emoticonsMap.put(128312, R.drawable.emoji_1f538);
        // Last of 198 puts. Case 5 of populateCategory makes 209 additions, eleven of them with
        // 8419 as a second number, so the two counts differ by exactly those eleven.
        emoticonsMap.put(128313, R.drawable.emoji_1f539);
    }

    // Lazily builds the item map of a category (1 - 5), keyed by each item's value
    private static void populateCategory(int categoryKey) {

        // Dispatches on the public key, 1 to 5, and writes into field category(key-1). Each case
        // allocates a new map, so running a case for a key that is already built would replace the
        // cached map and drop any entries that callers had added. getCategoryN and
        // checkCategoryPopulated call this only while the matching field is null.
        switch (categoryKey) {
            case 1:
                // The field is assigned before any item is added, so it is already non-null while
                // the following calls run.
                category0 = new LinkedHashMap<>();
                // Each line builds one EmojiItem from an int and a drawable ID and files it under
                // its getValue string. 128516 with emoji_1f604 is added first, so it is the first
                // item a caller receives when iterating getCategory(1).
                addEmojiItem(category0, new EmojiItem(128516, R.drawable.emoji_1f604));
                addEmojiItem(category0, new EmojiItem(128515, R.drawable.emoji_1f603));
                addEmojiItem(category0, new EmojiItem(128512, R.drawable.emoji_1f600));
                addEmojiItem(category0, new EmojiItem(128522, R.drawable.emoji_1f60a));
                // 9786 with emoji_263a is added fifth and stays fifth in iteration order, because
                // LinkedHashMap keeps insertion order regardless of key values.
                addEmojiItem(category0, new EmojiItem(9786, R.drawable.emoji_263a));
                addEmojiItem(category0, new EmojiItem(128521, R.drawable.emoji_1f609));
                addEmojiItem(category0, new EmojiItem(128525, R.drawable.emoji_1f60d));
                addEmojiItem(category0, new EmojiItem(128536, R.drawable.emoji_1f618));
                addEmojiItem(category0, new EmojiItem(128538, R.drawable.emoji_1f61a));
                addEmojiItem(category0, new EmojiItem(128535, R.drawable.emoji_1f617));
                addEmojiItem(category0, new EmojiItem(128537, R.drawable.emoji_1f619));
                addEmojiItem(category0, new EmojiItem(128540, R.drawable.emoji_1f61c));
                addEmojiItem(category0, new EmojiItem(128541, R.drawable.emoji_1f61d));
                addEmojiItem(category0, new EmojiItem(128539, R.drawable.emoji_1f61b));
                addEmojiItem(category0, new EmojiItem(128563, R.drawable.emoji_1f633));
                addEmojiItem(category0, new EmojiItem(128513, R.drawable.emoji_1f601));
                addEmojiItem(category0, new EmojiItem(128532, R.drawable.emoji_1f614));
                addEmojiItem(category0, new EmojiItem(128524, R.drawable.emoji_1f60c));
                addEmojiItem(category0, new EmojiItem(128530, R.drawable.emoji_1f612));
                addEmojiItem(category0, new EmojiItem(128542, R.drawable.emoji_1f61e));
                addEmojiItem(category0, new EmojiItem(128547, R.drawable.emoji_1f623));
                addEmojiItem(category0, new EmojiItem(128546, R.drawable.emoji_1f622));
                addEmojiItem(category0, new EmojiItem(128514, R.drawable.emoji_1f602));
                addEmojiItem(category0, new EmojiItem(128557, R.drawable.emoji_1f62d));
                addEmojiItem(category0, new EmojiItem(128554, R.drawable.emoji_1f62a));
                addEmojiItem(category0, new EmojiItem(128549, R.drawable.emoji_1f625));
                addEmojiItem(category0, new EmojiItem(128560, R.drawable.emoji_1f630));
                addEmojiItem(category0, new EmojiItem(128517, R.drawable.emoji_1f605));
                addEmojiItem(category0, new EmojiItem(128531, R.drawable.emoji_1f613));
                addEmojiItem(category0, new EmojiItem(128553, R.drawable.emoji_1f629));
                addEmojiItem(category0, new EmojiItem(128555, R.drawable.emoji_1f62b));
                addEmojiItem(category0, new EmojiItem(128552, R.drawable.emoji_1f628));
                addEmojiItem(category0, new EmojiItem(128561, R.drawable.emoji_1f631));
                addEmojiItem(category0, new EmojiItem(128544, R.drawable.emoji_1f620));
                addEmojiItem(category0, new EmojiItem(128545, R.drawable.emoji_1f621));
                addEmojiItem(category0, new EmojiItem(128548, R.drawable.emoji_1f624));
                addEmojiItem(category0, new EmojiItem(128534, R.drawable.emoji_1f616));
                addEmojiItem(category0, new EmojiItem(128518, R.drawable.emoji_1f606));
                addEmojiItem(category0, new EmojiItem(128523, R.drawable.emoji_1f60b));
                addEmojiItem(category0, new EmojiItem(128567, R.drawable.emoji_1f637));
                addEmojiItem(category0, new EmojiItem(128526, R.drawable.emoji_1f60e));
                addEmojiItem(category0, new EmojiItem(128564, R.drawable.emoji_1f634));
                addEmojiItem(category0, new EmojiItem(128565, R.drawable.emoji_1f635));
                addEmojiItem(category0, new EmojiItem(128562, R.drawable.emoji_1f632));
                addEmojiItem(category0, new EmojiItem(128543, R.drawable.emoji_1f61f));
                addEmojiItem(category0, new EmojiItem(128550, R.drawable.emoji_1f626));
                addEmojiItem(category0, new EmojiItem(128551, R.drawable.emoji_1f627));
                addEmojiItem(category0, new EmojiItem(128520, R.drawable.emoji_1f608));
                // 128127 (0x1F47F) follows 128520 (0x1F608) here. The map does not sort, so this
                // written order is exactly the order seen by anyone who iterates the category.
                addEmojiItem(category0, new EmojiItem(128127, R.drawable.emoji_1f47f));
                addEmojiItem(category0, new EmojiItem(128558, R.drawable.emoji_1f62e));
                addEmojiItem(category0, new EmojiItem(128556, R.drawable.emoji_1f62c));
                addEmojiItem(category0, new EmojiItem(128528, R.drawable.emoji_1f610));
                addEmojiItem(category0, new EmojiItem(128533, R.drawable.emoji_1f615));
                addEmojiItem(category0, new EmojiItem(128559, R.drawable.emoji_1f62f));
                addEmojiItem(category0, new EmojiItem(128566, R.drawable.emoji_1f636));
                addEmojiItem(category0, new EmojiItem(128519, R.drawable.emoji_1f607));
                addEmojiItem(category0, new EmojiItem(128527, R.drawable.emoji_1f60f));
                addEmojiItem(category0, new EmojiItem(128529, R.drawable.emoji_1f611));
                addEmojiItem(category0, new EmojiItem(128114, R.drawable.emoji_1f472));
                addEmojiItem(category0, new EmojiItem(128115, R.drawable.emoji_1f473));
                addEmojiItem(category0, new EmojiItem(128110, R.drawable.emoji_1f46e));
                addEmojiItem(category0, new EmojiItem(128119, R.drawable.emoji_1f477));
                addEmojiItem(category0, new EmojiItem(128130, R.drawable.emoji_1f482));
                addEmojiItem(category0, new EmojiItem(128118, R.drawable.emoji_1f476));
                addEmojiItem(category0, new EmojiItem(128102, R.drawable.emoji_1f466));
                addEmojiItem(category0, new EmojiItem(128103, R.drawable.emoji_1f467));
                addEmojiItem(category0, new EmojiItem(128104, R.drawable.emoji_1f468));
                addEmojiItem(category0, new EmojiItem(128105, R.drawable.emoji_1f469));
                addEmojiItem(category0, new EmojiItem(128116, R.drawable.emoji_1f474));
                addEmojiItem(category0, new EmojiItem(128117, R.drawable.emoji_1f475));
                addEmojiItem(category0, new EmojiItem(128113, R.drawable.emoji_1f471));
                addEmojiItem(category0, new EmojiItem(128124, R.drawable.emoji_1f47c));
                addEmojiItem(category0, new EmojiItem(128120, R.drawable.emoji_1f478));
                addEmojiItem(category0, new EmojiItem(128570, R.drawable.emoji_1f63a));
                addEmojiItem(category0, new EmojiItem(128568, R.drawable.emoji_1f638));
                addEmojiItem(category0, new EmojiItem(128571, R.drawable.emoji_1f63b));
                addEmojiItem(category0, new EmojiItem(128573, R.drawable.emoji_1f63d));
                addEmojiItem(category0, new EmojiItem(128572, R.drawable.emoji_1f63c));
                addEmojiItem(category0, new EmojiItem(128576, R.drawable.emoji_1f640));
                addEmojiItem(category0, new EmojiItem(128575, R.drawable.emoji_1f63f));
                addEmojiItem(category0, new EmojiItem(128569, R.drawable.emoji_1f639));
                addEmojiItem(category0, new EmojiItem(128574, R.drawable.emoji_1f63e));
                addEmojiItem(category0, new EmojiItem(128121, R.drawable.emoji_1f479));
                addEmojiItem(category0, new EmojiItem(128122, R.drawable.emoji_1f47a));
                addEmojiItem(category0, new EmojiItem(128584, R.drawable.emoji_1f648));
                addEmojiItem(category0, new EmojiItem(128585, R.drawable.emoji_1f649));
                addEmojiItem(category0, new EmojiItem(128586, R.drawable.emoji_1f64a));
                addEmojiItem(category0, new EmojiItem(128128, R.drawable.emoji_1f480));
                addEmojiItem(category0, new EmojiItem(128125, R.drawable.emoji_1f47d));
                addEmojiItem(category0, new EmojiItem(128169, R.drawable.emoji_1f4a9));
                addEmojiItem(category0, new EmojiItem(128293, R.drawable.emoji_1f525));
                // 10024 (0x2728) pairs with emoji_2728. Adding an item in this case is enough for
                // both getCategory(1) and getEmojiItem to see it. Only the SparseIntArray method
                // for the same group needs its own matching put.
                addEmojiItem(category0, new EmojiItem(10024, R.drawable.emoji_2728));
                addEmojiItem(category0, new EmojiItem(127775, R.drawable.emoji_1f31f));
                addEmojiItem(category0, new EmojiItem(128171, R.drawable.emoji_1f4ab));
                addEmojiItem(category0, new EmojiItem(128165, R.drawable.emoji_1f4a5));
                addEmojiItem(category0, new EmojiItem(128162, R.drawable.emoji_1f4a2));
                addEmojiItem(category0, new EmojiItem(128166, R.drawable.emoji_1f4a6));
                addEmojiItem(category0, new EmojiItem(128167, R.drawable.emoji_1f4a7));
                addEmojiItem(category0, new EmojiItem(128164, R.drawable.emoji_1f4a4));
                addEmojiItem(category0, new EmojiItem(128168, R.drawable.emoji_1f4a8));
                addEmojiItem(category0, new EmojiItem(128066, R.drawable.emoji_1f442));
                addEmojiItem(category0, new EmojiItem(128064, R.drawable.emoji_1f440));
                addEmojiItem(category0, new EmojiItem(128067, R.drawable.emoji_1f443));
                addEmojiItem(category0, new EmojiItem(128069, R.drawable.emoji_1f445));
                addEmojiItem(category0, new EmojiItem(128068, R.drawable.emoji_1f444));
                addEmojiItem(category0, new EmojiItem(128077, R.drawable.emoji_1f44d));
                addEmojiItem(category0, new EmojiItem(128078, R.drawable.emoji_1f44e));
                addEmojiItem(category0, new EmojiItem(128076, R.drawable.emoji_1f44c));
                addEmojiItem(category0, new EmojiItem(128074, R.drawable.emoji_1f44a));
                // 9994, 9996, 128075 and 9995 are added in that order. Iteration yields 9996
                // before 9995, because nothing here sorts by value.
                addEmojiItem(category0, new EmojiItem(9994, R.drawable.emoji_270a));
                addEmojiItem(category0, new EmojiItem(9996, R.drawable.emoji_270c));
                addEmojiItem(category0, new EmojiItem(128075, R.drawable.emoji_1f44b));
                addEmojiItem(category0, new EmojiItem(9995, R.drawable.emoji_270b));
                addEmojiItem(category0, new EmojiItem(128080, R.drawable.emoji_1f450));
                addEmojiItem(category0, new EmojiItem(128070, R.drawable.emoji_1f446));
                addEmojiItem(category0, new EmojiItem(128071, R.drawable.emoji_1f447));
                addEmojiItem(category0, new EmojiItem(128073, R.drawable.emoji_1f449));
                addEmojiItem(category0, new EmojiItem(128072, R.drawable.emoji_1f448));
                addEmojiItem(category0, new EmojiItem(128588, R.drawable.emoji_1f64c));
                addEmojiItem(category0, new EmojiItem(128591, R.drawable.emoji_1f64f));
                // 9757 (0x261D) pairs with emoji_261d. As everywhere in this class, the drawable
                // suffix is the key in lower-case hexadecimal, which gives a direct check for a
                // mismatched pair on any new line.
                addEmojiItem(category0, new EmojiItem(9757, R.drawable.emoji_261d));
                addEmojiItem(category0, new EmojiItem(128079, R.drawable.emoji_1f44f));
                addEmojiItem(category0, new EmojiItem(128170, R.drawable.emoji_1f4aa));
                addEmojiItem(category0, new EmojiItem(128694, R.drawable.emoji_1f6b6));
                addEmojiItem(category0, new EmojiItem(127939, R.drawable.emoji_1f3c3));
                addEmojiItem(category0, new EmojiItem(128131, R.drawable.emoji_1f483));
                addEmojiItem(category0, new EmojiItem(128107, R.drawable.emoji_1f46b));
                addEmojiItem(category0, new EmojiItem(128106, R.drawable.emoji_1f46a));
                addEmojiItem(category0, new EmojiItem(128108, R.drawable.emoji_1f46c));
                addEmojiItem(category0, new EmojiItem(128109, R.drawable.emoji_1f46d));
                addEmojiItem(category0, new EmojiItem(128143, R.drawable.emoji_1f48f));
                addEmojiItem(category0, new EmojiItem(128145, R.drawable.emoji_1f491));
                addEmojiItem(category0, new EmojiItem(128111, R.drawable.emoji_1f46f));
                addEmojiItem(category0, new EmojiItem(128582, R.drawable.emoji_1f646));
                addEmojiItem(category0, new EmojiItem(128581, R.drawable.emoji_1f645));
                addEmojiItem(category0, new EmojiItem(128129, R.drawable.emoji_1f481));
                addEmojiItem(category0, new EmojiItem(128587, R.drawable.emoji_1f64b));
                addEmojiItem(category0, new EmojiItem(128134, R.drawable.emoji_1f486));
                addEmojiItem(category0, new EmojiItem(128135, R.drawable.emoji_1f487));
                addEmojiItem(category0, new EmojiItem(128133, R.drawable.emoji_1f485));
                addEmojiItem(category0, new EmojiItem(128112, R.drawable.emoji_1f470));
                addEmojiItem(category0, new EmojiItem(128590, R.drawable.emoji_1f64e));
                addEmojiItem(category0, new EmojiItem(128589, R.drawable.emoji_1f64d));
                addEmojiItem(category0, new EmojiItem(128583, R.drawable.emoji_1f647));
                addEmojiItem(category0, new EmojiItem(127913, R.drawable.emoji_1f3a9));
                addEmojiItem(category0, new EmojiItem(128081, R.drawable.emoji_1f451));
                addEmojiItem(category0, new EmojiItem(128082, R.drawable.emoji_1f452));
                addEmojiItem(category0, new EmojiItem(128095, R.drawable.emoji_1f45f));
                addEmojiItem(category0, new EmojiItem(128094, R.drawable.emoji_1f45e));
                addEmojiItem(category0, new EmojiItem(128097, R.drawable.emoji_1f461));
                addEmojiItem(category0, new EmojiItem(128096, R.drawable.emoji_1f460));
                addEmojiItem(category0, new EmojiItem(128098, R.drawable.emoji_1f462));
                addEmojiItem(category0, new EmojiItem(128085, R.drawable.emoji_1f455));
                addEmojiItem(category0, new EmojiItem(128084, R.drawable.emoji_1f454));
                addEmojiItem(category0, new EmojiItem(128090, R.drawable.emoji_1f45a));
                addEmojiItem(category0, new EmojiItem(128087, R.drawable.emoji_1f457));
                addEmojiItem(category0, new EmojiItem(127933, R.drawable.emoji_1f3bd));
                addEmojiItem(category0, new EmojiItem(128086, R.drawable.emoji_1f456));
                addEmojiItem(category0, new EmojiItem(128088, R.drawable.emoji_1f458));
                addEmojiItem(category0, new EmojiItem(128089, R.drawable.emoji_1f459));
                addEmojiItem(category0, new EmojiItem(128188, R.drawable.emoji_1f4bc));
                addEmojiItem(category0, new EmojiItem(128092, R.drawable.emoji_1f45c));
                addEmojiItem(category0, new EmojiItem(128093, R.drawable.emoji_1f45d));
                addEmojiItem(category0, new EmojiItem(128091, R.drawable.emoji_1f45b));
                addEmojiItem(category0, new EmojiItem(128083, R.drawable.emoji_1f453));
                addEmojiItem(category0, new EmojiItem(127872, R.drawable.emoji_1f380));
                addEmojiItem(category0, new EmojiItem(127746, R.drawable.emoji_1f302));
                addEmojiItem(category0, new EmojiItem(128132, R.drawable.emoji_1f484));
                addEmojiItem(category0, new EmojiItem(128155, R.drawable.emoji_1f49b));
                addEmojiItem(category0, new EmojiItem(128153, R.drawable.emoji_1f499));
                addEmojiItem(category0, new EmojiItem(128156, R.drawable.emoji_1f49c));
                addEmojiItem(category0, new EmojiItem(128154, R.drawable.emoji_1f49a));
                addEmojiItem(category0, new EmojiItem(10084, R.drawable.emoji_2764));
                addEmojiItem(category0, new EmojiItem(128148, R.drawable.emoji_1f494));
                addEmojiItem(category0, new EmojiItem(128151, R.drawable.emoji_1f497));
                addEmojiItem(category0, new EmojiItem(128147, R.drawable.emoji_1f493));
                addEmojiItem(category0, new EmojiItem(128149, R.drawable.emoji_1f495));
                addEmojiItem(category0, new EmojiItem(128150, R.drawable.emoji_1f496));
                addEmojiItem(category0, new EmojiItem(128158, R.drawable.emoji_1f49e));
                addEmojiItem(category0, new EmojiItem(128152, R.drawable.emoji_1f498));
                addEmojiItem(category0, new EmojiItem(128140, R.drawable.emoji_1f48c));
                addEmojiItem(category0, new EmojiItem(128139, R.drawable.emoji_1f48b));
                addEmojiItem(category0, new EmojiItem(128141, R.drawable.emoji_1f48d));
                addEmojiItem(category0, new EmojiItem(128142, R.drawable.emoji_1f48e));
                addEmojiItem(category0, new EmojiItem(128100, R.drawable.emoji_1f464));
                addEmojiItem(category0, new EmojiItem(128101, R.drawable.emoji_1f465));
                addEmojiItem(category0, new EmojiItem(128172, R.drawable.emoji_1f4ac));
                addEmojiItem(category0, new EmojiItem(128099, R.drawable.emoji_1f463));
                // 128173 (0x1F4AD) is the last of 189 additions, so it is the final item that
                // iteration yields for key 1.
                addEmojiItem(category0, new EmojiItem(128173, R.drawable.emoji_1f4ad));
                // Without this break, control would fall into case 2 and also build category1
                // during a key-1 request.
                break;
            case 2:
                // Builds category1 for key 2. A getEmojiItem lookup of a value in this group first
                // causes category0 to be built, because key 1 is always checked first.
                category1 = new LinkedHashMap<>();
                // 128054 (0x1F436) pairs with emoji_1f436 and comes first when iterating
                // getCategory(2).
                addEmojiItem(category1, new EmojiItem(128054, R.drawable.emoji_1f436));
                addEmojiItem(category1, new EmojiItem(128058, R.drawable.emoji_1f43a));
                addEmojiItem(category1, new EmojiItem(128049, R.drawable.emoji_1f431));
                addEmojiItem(category1, new EmojiItem(128045, R.drawable.emoji_1f42d));
                addEmojiItem(category1, new EmojiItem(128057, R.drawable.emoji_1f439));
                addEmojiItem(category1, new EmojiItem(128048, R.drawable.emoji_1f430));
                addEmojiItem(category1, new EmojiItem(128056, R.drawable.emoji_1f438));
                addEmojiItem(category1, new EmojiItem(128047, R.drawable.emoji_1f42f));
                addEmojiItem(category1, new EmojiItem(128040, R.drawable.emoji_1f428));
                addEmojiItem(category1, new EmojiItem(128059, R.drawable.emoji_1f43b));
                addEmojiItem(category1, new EmojiItem(128055, R.drawable.emoji_1f437));
                addEmojiItem(category1, new EmojiItem(128061, R.drawable.emoji_1f43d));
                addEmojiItem(category1, new EmojiItem(128046, R.drawable.emoji_1f42e));
                addEmojiItem(category1, new EmojiItem(128023, R.drawable.emoji_1f417));
                addEmojiItem(category1, new EmojiItem(128053, R.drawable.emoji_1f435));
                addEmojiItem(category1, new EmojiItem(128018, R.drawable.emoji_1f412));
                addEmojiItem(category1, new EmojiItem(128052, R.drawable.emoji_1f434));
                addEmojiItem(category1, new EmojiItem(128017, R.drawable.emoji_1f411));
                addEmojiItem(category1, new EmojiItem(128024, R.drawable.emoji_1f418));
                addEmojiItem(category1, new EmojiItem(128060, R.drawable.emoji_1f43c));
                addEmojiItem(category1, new EmojiItem(128039, R.drawable.emoji_1f427));
                addEmojiItem(category1, new EmojiItem(128038, R.drawable.emoji_1f426));
                addEmojiItem(category1, new EmojiItem(128036, R.drawable.emoji_1f424));
                addEmojiItem(category1, new EmojiItem(128037, R.drawable.emoji_1f425));
                addEmojiItem(category1, new EmojiItem(128035, R.drawable.emoji_1f423));
                addEmojiItem(category1, new EmojiItem(128020, R.drawable.emoji_1f414));
                addEmojiItem(category1, new EmojiItem(128013, R.drawable.emoji_1f40d));
                addEmojiItem(category1, new EmojiItem(128034, R.drawable.emoji_1f422));
                addEmojiItem(category1, new EmojiItem(128027, R.drawable.emoji_1f41b));
                addEmojiItem(category1, new EmojiItem(128029, R.drawable.emoji_1f41d));
                addEmojiItem(category1, new EmojiItem(128028, R.drawable.emoji_1f41c));
                addEmojiItem(category1, new EmojiItem(128030, R.drawable.emoji_1f41e));
                addEmojiItem(category1, new EmojiItem(128012, R.drawable.emoji_1f40c));
                addEmojiItem(category1, new EmojiItem(128025, R.drawable.emoji_1f419));
                addEmojiItem(category1, new EmojiItem(128026, R.drawable.emoji_1f41a));
                addEmojiItem(category1, new EmojiItem(128032, R.drawable.emoji_1f420));
                addEmojiItem(category1, new EmojiItem(128031, R.drawable.emoji_1f41f));
                addEmojiItem(category1, new EmojiItem(128044, R.drawable.emoji_1f42c));
                addEmojiItem(category1, new EmojiItem(128051, R.drawable.emoji_1f433));
                addEmojiItem(category1, new EmojiItem(128011, R.drawable.emoji_1f40b));
                addEmojiItem(category1, new EmojiItem(128004, R.drawable.emoji_1f404));
                addEmojiItem(category1, new EmojiItem(128015, R.drawable.emoji_1f40f));
                addEmojiItem(category1, new EmojiItem(128000, R.drawable.emoji_1f400));
                addEmojiItem(category1, new EmojiItem(128003, R.drawable.emoji_1f403));
                addEmojiItem(category1, new EmojiItem(128005, R.drawable.emoji_1f405));
                addEmojiItem(category1, new EmojiItem(128007, R.drawable.emoji_1f407));
                addEmojiItem(category1, new EmojiItem(128009, R.drawable.emoji_1f409));
                addEmojiItem(category1, new EmojiItem(128014, R.drawable.emoji_1f40e));
                addEmojiItem(category1, new EmojiItem(128016, R.drawable.emoji_1f410));
                addEmojiItem(category1, new EmojiItem(128019, R.drawable.emoji_1f413));
                addEmojiItem(category1, new EmojiItem(128021, R.drawable.emoji_1f415));
                addEmojiItem(category1, new EmojiItem(128022, R.drawable.emoji_1f416));
                addEmojiItem(category1, new EmojiItem(128001, R.drawable.emoji_1f401));
                addEmojiItem(category1, new EmojiItem(128002, R.drawable.emoji_1f402));
                addEmojiItem(category1, new EmojiItem(128050, R.drawable.emoji_1f432));
                addEmojiItem(category1, new EmojiItem(128033, R.drawable.emoji_1f421));
                addEmojiItem(category1, new EmojiItem(128010, R.drawable.emoji_1f40a));
                addEmojiItem(category1, new EmojiItem(128043, R.drawable.emoji_1f42b));
                addEmojiItem(category1, new EmojiItem(128042, R.drawable.emoji_1f42a));
                addEmojiItem(category1, new EmojiItem(128006, R.drawable.emoji_1f406));
                addEmojiItem(category1, new EmojiItem(128008, R.drawable.emoji_1f408));
                addEmojiItem(category1, new EmojiItem(128041, R.drawable.emoji_1f429));
                addEmojiItem(category1, new EmojiItem(128062, R.drawable.emoji_1f43e));
                addEmojiItem(category1, new EmojiItem(128144, R.drawable.emoji_1f490));
                addEmojiItem(category1, new EmojiItem(127800, R.drawable.emoji_1f338));
                addEmojiItem(category1, new EmojiItem(127799, R.drawable.emoji_1f337));
                addEmojiItem(category1, new EmojiItem(127808, R.drawable.emoji_1f340));
                addEmojiItem(category1, new EmojiItem(127801, R.drawable.emoji_1f339));
                addEmojiItem(category1, new EmojiItem(127803, R.drawable.emoji_1f33b));
                addEmojiItem(category1, new EmojiItem(127802, R.drawable.emoji_1f33a));
                addEmojiItem(category1, new EmojiItem(127809, R.drawable.emoji_1f341));
                addEmojiItem(category1, new EmojiItem(127811, R.drawable.emoji_1f343));
                addEmojiItem(category1, new EmojiItem(127810, R.drawable.emoji_1f342));
                addEmojiItem(category1, new EmojiItem(127807, R.drawable.emoji_1f33f));
                addEmojiItem(category1, new EmojiItem(127806, R.drawable.emoji_1f33e));
                addEmojiItem(category1, new EmojiItem(127812, R.drawable.emoji_1f344));
                addEmojiItem(category1, new EmojiItem(127797, R.drawable.emoji_1f335));
                addEmojiItem(category1, new EmojiItem(127796, R.drawable.emoji_1f334));
                addEmojiItem(category1, new EmojiItem(127794, R.drawable.emoji_1f332));
                addEmojiItem(category1, new EmojiItem(127795, R.drawable.emoji_1f333));
                addEmojiItem(category1, new EmojiItem(127792, R.drawable.emoji_1f330));
                addEmojiItem(category1, new EmojiItem(127793, R.drawable.emoji_1f331));
                addEmojiItem(category1, new EmojiItem(127804, R.drawable.emoji_1f33c));
                addEmojiItem(category1, new EmojiItem(127760, R.drawable.emoji_1f310));
                addEmojiItem(category1, new EmojiItem(127774, R.drawable.emoji_1f31e));
                addEmojiItem(category1, new EmojiItem(127773, R.drawable.emoji_1f31d));
                addEmojiItem(category1, new EmojiItem(127770, R.drawable.emoji_1f31a));
                // Keys 127761 to 127768 are added one apart in ascending order, so iteration
                // yields them together, with suffixes 1f311 to 1f318.
                addEmojiItem(category1, new EmojiItem(127761, R.drawable.emoji_1f311));
                addEmojiItem(category1, new EmojiItem(127762, R.drawable.emoji_1f312));
                addEmojiItem(category1, new EmojiItem(127763, R.drawable.emoji_1f313));
                addEmojiItem(category1, new EmojiItem(127764, R.drawable.emoji_1f314));
                addEmojiItem(category1, new EmojiItem(127765, R.drawable.emoji_1f315));
                addEmojiItem(category1, new EmojiItem(127766, R.drawable.emoji_1f316));
                addEmojiItem(category1, new EmojiItem(127767, R.drawable.emoji_1f317));
                addEmojiItem(category1, new EmojiItem(127768, R.drawable.emoji_1f318));
                addEmojiItem(category1, new EmojiItem(127772, R.drawable.emoji_1f31c));
                addEmojiItem(category1, new EmojiItem(127771, R.drawable.emoji_1f31b));
                addEmojiItem(category1, new EmojiItem(127769, R.drawable.emoji_1f319));
                addEmojiItem(category1, new EmojiItem(127757, R.drawable.emoji_1f30d));
                addEmojiItem(category1, new EmojiItem(127758, R.drawable.emoji_1f30e));
                addEmojiItem(category1, new EmojiItem(127759, R.drawable.emoji_1f30f));
                addEmojiItem(category1, new EmojiItem(127755, R.drawable.emoji_1f30b));
                addEmojiItem(category1, new EmojiItem(127756, R.drawable.emoji_1f30c));
                addEmojiItem(category1, new EmojiItem(127776, R.drawable.emoji_1f320));
                // 11088 (0x2B50) starts a run of keys below 65536. The LinkedHashMap keeps them in
                // their written place between the larger keys.
                addEmojiItem(category1, new EmojiItem(11088, R.drawable.emoji_2b50));
                addEmojiItem(category1, new EmojiItem(9728, R.drawable.emoji_2600));
                addEmojiItem(category1, new EmojiItem(9925, R.drawable.emoji_26c5));
                addEmojiItem(category1, new EmojiItem(9729, R.drawable.emoji_2601));
                addEmojiItem(category1, new EmojiItem(9889, R.drawable.emoji_26a1));
                addEmojiItem(category1, new EmojiItem(9748, R.drawable.emoji_2614));
                addEmojiItem(category1, new EmojiItem(10052, R.drawable.emoji_2744));
                addEmojiItem(category1, new EmojiItem(9924, R.drawable.emoji_26c4));
                addEmojiItem(category1, new EmojiItem(127744, R.drawable.emoji_1f300));
                addEmojiItem(category1, new EmojiItem(127745, R.drawable.emoji_1f301));
                addEmojiItem(category1, new EmojiItem(127752, R.drawable.emoji_1f308));
                addEmojiItem(category1, new EmojiItem(127754, R.drawable.emoji_1f30a));
                // Ends the 116 additions for key 2. Without this break, control would run into
                // case 3 and also build category2.
                break;
            case 3:
                // Builds category2 for key 3, the largest item map in this class with 230
                // additions. getEmojiItem reaches it only after both lower keys have missed.
                category2 = new LinkedHashMap<>();
                // 127885 (0x1F38D) is added first, so it heads iteration for getCategory(3).
                addEmojiItem(category2, new EmojiItem(127885, R.drawable.emoji_1f38d));
                addEmojiItem(category2, new EmojiItem(128157, R.drawable.emoji_1f49d));
                addEmojiItem(category2, new EmojiItem(127886, R.drawable.emoji_1f38e));
                addEmojiItem(category2, new EmojiItem(127890, R.drawable.emoji_1f392));
                addEmojiItem(category2, new EmojiItem(127891, R.drawable.emoji_1f393));
                addEmojiItem(category2, new EmojiItem(127887, R.drawable.emoji_1f38f));
                addEmojiItem(category2, new EmojiItem(127878, R.drawable.emoji_1f386));
                addEmojiItem(category2, new EmojiItem(127879, R.drawable.emoji_1f387));
                addEmojiItem(category2, new EmojiItem(127888, R.drawable.emoji_1f390));
                addEmojiItem(category2, new EmojiItem(127889, R.drawable.emoji_1f391));
                addEmojiItem(category2, new EmojiItem(127875, R.drawable.emoji_1f383));
                addEmojiItem(category2, new EmojiItem(128123, R.drawable.emoji_1f47b));
                addEmojiItem(category2, new EmojiItem(127877, R.drawable.emoji_1f385));
                addEmojiItem(category2, new EmojiItem(127876, R.drawable.emoji_1f384));
                addEmojiItem(category2, new EmojiItem(127873, R.drawable.emoji_1f381));
                addEmojiItem(category2, new EmojiItem(127883, R.drawable.emoji_1f38b));
                addEmojiItem(category2, new EmojiItem(127881, R.drawable.emoji_1f389));
                addEmojiItem(category2, new EmojiItem(127882, R.drawable.emoji_1f38a));
                addEmojiItem(category2, new EmojiItem(127880, R.drawable.emoji_1f388));
                addEmojiItem(category2, new EmojiItem(127884, R.drawable.emoji_1f38c));
                addEmojiItem(category2, new EmojiItem(128302, R.drawable.emoji_1f52e));
                addEmojiItem(category2, new EmojiItem(127909, R.drawable.emoji_1f3a5));
                addEmojiItem(category2, new EmojiItem(128247, R.drawable.emoji_1f4f7));
                addEmojiItem(category2, new EmojiItem(128249, R.drawable.emoji_1f4f9));
                addEmojiItem(category2, new EmojiItem(128252, R.drawable.emoji_1f4fc));
                addEmojiItem(category2, new EmojiItem(128191, R.drawable.emoji_1f4bf));
                addEmojiItem(category2, new EmojiItem(128192, R.drawable.emoji_1f4c0));
                addEmojiItem(category2, new EmojiItem(128189, R.drawable.emoji_1f4bd));
                addEmojiItem(category2, new EmojiItem(128190, R.drawable.emoji_1f4be));
                addEmojiItem(category2, new EmojiItem(128187, R.drawable.emoji_1f4bb));
                addEmojiItem(category2, new EmojiItem(128241, R.drawable.emoji_1f4f1));
                addEmojiItem(category2, new EmojiItem(9742, R.drawable.emoji_260e));
                addEmojiItem(category2, new EmojiItem(128222, R.drawable.emoji_1f4de));
                addEmojiItem(category2, new EmojiItem(128223, R.drawable.emoji_1f4df));
                addEmojiItem(category2, new EmojiItem(128224, R.drawable.emoji_1f4e0));
                addEmojiItem(category2, new EmojiItem(128225, R.drawable.emoji_1f4e1));
                addEmojiItem(category2, new EmojiItem(128250, R.drawable.emoji_1f4fa));
                addEmojiItem(category2, new EmojiItem(128251, R.drawable.emoji_1f4fb));
                addEmojiItem(category2, new EmojiItem(128264, R.drawable.emoji_1f508));
                addEmojiItem(category2, new EmojiItem(128265, R.drawable.emoji_1f509));
                addEmojiItem(category2, new EmojiItem(128266, R.drawable.emoji_1f50a));
                addEmojiItem(category2, new EmojiItem(128263, R.drawable.emoji_1f507));
                addEmojiItem(category2, new EmojiItem(128276, R.drawable.emoji_1f514));
                addEmojiItem(category2, new EmojiItem(128277, R.drawable.emoji_1f515));
                addEmojiItem(category2, new EmojiItem(128226, R.drawable.emoji_1f4e2));
                addEmojiItem(category2, new EmojiItem(128227, R.drawable.emoji_1f4e3));
                // 9203, 8987, 9200 and 8986 stay in this written order in the map, not in the
                // numeric order a SparseIntArray would impose.
                addEmojiItem(category2, new EmojiItem(9203, R.drawable.emoji_23f3));
                addEmojiItem(category2, new EmojiItem(8987, R.drawable.emoji_231b));
                addEmojiItem(category2, new EmojiItem(9200, R.drawable.emoji_23f0));
                addEmojiItem(category2, new EmojiItem(8986, R.drawable.emoji_231a));
                addEmojiItem(category2, new EmojiItem(128275, R.drawable.emoji_1f513));
                addEmojiItem(category2, new EmojiItem(128274, R.drawable.emoji_1f512));
                addEmojiItem(category2, new EmojiItem(128271, R.drawable.emoji_1f50f));
                addEmojiItem(category2, new EmojiItem(128272, R.drawable.emoji_1f510));
                addEmojiItem(category2, new EmojiItem(128273, R.drawable.emoji_1f511));
                addEmojiItem(category2, new EmojiItem(128270, R.drawable.emoji_1f50e));
                addEmojiItem(category2, new EmojiItem(128161, R.drawable.emoji_1f4a1));
                addEmojiItem(category2, new EmojiItem(128294, R.drawable.emoji_1f526));
                addEmojiItem(category2, new EmojiItem(128262, R.drawable.emoji_1f506));
                addEmojiItem(category2, new EmojiItem(128261, R.drawable.emoji_1f505));
                addEmojiItem(category2, new EmojiItem(128268, R.drawable.emoji_1f50c));
                addEmojiItem(category2, new EmojiItem(128267, R.drawable.emoji_1f50b));
                addEmojiItem(category2, new EmojiItem(128269, R.drawable.emoji_1f50d));
                addEmojiItem(category2, new EmojiItem(128705, R.drawable.emoji_1f6c1));
                addEmojiItem(category2, new EmojiItem(128704, R.drawable.emoji_1f6c0));
                addEmojiItem(category2, new EmojiItem(128703, R.drawable.emoji_1f6bf));
                addEmojiItem(category2, new EmojiItem(128701, R.drawable.emoji_1f6bd));
                addEmojiItem(category2, new EmojiItem(128295, R.drawable.emoji_1f527));
                addEmojiItem(category2, new EmojiItem(128297, R.drawable.emoji_1f529));
                addEmojiItem(category2, new EmojiItem(128296, R.drawable.emoji_1f528));
                addEmojiItem(category2, new EmojiItem(128682, R.drawable.emoji_1f6aa));
                addEmojiItem(category2, new EmojiItem(128684, R.drawable.emoji_1f6ac));
                addEmojiItem(category2, new EmojiItem(128163, R.drawable.emoji_1f4a3));
                addEmojiItem(category2, new EmojiItem(128299, R.drawable.emoji_1f52b));
                addEmojiItem(category2, new EmojiItem(128298, R.drawable.emoji_1f52a));
                addEmojiItem(category2, new EmojiItem(128138, R.drawable.emoji_1f48a));
                addEmojiItem(category2, new EmojiItem(128137, R.drawable.emoji_1f489));
                addEmojiItem(category2, new EmojiItem(128176, R.drawable.emoji_1f4b0));
                addEmojiItem(category2, new EmojiItem(128180, R.drawable.emoji_1f4b4));
                addEmojiItem(category2, new EmojiItem(128181, R.drawable.emoji_1f4b5));
                addEmojiItem(category2, new EmojiItem(128183, R.drawable.emoji_1f4b7));
                addEmojiItem(category2, new EmojiItem(128182, R.drawable.emoji_1f4b6));
                addEmojiItem(category2, new EmojiItem(128179, R.drawable.emoji_1f4b3));
                addEmojiItem(category2, new EmojiItem(128184, R.drawable.emoji_1f4b8));
                addEmojiItem(category2, new EmojiItem(128242, R.drawable.emoji_1f4f2));
                addEmojiItem(category2, new EmojiItem(128231, R.drawable.emoji_1f4e7));
                addEmojiItem(category2, new EmojiItem(128229, R.drawable.emoji_1f4e5));
                addEmojiItem(category2, new EmojiItem(128228, R.drawable.emoji_1f4e4));
                // 9993 is 0x2709: 8192 + 1792 + 9 = 9993, which matches emoji_2709.
                addEmojiItem(category2, new EmojiItem(9993, R.drawable.emoji_2709));
                addEmojiItem(category2, new EmojiItem(128233, R.drawable.emoji_1f4e9));
                addEmojiItem(category2, new EmojiItem(128232, R.drawable.emoji_1f4e8));
                addEmojiItem(category2, new EmojiItem(128239, R.drawable.emoji_1f4ef));
                addEmojiItem(category2, new EmojiItem(128235, R.drawable.emoji_1f4eb));
                addEmojiItem(category2, new EmojiItem(128234, R.drawable.emoji_1f4ea));
                addEmojiItem(category2, new EmojiItem(128236, R.drawable.emoji_1f4ec));
                addEmojiItem(category2, new EmojiItem(128237, R.drawable.emoji_1f4ed));
                addEmojiItem(category2, new EmojiItem(128238, R.drawable.emoji_1f4ee));
                addEmojiItem(category2, new EmojiItem(128230, R.drawable.emoji_1f4e6));
                addEmojiItem(category2, new EmojiItem(128221, R.drawable.emoji_1f4dd));
                addEmojiItem(category2, new EmojiItem(128196, R.drawable.emoji_1f4c4));
                addEmojiItem(category2, new EmojiItem(128195, R.drawable.emoji_1f4c3));
                addEmojiItem(category2, new EmojiItem(128209, R.drawable.emoji_1f4d1));
                addEmojiItem(category2, new EmojiItem(128202, R.drawable.emoji_1f4ca));
                addEmojiItem(category2, new EmojiItem(128200, R.drawable.emoji_1f4c8));
                addEmojiItem(category2, new EmojiItem(128201, R.drawable.emoji_1f4c9));
                addEmojiItem(category2, new EmojiItem(128220, R.drawable.emoji_1f4dc));
                addEmojiItem(category2, new EmojiItem(128203, R.drawable.emoji_1f4cb));
                addEmojiItem(category2, new EmojiItem(128197, R.drawable.emoji_1f4c5));
                addEmojiItem(category2, new EmojiItem(128198, R.drawable.emoji_1f4c6));
                addEmojiItem(category2, new EmojiItem(128199, R.drawable.emoji_1f4c7));
                addEmojiItem(category2, new EmojiItem(128193, R.drawable.emoji_1f4c1));
                addEmojiItem(category2, new EmojiItem(128194, R.drawable.emoji_1f4c2));
                addEmojiItem(category2, new EmojiItem(9986, R.drawable.emoji_2702));
                addEmojiItem(category2, new EmojiItem(128204, R.drawable.emoji_1f4cc));
                addEmojiItem(category2, new EmojiItem(128206, R.drawable.emoji_1f4ce));
                addEmojiItem(category2, new EmojiItem(10002, R.drawable.emoji_2712));
                addEmojiItem(category2, new EmojiItem(9999, R.drawable.emoji_270f));
                addEmojiItem(category2, new EmojiItem(128207, R.drawable.emoji_1f4cf));
                addEmojiItem(category2, new EmojiItem(128208, R.drawable.emoji_1f4d0));
                addEmojiItem(category2, new EmojiItem(128213, R.drawable.emoji_1f4d5));
                addEmojiItem(category2, new EmojiItem(128215, R.drawable.emoji_1f4d7));
                addEmojiItem(category2, new EmojiItem(128216, R.drawable.emoji_1f4d8));
                addEmojiItem(category2, new EmojiItem(128217, R.drawable.emoji_1f4d9));
                addEmojiItem(category2, new EmojiItem(128211, R.drawable.emoji_1f4d3));
                addEmojiItem(category2, new EmojiItem(128212, R.drawable.emoji_1f4d4));
                addEmojiItem(category2, new EmojiItem(128210, R.drawable.emoji_1f4d2));
                addEmojiItem(category2, new EmojiItem(128218, R.drawable.emoji_1f4da));
                addEmojiItem(category2, new EmojiItem(128214, R.drawable.emoji_1f4d6));
                addEmojiItem(category2, new EmojiItem(128278, R.drawable.emoji_1f516));
                addEmojiItem(category2, new EmojiItem(128219, R.drawable.emoji_1f4db));
                addEmojiItem(category2, new EmojiItem(128300, R.drawable.emoji_1f52c));
                addEmojiItem(category2, new EmojiItem(128301, R.drawable.emoji_1f52d));
                addEmojiItem(category2, new EmojiItem(128240, R.drawable.emoji_1f4f0));
                addEmojiItem(category2, new EmojiItem(127912, R.drawable.emoji_1f3a8));
                addEmojiItem(category2, new EmojiItem(127916, R.drawable.emoji_1f3ac));
                addEmojiItem(category2, new EmojiItem(127908, R.drawable.emoji_1f3a4));
                addEmojiItem(category2, new EmojiItem(127911, R.drawable.emoji_1f3a7));
                addEmojiItem(category2, new EmojiItem(127932, R.drawable.emoji_1f3bc));
                addEmojiItem(category2, new EmojiItem(127925, R.drawable.emoji_1f3b5));
                addEmojiItem(category2, new EmojiItem(127926, R.drawable.emoji_1f3b6));
                addEmojiItem(category2, new EmojiItem(127929, R.drawable.emoji_1f3b9));
                addEmojiItem(category2, new EmojiItem(127931, R.drawable.emoji_1f3bb));
                addEmojiItem(category2, new EmojiItem(127930, R.drawable.emoji_1f3ba));
                addEmojiItem(category2, new EmojiItem(127927, R.drawable.emoji_1f3b7));
                addEmojiItem(category2, new EmojiItem(127928, R.drawable.emoji_1f3b8));
                addEmojiItem(category2, new EmojiItem(128126, R.drawable.emoji_1f47e));
                addEmojiItem(category2, new EmojiItem(127918, R.drawable.emoji_1f3ae));
                addEmojiItem(category2, new EmojiItem(127183, R.drawable.emoji_1f0cf));
                addEmojiItem(category2, new EmojiItem(127924, R.drawable.emoji_1f3b4));
                // 126980 (0x1F004) is the smallest key in this group above 65535. It still follows
                // the suffix rule, emoji_1f004, with all five hexadecimal digits.
                addEmojiItem(category2, new EmojiItem(126980, R.drawable.emoji_1f004));
                addEmojiItem(category2, new EmojiItem(127922, R.drawable.emoji_1f3b2));
                addEmojiItem(category2, new EmojiItem(127919, R.drawable.emoji_1f3af));
                addEmojiItem(category2, new EmojiItem(127944, R.drawable.emoji_1f3c8));
                addEmojiItem(category2, new EmojiItem(127936, R.drawable.emoji_1f3c0));
                // 9917 and 9918 are 0x26BD and 0x26BE: consecutive keys whose suffixes differ only
                // in the last digit.
                addEmojiItem(category2, new EmojiItem(9917, R.drawable.emoji_26bd));
                addEmojiItem(category2, new EmojiItem(9918, R.drawable.emoji_26be));
                addEmojiItem(category2, new EmojiItem(127934, R.drawable.emoji_1f3be));
                addEmojiItem(category2, new EmojiItem(127921, R.drawable.emoji_1f3b1));
                addEmojiItem(category2, new EmojiItem(127945, R.drawable.emoji_1f3c9));
                addEmojiItem(category2, new EmojiItem(127923, R.drawable.emoji_1f3b3));
                addEmojiItem(category2, new EmojiItem(9971, R.drawable.emoji_26f3));
                addEmojiItem(category2, new EmojiItem(128693, R.drawable.emoji_1f6b5));
                addEmojiItem(category2, new EmojiItem(128692, R.drawable.emoji_1f6b4));
                addEmojiItem(category2, new EmojiItem(127937, R.drawable.emoji_1f3c1));
                addEmojiItem(category2, new EmojiItem(127943, R.drawable.emoji_1f3c7));
                addEmojiItem(category2, new EmojiItem(127942, R.drawable.emoji_1f3c6));
                addEmojiItem(category2, new EmojiItem(127935, R.drawable.emoji_1f3bf));
                addEmojiItem(category2, new EmojiItem(127938, R.drawable.emoji_1f3c2));
                addEmojiItem(category2, new EmojiItem(127946, R.drawable.emoji_1f3ca));
                addEmojiItem(category2, new EmojiItem(127940, R.drawable.emoji_1f3c4));
                addEmojiItem(category2, new EmojiItem(127907, R.drawable.emoji_1f3a3));
                // 9749 (0x2615) sits among five-digit keys. Iteration follows the written order,
                // so moving this line moves the item within the category.
                addEmojiItem(category2, new EmojiItem(9749, R.drawable.emoji_2615));
                addEmojiItem(category2, new EmojiItem(127861, R.drawable.emoji_1f375));
                addEmojiItem(category2, new EmojiItem(127862, R.drawable.emoji_1f376));
                addEmojiItem(category2, new EmojiItem(127868, R.drawable.emoji_1f37c));
                addEmojiItem(category2, new EmojiItem(127866, R.drawable.emoji_1f37a));
                addEmojiItem(category2, new EmojiItem(127867, R.drawable.emoji_1f37b));
                addEmojiItem(category2, new EmojiItem(127864, R.drawable.emoji_1f378));
                addEmojiItem(category2, new EmojiItem(127865, R.drawable.emoji_1f379));
                addEmojiItem(category2, new EmojiItem(127863, R.drawable.emoji_1f377));
                addEmojiItem(category2, new EmojiItem(127860, R.drawable.emoji_1f374));
                addEmojiItem(category2, new EmojiItem(127829, R.drawable.emoji_1f355));
                addEmojiItem(category2, new EmojiItem(127828, R.drawable.emoji_1f354));
                addEmojiItem(category2, new EmojiItem(127839, R.drawable.emoji_1f35f));
                addEmojiItem(category2, new EmojiItem(127831, R.drawable.emoji_1f357));
                addEmojiItem(category2, new EmojiItem(127830, R.drawable.emoji_1f356));
                addEmojiItem(category2, new EmojiItem(127837, R.drawable.emoji_1f35d));
                addEmojiItem(category2, new EmojiItem(127835, R.drawable.emoji_1f35b));
                addEmojiItem(category2, new EmojiItem(127844, R.drawable.emoji_1f364));
                addEmojiItem(category2, new EmojiItem(127857, R.drawable.emoji_1f371));
                addEmojiItem(category2, new EmojiItem(127843, R.drawable.emoji_1f363));
                addEmojiItem(category2, new EmojiItem(127845, R.drawable.emoji_1f365));
                addEmojiItem(category2, new EmojiItem(127833, R.drawable.emoji_1f359));
                addEmojiItem(category2, new EmojiItem(127832, R.drawable.emoji_1f358));
                addEmojiItem(category2, new EmojiItem(127834, R.drawable.emoji_1f35a));
                addEmojiItem(category2, new EmojiItem(127836, R.drawable.emoji_1f35c));
                addEmojiItem(category2, new EmojiItem(127858, R.drawable.emoji_1f372));
                addEmojiItem(category2, new EmojiItem(127842, R.drawable.emoji_1f362));
                addEmojiItem(category2, new EmojiItem(127841, R.drawable.emoji_1f361));
                addEmojiItem(category2, new EmojiItem(127859, R.drawable.emoji_1f373));
                addEmojiItem(category2, new EmojiItem(127838, R.drawable.emoji_1f35e));
                addEmojiItem(category2, new EmojiItem(127849, R.drawable.emoji_1f369));
                addEmojiItem(category2, new EmojiItem(127854, R.drawable.emoji_1f36e));
                addEmojiItem(category2, new EmojiItem(127846, R.drawable.emoji_1f366));
                addEmojiItem(category2, new EmojiItem(127848, R.drawable.emoji_1f368));
                addEmojiItem(category2, new EmojiItem(127847, R.drawable.emoji_1f367));
                addEmojiItem(category2, new EmojiItem(127874, R.drawable.emoji_1f382));
                addEmojiItem(category2, new EmojiItem(127856, R.drawable.emoji_1f370));
                addEmojiItem(category2, new EmojiItem(127850, R.drawable.emoji_1f36a));
                addEmojiItem(category2, new EmojiItem(127851, R.drawable.emoji_1f36b));
                addEmojiItem(category2, new EmojiItem(127852, R.drawable.emoji_1f36c));
                addEmojiItem(category2, new EmojiItem(127853, R.drawable.emoji_1f36d));
                addEmojiItem(category2, new EmojiItem(127855, R.drawable.emoji_1f36f));
                addEmojiItem(category2, new EmojiItem(127822, R.drawable.emoji_1f34e));
                addEmojiItem(category2, new EmojiItem(127823, R.drawable.emoji_1f34f));
                addEmojiItem(category2, new EmojiItem(127818, R.drawable.emoji_1f34a));
                addEmojiItem(category2, new EmojiItem(127819, R.drawable.emoji_1f34b));
                addEmojiItem(category2, new EmojiItem(127826, R.drawable.emoji_1f352));
                addEmojiItem(category2, new EmojiItem(127815, R.drawable.emoji_1f347));
                addEmojiItem(category2, new EmojiItem(127817, R.drawable.emoji_1f349));
                addEmojiItem(category2, new EmojiItem(127827, R.drawable.emoji_1f353));
                addEmojiItem(category2, new EmojiItem(127825, R.drawable.emoji_1f351));
                addEmojiItem(category2, new EmojiItem(127816, R.drawable.emoji_1f348));
                addEmojiItem(category2, new EmojiItem(127820, R.drawable.emoji_1f34c));
                addEmojiItem(category2, new EmojiItem(127824, R.drawable.emoji_1f350));
                addEmojiItem(category2, new EmojiItem(127821, R.drawable.emoji_1f34d));
                addEmojiItem(category2, new EmojiItem(127840, R.drawable.emoji_1f360));
                addEmojiItem(category2, new EmojiItem(127814, R.drawable.emoji_1f346));
                addEmojiItem(category2, new EmojiItem(127813, R.drawable.emoji_1f345));
                addEmojiItem(category2, new EmojiItem(127805, R.drawable.emoji_1f33d));
                // Ends the 230 additions for key 3 and keeps control out of case 4.
                break;
            case 4:
                // Builds category3 for key 4. Its list ends with ten items whose constructor takes
                // two numbers before the drawable ID. They are added after the 91 single-number
                // items, so they come last in iteration.
                category3 = new LinkedHashMap<>();
                // 127968 (0x1F3E0) pairs with emoji_1f3e0 and heads iteration for getCategory(4).
                addEmojiItem(category3, new EmojiItem(127968, R.drawable.emoji_1f3e0));
                addEmojiItem(category3, new EmojiItem(127969, R.drawable.emoji_1f3e1));
                addEmojiItem(category3, new EmojiItem(127979, R.drawable.emoji_1f3eb));
                addEmojiItem(category3, new EmojiItem(127970, R.drawable.emoji_1f3e2));
                addEmojiItem(category3, new EmojiItem(127971, R.drawable.emoji_1f3e3));
                addEmojiItem(category3, new EmojiItem(127973, R.drawable.emoji_1f3e5));
                addEmojiItem(category3, new EmojiItem(127974, R.drawable.emoji_1f3e6));
                addEmojiItem(category3, new EmojiItem(127978, R.drawable.emoji_1f3ea));
                addEmojiItem(category3, new EmojiItem(127977, R.drawable.emoji_1f3e9));
                addEmojiItem(category3, new EmojiItem(127976, R.drawable.emoji_1f3e8));
                addEmojiItem(category3, new EmojiItem(128146, R.drawable.emoji_1f492));
                addEmojiItem(category3, new EmojiItem(9962, R.drawable.emoji_26ea));
                addEmojiItem(category3, new EmojiItem(127980, R.drawable.emoji_1f3ec));
                addEmojiItem(category3, new EmojiItem(127972, R.drawable.emoji_1f3e4));
                addEmojiItem(category3, new EmojiItem(127751, R.drawable.emoji_1f307));
                addEmojiItem(category3, new EmojiItem(127750, R.drawable.emoji_1f306));
                addEmojiItem(category3, new EmojiItem(127983, R.drawable.emoji_1f3ef));
                addEmojiItem(category3, new EmojiItem(127984, R.drawable.emoji_1f3f0));
                addEmojiItem(category3, new EmojiItem(9978, R.drawable.emoji_26fa));
                addEmojiItem(category3, new EmojiItem(127981, R.drawable.emoji_1f3ed));
                addEmojiItem(category3, new EmojiItem(128508, R.drawable.emoji_1f5fc));
                addEmojiItem(category3, new EmojiItem(128510, R.drawable.emoji_1f5fe));
                addEmojiItem(category3, new EmojiItem(128507, R.drawable.emoji_1f5fb));
                addEmojiItem(category3, new EmojiItem(127748, R.drawable.emoji_1f304));
                addEmojiItem(category3, new EmojiItem(127749, R.drawable.emoji_1f305));
                addEmojiItem(category3, new EmojiItem(127747, R.drawable.emoji_1f303));
                addEmojiItem(category3, new EmojiItem(128509, R.drawable.emoji_1f5fd));
                addEmojiItem(category3, new EmojiItem(127753, R.drawable.emoji_1f309));
                addEmojiItem(category3, new EmojiItem(127904, R.drawable.emoji_1f3a0));
                addEmojiItem(category3, new EmojiItem(127905, R.drawable.emoji_1f3a1));
                addEmojiItem(category3, new EmojiItem(9970, R.drawable.emoji_26f2));
                addEmojiItem(category3, new EmojiItem(127906, R.drawable.emoji_1f3a2));
                addEmojiItem(category3, new EmojiItem(128674, R.drawable.emoji_1f6a2));
                addEmojiItem(category3, new EmojiItem(9973, R.drawable.emoji_26f5));
                addEmojiItem(category3, new EmojiItem(128676, R.drawable.emoji_1f6a4));
                addEmojiItem(category3, new EmojiItem(128675, R.drawable.emoji_1f6a3));
                // 9875 is 0x2693: 8192 + 1536 + 144 + 3 = 9875, which matches emoji_2693.
                addEmojiItem(category3, new EmojiItem(9875, R.drawable.emoji_2693));
                addEmojiItem(category3, new EmojiItem(128640, R.drawable.emoji_1f680));
                // 9992 (0x2708) is one of the few keys in this group below 65536. Its drawable
                // name has a four-digit suffix.
                addEmojiItem(category3, new EmojiItem(9992, R.drawable.emoji_2708));
                addEmojiItem(category3, new EmojiItem(128186, R.drawable.emoji_1f4ba));
                addEmojiItem(category3, new EmojiItem(128641, R.drawable.emoji_1f681));
                addEmojiItem(category3, new EmojiItem(128642, R.drawable.emoji_1f682));
                addEmojiItem(category3, new EmojiItem(128650, R.drawable.emoji_1f68a));
                addEmojiItem(category3, new EmojiItem(128649, R.drawable.emoji_1f689));
                addEmojiItem(category3, new EmojiItem(128670, R.drawable.emoji_1f69e));
                addEmojiItem(category3, new EmojiItem(128646, R.drawable.emoji_1f686));
                addEmojiItem(category3, new EmojiItem(128644, R.drawable.emoji_1f684));
                addEmojiItem(category3, new EmojiItem(128645, R.drawable.emoji_1f685));
                addEmojiItem(category3, new EmojiItem(128648, R.drawable.emoji_1f688));
                addEmojiItem(category3, new EmojiItem(128647, R.drawable.emoji_1f687));
                addEmojiItem(category3, new EmojiItem(128669, R.drawable.emoji_1f69d));
                addEmojiItem(category3, new EmojiItem(128651, R.drawable.emoji_1f68b));
                addEmojiItem(category3, new EmojiItem(128643, R.drawable.emoji_1f683));
                addEmojiItem(category3, new EmojiItem(128654, R.drawable.emoji_1f68e));
                addEmojiItem(category3, new EmojiItem(128652, R.drawable.emoji_1f68c));
                addEmojiItem(category3, new EmojiItem(128653, R.drawable.emoji_1f68d));
                addEmojiItem(category3, new EmojiItem(128665, R.drawable.emoji_1f699));
                addEmojiItem(category3, new EmojiItem(128664, R.drawable.emoji_1f698));
                addEmojiItem(category3, new EmojiItem(128663, R.drawable.emoji_1f697));
                addEmojiItem(category3, new EmojiItem(128661, R.drawable.emoji_1f695));
                addEmojiItem(category3, new EmojiItem(128662, R.drawable.emoji_1f696));
                addEmojiItem(category3, new EmojiItem(128667, R.drawable.emoji_1f69b));
                addEmojiItem(category3, new EmojiItem(128666, R.drawable.emoji_1f69a));
                addEmojiItem(category3, new EmojiItem(128680, R.drawable.emoji_1f6a8));
                addEmojiItem(category3, new EmojiItem(128659, R.drawable.emoji_1f693));
                addEmojiItem(category3, new EmojiItem(128660, R.drawable.emoji_1f694));
                addEmojiItem(category3, new EmojiItem(128658, R.drawable.emoji_1f692));
                addEmojiItem(category3, new EmojiItem(128657, R.drawable.emoji_1f691));
                addEmojiItem(category3, new EmojiItem(128656, R.drawable.emoji_1f690));
                addEmojiItem(category3, new EmojiItem(128690, R.drawable.emoji_1f6b2));
                addEmojiItem(category3, new EmojiItem(128673, R.drawable.emoji_1f6a1));
                addEmojiItem(category3, new EmojiItem(128671, R.drawable.emoji_1f69f));
                addEmojiItem(category3, new EmojiItem(128672, R.drawable.emoji_1f6a0));
                addEmojiItem(category3, new EmojiItem(128668, R.drawable.emoji_1f69c));
                addEmojiItem(category3, new EmojiItem(128136, R.drawable.emoji_1f488));
                addEmojiItem(category3, new EmojiItem(128655, R.drawable.emoji_1f68f));
                addEmojiItem(category3, new EmojiItem(127915, R.drawable.emoji_1f3ab));
                addEmojiItem(category3, new EmojiItem(128678, R.drawable.emoji_1f6a6));
                addEmojiItem(category3, new EmojiItem(128677, R.drawable.emoji_1f6a5));
                addEmojiItem(category3, new EmojiItem(9888, R.drawable.emoji_26a0));
                addEmojiItem(category3, new EmojiItem(128679, R.drawable.emoji_1f6a7));
                addEmojiItem(category3, new EmojiItem(128304, R.drawable.emoji_1f530));
                addEmojiItem(category3, new EmojiItem(9981, R.drawable.emoji_26fd));
                addEmojiItem(category3, new EmojiItem(127982, R.drawable.emoji_1f3ee));
                addEmojiItem(category3, new EmojiItem(127920, R.drawable.emoji_1f3b0));
                addEmojiItem(category3, new EmojiItem(9832, R.drawable.emoji_2668));
                addEmojiItem(category3, new EmojiItem(128511, R.drawable.emoji_1f5ff));
                addEmojiItem(category3, new EmojiItem(127914, R.drawable.emoji_1f3aa));
                addEmojiItem(category3, new EmojiItem(127917, R.drawable.emoji_1f3ad));
                addEmojiItem(category3, new EmojiItem(128205, R.drawable.emoji_1f4cd));
                // 128681 (0x1F6A9) is the last single-number item for key 4. Everything after it
                // uses two numbers.
                addEmojiItem(category3, new EmojiItem(128681, R.drawable.emoji_1f6a9));

                // Two-number items. The drawable name joins both values in hexadecimal with an
                // underscore, so 127471 (0x1F1EF) and 127477 (0x1F1F5) pair with
                // emoji_1f1ef_1f1f5. addEmojiItem files each one under its getValue result, the
                // same as the single-number items.
                addEmojiItem(category3, new EmojiItem(127471, 127477, R.drawable.emoji_1f1ef_1f1f5));
                addEmojiItem(category3, new EmojiItem(127472, 127479, R.drawable.emoji_1f1f0_1f1f7));
                addEmojiItem(category3, new EmojiItem(127465, 127466, R.drawable.emoji_1f1e9_1f1ea));
                addEmojiItem(category3, new EmojiItem(127464, 127475, R.drawable.emoji_1f1e8_1f1f3));
                addEmojiItem(category3, new EmojiItem(127482, 127480, R.drawable.emoji_1f1fa_1f1f8));
                addEmojiItem(category3, new EmojiItem(127467, 127479, R.drawable.emoji_1f1eb_1f1f7));
                addEmojiItem(category3, new EmojiItem(127466, 127480, R.drawable.emoji_1f1ea_1f1f8));
                addEmojiItem(category3, new EmojiItem(127470, 127481, R.drawable.emoji_1f1ee_1f1f9));
                addEmojiItem(category3, new EmojiItem(127479, 127482, R.drawable.emoji_1f1f7_1f1fa));
                // 127468 and 127463 are 0x1F1EC and 0x1F1E7, matching emoji_1f1ec_1f1e7. The
                // second number is smaller than the first here, yet the constructor order follows
                // the name's order, as in every pair above.
                addEmojiItem(category3, new EmojiItem(127468, 127463, R.drawable.emoji_1f1ec_1f1e7));
                // Ends the 101 additions for key 4 and keeps control out of case 5.
                break;
            case 5:
                // Builds category4 for key 5, which getEmojiItem searches last. Any lookup that
                // misses everywhere ends up building this map as well.
                category4 = new LinkedHashMap<>();
                // KEYCAPS
                addEmojiItem(category4, new EmojiItem(49, 8419, R.drawable.emoji_0031_20e3));
                // 50 and 8419 are 0x32 and 0x20E3, padded to four digits in emoji_0032_20e3. The
                // second number is 8419 in every two-number item of this case.
                addEmojiItem(category4, new EmojiItem(50, 8419, R.drawable.emoji_0032_20e3));
                addEmojiItem(category4, new EmojiItem(51, 8419, R.drawable.emoji_0033_20e3));
                addEmojiItem(category4, new EmojiItem(52, 8419, R.drawable.emoji_0034_20e3));
                addEmojiItem(category4, new EmojiItem(53, 8419, R.drawable.emoji_0035_20e3));
                addEmojiItem(category4, new EmojiItem(54, 8419, R.drawable.emoji_0036_20e3));
                addEmojiItem(category4, new EmojiItem(55, 8419, R.drawable.emoji_0037_20e3));
                addEmojiItem(category4, new EmojiItem(56, 8419, R.drawable.emoji_0038_20e3));
                addEmojiItem(category4, new EmojiItem(57, 8419, R.drawable.emoji_0039_20e3));
                // 48 (0x30) is added after 57 (0x39), so iteration yields it tenth rather than
                // first. The LinkedHashMap never reorders items by value.
                addEmojiItem(category4, new EmojiItem(48, 8419, R.drawable.emoji_0030_20e3));
                // Single-number items resume here, interleaved with the two-number ones: 35 with
                // 8419 comes after 128290.
                addEmojiItem(category4, new EmojiItem(128287, R.drawable.emoji_1f51f));
                addEmojiItem(category4, new EmojiItem(128290, R.drawable.emoji_1f522));
                // 35 is 0x23, which gives emoji_0023_20e3. This is the eleventh and last item in
                // this case built with 8419 as its second number.
                addEmojiItem(category4, new EmojiItem(35, 8419, R.drawable.emoji_0023_20e3));
                addEmojiItem(category4, new EmojiItem(128291, R.drawable.emoji_1f523));
                addEmojiItem(category4, new EmojiItem(11014, R.drawable.emoji_2b06));
                addEmojiItem(category4, new EmojiItem(11015, R.drawable.emoji_2b07));
                addEmojiItem(category4, new EmojiItem(11013, R.drawable.emoji_2b05));
                addEmojiItem(category4, new EmojiItem(10145, R.drawable.emoji_27a1));
                addEmojiItem(category4, new EmojiItem(128288, R.drawable.emoji_1f520));
                addEmojiItem(category4, new EmojiItem(128289, R.drawable.emoji_1f521));
                addEmojiItem(category4, new EmojiItem(128292, R.drawable.emoji_1f524));
                addEmojiItem(category4, new EmojiItem(8599, R.drawable.emoji_2197));
                addEmojiItem(category4, new EmojiItem(8598, R.drawable.emoji_2196));
                addEmojiItem(category4, new EmojiItem(8600, R.drawable.emoji_2198));
                addEmojiItem(category4, new EmojiItem(8601, R.drawable.emoji_2199));
                addEmojiItem(category4, new EmojiItem(8596, R.drawable.emoji_2194));
                addEmojiItem(category4, new EmojiItem(8597, R.drawable.emoji_2195));
                addEmojiItem(category4, new EmojiItem(128260, R.drawable.emoji_1f504));
                addEmojiItem(category4, new EmojiItem(9664, R.drawable.emoji_25c0));
                addEmojiItem(category4, new EmojiItem(9654, R.drawable.emoji_25b6));
                // 128316 (0x1F53C) and 128317 (0x1F53D) are consecutive keys added next to each
                // other, so iteration yields them together.
                addEmojiItem(category4, new EmojiItem(128316, R.drawable.emoji_1f53c));
                addEmojiItem(category4, new EmojiItem(128317, R.drawable.emoji_1f53d));
                addEmojiItem(category4, new EmojiItem(8617, R.drawable.emoji_21a9));
                addEmojiItem(category4, new EmojiItem(8618, R.drawable.emoji_21aa));
                // 8505 is 0x2139: 8192 + 256 + 48 + 9 = 8505, which matches emoji_2139.
                addEmojiItem(category4, new EmojiItem(8505, R.drawable.emoji_2139));
                addEmojiItem(category4, new EmojiItem(9194, R.drawable.emoji_23ea));
                addEmojiItem(category4, new EmojiItem(9193, R.drawable.emoji_23e9));
                addEmojiItem(category4, new EmojiItem(9195, R.drawable.emoji_23eb));
                addEmojiItem(category4, new EmojiItem(9196, R.drawable.emoji_23ec));
                addEmojiItem(category4, new EmojiItem(10549, R.drawable.emoji_2935));
                addEmojiItem(category4, new EmojiItem(10548, R.drawable.emoji_2934));
                addEmojiItem(category4, new EmojiItem(127383, R.drawable.emoji_1f197));
                addEmojiItem(category4, new EmojiItem(128256, R.drawable.emoji_1f500));
                addEmojiItem(category4, new EmojiItem(128257, R.drawable.emoji_1f501));
                addEmojiItem(category4, new EmojiItem(128258, R.drawable.emoji_1f502));
                addEmojiItem(category4, new EmojiItem(127381, R.drawable.emoji_1f195));
                addEmojiItem(category4, new EmojiItem(127385, R.drawable.emoji_1f199));
                addEmojiItem(category4, new EmojiItem(127378, R.drawable.emoji_1f192));
                addEmojiItem(category4, new EmojiItem(127379, R.drawable.emoji_1f193));
                addEmojiItem(category4, new EmojiItem(127382, R.drawable.emoji_1f196));
                addEmojiItem(category4, new EmojiItem(128246, R.drawable.emoji_1f4f6));
                addEmojiItem(category4, new EmojiItem(127910, R.drawable.emoji_1f3a6));
                addEmojiItem(category4, new EmojiItem(127489, R.drawable.emoji_1f201));
                addEmojiItem(category4, new EmojiItem(127535, R.drawable.emoji_1f22f));
                addEmojiItem(category4, new EmojiItem(127539, R.drawable.emoji_1f233));
                addEmojiItem(category4, new EmojiItem(127541, R.drawable.emoji_1f235));
                addEmojiItem(category4, new EmojiItem(127540, R.drawable.emoji_1f234));
                addEmojiItem(category4, new EmojiItem(127538, R.drawable.emoji_1f232));
                addEmojiItem(category4, new EmojiItem(127568, R.drawable.emoji_1f250));
                addEmojiItem(category4, new EmojiItem(127545, R.drawable.emoji_1f239));
                addEmojiItem(category4, new EmojiItem(127546, R.drawable.emoji_1f23a));
                addEmojiItem(category4, new EmojiItem(127542, R.drawable.emoji_1f236));
                addEmojiItem(category4, new EmojiItem(127514, R.drawable.emoji_1f21a));
                addEmojiItem(category4, new EmojiItem(128699, R.drawable.emoji_1f6bb));
                addEmojiItem(category4, new EmojiItem(128697, R.drawable.emoji_1f6b9));
                addEmojiItem(category4, new EmojiItem(128698, R.drawable.emoji_1f6ba));
                addEmojiItem(category4, new EmojiItem(128700, R.drawable.emoji_1f6bc));
                addEmojiItem(category4, new EmojiItem(128702, R.drawable.emoji_1f6be));
                addEmojiItem(category4, new EmojiItem(128688, R.drawable.emoji_1f6b0));
                addEmojiItem(category4, new EmojiItem(128686, R.drawable.emoji_1f6ae));
                addEmojiItem(category4, new EmojiItem(127359, R.drawable.emoji_1f17f));
                addEmojiItem(category4, new EmojiItem(9855, R.drawable.emoji_267f));
                addEmojiItem(category4, new EmojiItem(128685, R.drawable.emoji_1f6ad));
                addEmojiItem(category4, new EmojiItem(127543, R.drawable.emoji_1f237));
                addEmojiItem(category4, new EmojiItem(127544, R.drawable.emoji_1f238));
                addEmojiItem(category4, new EmojiItem(127490, R.drawable.emoji_1f202));
                addEmojiItem(category4, new EmojiItem(9410, R.drawable.emoji_24c2));
                addEmojiItem(category4, new EmojiItem(128706, R.drawable.emoji_1f6c2));
                addEmojiItem(category4, new EmojiItem(128708, R.drawable.emoji_1f6c4));
                addEmojiItem(category4, new EmojiItem(128709, R.drawable.emoji_1f6c5));
                addEmojiItem(category4, new EmojiItem(128707, R.drawable.emoji_1f6c3));
                addEmojiItem(category4, new EmojiItem(127569, R.drawable.emoji_1f251));
                // 12953 (0x3299) and 12951 (0x3297) are two apart. If two lines here ever produced
                // the same getValue string, the later item would replace the earlier one at the
                // earlier one's position.
                addEmojiItem(category4, new EmojiItem(12953, R.drawable.emoji_3299));
                addEmojiItem(category4, new EmojiItem(12951, R.drawable.emoji_3297));
                addEmojiItem(category4, new EmojiItem(127377, R.drawable.emoji_1f191));
                addEmojiItem(category4, new EmojiItem(127384, R.drawable.emoji_1f198));
                addEmojiItem(category4, new EmojiItem(127380, R.drawable.emoji_1f194));
                addEmojiItem(category4, new EmojiItem(128683, R.drawable.emoji_1f6ab));
                addEmojiItem(category4, new EmojiItem(128286, R.drawable.emoji_1f51e));
                addEmojiItem(category4, new EmojiItem(128245, R.drawable.emoji_1f4f5));
                addEmojiItem(category4, new EmojiItem(128687, R.drawable.emoji_1f6af));
                addEmojiItem(category4, new EmojiItem(128689, R.drawable.emoji_1f6b1));
                addEmojiItem(category4, new EmojiItem(128691, R.drawable.emoji_1f6b3));
                addEmojiItem(category4, new EmojiItem(128695, R.drawable.emoji_1f6b7));
                addEmojiItem(category4, new EmojiItem(128696, R.drawable.emoji_1f6b8));
                addEmojiItem(category4, new EmojiItem(9940, R.drawable.emoji_26d4));
                addEmojiItem(category4, new EmojiItem(10035, R.drawable.emoji_2733));
                addEmojiItem(category4, new EmojiItem(10055, R.drawable.emoji_2747));
                addEmojiItem(category4, new EmojiItem(10062, R.drawable.emoji_274e));
                addEmojiItem(category4, new EmojiItem(9989, R.drawable.emoji_2705));
                addEmojiItem(category4, new EmojiItem(10036, R.drawable.emoji_2734));
                addEmojiItem(category4, new EmojiItem(128159, R.drawable.emoji_1f49f));
                addEmojiItem(category4, new EmojiItem(127386, R.drawable.emoji_1f19a));
                addEmojiItem(category4, new EmojiItem(128243, R.drawable.emoji_1f4f3));
                addEmojiItem(category4, new EmojiItem(128244, R.drawable.emoji_1f4f4));
                addEmojiItem(category4, new EmojiItem(127344, R.drawable.emoji_1f170));
                addEmojiItem(category4, new EmojiItem(127345, R.drawable.emoji_1f171));
                addEmojiItem(category4, new EmojiItem(127374, R.drawable.emoji_1f18e));
                addEmojiItem(category4, new EmojiItem(127358, R.drawable.emoji_1f17e));
                addEmojiItem(category4, new EmojiItem(128160, R.drawable.emoji_1f4a0));
                addEmojiItem(category4, new EmojiItem(10175, R.drawable.emoji_27bf));
                addEmojiItem(category4, new EmojiItem(9851, R.drawable.emoji_267b));
                // 9800 through 9811 are added consecutively with suffixes 2648 to 2653, and
                // iteration yields them as one ascending run.
                addEmojiItem(category4, new EmojiItem(9800, R.drawable.emoji_2648));
                addEmojiItem(category4, new EmojiItem(9801, R.drawable.emoji_2649));
                addEmojiItem(category4, new EmojiItem(9802, R.drawable.emoji_264a));
                addEmojiItem(category4, new EmojiItem(9803, R.drawable.emoji_264b));
                addEmojiItem(category4, new EmojiItem(9804, R.drawable.emoji_264c));
                addEmojiItem(category4, new EmojiItem(9805, R.drawable.emoji_264d));
                addEmojiItem(category4, new EmojiItem(9806, R.drawable.emoji_264e));
                addEmojiItem(category4, new EmojiItem(9807, R.drawable.emoji_264f));
                addEmojiItem(category4, new EmojiItem(9808, R.drawable.emoji_2650));
                addEmojiItem(category4, new EmojiItem(9809, R.drawable.emoji_2651));
                addEmojiItem(category4, new EmojiItem(9810, R.drawable.emoji_2652));
                addEmojiItem(category4, new EmojiItem(9811, R.drawable.emoji_2653));
                addEmojiItem(category4, new EmojiItem(9934, R.drawable.emoji_26ce));
                addEmojiItem(category4, new EmojiItem(128303, R.drawable.emoji_1f52f));
                addEmojiItem(category4, new EmojiItem(127975, R.drawable.emoji_1f3e7));
                addEmojiItem(category4, new EmojiItem(128185, R.drawable.emoji_1f4b9));
                addEmojiItem(category4, new EmojiItem(128178, R.drawable.emoji_1f4b2));
                addEmojiItem(category4, new EmojiItem(128177, R.drawable.emoji_1f4b1));
                // 169 (0xA9) and 174 (0xAE) are the smallest single-number keys here. Their
                // drawable names pad to four digits, as in emoji_00a9, while the key carries no
                // padding.
                addEmojiItem(category4, new EmojiItem(169, R.drawable.emoji_00a9));
                addEmojiItem(category4, new EmojiItem(174, R.drawable.emoji_00ae));
                addEmojiItem(category4, new EmojiItem(8482, R.drawable.emoji_2122));
                addEmojiItem(category4, new EmojiItem(10060, R.drawable.emoji_274c));
                addEmojiItem(category4, new EmojiItem(8252, R.drawable.emoji_203c));
                addEmojiItem(category4, new EmojiItem(8265, R.drawable.emoji_2049));
                addEmojiItem(category4, new EmojiItem(10071, R.drawable.emoji_2757));
                addEmojiItem(category4, new EmojiItem(10067, R.drawable.emoji_2753));
                addEmojiItem(category4, new EmojiItem(10069, R.drawable.emoji_2755));
                addEmojiItem(category4, new EmojiItem(10068, R.drawable.emoji_2754));
                addEmojiItem(category4, new EmojiItem(11093, R.drawable.emoji_2b55));
                addEmojiItem(category4, new EmojiItem(128285, R.drawable.emoji_1f51d));
                addEmojiItem(category4, new EmojiItem(128282, R.drawable.emoji_1f51a));
                addEmojiItem(category4, new EmojiItem(128281, R.drawable.emoji_1f519));
                addEmojiItem(category4, new EmojiItem(128283, R.drawable.emoji_1f51b));
                addEmojiItem(category4, new EmojiItem(128284, R.drawable.emoji_1f51c));
                addEmojiItem(category4, new EmojiItem(128259, R.drawable.emoji_1f503));
                // CLOCK FACES
                addEmojiItem(category4, new EmojiItem(128347, R.drawable.emoji_1f55b));
                // 128359 (0x1F567) follows 128347 (0x1F55B) and precedes 128336 (0x1F550). All 24
                // keys from 128336 to 128359 are added in an interleaved order, and iteration
                // keeps that order.
                addEmojiItem(category4, new EmojiItem(128359, R.drawable.emoji_1f567));
                addEmojiItem(category4, new EmojiItem(128336, R.drawable.emoji_1f550));
                addEmojiItem(category4, new EmojiItem(128348, R.drawable.emoji_1f55c));
                addEmojiItem(category4, new EmojiItem(128337, R.drawable.emoji_1f551));
                addEmojiItem(category4, new EmojiItem(128349, R.drawable.emoji_1f55d));
                addEmojiItem(category4, new EmojiItem(128338, R.drawable.emoji_1f552));
                addEmojiItem(category4, new EmojiItem(128350, R.drawable.emoji_1f55e));
                addEmojiItem(category4, new EmojiItem(128339, R.drawable.emoji_1f553));
                addEmojiItem(category4, new EmojiItem(128351, R.drawable.emoji_1f55f));
                addEmojiItem(category4, new EmojiItem(128340, R.drawable.emoji_1f554));
                addEmojiItem(category4, new EmojiItem(128352, R.drawable.emoji_1f560));
                addEmojiItem(category4, new EmojiItem(128341, R.drawable.emoji_1f555));
                addEmojiItem(category4, new EmojiItem(128342, R.drawable.emoji_1f556));
                addEmojiItem(category4, new EmojiItem(128343, R.drawable.emoji_1f557));
                addEmojiItem(category4, new EmojiItem(128344, R.drawable.emoji_1f558));
                addEmojiItem(category4, new EmojiItem(128345, R.drawable.emoji_1f559));
                addEmojiItem(category4, new EmojiItem(128346, R.drawable.emoji_1f55a));
                addEmojiItem(category4, new EmojiItem(128353, R.drawable.emoji_1f561));
                addEmojiItem(category4, new EmojiItem(128354, R.drawable.emoji_1f562));
                addEmojiItem(category4, new EmojiItem(128355, R.drawable.emoji_1f563));
                addEmojiItem(category4, new EmojiItem(128356, R.drawable.emoji_1f564));
                addEmojiItem(category4, new EmojiItem(128357, R.drawable.emoji_1f565));
                addEmojiItem(category4, new EmojiItem(128358, R.drawable.emoji_1f566));
                // 10006 (0x2716) resumes the mixed list after the 24-key run.
                addEmojiItem(category4, new EmojiItem(10006, R.drawable.emoji_2716));
                addEmojiItem(category4, new EmojiItem(10133, R.drawable.emoji_2795));
                addEmojiItem(category4, new EmojiItem(10134, R.drawable.emoji_2796));
                addEmojiItem(category4, new EmojiItem(10135, R.drawable.emoji_2797));
                addEmojiItem(category4, new EmojiItem(9824, R.drawable.emoji_2660));
                addEmojiItem(category4, new EmojiItem(9829, R.drawable.emoji_2665));
                addEmojiItem(category4, new EmojiItem(9827, R.drawable.emoji_2663));
                addEmojiItem(category4, new EmojiItem(9830, R.drawable.emoji_2666));
                addEmojiItem(category4, new EmojiItem(128174, R.drawable.emoji_1f4ae));
                addEmojiItem(category4, new EmojiItem(128175, R.drawable.emoji_1f4af));
                addEmojiItem(category4, new EmojiItem(10004, R.drawable.emoji_2714));
                addEmojiItem(category4, new EmojiItem(9745, R.drawable.emoji_2611));
                addEmojiItem(category4, new EmojiItem(128280, R.drawable.emoji_1f518));
                addEmojiItem(category4, new EmojiItem(128279, R.drawable.emoji_1f517));
                addEmojiItem(category4, new EmojiItem(10160, R.drawable.emoji_27b0));
                addEmojiItem(category4, new EmojiItem(12336, R.drawable.emoji_3030));
                addEmojiItem(category4, new EmojiItem(12349, R.drawable.emoji_303d));
                addEmojiItem(category4, new EmojiItem(128305, R.drawable.emoji_1f531));
                addEmojiItem(category4, new EmojiItem(9724, R.drawable.emoji_25fc));
                addEmojiItem(category4, new EmojiItem(9723, R.drawable.emoji_25fb));
                addEmojiItem(category4, new EmojiItem(9726, R.drawable.emoji_25fe));
                addEmojiItem(category4, new EmojiItem(9725, R.drawable.emoji_25fd));
                addEmojiItem(category4, new EmojiItem(9642, R.drawable.emoji_25aa));
                addEmojiItem(category4, new EmojiItem(9643, R.drawable.emoji_25ab));
                addEmojiItem(category4, new EmojiItem(128314, R.drawable.emoji_1f53a));
                addEmojiItem(category4, new EmojiItem(128306, R.drawable.emoji_1f532));
                addEmojiItem(category4, new EmojiItem(128307, R.drawable.emoji_1f533));
                addEmojiItem(category4, new EmojiItem(9899, R.drawable.emoji_26ab));
                addEmojiItem(category4, new EmojiItem(9898, R.drawable.emoji_26aa));
                addEmojiItem(category4, new EmojiItem(128308, R.drawable.emoji_1f534));
                addEmojiItem(category4, new EmojiItem(128309, R.drawable.emoji_1f535));
                addEmojiItem(category4, new EmojiItem(128315, R.drawable.emoji_1f53b));
                addEmojiItem(category4, new EmojiItem(11036, R.drawable.emoji_2b1c));
                addEmojiItem(category4, new EmojiItem(11035, R.drawable.emoji_2b1b));
                addEmojiItem(category4, new EmojiItem(128310, R.drawable.emoji_1f536));
                addEmojiItem(category4, new EmojiItem(128311, R.drawable.emoji_1f537));
                addEmojiItem(category4, new EmojiItem(128312, R.drawable.emoji_1f538));
                // 128313 (0x1F539) is the last of 209 additions for key 5, so it is the final item
                // that iteration yields.
                addEmojiItem(category4, new EmojiItem(128313, R.drawable.emoji_1f539));
                break;
            // Any other key lands here and leaves every field untouched. getCategory never calls
            // this method for key 0, which it serves with a throwaway map instead.
            default:
                break;
        }
    }
}
