/*
 * Marker type adding nothing to the drawer's account-header listener.
 */
package com.alrovan.iptv.listeners;

import com.mikepenz.materialdrawer.AccountHeader;

public interface DrawerListener extends AccountHeader.OnAccountHeaderListener {
}
