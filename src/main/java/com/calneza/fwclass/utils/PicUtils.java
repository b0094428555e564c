/*
 * Loads images into an ImageView with Glide, using center-crop and the shape_home_bg placeholder.
 * The loaders differ only in what they do with an empty URL and in caching. A null context makes
 * every one of them return without touching the view.
 */
package com.calneza.fwclass.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calneza.fwclass.R;

public class PicUtils {
        /**
         * 加载在线图片
         *
         * @param context   上下文
         * @param imageView 要显示图片的ImageView
         * @param url       图片路径(在线URL)
         */
        public static void loadImage(Context context, ImageView imageView, String url) {
            // Glide.with needs a context, so a null one aborts before any request is built.
            if (context == null) {
                return;
            }
            // A null or empty URL shows the launcher icon instead, and only when imageView is
            // non-null.
            if (url != null && !"".equals(url)) {
                DrawableRequestBuilder builder = Glide.with(context).load(url);
                builder.centerCrop();
                builder.placeholder(R.drawable.shape_home_bg);
                builder.into(imageView);
            } else if (imageView != null) {
                imageView.setImageResource(R.mipmap.ic_launcher);
            }
        }

        public static void loadImageSimple(Context context, ImageView imageView, String url) {
            if (context == null) {
                return;
            }
            // An empty URL leaves the view unchanged, so it keeps whatever image it already
            // showed.
            if (url != null && !"".equals(url)) {
                DrawableRequestBuilder builder = Glide.with(context).load(url);
                builder.centerCrop();
                builder.placeholder(R.drawable.shape_home_bg);
                builder.into(imageView);
            }
        }

        public static void loadImageOrDefault(Context context, ImageView imageView, String url) {
            if (context == null) {
                return;
            }
            if (url != null && !"".equals(url)) {
                DrawableRequestBuilder builder = Glide.with(context).load(url);
                builder.centerCrop();
                builder.placeholder(R.drawable.shape_home_bg);
                builder.into(imageView);
            } else {
                // The fallback image goes through Glide as a resource id, so it gets the same
                // center-crop as a loaded URL.
                DrawableRequestBuilder builder = Glide.with(context).load(Integer.valueOf(R.mipmap.img_default_bg));
                builder.centerCrop();
                builder.placeholder(R.mipmap.img_default_bg);
                builder.into(imageView);
            }
        }

        public static void loadImageUncached(Context context, ImageView imageView, String url) {
            if (context == null) {
                return;
            }
            if (url != null && !"".equals(url)) {
                DrawableRequestBuilder builder = Glide.with(context).load(url);
                builder.centerCrop();
                builder.placeholder(R.drawable.shape_home_bg);
                // Skipping both memory and disk caches makes every call fetch the URL again, so
                // changes served at the same address show up.
                builder.skipMemoryCache(true);
                builder.diskCacheStrategy(DiskCacheStrategy.NONE);
                builder.into(imageView);
            }
        }


}
