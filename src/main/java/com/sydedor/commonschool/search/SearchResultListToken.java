package com.sydedor.commonschool.search;

import com.sydedor.commonschool.model.ModelGenericList;
import com.sydedor.commonschool.model.SearchResultChannel;

/**
 * Json parsing helper
 */
class SearchResultListToken extends com.google.gson.reflect.TypeToken<ModelGenericList<SearchResultChannel>> {
    final SearchCallback owner;

    /**
     * SearchCallback passes getType() of a new instance to fromJson; owner is only stored.
     */
    SearchResultListToken(final SearchCallback owner) {
        this.owner = owner;
    }
}
