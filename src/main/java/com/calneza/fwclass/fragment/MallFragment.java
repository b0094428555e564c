/*
 * Builds the mall screen as a tab strip over a pager. The first page always has class type -1, and
 * after it comes one page for each distinct subject id gathered from every grade list in
 * SubjectManager. Titles and class types are kept in two parallel lists, so the same index gives a
 * page's title and its class type. The adapter reads both lists by position. Each tab's custom
 * text view is recoloured through setTabSelected whenever the selection changes.
 */
package com.calneza.fwclass.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norsarel.ncrs.commonlib.bean.SubjectList;
import com.calneza.fwclass.R;
import com.calneza.fwclass.manager.SubjectManager;
import com.calneza.fwclass.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城页：第一页“全部”（classType -1，带广告和限时特惠），其后每个科目一页
 */
public class MallFragment extends Fragment {

    public TabLayout tab_layout;
    public ViewPager view_pager;
    public List<String> titles = new ArrayList<>();
    public List<Integer> classTypes = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.other_fragment_mall, container, false);
        tab_layout = view.findViewById(R.id.tab_layout);
        view_pager = view.findViewById(R.id.view_pager);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment instance can outlive its view, so onViewCreated can run again on the same
        // lists. Without clearing, a recreated view would add a second "全部" page and repeat every
        // subject.
        titles.clear();
        classTypes.clear();
        titles.add("全部");
        classTypes.add(-1);
        // 各年级的科目合在一起，同一科目只出现一次
        ArrayList<ArrayList<SubjectList>> subjects = SubjectManager.getInstance().getSubjects();
        if (subjects != null) {
            for (ArrayList<SubjectList> gradeSubjects : subjects) {
                for (SubjectList subject : gradeSubjects) {
                    // The subject id decides duplicates, not the name. For example, grades [[3,
                    // 5], [3, 7]] give classTypes [-1, 3, 5, 7], each with the title of its first
                    // occurrence.
                    if (!classTypes.contains(subject.id)) {
                        classTypes.add(subject.id);
                        titles.add(subject.name);
                    }
                }
            }
        }
        // The child fragment manager holds the pages because they are nested in this fragment.
        // FragmentPagerAdapter calls getItem only for a position it doesn't already hold, so each
        // MallListFragment is built for the class type at that index.
        view_pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return new MallListFragment(classTypes.get(position));
            }

            @Override
            public int getCount() {
                return classTypes.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        // Keeps one page on each side of the current one alive, so the next page doesn't have to
        // be rebuilt on a swipe.
        view_pager.setOffscreenPageLimit(1);
        tab_layout.setupWithViewPager(view_pager);
        // This must run after setupWithViewPager, because that call creates the tabs from
        // getPageTitle. setTabSelected casts the custom view that createTabView installs. Tab 0
        // starts coloured as selected to match the pager's first page.
        for (int i = 0; i < tab_layout.getTabCount(); i++) {
            AppUtil.createTabView(getContext(), tab_layout.getTabAt(i));
            setTabSelected(tab_layout.getTabAt(i), i == 0);
        }
        AppUtil.adjustTabPadding(tab_layout);
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setTabSelected(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabSelected(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Assumes the tab already has a TextView custom view, since it casts without checking. It
     * chooses the selected or unselected colour resource.
     */
    public final void setTabSelected(TabLayout.Tab tab, boolean selected) {
        ((TextView) tab.getCustomView()).setTextColor(getResources().getColor(selected ? R.color.txt_selected : R.color.txt_unselect));
    }
}
