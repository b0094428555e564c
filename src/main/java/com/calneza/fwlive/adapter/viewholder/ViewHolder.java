/*
 * Inflates a list-item layout once, stores the holder in the root view's tag, and caches child
 * views by id so that repeated lookups skip findViewById. get() reuses the holder from a recycled
 * convertView, or builds a new one when there is none.
 */
package com.calneza.fwlive.adapter.viewholder;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * ===============Description===============
 * 公共ViewHolder
 * ==========================================
 */

public class ViewHolder {
	public final SparseArray<View> mViews;
	public View mConvertView;

	public ViewHolder(Context context, ViewGroup parent, int layoutId) {
		this.mViews = new SparseArray<>();
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent,
				false);
		mConvertView.setTag(this);
	}

	public static ViewHolder get(Context context, View convertView,
			ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId);
		}
		// Expects a convertView built by this class, because only the constructor sets the tag
		// that this cast reads.
		return (ViewHolder) convertView.getTag();
	}

	public View getConvertView() {
		return mConvertView;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		// A miss, including an id whose earlier lookup found nothing, falls through to
		// findViewById and then stores the result.
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}
}
