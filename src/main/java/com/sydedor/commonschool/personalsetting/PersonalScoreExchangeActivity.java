/*
 * Lets the user exchange a balance for one charge option chosen from a grid. onCreate wires the
 * toolbar and the exchange button and stores ubNumber, then requests coin-credit info, handing
 * CoinInfoCallback this activity. bindGridView expects priceOptions to already hold at least one
 * entry, and it seeds the selection from the first one. Pressing exchange either shows a simple
 * dialog or an order confirmation, and the confirmation's ok listener can reach exchangeScore.
 */
package com.sydedor.commonschool.personalsetting;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.loopj.android.http.RequestParams;
import com.sydedor.commonschool.activities.BaseActivity;
import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.config.ApiUrls;
import com.sydedor.commonschool.model.ChargeOption;
import com.sydedor.commonschool.util.NetworkUtil;
import com.sydedor.commonschool.util.ObjectUtil;
import com.sydedor.commonschool.widget.NoScrollGridView;

import java.util.List;

public class PersonalScoreExchangeActivity extends BaseActivity implements View.OnClickListener {

	static final String TAG = PersonalScoreExchangeActivity.class.getSimpleName();

	private Toolbar toolbar;
	/**
	 * Created once and reused when bindGridView runs again.
	 */
	private AdapterView.OnItemClickListener itemClickListener;
	private String ubNumber;
	private Button exchangeButton;
	
	NoScrollGridView gridView;
	TextView priceText;
	/**
	 * State of the selected option, seeded from priceOptions entry 0 in bindGridView and read when
	 * the exchange button is pressed.
	 */
	String price;
	String goodsId;
	String amount;
	List<ChargeOption> priceOptions;
	/**
	 * Only the value 1 leads to the order confirmation dialog; any other value leads to the simple
	 * dialog.
	 */
	int isEnough;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_score_exchange);

		initViews();
		loadCoinInfo();
	}

	private void initViews() {

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(R.drawable.back_icon);
		toolbar.setTitle("");
		toolbar.setTitleTextColor(Color.WHITE);

		toolbar.setNavigationOnClickListener(new ExchangeBackListener(this));
		priceText = (TextView) findViewById(R.id.tv_ub_need_pay);
		exchangeButton = (Button) findViewById(R.id.btn_exchange);
		exchangeButton.setOnClickListener(this);
		
		// A missing or empty UBNUMBER extra becomes "0", so the dialog title never shows null.
		if(!ObjectUtil.isEmpty(getIntent().getStringExtra("UBNUMBER")))
			ubNumber = getIntent().getStringExtra("UBNUMBER");
		else
			ubNumber = "0";
	}

	void bindGridView(){
		gridView = (NoScrollGridView) findViewById(R.id.exchange_gv_pscore);
		gridView.setAdapter(new ExchangeGridAdapter(this));
		gridView.setChoiceMode(NoScrollGridView.CHOICE_MODE_SINGLE);
		if (itemClickListener == null) {
			itemClickListener = new ExchangeItemClickListener(this);
		}
		gridView.setOnItemClickListener(itemClickListener);
		// Entry 0 is checked and its price, id, amount and isEnough are copied, so the button
		// works before any tap; an empty priceOptions throws here.
		gridView.setItemChecked(0, true);
		priceText.setText(""+priceOptions.get(0).getPrice());
		price = ""+priceOptions.get(0).getPrice();
		goodsId =""+priceOptions.get(0).getId();
		amount=""+priceOptions.get(0).getAmt();
		isEnough = priceOptions.get(0).getIsEnough();
	}
	
	private void loadCoinInfo() {
		if (!(NetworkUtil.isConnected(this))) {
			Toast.makeText(this, getString(R.string.net_error),
					Toast.LENGTH_LONG).show();
			return;
		}
		RequestParams requestParams = new RequestParams();
		
		sendRequest(this, ApiUrls.universalEntrance,
				"/account/coinCreditInfo", requestParams, new CoinInfoCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_exchange:
			// The simple dialog, titled with ubNumber and handled by ExchangeDialogCallback,
			// appears when no price is set or isEnough is not 1; otherwise the confirmation shows
			// amount and price.
			if (ObjectUtil.isEmpty((Object)price) || 1 != isEnough) {

                new MaterialDialog.Builder(PersonalScoreExchangeActivity.this).title(""
                                + ubNumber + "")
                        .positiveText("")
                        .negativeText("").callback(new ExchangeDialogCallback(this)).show();

			} else {
				View customView = View.inflate(this,
						R.layout.score_exchange_order_confirm, null);
				final MaterialDialog dialog = new MaterialDialog.Builder(
						PersonalScoreExchangeActivity.this).customView(customView,true).build();
				TextView numContentTv = (TextView) customView
						.findViewById(R.id.tv_content);
				TextView priceContentTv = (TextView) customView
						.findViewById(R.id.order_confirm_total_price);
				Button cancelBtn = (Button) customView
						.findViewById(R.id.order_confirm_cancel);
				Button okBtn = (Button) customView
						.findViewById(R.id.order_confirm_ok);

				numContentTv.setText(""+amount+"");
				priceContentTv.setText(price);

				// Both listeners receive the confirmation dialog, and the ok listener also
				// receives its own button.
				cancelBtn.setOnClickListener(new ExchangeCancelListener(this,dialog));
				okBtn.setOnClickListener(new ExchangeConfirmListener(this,okBtn,dialog));

				dialog.show();
			}

			break;

		default:
			break;
		}
		
	}
	
	/**
	 * Posts the selected goodsId to /account/coinScore; ExchangeCallback receives the confirmation
	 * dialog together with this activity.
	 */
	final void exchangeScore(final MaterialDialog dialog) {
		if (!(NetworkUtil.isConnected(this))) {
			Toast.makeText(this, getString(R.string.net_error),
					Toast.LENGTH_LONG).show();
			return;
		}
		RequestParams requestParams = new RequestParams();
		requestParams.put("", goodsId);
		
		sendRequest(this, ApiUrls.universalEntrance,
				"/account/coinScore", requestParams, new ExchangeCallback(this,dialog));
	}
}
