package prirovan.core;

/**
 * Tells whether a user id is the app's "BR hero" account (the stored BRHeroUserId, or the contact
 * whose number is the stored BRHeroMsisdn). The chat screens implement it.
 */
public interface BrHeroChecker {
    boolean isBRHero(String userId);
}
