/*
 * Feeds the charge fragment's payment option list, with one inflated row for each entry of
 * payOptionNames showing that name and the icon at the same index in payOptionIcons. The count
 * follows the names array, so the icons array needs at least as many entries.
 */
package com.sydedor.commonschool.purchase;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydedor.commonschool.bnup.R;

class ChargeOptionAdapter extends BaseAdapter {
    final ChargeFragment fragment;

    ChargeOptionAdapter(ChargeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // A null or empty names array gives a count of 0, leaving the list empty.
        return fragment.payOptionNames != null && fragment.payOptionNames.length > 0 ? fragment.payOptionNames.length
                : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = View.inflate(fragment.context, R.layout.charge_option_item, null);
        TextView tvName = (TextView) v.findViewById(R.id.charge_option_item_name);
        // Name and icon share the position index, so the two arrays must stay in the same order.
        tvName.setText(fragment.payOptionNames[position]);
        ImageView ivLogo = (ImageView) v.findViewById(R.id.charge_option_item_logo);
        ivLogo.setImageResource(fragment.payOptionIcons[position]);
        return v;
    }
}
