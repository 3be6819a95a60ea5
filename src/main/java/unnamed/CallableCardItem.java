package unnamed;

/**
 * A hub card with a call button (the thumbnail of call_hub_card): a tap on it calls the card's
 * contact or group.
 */
public interface CallableCardItem {

    void onCallClick();
}
