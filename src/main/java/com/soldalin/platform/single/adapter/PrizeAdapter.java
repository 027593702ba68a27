/*
 * Fills a list widget with RecommendGameInfo items, inflating the draw panel layout by resource
 * name through ResUtil. Each panel's title and download button are hidden once, when the view is
 * inflated, and recycled views keep that state. Icons are loaded through the shared ImageLoader,
 * and only while the network is available.
 */
package com.soldalin.platform.single.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.soldalin.platform.single.item.RecommendGameInfo;
import com.soldalin.platform.single.net.NetworkUtil;
import com.soldalin.platform.single.util.ImageLoaderHolder;
import com.soldalin.platform.single.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommended games of the lottery screen, one game panel each: icon, name and its line.
 */
public class PrizeAdapter extends BaseAdapter {
	private final Context context;
	private List<RecommendGameInfo> games;

	public PrizeAdapter(Context context, List<RecommendGameInfo> games) {
		this.context = context;
		// A null list becomes an empty one so getCount never sees null; setGames has no such check
		// and needs a non-null list.
		this.games = games == null ? new ArrayList<RecommendGameInfo>() : games;
	}

	public List<RecommendGameInfo> getGames() {
		return games;
	}

	public void setGames(List<RecommendGameInfo> games) {
		// Only the reference is swapped; the list is redrawn after the caller calls
		// notifyDataSetChanged.
		this.games = games;
	}

	/** The list has no way on to show or hide: the listener is never told. */
	public void setOnGotoTaskListener(OnGotoTaskListener listener) {
	}

	@Override
	public int getCount() {
		return games.size();
	}

	@Override
	public Object getItem(int position) {
		return games.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(ResUtil.getLayoutId(context, "xl_draw_pannel_gamesolo"), parent,
					false);
			// Hidden only when inflating; a recycled view was already hidden when it was first
			// built.
			view.findViewById(ResUtil.getViewId(context, "xl_draw_title_tv")).setVisibility(View.GONE);
			view.findViewById(ResUtil.getViewId(context, "xl_draw_download_btn")).setVisibility(View.GONE);
		}
		RecommendGameInfo game = games.get(position);
		((TextView) view.findViewById(ResUtil.getViewId(context, "xl_draw_name_tv"))).setText(game.getName());
		((TextView) view.findViewById(ResUtil.getViewId(context, "xl_draw_des_tv"))).setText(game.getDescription());
		ImageView icon = (ImageView) view.findViewById(ResUtil.getViewId(context, "xl_draw_icon_iv"));
		// With no network the icon is left untouched, so a recycled view keeps the image it last
		// showed.
		if (NetworkUtil.isAvailable()) {
			ImageLoader imageLoader = ImageLoaderHolder.getInstance().getImageLoader();
			// When the holder has no loader yet, no icon is loaded.
			if (imageLoader != null) {
				imageLoader.displayImage(game.getIconUrl(), icon);
			}
		}
		return view;
	}
}
