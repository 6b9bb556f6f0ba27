/*
 * Shows TV channels in a RecyclerView as grid or list rows, loads each logo behind a round letter
 * placeholder, and filters rows by name. A tap passes the channel to the click listener. A long
 * press opens a two-item dialog that either plays the channel or toggles its favorite flag, and
 * the new flag is written through the app database. When the adapter is the favorites one,
 * unfavoriting also takes the channel out of both lists and notifies removal at the position read
 * at the long press.
 */
package com.alrovan.iptv.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.alrovan.iptv.R;
import com.alrovan.iptv.TvApp;
import com.alrovan.iptv.download.GlideRequests;
import com.alrovan.iptv.listeners.ChannelClickListener;
import com.alrovan.iptv.modules.TvChannel;
import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import java.util.ArrayList;
import java.util.List;

public class ChannelAdapter extends RecyclerView.Adapter implements Filterable {

    /**
     * viewType is returned for every row by getItemViewType, so all rows share one layout: 0 gives
     * the grid layout and any other value the list layout.
     */
    public ChannelAdapter(Context context, List<TvChannel> channels, ChannelClickListener listener, int viewType) {
        this.inflater = LayoutInflater.from(context);
        this.channels = channels;
        // The filter searches this copy, made at construction. Later changes to the passed list
        // never reach it; a favorite removal removes from both.
        this.allChannels = new ArrayList<>(channels);
        this.listener = listener;
        this.viewType = viewType;
    }

    @Override
    public Filter getFilter() {
        // Each call builds a new Filter; matching runs in performFiltering, and publishResults
        // replaces the channels field with the result rather than editing the old list.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                List<TvChannel> filteredList = new ArrayList<>();

                if (charString.isEmpty()) {
                    // An empty constraint hands back the copy itself, not a new list, so after
                    // publishing, channels and allChannels are the same object.
                    filteredList = allChannels;
                } else {

                    // Example: the constraint "NEW" matches "CNN News", since both sides are
                    // lowercased before contains; matches keep their order from allChannels.
                    for (TvChannel row : allChannels) {

                        // case-insensitive match on the channel name
                        if (row.channelName.toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }

                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.count = filteredList.size();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The cast holds because performFiltering always puts a List<TvChannel> into
                // values.
                channels = (List<TvChannel>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public final int getItemViewType(int position) {
        return viewType;
    }

    /**
     * Public and mutable; it is read on each getItemViewType call.
     */
    public int viewType = 0;
    private final LayoutInflater inflater;
    private ArrayList<TvChannel> allChannels;
    protected List<TvChannel> channels;
    protected ChannelClickListener listener;
    /**
     * Shared by every bind; getRandomColor picks a color per bind, so a row's placeholder color
     * can change when it is rebound.
     */
    protected final ColorGenerator colorGenerator = ColorGenerator.MATERIAL;
    protected TextDrawable.IShapeBuilder imageOptions = TextDrawable.builder();

    /**
     * Fills a holder from the shown list at position. A null entry returns early and leaves the
     * holder's earlier text, image and listeners in place. FavoriteChannelAdapter overrides this.
     */
    public void bindChannel(ChannelAdapter.ChannelViewHolder holder, int position) {
        TvChannel channel = this.channels.get(position);
        if (channel == null) {
            return;
        }
        holder.titleView.setText(channel.channelName);
        // The lambda captures this channel object, so a tap reports the channel bound here.
        holder.itemView.setOnClickListener(v -> ChannelAdapter.this.onItemClick(channel, v));

        try {
            // An empty trimmed name makes substring throw, and a null name throws on trim; either
            // goes to the catch, which shows a "~" circle and loads no logo.
            String firstLetter = channel.channelName.trim().substring(0, 1);
            // names starting with an embedding mark or empty get a placeholder letter
            if (firstLetter.equals("\u202A") || firstLetter.equals("")) {
                firstLetter = "~";
            }
            // The cast expects Glide.with to return the app's GlideRequests; the logo URL loads
            // into the thumbnail, and the round letter shows until it arrives.
            GlideRequests requestManager = (GlideRequests) Glide.with(holder.thumbView);
            requestManager.load(channel.logoUrl)
                    .placeholder(imageOptions.buildRound(firstLetter, colorGenerator.getRandomColor()))
                    .into(holder.thumbView);
        } catch (Exception ex) {
            holder.thumbView.setImageDrawable(imageOptions.buildRound("~", colorGenerator.getRandomColor()));
        }

        // The position is read at the long press, so the favorite removal below gets the row's
        // current one.
        holder.itemView.setOnLongClickListener(v -> ChannelAdapter.this.onItemLongClick(channel, holder.getAdapterPosition(), v));
    }

    @Override
    public final int getItemCount() {
        return this.channels.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The type comes from getItemViewType, so it is always this adapter's viewType.
        if (viewType == 0) {
            return new ChannelAdapter.ChannelViewHolder(this.inflater.inflate(R.layout.channel_item_grid_layout, parent, false));
        }
        return new ChannelAdapter.ChannelViewHolder(this.inflater.inflate(R.layout.channel_item_list_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindChannel((ChannelAdapter.ChannelViewHolder) holder, position);
    }

    final class ChannelViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView thumbView;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.tv_channel_name);
            this.thumbView = itemView.findViewById(R.id.tv_thumb);
        }
    }

    /**
     * Builds a dialog with two entries: index 0 is "Play" and index 1 is a favorite label chosen
     * by the channel's current flag. The tapped index and the captured position go to
     * handleMenuAction.
     */
    protected final void showContextMenu(TvChannel channel, final int position, final View v) {
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(v.getContext(), android.R.layout.select_dialog_item);
        adapter.addAll("Play");
        adapter.addAll(channel.favorite ? "Remove from favorite" : "Add to favorite");
        final AlertDialog.Builder adb = new AlertDialog.Builder(v.getContext());
        adb.setAdapter(adapter, (dialog, which) -> ChannelAdapter.this.handleMenuAction(v, channel, position, dialog, which)).show();
    }

    // which: 0 = play, 1 = toggle favorite
    private void handleMenuAction(View v, TvChannel channel, int position, DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                // Plays by firing the row's own click listener, which hands the channel to the
                // ChannelClickListener if one was given.
                v.callOnClick();
                break;
            case 1:
                // Both branches flip the flag on the shared channel object and save it with
                // updateChannel.
                if (channel.favorite) {
                    channel.favorite = false;
                    TvApp.getDatabase().updateChannel(channel);
                    // Only the favorites adapter takes the row out; in the all-channels adapter
                    // the row stays and only its flag changes.
                    if (getClass().getName() == FavoriteChannelAdapter.class.getName()) {
                        channels.remove(channel);
                        allChannels.remove(channel);
                        // position is the one read at the long press and must still equal the
                        // channel's index in channels for the matching row to be animated out.
                        notifyItemRemoved(position);
                    }
                    Toast.makeText(v.getContext(), "Removed favorite", Toast.LENGTH_SHORT).show();
                } else {
                    channel.favorite = true;
                    Toast.makeText(v.getContext(), "Added to favorite", Toast.LENGTH_SHORT).show();
                    TvApp.getDatabase().updateChannel(channel);
                }
                break;
        }
    }

    /**
     * A null listener makes taps do nothing.
     */
    private void onItemClick(TvChannel channel, View v) {
        if (listener != null) {
            listener.onChannelClick(channel);
        }
    }

    private boolean onItemLongClick(TvChannel channel, int position, View v) {
        showContextMenu(channel, position, v);
        // Returning true consumes the long click, so no tap follows it.
        return true;
    }

}
