/*
 * Hosts the personal setting layout and turns the first back press (repeat count 0) into a result:
 * result code 3 when the fragment reports a changed name, then finish and consume the key.
 */
package com.sydedor.commonschool.personalsetting;

import android.os.Bundle;
import android.view.KeyEvent;

import com.sydedor.commonschool.activities.BaseActivity;
import com.sydedor.commonschool.bnup.R;

public class PersonalActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addpersonsettingfragment);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// The cast assumes that the fragment in R.id.content is a PersonSettingFragment.
			PersonSettingFragment fragment=(PersonSettingFragment) getSupportFragmentManager().findFragmentById(R.id.content);
			if(fragment.isNameChanged())
			this.setResult(3);
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
