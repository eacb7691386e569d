package com.sydedor.commonschool.search;

/**
 * The task to trigger search in delayed time.
 */
class DelayedSearchTask implements Runnable {
    /**
     * Keyword to search.
     */
    final String keyword;
    /**
     * The SearchQueryListener to process the search task.
     */
    final SearchQueryListener owner;

    DelayedSearchTask(final SearchQueryListener owner, final String keyword) {
        this.owner = owner;
        this.keyword = keyword;

    }

    @Override
    public void run() {
        // Query is set when the search fires, not when typed; the duplicate check compares against
        // it.
        owner.query = this.keyword;
        owner.search();
    }
}
