package unnamed;

/**
 * What the save of a new card (AdFunction2's card branch) learns on the way and hands to its last
 * step: the card lookup records the card's type, and the charge sends it with the token.
 */
public final class ChargeState {
    /** The card type of the number (a supported method's card_type), as setcreditcard takes it. */
    public String cardType;
}
