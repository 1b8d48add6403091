/*
 * Shows one notice: its title, two attachment rows and a list of sub-document groups, loaded from
 * one of two endpoints. The intent extra isDongmi selects the endpoint: "0" calls getDataByQS and
 * "1" calls getDataByDongmi, on a background thread. Both send id and the stored jsessionid. Both
 * fill mDatas and the TITLE/gzfj/ggfjURL/gzfjURL fields in one shared shape, then post to
 * mHandler, which binds them to the views. Tapping an attachment row opens an in-app document
 * viewer, but only after those URL fields are filled and only for a recognised office or PDF
 * extension.
 */
package com.example.gujb_mobile.index.disclosure;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.disclosure.NoticeDetailAdapter;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.PlateWebviewActivity;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 公告详情
 */
public class NoticeDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageButton ib_dongmq_fatie_back;
	private TextView title, action;
	private String id;
	private RequestQueue requestQueue;
	private ListView lv_notice_detail;
	private NoticeDetailAdapter mNoticeDetailAdapter;
	private SharedPreferences sp;
	private String jsessionid;
	private List<Map<String, Object>> mDatas;
	private LinearLayout ll_detail_gzfj, ll_detail_ggfj;
	private TextView tv_detail_title, tv_detail_gzfj, tv_detail_ggfj;
	/**
	 * Filled by whichever response arrives. TITLE labels the main attachment row, gzfj is the
	 * second attachment's name, and the two URL fields are paths appended to the site root on
	 * click.
	 */
	private String TITLE, ggfjURL, gzfj, gzfjURL;
	private final int REFRESH_RESULT = 0x00010012;
	private final int REFRESH_NOMORE = 0x00010013;
	/**
	 * Overwritten in initView with the intent extra; if the extra is absent, getStringExtra
	 * returns null, and neither branch of the loader thread runs, so nothing is fetched.
	 */
	private String isDongmi = "0";
	private LodingActivity lodingActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_detail);
		initView();
	}

	private void initView() {
		id = getIntent().getStringExtra("id");
		isDongmi = getIntent().getStringExtra("isDongmi");
		// Session id read from the "jsessionid" preferences file, defaulting to "" when none was
		// saved, and sent with both detail requests.
		sp = getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		ib_dongmq_fatie_back.setOnClickListener(this);
		title.setText("详情");
		action.setVisibility(View.GONE);
		tv_detail_title = (TextView) findViewById(R.id.tv_detail_title);
		tv_detail_ggfj = (TextView) findViewById(R.id.tv_detail_ggfj);
		tv_detail_gzfj = (TextView) findViewById(R.id.tv_detail_gzfj);
		mNoticeDetailAdapter = new NoticeDetailAdapter(this);
		lv_notice_detail = (ListView) findViewById(R.id.lv_notice_detail);
		ll_detail_gzfj = (LinearLayout) findViewById(R.id.ll_detail_gzfj);
		ll_detail_ggfj = (LinearLayout) findViewById(R.id.ll_detail_ggfj);
		lv_notice_detail.setAdapter(mNoticeDetailAdapter);
		// Dispatches on the literal values, so any other value, including null, leaves the screen
		// empty.
		new Thread(new Runnable() {

			@Override
			public void run() {
				if ("0".equals(isDongmi)) {
					getDataByQS();
				} else if ("1".equals(isDongmi)) {
					// 获取董秘中心详情
					getDataByDongmi();
				}

			}
		}).start();
		ll_detail_ggfj.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Builds the document address from the site root plus the path parsed from the
				// response.
				String str = "https://www.portal.example/" + ggfjURL;
				if (!TextUtils.isEmpty(str)) {
					Intent intent = new Intent(NoticeDetailActivity.this,
							PlateWebviewActivity.class);
					// Takes the text after the last dot as the extension. For a path like
					// files/a.pdf this gives "pdf" and opens the viewer, while a value with no dot
					// returns the whole string, which matches nothing, so the tap does nothing.
					String PDF = str.substring(str.lastIndexOf(".") + 1);
					if ("doc".equals(PDF) || "docx".equals(PDF)
							|| "txt".equals(PDF) || "ppt".equals(PDF)
							|| "pptx".equals(PDF) || "xls".equals(PDF)
							|| "xlsx".equals(PDF) || "pdf".equals(PDF)) {
						// The viewer page receives the document address and the title as query
						// parameters, and the same title is passed as an extra for the screen
						// heading.
						intent.putExtra("url", "https://www.portal.example/dongcaiAPI/showPDF.html"
								+ "?pdfURL=" + str + "&title=" + TITLE);
						intent.putExtra("type", "StockForecastFragment");
						intent.putExtra("title", TITLE);
						startActivity(intent);
						System.out.println("https://www.portal.example/dongcaiAPI/showPDF.html"
								+ "?pdfURL=" + str + "&title=" + TITLE + "/////");
					}
				}
			}
		});
		ll_detail_gzfj.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same flow for the second attachment, using gzfjURL and gzfj as the title.
				String str = "https://www.portal.example/" + gzfjURL;
				if (!TextUtils.isEmpty(str)) {
					Intent intent = new Intent(NoticeDetailActivity.this,
							PlateWebviewActivity.class);
					String PDF = str.substring(str.lastIndexOf(".") + 1);
					if ("doc".equals(PDF) || "docx".equals(PDF)
							|| "txt".equals(PDF) || "ppt".equals(PDF)
							|| "pptx".equals(PDF) || "xls".equals(PDF)
							|| "xlsx".equals(PDF) || "pdf".equals(PDF)) {
						intent.putExtra("url", "https://www.portal.example/dongcaiAPI/showPDF.html"
								+ "?pdfURL=" + str + "&title=" + gzfj);
						intent.putExtra("type", "StockForecastFragment");
						intent.putExtra("title", gzfj);
						startActivity(intent);
						System.out.println("https://www.portal.example/dongcaiAPI/showPDF.html"
								+ "?pdfURL=" + str + "&title=" + gzfj + "/////");
					}
				}
			}
		});
	}

	/**
	 * 获取券商中心公告详情
	 */
	private void getDataByQS() {
		DialogUtil.showDoalgo(NoticeDetailActivity.this, 0, 0,
				new DialogUtil.SetLodingActivity() {

					@Override
					public void set(LodingActivity lodingActivity) {
						NoticeDetailActivity.this.lodingActivity = lodingActivity;
					}
				});
		StringRequest request = new StringRequest(Request.Method.POST,
				"https://www.portal.example/newZnxp/mobileWjspXiangQing.html",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							// A new list per response, so a response never appends to earlier
							// rows; the handler passes this list to the adapter.
							mDatas = new ArrayList<Map<String, Object>>();

							System.out
									.println("-------------券商中心我的公告详情------------"
											+ response);
							JSONObject object = new JSONObject(response)
									.getJSONObject("data");
							JSONArray jsonArray = object
									.getJSONArray("list");
							if (jsonArray.length() > 0) {
								for (int i = 0; i < jsonArray.length(); i++) {
									Map<String, Object> map = new HashMap<String, Object>();
									JSONObject object2 = jsonArray
											.getJSONObject(i);
									// Each group keeps its name under BCWJML and its file array
									// under BCWJ; optJSONArray gives null when the array is
									// absent.
									map.put("BCWJML",
											object2.optString("BCWJML"));
									map.put("BCWJ",
											object2.optJSONArray("BCWJ"));
									mDatas.add(map);
								}
							}
							// Title, second-attachment name and both URLs come from the "map"
							// object. If it is missing, getJSONObject throws, and the catch posts
							// REFRESH_NOMORE, so only the dialog is dismissed.
							TITLE = object.getJSONObject("map")
									.optString("TITLE");
							gzfj = object.getJSONObject("map").optString(
									"GZNAME");

							ggfjURL = object.getJSONObject("map").optString(
									"URL");
							gzfjURL = object.getJSONObject("map").optString(
									"GZURL");

							mHandler.sendMessage(mHandler
									.obtainMessage(REFRESH_RESULT));

						} catch (Exception e) {
							// Parse errors leave the views untouched; only the loading dialog is
							// closed.
							e.printStackTrace();
							mHandler.sendMessage(mHandler
									.obtainMessage(REFRESH_NOMORE));
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Network error or timeout: toast, then close the dialog without showing
						// data.
						ToastUtil.showTwo(NoticeDetailActivity.this,
								R.string.timeOut, R.drawable.tishi);
						mHandler.sendMessage(mHandler
								.obtainMessage(REFRESH_NOMORE));
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType", "ad");
				// The same three parameters are sent by both endpoints; id is the notice id from
				// the intent.
				map.put("jsessionid", jsessionid);
				map.put("id", id);
				return map;
			}
		};
		Utils.setTimeOutTag(request, this);
		requestQueue.add(request);
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_RESULT:
				// Type 2 is set on the adapter before its rows are replaced and redrawn.
				mNoticeDetailAdapter.setType(2);
				mNoticeDetailAdapter.setmDatas(mDatas);
				mNoticeDetailAdapter.notifyDataSetChanged();
				tv_detail_title.setText(TITLE);
				tv_detail_gzfj.setText(gzfj);
				// The main attachment row is labelled with the notice title, not a separate file
				// name.
				tv_detail_ggfj.setText(TITLE);
				// The second attachment row is hidden when no name came back; optString returns ""
				// for a missing key, so this covers that case as well.
				if (gzfj == null || "".equals(gzfj)) {
					ll_detail_gzfj.setVisibility(View.GONE);
				}
				DialogUtil.dismissDialog(lodingActivity);
				break;
			case REFRESH_NOMORE:
				DialogUtil.dismissDialog(lodingActivity);

			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_dongmq_fatie_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取董秘中心详情
	 */
	private void getDataByDongmi() {
		DialogUtil.showDoalgo(NoticeDetailActivity.this, 0, 0,
				new DialogUtil.SetLodingActivity() {

					@Override
					public void set(LodingActivity lodingActivity) {
						NoticeDetailActivity.this.lodingActivity = lodingActivity;
					}
				});
		StringRequest request = new StringRequest(Request.Method.POST,
				"https://www.portal.example/secretaries/mobileGgdDtails.html",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							// Fresh list per response, as in getDataByQS.
							mDatas = new ArrayList<Map<String, Object>>();
							System.out
									.println("-------------董秘中心我的公告详情------------"
											+ response);

							JSONObject object = new JSONObject(response)
									.getJSONObject("data");
							// Sub-document groups sit in the "bcwj" array here rather than under
							// "list".
							JSONArray jsonArray = object.getJSONArray("bcwj");

							if (jsonArray.length() > 0) {
								for (int i = 0; i < jsonArray.length(); i++) {
									Map<String, Object> map = new HashMap<String, Object>();
									JSONObject object2 = jsonArray
											.getJSONObject(i);
									// Renames NAME and catalog to the BCWJML/BCWJ keys so the
									// adapter sees the same row shape from both endpoints.
									map.put("BCWJML", object2.optString("NAME"));
									map.put("BCWJ",
											object2.optJSONArray("catalog"));
									mDatas.add(map);
								}
							}
							// The header fields come from the "gg" object, with GZ_NAME and GZ_URL
							// in place of GZNAME and GZURL; a missing object throws and ends in
							// REFRESH_NOMORE.
							TITLE = object.getJSONObject("gg")
									.optString("TITLE");
							gzfj = object.getJSONObject("gg")
									.optString("GZ_NAME");

							ggfjURL = object.getJSONObject("gg").optString(
									"URL");
							gzfjURL = object.getJSONObject("gg").optString(
									"GZ_URL");

							mHandler.sendMessage(mHandler
									.obtainMessage(REFRESH_RESULT));

						} catch (Exception e) {
							e.printStackTrace();
							System.out.println(e.toString());
							mHandler.sendMessage(mHandler
									.obtainMessage(REFRESH_NOMORE));
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.showTwo(NoticeDetailActivity.this,
								R.string.timeOut, R.drawable.tishi);
						mHandler.sendMessage(mHandler
								.obtainMessage(REFRESH_NOMORE));
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType", "ad");
				map.put("jsessionid", jsessionid);
				map.put("id", id);
				return map;
			}
		};
		Utils.setTimeOutTag(request, this);
		requestQueue.add(request);
	}

}
