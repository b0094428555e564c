/*
 * Loads images by URL through Glide's request builders, each method returning early when the
 * context is null. The view loaders differ in cropping, placeholder, caching and corner rounding.
 * On a null or empty URL only loadAvatarRect sets an image; the other view loaders leave the view
 * as it is. getBitmap is the one synchronous call and hands back a bitmap instead of filling a
 * view.
 */
package com.calneza.fwlive.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.calneza.fwlive.R;

import java.util.concurrent.ExecutionException;

public class PicUtils {

	public static Bitmap getBitmap(Context context, String url) {
		if (context==null){
			return null;
		}
		try {
			BitmapTypeRequest bitmapTypeRequest = Glide.with(context).load(url).asBitmap();
			bitmapTypeRequest.centerCrop();
			// get() blocks the calling thread until the load completes; an interrupt or failed
			// load is caught and null is returned.
			return (Bitmap) bitmapTypeRequest.into(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
		}catch (ExecutionException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static void loadAvatarRect(Context context, final ImageView imageView, String url) {
		if (context==null){
			return;
		}
		if (url == null || "".equals(url)) {
			if (imageView != null) {
				// A missing URL shows the launcher icon instead of keeping the previous image.
				imageView.setImageResource(R.mipmap.ic_launcher);
			}
		} else {
			DrawableRequestBuilder drawableRequestBuilder = Glide.with(context).load(url);
			drawableRequestBuilder.centerCrop();
			drawableRequestBuilder.into(imageView);

		}
	}

	public static void loadchatpic(Context context, final int radius, final ImageView imageView, String url) {
		if (context==null){
			return;
		}
		if (url == null || "".equals(url)) {

		} else {

			Glide.with(context).load(url).asBitmap().into(new BitmapImageViewTarget(imageView) {
				@Override
				public void setResource(Bitmap resource) {
					// The plain bitmap is set first, then replaced by a copy drawn with rounded
					// corners of radius pixels.
					super.setResource(resource);
					RoundedBitmapDrawable circularBitmapDrawable =
							RoundedBitmapDrawableFactory.create(context.getResources(), resource);
					circularBitmapDrawable.setCornerRadius(radius);
					imageView.setImageDrawable(circularBitmapDrawable);
				}
			});
		}
	}


	public static void loadpic(Context context, ImageView imageView, String url) {

		if (context==null){
			return;
		}
		if (url == null || "".equals(url)) {

		} else {
			DrawableRequestBuilder drawableRequestBuilder = Glide.with(context).load(url);
			drawableRequestBuilder.centerCrop();
			drawableRequestBuilder.placeholder(R.mipmap.ic_launcher);
			// Both memory and disk caches are skipped, so every call downloads the image again and
			// picks up a changed image at the same URL.
			drawableRequestBuilder.skipMemoryCache(true);
			drawableRequestBuilder.diskCacheStrategy(DiskCacheStrategy.NONE);
			drawableRequestBuilder.into(imageView);
		}
	}

	public static void loadvideoPic(Context context, ImageView imageView, String url) {
		if (context==null){
			return;
		}
		if (url == null || "".equals(url)) {

		} else {
			// Unlike loadpic, this uses Glide's default caching.
			DrawableRequestBuilder drawableRequestBuilder = Glide.with(context).load(url);
			drawableRequestBuilder.centerCrop();
			drawableRequestBuilder.placeholder(R.mipmap.ic_launcher);
			drawableRequestBuilder.into(imageView);
		}
	}
}
