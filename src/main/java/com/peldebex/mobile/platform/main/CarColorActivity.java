/*
 * Shows a list of car colours and returns the tapped one as "colorItem" with RESULT_OK. A list
 * cached under TAG is shown at once and refreshed by a background CorlorInfo request. Without a
 * non-empty cache, the loading prompt shows and the same request is queued. CorlorHandleTask
 * replaces the list and the cache on success. On failure or error, it keeps any list already shown
 * and offers retry only when the list is empty.
 */
package com.peldebex.mobile.platform.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.core.RequestCallback;
import com.android.volley.core.RequestManager;
import com.android.volley.error.VolleyError;
import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.base.BaseActivity;
import com.peldebex.mobile.platform.contants.ApiResult;
import com.peldebex.mobile.platform.main.adapter.CorlorAdapter;
import com.peldebex.mobile.platform.main.bean.CorlorItem;
import com.peldebex.mobile.platform.main.request.MainRequest;
import com.peldebex.mobile.platform.utils.UIUtils;
import com.peldebex.mobile.platform.widget.PromptView;

import java.util.ArrayList;

public class CarColorActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	
	private RequestManager.RequestController mRequest;     
	private ListView listview;
	private CorlorAdapter adapter;

	private PromptView promptview;           

	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_color_layout); 
		mRequest = RequestManager.queue().useBackgroundQueue(); // 定义1个后台队列
		initView();
	}

	private void initView() {
		listview = findViewById(R.id.car_color_listview);
		adapter = new CorlorAdapter(this);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);  

		promptview = findViewById(R.id.promptview);
		promptview.setRetryListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				initData();    
			}
		});

		Object obj = UIUtils.deserialization(TAG);
		ArrayList<CorlorItem> tempList = null;
		
		try {
			// The cast checks only that the object is an ArrayList; its element types are not
			// checked here. A null object stays null and leads to initData.
			tempList = (ArrayList<CorlorItem>) obj;
		} catch (Exception e) {
			e.printStackTrace();
		}

		if(tempList != null && tempList.size() >0 ){
			adapter.setDataList(tempList);
			adapter.notifyDataSetChanged();  

			// With a cached list shown, no loading prompt appears; this request only refreshes the
			// list and the cache.
			mRequest.addRequest(new MainRequest.CorlorInfo(), new CorlorHandleTask());	 

		}else{ 
			initData();
		}	
	}

	private void initData() {              
		promptview.showLoading();
		mRequest.addRequest(new MainRequest.CorlorInfo(), new CorlorHandleTask());		
	}

	@Override          
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CorlorItem item = (CorlorItem) parent.getAdapter().getItem(position);
		// A null item leaves the activity open with no result set.
		if (item != null) {
			Intent intent = new Intent();
			intent.putExtra("colorItem", item);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	private class CorlorHandleTask extends RequestCallback<String, ApiResult<CorlorItem>>{

		@Override           
		public ApiResult<CorlorItem> doInBackground(String response) {
			return ApiResult.parserObject(CorlorItem.class, response);
		}

		@Override
		public void onPostExecute(ApiResult<CorlorItem> result) {
			// On an unsuccessful result, the list is left as it was; retry shows only when it is empty.
			if (result.isSuccess()) {
				// The response carries a list under getDatas. It replaces the adapter data and is
				// cached under TAG for the next open.
				ArrayList<CorlorItem> list = result.getData().getDatas();
				adapter.setDataList(list);
				adapter.notifyDataSetChanged();
				UIUtils.serialization(CarColorActivity.this.TAG, list);
				promptview.showContent();    
			}else if(adapter.getCount()>0){
				promptview.showContent();
			}else{
				promptview.showRetry();
			}
		}

		@Override
		public void onError(VolleyError error) {
			super.onError(error);
			// The same rule as an unsuccessful result: keep a shown list, otherwise offer retry
			// through initData.
			if(adapter!=null&&adapter.getCount()>0){   
				promptview.showContent();
			}else{
				promptview.showRetry();    
			}					
		}		

	}

}
