/*
 * Shows a paged list of road show entries, fetched by POST from one of two endpoints: getData for
 * the plain listing and getSouData when a second-level id is set. onCreateView runs init to read
 * the arguments and bind the widgets, shows a loading dialog and starts the first request.
 * Pull-down resets currentPage to 1 and clears lyyanLists. Pull-up adds one to currentPage and
 * sets loadMoreTag to "str". Both response handlers append to the shared lyyanLists, hand it to
 * the adapter and close the dialog; the error handlers step the page back after a failed pull-up.
 */
package com.example.fragment.index;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.RoadShowAdapter;
import com.example.entity.index.road.RoadShowContent;
import com.example.entity.index.road.RoadShowList;
import com.example.entity.index.road.RoadShowSeachContent;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

//资讯大路演
public class RoadShowFragment extends Fragment {

	private View view;
	private PullToRefreshListView lv_lyyan_listView;
	private TextView tv_lyyan_text;
	private RoadShowAdapter lyyanAdapter;
	private RequestQueue requestQueue;
	/**
	 * Page number sent with every request; it starts at 1, pull-down resets it to 1 and pull-up
	 * increases it.
	 */
	private int currentPage=1;
	/**
	 * Page count text from the last response; it is parsed to an int and compared with
	 * currentPage.
	 */
	private String totalPage;
	private LodingActivity lodingActivity;
	private Integer typeId;
//	类型ID    SO+某个id  
	private String lyyanCode;
//	二级ID
	private String secondId;
//	一级Id搜索
	private String firstId;
	/**
	 * Rows of all pages loaded so far; both responses append to it, only pull-down clears it, and
	 * it is handed to the adapter after each append.
	 */
	private List<RoadShowList>lyyanLists =new ArrayList<RoadShowList>();
	
	/**
	 * Empty constructor used when the system re-creates the fragment; the values then come back
	 * through the saved arguments.
	 */
	public RoadShowFragment(){}
	
	/**
	 * The values go into a Bundle so init can read them back after re-creation; typeId must be
	 * non-null, since putInt unboxes it.
	 */
	public RoadShowFragment(Integer typeId,String lyyanCode,String firstId,String secondId){
		super();
		Bundle args = new Bundle();
		args.putInt("typeId", typeId);
		args.putString("lyyanCode", lyyanCode);
		args.putString("firstId", firstId);
		args.putString("secondId", secondId);
		setArguments(args);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			view=inflater.inflate(R.layout.activity_road_show_list, null);
			init();
			// The list stays hidden until a response with rows makes it visible, while the loading
			// dialog covers the first request.
			lv_lyyan_listView.setVisibility(View.GONE);
			lodingActivity = DialogUtil.showDoalgo(getActivity(), 0, 0);
			// An empty secondId means the plain listing; a non-empty secondId ends in getSouData
			// whatever lyyanCode holds.
			if (TextUtils.isEmpty(secondId)){
				getData();
			} else {
				if(!TextUtils.isEmpty(lyyanCode) && !TextUtils.isEmpty(secondId)){
					getSouData();
				} else if(TextUtils.isEmpty(lyyanCode) && !TextUtils.isEmpty(secondId)) {
					getSouData();
				} else {
					getData();
				}
			}


		return view;
	}

	// 初始化
	public void init(){
		// Reads the constructor's arguments back, and getInt yields 0 when typeId is absent; this
		// must run before any request, as getParams reads these fields.
		typeId = getArguments().getInt("typeId");
		lyyanCode = getArguments().getString("lyyanCode");
		firstId = getArguments().getString("firstId");
		secondId = getArguments().getString("secondId");
		lyyanAdapter=new RoadShowAdapter(getActivity(),getActivity());
		lyyanAdapter.setTypeId(typeId);
		requestQueue=Utils.getRequestQueue(requestQueue, getActivity());
		lv_lyyan_listView = (PullToRefreshListView) view.findViewById(R.id.lv_lyyan_listView);
		tv_lyyan_text=(TextView) view.findViewById(R.id.tv_lyyan_text);
		lv_lyyan_listView.setAdapter(lyyanAdapter);
		
		// BOTH enables pull-down at the header and pull-up at the footer, which onRefresh tells
		// apart.
		lv_lyyan_listView.setMode(PullToRefreshBase.Mode.BOTH);
		// 设置刷新的事件监听器
		lv_lyyan_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// A refresh started while isRefreshing is true is ended at once without a request.
				if (isRefreshing) {
					lv_lyyan_listView.onRefreshComplete();
					return;
				}
				if (lv_lyyan_listView.isHeaderShown()) {
					currentPage = 1;//表示下拉，那么当前页是第一页
					// Clearing before the request means page 1 replaces the rows shown instead of
					// extending them.
					lyyanLists.clear();
					//判断是否是搜索的
					if (TextUtils.isEmpty(secondId)){
						getData();
					} else {
						getSouData();
					}
					
				} else if (lv_lyyan_listView.isFooterShown()) {
					currentPage++;//表示上拉，那么当前页在第一页的基础上加上1
					// Marks the request as a load of a further page, so the response can report
					// that there are no more pages and a failure can step currentPage back.
					loadMoreTag = "str";
					if (TextUtils.isEmpty(secondId)){
						getData();
					} else {
						getSouData();
					}
				}
			}
		});
		lv_lyyan_listView.getRefreshableView().setAdapter(lyyanAdapter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending requests are cancelled so their callbacks do not touch widgets after the
		// fragment is gone; the loading dialog they would have closed is closed here.
		Utils.cancelAllRequest(requestQueue, getActivity());
		DialogUtil.dismissDialog(lodingActivity);
	}
	
	
	//查询获取数据
	public void getSouData(){
		// Search request; its listener parses a RoadShowSeachContent whose sumPage bounds paging.
		StringRequest request=new StringRequest(Request.Method.POST, "https://www.stock-portal.example/roadshow/find.html", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					RoadShowSeachContent lyyanData= new Gson().fromJson(response.toString(), RoadShowSeachContent.class);
					totalPage =lyyanData.getSumPage();
					
					int totalPaged=Integer.parseInt(Utils.getString(totalPage, "0"));
					// Example: with sumPage 3, a pull-up to page 4 finds 3 < 4 and only shows the
					// no-more toast; nothing is appended and currentPage stays 4.
					if (totalPaged<currentPage
							&& "str".equals(loadMoreTag)) {
						DialogUtil.dismissDialog(lodingActivity);
						lv_lyyan_listView.onRefreshComplete();
						ToastUtil.showTwo(getActivity(), R.string.tishi_no_more,
								R.drawable.tishi);
						loadMoreTag = "";
					} else {
						// An empty first or refreshed page shows tv_lyyan_text in place of the
						// list.
						if(lyyanData.getList().size()==0){
							//为空用户隐藏listView,显示提示用什么内容
							DialogUtil.dismissDialog(lodingActivity);
							tv_lyyan_text.setVisibility(View.VISIBLE);
							lv_lyyan_listView.setVisibility(View.GONE);
						}else{
							// 显示所有的数据
							lyyanLists.addAll(lyyanData.getList());
							lyyanAdapter.setmDatas(lyyanLists);
							lv_lyyan_listView.setVisibility(View.VISIBLE);
							lyyanAdapter.notifyDataSetChanged();
							isRefreshing = false;
							lv_lyyan_listView.onRefreshComplete();
							DialogUtil.dismissDialog(lodingActivity);
						}
					
					
					}
					// Cleared after every parsed response, so a later pull-down is not treated as
					// a load of more pages.
					loadMoreTag = "";
				} catch (Exception e) {
					lv_lyyan_listView.onRefreshComplete();
					DialogUtil.dismissDialog(lodingActivity);
					e.printStackTrace();
				}catch(Error error){
					DialogUtil.dismissDialog(lodingActivity);
				}
				
			}
			
		}, new Response.ErrorListener(){
			@Override
			public void onErrorResponse(VolleyError error) {
				// Volley errors and timeouts reach here; the pull indicator is completed too.
				if ("str".equals(loadMoreTag)) {
					// Only a failed pull-up steps the page back: a failed page 3 returns
					// currentPage to 2, so the next pull-up asks for page 3 again.
					currentPage = currentPage - 1;
					loadMoreTag = "";
				}
				DialogUtil.dismissDialog(lodingActivity);
				lv_lyyan_listView.onRefreshComplete();
				ToastUtil.showTwo(getActivity(), R.string.timeOut, R.drawable.tishi);
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> resp = new HashMap<String, String>();

				resp.put("mobileType", "ad");
				resp.put("currentPage", ""+currentPage);
				// The search sends typeId as selectType and both ids as fatherId and myId; getData
				// sends typeId as typeCode instead.
				resp.put("selectType", ""+typeId);
				resp.put("fatherId", firstId);
				resp.put("myId", secondId);
				
				//有搜索关键字时传递去掉SO前缀的关键字
				if(!TextUtils.isEmpty(lyyanCode)){
					// replace removes every "SO" in the code, not only a leading one, so "SO600"
					// is sent as "600".
					resp.put("selectCode", lyyanCode.replace("SO", ""));
				}
				
				return resp;
			}
		};
		Utils.setTimeOutTag(request, getActivity());
		requestQueue.add(request);
		
	}
	
	private boolean isRefreshing = false;// 是否进行刷新
	private String loadMoreTag = "";
	//获取数据
	public void getData(){
		// Plain listing request; the reply is first read as a JSONObject to check state, then
		// parsed again with Gson as RoadShowContent.
		StringRequest request=new StringRequest(Request.Method.POST, "https://www.stock-portal.example/roadshow/display.html", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					//状态为100001时表示没有信息，直接显示提示信息
					JSONObject jsonObject=new JSONObject(response);
				// getString throws when state or info is missing, and the catch below then
				// completes the indicator and closes the dialog.
				if(jsonObject.getString("state").equals("100001")){
					String info=jsonObject.getString("info");
					tv_lyyan_text.setText(info);
					tv_lyyan_text.setVisibility(View.VISIBLE);
					lv_lyyan_listView.setVisibility(View.GONE);
				}else{
					RoadShowContent lyyanData=new Gson().fromJson(response.toString(), RoadShowContent.class);
					totalPage =lyyanData.getData().getTotalPage();
					int totalPaged=Integer.parseInt(Utils.getString(totalPage, "0"));
					// Same page bound as in the search: a pull-up past totalPage only shows the
					// no-more toast.
					if (totalPaged<currentPage
							&& "str".equals(loadMoreTag)) {
						lv_lyyan_listView.onRefreshComplete();
						ToastUtil.showTwo(getActivity(), R.string.tishi_no_more,
								R.drawable.tishi);
						loadMoreTag = "";
					} else {
						// 显示所有的数据
						lyyanLists.addAll(lyyanData.getData().getList());
						lyyanAdapter.setmDatas(lyyanLists);
						lv_lyyan_listView.setVisibility(View.VISIBLE);
						lyyanAdapter.notifyDataSetChanged();
						isRefreshing = false;
						lv_lyyan_listView.onRefreshComplete();
					}
				}
					loadMoreTag = "";
					// The dialog is closed both for the no-data state and for a parsed page.
					DialogUtil.dismissDialog(lodingActivity);
				} catch (Exception e) {
					lv_lyyan_listView.onRefreshComplete();
					DialogUtil.dismissDialog(lodingActivity);
					e.printStackTrace();
				}catch(Error error){
					DialogUtil.dismissDialog(lodingActivity);
				}
				
			}
			
		}, new Response.ErrorListener(){
			@Override
			public void onErrorResponse(VolleyError error) {
				if ("str".equals(loadMoreTag)) {
					currentPage = currentPage - 1;
					loadMoreTag = "";
				}
				DialogUtil.dismissDialog(lodingActivity);
				lv_lyyan_listView.onRefreshComplete();
				ToastUtil.showTwo(getActivity(), R.string.timeOut, R.drawable.tishi);
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> resp = new HashMap<String, String>();

				resp.put("mobileType", "ad");
				resp.put("currentPage", ""+currentPage);
				resp.put("typeCode", ""+typeId);
				
				//有搜索关键字时传递去掉SO前缀的关键字
				if(!TextUtils.isEmpty(lyyanCode)){
					resp.put("selectCode", lyyanCode.replace("SO", ""));
				}
				
				return resp;
			}
		};
		Utils.setTimeOutTag(request, getActivity());
		requestQueue.add(request);
		
	}
	
}
