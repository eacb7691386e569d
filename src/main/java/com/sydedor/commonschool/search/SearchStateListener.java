package com.sydedor.commonschool.search;

import com.sydedor.commonschool.model.SearchResultChannel;

import java.util.List;

/**
 * An interface provides search states.
 */
interface SearchStateListener {
    /**
     * Show some loading indicator.
     */
    void showLoading();
    /**
     * Show some empty indicator.
     */
    void showEmpty();
    /**
     * Show search results.
     */
    void showResults(List<SearchResultChannel> results);
}
