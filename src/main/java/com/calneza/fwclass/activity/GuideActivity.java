/*
 * Shows a swipeable intro of three full-screen images; tapping the last one stores a flag in
 * shared preferences and opens the login screen. onCreate sets the status bar color and the
 * layout, then calls initViews, which builds the page list and the adapter, and then setUpPager,
 * which attaches that adapter. This order matters because setUpPager reads pagerAdapter and
 * pageViews, and both stay null until initViews has run. The inner adapter does not inflate
 * anything: it hands out the views already held in the shared pageViews list.
 */
package com.calneza.fwclass.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norsarel.ncrs.commonlib.utils.SpUtil;
import com.norsarel.ncrs.commonlib.utils.StatusBarCompat;
import com.calneza.fwclass.R;
import com.calneza.fwclass.activity.login.LoginActivity;

import java.util.ArrayList;

public class GuideActivity extends Activity {
    /**
     * Holds the pages in display order. The adapter and the click setup both index into it, so it
     * must be filled before either one is used.
     */
    public ArrayList<View> pageViews;
    public ViewPager viewPager;
    public MyPagerAdapter pagerAdapter;
    
    
    
    /**
     * Each page is a plain ImageView sized to fill the pager, with its picture set as a background
     * drawable rather than as the image source.
     */
    public final void initViews() {
        viewPager = findViewById(R.id.viewpager);
        pageViews = new ArrayList<>();
        ImageView imageViews;
        imageViews = new ImageView(this);
        imageViews.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageViews.setBackgroundResource(R.mipmap.w01);
        pageViews.add(imageViews);
        ImageView imageViews1;
        imageViews1 = new ImageView(this);
        imageViews1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageViews1.setBackgroundResource(R.mipmap.w02);
        pageViews.add(imageViews1);
        ImageView imageViews2;
        imageViews2 = new ImageView(this);
        imageViews.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageViews2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageViews2.setBackgroundResource(R.mipmap.w03);
        pageViews.add(imageViews2);
        pagerAdapter = new MyPagerAdapter();
        
        // only the last guide page leads on to the login screen
        setEnterClickListener(pageViews.get(pageViews.size() - 1));
    }
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, R.color.color_transparent);
        setContentView(R.layout.activity_guide);
        initViews();
        setUpPager();
    }
    
    public final void setUpPager() {
        viewPager.setAdapter(pagerAdapter);
        // Setting the limit to the page count, three here, keeps every page attached while
        // swiping, so pages are rarely handed back through destroyItem.
        viewPager.setOffscreenPageLimit(pageViews.size());
        pagerAdapter.notifyDataSetChanged();
    }
    
    
    public final void setEnterClickListener(View view) {
        // The cast assumes the given view is an ImageView; any other view type throws
        // ClassCastException.
        ImageView imageView = (ImageView) view;
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remember that the guide has been shown
                SpUtil.getInstance(GuideActivity.this).putBoolean("FIRST_START", true);
                startActivity(new Intent(GuideActivity.this, LoginActivity.class));
                // Finishing takes the guide off the back stack, so Back from the login screen does
                // not return to it.
                finish();
            }
        });
    }
    
    
    /**
     * Each page object is the view itself, so isViewFromObject is an identity check and
     * instantiateItem returns the same view it adds.
     */
    public class MyPagerAdapter extends PagerAdapter {
        private MyPagerAdapter() {}
        
        @Override
        public int getCount() {
            return pageViews.size();
        }
        
        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
        
        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // A view can have only one parent, so a page must have been removed by destroyItem
            // before it is added here again.
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }
        
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }
        
    }
}
