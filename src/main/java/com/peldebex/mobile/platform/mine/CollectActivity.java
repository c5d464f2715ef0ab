/*
 * Shows the logged-in user's collected items, fetched with the "AppIndex" source value, and lets
 * the user tick between two and six of them to share together. Tapping a row toggles its checkbox
 * and keeps three things in step: the item's checked flag, its id in list, and the checkNum count.
 * The share button joins the selected ids into one request. The reply's title, intro, link and
 * image then fill a share panel for QQ Zone and WeChat. A header built from the reply's top block
 * and a footer are added only when the list has items.
 */
package com.peldebex.mobile.platform.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.core.RequestCallback;
import com.android.volley.core.RequestManager;
import com.android.volley.error.VolleyError;
import com.google.gson.Gson;
import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.AppContext;
import com.peldebex.mobile.platform.base.BaseActivity;
import com.peldebex.mobile.platform.contants.Config;
import com.peldebex.mobile.platform.contants.Constants;
import com.peldebex.mobile.platform.main.adapter.CollectAdapter;
import com.peldebex.mobile.platform.mine.bean.CollectItem;
import com.peldebex.mobile.platform.mine.bean.ServalShareItem;
import com.peldebex.mobile.platform.mine.request.MineRequest;
import com.peldebex.mobile.platform.widget.PromptView;
import com.peldebex.mobile.platform.widget.PullToRefreshListView;
import com.peldebex.mobile.platform.widget.RadioImg;
import com.peldebex.mobile.platform.widget.UIToolBar;
import com.squareup.picasso.Picasso;
import com.umeng.sharesdk.ShareHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏商品列表
 * 
 *
 */
public class CollectActivity extends BaseActivity implements AdapterView.OnItemClickListener, Constants {

	
	/**
	 * Built over classifyList once the first non-empty reply arrives; it stays null until then,
	 * which onError checks.
	 */
	private CollectAdapter classifyAdapter;
	private TextView mTextView;
	private RequestManager.RequestController mRequest;
	private RadioImg imageView;
	private CheckBox mCheckBox;
	
	
	/**UI**/
	private UIToolBar mtoolbar;
	private PullToRefreshListView mPullToRefreshListView;
	private ListView listView;
	private PromptView promptview;
	
	/**
	 * Items from the latest list reply, as the adapter shows them.
	 */
	private List<CollectItem.Data> classifyList;
	/**
	 * Ids of the selected items in tap order; an id is removed when its row is unticked.
	 */
	private ArrayList<String> list;
	/**
	 * Count of selected items; onItemClick keeps it from going above 6.
	 */
	private int checkNum;
	/**
	 * Source value sent with the list request.
	 */
	private String from="AppIndex";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classify_layout3);
		// One background request controller is shared by the list request and the share request.
		mRequest = RequestManager.queue().useBackgroundQueue();
		list = new ArrayList<String>();
		initView(savedInstanceState);
		initData(savedInstanceState);
	}
	
	private void initView(final Bundle savedInstanceState) {
		promptview = findViewById(R.id.promptview);
		// Retry reissues the list request with the bundle that onCreate received.
		promptview.setRetryListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initData(savedInstanceState);
			}
		});
		
		mPullToRefreshListView = findViewById(R.id.classify_listview2);
		ImageView mImageView=findViewById(R.id.title_back);
		mTextView=findViewById(R.id.share_choose);
		mTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sharing needs 2 to 6 selections; with 0 or 1 only the toast is shown and no
				// request is sent.
				if(checkNum>=2&&checkNum<=6){
					String[] array = list.toArray(new String[list.size()]);
					StringBuffer buffer = new StringBuffer();
					// Ids are joined with "-" and no trailing dash, so "12", "34" and "56" become
					// "12-34-56".
					for(int i = 0; i < array.length; i++){
						if(i != array.length - 1)
							buffer.append(array[i] +"-");
						else
							buffer.append(array[i]);
					}
					mRequest.addRequest(new MineRequest.ServalShareRequest(AppContext.getInstance().getLoginUserId(),buffer.toString()), new ClassifyShareTask());	
				}else{
					Toast.makeText(CollectActivity.this, "最少分享2件哦,亲", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		mImageView.setVisibility(View.VISIBLE);
		mImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//关闭刷新模式
		mPullToRefreshListView.setPullToRefreshEnabled(false);
		listView = mPullToRefreshListView.getRefreshableView();
		listView.setOnItemClickListener(this);
	}

	private void initData(Bundle savedInstanceState) {
		promptview.showLoading();
		//取数据
		mRequest.addRequest(new MineRequest.LikeListRequest(AppContext.getInstance().getLoginUserId(), from), new ClassifyHandleTask());
	}
	
	private class ClassifyHandleTask extends RequestCallback<String, CollectItem> {

		@Override
		public CollectItem doInBackground(String response) {
			return new Gson().fromJson(response, CollectItem.class);
		}

		@Override
		public void onPostExecute(CollectItem result) {
			classifyList = result.data;
			
			// A null or empty data list hides the share button and shows the empty message instead
			// of rows.
			if(classifyList!=null && classifyList.size()>0){
				mTextView.setVisibility(View.VISIBLE);
				CollectItem.Top top=result.top;
				//设置头布局和尾布局
				View mView = View.inflate(CollectActivity.this, R.layout.collect_header_layout,null);
				imageView=mView.findViewById(R.id.special_header_img);
				TextView mTextView=mView.findViewById(R.id.special_header_content);
				classifyAdapter = new CollectAdapter(CollectActivity.this, classifyList);
				listView.setAdapter(classifyAdapter);
				if(top!=null && !TextUtils.isEmpty(top.img)){
					Picasso.with(CollectActivity.this).load(top.img).into(imageView);
					}
				if(top!=null){
					mTextView.setText(top.intro);
				}
				// The header and footer are added as non-selectable views, so tapping them does
				// not reach onItemClick.
				listView.addHeaderView(mView, null, false);
				
				View MtextView = View.inflate(CollectActivity.this, R.layout.collect_foot_layout, null);
				listView.addFooterView(MtextView,null,false);
				
				
				promptview.showContent();
			} else {
				mTextView.setVisibility(View.GONE);
				promptview.showEmpty("暂未收藏商品...");
			}
		}

		@Override
		public void onError(VolleyError error) {
			super.onError(error);
			// On failure, rows already shown stay visible; the retry prompt appears only when
			// nothing has loaded.
			if(classifyAdapter!=null && classifyAdapter.getCount()>0){
				promptview.showContent();
			} else {
				promptview.showRetry();
			}
		}

	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// With a header in place, parent.getAdapter() returns ListView's header-wrapping adapter,
		// so getItem(position) maps the tapped position back to the right data item.
		CollectItem.Data item=(CollectItem.Data)((Adapter) parent.getAdapter()).getItem(position);
		mCheckBox=view.findViewById(R.id.clasaify_item_cb);
			// An already-selected item is deselected: its id leaves list, the count drops by one,
			// and both the checkbox and the item flag are cleared.
			if(item.isChecked()){
				list.remove(item.id);
				checkNum--;
				mCheckBox.setChecked(false);
				item.setChecked(false);
			}else{
				// A seventh selection is refused: the toast shows, and the box is forced unchecked
				// while the count, list and item flag stay as they were.
				if(checkNum>=6){
					Toast.makeText(this, "最多分享六件哦,亲", Toast.LENGTH_SHORT).show();
					mCheckBox.setChecked(false);
				}else{
					list.add(item.id);
					checkNum++;
					mCheckBox.setChecked(true);
					item.setChecked(true);
					
				}
			}
	}
	
	private class ClassifyShareTask extends RequestCallback<String, ServalShareItem> {
		
		@Override
		public ServalShareItem doInBackground(String response) {
			return new Gson().fromJson(response, ServalShareItem.class);
		}
		@Override 
		public void onPostExecute(ServalShareItem result) {
			// The reply's data block supplies the share content, and its url serves both as the QQ
			// Zone target and as the shared link.
			ServalShareItem.DATA data=result.data;
			String img=data.img;
			String mintro=data.intro;
			String mtitle=data.title;
			String shareUrl=data.url;
			ShareHelper shareHelper = new ShareHelper(CollectActivity.this);
			shareHelper.addQQZonePlatform(Config.mQQAppId, Config.mQQSecret,shareUrl);
			shareHelper.addWXPlatform(Config.mWeiXinAppId,Config.mWeiXinAppSecret);
			shareHelper.setShareContent(mtitle, mintro, shareUrl, img, R.drawable.ic_launcher);
			shareHelper.openShare();
		}
	}

}
