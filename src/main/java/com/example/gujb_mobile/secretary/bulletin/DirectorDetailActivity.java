/*
 * Hosts a four-page editor for a board meeting bulletin and then saves, previews, submits,
 * approves or rejects it on the server. onCreate reads the mode, the existing bulletin JSON and
 * the chapter texts from the intent, and initView seeds mapParams from that JSON or from defaults
 * before building one fragment per page in a pager the user cannot swipe. The Last and Next
 * buttons and the save prompt merge the current fragment's parametersSubmit() into mapParams and
 * act only when that fragment's mFlag is set. On the last page, modes 0 to 2 post mapParams
 * through intelligenceGg13 and then show the dialog built by creatAlertDialog(). The jsessionid,
 * isSumit, mapParams and the two dialogs are shared between the UI handlers and the request
 * callbacks.
 */
package com.example.gujb_mobile.secretary.bulletin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.secretary.CatalogDetailAdapter;
import com.example.fragment.secretary.director.DirectorChapter1Fragment;
import com.example.fragment.secretary.director.DirectorChapter2Fragment;
import com.example.fragment.secretary.director.DirectorChapter3Fragment;
import com.example.fragment.secretary.director.DirectorChapter4Fragment;
import com.example.gujb_mobile.BaseFragmentActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.PlateWebviewActivity;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.NoScrollLazyViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DirectorDetailActivity extends BaseFragmentActivity implements View.OnClickListener {
	private Context mContext;

	private TextView title;
	private NoScrollLazyViewPager supervision_catalog_detail_pager;
	private TextView tv_catalog_detail_last;
	private TextView tv_catalog_detail_next;

	/**
	 * Preferences file holding the login session id; onCreate and onResume read it.
	 */
	private SharedPreferences sp;

	private DirectorChapter1Fragment mChapter1Fragment;
	private DirectorChapter2Fragment mChapter2Fragment;
	private DirectorChapter3Fragment mChapter3Fragment;
	private DirectorChapter4Fragment mChapter4Fragment;

	private List<Fragment> mFragmentList;
	private CatalogDetailAdapter mCatalogDetailAdapter;

	private AlertDialog myDialog;

	/**
	 * Session id sent with every request; onResume re-reads it, so a login started from a "200027"
	 * response is used on return.
	 */
	private String jsessionid = "";

	/**
	 * Set to true after any successful intelligenceGg13 save; it blocks a second final save and
	 * lets back close without the save prompt.
	 */
	private boolean isSumit = false;

	/**
	 * Starting page index from the intent, expected in 0..3 because getPageView indexes mStepName
	 * with it.
	 */
	private int pageNum = 0;

	private String mNext = "\u00a0 >>";
	private String mLast = "<<\u00a0 ";
	/**
	 * Labels around the four pages: entry 0 sits before page 0, entries 1 to 4 are the page titles
	 * and entry 5 follows the last page, so getPageView reads item, item + 1 and item + 2 and
	 * needs all six entries.
	 */
	private String[] mStepName = { "返回目录", "标题、声明", "会议召开、出席情况", "议案审议情况", "备查文件", "完成" };
	private ImageButton ib_dongmq_fatie_back;
	private TextView action;
	/**
	 * Mode from the intent, which replaces this initializer (absent extra gives 0). Mode 0 creates
	 * a bulletin, modes 1 and 2 update one, mode 7 just closes at the ends, and any other mode
	 * gets the pass/reject dialog on the last page.
	 */
	private int type = 1;
	private String id = "";
	/**
	 * Existing bulletin as JSON text; initDate parses it, getParams reads PUBLICATION_DATE from
	 * it, and each fragment receives it.
	 */
	private String detail = "";

	private RequestQueue requestQueue;
	private LodingActivity lodingActivity;
	private SharedPreferences shp;
	private String mCOMPANY_name;
	/**
	 * Publication date; when the intent gives none, getParams fills it from detail on first use
	 * and keeps it for later requests.
	 */
	private String time = "";
	/**
	 * Stock code and company name come from the "codename" preferences and are posted as "code"
	 * and "companyname".
	 */
	private String mSTOCK_code;
	/**
	 * Chapter texts for pages 0 to 3, passed to the matching fragment under the key "mMULU".
	 */
	private String mMULU1;
	private String mMULU2;
	private String mMULU3;
	private String mMULU4 = "";

	/**
	 * Last-step dialog; the back handlers dismiss it and close the activity when it is showing.
	 */
	private AlertDialog successDialog;
	/**
	 * Preview document path built from the "data" of a successful preview save; only the preview
	 * button reads it.
	 */
	private String mUrl;
	/**
	 * Status posted with updates: "0" for mode 1, "2" for mode 2.
	 */
	private String mStatus;
	/**
	 * Every bulletin field to post, keyed by request name; initDate fills all keys and later
	 * putAll calls from the fragments overwrite them, so the map always holds the latest values of
	 * all pages visited.
	 */
	private Map<String, String> mapParams = new HashMap<String, String>();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mStepName = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!jsessionid.equals(sp.getString("jsessionid", ""))) {
			jsessionid = sp.getString("jsessionid", "");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_supervision_catalog_detail);
		mContext = this;
		sp = getSharedPreferences("jsessionid", MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");

		requestQueue = Utils.getRequestQueue(requestQueue, this);

		pageNum = getIntent().getIntExtra("pageNum", 0);
		type = getIntent().getIntExtra("type", 0);
		id = getIntent().getStringExtra("id");
		detail = getIntent().getStringExtra("detail");
		// Mode 0 discards any passed detail, so initDate takes the defaults branch and every
		// fragment gets a null detail.
		if (type == 0) {
			detail = "";
		}
		time = getIntent().getStringExtra("time");

		shp = getSharedPreferences("codename", MODE_PRIVATE);
		mCOMPANY_name = shp.getString("mCOMPANY_name", "");
		mSTOCK_code = shp.getString("mSTOCK_code", "");

		mMULU1 = getIntent().getStringExtra("MULU1");
		mMULU2 = getIntent().getStringExtra("MULU2");
		mMULU3 = getIntent().getStringExtra("MULU3");
		mMULU4 = getIntent().getStringExtra("MULU4");

		initView();
	}

	/**
	 * Builds mapParams either from the uppercase keys of detail, where optString yields an empty
	 * string for an absent key, or, when detail is empty, from blanks plus fixed codes for the
	 * choice fields.
	 */
	private void initDate() {
		try {
			if (!TextUtils.isEmpty(detail)) {
				
				JSONObject object = new JSONObject(detail);
				mapParams.put("jie_ci", "" + object.optString("JIE_CI"));
				
				mapParams.put("shengming", "" + object.optString("SHENGMING"));
				
				mapParams.put("name_yy", "" + object.optString("NAME_YY"));
				
				mapParams.put("tz_type_qt", "" + object.optString("TZ_TYPE_QT"));
				mapParams.put("zk_type_qt", "" + object.optString("ZK_TYPE_QT"));
				mapParams.put("hyzjr_qt", "" + object.optString("HYZJR_QT"));
				mapParams.put("tz_time", "" + object.optString("TZ_TIME"));
				
				mapParams.put("hy_time", "" + object.optString("HY_TIME"));
				
				mapParams.put("hy_dd", "" + object.optString("HY_DD"));
				mapParams.put("hyzcr", "" + object.optString("HYZCR"));
				mapParams.put("hyzcsm", "" + object.optString("HYZCSM"));
				mapParams.put("ycxdsrs", "" + object.optString("YCXDSRS"));
				mapParams.put("sjcxdsrs", "" + object.optString("SJCXDSRS"));
				mapParams.put("qxdsrs", "" + object.optString("QXDSRS"));
				mapParams.put("tz_type", "" + object.optString("TZ_TYPE"));
				mapParams.put("zk_type", "" + object.optString("ZK_TYPE"));
				mapParams.put("hyzjr", "" + object.optString("HYZJR"));
				mapParams.put("wtdscx_type", "" + object.optString("WTDSCX_TYPE"));
				mapParams.put("qxds_type", "" + object.optString("QXDS_TYPE"));
				mapParams.put("wtdscx_name", "" + object.optString("WTDSCX_NAME"));
				mapParams.put("stdscx_name", "" + object.optString("STDSCX_NAME"));
				mapParams.put("dsbncxyy", "" + object.optString("DSBNCXYY"));
				mapParams.put("qxds_name", "" + object.optString("QXDS_NAME"));
				mapParams.put("qxds_yy", "" + object.optString("QXDS_YY"));
				
				// The "yasyqks" array is lowercased as a whole, keys and values alike. If the
				// array is absent, an empty value is used, as for a new bulletin.
				mapParams.put("yasyqks", "" + (object.optJSONArray("yasyqks") == null ? "" : object.optJSONArray("yasyqks").toString().toLowerCase()));
				mapParams.put("lsjzqk", "" + object.optString("LSJZQK"));
				mapParams.put("bcwjml", "" + object.optString("BCWJML"));
				mapParams.put("ls_type", "" + object.optString("LS_TYPE"));
				mapParams.put("ls_name", "" + object.optString("LS_NAME"));
				mapParams.put("jlxyj", "" + object.optString("JLXYJ"));
				// "bcwjurl" keeps the raw urls array text, while "bcwj_url" below gets only the
				// joined addresses.
				mapParams.put("bcwjurl", "" + (object.optJSONArray("urls") == null ? "" : object.optJSONArray("urls").toString()));
				
				// 非空的备查文件地址以逗号拼接
				String bcwjUrl = "";
				// Re-parsing the array's text yields a separate copy to walk; an absent "urls" entry
				// is walked as an empty array.
				JSONArray array = new JSONArray(object.optJSONArray("urls") == null ? "[]" : object.optJSONArray("urls").toString());
				if (array != null && array.length() > 0) {
					// For urls [{"URL":"a"},{"URL":""},{"URL":"b"}] the loop builds "a,b," and the
					// trim below leaves "a,b"; with no non-empty URL the value stays empty.
					for (int i = 0; i < array.length(); i++) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("url", array.optJSONObject(i).optString("URL"));
						if (!TextUtils.isEmpty(array.optJSONObject(i).optString("URL"))) {
							bcwjUrl += array.optJSONObject(i).optString("URL") + ",";
						}
					}
					
					if (bcwjUrl.length() > 0) {
						bcwjUrl = bcwjUrl.substring(0, bcwjUrl.length() - 1);
					}
				}
				mapParams.put("bcwj_url", bcwjUrl);
				mapParams.put("lssws", "" + object.optString("LSSWS"));
			} else {
				mapParams.put("jie_ci", "");
				mapParams.put("shengming", "1");
				mapParams.put("name_yy", "");
				mapParams.put("tz_type_qt", "");
				mapParams.put("zk_type_qt", "");
				mapParams.put("hyzjr_qt", "");
				mapParams.put("tz_time", "");
				mapParams.put("hy_time", "");
				mapParams.put("hy_dd", "");
				mapParams.put("hyzcr", "");
				mapParams.put("hyzcsm", "");
				mapParams.put("ycxdsrs", "");
				mapParams.put("sjcxdsrs", "");
				mapParams.put("qxdsrs", "");
				mapParams.put("tz_type", "1");
				mapParams.put("zk_type", "1");
				mapParams.put("hyzjr", "1");
				mapParams.put("wtdscx_type", "0");
				mapParams.put("qxds_type", "0");
				mapParams.put("wtdscx_name", "");
				mapParams.put("stdscx_name", "");
				mapParams.put("dsbncxyy", "");
				mapParams.put("qxds_name", "");
				mapParams.put("qxds_yy", "");
				mapParams.put("yasyqks", "");
				mapParams.put("lsjzqk", "0");
				mapParams.put("bcwjml", "");
				mapParams.put("ls_type", "0");
				mapParams.put("ls_name", "");
				mapParams.put("jlxyj", "");
				mapParams.put("bcwj_url", "");
				mapParams.put("lssws", "");
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * initTitle runs first because getPageView writes to the title view; each fragment gets the
	 * mode, detail and its own chapter text, and the first page also gets the company name.
	 */
	private void initView() {

		initTitle();
		
		initDate();

		tv_catalog_detail_last = (TextView) findViewById(R.id.tv_catalog_detail_last);
		tv_catalog_detail_next = (TextView) findViewById(R.id.tv_catalog_detail_next);
		tv_catalog_detail_last.setOnClickListener(this);
		tv_catalog_detail_next.setOnClickListener(this);

		supervision_catalog_detail_pager = (NoScrollLazyViewPager) findViewById(
				R.id.supervision_catalog_detail_pager);
		
		// The null checks create each fragment once per activity instance.
		if (mChapter1Fragment == null) {
			mChapter1Fragment = new DirectorChapter1Fragment();
			Bundle b = new Bundle();
			b.putInt("type", type);
			b.putString("mCOMPANY_name", mCOMPANY_name);
			b.putString("detail", detail);
			b.putString("mMULU", mMULU1);
			mChapter1Fragment.setArguments(b);
		}
		if (mChapter2Fragment == null) {
			mChapter2Fragment = new DirectorChapter2Fragment();
			Bundle b = new Bundle();
			b.putInt("type", type);
			b.putString("detail", detail);
			b.putString("mMULU", mMULU2);
			mChapter2Fragment.setArguments(b);
		}

		if (mChapter3Fragment == null) {
			mChapter3Fragment = new DirectorChapter3Fragment();
			Bundle b = new Bundle();
			b.putInt("type", type);
			b.putString("detail", detail);
			b.putString("mMULU", mMULU3);
			mChapter3Fragment.setArguments(b);
		}
		if (mChapter4Fragment == null) {
			mChapter4Fragment = new DirectorChapter4Fragment();
			Bundle b = new Bundle();
			b.putInt("type", type);
			b.putString("detail", detail);
			b.putString("mMULU", mMULU4);
			mChapter4Fragment.setArguments(b);
		}

		// List order fixes the page index of each fragment, which onClick, the save prompt and
		// mStepName all rely on.
		mFragmentList = new ArrayList<Fragment>();
		mFragmentList.add(mChapter1Fragment);
		mFragmentList.add(mChapter2Fragment);
		mFragmentList.add(mChapter3Fragment);
		mFragmentList.add(mChapter4Fragment);

		mCatalogDetailAdapter = new CatalogDetailAdapter(getSupportFragmentManager());
		mCatalogDetailAdapter.setFragmentList(mFragmentList);

		supervision_catalog_detail_pager.setAdapter(mCatalogDetailAdapter);

		supervision_catalog_detail_pager.setCurrentItem(pageNum);

		getPageView(pageNum);
	}

	private void initTitle() {
		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		ib_dongmq_fatie_back.setOnClickListener(this);

		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		action.setVisibility(View.GONE);

	}

	/**
	 * Moves the pager and relabels the header and both buttons. For item 0 the title is
	 * mStepName[1], Last reads "<<" plus mStepName[0] and Next reads mStepName[2] plus ">>"; for
	 * item 3 Next shows mStepName[5] with no arrow.
	 */
	private void getPageView(int currendItem) {
		supervision_catalog_detail_pager.setCurrentItem(currendItem);

		title.setText(mStepName[currendItem + 1]);
		tv_catalog_detail_last.setText(mLast + mStepName[currendItem]);
		if (currendItem == 3) {
			tv_catalog_detail_next.setText(mStepName[currendItem + 2]);
		} else {
			tv_catalog_detail_next.setText(mStepName[currendItem + 2] + mNext);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_dongmq_fatie_back:
			// Modes 0 and 1 always ask to save; mode 2 asks only until a save has succeeded; other
			// modes close at once.
			if (type == 0 || type == 1 || (type == 2 && !isSumit)) {
				creatAlertDialog("是否保存当前编辑的公告内容?", 2);
			} else {
				finish();
			}

			break;
		case R.id.tv_catalog_detail_last:
			int cintemLast = supervision_catalog_detail_pager.getCurrentItem();
			// On the first page Last leaves the editor, either directly in mode 7 or through the
			// save prompt.
			if (0 == cintemLast) {
				if (type == 7) {
					finish();
				} else {
					creatAlertDialog("是否保存当前编辑的公告内容?", 2);
				}
			}  else if (1 == cintemLast) {
				try {
					// The second and third fragments' parametersSubmit can throw JSONException; on
					// that exception nothing is merged, but mFlag still decides the move.
					mapParams.putAll(mChapter2Fragment.parametersSubmit());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (mChapter2Fragment.mFlag) {
					getPageView(cintemLast - 1);
				}
			} else if (2 == cintemLast) {
				try {
					mapParams.putAll(mChapter3Fragment.parametersSubmit());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				if (mChapter3Fragment.mFlag) {
					getPageView(cintemLast - 1);
				}
			} else if (3 == cintemLast) {
				mapParams.putAll(mChapter4Fragment.parametersSubmit());
				if (mChapter4Fragment.mFlag) {
					getPageView(cintemLast - 1);
				}
			}
			
			break;
		case R.id.tv_catalog_detail_next:
			int cintemNext = supervision_catalog_detail_pager.getCurrentItem();
			// Last page: modes 0 to 2 save with opreId 1, which leads to the preview dialog; mode
			// 7 closes; other modes go straight to the pass/reject dialog without posting the
			// fields.
			if (3 == cintemNext) {
				if (type == 0 || type == 1 || type == 2) {
					
					mapParams.putAll(mChapter4Fragment.parametersSubmit());
					if (mChapter4Fragment.mFlag) {
						if (!isSumit) {
							intelligenceGg13(1);
						} else {
							ToastUtil.show(mContext, "请勿重复提交");
						}
					}
				} else if (type == 7) {
					finish();
				} else {
					creatAlertDialog();
				}
			} else if (0 == cintemNext) {
				mapParams.putAll(mChapter1Fragment.parametersSubmit());
				if (mChapter1Fragment.mFlag) {
					getPageView(cintemNext + 1);
				}
			} else if (1 == cintemNext) {
				try {
					mapParams.putAll(mChapter2Fragment.parametersSubmit());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (mChapter2Fragment.mFlag) {
					getPageView(cintemNext + 1);
				}
			} else if (2 == cintemNext) {
				try {
					mapParams.putAll(mChapter3Fragment.parametersSubmit());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (mChapter3Fragment.mFlag) {
					getPageView(cintemNext + 1);
				}
			}
			
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (type == 0 || type == 1 || type == 2) {
				if (successDialog != null && successDialog.isShowing()) {
					successDialog.dismiss();
					finish();
					return super.onKeyDown(keyCode, event);
				} else {
					if (isSumit) {
						finish();
					} else {
						creatAlertDialog("是否保存当前编辑的公告内容?", 2);
					}
				}
			} else {
				this.finish();
				return super.onKeyDown(keyCode, event);
			}
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		if (type == 0 || type == 1 || type == 2) {
			if (successDialog != null && successDialog.isShowing()) {
				successDialog.dismiss();
				DirectorDetailActivity.super.onBackPressed();
				finish();
			} else {
				if (isSumit) {
					finish();
				} else {
					creatAlertDialog("是否保存当前编辑的公告内容?", 2);
				}
			}
		} else {
			super.onBackPressed();
			finish();
		}
	}

	// type 1 提交审核，2 保存当前页内容，其它关闭对话框
	private void creatAlertDialog(String title, final int type) {
		// The dialog is shown before its window content is replaced by the custom layout, so the
		// confirm and cancel views are looked up after show().
		myDialog = new AlertDialog.Builder(this.mContext).create();// 创建警告框，有内容，有确定取消两按钮的白色框
		myDialog.show();

		myDialog.getWindow().setContentView(R.layout.alert_dialog_layout);
		myDialog.setCanceledOnTouchOutside(false);
		TextView alertConfirm = (TextView) myDialog.getWindow().findViewById(R.id.alert_confirm);
		alertConfirm.setText(title);

		myDialog.getWindow().findViewById(R.id.alert_sure).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (type == 1) {
					intelligenceGgTj();
				} else if (type == 2) {
					// Saving from the prompt first collects the current page, as Next does, so
					// unsaved edits on that page go out too; an invalid page (mFlag false) leaves
					// the dialog open and posts nothing.
					int cintemLast = supervision_catalog_detail_pager.getCurrentItem();
					if (0 == cintemLast) {
						mapParams.putAll(mChapter1Fragment.parametersSubmit());
						if (mChapter1Fragment.mFlag) {
							intelligenceGg13(0);
						}
					}  else if (1 == cintemLast) {
						try {
							mapParams.putAll(mChapter2Fragment.parametersSubmit());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (mChapter2Fragment.mFlag) {
							intelligenceGg13(0);
						}
					} else if (2 == cintemLast) {
						try {
							mapParams.putAll(mChapter3Fragment.parametersSubmit());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (mChapter3Fragment.mFlag) {
							intelligenceGg13(0);
						}
					} else if (3 == cintemLast) {
						mapParams.putAll(mChapter4Fragment.parametersSubmit());
						if (mChapter4Fragment.mFlag) {
							intelligenceGg13(0);
						}
					}
				} else {
					myDialog.dismiss();
					myDialog = null;
				}
			}
		});
		// Cancel closes the editor without posting anything, discarding edits not yet saved.
		myDialog.getWindow().findViewById(R.id.alert_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				myDialog.dismiss();
				myDialog = null;
			}
		});
	}

	/**
	 * Last-step dialog. Modes 0 to 2 get preview and submit buttons, and other modes get pass and
	 * reject; the back button and back key close both the dialog and the activity.
	 */
	private void creatAlertDialog() {
		boolean sub = false;
		if (type == 0 || type == 1 || type == 2) {
			sub = true;
		}

		successDialog = new AlertDialog.Builder(mContext).create();
		successDialog.show();
		successDialog.getWindow().setContentView(R.layout.alert_dialog_catalog);
		successDialog.setCanceledOnTouchOutside(false);

		successDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (successDialog.isShowing()) {
						successDialog.dismiss();
					}
					finish();
				}
				return false;
			}
		});
		TextView tvYl = (TextView) successDialog.getWindow().findViewById(R.id.tv_dialog_catalog_yl);
		TextView tvTj = (TextView) successDialog.getWindow().findViewById(R.id.tv_dialog_catalog_tj);
		TextView tvDh = (TextView) successDialog.getWindow().findViewById(R.id.tv_dialog_catalog_dh);
		TextView tvTg = (TextView) successDialog.getWindow().findViewById(R.id.tv_dialog_catalog_tg);
		if (sub) {
			tvYl.setVisibility(View.VISIBLE);
			tvTj.setVisibility(View.VISIBLE);
			tvDh.setVisibility(View.GONE);
			tvTg.setVisibility(View.GONE);
		} else {
			tvYl.setVisibility(View.GONE);
			tvTj.setVisibility(View.GONE);
			tvDh.setVisibility(View.VISIBLE);
			tvTg.setVisibility(View.VISIBLE);
		}

		tvYl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				successDialog.dismiss();
				successDialog = null;

				Intent intent = new Intent(mContext, PlateWebviewActivity.class);
				if (!TextUtils.isEmpty(mUrl)) {
					
					// Takes the text after the last '.' as the extension, e.g. "files/a.pdf" gives
					// "pdf"; with no '.' the whole path is compared.
					String substring = mUrl.substring(mUrl.lastIndexOf(".") + 1);
					
					// Only the listed document extensions open the viewer; for an empty path or
					// another extension the dialog is already gone and nothing opens.
					if ("doc".equals(substring) 
							|| "docx".equals(substring) 
							|| "txt".equals(substring) 
							|| "ppt".equals(substring) 
							|| "pptx".equals(substring) 
							|| "xls".equals(substring) 
							|| "xlsx".equals(substring) 
							|| "pdf".equals(substring)) {
						
						intent.putExtra("url", "https://www.bulletin-portal.example/dongcaiAPI/showPDF.html?pdfURL="+mUrl+"&title=公告预览");
						intent.putExtra("type", "BROKER");
						intent.putExtra("title", "公告预览");
						startActivity(intent);
						Log.e("---NOTICE---TAG---", "url: https://www.bulletin-portal.example/dongcaiAPI/showPDF.html?pdfURL="+mUrl+"&title=公告预览");
						finish();
					}
				}
			}
		});

		// Submits the saved bulletin for review; it runs only after a successful save in modes 0
		// to 2, because only then is this dialog shown with this button.
		tvTj.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				intelligenceGgTj();
			}
		});

		tvTg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tongGuoGongGao();
			}
		});

		tvDh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				daHuiGongGao();
			}
		});

		successDialog.getWindow().findViewById(R.id.tv_dialog_catalog_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				successDialog.dismiss();
				successDialog = null;
				finish();
			}
		});
	}

	// 提交公告内容 opreId 0保存后退出 1预览
	public void intelligenceGg13(final int opreId) {
		// The loading dialog is handed back through the callback and stored so either response
		// path can dismiss it.
		DialogUtil.showDoalgo(this, 0, 0, new DialogUtil.SetLodingActivity() {

			@Override
			public void set(LodingActivity lodingActivity) {
				DirectorDetailActivity.this.lodingActivity = lodingActivity;
			}
		});

		String url = "";
		if (type == 0) {
			url = "https://www.bulletin-portal.example/secretaries/intelligenceGg13.html";
		} else if (type == 1 || type == 2) {
			url = "https://www.bulletin-portal.example/secretaries/updateIntelligenceGg13.html";
			if (type == 1) {
				mStatus = "0";
			} else if (type == 2) {
				mStatus = "2";
			}
		}

		StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.optString("state").equals("100000")) {
						Log.e("---NOTICE---TAG---", "opreId----: " + opreId);
						if (opreId == 1) {
							// 预览
							mUrl = "https://www.bulletin-portal.example/"+jsonObject.optString("data");
							
							creatAlertDialog();
						} else {

							new Thread(new Runnable() {

								@Override
								public void run() {
									finish();
								}
							}).start();
						}

						isSumit = true;
					} else if ("200027".equals(jsonObject.optString("state"))) {
						ToastUtil.showTwo(mContext, R.string.nologin, R.drawable.tishi);
						Intent intent = new Intent(mContext, LoginActivity.class);
						startActivity(intent);
					} else {
						String optString = jsonObject.optString("info");
						ToastUtil.showTwo(mContext, optString, R.drawable.tishi);
					}

				} catch (Exception e) {
					Log.e("---NOTICE---TAG---", "Exception e----: " + e.toString());
					e.printStackTrace();
				}
				DialogUtil.dismissDialog(lodingActivity);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("---NOTICE---TAG---", "VolleyError error: " + error.toString());
				DialogUtil.dismissDialog(lodingActivity);
				ToastUtil.showTwo(mContext, R.string.timeOut, R.drawable.tishi);
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType", "ad");

				map.put("jsessionid", jsessionid);
				map.put("id", id + "");

				// 未传入发布日期时从公告详情中取
				if (TextUtils.isEmpty(time) || "".equals(time)) {
					try {
						JSONObject object = new JSONObject(detail);
						time = object.optString("PUBLICATION_DATE");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				map.put("publication_date", time + "");
				map.put("code", mSTOCK_code + "");
				map.put("companyname", mCOMPANY_name + "");

				if (type == 1 || type == 2) {
					map.put("status", mStatus + "");

				}

				map.putAll(mapParams);
				Log.e("---NOTICE---TAG---", "getParams: " + mapParams.toString());

				return map;
			}
		};
		Utils.setTimeOutTag(request, this);
		requestQueue.add(request);
	}

	// 提交审核
	public void intelligenceGgTj() {
		lodingActivity = DialogUtil.showDoalgo(mContext, 0, 0);

		StringRequest request = new StringRequest(Request.Method.POST,
				"https://www.bulletin-portal.example/secretaries/intelligenceGgTj.html", new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							Log.e("---NOTICE---TAG---", "onResponse: intelligenceGgTj" + response);
							JSONObject obj = new JSONObject(response);
							if (obj.optString("state").equals("100000")) {
								if (myDialog != null) {
									myDialog.dismiss();
									myDialog = null;
								}

								new Thread(new Runnable() {

									@Override
									public void run() {
										finish();
									}
								}).start();
							} else if ("200027".equals(obj.optString("state"))) {
								ToastUtil.showTwo(mContext, R.string.nologin, R.drawable.tishi);
								Intent intent = new Intent(mContext, LoginActivity.class);
								startActivity(intent);
							} else {
								String optString = obj.optString("info");
								ToastUtil.showTwo(mContext, optString, R.drawable.tishi);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						DialogUtil.dismissDialog(lodingActivity);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						DialogUtil.dismissDialog(lodingActivity);
						ToastUtil.showTwo(mContext, R.string.timeOut, R.drawable.tishi);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType", "ad");

				map.put("jsessionid", jsessionid);
				map.put("type_id", "11");
				map.put("id", id);
				return map;
			}
		};
		Utils.setTimeOutTag(request, this);
		requestQueue.add(request);
	}

	// 通过公告

	public void tongGuoGongGao() {
		lodingActivity = DialogUtil.showDoalgo(mContext, 0, 0);

		StringRequest request = new StringRequest(Request.Method.POST, "https://www.bulletin-portal.example/newZhiNengXinPi/tongGuoGongGao.html",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject obj = new JSONObject(response);
							if (obj.optString("state").equals("100000")) {
								successDialog.dismiss();

								new Thread(new Runnable() {

									@Override
									public void run() {
										finish();
									}
								}).start();

							} else if ("200027".equals(obj.optString("state"))) {
								ToastUtil.showTwo(mContext, R.string.nologin, R.drawable.tishi);
								Intent intent = new Intent(mContext, LoginActivity.class);
								startActivity(intent);
							} else {
								String optString = obj.optString("info");
								ToastUtil.showTwo(mContext, optString, R.drawable.tishi);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						DialogUtil.dismissDialog(lodingActivity);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						DialogUtil.dismissDialog(lodingActivity);
						ToastUtil.showTwo(mContext, R.string.timeOut, R.drawable.tishi);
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

	// 打回修改

	public void daHuiGongGao() {
		lodingActivity = DialogUtil.showDoalgo(mContext, 0, 0);

		StringRequest request = new StringRequest(Request.Method.POST, "https://www.bulletin-portal.example/newZhiNengXinPi/daHuiGongGao.html",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject obj = new JSONObject(response);
							if (obj.optString("state").equals("100000")) {
								successDialog.dismiss();

								new Thread(new Runnable() {

									@Override
									public void run() {
										finish();
									}
								}).start();
							} else if ("200027".equals(obj.optString("state"))) {
								ToastUtil.showTwo(mContext, R.string.nologin, R.drawable.tishi);
								Intent intent = new Intent(mContext, LoginActivity.class);
								startActivity(intent);
							} else {
								String optString = obj.optString("info");

								ToastUtil.showTwo(mContext, optString, R.drawable.tishi);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						DialogUtil.dismissDialog(lodingActivity);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						DialogUtil.dismissDialog(lodingActivity);
						ToastUtil.showTwo(mContext, R.string.timeOut, R.drawable.tishi);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType", "ad");
				map.put("jsessionid", jsessionid);
				map.put("id", id);

				map.putAll(mapParams);
				Log.e("---NOTICE---TAG---", "getParams: " + mapParams.toString());
				return map;
			}
		};
		Utils.setTimeOutTag(request, this);
		requestQueue.add(request);
	}
}
