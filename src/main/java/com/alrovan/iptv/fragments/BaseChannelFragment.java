/*
 * Base for channel screens that share one layout holding a list, a progress bar and an error
 * panel, showing only one of them at a time. onViewCreated binds the views and starts in the
 * loading state, and subclasses override reload to fetch data and then call showAdapter or
 * showError. In the overflow menu, the refresh item calls reload. The three view-type items swap
 * the layout manager and the adapter's view type, and they keep their checked state and the
 * toolbar icon in step through the hosting activity's menu.
 */
package com.alrovan.iptv.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alrovan.iptv.R;
import com.alrovan.iptv.activities.MainActivity;
import com.alrovan.iptv.adapter.ChannelAdapter;

public abstract class BaseChannelFragment extends Fragment {

    // Views.
    public RecyclerView recycler;
    private ProgressBar progressBar;
    private View errorView;
    private TextView errorMessage;
    private ImageView errorIcon;

    /**
     * Ids of view type items in overflow menu.
     */
    private int[] viewIds = {R.id.action_view_grid, R.id.action_view_list, R.id.action_view_tile};

    /**
     * @return the activity's menu.
     */
    private Menu getMenu() {

        // Assumes the host is MainActivity with its menu field already set; any other host throws
        // ClassCastException.
        return ((MainActivity) getActivity()).menu;
    }

    /**
     * Show loading ui.
     */
    protected final void showLoading() {

        // Needs the views that onViewCreated binds; called before that, these fields are still
        // null.
        if (errorView.getVisibility() != View.GONE) {

            errorView.setVisibility(View.GONE);
        }

        if (recycler.getVisibility() != View.GONE) {

            recycler.setVisibility(View.GONE);
        }

        if (progressBar.getVisibility() != View.VISIBLE) {

            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Displays adapter's data to {@link #recycler}.
     *
     * @param adapter adapter to display.
     */
    public final void showAdapter(RecyclerView.Adapter adapter) {

        // Replaces any previous adapter, while the layout manager stays as the view menu last set
        // it.
        recycler.setAdapter(adapter);

        if (progressBar.getVisibility() != View.GONE) {

            progressBar.setVisibility(View.GONE);
        }

        if (recycler.getVisibility() != View.VISIBLE) {

            recycler.setVisibility(View.VISIBLE);
        }

        if (errorView.getVisibility() != View.GONE) {

            errorView.setVisibility(View.GONE);
        }

        // Forces a full rebind, which the view menu relies on after it changes the view type of
        // the adapter already shown.
        adapter.notifyDataSetChanged();
    }

    /**
     * Displays an error message and icon.
     *
     * @param message error message.
     * @param icon    if -1, the icon is left unchanged.
     */
    public final void showError(String message, int icon) {

        errorMessage.setText(message);

        // -1 keeps whichever icon the error view last showed, for example the layout's own icon or
        // one set by an earlier call.
        if (icon != -1) {

            errorIcon.setImageResource(icon);
        }

        if (progressBar.getVisibility() != View.GONE) {

            progressBar.setVisibility(View.GONE);
        }

        if (recycler.getVisibility() != View.GONE) {

            recycler.setVisibility(View.GONE);
        }

        if (errorView.getVisibility() != View.VISIBLE) {

            errorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reload or populate this fragment again when something has changed.
     */
    public void reload() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Without this, onOptionsItemSelected is never called for this fragment.
        setHasOptionsMenu(true);

        return inflater.inflate(R.layout.fragment_base, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.action_refresh:
                reload();
                break;

            case R.id.action_view_list:
            case R.id.action_view_tile:
            case R.id.action_view_grid:

                // Choosing the view type that is already active changes nothing.
                if (item.isChecked()) {

                    // if current checked item is the same don't go further.
                    return super.onOptionsItemSelected(item);
                }

                // With no adapter, for instance while loading or showing an error, the choice is
                // ignored and the checked states stay as they were.
                if (recycler.getAdapter() == null) {

                    // no adapter don't continue.
                    break;
                }

                // Afterwards only the chosen item of the three is checked.
                for (int id : viewIds) {

                    if (item.getItemId() != id) {

                        getMenu().findItem(id).setChecked(false);

                    } else {

                        getMenu().findItem(id).setChecked(true);
                    }
                }

                // The view-type toolbar button takes the chosen item's icon, so it always shows
                // the current layout.
                getMenu().findItem(R.id.action_view_type).setIcon(getMenu().findItem(item.getItemId()).getIcon());

                LinearLayoutManager layoutManager;
                int viewType;
                // Grid uses 4 columns and view type 0, tile uses 2 columns and type 2, and list
                // uses a single column and type 1; with 12 channels, for example, that gives 3
                // grid rows, 6 tile rows or 12 list rows.
                switch (item.getItemId()) {

                    // Grid (default view).
                    default:
                    case R.id.action_view_grid:
                        layoutManager = new GridLayoutManager(getActivity(), 4);
                        viewType = 0;
                        break;

                    // Tile
                    case R.id.action_view_tile:
                        layoutManager = new GridLayoutManager(getActivity(), 2);
                        viewType = 2;
                        break;

                    // List
                    case R.id.action_view_list:
                        layoutManager = new LinearLayoutManager(getActivity());
                        viewType = 1;
                        break;
                }

                recycler.setLayoutManager(layoutManager);
                // The same adapter is kept with only its viewType changed, and showAdapter's
                // notifyDataSetChanged then rebinds every row in the new layout.
                ChannelAdapter adapter = ((ChannelAdapter) recycler.getAdapter());
                adapter.viewType = viewType;
                showAdapter(adapter);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        recycler = view.findViewById(R.id.channel_recycler);

        progressBar = view.findViewById(R.id.progressBar);
        errorIcon = view.findViewById(R.id.error_icon);
        errorMessage = view.findViewById(R.id.error_message);
        errorView = view.findViewById(R.id.error_view);

        // Starts in the loading state until a subclass's reload delivers data or an error.
        recycler.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }
}
