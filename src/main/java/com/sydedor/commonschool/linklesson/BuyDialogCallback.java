/*
 * Handles the confirm dialog for buying a paid course recommendation. On the positive button it
 * builds a BuyButton for the recommendation and clicks it in code. A BuyCourseCallback gets the
 * course id list.
 */
package com.sydedor.commonschool.linklesson;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sydedor.commonschool.model.RecommendModel;
import com.sydedor.commonschool.purchase.BuyButton;

import java.util.ArrayList;

/**
 * Callback of buy dialog. Start purchase if the user is willing to buy it.
 *
 */
class BuyDialogCallback extends MaterialDialog.ButtonCallback {
	final DiscoveryFragment fragment;
	final RecommendModel.Recommend recommend;
	
	BuyDialogCallback(DiscoveryFragment fragment, RecommendModel.Recommend recommend) {
		this.fragment = fragment;
		this.recommend = recommend;
	}
	
	@Override
	public void onPositive(MaterialDialog dialog) {
		ArrayList<Integer> courseIds = new ArrayList<Integer>();
		// An empty course id leaves the list empty rather than failing in Integer.valueOf. The
		// recommendation id passed to setOptions has no such check and must be numeric text.
		if(!"".equals(recommend.getCourseId())) {
			courseIds.add(Integer.valueOf(recommend.getCourseId()));
		}
		BuyButton buyButton = new BuyButton(fragment.context);
		buyButton.setOptions(new BuyCourseCallback(this, courseIds), Integer.valueOf(recommend.getId()), null, null);
		buyButton.performClick();
	}
}
