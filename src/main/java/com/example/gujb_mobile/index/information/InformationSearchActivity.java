/*
 * Runs a paged search over information articles: the typed title is posted to a remote endpoint,
 * each matching entry becomes a map in list, and a pull-to-refresh list shows the rows. Pulling
 * the header reloads page 1 and pulling the footer asks for the next page. updateData clears the
 * rows on page 1 and starts getData, whose Volley callbacks either append rows or roll back the
 * page, then post to mHandler. mHandler refreshes the adapter, closes the loading dialog and
 * clears isRefreshing. The search button becomes a cancel button while the input is empty, and
 * tapping a row opens the detail screen.
 */
package com.example.gujb_mobile.index.information;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.information.InformationSearchAdapter;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @ClassName InformationSearchActivity
 * @Description 资讯搜索页面
 */
public class InformationSearchActivity extends BaseActivity implements View.OnClickListener,TextWatcher,AdapterView.OnItemClickListener{
	private RequestQueue requestQueue;
	private PullToRefreshListView lv_information_search;
	private EditText et_information_search;
	private Button tv_information_search;
	private InformationSearchAdapter mInformationSearchAdapter;
	private ImageButton ib_dongmq_fatie_back;
	private TextView title2;
	private TextView action;
	private LodingActivity lodingActivity;
	/**
	 * Message codes for mHandler: REFRESH_RESULT pushes list into the adapter, while
	 * REFRESH_NOMORE only ends the refresh and closes the dialog.
	 */
	private final int REFRESH_RESULT = 0x10012;
	private final int REFRESH_NOMORE = 0x10013;

	private List<Map<String, Object>> list=new ArrayList<Map<String, Object>>();
	/**
	 * One-based page sent as currentPage. It is reset to 1 for new searches and header pulls,
	 * raised on footer pulls and lowered again after a network error.
	 */
	private int currentPage=1;
	/**
	 * Blocks overlapping pulls; it is set in the refresh listener and cleared only by mHandler.
	 */
	private boolean isRefreshing = false;
	private String totalPage="";
	/**
	 * Search text captured when the search button is pressed, so later edits to the field do not
	 * change the paged query until the next press.
	 */
	private String title="";
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_RESULT:
				   // An empty list after a successful load means nothing matched, so a toast is
				   // shown instead of updating the adapter.
				   if(list.size()>0){
					   mInformationSearchAdapter.setmDatas(list);
					   mInformationSearchAdapter.notifyDataSetChanged();
				   }else{
					   ToastUtil.showTwo(InformationSearchActivity.this, "未搜到相关资讯!", R.drawable.tishi);
				   }
				 isRefreshing = false;
				 DialogUtil.dismissDialog(lodingActivity);
				 lv_information_search.onRefreshComplete();
				 break;
			case REFRESH_NOMORE:
				isRefreshing = false;
				lv_information_search.onRefreshComplete();
				DialogUtil.dismissDialog(lodingActivity);
			break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information_search);
		requestQueue=Utils.getRequestQueue(requestQueue, this);
		initView();
	}

	/**
	 * 初始化
	 */
	private void initView() {		
		
		ib_dongmq_fatie_back=(ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		title2=(TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		action.setVisibility(View.GONE);
		title2.setText("资讯搜索");
		ib_dongmq_fatie_back.setOnClickListener(this);
		lv_information_search=(PullToRefreshListView) findViewById(R.id.lv_information_search);
		et_information_search=(EditText) findViewById(R.id.et_information_search);
		tv_information_search=(Button) findViewById(R.id.tv_information_search);
		tv_information_search.setOnClickListener(this);
		et_information_search.addTextChangedListener(this);
		mInformationSearchAdapter = new InformationSearchAdapter(this);
		lv_information_search.setAdapter(mInformationSearchAdapter);
		lv_information_search.setOnItemClickListener(this);
		lv_information_search.setMode(PullToRefreshBase.Mode.BOTH);
		lv_information_search.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(InformationSearchActivity.this,
						System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// While a load is pending, a second pull only closes its own indicator, so the
				// page count is not advanced twice.
				if (!isRefreshing) {
					isRefreshing = true;
					if (lv_information_search.isHeaderShown()) {
						currentPage=1;
						updateData();
					} else if (lv_information_search.isFooterShown()) {
						currentPage++;
						updateData();
					}
				}else { 
					lv_information_search.onRefreshComplete();
				} 
			}
		});
		
	}
	
	// 更新数据
	public void updateData() {
		// Page 1 starts a new result set, so old rows are dropped and the adapter is notified
		// before the request goes out.
		if(currentPage==1){
			list.clear();	
			mInformationSearchAdapter.notifyDataSetChanged();
		}
		new Thread() {
			public void run() {
				getData();
			};
		}.start();

	}
	public void getData() {
		// The loading dialog comes back through this callback, and mHandler later passes it to
		// DialogUtil.dismissDialog.
		DialogUtil.showDoalgo(this, 0, 0, new DialogUtil.SetLodingActivity() {
			@Override
			public void set(LodingActivity lodingActivity) {
				InformationSearchActivity.this.lodingActivity = lodingActivity;
			}
		});
		// Volley delivers both listeners on the main thread, so list and currentPage are changed
		// there.
		StringRequest stringRequest = new StringRequest(Request.Method.POST,"https://www.service.example/information/showByTypes.html", new Response.Listener<String>() {
			
			@Override
			public void onResponse(String arg0) {
				try {
					JSONObject obj=new JSONObject(arg0).optJSONObject("data");
					totalPage=obj.optString("totalPage");
					// Example: totalPage "2" with currentPage 3 gives total 2 < 3, so only the
					// no-more toast and REFRESH_NOMORE follow, nothing is appended, and
					// currentPage stays at 3.
					int total=Integer.parseInt(Utils.getString(totalPage, "0"));
					if(total<currentPage){
						ToastUtil.showTwo(InformationSearchActivity.this, R.string.tishi_no_more, R.drawable.tishi);
						mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
					}else{
						JSONArray  informations=obj.optJSONArray("informations");	
						if (informations.length() != 0) {
							for (int i = 0; i < informations.length(); i++) {
								Map<String, Object> map = new HashMap<String, Object>();
								JSONObject data = informations.getJSONObject(i);
								map.put("title",data.optString("title"));
								map.put("imgurl",data.optString("imgurl"));
								map.put("systemTime", data.optString("systemTime"));
								map.put("fromobject", data.optString("fromobject"));
								map.put("id", data.optString("id"));
								map.put("content", data.optString("content"));
								list.add(map);
							}
						}
						//刷新数据
						mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any parse failure, such as a missing data object, ends the refresh and
					// leaves the list unchanged.
					mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
				}
				
			}
		}, 
		
		new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						// Undoes the footer increment so the next pull retries the same page; page
						// 1 is never lowered.
						if(currentPage>1){
							currentPage--;
						}
						mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
						ToastUtil.showTwo(InformationSearchActivity.this, R.string.timeOut, R.drawable.tishi);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("mobileType", "ad");
				// title and currentPage are read when Volley builds the request body, not when
				// getData is called.
				params.put("title", "" + title);
				params.put("currentPage", "" + currentPage);
				return params;
			}
		};
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_dongmq_fatie_back:
			finish();
			break;
		case R.id.tv_information_search:
			String et_title=tv_information_search.getText().toString();
			// The button reads 搜索 (search) only while the field has text. Otherwise it reads 取消
			// (cancel), and pressing it closes the screen.
			if(et_title.equals("搜索")){
				title=et_information_search.getText().toString();
				currentPage=1;
				updateData();
			}
			else{
				finish();
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Asks Utils to cancel this activity's pending requests, so their callbacks do not reach a
		// destroyed screen.
		Utils.cancelAllRequest(requestQueue, this);
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Keeps the button label in step with the field: a non-empty field turns 取消 into 搜索, and
		// an empty field always shows 取消.
		String edittext_origin=et_information_search.getText().toString();//输入框输入值
		if(edittext_origin.length()>0){
               String et_title=tv_information_search.getText().toString();
               if(et_title.equals("取消")){
            	   tv_information_search.setText("搜索");
               }
		}else{
			tv_information_search.setText("取消");
		}
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
	@Override
	public void afterTextChanged(Editable s) {
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// position is offset by the pull-to-refresh header row
		Map<String, Object> map = list.get(position - 1);
		Intent intent = new Intent(this,InformationDetailActivity.class);
		intent.putExtra("shareTitle",map.get("title").toString());
		intent.putExtra("informationId",map.get("id").toString());
		intent.putExtra("imgUrl",map.get("imgurl").toString());
		intent.putExtra("title", "资讯详情");
		// Only the first 40 characters of content are passed on: a 55-character text is cut to 40,
		// and a shorter one is sent whole.
		if(map.get("content").toString().length()>40)
			intent.putExtra("content", map.get("content").toString().substring(0, 40));
		else
			intent.putExtra("content", map.get("content").toString());
		startActivity(intent);
	}
}
