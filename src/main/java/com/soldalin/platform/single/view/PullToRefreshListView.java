/*
 * A ListView whose non-selectable footer text tracks paging. onScroll calls onPullUpToRefresh when
 * the last row becomes visible. The loading flag then blocks further calls until the caller
 * reports the page with setLoadMore or setNoMore. The view is its own scroll listener, so a
 * caller's setOnScrollListener would replace it and stop the paging.
 */
package com.soldalin.platform.single.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.soldalin.platform.single.util.ResUtil;

/**
 * A list that loads its next page when scrolled to its end: its last row says whether there is more,
 * and reaching it while there is asks the listener's onPullUpToRefresh, once, until setLoadMore or
 * setNoMore tells what the page brought.
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onPullDownToRefresh();

		void onPullUpToRefresh();
	}

	private final TextView footer;
	private OnRefreshListener onRefreshListener;
	private boolean hasMore = true;
	private boolean loading;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(0, 15, 0, 15);
		footer.setText(ResUtil.getStringId(context, "xl_draw_list_more"));
		// The null data and the false selectable flag keep taps on the footer from acting as item
		// clicks.
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	/** There are more rows to load. */
	public void setLoadMore() {
		hasMore = true;
		// If the caller never calls setLoadMore or setNoMore after a page, loading stays true and
		// no further page is requested.
		loading = false;
		footer.setText(ResUtil.getStringId(getContext(), "xl_draw_list_more"));
	}

	/** All rows are loaded. */
	public void setNoMore() {
		hasMore = false;
		loading = false;
		footer.setText(ResUtil.getStringId(getContext(), "xl_draw_list_nomore"));
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// totalItemCount includes the footer, so > 1 means at least one real row; a list holding
		// only the footer never asks for a page. Example: 10 rows plus the footer make 11, and
		// with first visible 6 and 5 visible the sum reaches 11, which triggers a load.
		if (hasMore && !loading && onRefreshListener != null && totalItemCount > 1
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			// The flag is set before calling the listener, so scroll events during or after the
			// request do not fire it again.
			loading = true;
			footer.setText(ResUtil.getStringId(getContext(), "xl_draw_list_loading"));
			onRefreshListener.onPullUpToRefresh();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
