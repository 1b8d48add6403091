/*
 * Fetches a list of classifications from a fixed GET endpoint with Volley, parses the JSON with
 * Gson into SecretariesContent, and fills a ListView through SecretariesAdapter. The response
 * callback stores the list in a field and posts a message to mHandler, which updates the adapter
 * and dismisses the loading dialog. Parse failures and network errors post a different message
 * that only dismisses the dialog. initView must finish before getInstitution runs, because it
 * creates the queue, dialog and adapter that the request and handler use. Pending requests are
 * cancelled in onDestroy.
 */
package com.example.gujb_mobile.dataCenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.hotCorporate.SecretariesAdapter;
import com.example.entity.index.secretaries.SecretariesClassification;
import com.example.entity.index.secretaries.SecretariesContent;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.google.gson.Gson;

import java.util.List;

public class ThreeBoardEncyclopediaActivity extends BaseActivity implements
		OnClickListener {
	private LodingActivity lodingActivity;
	private RequestQueue requestQueue;
	private ImageButton ib_dongmq_fatie_back;

	private ListView lv_board_encyclopedia;
	private SecretariesAdapter secretariesAdapter;

	private TextView title;
	private TextView action;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_board_encyclopedia);
		initView();

	}

	public void initView() {

		// The queue is kept in a field so that onDestroy can cancel the requests added to it.
		requestQueue = Utils.getRequestQueue(requestQueue,
				ThreeBoardEncyclopediaActivity.this);

		// The dialog is shown before the request is sent and is dismissed only from mHandler,
		// whichever way the request ends.
		lodingActivity = DialogUtil.showDoalgo(
				ThreeBoardEncyclopediaActivity.this, 0, 0);

		// The adapter is attached empty, and rows appear only after a successful response.
		secretariesAdapter = new SecretariesAdapter(
				ThreeBoardEncyclopediaActivity.this);

		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		title.setText("三板百科");
		action.setVisibility(View.GONE);

		ib_dongmq_fatie_back.setOnClickListener(this);

		lv_board_encyclopedia = (ListView) findViewById(R.id.lv_board_encyclopedia);
		lv_board_encyclopedia.setAdapter(secretariesAdapter);

		getInstitution();
	}

	public void getInstitution() {
		StringRequest stringrequest = new StringRequest(Method.GET,
				"https://www.stockapp.example/chairmanSecretaryqt/showdmwztitle.html?mobileType=ad",
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Any exception while parsing or walking getData().getClassification(),
						// including a null data section, is caught. It then posts REFRESH_NOMORE,
						// so the dialog still closes.
						Gson gson = new Gson();
						try {
							SecretariesContent secretariesContent = gson.fromJson(
									response, SecretariesContent.class);
							// The list is written before the message is sent, so the handler reads
							// the new value when it runs.
							list = secretariesContent.getData()
									.getClassification();

							mHandler.sendMessage(mHandler
									.obtainMessage(REFRESH_DEVICE));
						} catch (Exception e) {
							e.printStackTrace();
							mHandler.sendMessage(mHandler
									.obtainMessage(REFRESH_NOMORE));
						}
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// The same timeout toast is shown for every Volley error, then the dialog
						// is closed.
						ToastUtil.showTwo(ThreeBoardEncyclopediaActivity.this,
								R.string.timeOut, R.drawable.tishi);
						mHandler.sendMessage(mHandler
								.obtainMessage(REFRESH_NOMORE));
					}
				});
		Utils.setTimeOutTag(stringrequest,
				ThreeBoardEncyclopediaActivity.this);
		requestQueue.add(stringrequest);
	}

	// --------------数据处理-----------------
	private final int REFRESH_DEVICE = 0x10011;
	/**
	 * These message codes only need to differ from each other.
	 */
	private final int REFRESH_NOMORE = 0x10013;
	private List<SecretariesClassification> list = null;
	/**
	 * The Handler is created as the activity is constructed on the main thread, so it is bound to
	 * that thread's looper and adapter updates run there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_DEVICE:
				// An empty list leaves the adapter as it was, and the dialog is closed either way.
				if (list.size() > 0) {
					secretariesAdapter.setmDatas(list);
					secretariesAdapter.notifyDataSetChanged();
					DialogUtil.dismissDialog(lodingActivity);
				}
				DialogUtil.dismissDialog(lodingActivity);
				break;
			case REFRESH_NOMORE:
				DialogUtil.dismissDialog(lodingActivity);
				break;
			default:
				break;
			}
		};
	};

	// ----------注销请求-----------

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Volley does not deliver responses for cancelled requests, so no handler message follows
		// the activity's destruction.
		Utils.cancelAllRequest(requestQueue,
				ThreeBoardEncyclopediaActivity.this);
	}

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
}
