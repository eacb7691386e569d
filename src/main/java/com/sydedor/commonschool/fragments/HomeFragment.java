/*
 * The home screen: a toolbar, a ViewPager of three child pages with matching tab titles, and an
 * app bar whose offset controls pull-to-refresh. onCreateView builds the pages and wires
 * PageChangeListener, AppBarOffsetListener, ToolbarNavigationListener and MenuItemListener. Each
 * of these holds this fragment and reads or writes its package-private fields. onActivityResult
 * turns results from screens started here into reloads of the channel, course and discovery pages.
 */
package com.sydedor.commonschool.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydedor.commonschool.activities.CommonSchoolActivity;
import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.linklesson.ChannelFragment;
import com.sydedor.commonschool.linklesson.DiscoveryFragment;
import com.sydedor.commonschool.linklesson.MyCoursesFragment;
import com.sydedor.commonschool.util.ObjectUtil;

public class HomeFragment extends BaseFragment {
    private Toolbar toolbar;
    private ViewPager viewPager;
    private Context context;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    public DiscoveryFragment homePageFragment;
    public ChannelFragment channelFragment;
    public MyCoursesFragment myCoursesFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // New page instances are made each time the view is created, so the public fields always
        // refer to the pages of the current pager.
        homePageFragment = DiscoveryFragment.newInstance();
        myCoursesFragment = MyCoursesFragment.newInstance();
        channelFragment = ChannelFragment.newInstance();

        View rootView = inflater.inflate(R.layout.fragment_home_layout, container, false);

        initToolbar(rootView);

        // The order matters: PageChangeListener treats index 2 as the course page, the start page
        // below uses index 1, and pageTitles must list the same pages in the same order.
        pageFragments = new Fragment[]{
                homePageFragment,
                channelFragment,
                myCoursesFragment,
        };

        pageTitles = new String[] {
                "首  页",
                "频  道",
                "我 的 课 程",
        };

        if (pageFragments.length != pageTitles.length) {
            throw new IllegalArgumentException("HomeFragment: data init error!");
        }

        HomePagerAdapter adapter = new HomePagerAdapter(this, getChildFragmentManager());

        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        // A limit of 2 keeps both neighbours of any page alive. With three pages that keeps all of
        // them, so the page fields always point at live fragments.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new PageChangeListener(HomeFragment.this));
        TabLayout tablayout = (TabLayout) rootView.findViewById(R.id.tablayout);
        tablayout.setupWithViewPager(viewPager);


        // Any non-empty value of this extra opens the channel page (index 1). Its content is not
        // otherwise read.
        String page_num = getActivity().getIntent().getStringExtra(CommonSchoolActivity.PAGE_GROM);
        if (!ObjectUtil.isEmpty(page_num)) {
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(0);
        }

        // The listener is created once and reused when the view is rebuilt.
        if (offsetListener == null) {
            offsetListener = new AppBarOffsetListener(HomeFragment.this);
        }

        ((AppBarLayout) rootView.findViewById(R.id.appbarlayout)).addOnOffsetChangedListener(offsetListener);

        return rootView;
    }

    private AppBarLayout.OnOffsetChangedListener offsetListener;

    Fragment[] pageFragments;
    String[] pageTitles;
    /**
     * Set only by PageChangeListener.onPageSelected and read by AppBarOffsetListener. It stays
     * null until a page is selected.
     */
    Fragment currentFragment;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 is the search screen started by MenuItemListener. Returning from it always
        // reloads the channels.
        if (100 == requestCode) {
            channelFragment.loadChannels();
        } else {
            boolean status = false;
            if (data != null)
                status = data.getBooleanExtra("status", false);
            // Other results refresh only when resultCode is 1 and channel data exists. The status
            // extra, false by default, becomes 1 or 0 for the discovery page. Example: resultCode
            // 1 with status true reloads the channels, refreshes the course page and marks the
            // current entry 1.
            if (channelFragment.getChannelData() != null && resultCode == 1) {
                channelFragment.loadChannels();
                myCoursesFragment.refresh();
                homePageFragment.markCurrentSubscribed(status ? 1 : 0);
            }
        }

    }

    private void initToolbar(View rootView) {
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_activity_discovery);
        toolbar.setNavigationIcon(R.drawable.ic_drawer);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationOnClickListener(new ToolbarNavigationListener(HomeFragment.this));
        toolbar.setOnMenuItemClickListener(new MenuItemListener(HomeFragment.this));
        toolbar.inflateMenu(R.menu.add);
    }
}
