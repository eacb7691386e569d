/*
 * Shows the user's system messages as a paged, pull-to-refresh list with a toolbar delete action.
 * The fragment holds the shared state (message list, paging counters, loading flag, clicked
 * position and views), which its package-private listener and callback classes read and write
 * directly. loadMessages, changeMessage and getTaskStatus each post a request and pass the reply
 * to MessageListCallback, ChangeMessageCallback or TaskStatusCallback, which update this state and
 * the adapter. context is set in onAttach, so all requests and view setup assume the fragment is
 * attached.
 */
package com.sydedor.commonschool.message;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.loopj.android.http.RequestParams;
import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.config.ApiUrls;
import com.sydedor.commonschool.fragments.BaseFragment;
import com.sydedor.commonschool.fragments.CustomSwipeRefreshLayout;
import com.sydedor.commonschool.model.Entrance;
import com.sydedor.commonschool.model.MessageList;
import com.sydedor.commonschool.util.NetworkUtil;
import com.sydedor.commonschool.util.PreferenceUtil;
import com.sydedor.commonschool.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 系统消息
 */
public class SystemMessageFragment extends BaseFragment {
  static final String TAG = SystemMessageFragment.class.getSimpleName();
  private RecyclerView recyclerView;
  private LinearLayoutManager layoutManager;
  CustomSwipeRefreshLayout swipeContainer;
  SystemMessageAdapter adapter;
  /**
   * Shared with the adapter after each load. MessageListCallback may replace the object, so always
   * read it through this field.
   */
  List<MessageList.Message> messages = new ArrayList<>();
  /**
   * True while a next-page request is pending. MessageScrollListener sets it; the list callback or
   * the offline path clears it.
   */
  boolean loading = false;
  /**
   * Starts at 1 to match the first page requested; every successful list reply overwrites both
   * counters.
   */
  int currentPage = 1;
  int pageCount = 0;
  Context context;
  /**
   * Set on each row tap and read later by ChangeMessageCallback to find the message to mark read.
   */
  int clickedPosition;
  TextView noDataView;
  private Toolbar toolbar;

  public static SystemMessageFragment newInstance() {
    SystemMessageFragment fragment = new SystemMessageFragment();
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View contentView = inflater.inflate(R.layout.fragment_sysmessage, null);
    // The toolbar and views must be set up before loadMessages, which uses swipeContainer and
    // adapter.
    initToolbar(contentView);
    setHasOptionsMenu(true);
    initViews(contentView);
    loadMessages(0, "1");
    return contentView;
  }

  private void initViews(View contentView) {
    recyclerView = (RecyclerView) contentView.findViewById(R.id.sysmessage_recycleview);
    swipeContainer = (CustomSwipeRefreshLayout) contentView.findViewById(R.id.sysmessage_swipe_container);
    noDataView = (TextView) contentView.findViewById(R.id.text_nodata);

    layoutManager = new LinearLayoutManager(context);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(layoutManager);
    adapter = new SystemMessageAdapter(context);
    adapter.setItemClickListener(new MessageCallbackHandler(this));
    recyclerView.setAdapter(adapter);
    recyclerView.addOnScrollListener(new MessageScrollListener(this, layoutManager));

    swipeContainer.setRefreshing(false);
    swipeContainer.setOnRefreshListener(new MessageRefreshListener(this));
    swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
      android.R.color.holo_green_light,
      android.R.color.holo_orange_light,
      android.R.color.holo_red_light);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    context = activity;
  }


  public void initToolbar(View contentView) {
    toolbar = (Toolbar) contentView.findViewById(R.id.toolbar);
    toolbar.setTitle(R.string.menu_sysnotification);
    toolbar.setTitleTextColor(Color.WHITE);
    toolbar.setNavigationIcon(R.drawable.ic_drawer);
    toolbar.setNavigationOnClickListener(new ToolbarNavigationListener(this));
    toolbar.setOnMenuItemClickListener(new MenuItemClickListener(this));
    toolbar.inflateMenu(R.menu.delete);
  }

  /**
   * 请求消息列表
   */
  void loadMessages(int type, String page) {
    // When offline, the footer and loading flag are reset so that load-more doesn't stay stuck.
    // The spinner is stopped only while an activity is attached.
    if (!NetworkUtil.isNetworkAvailable(context)) {
      if (getActivity() != null) {
        Toast.makeText(getActivity(), getString(R.string.net_error), Toast.LENGTH_LONG).show();
        swipeContainer.setRefreshing(false);
      }
      adapter.setFooterVisible(false);
      loading = false;
      adapter.notifyDataSetChanged();
      return;
    }
    RequestParams requestParams = new RequestParams();
    // A missing uid falls back to "0". pageSize 15 sets how many rows each page holds, and page is
    // the page number as a string, starting at "1".
    String userID = PreferenceUtil.getString(context, "uid", "0");
    requestParams.put("pageSize", "15");
    requestParams.put("userId", userID);
    requestParams.put("type", "1");
    requestParams.put("page", page);
    requestParams.put("isRead", "2");
    requestParams.put("isDelete", "0");
    String url = "pm/api/push/list";
    // type is not sent; it only tells MessageListCallback whether to replace (0) or append (1).
    requestPost(context, ApiUrls.pushAddress, url, requestParams, new MessageListCallback(this, type));
  }

  /**
   * 消息操作
   * type=1 删除全部消息 其他 标记单条已读
   */
  final void changeMessage(String id, String type, View contentView) {
    // When offline only a toast is shown, and the row stays unread.
    if (!NetworkUtil.isNetworkAvailable(context)) {
      if (getActivity() != null) {
        Toast.makeText(getActivity(), getString(R.string.net_error), Toast.LENGTH_LONG).show();
      }
      return;
    }
    RequestParams requestParams = new RequestParams();
    String userID = PreferenceUtil.getString(context, "uid", "0");
    requestParams.put("userId", userID);
    String url;
    // Delete-all sends only the user id; mark-read also needs the message _id.
    if (type.equals("1")) {
      //删除消息
      url = "pm/api/push/del";
    } else {
      //标记已读
      url = "pm/api/push/read";
      requestParams.put("_id", id);
    }
    requestPost(context, ApiUrls.pushAddress, url, requestParams, new ChangeMessageCallback(this, type, contentView));
  }

  /**
   * 删除消息确认框
   */
  final void showDeleteDialog() {
    // Built on getActivity(), so it must run while the fragment is attached; DeleteConfirmCallback
    // handles the user's choice.
    new MaterialDialog.Builder(getActivity())
      .title(R.string.sysmessage_del)
      .titleColor(getResources().getColor(R.color.toolbar_backgroud))
      .content(R.string.will_del_all_meg)
      .negativeColor(getResources().getColor(R.color.divier_question))
      .positiveText(R.string.sysmessage_del)
      .negativeText(R.string.cancel)
      .callback(new DeleteConfirmCallback(this))
      .show();
  }

  /**
   * 获取任务状态
   */
  void getTaskStatus(String answerCardId, final JSONObject taskjs) {
    if (!NetworkUtil.isNetworkAvailable(context)) {
      if (getActivity() != null) {
        Toast.makeText(getActivity(), getString(R.string.net_error), Toast.LENGTH_LONG).show();
      }
      return;
    }
    RequestParams requestParams = new RequestParams();
    requestParams.put("answer_id", answerCardId);
    // Uses udoBaseUrlKey, which the click handler may have just replaced from the message's ip
    // entry. taskjs is passed along so TaskStatusCallback can build the next screen from the push
    // data.
    requestPost(context, ApiUrls.udoBaseUrlKey, "Sso/Task/GetStuTaskState", requestParams, new TaskStatusCallback(this, taskjs));
  }

  public void refresh() {
    // Same as a pull-to-refresh: replace mode, page "1".
    loadMessages(0, "1");
  }

  void setBaseUrl(String str) {
    List<Entrance> entrances = ApiUrls.getCachedEntrances();
    // With no cached entrances the new URL is not applied here, although the caller still saves it
    // to preferences.
    if (entrances != null && entrances.size() > 0) {
      ApiUrls.setUdoBaseUrlKey(str);
      LogUtil.log(TAG, "setInitUrl UDO_BASE_URL" + str);
    }
  }
}
