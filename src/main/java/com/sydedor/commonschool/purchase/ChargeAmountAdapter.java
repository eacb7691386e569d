/*
 * Feeds the charge fragment's amount grid from its chargeOptions list, with one inflated cell per
 * option showing the coin amount and the price. An option is enabled only when its amount covers
 * ucoinToPay. Each cell's view state matches that, so the click listener can check it on the
 * clicked view.
 */
package com.sydedor.commonschool.purchase;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydedor.commonschool.bnup.R;

class ChargeAmountAdapter extends BaseAdapter {
    final ChargeFragment fragment;

    ChargeAmountAdapter(ChargeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // A null or empty list gives a count of 0, so the grid shows no cells.
        return fragment.chargeOptions != null && fragment.chargeOptions.size() > 0 ? fragment.chargeOptions
                .size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    // Only amounts covering the coins still to pay can be chosen
    @Override
    public boolean isEnabled(int position) {
        // With ucoinToPay at 30, an option of 50 is enabled, one of exactly 30 is enabled, and one
        // of 20 is not.
        return fragment.ucoinToPay <= fragment.chargeOptions.get(position).getAmt();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = View.inflate(fragment.context, R.layout.charge_amount_item, null);
        TextView tvUcoin = (TextView) view.findViewById(R.id.charge_amount_ucoin);
        tvUcoin.setText(fragment.chargeOptions.get(position).getAmt() + " U币");
        TextView tvRmb = (TextView) view.findViewById(R.id.charge_amount_rmb);
        tvRmb.setText("售价：" + fragment.chargeOptions.get(position).getPrice() + " 元");
        view.setEnabled(isEnabled(position));
        return view;
    }
}
