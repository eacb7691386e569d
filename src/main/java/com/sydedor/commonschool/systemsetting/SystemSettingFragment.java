/*
 * Settings screen as a fragment. Its whole view comes from AddClassFragment.sectionView with the
 * settings string as the title, and newInstance creates it with no arguments.
 */
package com.sydedor.commonschool.systemsetting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydedor.commonschool.addclass.fragment.AddClassFragment;
import com.sydedor.commonschool.bnup.R;

/**
 * 设置
 */
public class SystemSettingFragment extends Fragment {

    public static SystemSettingFragment newInstance() {
        return new SystemSettingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return AddClassFragment.sectionView(this, inflater, container, R.string.settings);
    }
}
