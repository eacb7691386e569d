/*
 * Base RecyclerView adapter that appends one footer row after the subclass's data rows. Subclasses
 * supply the data count, view types, holders and binding. The base maps positions and sends the
 * footer type to its own holder. When binding the footer, it asks isLoading whether to show a
 * spinner with loading text or the no-more message.
 */
package com.sydedor.commonschool.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydedor.commonschool.bnup.R;

/**
 * 带底部"加载更多"行的列表适配器<p>
 * 子类给出数据行；底部行由 setFooterVisible 开关，加载中显示进度，否则显示没有更多。
 */
public abstract class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * Integer.MIN_VALUE keeps the footer type apart from the subclass types, which must never return
   * that value.
   */
  private static final int TYPE_FOOTER = Integer.MIN_VALUE;
  private boolean footerVisible = false;

  /**
   * Changing the flag does not notify the RecyclerView; callers must trigger a refresh themselves
   * afterwards.
   */
  public void setFooterVisible(boolean footerVisible) {
    this.footerVisible = footerVisible;
  }

  public abstract boolean isLoading();

  public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

  public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

  public abstract int getDataItemCount();

  public abstract int getDataItemViewType(int position);

  @Override
  public int getItemCount() {
    // With 10 data rows and the footer shown, the count is 11 and position 10 is the footer.
    return getDataItemCount() + (footerVisible ? 1 : 0);
  }

  @Override
  public int getItemViewType(int position) {
    if (footerVisible && position == getDataItemCount()) {
      return TYPE_FOOTER;
    }
    return getDataItemViewType(position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == TYPE_FOOTER) {
      return new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_footer, parent, false));
    }
    return onCreateItemViewHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof FooterViewHolder) {
      FooterViewHolder footer = (FooterViewHolder) holder;
      // isLoading is read at bind time, so a changed loading state only shows once the footer is
      // rebound.
      footer.progress.setVisibility(isLoading() ? View.VISIBLE : View.GONE);
      footer.text.setText(isLoading() ? R.string.footer_loading : R.string.footer_no_more);
      return;
    }
    onBindItemViewHolder(holder, position);
  }

  static class FooterViewHolder extends RecyclerView.ViewHolder {
    final ProgressBar progress;
    final TextView text;

    FooterViewHolder(View itemView) {
      super(itemView);
      progress = (ProgressBar) itemView.findViewById(R.id.footer_progress);
      text = (TextView) itemView.findViewById(R.id.footer_text);
    }
  }
}
