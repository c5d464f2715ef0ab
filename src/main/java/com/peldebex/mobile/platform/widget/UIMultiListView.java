/*
 * Collapsible list with a header: tapping the header shows or hides the list and sets the arrow's
 * selected state to match, and tapping a row marks it in the adapter, stores its item as the
 * current item and shows its title and subtitle in the header. setData attaches a MultiAdapter and
 * setFirstTitleLayout fills the header from row 0 of one; onItemClick casts the list's adapter
 * back to MultiAdapter.
 */
package com.peldebex.mobile.platform.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldebex.mobile.carlorful.R;

public class UIMultiListView extends LinearLayout implements AdapterView.OnItemClickListener {
	private TextView titleTV;
	private TextView subTitleTV;
	private ImageView arrows;
	private RelativeLayout titleLayout;
	private FixListView mFixListView;
	private Object curItem;

	public UIMultiListView(Context context) {
		this(context, null);
	}

	public UIMultiListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		// Inflated with no parent, so the layout root's own layout attributes are dropped; addView
		// at the end attaches it to this view.
		View view = inflate(getContext(), R.layout.multi_list_layout, null);
		titleLayout = view.findViewById(R.id.multi_title_layout);

		titleLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The list and arrow are looked up after this listener is set, which works because
				// clicks can only arrive once initView has returned.
				if (mFixListView.getVisibility() == View.VISIBLE) {
					mFixListView.setVisibility(View.GONE);
					arrows.setSelected(false);
				} else {
					mFixListView.setVisibility(View.VISIBLE);
					arrows.setSelected(true);
				}
			}
		});
		titleTV = view.findViewById(R.id.multi_title);
		subTitleTV = view.findViewById(R.id.multi_subTitle);
		arrows = view.findViewById(R.id.multi_arrows);
		mFixListView = view.findViewById(R.id.multi_listview);
		mFixListView.setOnItemClickListener(this);

		addView(view);
	}

	/**
	 * A null adapter is ignored and the one already attached is kept.
	 */
	public void setData(MultiAdapter adapter) {
		if (adapter != null) {
			mFixListView.setAdapter(adapter);
		}
	}

	/**
	 * Does nothing for a null or empty adapter, and does not attach the adapter to the list, so
	 * setData is still needed.
	 */
	public void setFirstTitleLayout(MultiAdapter adapter) {
		if (adapter != null && adapter.getCount() > 0) {
			setTitleItemLayout(adapter.getItem(0), adapter.getTitle(0), adapter.getSubTitle(0));
		}
	}

	private void setTitleItemLayout(Object item, String title, String subTitle) {
		setCurItem(item);

		// A null or empty title hides its view instead of showing a blank line; the subtitle below
		// follows the same rule.
		if (!TextUtils.isEmpty(title)) {
			titleTV.setVisibility(View.VISIBLE);
			titleTV.setText(title);
		} else {
			titleTV.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(subTitle)) {
			subTitleTV.setVisibility(View.VISIBLE);
			subTitleTV.setText(subTitle);
		} else {
			subTitleTV.setVisibility(View.GONE);
		}
	}

	public void setCurItem(Object item) {
		this.curItem = item;
	}

	public Object getCurItem() {
		return curItem;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Throws ClassCastException unless the list's adapter is a MultiAdapter.
		MultiAdapter adapter = (MultiAdapter) parent.getAdapter();
		adapter.setSelectItem(position);

		setTitleItemLayout(adapter.getItem(position), adapter.getTitle(position), adapter.getSubTitle(position));
	}
}
