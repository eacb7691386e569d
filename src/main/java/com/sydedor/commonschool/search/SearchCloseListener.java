/*
 * Returning true from onClose consumes the close action, so the search bar is not cleared or
 * collapsed.
 */
package com.sydedor.commonschool.search;

class SearchCloseListener implements android.support.v7.widget.SearchView.OnCloseListener {
    final SearchActivity activity;

    SearchCloseListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onClose() {
        return true;
    }
}
