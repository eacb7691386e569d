/*
 * Shows a channel's courses with checkboxes and keeps a running total price, then posts the chosen
 * courses as a payment. Course info, balance, enter type and preselected ids come from the
 * arguments, or from the saved state when one exists. The fragment shares its fields directly with
 * CourseListAdapter, CourseItemClickListener and BuyCourseClickListener. Those classes all update
 * totalPrice, the checked states and the OK button. When every course is checked, the total is the
 * channel price; otherwise it is the sum of the checked course prices. The host activity must
 * implement BuyCourseListener.
 */
package com.sydedor.commonschool.purchase;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.sydedor.commonschool.activities.BaseActivity;
import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.config.ApiUrls;
import com.sydedor.commonschool.fragments.BaseFragment;
import com.sydedor.commonschool.model.BuyCourseModel;
import com.sydedor.commonschool.model.BuyCourseModel.CourseInfo;
import com.sydedor.commonschool.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BuyCourseFragment extends BaseFragment {
    /**
     * The same four keys are used for the creation arguments and the saved instance state, so
     * either bundle can be read the same way.
     */
    private static final String ARG_BUY_COURSE_INFO = "ARG_BUY_COURSE_INFO";
    private static final String ARG_ACCOUNT_BALANCE = "ARG_ACCOUNT_BALANCE";
    private static final String ARG_SELECTED_COURSE = "ARG_SELECTED_COURSE";
    private static final String ARG_ENTER_TYPE = "ARG_ENTER_TYPE";
    int accountBalance;
    BuyCourseModel.BuyCourseInfo courseInfo;
    List<BuyCourseModel.CourseInfo> courseList;
    Context context;
    BuyCourseListener listener;
    CheckBox selectAllBox;
    private View.OnClickListener clickListener;
    TextView toPayText;
    CourseListAdapter adapter;
    /**
     * Holds the channel price when every course is checked, and the sum of the checked course
     * prices otherwise. It is sent to the server as amt.
     */
    int totalPrice;
    /**
     * Holds the ids to preselect when the view is first built. CourseItemClickListener rebuilds it
     * as the user checks and unchecks courses.
     */
    List<Integer> selectedCourseIds;
    Button okButton;
    private int enterType;

    public BuyCourseFragment() {
        // Required empty public constructor
    }

    public static BuyCourseFragment newInstance(BuyCourseModel.BuyCourseInfo buyCourseInfo,
                                                int balance, int enterType, ArrayList<Integer>
                                                        selectedCourse) {
        BuyCourseFragment fragment = new BuyCourseFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_BUY_COURSE_INFO, buyCourseInfo);
        args.putInt(ARG_ACCOUNT_BALANCE, balance);
        args.putIntegerArrayList(ARG_SELECTED_COURSE, selectedCourse);
        args.putInt(ARG_ENTER_TYPE, enterType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
        // The host is checked before the listener cast, so a wrong host fails with a clear message
        // instead of a ClassCastException.
        if (!(activity instanceof BuyCourseListener)) {
            throw new IllegalArgumentException("activity must implements BuyCourseListener!!!");
        }
        listener = (BuyCourseListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved state takes priority over the original arguments, so any selection recorded in
        // onSaveInstanceState is restored.
        if (savedInstanceState != null) {
            courseInfo = (BuyCourseModel.BuyCourseInfo) savedInstanceState.getSerializable
                    (ARG_BUY_COURSE_INFO);
            accountBalance = savedInstanceState.getInt(ARG_ACCOUNT_BALANCE);
            enterType = savedInstanceState.getInt(ARG_ENTER_TYPE);
            selectedCourseIds = savedInstanceState.getIntegerArrayList(ARG_SELECTED_COURSE);
        } else if (getArguments() != null) {
            courseInfo = (BuyCourseModel.BuyCourseInfo) getArguments().getSerializable
                    (ARG_BUY_COURSE_INFO);
            accountBalance = getArguments().getInt(ARG_ACCOUNT_BALANCE);
            enterType = getArguments().getInt(ARG_ENTER_TYPE);
            selectedCourseIds = getArguments().getIntegerArrayList(ARG_SELECTED_COURSE);
        }
        // Without course info the screen cannot be built, so creation fails right away.
        if (courseInfo == null) {
            throw new IllegalArgumentException("must call this fragment with proper argument!");
        }
        courseList = courseInfo.getCourse_list();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(ARG_BUY_COURSE_INFO, courseInfo);
        outState.putInt(ARG_ACCOUNT_BALANCE, accountBalance);
        outState.putInt(ARG_ENTER_TYPE, enterType);
        // putIntegerArrayList needs an ArrayList, so the list is copied into one; a null list is
        // saved as null.
        outState.putIntegerArrayList(ARG_SELECTED_COURSE, selectedCourseIds == null ? null : new ArrayList<>(selectedCourseIds));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_buy_course, container, false);

        selectAllBox = (CheckBox)view.findViewById(R.id.buy_course_select_all);
        ImageView channelLogo = (ImageView) view.findViewById(R.id.buy_course_logo);
        TextView channelName = (TextView) view.findViewById(R.id.buy_course_name);
        TextView channelSubname = (TextView) view.findViewById(R.id.buy_course_subname);
        TextView totalPrice = (TextView) view.findViewById(R.id.buy_course_total_price);
        toPayText = (TextView) view.findViewById(R.id.buy_course_to_pay_text);
        ListView courseListView = (ListView) view.findViewById(R.id.buy_course_listview);
        okButton = (Button) view.findViewById(R.id.buy_course_ok);
        TextView priceName = (TextView)view.findViewById(R.id.buy_course_price_name);
        TextView bonus = (TextView)view.findViewById(R.id.buy_course_no_bonus_desc);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle("购买课程");
        ((BaseActivity) context).setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_icon);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationOnClickListener(new BackClickListener(BuyCourseFragment.this));

        if (!TextUtils.isEmpty(courseInfo.getChannel_image())) {
            Picasso.with(context).load(courseInfo.getChannel_image()).fit().centerInside().into(channelLogo);
        } else {
            channelLogo.setImageResource(R.drawable.load_placeholder);
        }
        channelName.setText(courseInfo.getChannel_name());
        channelSubname.setText(courseInfo.getChannel_title());
        totalPrice.setText(String.valueOf(courseInfo.getChannel_price()) + " U币");
        // The course prices are summed only to choose a label. For example, courses at 30 and 40
        // sum to 70; a channel price of 60 is below that, so it shows as the bundle price and the
        // bonus note is hidden.
        int coursePriceSum = 0;
        if (courseInfo.getCourse_list() != null && courseInfo.getCourse_list().size() > 0) {
            for (CourseInfo c : courseInfo.getCourse_list()) {
                coursePriceSum += c.getPrice();
            }
        }
        if (courseInfo.getChannel_price() >= coursePriceSum) {
            priceName.setText("总价：");
            bonus.setVisibility(View.VISIBLE);
        } else {
            priceName.setText("打包价：");
            bonus.setVisibility(View.INVISIBLE);
        }
        // The listener and adapter are created once per fragment and reused when the view is
        // rebuilt, so checked states survive a new view, and so does the total that goes with them.
        if (clickListener == null) {
            clickListener = new BuyCourseClickListener(BuyCourseFragment.this);
        }
        selectAllBox.setOnClickListener(clickListener);
        okButton.setOnClickListener(clickListener);
        // The adapter already exists when the view is rebuilt, and in that case its checked states
        // and the current total are kept as they are.
        boolean rebuilt = adapter != null;
        if (adapter == null)
            adapter = new CourseListAdapter(BuyCourseFragment.this);
        if (!rebuilt)
            this.totalPrice = 0;
        int scrollToIndex = -1;
        // The preselection runs only on the first build. An id list as long as the course list is
        // treated as selecting every course, so the total becomes the channel price.
        if (!rebuilt && selectedCourseIds != null && selectedCourseIds.size() > 0) {
            if (selectedCourseIds.size() == courseList.size()) {
                this.totalPrice = courseInfo.getChannel_price();
                for (int i = 0; i < courseList.size(); i++) {
                    adapter.setItemChecked(i, true);
                }
                selectAllBox.setChecked(true);
            } else {
                for (int i = 0; i < courseList.size(); i++) {
                    CourseInfo c = courseList.get(i);
                    if (selectedCourseIds.contains(c.getId())) {
                        // Remembers the first preselected row, so the list can be scrolled near
                        // it.
                        if (-1 == scrollToIndex)
                            scrollToIndex = i;
                        adapter.setItemChecked(i, true);
                        this.totalPrice += c.getPrice();
                    }
                }
            }
        }
        toPayText.setText(String.valueOf(this.totalPrice) + " U币");
        courseListView.setAdapter(adapter);
        courseListView.setOnItemClickListener(new CourseItemClickListener(BuyCourseFragment.this));
        // Scrolls so the first preselected row has two rows above it. For example, index 5 selects
        // row 3, while index 0 or 1 leaves the list at the top.
        if (2 <= scrollToIndex)
            courseListView.setSelection(scrollToIndex - 2);
        // This runs after setItemChecked, which enables the button, so a zero total still ends
        // with the button disabled.
        if (this.totalPrice == 0) {
            okButton.setEnabled(false);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // An enterType of 1 opens the screen with every course selected. It runs after
        // onCreateView, so selectAllBox, the adapter and toPayText already exist.
        if (1 == enterType) {
            selectAllBox.setChecked(true);
            onSelectAllChanged(selectAllBox);
        }
    }

    /**
     * v must be the select-all CheckBox. Its checked state is copied to every row.
     */
    void onSelectAllChanged(View v) {
        if (null == courseList || 0 == courseList.size()) {
            return;
        }
        int len = courseList.size();
        for (int i = 0; i < len; i++) {
            // setItemChecked enables the OK button on each call, so the last line sets it from the
            // box instead.
            adapter.setItemChecked(i, ((CheckBox) v).isChecked());
        }
        adapter.notifyDataSetChanged();
        totalPrice = ((CheckBox) v).isChecked() ? courseInfo.getChannel_price() : 0;
        toPayText.setText(String.valueOf(totalPrice) + " U币");
        okButton.setEnabled(((CheckBox) v).isChecked());
    }

    /**
     * Builds a JSON array string with one entry of resourceType 2 per checked course, using its
     * remote id, then removes the trailing comma. For example, checked remote ids 7 and 9 give
     * [{...7},{...9}].
     */
    void submitPayment(final MaterialDialog dialog) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            String res = "[";
            Iterator<Boolean> itr = adapter.checkedStatesIterator();
            int i = 0;
            while (itr.hasNext()) {
                Boolean item = itr.next();
                if (item)
                    res += String.format("{\"resourceType\":2, \"resourceId\":%d},", courseList.get(i).getRemoteId());
                i++;
            }
            res = res.substring(0, res.length() - 1) + "]";

            RequestParams params = new RequestParams();
            params.put("payType", 1);
            params.put("schoolId", courseInfo.getChannel_id());
            params.put("amt", totalPrice);
            params.put("resource", res);

            // PayResponseHandler dismisses the confirmation dialog and reports the result.
            requestPost(context, ApiUrls.universalEntrance, "/account/pay", params, new PayResponseHandler(BuyCourseFragment.this, dialog));

        } else if (getActivity() != null) {
            Toast.makeText(getActivity(), getString(R.string.net_error), Toast.LENGTH_LONG).show();
        }
    }

    final void showPayFailed() {
        Toast.makeText(context, "支付失败。。。", Toast.LENGTH_SHORT).show();
    }
}
