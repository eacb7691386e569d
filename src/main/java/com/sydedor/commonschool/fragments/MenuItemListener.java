/*
 * Handles the home toolbar menu. The search item opens SearchActivity for a result under request
 * code 100, which HomeFragment.onActivityResult answers by reloading the channels.
 */
package com.sydedor.commonschool.fragments;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.search.SearchActivity;

class MenuItemListener implements Toolbar.OnMenuItemClickListener {
    final HomeFragment homeFragment;

    MenuItemListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_search:
                Intent search = new Intent(homeFragment.getActivity(), SearchActivity.class);
                homeFragment.startActivityForResult(search, 100);
                break;
        }
        // Every item is reported as handled, including items this switch ignores.
        return true;
    }
}
