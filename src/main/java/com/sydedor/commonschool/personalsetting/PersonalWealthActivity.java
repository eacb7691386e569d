/*
 * Shows the coin and score balances passed in as UBNUMBER and SCORE, then asks /account/getBalance
 * for fresh values through BalanceCallback. Taps open the purchase screen, the exchange screen for
 * a result with request 1, or the trade or score history list. When a child returns result code 1
 * the balance is loaded again. The back key finishes the activity with result 1.
 */
package com.sydedor.commonschool.personalsetting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.sydedor.commonschool.activities.BaseActivity;
import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.config.ApiUrls;
import com.sydedor.commonschool.purchase.BuyCourseActivity;
import com.sydedor.commonschool.util.NetworkUtil;

public class PersonalWealthActivity extends BaseActivity implements
		View.OnClickListener {

	public static final String TAG = PersonalWealthActivity.class
			.getSimpleName();

	private Toolbar toolbar;
	private RelativeLayout ubLayout;
	private RelativeLayout scoreLayout;
	private Button rechargeButton;
	private Button exchangeButton;
	TextView ubNumberText;
	TextView scoreText;

	String ubNumber="";
	String score="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_wealth);
		readExtras();
		initViews();
        loadBalance();
	}

	/**
	 * Must run before initViews, which writes these values into the text views; missing extras
	 * give null.
	 */
	public void readExtras() {
		ubNumber = getIntent().getStringExtra("UBNUMBER");
		score = getIntent().getStringExtra("SCORE");
	}

	public void initViews() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
        ubNumberText = (TextView) findViewById(R.id.tv_my_ub_number);
        scoreText=(TextView) findViewById(R.id.tv_myscore);
        
		rechargeButton = (Button) findViewById(R.id.image_go_to_recharge);
        exchangeButton = (Button) findViewById(R.id.go_to_exchange);
        ubLayout = (RelativeLayout) findViewById(R.id.rlt_Ub);
        scoreLayout = (RelativeLayout) findViewById(R.id.rlt_myscore);
        
		ubLayout.setOnClickListener(this);
		scoreLayout.setOnClickListener(this);
		rechargeButton.setOnClickListener(this);
		exchangeButton.setOnClickListener(this);
		
		ubNumberText.setText(ubNumber);
        scoreText.setText(score);
        
		toolbar.setTitle("");
		toolbar.setTitleTextColor(Color.WHITE);
		this.setSupportActionBar(toolbar);
		
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		toolbar.setNavigationOnClickListener(new WealthBackListener(this));
		// When the show_u_cion flag is false, the exchange button and the coin row are hidden, and
		// only the score remains.
		if(!getResources().getBoolean(R.bool.show_u_cion)){
			exchangeButton.setVisibility(View.GONE);
			ubLayout.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void onClick(View v) {

		// This blank intent is used only by the recharge branch; the other branches replace it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.image_go_to_recharge:
			// 购买U币

            intent.putExtra("PARAM_BUY_CHARGE", false);
			intent.setClass(this, BuyCourseActivity.class);
			startActivity(intent);
			break;

		case R.id.go_to_exchange:
			intent = new Intent(PersonalWealthActivity.this, PersonalScoreExchangeActivity.class);
			intent.putExtra("UBNUMBER", ubNumber);
			// Request code 1; onActivityResult checks only the result code, not this request code.
			PersonalWealthActivity.this.startActivityForResult(intent, 1);

			break;
		
	    case R.id.rlt_Ub:
            // u币详情页面
            intent = new Intent(this, TradeInfoListActivity.class);
            // Any PAGE_FROM other than "score" makes TradeInfoListActivity load trade records,
            // while "score" loads the credit log.
            intent.putExtra("PAGE_FROM", "");
            startActivity(intent);
            break;
        case R.id.rlt_myscore:

            // 成绩详情页面
            intent = new Intent(this, TradeInfoListActivity.class);
            intent.putExtra("PAGE_FROM", "score");
            startActivity(intent);
            break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {

		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	private void loadBalance() {
		if (!(NetworkUtil.isConnected(this))) {
			Toast.makeText(this, getString(R.string.net_error),
					Toast.LENGTH_LONG).show();
			return;
		}
		RequestParams requestParams = new RequestParams();
		
		sendRequest(this, ApiUrls.universalEntrance,
				"/account/getBalance", requestParams, new BalanceCallback(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 1 from any request triggers a balance reload.
		if (resultCode == 1) {
			this.loadBalance();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		// Every back key event, repeats included, sets result 1 and finishes, and the event is
		// still passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
				) {
			this.setResult(1);
			this.finish();
}
		return super.onKeyDown(keyCode, event);
	}

}
