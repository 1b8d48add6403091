/*
 * A fragment that shows and edits one chapter of a meeting form: radio groups, two time fields,
 * free-text fields, and two editable row lists (WT and QX) shown through adapters. onCreateView
 * inflates the layout once and calls initView, which binds the widgets and listeners and then
 * calls initData; initData fills the form from the "detail" JSON argument and, for types 5, 6 and
 * 7, locks input and hides the options that were not chosen. onCheckedChanged keeps each radio
 * choice as a child index in the *_typeId fields. The host then calls parametersSubmit, which
 * validates, sets mFlag and returns the string map to send, serialising both row lists through
 * mListToJson.
 */
package com.example.fragment.secretary.director;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.example.adapter.supervision.CatalogItem2QXAdapter;
import com.example.adapter.supervision.CatalogItem2WTAdapter;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.CustomDatePicker;
import com.example.view.ListViewForScrollView;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is its own click, radio-change and row-callback listener, so every listener that
 * initView and initData register points back to this one instance and shares its fields.
 */
public class DirectorChapter2Fragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, CatalogItem2QXAdapter.ItemOnQXClickListener, CatalogItem2WTAdapter.ItemOnWTClickListener {

    /**
     * Cached across onCreateView calls, so the inflated tree, its listeners and any text the user
     * typed are reused when the fragment's view is rebuilt.
     */
    private View view;
    /**
     * Obtained through Utils in onCreateView; onDestroy passes it to Utils.cancelAllRequest
     * together with the activity.
     */
    private RequestQueue requestQueue;
    private CustomDatePicker timePicker;
    /**
     * Only read by mHandler, which passes it to DialogUtil.dismissDialog.
     */
    private LodingActivity lodingActivity;
    private RadioGroup rg_catalog_chapter2_tzfs, rg_catalog_chapter2_zkfs, rg_catalog_chapter2_hyzjr, rg_catalog_chapter2_wtds, rg_catalog_chapter2_qxds;
    private LinearLayout ll_catalog_chapter2_noticetime, ll_catalog_chapter2_hyzksj, ll_catalog_chapter1_xgyj,
            mLl_catalog_chapter2_ywtcx, mLl_catalog_chapter2_qxds, mLl_catalog_chapter2_ywtcxadd, mLl_catalog_chapter2_qxadd, mLl_chapter_operate, mLl_chapter_operate2, mLl_content,
            mLl_catalog_xgyj;
    private TextView mTv_catalog_xgyj_save, tv_catalog_chapter2_noticetime, tv_catalog_chapter2_hyzksj, tv__catalog_chapter2_remark_edit, tv_catalog_chapter1_xgyj;//修改意见保存；通知时间；会议召开时间；备注编辑；修改意见
    private CheckBox cb_catalog_chapter1;
    private EditText et_catalog_chapter2_tzfs, et_catalog_chapter2_zkfs, et_catalog_chapter2_hyzjr, et_catalog_chapter2_hyzkdd, et_catalog_chapter2_hyzcr, et_catalog_chapter2_remark,
            et_catalog_chapter1_ycxrs, et_catalog_chapter1_sjcxrs, et_catalog_chapter1_qxds, mEt_catalog_xgyj;
    /**
     * Holds the "type" argument. Type 0 opens both row-entry panels at start, type 2 shows the
     * mMULU text, and types 5, 6 and 7 make the form read-only, so that parametersSubmit returns
     * only the jianYi2 entry.
     */
    private int mMType;
    /**
     * Keeps the dialog from creatAlertDialog so that its button handlers can dismiss it. Each
     * handler sets it back to null after dismissing.
     */
    private AlertDialog myDialog;
    /**
     * Result of the last parametersSubmit call: true when the returned map is filled, false when a
     * check failed, a toast was shown and an empty map came back. Callers must read it right after
     * the call.
     */
    public boolean mFlag;

    /**
     * Message codes for mHandler. Both codes end the same way, by dismissing the loading dialog.
     */
    final private int REFRESH_RESULT = 0x10012;
    final private int REFRESH_NOMORE = 0x10013;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment. Each
     * handled message only closes the loading dialog and starts no other work.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_RESULT:
                {
                    DialogUtil.dismissDialog(lodingActivity);
                    break;
                }
                case REFRESH_NOMORE:
                {
                    DialogUtil.dismissDialog(lodingActivity);
                }
                break;
            }
        }
    };
    @Override
    public void onDestroy() {
        super.onDestroy();
        Utils.cancelAllRequest(requestQueue, getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, queue setup and initView run only on the first call. Later calls return the
        // cached tree, so the arguments are parsed once per fragment instance.
        if (null == view) {
            // Inflating with a null root means the root element's layout parameters from the XML
            // are not applied here. The container applies its own parameters when it attaches the
            // view.
            view = inflater.inflate(R.layout.fragment_catalog_director_chapter2, null);
            requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
            initView();
        }
        // The cached view can still be attached to the container from the previous view cycle. A
        // View may have only one parent, and returning it while attached would make the framework
        // throw IllegalStateException when it adds the view.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (null != parent) {
            parent.removeView(view);
        }
        return view;
    }

    /**
     * Looks up every widget in the cached view and registers this fragment as the listener for
     * clicks and radio changes. initData reads all of these fields, so its call has to stay last.
     */
    private void initView() {
        mLv_catalog_chapter2_wtcx = (ListViewForScrollView) view.findViewById(R.id.lv_catalog_chapter2_wtcx);
        mTv_catalog_chapter2_addwt = (TextView) view.findViewById(R.id.tv_catalog_chapter2_addwt);
        mLl_catalog_chapter2_ywtcxadd = (LinearLayout) view.findViewById(R.id.ll_catalog_chapter2_ywtcxadd);

        mLv_catalog_chapter2_qx = (ListViewForScrollView) view.findViewById(R.id.lv_catalog_chapter2_qx);
        mTv_catalog_chapter2_addqx = (TextView) view.findViewById(R.id.tv_catalog_chapter2_addqx);
        mLl_catalog_chapter2_qxadd = (LinearLayout) view.findViewById(R.id.ll_catalog_chapter2_qxadd);

        mLl_chapter_operate = (LinearLayout) view.findViewById(R.id.ll_chapter_operate);
        mLl_chapter_operate2 = (LinearLayout) view.findViewById(R.id.ll_chapter_operate2);
        mLl_catalog_xgyj = (LinearLayout) view.findViewById(R.id.ll_catalog_xgyj);
        mTv_catalog_xgyj_save = (TextView) view.findViewById(R.id.tv_catalog_xgyj_save);
        mEt_catalog_xgyj = (EditText) view.findViewById(R.id.et_catalog_xgyj);
        ll_catalog_chapter1_xgyj = (LinearLayout) view.findViewById(R.id.ll_catalog_chapter1_xgyj);
        cb_catalog_chapter1 = (CheckBox) view.findViewById(R.id.cb_catalog_chapter1);
        tv_catalog_chapter1_xgyj = (TextView) view.findViewById(R.id.tv_catalog_chapter1_xgyj);
        mLl_catalog_chapter2_ywtcx = (LinearLayout) view.findViewById(R.id.ll_catalog_chapter2_ywtcx);
        mLl_catalog_chapter2_qxds = (LinearLayout) view.findViewById(R.id.ll_catalog_chapter2_qxds);
        ll_catalog_chapter2_noticetime = (LinearLayout) view.findViewById(R.id.ll_catalog_chapter2_noticetime);
        ll_catalog_chapter2_hyzksj = (LinearLayout) view.findViewById(R.id.ll_catalog_chapter2_hyzksj);
        tv_catalog_chapter2_noticetime = (TextView) view.findViewById(R.id.tv_catalog_chapter2_noticetime);
        tv_catalog_chapter2_hyzksj = (TextView) view.findViewById(R.id.tv_catalog_chapter2_hyzksj);
        tv__catalog_chapter2_remark_edit = (TextView) view.findViewById(R.id.tv__catalog_chapter2_remark_edit);
        mTv_catalog_chapter2_cancel = (TextView) view.findViewById(R.id.tv_catalog_chapter2_cancel);
        mTv_catalog_chapter2_sure = (TextView) view.findViewById(R.id.tv_catalog_chapter2_sure);
        mTv_catalog_chapter2_cancel2 = (TextView) view.findViewById(R.id.tv_catalog_chapter2_cancel2);
        mTv_catalog_chapter2_sure2 = (TextView) view.findViewById(R.id.tv_catalog_chapter2_sure2);
        rg_catalog_chapter2_tzfs = (RadioGroup) view.findViewById(R.id.rg_catalog_chapter2_tzfs);
        rg_catalog_chapter2_zkfs = (RadioGroup) view.findViewById(R.id.rg_catalog_chapter2_zkfs);
        rg_catalog_chapter2_hyzjr = (RadioGroup) view.findViewById(R.id.rg_catalog_chapter2_hyzjr);
        rg_catalog_chapter2_wtds = (RadioGroup) view.findViewById(R.id.rg_catalog_chapter2_wtds);
        rg_catalog_chapter2_qxds = (RadioGroup) view.findViewById(R.id.rg_catalog_chapter2_qxds);
        et_catalog_chapter2_tzfs = (EditText) view.findViewById(R.id.et_catalog_chapter2_tzfs);
        et_catalog_chapter2_zkfs = (EditText) view.findViewById(R.id.et_catalog_chapter2_zkfs);
        et_catalog_chapter2_hyzjr = (EditText) view.findViewById(R.id.et_catalog_chapter2_hyzjr);
        et_catalog_chapter2_hyzkdd = (EditText) view.findViewById(R.id.et_catalog_chapter2_hyzkdd);
        et_catalog_chapter2_hyzcr = (EditText) view.findViewById(R.id.et_catalog_chapter2_hyzcr);
        et_catalog_chapter2_remark = (EditText) view.findViewById(R.id.et_catalog_chapter2_remark);
        et_catalog_chapter1_ycxrs = (EditText) view.findViewById(R.id.et_catalog_chapter1_ycxrs);
        et_catalog_chapter1_sjcxrs = (EditText) view.findViewById(R.id.et_catalog_chapter1_sjcxrs);
        et_catalog_chapter1_qxds = (EditText) view.findViewById(R.id.et_catalog_chapter1_qxds);
        mEt_catalog_chapter2_wtcxds = (EditText) view.findViewById(R.id.et_catalog_chapter2_wtcxds);
        mEt_catalog_chapter2_swtds = (EditText) view.findViewById(R.id.et_catalog_chapter2_swtds);
        mEt_catalog_chapter2_reason = (EditText) view.findViewById(R.id.et_catalog_chapter2_reason);
        mEt_catalog_chapter2_qxds = (EditText) view.findViewById(R.id.et_catalog_chapter2_qxds);
        mEt_catalog_chapter2_reason2 = (EditText) view.findViewById(R.id.et_catalog_chapter2_reason2);
        mLl_content = (LinearLayout) view.findViewById(R.id.ll_content);

        mTv_catalog_xgyj_save.setOnClickListener(this);
        ll_catalog_chapter2_noticetime.setOnClickListener(this);
        ll_catalog_chapter2_hyzksj.setOnClickListener(this);
        tv__catalog_chapter2_remark_edit.setOnClickListener(this);
        rg_catalog_chapter2_hyzjr.setOnCheckedChangeListener(this);
        rg_catalog_chapter2_qxds.setOnCheckedChangeListener(this);
        rg_catalog_chapter2_tzfs.setOnCheckedChangeListener(this);
        rg_catalog_chapter2_wtds.setOnCheckedChangeListener(this);
        rg_catalog_chapter2_zkfs.setOnCheckedChangeListener(this);
        rg_catalog_chapter2_qxds.setOnCheckedChangeListener(this);
        mTv_catalog_chapter2_cancel.setOnClickListener(this);
        mTv_catalog_chapter2_sure.setOnClickListener(this);
        mTv_catalog_chapter2_cancel2.setOnClickListener(this);
        mTv_catalog_chapter2_sure2.setOnClickListener(this);
        mTv_catalog_chapter2_addwt.setOnClickListener(this);
        mTv_catalog_chapter2_addqx.setOnClickListener(this);
        initData();
    }

    /**
     * Selected child index for each radio group, written by initData and onCheckedChanged. The tz,
     * zk and hyzjr indexes are one less than the server value; the wtdscx and qxds indexes equal
     * the server value. Each index is 0 until data or a user choice sets it.
     */
    private int tz_typeId, zk_typeId, hyzjrId, wtdscx_typeId, qxds_typeId;//通知方式，召开方式，会议召集人，委托出席董事，缺席董事

    /**
     * Reads the "detail", "type" and "mMULU" arguments. The bundle is used directly, so the
     * fragment must be created with arguments set.
     */
    private void initData() {
        Bundle bundle = getArguments();
        String detail = bundle.getString("detail");
        mMType = bundle.getInt("type");
        String mulu = bundle.getString("mMULU");
        // In type 2 the xgyj box appears, holding the mMULU text, only when that text is
        // non-empty. In every other case the box keeps its layout visibility.
        if (mMType == 2) {
            if (null != mulu && !TextUtils.isEmpty(mulu) && !"".equals(mulu)) {
                ll_catalog_chapter1_xgyj.setVisibility(View.VISIBLE);
                tv_catalog_chapter1_xgyj.setText(mulu);
            }
        }
        // Type 0 starts with both entry panels open and both add buttons hidden. Other types show
        // the add buttons and keep the panels closed until an add or edit action opens them.
        if (mMType == 0) {
            mTv_catalog_chapter2_addqx.setVisibility(View.GONE);
            mLl_catalog_chapter2_qxadd.setVisibility(View.VISIBLE);
            mTv_catalog_chapter2_addwt.setVisibility(View.GONE);
            mLl_catalog_chapter2_ywtcxadd.setVisibility(View.VISIBLE);
        } else {
            mTv_catalog_chapter2_addqx.setVisibility(View.VISIBLE);
            mLl_catalog_chapter2_qxadd.setVisibility(View.GONE);
            mTv_catalog_chapter2_addwt.setVisibility(View.VISIBLE);
            mLl_catalog_chapter2_ywtcxadd.setVisibility(View.GONE);
        }
        // Each adapter gets the type and this fragment as its row-callback target before it is
        // attached to its list. Deletes and edits tapped on rows therefore come back through
        // onDeleteQX, onUpdateQX, onDeleteWT and onUpdateWT.
        mCatalogItem2QXAdapter = new CatalogItem2QXAdapter(getActivity());
        mCatalogItem2QXAdapter.setType(mMType);
        mCatalogItem2QXAdapter.setmItemOnClickListener(this);
        mLv_catalog_chapter2_qx.setAdapter(mCatalogItem2QXAdapter);
        mCatalogItem2WTAdapter = new CatalogItem2WTAdapter(getActivity());
        mCatalogItem2WTAdapter.setmItemOnClickListener(this);
        mCatalogItem2WTAdapter.setType(mMType);
        mLv_catalog_chapter2_wtcx.setAdapter(mCatalogItem2WTAdapter);

        //解析前一个页面传递的数据并回填
        if (TextUtils.isEmpty(detail) || "".equals(detail)) {
        } else {
            // Runs only when detail is non-empty. With no detail every index stays 0, the text
            // fields stay null, and no radio button is checked by this method.
            try {
                JSONObject object = new JSONObject(detail);
                tz_time = object.optString("TZ_TIME");
                // optString returns "" for a missing key, and an empty value falls back to "1".
                // Example: TZ_TYPE "3" gives 3 - 1 = 2, the third child, which is the option
                // paired with et_catalog_chapter2_tzfs; an absent TZ_TYPE gives 0.
                tz_typeId = Integer.parseInt((object.optString("TZ_TYPE") != null && !"".equals(object.optString("TZ_TYPE")) ? object.optString("TZ_TYPE") : "1")) - 1;//減一是为了对应rg对应的idx,服务器默认从1开始
                tz_type_qt = object.optString("TZ_TYPE_QT");
                hy_time = object.optString("HY_TIME");
                hy_dd = object.optString("HY_DD");

                // Example: ZK_TYPE "4" gives index 3, the zk option paired with the
                // et_catalog_chapter2_zkfs text field.
                zk_typeId = Integer.parseInt((object.optString("ZK_TYPE") != null && !"".equals(object.optString("ZK_TYPE")) ? object.optString("ZK_TYPE") : "1")) - 1;//減一是为了对应rg对应的idx
                zk_type_qt = object.optString("ZK_TYPE_QT");

                hyzjrId = Integer.parseInt((object.optString("HYZJR") != null && !"".equals(object.optString("HYZJR")) ? object.optString("HYZJR") : "1")) - 1;//減一是为了对应rg对应的idx
                hyzjr_qt = object.optString("HYZJR_QT");

                hyzcr = object.optString("HYZCR");
                hyzcsm = object.optString("HYZCSM");
                ycxdsrs = object.optString("YCXDSRS");
                sjcxdsrs = object.optString("SJCXDSRS");
                qxdsrs = object.optString("QXDSRS");

                // No 1 is subtracted here and the fallback is "0". A server value of "1" therefore
                // selects the second child, the choice that shows the row list in
                // onCheckedChanged.
                wtdscx_typeId = Integer.parseInt((object.optString("WTDSCX_TYPE") != null && !"".equals(object.optString("WTDSCX_TYPE")) ? object.optString("WTDSCX_TYPE") : "0"));
                // Server rows replace mWTDatas only when the array is present and non-empty. Each
                // row is stored under the same lower-case keys that onClick uses when it builds a
                // row, so parsed and typed rows look alike to mListToJson.
                JSONArray wtArray = object.optJSONArray("wts");
                if (null != wtArray && wtArray.length() > 0) {
                    mWTDatas.clear();
                    for (int i = 0; i < wtArray.length(); i++) {
                        JSONObject o = wtArray.optJSONObject(i);
                        Map<String, Object> map = new HashMap<>();
                        map.put("wtdscx_name", o.optString("WTDSCX_NAME"));
                        map.put("stdscx_name", o.optString("STDSCX_NAME"));
                        map.put("dsbncxyy", o.optString("DSBNCXYY"));
                        mWTDatas.add(map);
                    }
                }

                // QXDS_TYPE is read the same way as WTDSCX_TYPE: an unshifted index with "0" as
                // the fallback.
                qxds_typeId = Integer.parseInt((object.optString("QXDS_TYPE") != null && !"".equals(object.optString("QXDS_TYPE")) ? object.optString("QXDS_TYPE") : "0"));
                JSONArray qxArray = object.optJSONArray("qxs");
                if (null != qxArray && qxArray.length() > 0) {
                    mQXDatas.clear();
                    for (int i = 0; i < qxArray.length(); i++) {
                        JSONObject o = qxArray.optJSONObject(i);
                        Map<String, Object> map = new HashMap<>();
                        map.put("qxds_name", o.optString("QXDS_NAME"));
                        map.put("qxds_yy", o.optString("QXDS_YY"));
                        mQXDatas.add(map);
                    }
                }
            } catch (JSONException e) {
                Log.e("---GUJINBAO---TAG---", "onResponse: JSONException" + e.toString());
                e.printStackTrace();
            }
            // Concatenating with "" turns each value into text, so a field that was never read
            // shows the text "null".
            tv_catalog_chapter2_noticetime.setText("" + tz_time);
            tv_catalog_chapter2_hyzksj.setText("" + hy_time);
            et_catalog_chapter2_hyzkdd.setText("" + hy_dd);
            et_catalog_chapter2_hyzcr.setText("" + hyzcr);
            et_catalog_chapter2_remark.setText("" + hyzcsm);
            et_catalog_chapter1_ycxrs.setText("" + ycxdsrs);
            et_catalog_chapter1_sjcxrs.setText("" + sjcxdsrs);
            et_catalog_chapter1_qxds.setText("" + qxdsrs);

            // The tz and zk indexes are guarded against -1, which a server value of "0" produces.
            // Checking a child by its id fires onCheckedChanged, which stores the same index back.
            if (tz_typeId > -1) {
                if (tz_typeId == 2) {
                    et_catalog_chapter2_tzfs.setText("" + tz_type_qt);
                }
                rg_catalog_chapter2_tzfs.check(rg_catalog_chapter2_tzfs.getChildAt(tz_typeId).getId());
            }

            if (zk_typeId > -1) {
                if (zk_typeId == 3) {
                    et_catalog_chapter2_zkfs.setText("" + zk_type_qt);
                }
                rg_catalog_chapter2_zkfs.check(rg_catalog_chapter2_zkfs.getChildAt(zk_typeId).getId());
            }

            if (hyzjrId == 3) {
                et_catalog_chapter2_hyzjr.setText("" + hyzjr_qt);
            }
            // The hyzjr index goes to getChildAt without the range check used for tz and zk, so it
            // has to name an existing child.
            rg_catalog_chapter2_hyzjr.check(rg_catalog_chapter2_hyzjr.getChildAt(hyzjrId).getId());

            // Rows are handed to the adapter only when the choice is index 1. Rows parsed under
            // another choice stay in mWTDatas but are not listed. The check call that follows also
            // shows or hides the row container through onCheckedChanged.
            if (wtdscx_typeId == 1) {
                mCatalogItem2WTAdapter.setmDatas(mWTDatas);
                mCatalogItem2WTAdapter.notifyDataSetChanged();
            }
            rg_catalog_chapter2_wtds.check(rg_catalog_chapter2_wtds.getChildAt(wtdscx_typeId).getId());

            // The same rule applies to the QX rows, keyed on qxds_typeId instead of wtdscx_typeId.
            if (qxds_typeId == 1) {
                mCatalogItem2QXAdapter.setmDatas(mQXDatas);
                mCatalogItem2QXAdapter.notifyDataSetChanged();
            }
            rg_catalog_chapter2_qxds.check(rg_catalog_chapter2_qxds.getChildAt(qxds_typeId).getId());
        }
        // Read-only path. getChildView first makes the leaf widgets under mLl_content
        // non-interactive. Then every radio child except the chosen one is hidden, and each
        // free-text field stays only when its paired option is chosen: index 2 for tz, 3 for zk
        // and hyzjr.
        if (mMType == 5 || mMType == 6 || mMType == 7) {//只读：禁用编辑并只显示已选项
            int childCount = rg_catalog_chapter2_tzfs.getChildCount();
            getChildView(mLl_content);
            if (mMType == 5) {//显示修改意见
                mLl_catalog_xgyj.setVisibility(View.VISIBLE);
            }
            tv__catalog_chapter2_remark_edit.setVisibility(View.GONE);
            mLl_chapter_operate.setVisibility(View.GONE);
            mLl_chapter_operate2.setVisibility(View.GONE);

            for (int i = 0; i < childCount; i++) {
                // When tz_typeId is below 0 the first test short-circuits, so getChildAt is never
                // called with -1 and all tz children are hidden. Example: tz_typeId 1 keeps only
                // the second child and hides et_catalog_chapter2_tzfs.
                if (tz_typeId < 0 || rg_catalog_chapter2_tzfs.getChildAt(i).getId() != rg_catalog_chapter2_tzfs.getChildAt(tz_typeId).getId()) {
                    rg_catalog_chapter2_tzfs.getChildAt(i).setVisibility(View.GONE);
                }
            }
            if (tz_typeId != 2) {
                et_catalog_chapter2_tzfs.setVisibility(View.GONE);
            }
            int childCount3 = rg_catalog_chapter2_zkfs.getChildCount();
            for (int i = 0; i < childCount3; i++) {
                // Same rule as the tz group: a negative zk_typeId hides every child, and otherwise
                // only the chosen child stays.
                if (zk_typeId < 0 || rg_catalog_chapter2_zkfs.getChildAt(i).getId() != rg_catalog_chapter2_zkfs.getChildAt(zk_typeId).getId()) {
                    rg_catalog_chapter2_zkfs.getChildAt(i).setVisibility(View.GONE);
                }
            }
            if (zk_typeId != 3) {
                et_catalog_chapter2_zkfs.setVisibility(View.GONE);
            }

            int childCount2 = rg_catalog_chapter2_hyzjr.getChildCount();
            for (int i = 0; i < childCount2; i++) {
                if (rg_catalog_chapter2_hyzjr.getChildAt(i).getId() != rg_catalog_chapter2_hyzjr.getChildAt(hyzjrId).getId()) {
                    rg_catalog_chapter2_hyzjr.getChildAt(i).setVisibility(View.GONE);
                }
            }
            if (hyzjrId != 3) {
                et_catalog_chapter2_hyzjr.setVisibility(View.GONE);
            }
            // The wtds and qxds groups have no free-text field, so only the chosen button is kept
            // in each.
            int childCount4 = rg_catalog_chapter2_wtds.getChildCount();
            for (int i = 0; i < childCount4; i++) {
                if (rg_catalog_chapter2_wtds.getChildAt(i).getId() != rg_catalog_chapter2_wtds.getChildAt(wtdscx_typeId).getId()) {
                    rg_catalog_chapter2_wtds.getChildAt(i).setVisibility(View.GONE);
                }
            }
            int childCount5 = rg_catalog_chapter2_qxds.getChildCount();
            for (int i = 0; i < childCount5; i++) {
                if (rg_catalog_chapter2_qxds.getChildAt(i).getId() != rg_catalog_chapter2_qxds.getChildAt(qxds_typeId).getId()) {
                    rg_catalog_chapter2_qxds.getChildAt(i).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The index comes from the group's current checked button rather than from checkedId. The same
     * listener serves all five groups, and the group id picks which field to update.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int indexOfChild = group.indexOfChild(group.findViewById(group.getCheckedRadioButtonId()));
        switch (group.getId()) {
            case R.id.rg_catalog_chapter2_zkfs://召开方式
                // Example: picking the second button of the zk group sets zk_typeId to 1, which
                // parametersSubmit later sends as zk_type "2".
                zk_typeId=indexOfChild;
                break;
            case R.id.rg_catalog_chapter2_tzfs://通知方式
                tz_typeId = indexOfChild;
                break;
            case R.id.rg_catalog_chapter2_hyzjr://会议召集人
                hyzjrId = indexOfChild;
                break;
            case R.id.rg_catalog_chapter2_wtds://委托出席董事
                // Index 1 shows the container holding the WT row list and entry panel; any other
                // index hides it. The rows in mWTDatas are not cleared either way.
                if (indexOfChild == 1) {
                    mLl_catalog_chapter2_ywtcx.setVisibility(View.VISIBLE);
                } else
                    mLl_catalog_chapter2_ywtcx.setVisibility(View.GONE);
                wtdscx_typeId = indexOfChild;
                break;
            case R.id.rg_catalog_chapter2_qxds://缺席董事
                // Same rule as the WT group: index 1 shows the QX container, and mQXDatas keeps
                // its rows whichever choice is made.
                if (indexOfChild == 1) {
                    qxds_typeId=indexOfChild;
                    mLl_catalog_chapter2_qxds.setVisibility(View.VISIBLE);
                } else
                    mLl_catalog_chapter2_qxds.setVisibility(View.GONE);
                qxds_typeId = indexOfChild;
                break;
            default:
                break;
        }
    }

    /**
     * 上传参数
     */
    public Map parametersSubmit() throws JSONException {
        // Returned untouched when a check fails, so callers get an empty map with mFlag false.
        Map<String, String> map = new HashMap();
        // Editable types send the full form. Types 5, 6 and 7 skip to the branch that sends only
        // jianYi2.
        if (mMType != 5 && mMType != 6 && mMType != 7) {//非只读模式提交表单参数
            tz_type_qt = et_catalog_chapter2_tzfs.getText().toString();
            zk_type_qt = et_catalog_chapter2_zkfs.getText().toString();
            hyzjr_qt = et_catalog_chapter2_hyzjr.getText().toString();

            // The checks run in a fixed order and stop at the first failure. Example: tz_typeId 2
            // with the tz text empty shows the matching toast and returns the empty map, even if
            // later checks would also fail.
            if (tz_typeId == 2 && "".equals(tz_type_qt)) {
                mFlag = false;
                ToastUtil.show(getActivity(), "请输入其他通知方式");
                return map;
            } else if (zk_typeId == 3 && "".equals(zk_type_qt)) {
                ToastUtil.show(getActivity(), "请输入其他召开方式");
                mFlag = false;
                return map;
            } else if (hyzjrId == 3 && "".equals(hyzjr_qt)) {
                mFlag = false;
                ToastUtil.show(getActivity(), "请输入其他会议召集人方式");
                return map;
            } else if (tv__catalog_chapter2_remark_edit.getText().toString().equals("保存")) {
                mFlag = false;
                ToastUtil.show(getActivity(), "请保存召开情况合法、合规、合章程性说明");
                return map;
            } else if (wtdscx_typeId == 1 && mWTDatas.size() < 1) {//选择是，输入完姓名后未形成录入
                mFlag = false;
                ToastUtil.show(getActivity(), "请确认保存有委托他人出席的董事姓名、受托董事姓名以及不能亲自出席的原因");
                return map;
            }else if (qxds_typeId == 1 && mQXDatas.size() < 1) {//选择是，输入完姓名后未形成录入
                mFlag = false;
                ToastUtil.show(getActivity(), "请确认保存有缺席董事姓名、缺席原因");
                return map;
            } else {
                mFlag = true;
            }
            // The widget values are read only after every check passes, so a failed submit leaves
            // the cached strings as they were.
            tz_time = tv_catalog_chapter2_noticetime.getText().toString();
            hy_time = tv_catalog_chapter2_hyzksj.getText().toString();
            hy_dd = et_catalog_chapter2_hyzkdd.getText().toString();
            hyzcr = et_catalog_chapter2_hyzcr.getText().toString();
            hyzcsm = et_catalog_chapter2_remark.getText().toString();
            ycxdsrs = et_catalog_chapter1_ycxrs.getText().toString();
            sjcxdsrs = et_catalog_chapter1_sjcxrs.getText().toString();
            qxdsrs = et_catalog_chapter1_qxds.getText().toString();
            // Adding 1 undoes the shift done in initData. Example: tz_typeId 2 is sent as "3". The
            // wtdscx and qxds indexes go out unshifted, matching how initData reads them back, so
            // a round trip keeps the same selections.
            tz_type = "" + (tz_typeId + 1);//加一是为了适配服务器的数据
            zk_type = "" + (zk_typeId + 1);
            hyzjr = "" + (hyzjrId + 1);
            wtdscx_type = "" + (wtdscx_typeId);
            qxds_type = "" + (qxds_typeId);

            map.put("tz_type_qt", "" + tz_type_qt);
            map.put("zk_type_qt", "" + zk_type_qt);
            map.put("hyzjr_qt", "" + hyzjr_qt);
            map.put("tz_time", "" + tz_time);
            map.put("hy_time", "" + hy_time);
            map.put("hy_dd", "" + hy_dd);
            map.put("hyzcr", "" + hyzcr);
            map.put("hyzcsm", "" + hyzcsm);
            map.put("ycxdsrs", "" + ycxdsrs);
            map.put("sjcxdsrs", "" + sjcxdsrs);
            map.put("qxdsrs", "" + qxdsrs);
            map.put("tz_type", "" + tz_type);
            map.put("zk_type", "" + zk_type);
            map.put("hyzjr", "" + hyzjr);
            map.put("wtdscx_type", "" + wtdscx_type);
            map.put("qxds_type", "" + qxds_type);
            // Both row lists are always sent as JSON array strings under "wts" and "qxs", whatever
            // the radio choice; an empty list is sent as "[]".
            String wtJson = mListToJson(mWTDatas);
            map.put("wts", wtJson);
            String qxJson = mListToJson(mQXDatas);
            map.put("qxs", qxJson);
        } else {
            // In modes 5 to 7, submitting is blocked only while the xgyj button reads "保存" and the
            // text is non-empty. An empty opinion passes the check and is sent as an empty
            // jianYi2.
            if (mTv_catalog_xgyj_save.getText().equals("保存") && !"".equals(mEt_catalog_xgyj.getText().toString())) {//修改意见未保存时不允许提交
                ToastUtil.show(getActivity(), "请确认保存修改意见");
                mFlag = false;
                return map;
            }
            mFlag = true;
            map.put("jianYi2", "" + mEt_catalog_xgyj.getText().toString());
        }
        return map;
    }

    /**
     * 将子表列表转换为json数组字符串，每项加上从0开始的序号no
     */
    private String mListToJson(List<Map<String, Object>> list) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        if (null != list && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                Map<String, Object> map = list.get(i);
                map.put("no",""+i);
                Gson gson = new Gson();
                String tempData = gson.toJson(map);
                jsonArray.put(new JSONObject(tempData));
            }
        }
        return jsonArray == null ? "" : jsonArray.toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_catalog_chapter2_hyzksj://会议召开时间
                selectTime(tv_catalog_chapter2_hyzksj);
                break;
            case R.id.tv__catalog_chapter2_remark_edit:
                // The label holds the state: "编辑" means the remark field is locked, "保存" means it
                // is editable with the highlighted background. parametersSubmit reads the same
                // label.
                if (tv__catalog_chapter2_remark_edit.getText().toString().equals("编辑")) {
                    et_catalog_chapter2_remark.setEnabled(true);
                    et_catalog_chapter2_remark.setBackgroundResource(R.drawable.shape_auditing_bg2);
                    tv__catalog_chapter2_remark_edit.setText("保存");
                } else {
                    et_catalog_chapter2_remark.setEnabled(false);
                    tv__catalog_chapter2_remark_edit.setText("编辑");
                    et_catalog_chapter2_remark.setBackground(null);
                }
                break;
            case R.id.ll_catalog_chapter2_noticetime://通知时间选择
                selectTime(tv_catalog_chapter2_noticetime);
                break;
            case R.id.tv_catalog_xgyj_save://修改意见保存
                // Only the label flips between "保存" and "修改". parametersSubmit treats "保存" as an
                // opinion that has not been saved yet.
                if (mTv_catalog_xgyj_save.getText().toString().equals("保存")) {
                    mTv_catalog_xgyj_save.setText("修改");
                } else
                    mTv_catalog_xgyj_save.setText("保存");
                break;
            case R.id.tv_catalog_chapter2_addwt://委托董事,添加按钮，输入框显示
                mTv_catalog_chapter2_addwt.setVisibility(View.GONE);
                mLl_catalog_chapter2_ywtcxadd.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_catalog_chapter2_addqx://缺席董事,添加按钮，输入框显示
                mTv_catalog_chapter2_addqx.setVisibility(View.GONE);
                mLl_catalog_chapter2_qxadd.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_catalog_chapter2_sure://委托董事,确定
                // The three field checks apply only while wtdscx_typeId is 1; with any other
                // choice a row is added even with blank fields. On success the row goes to the end
                // of the list, the panel closes and its fields are cleared for the next entry.
                if (wtdscx_typeId == 1 && TextUtils.isEmpty(mEt_catalog_chapter2_wtcxds.getText().toString())) {
                    ToastUtil.show(getActivity(), "请输入委托他人出席的董事姓名");
                } else if (wtdscx_typeId == 1 && TextUtils.isEmpty(mEt_catalog_chapter2_swtds.getText().toString())) {
                    ToastUtil.show(getActivity(), "请输入受委托的董事姓名");
                } else if (wtdscx_typeId == 1 && TextUtils.isEmpty(mEt_catalog_chapter2_reason.getText().toString())) {
                    ToastUtil.show(getActivity(), "请输入不能亲自出席原因");
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("wtdscx_name", mEt_catalog_chapter2_wtcxds.getText().toString());
                    map.put("stdscx_name", mEt_catalog_chapter2_swtds.getText().toString());
                    map.put("dsbncxyy", mEt_catalog_chapter2_reason.getText().toString());
                    mWTDatas.add(map);
                    mCatalogItem2WTAdapter.setmDatas(mWTDatas);
                    mCatalogItem2WTAdapter.notifyDataSetChanged();
                    mTv_catalog_chapter2_addwt.setVisibility(View.VISIBLE);
                    mLl_catalog_chapter2_ywtcxadd.setVisibility(View.GONE);
                    mEt_catalog_chapter2_wtcxds.setText("");
                    mEt_catalog_chapter2_swtds.setText("");
                    mEt_catalog_chapter2_reason.setText("");
                }
                break;
            case R.id.tv_catalog_chapter2_sure2://缺席董事,确定
                // Same flow for QX rows: with qxds_typeId 1 both fields must be filled, and then
                // the row is appended and the panel cleared.
                if (qxds_typeId == 1 && TextUtils.isEmpty(mEt_catalog_chapter2_qxds.getText().toString())) {
                    ToastUtil.show(getActivity(), "请输入缺席董事姓名");
                } else if (qxds_typeId == 1 && TextUtils.isEmpty(mEt_catalog_chapter2_reason2.getText().toString())) {
                    ToastUtil.show(getActivity(), "请输入缺席原因");
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("qxds_name", mEt_catalog_chapter2_qxds.getText().toString());
                    map.put("qxds_yy", mEt_catalog_chapter2_reason2.getText().toString());
                    mQXDatas.add(map);
                    mCatalogItem2QXAdapter.setmDatas(mQXDatas);
                    mCatalogItem2QXAdapter.notifyDataSetChanged();
                    mTv_catalog_chapter2_addqx.setVisibility(View.VISIBLE);
                    mLl_catalog_chapter2_qxadd.setVisibility(View.GONE);
                    mEt_catalog_chapter2_qxds.setText("");
                    mEt_catalog_chapter2_reason2.setText("");
                }
                break;
            case R.id.tv_catalog_chapter2_cancel://委托董事,取消
                // With saved rows, cancel only closes the panel and keeps its text. With no rows
                // it checks index 0, and onCheckedChanged then hides the whole WT container, so
                // choice 1 is not left standing with an empty list through this path.
                if (mWTDatas.size() > 0) {
                    mTv_catalog_chapter2_addwt.setVisibility(View.VISIBLE);
                    mLl_catalog_chapter2_ywtcxadd.setVisibility(View.GONE);
                } else {
                    wtdscx_typeId = 0;
                    rg_catalog_chapter2_wtds.check(rg_catalog_chapter2_wtds.getChildAt(wtdscx_typeId).getId());
                }
                break;
            case R.id.tv_catalog_chapter2_cancel2://缺席董事,取消
                // Same rule for the QX panel: close it if rows exist, otherwise fall back to index
                // 0 and hide the container.
                if (mQXDatas.size() > 0) {
                    mTv_catalog_chapter2_addqx.setVisibility(View.VISIBLE);
                    mLl_catalog_chapter2_qxadd.setVisibility(View.GONE);
                } else {
                    qxds_typeId = 0;
                    rg_catalog_chapter2_qxds.check(rg_catalog_chapter2_qxds.getChildAt(qxds_typeId).getId());
                }
                break;
            default:
                break;
        }
    }

    //时间选择控件
    private String time = "";

    /**
     * Opens a picker bounded by the two range strings, with the time of day shown and the wheels
     * looping, starting at the current time. The chosen text is copied into the shared time field
     * and into the given TextView.
     */
    private void selectTime(final TextView tv) {
        timePicker = new CustomDatePicker(getActivity(), "请选择时间", new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time1) {
                time = time1;
                tv.setText(time);
            }
        }, "1990-01-01 12:30", "2127-12-11 23:59", "yyyy-MM-dd HH:mm");
        timePicker.showSpecificTime(true);
        timePicker.setIsLoop(true);
        // The current time is formatted with the same pattern the picker was given, so the picker
        // can parse its starting value.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        timePicker.show(dateFormat.format(new Date()));
    }

    /**
     * Walks nested groups depth-first. Only leaf views reach setEnable; containers are recursed
     * into, not passed to it.
     */
    private void getChildView(ViewGroup viewGroup) {
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof ViewGroup) {
                getChildView((ViewGroup) view);
            } else {
                setEnable(view);
            }
        }
    }

    /**
     * Each instanceof test is applied on its own, and subclasses match several tests: an EditText
     * is a TextView, so it is both disabled and made non-clickable.
     */
    private void setEnable(View view) {
        if (view instanceof EditText)
            view.setEnabled(false);
        if (view instanceof TextView)
            view.setClickable(false);
        if (view instanceof RadioGroup)
            view.setClickable(false);
        if (view instanceof RelativeLayout)
            view.setClickable(false);
        if (view instanceof ImageView)
            view.setClickable(false);
        if (view instanceof Button)
            view.setClickable(false);
        if (view instanceof ImageButton)
            view.setClickable(false);
        if (view instanceof LinearLayout)
            view.setClickable(false);
    }

    @Override
    public void onDeleteQX(View v, int pos) {
        creatAlertDialog(pos, "确定删除该缺席董事信息", 1);
    }

    @Override
    public void onUpdateQX(View v, int pos) {
        if (mLl_catalog_chapter2_qxadd.getVisibility() == View.VISIBLE) {
            creatAlertDialog(pos, "是否保存当前编辑的缺席董事信息", 3);
        } else {
            mEt_catalog_chapter2_qxds.setText(mQXDatas.get(pos).get("qxds_name").toString());
            mEt_catalog_chapter2_reason2.setText(mQXDatas.get(pos).get("qxds_yy").toString());
            mQXDatas.remove(pos);
            mCatalogItem2QXAdapter.setmDatas(mQXDatas);
            mCatalogItem2QXAdapter.notifyDataSetChanged();
            mTv_catalog_chapter2_addqx.setVisibility(View.GONE);
            mLl_catalog_chapter2_qxadd.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDeleteWT(View v, int pos) {
        creatAlertDialog(pos, "确定删除该委托董事信息", 2);
    }

    @Override
    public void onUpdateWT(View v, final int pos) {
        if (mLl_catalog_chapter2_ywtcxadd.getVisibility() == View.VISIBLE) {
            creatAlertDialog(pos, "是否保存当前编辑的委托董事信息", 4);
        } else {
            mEt_catalog_chapter2_wtcxds.setText(mWTDatas.get(pos).get("wtdscx_name").toString());
            mEt_catalog_chapter2_swtds.setText(mWTDatas.get(pos).get("stdscx_name").toString());
            mEt_catalog_chapter2_reason.setText(mWTDatas.get(pos).get("dsbncxyy").toString());
            mWTDatas.remove(pos);
            mCatalogItem2WTAdapter.setmDatas(mWTDatas);
            mCatalogItem2WTAdapter.notifyDataSetChanged();
            mTv_catalog_chapter2_addwt.setVisibility(View.GONE);
            mLl_catalog_chapter2_ywtcxadd.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Type codes: 1 deletes a QX row, 2 deletes a WT row, 3 and 4 handle editing a QX or WT row
     * while the panel is already open. The custom layout is set on the window after show(), and
     * the alert_* views are looked up from that window.
     */
    private void creatAlertDialog(final int pos, String msg, final int type) {
        myDialog = new AlertDialog.Builder(getActivity()).create();
        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.alert_dialog_layout);
        myDialog.setCanceledOnTouchOutside(false);
        TextView mTv = (TextView) myDialog.getWindow().findViewById(R.id.alert_confirm);
        mTv.setText(msg);
        myDialog.getWindow().findViewById(R.id.alert_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {//缺席董事删除确定
                    mQXDatas.remove(pos);
                    mCatalogItem2QXAdapter.setmDatas(mQXDatas);
                    mCatalogItem2QXAdapter.notifyDataSetChanged();
                } else if (type == 2) {//委托董事删除确定
                    mWTDatas.remove(pos);
                    mCatalogItem2WTAdapter.setmDatas(mWTDatas);
                    mCatalogItem2WTAdapter.notifyDataSetChanged();
                } else if (type == 3) {//缺席董事编辑时,保存确定
                    if (qxds_typeId == 1 && TextUtils.isEmpty(mEt_catalog_chapter2_qxds.getText().toString())) {
                        ToastUtil.show(getActivity(), "请输入缺席董事姓名");
                    } else if (qxds_typeId == 1 && TextUtils.isEmpty(mEt_catalog_chapter2_reason2.getText().toString())) {
                        ToastUtil.show(getActivity(), "请输入缺席原因");
                    } else {//提交新增的数据
                        Map<String, Object> map = new HashMap<>();
                        map.put("qxds_name", mEt_catalog_chapter2_qxds.getText().toString());
                        map.put("qxds_yy", mEt_catalog_chapter2_reason2.getText().toString());
                        mQXDatas.add(map);

                        mEt_catalog_chapter2_qxds.setText(mQXDatas.get(pos).get("qxds_name").toString());
                        mEt_catalog_chapter2_reason2.setText(mQXDatas.get(pos).get("qxds_yy").toString());
                        mQXDatas.remove(pos);
                        mTv_catalog_chapter2_addqx.setVisibility(View.GONE);
                        mLl_catalog_chapter2_qxadd.setVisibility(View.VISIBLE);
                        mCatalogItem2QXAdapter.setmDatas(mQXDatas);
                        mCatalogItem2QXAdapter.notifyDataSetChanged();
                    }
                } else if (type == 4) {//委托董事编辑时,保存确定
                    // The WT counterpart of the type 3 flow, with the same three field checks as
                    // the WT sure button.
                    if (wtdscx_typeId == 1 && TextUtils.isEmpty(mEt_catalog_chapter2_wtcxds.getText().toString())) {
                        ToastUtil.show(getActivity(), "请输入委托他人出席的董事姓名");
                    } else if (wtdscx_typeId == 1 && TextUtils.isEmpty(mEt_catalog_chapter2_swtds.getText().toString())) {
                        ToastUtil.show(getActivity(), "请输入受委托的董事姓名");
                    } else if (wtdscx_typeId == 1 && TextUtils.isEmpty(mEt_catalog_chapter2_reason.getText().toString())) {
                        ToastUtil.show(getActivity(), "请输入不能亲自出席原因");
                    } else {//提交新增的数据
                        Map<String, Object> map = new HashMap<>();
                        map.put("wtdscx_name", mEt_catalog_chapter2_wtcxds.getText().toString());
                        map.put("stdscx_name", mEt_catalog_chapter2_swtds.getText().toString());
                        map.put("dsbncxyy", mEt_catalog_chapter2_reason.getText().toString());
                        mWTDatas.add(map);

                        mEt_catalog_chapter2_wtcxds.setText(mWTDatas.get(pos).get("wtdscx_name").toString());
                        mEt_catalog_chapter2_swtds.setText(mWTDatas.get(pos).get("stdscx_name").toString());
                        mEt_catalog_chapter2_reason.setText(mWTDatas.get(pos).get("dsbncxyy").toString());
                        mWTDatas.remove(pos);
                        mCatalogItem2WTAdapter.setmDatas(mWTDatas);
                        mCatalogItem2WTAdapter.notifyDataSetChanged();
                        mTv_catalog_chapter2_addwt.setVisibility(View.GONE);
                        mLl_catalog_chapter2_ywtcxadd.setVisibility(View.VISIBLE);
                    }
                }
                // Both outcomes of the sure button, success or a failed field check, close the
                // dialog and drop the reference.
                myDialog.dismiss();
                myDialog = null;
            }
        });
        myDialog.getWindow().findViewById(R.id.alert_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling discards the panel text: row pos overwrites the fields and then
                // leaves the list. Example: [A,B] at pos 0 leaves [B] with A in the panel.
                if (type == 3) {//缺席董事编辑取消，恢复已编辑的缺席董事信息
                    mEt_catalog_chapter2_qxds.setText(mQXDatas.get(pos).get("qxds_name").toString());
                    mEt_catalog_chapter2_reason2.setText(mQXDatas.get(pos).get("qxds_yy").toString());
                    mQXDatas.remove(pos);
                    mCatalogItem2QXAdapter.setmDatas(mQXDatas);
                    mCatalogItem2QXAdapter.notifyDataSetChanged();
                    mTv_catalog_chapter2_addqx.setVisibility(View.GONE);
                    mLl_catalog_chapter2_qxadd.setVisibility(View.VISIBLE);
                } else if (type == 4) {//委托董事编辑取消，恢复已编辑的委托董事信息
                    mEt_catalog_chapter2_wtcxds.setText(mWTDatas.get(pos).get("wtdscx_name").toString());
                    mEt_catalog_chapter2_swtds.setText(mWTDatas.get(pos).get("stdscx_name").toString());
                    mEt_catalog_chapter2_reason.setText(mWTDatas.get(pos).get("dsbncxyy").toString());
                    mWTDatas.remove(pos);
                    mCatalogItem2WTAdapter.setmDatas(mWTDatas);
                    mCatalogItem2WTAdapter.notifyDataSetChanged();
                    mTv_catalog_chapter2_addwt.setVisibility(View.GONE);
                    mLl_catalog_chapter2_ywtcxadd.setVisibility(View.VISIBLE);
                }
                myDialog.dismiss();
                myDialog = null;
            }
        });
    }

    /**
     * Text values passed between the detail JSON, the widgets and the submit map. initData fills
     * them from JSON, and parametersSubmit overwrites them from the widgets before building the
     * map.
     */
    private String zk_type_qt, tz_type_qt, hyzjr_qt, hyzcsm, ycxdsrs, sjcxdsrs, qxdsrs, qxds_type, zk_type, hyzjr, tz_type, tz_time, hy_time, hy_dd, hyzcr, wtdscx_type;
    //缺席董事、委托董事
    private TextView mTv_catalog_chapter2_addqx, mTv_catalog_chapter2_cancel2, mTv_catalog_chapter2_sure2, mTv_catalog_chapter2_addwt, mTv_catalog_chapter2_cancel, mTv_catalog_chapter2_sure;
    private ListViewForScrollView mLv_catalog_chapter2_qx, mLv_catalog_chapter2_wtcx;
    private EditText mEt_catalog_chapter2_qxds, mEt_catalog_chapter2_reason2, mEt_catalog_chapter2_wtcxds, mEt_catalog_chapter2_swtds, mEt_catalog_chapter2_reason;
    /**
     * Rows kept as maps under the keys wtdscx_name, stdscx_name and dsbncxyy, or qxds_name and
     * qxds_yy. After each change the list is handed to its adapter's setmDatas, followed by
     * notifyDataSetChanged; mListToJson adds a "no" key to every row.
     */
    private List<Map<String, Object>> mWTDatas = new ArrayList<>();
    private List<Map<String, Object>> mQXDatas = new ArrayList<>();
    private CatalogItem2QXAdapter mCatalogItem2QXAdapter;
    private CatalogItem2WTAdapter mCatalogItem2WTAdapter;
}
