/*
 * Data-binding item model for one option in the SIM change list. It ties the option's position
 * kind to a context and to the screen's view model.
 */
package com.obnezo.app.home.sim_change;

import android.content.Context;

import androidx.databinding.BaseObservable;

public class SimChangeDetectedListItemViewModel extends BaseObservable {

    public Context context;
    public ItemPosition itemPosition = ItemPosition.ITEM_POSITION_UNKNOWN;
    public SimChangeDetectedViewModel parentViewModel;

    public enum ItemPosition {
        ITEM_POSITION_NEW,
        ITEM_POSITION_TRAVEL,
        ITEM_POSITION_SWITCH,
        ITEM_POSITION_UNKNOWN;

        /**
         * Maps 0, 1 and 2 to NEW, TRAVEL and SWITCH. Any other value, such as 3 or -1, gives
         * UNKNOWN.
         */
        public static ItemPosition fromInteger(int x) {
            switch (x) {
                case 0:
                    return ITEM_POSITION_NEW;
                case 1:
                    return ITEM_POSITION_TRAVEL;
                case 2:
                    return ITEM_POSITION_SWITCH;
                default:
                    return ITEM_POSITION_UNKNOWN;
            }
        }
    }

    public SimChangeDetectedListItemViewModel(ItemPosition itemPosition, Context context, SimChangeDetectedViewModel parentViewModel) {
        this.itemPosition = itemPosition;
        this.context = context;
        this.parentViewModel = parentViewModel;
    }

}
