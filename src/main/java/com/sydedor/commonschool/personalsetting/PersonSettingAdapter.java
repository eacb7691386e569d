/*
 * Builds the profile list from values that the fragment pushes in through setters. Position 0 is
 * the edit row, position 1 the phone, positions from 2 up to count minus 2 one row per class, and
 * the last position the wealth row. Score and U-coins are fixed at construction, and the setters
 * do not notify, so the caller must refresh the list after changing data.
 */
package com.sydedor.commonschool.personalsetting;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.model.MyClass;

import java.util.ArrayList;
import java.util.List;

/**
 * The profile's rows: the edit row (name and gender on top, address below), the phone number, one
 * row per class (school and class) and the wealth row (score and U-coins, opens the wealth page).
 */
public class PersonSettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private static final int TYPE_EDIT = 0;
	private static final int TYPE_ITEM = 1;

	final Context context;
	private final String ubNumber;
	private final String score;
	String stuNumber;
	private String address;
	private String phoneNumber;
	/**
	 * The list starts empty, so the count is 3 before any classes are set.
	 */
	private List<MyClass> classList = new ArrayList<MyClass>();
	private AddressEditListener addressEditListener;
	private GenderEditListener genderEditListener;

	public PersonSettingAdapter(Context context, String ubNumber, String score) {
		this.context = context;
		this.ubNumber = ubNumber;
		this.score = score;
	}

	void setAddressEditListener(AddressEditListener addressEditListener) {
		this.addressEditListener = addressEditListener;
	}

	void setGenderEditListener(GenderEditListener genderEditListener) {
		this.genderEditListener = genderEditListener;
	}

	public void setClassList(List<MyClass> classList) {
		this.classList = classList;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	@Override
	public int getItemViewType(int position) {
		// Only the first row uses the edit layout; all other rows share one item layout.
		return position == 0 ? TYPE_EDIT : TYPE_ITEM;
	}

	@Override
	public int getItemCount() {
		// Three fixed rows plus one per class; for example, 2 classes give 5 rows: edit, phone,
		// two classes and wealth.
		return 3 + classList.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(context);
		if (viewType == TYPE_EDIT) {
			return new SettingEditViewHolder(this, inflater.inflate(R.layout.perseting_edit_item, parent, false),
					genderEditListener, addressEditListener);
		}
		return new SettingItemViewHolder(this, inflater.inflate(R.layout.perseting_item, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		if (viewHolder instanceof SettingEditViewHolder) {
			SettingEditViewHolder holder = (SettingEditViewHolder) viewHolder;
			holder.topText.setText(R.string.edit_base_message);
			holder.botText.setText(address);
			return;
		}
		SettingItemViewHolder holder = (SettingItemViewHolder) viewHolder;
		// Holders are recycled between phone, class and wealth rows, so visibility and the click
		// listener are reset before each bind.
		holder.botText.setVisibility(View.VISIBLE);
		holder.wealthLayout.setOnClickListener(null);
		holder.wealthLayout.setClickable(false);
		if (position == 1) {
			holder.topText.setText(R.string.phone_number);
			holder.botText.setText(phoneNumber);
		} else if (position < getItemCount() - 1) {
			MyClass myClass = classList.get(position - 2);
			holder.topText.setText(myClass.getSchool_name());
			holder.botText.setText(myClass.getClass_name());
		} else {
			holder.topText.setText(score);
			holder.botText.setText(ubNumber);
			// A resource flag hides the U-coin line; only this row can hide it, and the reset
			// above shows it again when the holder is reused.
			if (!context.getResources().getBoolean(R.bool.show_u_cion)) {
				holder.botText.setVisibility(View.GONE);
			}
			holder.wealthLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The page is started by an implicit action, so the target activity must
					// declare this action; both values are sent as strings.
					Intent intent = new Intent("com.sydedor.commonschool.action.PersonalWealthActivity");
					intent.putExtra("UBNUMBER", ubNumber);
					intent.putExtra("SCORE", score);
					context.startActivity(intent);
				}
			});
		}
	}
}
