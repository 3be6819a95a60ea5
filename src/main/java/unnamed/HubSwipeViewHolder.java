/*
 * Binds a flexible-list item to its holder and, for swipe rows, ties the row view to the adapter's
 * shared swipe state. bindSwipeItem registers the view under the item's key, cancels any drag,
 * restores the stored open or closed position and lock, wires the reveal menu for card items and
 * SwipeItemTypes items, and subscribes to the adapter's lock-drag stream. Each holder keeps one
 * lock-drag subscription, replaced on every bind.
 */
package unnamed;

import android.view.View;

import androidx.annotation.CallSuper;

import com.obnezo.app.ads.AdController;
import com.obnezo.app.utils.custom_views.HubSwipeView;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.viewholders.FlexibleViewHolder;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Base holder for swipeable rows. Open/closed state lives in the adapter's shared SwipeState,
 * keyed by the bound item's toString().
 */
public abstract class HubSwipeViewHolder<T extends BaseFlexibleItem> extends FlexibleViewHolder {

    /**
     * Set only through setItem; subclasses overriding setItem must call it.
     */
    public T item;
    public FlexibleAdapter adapter;
    private Disposable lockDragDisposable;

    public HubSwipeViewHolder(View view, FlexibleAdapter adapter) {
        super(view, adapter);
        this.adapter = adapter;
    }

    @CallSuper
    public void setItem(T item) {
        this.item = item;
    }

    /** Binds the holder to item. Card holders override it to fill their views. */
    public void bind(T item) {
        setItem(item);
    }

    /**
     * Casts without checking, so it throws ClassCastException on holders whose view is not a
     * HubSwipeView.
     */
    public void lockSwipe() {
        ((HubSwipeView) itemView).setLockDrag(true);
    }

    public void bindSwipeItem(ContactListAdapter contactListAdapter, BaseFlexibleItem flexibleItem) {
        // Views that are not HubSwipeView get no swipe state, menu or lock subscription.
        if (itemView instanceof HubSwipeView) {
            HubSwipeView swipeView = (HubSwipeView)itemView;
            RevealSwipeLayout.SwipeState swipeState = contactListAdapter.swipeState;
            // The key follows the bound item (its class and hash, which its equals keys on), not
            // this holder, so a recycled or moved holder shows the state of the item it is bound to.
            String viewID = flexibleItem.toString();
            // A view with a layoutCount below 2 is asked for a new layout pass before its state is
            // restored.
            if (swipeView.layoutCount < 2)
                swipeView.requestLayout();
            // Removes the key this view was stored under for its previous item, so the layouts map
            // keeps it under the new key only.
            swipeState.layouts.values().remove(swipeView);
            swipeState.layouts.put(viewID, swipeView);
            // Any drag left over from the previous item is aborted before the stored position is
            // applied without animation.
            swipeView.aborted = true;
            swipeView.dragHelper.abort();
            swipeView.setDragStateChangeListener(new DragStateListener(swipeState, viewID, swipeView));


            // An unseen key is stored as state 0 and shown closed.
            if (!swipeState.states.containsKey(viewID)) {
                swipeState.states.put(viewID, 0);
                swipeView.close(false);
            } else {
                int dragStates = swipeState.states.get(viewID);

                // states 0, 1 and 4 keep the row closed, any other opens it
                switch (dragStates) {
                    default:
                        swipeView.open(false);
                        break;
                    case 0:
                    case 1:
                    case 4:
                        swipeView.close(false);
                        break;
                }
            }

            // Lock follows lockedIds per key; a later value from the lock-drag stream below
            // overrides it on every subscribed row.
            swipeView.setLockDrag(swipeState.lockedIds.contains(viewID));

            if(flexibleItem instanceof BaseCardItem) {
                BaseCardItem cardItem = (BaseCardItem) flexibleItem;
                swipeView.setRevealMenuViewModel(cardItem.revealMenu);
                // The listener is reassigned on every bind, so the menu calls back into the row it
                // is currently shown in.
                cardItem.revealMenu.listener = new HubSwipeView.RevealMenuListener() {
                    @Override
                    public void onOptionClick(View itemView) {
                        // Group chats get the leave texts, others the delete texts.
                        ConfirmDialogs
                                .createConfirmDialog(cardItem.model, cardItem.displayDetails.isGroup(),
                                        new ConfirmListener(cardItem), null)
                                .show();
                    }

                    @Override
                    public void onCloseClick(View itemView) {
                        swipeView.close(true);
                    }

                    @Override
                    public void onRemoveClick(View itemView) {
                        // Removal uses the holder's current layout position and does nothing when
                        // the adapter has no removeListener.
                        int position = getLayoutPosition();
                        ContactListAdapter.RemoveListener removeListener = contactListAdapter.removeListener;
                        if (removeListener != null) {
                            removeListener.onRemove(position);
                        }
                    }
                };
            }else if(flexibleItem instanceof SwipeItemTypes) {
                SwipeItemTypes swipeItem = (SwipeItemTypes) flexibleItem;
                swipeView.setRevealMenuViewModel(swipeItem.revealMenu);
                swipeItem.revealMenu.listener = new HubSwipeView.RevealMenuListener() {
                    @Override
                    public void onOptionClick(View itemView) {

                    }
                    @Override
                    public void onCloseClick(View itemView) {
                        swipeView.close(true);
                    }

                    @Override
                    public void onRemoveClick(View itemView) {
                        AdController adController = swipeItem.adController;
                        String adId = swipeItem.adModel.getAdId();
                        HideAdAction action = new HideAdAction(adController, adId);
                        // Hides the item's ad id through its controller on the controller's I/O
                        // scheduler, then removes the row the same way as card rows.
                        RxSubscriber.subscribe(new ActionCompletable(action).subscribeOn(adController.ioScheduler));
                        int position = getLayoutPosition();
                        ContactListAdapter.RemoveListener removeListener = contactListAdapter.removeListener;
                        if (removeListener != null) {
                            removeListener.onRemove(position);
                        }
                    }
                };
            }
            // Disposing the previous subscription keeps one lock-drag subscription per holder
            // across rebinds.
            if (lockDragDisposable != null) {
                lockDragDisposable.dispose();
            }
            // Each emitted flag locks or unlocks dragging on this row; errors from the stream are
            // only logged.
            lockDragDisposable = contactListAdapter.lockDragObservable.subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean lockDrag) throws Exception {
                    if (itemView instanceof RevealSwipeLayout) {
                        ((RevealSwipeLayout) itemView).setLockDrag(lockDrag);
                    }
                }
            }, error -> Logger.error(error, "unexpected error"));
        }
    }
}
