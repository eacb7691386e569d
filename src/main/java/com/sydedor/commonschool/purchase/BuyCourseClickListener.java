/*
 * Handles the two buttons of the course purchase screen, using the state it reads from the
 * fragment it was built with. The select-all box is passed back to the fragment. The OK button
 * compares the balance with the total. If the balance is short, a recharge prompt appears.
 * Otherwise a confirmation dialog opens, listing the names of the checked courses. Confirming
 * there goes through OrderConfirmClickListener to BuyCourseFragment.submitPayment.
 */
package com.sydedor.commonschool.purchase;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sydedor.commonschool.bnup.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class BuyCourseClickListener implements View.OnClickListener {
    final BuyCourseFragment fragment;

    BuyCourseClickListener(BuyCourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buy_course_select_all:
                fragment.onSelectAllChanged(v);
                break;
            case R.id.buy_course_ok:
                // The recharge prompt appears only when the balance is strictly below the total.
                // For example, a balance of 50 against a total of 80 shows it, while a balance of
                // 80 against 80 goes on to the confirmation dialog.
                if (fragment.accountBalance < fragment.totalPrice) {
                    new MaterialDialog.Builder(fragment.context)
                            .title(String.format("您还有 %d U币，余额不足，是否去充值？", fragment.accountBalance))
                            .positiveText("去充值")
                            .negativeText("取消")
                            .callback(new RechargeClickListener(this))
                            .show();
                } else {
                    final View orderConfirmView = View.inflate(fragment.context,
                            R.layout.order_confirm, null);
                    // The dialog is not cancelable, so only its own cancel and OK buttons close
                    // it.
                    final MaterialDialog ad = new MaterialDialog.Builder(fragment.context)
                            .customView(orderConfirmView, false)
                            .cancelable(false)
                            .build();
                    TextView channelName = (TextView) orderConfirmView.findViewById(R.id
                            .order_confirm_channel_name);
                    TextView totalPrice = (TextView) orderConfirmView.findViewById(R.id
                            .order_confirm_total_price);
                    Button cancel = (Button) orderConfirmView.findViewById(R.id
                            .order_confirm_cancel);
                    Button ok = (Button) orderConfirmView.findViewById(R.id
                            .order_confirm_ok);
                    ListView courses = (ListView) orderConfirmView.findViewById(R.id
                            .order_confirm_listview);
                    channelName.setText(fragment.courseInfo.getChannel_name());
                    totalPrice.setText(String.valueOf(fragment.totalPrice));
                    cancel.setOnClickListener(new CancelClickListener(this, ad));
                    // The confirm listener gets the OK button so it can disable it before the
                    // payment request starts.
                    ok.setOnClickListener(new OrderConfirmClickListener(this,
                            ok, ad));
                    // view order confirm
                    List<String> selectedCourseStrs = new ArrayList<>();
                    // Each checked state is paired with the course at the same position. For
                    // example, states [true, false, true] list the names of courses 0 and 2.
                    Iterator<Boolean> iterator = fragment.adapter.checkedStatesIterator();
                    int i = 0;
                    while (iterator.hasNext()) {
                        if (iterator.next()) {
                            selectedCourseStrs.add(fragment.courseList.get(i).getName());
                        }
                        i++;
                    }
                    courses.setAdapter(new ArrayAdapter<>(fragment.context,
                            android.R.layout.simple_list_item_1, selectedCourseStrs));
                    // The dialog is shown only after the course list has been filled in.
                    ad.show();
                }
                break;
        }
    }
}
