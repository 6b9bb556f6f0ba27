/*
 * Lists playlist files by name and path in a RecyclerView. Tapping a row passes its PlayListFile
 * to the OnPlaylistClickListener. The options icon, or a long press on the row, opens a popup menu
 * whose delete item removes the playlist from the database and then from the shown list. The
 * adapter edits the list it was given in place, so the caller's list loses the deleted entry too.
 */
package com.alrovan.iptv.adapter;

import android.content.Context;
import android.view.MenuInflater;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrovan.iptv.R;
import com.alrovan.iptv.TvApp;
import com.alrovan.iptv.modules.PlayListFile;

import java.util.List;

public final class PlaylistAdapter extends RecyclerView.Adapter {


    /**
     * Implemented by the owner to receive the tapped playlist; the adapter also accepts a null
     * listener and then ignores taps.
     */
    public interface OnPlaylistClickListener {
        void onPlayListClick(PlayListFile playListFile);
    }

    private OnPlaylistClickListener listener;

    private List<PlayListFile> playlists;

    private LayoutInflater inflater;

    /**
     * playlists may be null, which getItemCount treats as empty; the list is stored as given, not
     * copied.
     */
    public PlaylistAdapter(Context context, List<PlayListFile> playlists, OnPlaylistClickListener listener) {
        this.playlists = playlists;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        if (this.playlists == null) {
            return 0;
        }
        return this.playlists.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlaylistAdapter.PlaylistViewHolder(this.inflater.inflate(R.layout.play_list_item_layout, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PlaylistAdapter.PlaylistViewHolder viewHolder = (PlaylistAdapter.PlaylistViewHolder) holder;
        final PlayListFile item = this.playlists.get(position);
        // A null entry skips binding, so the holder keeps the text and listeners from its previous
        // binding.
        if (item != null) {
            viewHolder.nameView.setText(item.name);
            viewHolder.pathView.setText(item.path);
            // getAdapterPosition is read when the icon is tapped, not at bind time.
            viewHolder.optionsView.setOnClickListener(v -> PlaylistAdapter.this.showPopupMenu(viewHolder, item, viewHolder.getAdapterPosition(), v));
            viewHolder.itemView.setOnClickListener(v -> PlaylistAdapter.this.onPlaylistClick(item, v));
            // A long press on the row triggers the options icon, opening the same popup as tapping
            // it, and is consumed, so no row tap follows it.
            viewHolder.itemView.setOnLongClickListener(v -> onOptionsLongClick(viewHolder, v));
        }
    }

    final class PlaylistViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView pathView;
        ImageView optionsView;

        public PlaylistViewHolder(View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.tv_file_name);
            this.pathView = itemView.findViewById(R.id.tv_file_path);
            this.optionsView = itemView.findViewById(R.id.file_options);
        }
    }


    private void showPopupMenu(PlaylistAdapter.PlaylistViewHolder viewHolder, PlayListFile item, int position, View view) {
        // inflate menu
        final PopupMenu popup = new PopupMenu(view.getContext(), viewHolder.optionsView);
        MenuInflater menuInflater = popup.getMenuInflater();
        menuInflater.inflate(R.menu.file_option_menu, popup.getMenu());
        // The handler set here passes the item and its position when the popup opened on to
        // onMenuItemSelected.
        popup.setOnMenuItemClickListener(menuItem -> PlaylistAdapter.this.onMenuItemSelected(item, position, menuItem));
        popup.show();
    }

    private boolean onMenuItemSelected(PlayListFile item, int position, MenuItem menuItem) {
        // Returning true marks the item handled; an id outside the switch returns false.
        switch (menuItem.getItemId()) {
            case R.id.action_file_open:
                // Open only writes a debug log line; nothing is opened here.
                Log.d("PlayListesAdapter", "onBindViewHolder: open file");
                return true;
            case R.id.action_file_delete:
                // Deletes from the database first, then from the shown list by object equality.
                // The position is the row's one when the popup opened.
                TvApp.getDatabase().deletePlaylist(item);
                this.playlists.remove(item);
                notifyItemRemoved(position);
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * A null listener makes row taps do nothing.
     */
    private void onPlaylistClick(PlayListFile item, View view) {
        if (this.listener != null) {
            listener.onPlayListClick(item);
        }
    }

    /**
     * Static because it needs only the holder: callOnClick runs the options icon's listener, which
     * calls showPopupMenu with the holder's current position.
     */
    private static boolean onOptionsLongClick(PlaylistAdapter.PlaylistViewHolder viewHolder, View view) {
        viewHolder.optionsView.callOnClick();
        return true;
    }
}
