/*
 * Template for fragments built around one RecyclerView. onCreateView calls the abstract hooks in a
 * fixed order (content view, RecyclerView lookup, adapter creation, adapter setup, view binding,
 * layout manager) and then attaches the adapter. It hides the soft keyboard when the RecyclerView
 * gains focus or is touched, but only where this fragment is registered as that listener.
 */
package com.sydedor.commonschool.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

public abstract class RecyclerFragment<T extends RecyclerAdapterBase> extends BaseFragment implements View.OnFocusChangeListener, View.OnTouchListener {
    private static final String TAG = RecyclerFragment.class.getSimpleName();
    private Context context;
    private View contentView;
    private RecyclerView recyclerView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.setContext(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private T adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = createContentView(inflater, container);
        recyclerView = findRecyclerView(contentView);
        // A subclass whose layout has no RecyclerView fails here, before any adapter is made.
        if (recyclerView == null) {
            throw new RuntimeException("Your content must have a RecyclerView");
        }
        adapter = createAdapter(contentView);
        initAdapter(adapter);
        // initAdapter runs before bindViews and setAdapter, so its setup is in place before the
        // adapter sees the content view or the RecyclerView.
        adapter.bindViews(contentView);
        RecyclerView.LayoutManager layoutManager = createLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        return contentView;
    }

    @Override
    public View getView() {
        // Returns the view built in onCreateView, or null before that runs.
        return contentView;
    }

    @Override
    public Context getContext() {
        // Returns the context stored in onAttach, or null before the fragment is attached.
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public T getAdapter() {
        return adapter;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    protected abstract RecyclerView.LayoutManager createLayoutManager();

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container);

    protected abstract T createAdapter(View contentView);

    protected abstract void initAdapter(T adapter);

    protected abstract RecyclerView findRecyclerView(View contentView);

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v == recyclerView && hasFocus) {
            hideKeyboard();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == recyclerView) {
            hideKeyboard();
        }
        // Returning false leaves the touch to the RecyclerView, so scrolling still works while the
        // keyboard closes.
        return false;
    }

    public final void hideKeyboard() {
        // Needs both the attached context and the created RecyclerView. Called before
        // onCreateView, it fails on the null RecyclerView.
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(recyclerView.getWindowToken(), 0);
    }
}
