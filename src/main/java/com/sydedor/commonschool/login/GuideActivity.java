/*
 * Onboarding screen. On every open it records first_use as false in preferences, then shows the
 * guide pages in a ViewPager starting at page 0 with a page-change listener. pageImages and
 * pageTitleImages are parallel four-entry arrays, one entry per page. The login and register
 * buttons get listeners that receive this activity. startActivityAction launches an activity by
 * action string and then closes the guide.
 */
package com.sydedor.commonschool.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.ImageView;

import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.util.PreferenceUtil;

public class GuideActivity extends com.sydedor.commonschool.activities.BaseActivity {

    private Button loginButton;
    private Button registerButton;
    ImageView tabImage;

    // 显示图片的信息，对应中间显示的图片
    static final int[] pageImages = new int[] { R.drawable.guide_1,
            R.drawable.guide_2, R.drawable.guide_3, R.drawable.guide_4 };
    // 显示标题的图片，对应分页时点的图片
    static final int[] pageTitleImages = new int[] { R.drawable.guide_first,
            R.drawable.guide_second, R.drawable.guide_third,
            R.drawable.guide_fourth };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // The flag is written before any page is seen, so merely opening the guide counts as
        // having used it.
        PreferenceUtil.putBoolean(this, "first_use", false);
        initViews();
        ViewPager mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mViewPager.setAdapter(new GuidePagerAdapter());
        mViewPager.setCurrentItem(0);
        mViewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
    }

    /**
     * 初始化Views
     */
    private void initViews() {
        loginButton = (Button) findViewById(R.id.guide_login);
        registerButton = (Button) findViewById(R.id.guide_register);
        loginButton.setOnClickListener(new GuideLoginListener(this));
        registerButton.setOnClickListener(new GuideRegisterListener(this));
        tabImage = (ImageView) findViewById(R.id.guide_tab);
    }

    /**
     * 跳转界面
     * @param action
     */
    final void startActivityAction(String action){
        Intent intent = new Intent();
        intent.setAction(action);
        startActivity(intent);
        // finish removes the guide, so Back from the launched screen does not return to it.
        finish();
    }
}
