/*
 * Shows the funds home service tiles and turns a tap on a tile into that tile's type code on a
 * click stream. createItem builds a tile's label and icon from a type code. updateItems swaps in a
 * new tile list through a DiffUtil pass that matches tiles by type. Each view holder sends its
 * bound tile's type to the subject that was current when the holder was created, so clickEvents
 * must be called before rows are created for their taps to reach the returned stream.
 */
package com.obnezo.app.home.funds.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import net.synovo.um.android.bossrevapp.R;

import unnamed.ImageTextBindingBase;
import unnamed.StringFormatUtil;
import unnamed.PublishSubject;

public class FundsHomeAdapter extends RecyclerView.Adapter {
    /**
     * Tile type codes: they pick the label and icon in createItem, are compared by the diff
     * callback and are what a tap emits.
     */
    static final int BOSS_CARD = 0;
    static final int BOSS_SHARE = 1;
    static final int TOP_UP = 2;
    static final int SEND_MONEY = 3;
    static final int MOBILE_TOP_UP = 4;
    static final int PAYMENT_HISTORY = 5;
    static final int PERSONAL_LOANS = 6;
    static final int ACCOUNT_SETTINGS = 7;
    static final int HELP = 8;
    static final int MAKE_CALL = 9;
    static final int PLANS = 10;
    static final int AUTO_RECHARGE = 11;

    public List<ServiceItem> items = new ArrayList<>();
    public PublishSubject<Integer> clickSubject = new PublishSubject<>();

    /**
     * Each call replaces the subject, and holders keep the subject that was current when they were
     * created, so only holders created after the latest call feed the returned stream. An error on
     * the subject becomes a single -1 followed by completion.
     */
    public Observable<Integer> clickEvents() {
        clickSubject = new PublishSubject<>();
        return clickSubject.onErrorReturnItem(-1);
    }

    /**
     * The diff is computed against the old list before the swap, and items then points to the
     * caller's list, so the adapter already reports the new size when the update callbacks run.
     */
    public void updateItems(List<ServiceItem> newItems) {
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new ServiceDiffCallback(items, newItems));
        items = newItems;
        result.dispatchUpdatesTo(this);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ServiceViewHolder vh = (ServiceViewHolder)holder;
        ServiceItem item = items.get(position);
        // The holder keeps the tile so that a later tap emits this tile's type.
        vh.item = item;
        vh.binding.setIcon(item.icon);
        vh.binding.setTitle(item.title);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates the item_funds_service layout without attaching it to parent; the RecyclerView
        // attaches the row itself.
        ImageTextBindingBase binding = (ImageTextBindingBase) StringFormatUtil.inflateBinding(parent, R.layout.item_funds_service, parent, false);
        return new ServiceViewHolder(binding, clickSubject);
    }

    public static class ServiceItem {
        public int type;
        public String title;
        public Drawable icon;

        public ServiceItem(int type, String title, Drawable icon) {
            this.type = type;
            this.title = title;
            this.icon = icon;
        }

        /**
         * Unknown codes fall back to the BOSS_CARD label and icon but keep their own type: code
         * 42, for example, shows as a boss card tile, yet a tap on it emits 42.
         */
        public static ServiceItem createItem(int type, Context context) {
            switch (type) {
                case BOSS_CARD:
                    return new ServiceItem(type, context.getString(R.string.funds_home_boss_card_fixed), context.getDrawable(R.drawable.ic_boss_card));
                case BOSS_SHARE:
                    return new ServiceItem(type, context.getString(R.string.funds_home_boss_share_fixed), context.getDrawable(R.drawable.ic_boss_share));
                case TOP_UP:
                    return new ServiceItem(type, context.getString(R.string.funds_home_more_payment_methods_short), context.getDrawable(R.drawable.ic_top_up));
                case SEND_MONEY:
                    return new ServiceItem(type, context.getString(R.string.funds_home_send_money_fixed), context.getDrawable(R.drawable.ic_funds_boss2send));
                case MOBILE_TOP_UP:
                    return new ServiceItem(type, context.getString(R.string.funds_home_top_up_fixed), context.getDrawable(R.drawable.ic_funds_mobile_top_up));
                case PAYMENT_HISTORY:
                    return new ServiceItem(type, context.getString(R.string.funds_home_payment_history_fixed), context.getDrawable(R.drawable.ic_funds_payments));
                case PERSONAL_LOANS:
                    return new ServiceItem(type, context.getString(R.string.funds_home_personal_loans_fixed), context.getDrawable(R.drawable.ic_funds_key));
                case ACCOUNT_SETTINGS:
                    return new ServiceItem(type, context.getString(R.string.funds_home_account_settings), context.getDrawable(R.drawable.ic_users_male_gear));
                case HELP:
                    return new ServiceItem(type, context.getString(R.string.funds_home_help), context.getDrawable(R.drawable.ic_funds_question));
                case MAKE_CALL:
                    return new ServiceItem(type, context.getString(R.string.funds_success_make_call_fixed), context.getDrawable(R.drawable.ic_call));
                case PLANS:
                    return new ServiceItem(type, context.getString(R.string.funds_calling_plans_title_fixed), context.getDrawable(R.drawable.ic_call_plan));
                case AUTO_RECHARGE:
                    return new ServiceItem(type, context.getString(R.string.auto_recharge_manage_button_label_fixed), context.getDrawable(R.drawable.ic_boss_card_autorecharge));
                default:
                    return new ServiceItem(type, context.getString(R.string.funds_home_boss_card_fixed), context.getDrawable(R.drawable.ic_boss_card));
            }
        }
    }

    /**
     * Gives DiffUtil the old and new tile lists passed to updateItems; positions index into those
     * lists.
     */
    public static class ServiceDiffCallback extends DiffUtil.Callback {
        public List<ServiceItem> oldItems;
        public List<ServiceItem> newItems;

        public ServiceDiffCallback(List<ServiceItem> oldItems, List<ServiceItem> newItems) {
            this.oldItems = oldItems;
            this.newItems = newItems;
        }

        @Override
        public int getOldListSize() {
            return oldItems.size();
        }

        @Override
        public int getNewListSize() {
            return newItems.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            ServiceItem oldItem = oldItems.get(oldItemPosition);
            ServiceItem newItem = newItems.get(newItemPosition);
            return oldItem.type == newItem.type;
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            ServiceItem oldItem = oldItems.get(oldItemPosition);
            ServiceItem newItem = newItems.get(newItemPosition);
            // Contents count as the same whenever the types match, so a tile whose title or icon
            // changed under the same type is kept and not rebound.
            return oldItem.type == newItem.type;
        }
    }

    public class ServiceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageTextBindingBase binding;
        public PublishSubject<Integer> clickSubject;
        public ServiceItem item;

        public ServiceViewHolder(ImageTextBindingBase binding, PublishSubject<Integer> clickSubject) {
            super(binding.getRoot());
            this.binding = binding;
            this.clickSubject = clickSubject;
            // The whole row is the click target.
            binding.getRoot().setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Emits the type of the tile most recently bound to this holder.
            clickSubject.onNext(item.type);
        }
    }
}
