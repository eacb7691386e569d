/*
 * Shows and edits the signed-in user's profile. On view creation it reads the current account from
 * the local database into fields, then writes them into the collapsing header, the floating gender
 * button and a PersonSettingAdapter list, adding one school/class row when both are stored. Every
 * listener and callback object is constructed with this fragment, so its package-level fields and
 * methods are state they can reach. The network methods (updateUserInfo, bindMobile, uploadAvatar)
 * check connectivity first, then build signed RequestParams and post to the SSO server. Results
 * from other screens come back through onActivityResult: request 1 uploads a photo and request 2
 * shows a returned address.
 */
package com.sydedor.commonschool.personalsetting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.loopj.android.http.RequestParams;
import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.config.ApiUrls;
import com.sydedor.commonschool.db.Account;
import com.sydedor.commonschool.db.DatabaseUtil;
import com.sydedor.commonschool.fragments.BaseFragment;
import com.sydedor.commonschool.model.MyClass;
import com.sydedor.commonschool.sensitive.SensitiveOperation;
import com.sydedor.commonschool.util.NetworkUtil;
import com.sydedor.commonschool.util.ObjectUtil;
import com.sydedor.commonschool.util.SignUtil;
import com.sydedor.commonschool.util.ViewUtil;
import com.igexin.sdk.PushManager;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class PersonSettingFragment extends BaseFragment {

	static final String TAG = PersonSettingFragment.class.getSimpleName();
	/**
	 * Set from the hosting activity in onAttach and used for the adapter, connectivity checks,
	 * dialog inflation and requests, so it is null until the fragment is attached.
	 */
	Context context;
	private CollapsingToolbarLayout collapsingToolbar;
	private CoordinatorLayout coordinatorLayout;
	private Toolbar toolbar;
	private RecyclerView recyclerView;
	private PersonSettingAdapter adapter;
	private LinearLayoutManager layoutManager;
	/**
	 * Local file path of the avatar taken from the account; refreshViews loads the image from it
	 * only when the path is non-empty.
	 */
	String avatarPath;

	MaterialEditText nameEditText;
	ImageView avatarView;

	private String ubNumber;
	private String score;
	private View rootView;
	private List<MyClass> classList = new ArrayList<MyClass>();
	private FloatingActionButton floatingButton;

	/**
	 * Starts false and is read through isNameChanged by the hosting activity on back press; no
	 * method in this class sets it.
	 */
	boolean nameChanged = false;
	/**
	 * A single watcher instance, added to the edit text of each name dialog that showNameDialog
	 * inflates.
	 */
	TextWatcher nameWatcher = new NameTextWatcher(this);
	String gender;
	MaterialDialog loadingDialog;
	private String address;
	String userName;
	String phoneNumber;
	MaterialDialog nameDialog;
	/**
	 * A Handler built with no arguments binds to the looper of the thread that constructs the
	 * fragment; UpdateHandler receives this fragment.
	 */
	Handler handler = new UpdateHandler(this);
	private Button saveButton;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's layout params are not resolved against
		// container; the view is returned here rather than attached.
		rootView = inflater.inflate(R.layout.fragment_person_setting, null);

		ViewUtil.fitSystemWindows(rootView.findViewById(R.id.coordinator_layout));
		ViewUtil.fitSystemWindows(rootView.findViewById(R.id.appbarlayout));
		ViewUtil.fitSystemWindows(rootView.findViewById(R.id.collapsing_toolbar));
		ViewUtil.fitSystemWindows(rootView.findViewById(R.id.perset_photo));

		// Order matters: initViews finds the views and creates the adapter, loadAccount fills the
		// fields, and only then can refreshViews write those fields into the views; loadClassInfo
		// also needs the adapter.
		initViews(rootView);

		loadAccount();
		refreshViews();
		loadClassInfo();
		
		
		return rootView;
	}
	
	/**
	 * 初始化视图
	 */
	private void initViews(View rootView) {
		// UBNUMBER and SCORE come from the hosting activity's intent and go to the adapter as they
		// are; either is null when the extra is absent.
		ubNumber = getActivity().getIntent().getStringExtra("UBNUMBER");
		score = getActivity().getIntent().getStringExtra("SCORE");
		collapsingToolbar = (CollapsingToolbarLayout) rootView.findViewById(R.id.collapsing_toolbar);
		coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinator_layout);
		toolbar = (Toolbar) rootView.findViewById(R.id.toolbar_flexible_space_with_image);
		recyclerView = (RecyclerView) rootView.findViewById(R.id.perset_recycler);
		avatarView = (ImageView) rootView.findViewById(R.id.perset_photo);
		saveButton = (Button) rootView.findViewById(R.id.perset_name_bg);
		floatingButton = (FloatingActionButton) rootView.findViewById(R.id.perset_floating_button);
		layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		// Uses the context saved in onAttach, which runs before onCreateView.
		adapter = new PersonSettingAdapter(context,ubNumber,score);


		recyclerView.setAdapter(adapter);

		// A transparent status bar background lets whatever the coordinator layout draws beneath
		// the status bar show through.
		int color = getResources().getColor(android.R.color.transparent);
		coordinatorLayout.setStatusBarBackgroundColor(color);
		
		((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
		
		((AppCompatActivity) getActivity()).getSupportActionBar()
				.setDisplayHomeAsUpEnabled(true);

		// Listeners are bound last because they attach to the views and the adapter found above.
		bindListeners();
	}
	public boolean isNameChanged(){
		return nameChanged;
	}
	

	/**
	 * 设置监听
	 */
	private void bindListeners() {
		// Each listener is constructed with this fragment, not with the view it is attached to.
		avatarView.setOnClickListener(new AvatarClickListener(this));
		toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
		adapter.setAddressEditListener(new AddressEditListener(this));
		adapter.setGenderEditListener(new GenderEditListener(this));
		saveButton.setOnClickListener(new SaveButtonClickListener(this));
	}

	
	/**
	 * 加载帐号
	 */
	private void loadAccount() {
		// Requires a stored current account; its avatar path, name, gender, phone and address
		// become this fragment's fields.
		Account account = DatabaseUtil.getCurrentAccount();

		avatarPath = account.getLocal_avater();
		userName = account.getName();
		gender = account.getGender();
		phoneNumber = account.getPhone_number();
		address = account.getAddress();
	}

	private void loadClassInfo() {

		Account myAccount = DatabaseUtil.getCurrentAccount();
		// The class row is added only when both school and class name are set; otherwise classList
		// and the adapter keep what they had before.
		if (myAccount.getSchool() != null && myAccount.getClass_name() != null) {
		String school = myAccount.getSchool();
		String className = myAccount.getClass_name();

		MyClass myClass = new MyClass();
		myClass.setSchool_name(school);
		myClass.setClass_name(className);


		// Clearing first keeps the list at exactly one entry if this runs more than once.
		classList.clear();
		classList.add(myClass);
		adapter.setClassList(classList);
		adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 更新用户信息
	 */
	void updateUserInfo(String nicknamenew, String gendernew, String addressnew) {
		// With no connection a toast is shown, only while still attached to an activity, and
		// nothing is sent.
		if (!(NetworkUtil.isConnected(context))) {
			if (getActivity() != null) {
				Toast.makeText(getActivity(), getString(R.string.net_error),
						Toast.LENGTH_LONG).show();
			}
			return;
		}

		RequestParams requestParams = new RequestParams();
		requestParams.put("domainId", ApiUrls.appId);
		Account account = DatabaseUtil.getCurrentAccount();
		// The signature covers the app id, the account token and all three new values concatenated
		// in this order.
		String sign = SignUtil.sign(ApiUrls.appId + account.getToken()
				+ nicknamenew + gendernew + addressnew + new String(new byte[] {}));
		requestParams.put("sign", sign);
		// Null or empty values are left out of the request parameters, although all three still
		// enter the signed string.
		if (isNotEmpty(nicknamenew))
			requestParams.put("name", nicknamenew);
		if (isNotEmpty(gendernew)) {
			requestParams.put("gender", gendernew);
		}
		if (isNotEmpty(addressnew))
			requestParams.put("address", addressnew);
		// NameUpdateCallback receives the three new values and the account object whose token was
		// used for signing.
		requestPost(context, ApiUrls.ssoServer, "", requestParams,
				new NameUpdateCallback(this,addressnew,gendernew,nicknamenew,account));
	}

	/**
	 * 绑定手机
	 * 
	 * @param phoneNnumber
	 *            手机号
	 * @param phoneVerifyCode
	 *            验证码
	 */
	void bindMobile(String phoneNnumber, String phoneVerifyCode) {
		if (!(NetworkUtil.isConnected(context))) {
			if (getActivity() != null) {
				Toast.makeText(getActivity(), getString(R.string.net_error),
						Toast.LENGTH_LONG).show();
			}
			return;
		}

		RequestParams requestParams = new RequestParams();
		requestParams.put("domainId", ApiUrls.appId);
		requestParams.put("mobile", phoneNnumber);
		// The verification code is encrypted once; the encrypted bytes are both sent and used as
		// input to the SSO signature.
		byte[] encodedPassword = SensitiveOperation.encrypt(phoneVerifyCode
				.getBytes());
		requestParams.put("", new String(encodedPassword));

		int clientType = 0;
		int signType = 0;
		int thirdSSO = 0;
		String market = "";
		int authcodeCount = 12;
		String clientId = null;
		// Push is turned on when it is off so a client id can be read; clientId is added only when
		// the push SDK returns one.
		if (!PushManager.getInstance().isPushTurnedOn(context)) {
			PushManager.getInstance().turnOnPush(context);
		}
		if (PushManager.getInstance().getClientid(context) != null)
			clientId = PushManager.getInstance().getClientid(context);

		requestParams.put("clientType", clientType);
		requestParams.put("signType", signType);
		requestParams.put("thirdSSO", thirdSSO);
		requestParams.put("market", market);
		if (clientId != null)
			requestParams.put("clientId", clientId);

		// The signature is computed over the app id, phone number, encrypted code and clientType
		// bytes, with authcodeCount set to 12.
		byte[] sign = SensitiveOperation
				.getSsoSign(String.valueOf(ApiUrls.appId).getBytes(),
						phoneNnumber.getBytes(), encodedPassword,
						String.valueOf(clientType).getBytes(), authcodeCount);
		requestParams.put("sign", new String(sign));
		// Both arrays are wiped after their String forms are in the parameters, so they must not
		// be read again after this point.
		SensitiveOperation.wipe(encodedPassword);
		SensitiveOperation.wipe(sign);
		requestPost(context, ApiUrls.ssoServer, "", requestParams,
				new BindMobileCallback(this,phoneNnumber));
	}

	/**
	 * 刷新视图
	 */
	void refreshViews() {
		if (isNotEmpty(avatarPath)) {
			avatarView.setImageURI(Uri.fromFile(new File(avatarPath)));
		}
		if (isNotEmpty(userName)) {
			collapsingToolbar.setTitle(userName);
		}
		
		// An empty address is replaced by the set_address prompt text, while an empty phone number
		// leaves the adapter's value unchanged.
		if (isNotEmpty(address)) {
			adapter.setAddress(address);
		}else{
			adapter.setAddress(getResources().getString(R.string.set_address));
		}
		if (isNotEmpty(phoneNumber)) {
			adapter.setPhoneNumber(phoneNumber);
		}
		adapter.notifyDataSetChanged();
		// No gender or gender "1" shows the boy icon; any other value shows the girl icon.
		if (ObjectUtil.isEmpty(gender)) {

			floatingButton.setImageResource(R.drawable.boy_select);
		} else {
			if (gender.equals("1"))
				floatingButton.setImageResource(R.drawable.boy_select);
			else
				floatingButton.setImageResource(R.drawable.girl_select);
		}

	}

	/**
	 * 显示名字修改对话框
	 */
	void showNameDialog(String nickname, String genders) {
		View dailogView = LayoutInflater.from(context).inflate(
				R.layout.person_person_dialog, null);

		nameEditText = (MaterialEditText) dailogView
				.findViewById(R.id.person_name_set);
		nameEditText.setText(nickname);
		// Each call inflates a new edit text, so the shared watcher is added once per view and
		// does not stack on one view.
		nameEditText.addTextChangedListener(nameWatcher);
		RadioButton boy_button = (RadioButton) dailogView
				.findViewById(R.id.person_btn_boy);
		RadioButton girl_button = (RadioButton) dailogView
				.findViewById(R.id.person_btn_girl);

		// Uses the same rule as refreshViews: empty or "1" checks the boy button, and any other
		// value checks the girl button.
		if (!isNotEmpty(genders) || genders.equals("1")) {
			boy_button.setChecked(true);
		} else {
			girl_button.setChecked(true);
		}

		// NameDialogCallback receives the girl button, and the typed name can be read through the
		// nameEditText field set above.
		nameDialog = new MaterialDialog.Builder(getActivity())
				.title(getString(R.string.base_message))
				.titleColor(getResources().getColor(R.color.toolbar_backgroud))
				.customView(dailogView, true)
				.negativeColor(getResources().getColor(R.color.divier_question)).positiveText(R.string.ensure)
				.negativeText(R.string.cancel).callback(new NameDialogCallback(this,girl_button)).build();
		nameDialog.show();
	}

	/**
	 * Null and zero-length strings count as empty; a string of spaces does not.
	 */
	boolean isNotEmpty(String str) {
		return str != null && str.length() != 0;
	}

	public void uploadAvatar(String path) {
		if (!(NetworkUtil.isConnected(context))) {
			if (getActivity() != null) {
				Toast.makeText(getActivity(), getString(R.string.net_error),
						Toast.LENGTH_LONG).show();
			}
			return;
		}

		RequestParams requestParams = new RequestParams();
		requestParams.put("domainId", ApiUrls.appId);
		Account account = DatabaseUtil.getCurrentAccount();
		// Authenticated by the stored SSO token, plus a sign computed over the app id, the token
		// and the signType "0".
		requestParams.put("ssotoken", account.getToken());
		requestParams.put("signType", "0");
		// If the file cannot be opened, the stack trace is printed and the request is still sent
		// without the thumb part.
		try {
			requestParams.put("thumb", new File(path));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}

		String sign = SignUtil.sign(ApiUrls.appId + account.getToken()
				+ "0" + new String(new byte[] {}));

		requestParams.put("sign", sign);
		requestPost(context, ApiUrls.ssoServer, "sso/oapi/user/thumb/update",
				requestParams, new AvatarUploadCallback(this,path,account));
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Runs before onCreateView, so context is ready for initViews and for the network methods.
		context = activity;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled. Request 1 uploads the fixed photo.jpg under
		// ImageHelper.photoDir when the state extra is true; request 2 shows the returned address
		// in the adapter. Both cases read data without a null check.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				boolean state = data.getBooleanExtra("state", false);
				if (state)
				uploadAvatar(ImageHelper.photoDir + "/photo.jpg");
				break;
			case 2:
					adapter.setAddress(data.getStringExtra("address"));
					adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
