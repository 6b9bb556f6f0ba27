/*
 * Shows the favorite channels in the shared channel layout, reloading them from the database on a
 * background task each time the fragment resumes. Every loaded list gets an observer, so removing
 * the last favorite switches the screen to the empty-favorites message without another query.
 */
package com.alrovan.iptv.fragments;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;

import com.alrovan.iptv.R;
import com.alrovan.iptv.TvApp;
import com.alrovan.iptv.adapter.FavoriteChannelAdapter;
import com.alrovan.iptv.listeners.ChannelClickListener;
import com.alrovan.iptv.modules.TvChannel;

import java.util.List;

/**
 * Fragments that display favorites.
 */
public final class FavoriteFragment extends BaseChannelFragment {

    /**
     * Listens to our {@link FavoriteChannelAdapter} item changes to update {@link #showError}.
     */
    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {

        // Only the removal of the last item switches to the empty message; every range is
        // logged.
        @Override
        public final void onItemRangeRemoved(int positionStart, int itemCount) {

            // Checked after the removal, so removing the only remaining item leaves a count of 0
            // and shows the message; this relies on the adapter still being attached to recycler.
            if (recycler.getAdapter().getItemCount() == 0) {

                showError("No favorite channels!", R.drawable.ic_favorite_black_24dp);
            }

            Log.d("FavoriteFragment", "onItemRangeRemoved: itemcount ".concat(String.valueOf(itemCount)));
            Log.d("FavoriteFragment", "onItemRangeRemoved: positionStart ".concat(String.valueOf(positionStart)));
        }
    };

    @SuppressLint("StaticFieldLeak")
    @Override
    public final void reload() {

        // show loading view.
        showLoading();

        // background task.
        new AsyncTask<Void, Void, List<TvChannel>>() {

            // The database query runs off the main thread here, while onPostExecute touches the
            // views on the main thread.
            @Override
            protected final List<TvChannel> doInBackground(Void[] params) {

                // background get the channels.
                return TvApp.getDatabase().getFavoriteChannels();
            }

            @Override
            protected final void onPostExecute(List<TvChannel> channels) {

                // A null result and an empty list both lead to the empty-favorites message.
                if (channels != null && channels.size() > 0) {

                    FavoriteChannelAdapter adapter = new FavoriteChannelAdapter(getContext(), channels, (ChannelClickListener) getActivity());
                    // Registered on each new adapter, so the observer follows whichever adapter is
                    // currently shown.
                    adapter.registerAdapterDataObserver(dataObserver);
                    showAdapter(adapter);

                } else {

                    showError("No favorite channels!", R.drawable.ic_favorite_black_24dp);
                }
            }
        }.execute();
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // no search for favorites.
        menu.findItem(R.id.app_bar_search).setVisible(false);

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Reloading on every resume picks up favorites changed elsewhere, and each resume runs a fresh
     * query and builds a new adapter.
     */
    @Override
    public final void onResume() {

        super.onResume();

        // reload favorites from database.
        reload();
    }
}
