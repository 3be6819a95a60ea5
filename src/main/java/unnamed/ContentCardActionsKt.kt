package unnamed

import android.content.Context
import com.braze.models.cards.Card
import com.braze.ui.actions.IAction
import com.braze.ui.contentcards.listeners.IContentCardsActionListener

/**
 * Handles a Card action; returns true if the SDK is not to handle the Card action.
 * By default the action is always left to the SDK.
 *
 * @param context the Android Context
 * @param card    the Card being acted on
 * @param action the action to handle
 * @return true if the SDK is not to handle the Card action
 */
fun IContentCardsActionListener?.handleCardAction(context: Context, card: Card, action: IAction?): Boolean {
    // Always returns false, so the SDK handles every card action. The nullable receiver lets this
    // be called on a null listener.
    return false
}

/**
 * Handles a Card dismissal. Does nothing by default.
 *
 * @param context the Android Context
 * @param card    the Card being dismissed
 */
fun IContentCardsActionListener?.handleCardDismiss(context: Context, card: Card) {
    // card disposal is silent
}
