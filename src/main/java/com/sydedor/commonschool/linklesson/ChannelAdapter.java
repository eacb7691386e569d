/*
 * Shows DiscoveryItem channels in a RecyclerView, one ChannelViewHolder per row, and sends row
 * clicks to four listener interfaces that ChannelFragment installs through the setters. Binding
 * decides which control is visible: the lock button, subscribe button, cancel button or subscribed
 * label. That choice depends on the item's authorization and subscription fields and on the
 * channel type given at construction. setItems keeps its own copy of the list. When the size is
 * unchanged, it notifies only the rows whose subscription or authorization changed. The listeners
 * must be set before any row is clicked, because the click handlers read them straight from the
 * fields.
 */
package com.sydedor.commonschool.linklesson;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.model.DiscoveryItem;

import java.util.ArrayList;
import java.util.List;

public class ChannelAdapter extends RecyclerView.Adapter {


    /**
     * Read directly by ItemClickBinder, SubscribeClickListener, CancelSubscribeClickListener and
     * LockClickListener when a row is clicked.
     */
    ChannelItemClickListener itemClickListener;
    SubscribeListener subscribeListener;
    UnsubscribeListener unsubscribeListener;
    MySubscriptionListener navigationListener;
    /**
     * Replaced, not mutated, by setItems. It becomes null when setItems gets a null or empty list,
     * and getItemCount reports that as zero rows.
     */
    List<DiscoveryItem> items = new ArrayList();
    private Context context;
    /**
     * Type "3" shows the cancel button on subscribed rows and the subscription prompt under the
     * last row. Any other value shows the subscribed label on subscribed rows instead.
     */
    private String channelType;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindChannelViewHolder((ChannelViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createChannelViewHolder(parent, viewType);
    }

    public ChannelAdapter(Context context, String channelType) {
        this.context = context;
        this.channelType = channelType;
    }

    public List<DiscoveryItem> getItems() {
        return this.items;
    }

    /**
     * Takes a copy of the given list. Rows are refreshed selectively only when both old and new
     * lists exist, the old one is non-empty and the sizes match.
     */
    public void setItems(List<DiscoveryItem> items) {

        // Same count: only refresh the rows whose subscription or authorization state changed
        if (items != null && this.items != null && this.items.size() > 0 && this.items.size() == items.size()) {
            List<Integer> changedPositions = new ArrayList();

            for (int i = 0; i < items.size(); i++) {
                // Compares the old and new item at the same index. For example, old isSubscribed 0
                // and new 1 marks that position; authorization is compared as strings.
                if (items.get(i).getIsSubscribed() != this.items.get(i).getIsSubscribed() || !items.get(i).getIsAuthorized().equals(this.items.get(i).getIsAuthorized())) {
                    changedPositions.add(Integer.valueOf(i));
                }
            }

            // The copy is stored before notifying, so the rows rebound by notifyItemChanged read
            // the new items.
            this.items = copyItems(items);

            if (changedPositions.size() > 0) {
                for (int i = 0; i < changedPositions.size(); i++) {
                    notifyItemChanged(changedPositions.get(i));
                }
            }


        } else {
            // Covers first load, a size change and null input. A null or empty list leaves items
            // null, so the list shows zero rows.
            this.items = copyItems(items);
            notifyDataSetChanged();
        }


    }

    public void setUnsubscribeListener(UnsubscribeListener unsubscribeListener) {
        this.unsubscribeListener = unsubscribeListener;
    }

    public void setNavigationListener(MySubscriptionListener navigationListener) {
        this.navigationListener = navigationListener;
    }

    public void setSubscribeListener(SubscribeListener subscribeListener) {
        this.subscribeListener = subscribeListener;
    }

    public void setItemClickListener(ChannelItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public ChannelViewHolder createChannelViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(this.context).inflate(R.layout.channel_adapter_layout, parent, false);
        return new ChannelViewHolder(this, v);
    }

    public void bindChannelViewHolder(ChannelViewHolder holder, int position) {

        if (this.items != null) {
            holder.nameText.setText(this.items.get(position).getName());
            holder.descriptionText.setText(this.items.get(position).getCustomerName());
            // An empty logo string shows the local placeholder directly instead of asking Picasso
            // to load it.
            if (this.items.get(position).getLogo().length() == 0) {
                holder.icon.setImageResource(R.drawable.load_placeholder);
            } else {
                // fit() sizes the image to the ImageView, so Picasso defers the load until the
                // view has been measured.
                Picasso.with(this.context).load(this.items.get(position).getLogo()).fit().centerCrop().placeholder(R.drawable.load_placeholder).into(holder.icon);
            }

            String isAuthorized = this.items.get(position).getIsAuthorized();
            // Unauthorized rows ("0") show only the lock button and hide every subscription
            // control.
            if (!TextUtils.isEmpty(isAuthorized) && "0".equals(isAuthorized)) {
                //页面展现为未授权的样式
                holder.subscribedLabel.setVisibility(View.GONE);
                holder.subscribeButton.setVisibility(View.GONE);
                holder.cancelButton.setVisibility(View.GONE);
                holder.lockButton.setVisibility(View.VISIBLE);
            } else {
                holder.lockButton.setVisibility(View.GONE);
                // isSubscribed 0 shows the subscribe button; any other value counts as subscribed.
                if (this.items.get(position).getIsSubscribed() == 0) {
                    holder.subscribedLabel.setVisibility(View.GONE);
                    holder.subscribeButton.setVisibility(View.VISIBLE);
                    holder.cancelButton.setVisibility(View.GONE);
                } else {
                    if ("3".equals(this.channelType)) {
                        holder.subscribedLabel.setVisibility(View.GONE);
                        holder.subscribeButton.setVisibility(View.GONE);
                        holder.cancelButton.setVisibility(View.VISIBLE);
                    } else {
                        holder.subscribedLabel.setVisibility(View.VISIBLE);
                        holder.cancelButton.setVisibility(View.GONE);
                        holder.subscribeButton.setVisibility(View.GONE);
                    }
                }
            }


            // With type "3", the last row shows both the divider and the subscription prompt.
            // Otherwise the divider separates rows and is hidden after the last one; for example,
            // with 5 items position 4 has no divider.
            if ("3".equals(this.channelType) && position == this.items.size() - 1) {
                holder.divider.setVisibility(View.VISIBLE);
                holder.subscribeLayout.setVisibility(View.VISIBLE);
            } else {
                holder.subscribeLayout.setVisibility(View.GONE);
                if (position == this.items.size() - 1) {
                    holder.divider.setVisibility(View.GONE);
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                }
            }
            // Listeners are recreated on every bind, so a recycled holder always carries the
            // position it is currently showing.
            holder.subscribeButton.setOnClickListener(new SubscribeClickListener(this, holder, position));

            holder.cancelButton.setOnClickListener(new CancelSubscribeClickListener(this, position, holder));

            holder.subscribeLayout.setOnClickListener(new LockClickListener(this, holder));
        }

        // Set even when items is null, so the row always forwards clicks to the item click
        // listener.
        holder.itemView.setOnClickListener(new ItemClickBinder(this, position));
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    private List<DiscoveryItem> copyItems(List<DiscoveryItem> itemList) {
        // The copy is shallow: the list is new, but the DiscoveryItem objects are the same ones
        // the caller holds.
        return (itemList == null || itemList.size() <= 0) ? null : new ArrayList(itemList);
    }
}
