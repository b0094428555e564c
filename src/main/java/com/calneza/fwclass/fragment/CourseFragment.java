/*
 * Builds a three-tab pager of course lists and links the tab strip to it. onCreateView only
 * inflates the layout and finds the two views. onViewCreated attaches an adapter whose first page
 * is TodayLiveFragment and whose other pages are BeginLiveFragment, each given its position as the
 * state.
 */
package com.calneza.fwclass.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.calneza.fwclass.R;
import com.calneza.fwclass.fragment.course.BeginLiveFragment;
import com.calneza.fwclass.fragment.course.TodayLiveFragment;

/**
 * 课程页：今日课程、待上课程（state 1）、已完成课程（state 2）三页
 */
public class CourseFragment extends Fragment {

    /**
     * Tab titles in page order; the array's length is the page count.
     */
    public static final String[] TITLES = {"今日课程", "待上课程", "已完成"};

    public TabLayout tab_layout;
    public ViewPager view_pager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.other_fragment_course, container, false);
        tab_layout = view.findViewById(R.id.tab_layout);
        view_pager = view.findViewById(R.id.view_pager);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The child fragment manager scopes the pages to this fragment. getItem is called only for
        // a page the manager does not already hold, so each call creates a fresh instance.
        view_pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Positions 1 and 2 are passed straight through as state 1 for pending courses and
                // 2 for finished ones.
                return position == 0 ? new TodayLiveFragment() : new BeginLiveFragment(position);
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        // With three pages, a limit of 2 keeps every page alive once created, so switching tabs
        // does not rebuild their lists.
        view_pager.setOffscreenPageLimit(2);
        // Called after setAdapter so the tabs take their labels from getPageTitle.
        tab_layout.setupWithViewPager(view_pager);
    }
}
