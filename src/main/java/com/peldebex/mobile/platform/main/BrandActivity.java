/*
 * Lets the user pick a brand, then a model and a colour, and returns both through the activity
 * result. Opened with no brandItem, typeId stays "0" and the list loads with images. Tapping a
 * type 2 item there opens a second BrandActivity for that item's id, titled with its text and
 * without images. At that second level, tapping a type 2 item remembers it and opens
 * CarColorActivity. The chosen colour and item travel back up, and the top level passes its
 * child's result on unchanged, so both levels finish together.
 */
package com.peldebex.mobile.platform.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.core.RequestCallback;
import com.android.volley.core.RequestManager;
import com.android.volley.error.VolleyError;
import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.base.BaseActivity;
import com.peldebex.mobile.platform.contants.Constants;
import com.peldebex.mobile.platform.main.adapter.BrandSimpleAdapter;
import com.peldebex.mobile.platform.main.bean.BrandInfo;
import com.peldebex.mobile.platform.main.bean.BrandItem;
import com.peldebex.mobile.platform.main.bean.CorlorItem;
import com.peldebex.mobile.platform.main.request.MainRequest;
import com.peldebex.mobile.platform.utils.DebugLog;
import com.peldebex.mobile.platform.utils.ParserUtils;
import com.peldebex.mobile.platform.widget.PinnedSectionListView;
import com.peldebex.mobile.platform.widget.PromptView;
import com.peldebex.mobile.platform.widget.UIToolBar;

import java.util.ArrayList;
import java.util.Collections;

public class BrandActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, Constants {

	private UIToolBar mToolBar;
	private PinnedSectionListView listview;
	private BrandSimpleAdapter brandSimpleAdapter;
	private static final String BRAND_TASK = "BRAND_TASK";
	private RequestManager.RequestController mRequest;

	/**
	 * "0" marks the top level. It is replaced by the id of the brandItem extra when this activity
	 * was opened from another BrandActivity.
	 */
	private String typeId = "0";
	private PromptView promptview;

	private BrandItem extraBrandItem;
	private BrandItem selectedItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brand_layout);
		mRequest = RequestManager.queue().useBackgroundQueue(); // 使用后台队列
		// This extra is the item passed by onItemClick when a top-level tap opens this activity as
		// a child.
		extraBrandItem = (BrandItem) getIntent().getSerializableExtra(
				"brandItem");
		if (extraBrandItem != null) {
			typeId = extraBrandItem.getId();
		}

		initView();
		initData();
	}

	private void initData() {
		promptview.showLoading();
		mRequest.addRequest(new MainRequest.GetBrandRequest(typeId),
				new HandleBrandTask());
	}

	private void initView() {
		mToolBar = findViewById(R.id.toolbar);

		listview = findViewById(R.id.brand_PinnedSectionListView);
		listview.setOnItemClickListener(this);
		// Images show only at the top level; a titled extra item switches the adapter to its
		// no-image form.
		boolean isHasImg = true;
		if (extraBrandItem != null && !TextUtils.isEmpty(extraBrandItem.getText())) {
			mToolBar.setTitle(extraBrandItem.getText());
			isHasImg = false;
		}
		brandSimpleAdapter = new BrandSimpleAdapter(this, isHasImg);

		listview.setAdapter(brandSimpleAdapter);

		promptview = findViewById(R.id.promptview);
		promptview.setRetryListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initData();
			}
		});
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only items whose type is 2 react to taps; any other type does nothing.
		BrandItem item = (BrandItem) parent.getAdapter().getItem(position);
		if (item.getType() == 2) {
			// Top level opens a child BrandActivity; the second level opens the color picker.
			if (typeId!=null && typeId.equals("0")) {
				Intent intent=new Intent(this, BrandActivity.class);
				intent.putExtra("brandItem", item);						
				startActivityForResult(intent, BRAND_MODEL_REQUEST_CODE);
			} else {
				// Remembered here because CarColorActivity returns only the colour;
				// onActivityResult pairs it with the chosen item.
				selectedItem = item;			  
				Intent intent = new Intent(this, CarColorActivity.class);
				startActivityForResult(intent, BRAND_COLOR_REQUEST_CODE);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled child result leaves this activity open on its list.
		if (resultCode == RESULT_OK) {		
			if (requestCode == BRAND_COLOR_REQUEST_CODE) {// 颜色返回
				CorlorItem ciItem = (CorlorItem) data.getSerializableExtra("colorItem");
				Intent intent = new Intent();
				intent.putExtra("colorItem", ciItem);				
				intent.putExtra("brandItem", selectedItem);		
				setResult(RESULT_OK, intent);
				finish();
			}else if(requestCode == BRAND_MODEL_REQUEST_CODE){ // 车类型返回
				// The child already packed both extras, so they are copied under the same keys and
				// the top level finishes with them.
				CorlorItem ciItem = (CorlorItem) data.getSerializableExtra("colorItem");
				BrandItem brandItem = (BrandItem) data.getSerializableExtra("brandItem");
				Intent intent = new Intent();
				intent.putExtra("colorItem", ciItem);				
				intent.putExtra("brandItem", brandItem);		
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}

	private class HandleBrandTask extends
			RequestCallback<String, BrandInfo> {
		@Override
		public BrandInfo doInBackground(String response) {
			DebugLog.i(TAG, "brand json: " + response);
			// Parsing runs off the main thread before onPostExecute fills the list.
			return ParserUtils.parserBrandInfo2List(response);
		}

		@Override
		public void onPostExecute(BrandInfo brandInfo) {
			// initView normally creates the adapter before any request is queued; this only
			// rebuilds it, without images, if it is missing.
			if (brandSimpleAdapter == null) {
				DebugLog.w(TAG, "*******brandSimpleAdapter == null");			
				brandSimpleAdapter = new BrandSimpleAdapter(BrandActivity.this, false);
				listview.setAdapter(brandSimpleAdapter);
			}
			ArrayList<BrandItem> brandlist = brandInfo.getBrandList();
			if (brandlist!=null) {
				// Sorting uses BrandItem's own ordering; a null list is passed to the adapter
				// unsorted.
				Collections.sort(brandlist);
			}
			brandSimpleAdapter.setBrandData(brandlist);
			brandSimpleAdapter.notifyDataSetChanged();
			promptview.showContent();
		}

		@Override
		public void onError(VolleyError error) {
			super.onError(error);
			// Any error shows the retry prompt, whose listener calls initData to queue the request
			// again.
			promptview.showRetry();
		}
	}

}
