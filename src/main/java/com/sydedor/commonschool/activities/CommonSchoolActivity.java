/*
 * Main screen where a navigation drawer switches among four fragments that share one container,
 * with one shown at a time. On a fresh start the fragments are created and added hidden; after
 * recreation they are looked up by tag, and currentItem, kept in the saved state, picks the one
 * shown. The drawer header shows the current account's name and avatar plus score and coin views.
 * The balance is requested on start, after results with code 1, and a receiver is registered for
 * the balance refresh broadcast. Click handlers record a ClickSource before closing the drawer.
 */
package com.sydedor.commonschool.activities;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.sydedor.commonschool.addclass.fragment.AddClassFragment;
import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.config.ApiUrls;
import com.sydedor.commonschool.db.Account;
import com.sydedor.commonschool.db.DatabaseUtil;
import com.sydedor.commonschool.fragments.HomeFragment;
import com.sydedor.commonschool.message.SystemMessageFragment;
import com.sydedor.commonschool.personalsetting.ImageHelper;
import com.sydedor.commonschool.systemsetting.SystemSettingFragment;
import com.sydedor.commonschool.util.LogUtil;
import com.sydedor.commonschool.util.NetworkUtil;
import com.sydedor.commonschool.util.RoundImageView;
import com.sydedor.commonschool.util.ThemeUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommonSchoolActivity extends BaseActivity {
    static final String TAG = CommonSchoolActivity.class.getSimpleName();

    public static String PAGE_GROM = "PAGE_GROM";

    public HomeFragment discoveryFragment;
    private FragmentManager fragmentManager;
    private SystemSettingFragment settingsFragment;
    private AddClassFragment addClassFragment;
    private SystemMessageFragment messageFragment;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private View drawerHeader;
    private NavigationView.OnNavigationItemSelectedListener navigationListener;

    /**
     * Menu ids in fragment order: the index of an id here is the position showFragment takes, e.g.
     * R.id.message sits at 2.
     */
    private ArrayList<Integer> menuIds;
    /**
     * Position 0 to 3 of the visible fragment; written to the saved state under PARAM_CURRENT_ITEM
     * and read back on recreation.
     */
    int currentItem;

    /**
     * Set by the click handlers just before the drawer is closed, and reset to CLICK_OTHER when
     * Back closes it.
     */
    ClickSource clickSource = ClickSource.CLICK_OTHER;
    private RoundImageView userPhoto;
    private TextView userName;
    TextView userScore;
    TextView userCoin;

    private MainReceiver balanceReceiver;
    /**
     * Time of the last Back press that showed the exit toast; starting at 0 means the first press
     * always shows it.
     */
    private long lastBackPressTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_school);
        ButterKnife.bind(this);

        fragmentManager = getSupportFragmentManager();
        // After recreation the FragmentManager already holds the old fragments, so they are looked
        // up by tag instead of being added a second time.
        if (savedInstanceState == null) {
            initFragments();
            addFragments();
            currentItem = 0;
        } else {
            findFragments();
            currentItem = savedInstanceState.getInt("PARAM_CURRENT_ITEM", 0);
        }

        // menuIds must exist before initDrawer runs, because initDrawer reads
        // menuIds.get(currentItem).
        Integer[] array = {R.id.discovery, R.id.addclass, R.id.message, R.id.settings};
        menuIds = new ArrayList<Integer>(Arrays.asList(array));

        initDrawer();
        showFragment(currentItem);
        loadBalance();
        loadUserInfo();
        setCrashUser();
        balanceReceiver = new MainReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sydedor.commonschool.personal.balance.REFRESH");
        // Paired with unregisterReceiver in onDestroy, so the receiver is only registered while
        // the activity exists.
        registerReceiver(balanceReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(balanceReceiver);
    }

    protected void onLoadData() {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("PARAM_CURRENT_ITEM", currentItem);
    }

    private void initFragments() {
        discoveryFragment = HomeFragment.newInstance();
        settingsFragment = SystemSettingFragment.newInstance();
        addClassFragment = new AddClassFragment();
        messageFragment = SystemMessageFragment.newInstance();
    }

    private void addFragments() {
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        // All four fragments are added hidden in one transaction; the tags must match the ones
        // findFragments looks up.
        transaction.add(R.id.container, discoveryFragment, "DISCOVERY_TAG").hide(discoveryFragment);
        transaction.add(R.id.container, settingsFragment, "SETTINGS_TAG").hide(settingsFragment);
        transaction.add(R.id.container, addClassFragment, "add-class-tag").hide(addClassFragment);
        transaction.add(R.id.container, messageFragment, "MESSAGE_TAG").hide(messageFragment);
        transaction.commit();
    }

    private void findFragments() {
        discoveryFragment = (HomeFragment) fragmentManager.findFragmentByTag("DISCOVERY_TAG");
        settingsFragment = (SystemSettingFragment) fragmentManager.findFragmentByTag("SETTINGS_TAG");
        addClassFragment = (AddClassFragment) fragmentManager.findFragmentByTag("add-class-tag");
        messageFragment = (SystemMessageFragment) fragmentManager.findFragmentByTag("MESSAGE_TAG");
    }

    private void initDrawer() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        drawerLayout.closeDrawer(findViewById(R.id.navigation_drawer));
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

        drawerLayout.setDrawerListener(new NavDrawerToggle(this, this, drawerLayout,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close));

        navigationView = (NavigationView) findViewById(R.id.navigation_drawer);

        navigationListener = new NavigationListener(this);
        navigationView.setNavigationItemSelectedListener(navigationListener);

        final LayoutInflater inflater = LayoutInflater.from(this);
        drawerHeader = inflater.inflate(R.layout.drawer_header, null);
        navigationView.addHeaderView(drawerHeader);
        userPhoto = (RoundImageView) drawerHeader.findViewById(R.id.user_photo);
        userName = (TextView) drawerHeader.findViewById(R.id.user_name);
        userScore = (TextView) drawerHeader.findViewById(R.id.tv_user_score);
        userCoin = (TextView) drawerHeader.findViewById(R.id.tv_user_ucion);
        if (!getResources().getBoolean(R.bool.show_u_cion)) {
            userCoin.setVisibility(View.GONE);
        }
        // mutate gives the header its own drawable state, so tinting it with the theme colour does
        // not alter other uses of the same resource.
        Drawable drawable = drawerHeader.getBackground().mutate();
        drawerHeader.setBackgroundDrawable(ThemeUtil.tint(drawable, ColorStateList.valueOf(ThemeUtil.getThemeColor(this))));

        // Feeds the menu entry for currentItem through the navigation listener as if it had been
        // tapped, so a restored position goes through the same handling as a user choice.
        navigationListener.onNavigationItemSelected(navigationView.getMenu().findItem(menuIds.get(currentItem)));
    }

    private void loadUserInfo() {
        // Does nothing when no account is stored; the name is only replaced when it is non-empty.
        Account currentAccount = DatabaseUtil.getCurrentAccount();
        if (currentAccount != null) {
            String url = currentAccount.getPhoto();
            String local_avater = currentAccount.getLocal_avater();
            String user_name = currentAccount.getName();
            if (user_name != null && !user_name.equals(""))
                userName.setText(user_name);
            // Avatar source order: a local file path first, then the remote photo URL loaded with
            // Picasso, and the default avatar when both are missing.
            if (local_avater != null && local_avater.length() != 0) {
                LogUtil.log(TAG, local_avater + "------------------------");
                Bitmap mImgBm = ImageHelper.loadBitmap(local_avater, 100);
                userPhoto.setImageBitmap(mImgBm);
            } else if (url != null && !url.equals("")) {
                com.squareup.picasso.Picasso.with(this).load(url)
                        .fit().centerCrop().placeholder(R.drawable.avatar).into(userPhoto);
            } else {
                userPhoto.setImageResource(R.drawable.avatar);
            }
        }
    }

    void showFragment(int position) {
        // Hiding is committed in its own transaction before the show transaction, so the container
        // ends with only the chosen fragment visible.
        hideAllFragments(fragmentManager);

        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (position) {
            case 0:
                transaction.show(discoveryFragment);
                break;

            case 1:
                transaction.show(addClassFragment);
                break;

            case 2:
                // The message list is refreshed each time that page is selected.
                messageFragment.refresh();
                transaction.show(messageFragment);
                break;

            case 3:
                transaction.show(settingsFragment);
                break;

            default:
                // Any position outside 0 to 3 fails, for example -1 from indexOfMenuItem for an id
                // not in menuIds.
                throw new IllegalArgumentException(TAG + ": illegal click position = " + position);
        }
        transaction.commit();
    }

    final void setCurrentItem(int id) {
        currentItem = id;
    }

    final int getCurrentItem() {
        return currentItem;
    }

    /**
     * Maps a menu item id to its fragment position, or -1 when the id is absent.
     */
    final int indexOfMenuItem(int item) {
        return menuIds.indexOf(item);
    }

    private void hideAllFragments(FragmentManager manager) {
        final List<Fragment> fragments = manager.getFragments();
        // getFragments can return null when the manager holds nothing, and the list may contain
        // null slots; both cases are skipped.
        if (null == fragments) {
            // No fragments to hide
            return;
        }

        final FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment fragment : fragments) {
            if (null != fragment) {
                transaction.hide(fragment);
            }
        }
        transaction.commit();
    }

    public void openDrawer() {
        final View drawerView = findViewById(R.id.navigation_drawer);
        if (!drawerLayout.isDrawerOpen(drawerView)) {
            drawerLayout.openDrawer(drawerView);
        }
    }

    final void closeDrawer() {
        drawerLayout.closeDrawers();
    }

    @Override
    public void onBackPressed() {
        final View drawerView = findViewById(R.id.navigation_drawer);
        if (drawerLayout.isDrawerOpen(drawerView)) {
            clickSource = ClickSource.CLICK_OTHER;
            closeDrawer();
        } else {
            // Double press to exit: with lastBackPressTime at 10000, a press at 11000 (gap 1000)
            // finishes, while one at 12000 (gap 2000) shows the toast again and restarts the
            // window.
            if (1500 < (System.currentTimeMillis() - lastBackPressTime)) {
                Toast toast = Toast.makeText(getApplicationContext(), "再按一次退出", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                // Before finishing, every notification the app has posted is cancelled.
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancelAll();
                finish();
            }
        }
    }

    final void closeDrawerFromMenu() {
        // Marks the close as coming from a menu choice before closing, so the source is already
        // current when the drawer finishes closing.
        clickSource = ClickSource.CLICK_NAV_MENU;
        closeDrawer();
    }

    public void onClickListener(View view) {
        final int viewId = view.getId();

        // Only the header avatar is handled; any other view id throws.
        switch (viewId) {
            case R.id.user_photo:
                clickSource = ClickSource.CLICK_AVATAR;
                closeDrawer();
                break;

            default:
                throw new IllegalArgumentException(TAG + ": onClickListener() invalid id = " + viewId);
        }
    }

    public void scoreOnClickListener(View view) {
        final int viewId = view.getId();
        switch (viewId) {
            // Only the score row is handled; any other view id throws.
            case R.id.rly_user_score:
                clickSource = ClickSource.CLICK_USER_SCORE;
                closeDrawer();
                break;
            default:
                throw new IllegalArgumentException(TAG + ": scoreOnClickListener() invalid id = " + viewId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The checks are independent: code 3 reloads the header, request 1000 with RESULT_OK
        // refreshes the home page, and code 1 can refresh my courses, reload channels and reload
        // the balance in one pass.
        if (resultCode == 3) {
            loadUserInfo();
        }
        if (1000 == requestCode && Activity.RESULT_OK == resultCode) {
            discoveryFragment.homePageFragment.refresh();
        }
        // Each list is refreshed only when its adapter is non-null.
        if (resultCode == 1 && discoveryFragment.myCoursesFragment.getAdapter() != null) {
            discoveryFragment.myCoursesFragment.refresh();
        }
        if (resultCode == 1 && discoveryFragment.channelFragment.adapter != null) {
            discoveryFragment.channelFragment.loadChannels();
        }

        if (resultCode == 1) {
            loadBalance();
        }
    }

    /**
     * 设置用户标识
     */
    private void setCrashUser() {
        // Crash reports are tagged with the account name only when an account exists and that name
        // is non-null.
        Account account = DatabaseUtil.getCurrentAccount();
        if (account != null) {
            String userId = account.getAccount_name();
            if (userId != null)
                CrashReport.setUserId(userId);
        }
    }

    final void loadBalance() {
        // The balance request carries empty parameters and BalanceCallback handles the reply;
        // offline, a toast is shown instead.
        if (NetworkUtil.isNetworkAvailable(this)) {
            RequestParams params = new RequestParams();
            sendRequest(this, ApiUrls.universalEntrance, "/account/getBalance", params,
                    new BalanceCallback(CommonSchoolActivity.this));
        } else {
            Toast.makeText(this, getString(R.string.net_error), Toast.LENGTH_LONG).show();
        }
    }
}
