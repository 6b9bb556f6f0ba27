package com.alrovan.iptv.fragments;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import com.alrovan.iptv.R;
import com.alrovan.iptv.TvApp;
import com.alrovan.iptv.adapter.ChannelAdapter;
import com.alrovan.iptv.listeners.ChannelClickListener;
import com.alrovan.iptv.modules.TvChannel;

import java.util.List;

/**
 * Shows either all channels or the channels of one file tag, chosen by categoryId, and filters
 * them from the action bar search.
 */
public final class ChannelListFragment extends BaseChannelFragment {

    /**
     * -1 loads all channels, any other value loads the channels with that file tag.
     */
    public int categoryId = -1;

    /**
     * Filters the displayed channels by a text.
     *
     * @param text text to use as a filter for filter operation.
     */
    public final void filterChannels(String text) {

        // get adapter.
        ChannelAdapter adapter = (ChannelAdapter) recycler.getAdapter();

        // nothing to filter while no channels are shown.
        if (adapter == null) {

            return;
        }

        // use our filter.
        adapter.getFilter().filter(text);
    }

    /**
     * The anonymous task holds a reference to this fragment until it finishes.
     */
    @SuppressLint("StaticFieldLeak")
    @Override
    public final void reload() {

        // show loading view.
        showLoading();

        // background task.
        new AsyncTask<Void, Void, List<TvChannel>>() {

            // categoryId is read when the task runs, so it must be set before reload is called.
            @Override
            protected final List<TvChannel> doInBackground(Void[] params) {

                // background get the channels.
                if (categoryId == -1) {

                    // all
                    return TvApp.getDatabase().getAllChannels();

                } else {

                    // by category
                    return TvApp.getDatabase().getChannelsByFileTag(categoryId);
                }
            }

            @Override
            protected final void onPostExecute(List<TvChannel> channels) {

                // A null result and an empty list both end in the no-channels message.
                if (channels != null && channels.size() > 0) {

                    // Keeps the view type chosen in the view menu; with no adapter yet, 0 (grid).
                    int viewType = (recycler.getAdapter() == null) ? 0 : recycler.getAdapter().getItemViewType(0);
                    showAdapter(new ChannelAdapter(getContext(), channels, (ChannelClickListener) getActivity(), viewType));

                } else {

                    showError("No Channels yet Add select 'IPTV' file !", R.drawable.ic_no_channels_icon);
                }
            }
        }.execute();
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Without an activity there is no search service or component name to set up.
        if (getActivity() == null) {

            return;
        }

        // show search for channels.
        menu.findItem(R.id.app_bar_search).setVisible(true);

        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.app_bar_search).getActionView();

        // Without a search service, the view still gets the text listener below but no searchable
        // info.
        if (searchManager != null) {

            searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
            searchView.setIconifiedByDefault(true);
        }

        // Both callbacks pass their text to filterChannels and return true.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public final boolean onQueryTextSubmit(String query) {

                filterChannels(query);
                return true;
            }

            @Override
            public final boolean onQueryTextChange(String changedText) {

                filterChannels(changedText);
                return true;
            }
        });
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // Must come after the base onViewCreated, because reload needs the progress bar and
        // recycler it assigns.
        reload();
    }
}
