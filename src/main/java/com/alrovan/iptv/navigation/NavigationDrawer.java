/*
 * Sets up a MaterialDrawer navigation drawer and its account header for an activity. The header
 * starts with a fixed "More..." setting entry, and addMenuItem inserts each playlist file as a
 * profile above what is already there. The drawer holds three non-selectable items tagged "rate",
 * "share" and "contact". Clicks go to the two listeners passed in, which can tell the entries
 * apart by their tags. The constructor configures the DrawerBuilder but does not call build on it.
 */
package com.alrovan.iptv.navigation;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.alrovan.iptv.R;
import com.alrovan.iptv.modules.PlayListFile;
import com.alrovan.iptv.listeners.DrawerListener;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileSettingDrawerItem;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;

public final class NavigationDrawer {

    public final AccountHeader accountHeader;

    public DrawerBuilder drawer;
    @SuppressWarnings("FieldCanBeLocal")
    public Drawer builtDrawer;

    public NavigationDrawer(Activity activity,
                     Toolbar toolbar,
                     Bundle savedInstanceState,
                     DrawerListener accountListener,
                     Drawer.OnDrawerItemClickListener drawerListener) {
        // profile entry that opens the playlist file picker
        ProfileSettingDrawerItem peekFileItem = new ProfileSettingDrawerItem();
        peekFileItem.withName("More...");
        // Listeners can spot this entry by its tag "peek_file".
        peekFileItem.withTag("peek_file");
        peekFileItem.withIcon(FontAwesome.Icon.faw_ellipsis_h);
        // withSavedInstance restores the header's earlier state when a saved bundle is given.
        accountHeader = new AccountHeaderBuilder()
                .withActivity(activity)
                .withHeaderBackground(R.drawable.header_background)
                .withOnAccountHeaderListener(accountListener)
                .addProfiles(peekFileItem)
                .withSavedInstance(savedInstanceState)
                .build();
        // Only configured here; building the Drawer is left to whoever holds this public builder.
        drawer = new DrawerBuilder()
                .withActivity(activity)
                .withToolbar(toolbar)
                .withAccountHeader(accountHeader)
                .withSavedInstance(savedInstanceState)
                .withOnDrawerItemClickListener(drawerListener)
                .addDrawerItems(
                        new PrimaryDrawerItem().withName(R.string.rate_us).withTag("rate").withIcon(FontAwesome.Icon.faw_star).withSelectable(false),
                        new PrimaryDrawerItem().withSelectable(false).withName(R.string.share_app).withIcon(FontAwesome.Icon.faw_share).withTag("share"),
                        new PrimaryDrawerItem().withName(R.string.contact).withTag("contact").withSelectable(false).withIcon(FontAwesome.Icon.faw_envelope));
    }

    public void addMenuItem(PlayListFile file) {
        // The file's tag becomes the profile identifier, and its path is shown in the email line.
        ProfileDrawerItem item = new ProfileDrawerItem()
                .withName(file.name)
                .withIdentifier(file.fileTag)
                .withNameShown(true)
                .withEmail(file.path);
        // Inserting at index 0 places the latest added file first, above earlier files and the
        // "More..." entry.
        accountHeader.addProfile(item, 0);
        // Marking a file current selects its profile in the header as it is added.
        if (file.current) {
            accountHeader.setActiveProfile(item);
        }
    }
}
