/*
 * Shows a list of notices for the market code saved in shared preferences, and opens a document
 * viewer when a notice is tapped. The view is built once, and its first build reads the saved code
 * and name, shows a loading dialog and posts one request. The response callback stores the parsed
 * items in dataList and signals mHandler, which binds the adapter and closes the dialog. A
 * failure, an error state or a parse error only closes the dialog. Item clicks read the same
 * dataList, so they depend on a successful load.
 */
package com.example.fragment.market;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.market.MarketNoticeAdapter;
import com.example.entity.market.gg.GgBigData;
import com.example.entity.market.gg.GgContent;
import com.example.entity.market.gg.GgData;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.PlateWebviewActivity;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.ListViewForScrollView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Fragment_Notice extends Fragment implements OnItemClickListener{
	private View view;
	private ListViewForScrollView lv_fragment_gg_listView;// listview的控件
	private MarketNoticeAdapter marketGgAdapter;// listview的适配器
	private RequestQueue	requestQueue;//volley
	private final int REFRESH_DEVICE = 0x00010011;
	private final int REFRESH_NOMORE = 0x00010013; // 没有数据
	private String  marketCode ;
	private LodingActivity lodingActivity;
	private String MarketName;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in a field, so initView and its request run only on the first
		// call; later calls reuse the same view and keep the loaded list.
		if (view ==null){
			view=inflater.inflate(R.layout.fragment_notice, null);
			initView();
		}
		// A View can have only one parent, so the cached view is detached from any earlier
		// container before it is returned again.
		ViewGroup p = (ViewGroup) view.getParent();
		if (p != null) {
			p.removeView(view);
		}
		return view;
	}
	private void initView() {
		requestQueue=Utils.getRequestQueue(requestQueue, getActivity());
		marketGgAdapter = new MarketNoticeAdapter(getActivity());
		lv_fragment_gg_listView = (ListViewForScrollView) view.findViewById(R.id.lv_fragment_gg_listView);
		lv_fragment_gg_listView.setOnItemClickListener(this);
		// Both values are read once here, and getData's parameters and onItemClick's text reuse
		// them.
		SharedPreferences sp=getActivity().getSharedPreferences("MarketCode", Context.MODE_PRIVATE);
		marketCode  = sp.getString("MarketCode", "");
		MarketName  = sp.getString("MarketName", "");
		// The dialog stays open until mHandler gets either message; every response path sends one.
		lodingActivity = DialogUtil.showDoalgo(getActivity(), 0, 0);
		getData();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		Utils.cancelAllRequest(requestQueue, getActivity());
	}
	public void getData() {
		StringRequest stringRequest = new StringRequest(Method.POST,  "https://www.quotes.example/quickreport/getGongao.html",
				new Response.Listener<String>() {
					@SuppressLint("ShowToast")
					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							// State "100001" is handled as a no-data reply: the server's info text
							// is shown and no list is built.
							if (json.getString("state").equals("100001")) {								
								ToastUtil.showTwo(getActivity(), json.getString("info"), R.drawable.tishi);
								mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
							} else {
								
									Gson gson = new Gson();
									GgContent ggContent = gson.fromJson(response,  GgContent.class);
									// The items of every group are collected into one list. An
									// empty outer list gives an empty, non-null list.
									List<GgData> allData = new ArrayList<GgData>();
									for (GgBigData data : ggContent.getData()) {
										allData.addAll(data.getData());
									}
									dataList = allData;
								// The list is handed over through mHandler rather than bound here,
								// so the adapter and dialog are touched only in handleMessage.
								mHandler.sendMessage(mHandler.obtainMessage(REFRESH_DEVICE));
							}
						} catch (Exception e) {
							e.printStackTrace();
							// A body that is not JSON or does not fit GgContent lands here, and
							// the dialog is closed without touching the list.
							mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
						}
					}

				},new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
						// Only a network failure shows the timeout toast; server-side no-data
						// replies show their own info text instead.
						ToastUtil.showTwo(getActivity(), R.string.timeOut, R.drawable.tishi);
					}
				}) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError { 
				// obj drops the first two characters whenever "SO" occurs in the code: "SO830001"
				// becomes "830001", and "830001" is sent unchanged.
				Map<String, String> map = new HashMap<String, String>();
				// 添加post参数
				map.put("mobileType", "ad");
				//取到marketCode里面的值
				map.put("obj", marketCode.indexOf("SO")!=-1?marketCode.substring(2):marketCode);
				return map;
			}
		};
		Utils.setTimeOutTag(stringRequest, getActivity());
		requestQueue.add(stringRequest);
	}
	
	
	

	/**
	 * Created with no Looper argument, the Handler runs handleMessage on the thread that built the
	 * fragment.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_DEVICE:
				// The adapter is bound and the dialog closed only when a list has been stored.
				if (dataList!=null) {
					marketGgAdapter.setmDatas(dataList);
					lv_fragment_gg_listView.setAdapter(marketGgAdapter);
					
					DialogUtil.dismissDialog(lodingActivity);
				}				
				break;
			case REFRESH_NOMORE:
				DialogUtil.dismissDialog(lodingActivity);
				break;
			}
		}
	};
	/**
	 * Written by the response callback and read by both the handler and onItemClick, where each
	 * position indexes this list.
	 */
	private List<GgData>  dataList = null;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent(getActivity(), PlateWebviewActivity.class);

		// The item's activity value is trimmed, so a value made only of spaces counts as empty and
		// the click does nothing.
		String ac = dataList.get(position).getActivity().trim();
		if (!TextUtils.isEmpty(ac)) {
			// The text after the last dot is the extension: "report.pdf" gives "pdf"; with no dot
			// lastIndexOf returns -1, so the whole value is kept and never matches.
			String str = ac.substring(ac.lastIndexOf(".")+1);
			// The comparison is case-sensitive, so "PDF" or "Docx" is not opened; any other
			// extension leaves the click with no effect.
			if ("doc".equals(str)||"docx".equals(str)||"txt".equals(str)
					||"ppt".equals(str)||"pptx".equals(str)||"xls".equals(str)
					||"xlsx".equals(str)
					||"pdf".equals(str)) {
				String title =dataList.get(position).getTitle();
				// The file address and title are appended to the viewer address as they are, and
				// the result goes to PlateWebviewActivity as "url".
				intent.putExtra("url", "https://www.quotes.example/dongcaiAPI/showPDF.html?pdfURL="+ac+"&title="+title);
				intent.putExtra("type", "InformationDisclosureActivity");
				intent.putExtra("title", title);
				// The content line repeats the "SO" stripping from getParams, so "SO830001" shows
				// as "Name(830001)" followed by the notice date.
				intent.putExtra("content", MarketName+"("+(marketCode.indexOf("SO")!=-1?marketCode.substring(2):marketCode)+")\n"+"公告日:"+dataList.get(position).getDate());
				startActivity(intent);
			}
		}
		
	}
}
