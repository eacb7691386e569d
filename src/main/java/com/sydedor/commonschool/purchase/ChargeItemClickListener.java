/*
 * Routes clicks from the charge fragment's two lists by the parent's id. A click on an enabled
 * cell in the amount grid makes it the single checked amount and clears any earlier payment
 * result. A click in the payment option list submits the payment for the first option and shows a
 * toast for every other one.
 */
package com.sydedor.commonschool.purchase;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.sydedor.commonschool.bnup.R;

class ChargeItemClickListener implements AdapterView.OnItemClickListener {
    final ChargeFragment fragment;

    ChargeItemClickListener(ChargeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        switch (parent.getId()) {
            case R.id.charge_gv_pay_amount:
                if (view.isEnabled()) {
                    int count = fragment.amountGrid.getChildCount();
                    // Unchecks each enabled child before checking the new one; getChildAt covers
                    // only the cells currently laid out in the grid.
                    for (int i = 0; i < count; i++) {
                        if (fragment.amountGrid.getChildAt(i).isEnabled()) {
                            fragment.amountGrid.setItemChecked(i, false);
                        }
                    }
                    // Only an enabled cell becomes the checked amount. An order made for another
                    // amount is not paid for this one.
                    fragment.amountGrid.setItemChecked(position, true);
                    fragment.payResult = null;
                }
                break;
            case R.id.charge_lv_pay_option:
                switch (position) {
                    // Position 0 is the only option that reaches submitPayment.
                    case 0:
                        fragment.submitPayment();
                        break;
                    default:
                        Toast.makeText(fragment.context, "正在做，表催~", Toast.LENGTH_SHORT).show();
                        break;
                }
                break;
        }
    }
}
