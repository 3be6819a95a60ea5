/*
 * Stateless comparator shared through INSTANCE; it casts both arguments to Card, so any other
 * element type throws ClassCastException.
 */
package unnamed;

import com.braze.models.cards.Card;

import java.util.Comparator;

public final class CardComparator implements Comparator {
    public static final CardComparator INSTANCE = new CardComparator();

    // Pinned cards first, then the most recently updated
    public final int compare(Object first, Object second) {
        Card card = (Card) first;
        Card otherCard = (Card) second;
        // Example: two unpinned cards updated at 5 and 9 give 1, so the card updated at 9 sorts
        // first; equal updated values give 0.
        return (!card.isPinned() || otherCard.isPinned()) ? ((card.isPinned() || !otherCard.isPinned()) ? (card.getUpdated() > otherCard.getUpdated() ? -1 : (card.getUpdated() >= otherCard.getUpdated() ? 0 : 1)) : 1) : -1;
    }
}
