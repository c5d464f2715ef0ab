/*
 * Shows the logged-in user's garage of cars and lets them pick, delete or add one. The
 * "garage_key" extra sets the mode: "add" returns the tapped car to the caller, and "del" deletes
 * it on the server and then from the list. A list cached on the device is shown at once while a
 * fresh list is fetched, and each non-empty fetched list replaces the cache. The footer row opens
 * BrandActivity for a result, and the chosen brand and colour are sent as a new car that is
 * appended to the list.
 */
package com.peldebex.mobile.platform.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.core.RequestCallback;
import com.android.volley.core.RequestManager;
import com.android.volley.error.VolleyError;
import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.AppContext;
import com.peldebex.mobile.platform.base.BaseActivity;
import com.peldebex.mobile.platform.contants.ApiResult;
import com.peldebex.mobile.platform.contants.Constants;
import com.peldebex.mobile.platform.main.adapter.GarageAdapter;
import com.peldebex.mobile.platform.main.bean.BrandItem;
import com.peldebex.mobile.platform.main.bean.CorlorItem;
import com.peldebex.mobile.platform.main.bean.GarageItem;
import com.peldebex.mobile.platform.main.request.MainRequest;
import com.peldebex.mobile.platform.utils.Toaster;
import com.peldebex.mobile.platform.utils.UIUtils;
import com.peldebex.mobile.platform.widget.PromptView;
import com.peldebex.mobile.platform.widget.UIToolBar;

import java.util.ArrayList;

public class GarageActivity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener, Constants {

    private RequestManager.RequestController mRequest;
    /**
     * "add" and "del" decide what a row tap does, and any other value makes it do nothing; it is
     * also handed to the adapter.
     */
    private String keyType;
    private GarageAdapter garageAdapter;
    private PromptView promptview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.garage_layout);

        mRequest = RequestManager.queue().useBackgroundQueue();

        keyType = getIntent().getStringExtra("garage_key");

        initView();
    }

    @SuppressWarnings("unchecked")
	private void initView() {
        UIToolBar toolbar = this.findViewById(R.id.toolbar);
        toolbar.setTitle("我的车库");
        ListView listview = findViewById(R.id.garage_listview);

        // Tapping the footer goes to onClick, which opens the brand picker.
        View footer = View.inflate(this, R.layout.garage_footer_layout, null);
        footer.setOnClickListener(this);

        listview.setOnItemClickListener(this);

        garageAdapter = new GarageAdapter(this,keyType);
        // The footer is added before setAdapter, which ListView requires on older Android
        // releases.
        listview.addFooterView(footer);

        listview.setAdapter(garageAdapter);
        
        promptview = findViewById(R.id.promptview);
    	promptview.setRetryListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initData();
			}
		});
    	
    	// The cached list is read under the key TAG; any exception leaves it null, which leads to
    	// a full load with the loading view.
    	ArrayList<GarageItem> list = null;
        try {
			list = (ArrayList<GarageItem>) UIUtils.deserialization(TAG);
		} catch (Exception e) {
			e.printStackTrace();
		}
        if(list != null && list.size()>0){
    		garageAdapter.setDataList(list);
            garageAdapter.notifyDataSetChanged();
    		
    		// With cached rows on screen, the refresh is sent without the loading view so the rows
    		// stay visible.
    		mRequest.addRequest(new MainRequest.GarageInfo(AppContext.getInstance().getLoginUserId()), new GarageHandleTask());
    	}else{
    		initData();
    	}
    }

    private void initData() {
    	promptview.showLoading();
        mRequest.addRequest(new MainRequest.GarageInfo(AppContext.getInstance().getLoginUserId()), new GarageHandleTask());
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view,final int position,final long id) {
        GarageItem item = (GarageItem) parent.getAdapter().getItem(position);
        // In "add" mode the tapped car goes back to the caller as the "garageItem" extra with
        // RESULT_OK, and the screen closes.
        if ("add".equals(keyType)) {
            Intent intent = new Intent();
            intent.putExtra("garageItem", item);
            this.setResult(Activity.RESULT_OK, intent);
            finish();
        } else if ("del".equals(keyType)) {
            delCar(item);
        }
    }

    private void delCar(GarageItem item) {
        // The task keeps the item, so a successful reply removes exactly the tapped row.
        mRequest.addRequest(new MainRequest.DelCarRequest(AppContext.getInstance().getLoginUserId(), item.getId()), new DelCarHandleTask(item));
    }

    private class DelCarHandleTask extends RequestCallback<String, ApiResult> {

        private GarageItem item;

        public DelCarHandleTask(GarageItem item) {
            this.item = item;
        }

        @Override
        public ApiResult doInBackground(String content) {
            // Only the success flag is used, so the data is parsed as a plain Object.
            return ApiResult.parserObject(Object.class, content);
        }

        @Override
        public void onPostExecute(ApiResult result) {
            if (result.isSuccess()) {
                // The cached copy is left as it was; it is rewritten only by the next non-empty
                // GarageInfo reply.
                garageAdapter.delDataItem(item);
                garageAdapter.notifyDataSetChanged();
                Toaster.show(GarageActivity.this, "删除车辆成功");
            } else {
                Toaster.show(GarageActivity.this, "删除车辆失败");
            }
        }
    }

    private class GarageHandleTask extends RequestCallback<String, ApiResult<GarageItem>> {
        @Override
        public ApiResult<GarageItem> doInBackground(String response) {
            return ApiResult.parserObject(GarageItem.class, response);
        }

        @Override
        public void onPostExecute(ApiResult<GarageItem> result) {
            if (result.isSuccess()) {
                // The garage reply carries a list under getDatas, while an add reply carries one
                // car under getData.
                ArrayList<GarageItem> list = result.getData().getDatas();
                // The adapter takes the list even when it is null or empty, but only a non-empty
                // list is cached, so the earlier cache survives an empty reply.
                garageAdapter.setDataList(list);
                garageAdapter.notifyDataSetChanged();
                
                if(list != null && list.size() > 0){
            		//缓存数据
            		UIUtils.serialization(TAG,list);
            	}
            }
            // Content is shown after both success and failure, so a failed reply never brings up
            // the retry view.
            promptview.showContent();
        }
        
        @Override
		public void onError(VolleyError error) {
        	super.onError(error);
        	// Retry appears only when there are no rows, cached or fetched, to show.
        	if (garageAdapter != null && garageAdapter.getCount() > 0) {
				promptview.showContent();
			} else {
				promptview.showRetry();
			}
		}
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, BrandActivity.class);
        // BRAND_REQUEST_CODE comes from Constants and is matched in onActivityResult.
        startActivityForResult(intent, BRAND_REQUEST_CODE);
    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a confirmed pick from the brand screen adds a car; a cancel or any other request
		// code does nothing.
		if((resultCode == Activity.RESULT_OK) && (requestCode == BRAND_REQUEST_CODE)) {
			CorlorItem item = (CorlorItem) data.getSerializableExtra("colorItem");
			BrandItem brandItem = (BrandItem) data.getSerializableExtra("brandItem");
			// The toast repeats the chosen brand and colour text before the request is sent.
			Toaster.show(this, brandItem.getText() + "    " + item.getText());
			addCarToGarage(brandItem, item);
		}
		
	}

	private void addCarToGarage(BrandItem brandItem,CorlorItem item) {
		// A result without both picks shows a failure toast and sends nothing.
		if(brandItem == null || item == null) {
			Toaster.show(this, "添加车型失败");
			return ;
		}
		promptview.showLoading();
 		// Sends the user id with the brand id and colour id; the loading view stays up until the
 		// reply or an error.
 		mRequest.addRequest(new MainRequest.AddCarToGarage(AppContext.getInstance().getLoginUserId(), brandItem.getId(), item.getId()), new AddCarHandleTask());	
	}
	
	private class AddCarHandleTask extends RequestCallback<String, ApiResult<GarageItem>> {

		@Override
		public ApiResult<GarageItem> doInBackground(String response) {
			return ApiResult.parserObject(GarageItem.class, response);
		}

		@Override
		public void onPostExecute(ApiResult<GarageItem> result) {
			if(result.isSuccess()) {
				GarageItem item = result.getData().getData();
				// The new car is appended to the shown list, but the cache is not updated here.
				garageAdapter.addDataItem(item);
				garageAdapter.notifyDataSetChanged();
			}
			promptview.showContent();
		}
		
		@Override
		public void onError(VolleyError error) {
			super.onError(error);
			// A failed add leaves the list as it was and just clears the loading view.
			promptview.showContent();
		}
		
	}
}
