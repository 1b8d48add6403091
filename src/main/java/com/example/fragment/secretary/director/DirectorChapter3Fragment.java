/*
 * Keeps an editable list of motion records (name, content, vote counts, review result and recusal
 * details) for one form chapter, and turns that list into submit parameters. onCreateView inflates
 * the layout once and calls initData, which binds the views and fills mDatas from the "detail"
 * argument's JSON. Users add, edit or delete motions through onClick, onUpdate and onDelete, with
 * confirmations from creatAlertDialog. Draft values set by the radio listener are read later by
 * saveMotion, so the editor relies on shared fields rather than on method arguments.
 * parametersSubmit returns either the serialized list or, for types 5, 6 and 7, a modification
 * opinion; those types show the form read-only.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.example.adapter.supervision.CatalogItem3Adapter;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.ListViewForScrollView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DirectorChapter3Fragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, CatalogItem3Adapter.ItemOnClickListener{

    /**
     * Set by parametersSubmit and by the dialog buttons: false while a draft still needs
     * confirming, true once the returned or pending data may go ahead.
     */
    public boolean mFlag;
    /**
     * Read from the "type" argument. 2 can show the extra directory note, 5, 6 and 7 make the form
     * read-only, and the adapter gets the same value.
     */
    private int mMType;

    private String gddabjqk ;
    private LodingActivity lodingActivity;

    private final int REFRESH_RESULT = 0X10012;
    private final int REFRESH_NOMORE = 0X10013;
    private RequestQueue requestQueue;
    private String yibjjg_fd;
    private String ya_name, ya_content, yibjjg_ty, yibjjg_qq;

    /**
     * Each map is one motion, holding raw codes ("sy_jg", "hbbjqk", vote strings) alongside
     * display strings built from them. The adapter and mListToJson both read this list.
     */
    private List<Map<String, Object>> mDatas = new ArrayList<>();
    /**
     * The map that onUpdate moved out of mDatas into the editor, kept so cancel can put it back.
     * It is null when the editor holds a brand-new draft.
     */
    private Map<String, Object> mEditingItem;
    private String mMotionName;
    private String mMotionContent;
    private String mPassNumber, mNayNumber, mAbstainNumber;
    private View view;
    private AlertDialog myDialog;
    /**
     * Both message codes only dismiss the loading dialog held in lodingActivity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_RESULT:
                    DialogUtil.dismissDialog(lodingActivity);
                    break;
                case REFRESH_NOMORE: // 没有更多
                    DialogUtil.dismissDialog(lodingActivity);
                    break;
            }
        }
    };
    private ListViewForScrollView mLv_catalog_chapter3;
    private CatalogItem3Adapter mMCatalogItem3Adapter;
    private TextView mTv_catalog_chapter3_cancel;
    private TextView mTv_catalog_chapter3_save;
    private RadioGroup mRg_catalog_chapter3_hbbjqk;
    private RadioGroup mRg_catalog_chapter3_syjg;
    /**
     * Index of the checked button in the recusal group (0 or 1). saveMotion stores it as "hbbjqk".
     */
    private int mCheckId;
    private EditText mEt_catalog_chapter3_yamc;
    private EditText mEt_catalog_chapter3_yanr;
    private EditText mEt_catalog_chapter3_ty;
    private EditText mEt_catalog_chapter3_fd;
    private EditText mEt_catalog_chapter3_qq;
    private EditText mEt_catalog_chapter1_reason;
    private EditText mEt_catalog_chapter3_tjbjqk;
    private LinearLayout mLl_catalog_chapter3_qksm;
    private LinearLayout mLl_catalog_chapter3_add;
    private TextView mTv_catalog_chapter3_add;
    private LinearLayout ll_catalog_chapter1_xgyj;
    private LinearLayout mLl_catalog_xgyj;
    private TextView mTv_catalog_xgyj_save;
    private EditText mEt_catalog_xgyj;
    private TextView tv_catalog_chapter1_xgyj;
    private CheckBox cb_catalog_chapter1;
    private LinearLayout mLl_content;

    /**
     * Cancels the Volley requests that Utils tracks for this activity, so no response arrives
     * after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Utils.cancelAllRequest(requestQueue, getActivity());
    }

    /**
     * The view is cached in a field, so layout inflation and initData run only on the first call.
     * A reused view must be detached from its old parent, since a View can have only one parent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_catalog_director_chapter3,
                    null);
            requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
            initData();
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;

    }

    /**
     * Every later step uses these fields, so initData calls this first.
     */
    private void initView() {
        mLl_catalog_xgyj = (LinearLayout) view.findViewById(R.id.ll_catalog_xgyj);
        mTv_catalog_xgyj_save = (TextView) view.findViewById(R.id.tv_catalog_xgyj_save);
        mEt_catalog_xgyj = (EditText) view.findViewById(R.id.et_catalog_xgyj);

        ll_catalog_chapter1_xgyj = (LinearLayout) view.findViewById(R.id.ll_catalog_chapter1_xgyj);
        cb_catalog_chapter1 = (CheckBox) view.findViewById(R.id.cb_catalog_chapter1);
        tv_catalog_chapter1_xgyj = (TextView) view.findViewById(R.id.tv_catalog_chapter1_xgyj);

        mTv_catalog_chapter3_add = (TextView) view.findViewById(R.id.tv_catalog_chapter3_add);
        mTv_catalog_chapter3_cancel = (TextView) view.findViewById(R.id.tv_catalog_chapter3_cancel);
        mTv_catalog_chapter3_save = (TextView) view.findViewById(R.id.tv_catalog_chapter3_save);
        mEt_catalog_chapter3_yamc = (EditText) view.findViewById(R.id.et_catalog_chapter3_yamc);
        mEt_catalog_chapter3_yanr = (EditText) view.findViewById(R.id.et_catalog_chapter3_yanr);
        mEt_catalog_chapter3_ty = (EditText) view.findViewById(R.id.et_catalog_chapter3_ty);
        mEt_catalog_chapter3_fd = (EditText) view.findViewById(R.id.et_catalog_chapter3_fd);
        mEt_catalog_chapter3_qq = (EditText) view.findViewById(R.id.et_catalog_chapter3_qq);
        mEt_catalog_chapter1_reason = (EditText) view.findViewById(R.id.et_catalog_chapter1_reason);
        mEt_catalog_chapter3_tjbjqk = (EditText) view.findViewById(R.id.et_catalog_chapter3_tjbjqk);
        mRg_catalog_chapter3_syjg = (RadioGroup) view.findViewById(R.id.rg_catalog_chapter3_syjg);
        mRg_catalog_chapter3_hbbjqk = (RadioGroup) view.findViewById(R.id.rg_catalog_chapter3_hbbjqk);
        mLl_catalog_chapter3_qksm = (LinearLayout) view.findViewById(R.id.ll_catalog_chapter3_qksm);
        mLl_catalog_chapter3_add = (LinearLayout) view.findViewById(R.id.ll_catalog_chapter3_add);
        mLv_catalog_chapter3 = (ListViewForScrollView) view.findViewById(R.id.lv_catalog_chapter3);
        mLl_content = (LinearLayout) view.findViewById(R.id.ll_content);

        mTv_catalog_xgyj_save.setOnClickListener(this);
        mTv_catalog_chapter3_add.setOnClickListener(this);
        mTv_catalog_chapter3_cancel.setOnClickListener(this);
        mTv_catalog_chapter3_save.setOnClickListener(this);
        mRg_catalog_chapter3_syjg.setOnCheckedChangeListener(this);
        mRg_catalog_chapter3_hbbjqk.setOnCheckedChangeListener(this);

    }

    private String mSubmitDetails = "", mMotionResult = "通过", mAvoidingDetails = "该议案不涉及关联事项，无需回避表决。";
    private String sy_jg = "0";//审议结果 ( 0是通过 ，1否决 )
    private String hbbjqk = "0";//回避表决情况（ 0是无需回避，1需要回 避 ）
    private String hbbjqk_sm = "";//回避表决情况说明
    private String yasyqks = "";

    /**
     * Reads the fragment arguments and fills the list. getArguments() must be non-null here,
     * because the bundle is used without a check.
     */
    private void initData() {
        initView();
        Bundle bundle = getArguments();
        String detail = bundle.getString("detail");
        String mulu = bundle.getString("mMULU");
        mMType = bundle.getInt("type");
        // For type 2, a non-empty "mMULU" string is shown in the otherwise hidden directory-note
        // row.
        if (mMType == 2 && !TextUtils.isEmpty(mulu) && !"".equals(mulu)) {
            ll_catalog_chapter1_xgyj.setVisibility(View.VISIBLE);
            tv_catalog_chapter1_xgyj.setText(mulu);
        }
        mMCatalogItem3Adapter = new CatalogItem3Adapter(getActivity());
        mMCatalogItem3Adapter.setType(mMType);
        mMCatalogItem3Adapter.setmItemOnClickListener(this);
        mLv_catalog_chapter3.setAdapter(mMCatalogItem3Adapter);
        // With no saved detail, the editor opens at once and the add button is hidden. Otherwise
        // the list is shown and the editor stays closed.
        if (TextUtils.isEmpty(detail) || "".equals(detail)) {
            mLl_catalog_chapter3_add.setVisibility(View.VISIBLE);
            mTv_catalog_chapter3_add.setVisibility(View.GONE);
        } else {
            try {
                JSONObject jo = new JSONObject(detail);
                JSONArray ya = jo.optJSONArray("yasyqks");
                if (ya != null && ya.length() > 0) {
                    for (int i = 0; i < ya.length(); i++) {
                        JSONObject ll = ya.optJSONObject(i);
                        Map<String, Object> data = new HashMap<String, Object>();
                        mMotionName = ll.optString("YA_NAME");//名称
                        mMotionContent = ll.optString("YA_CONTENT");//内容
                        // An empty SY_JG or HBBJQK falls back to "0". Any other value must be
                        // numeric, because Integer.parseInt below would otherwise throw, and only
                        // JSONException is caught.
                        sy_jg = ll.optString("SY_JG") == null || "".equals(ll.optString("SY_JG")) ? "0" : ll.optString("SY_JG");//审议结果 ( 0是通过 ，1否决 )
                        mPassNumber = ll.optString("YIBJJG_TY");//同意票
                        mNayNumber = ll.optString("YIBJJG_FD");//反对票
                        mAbstainNumber = ll.optString("YIBJJG_QQ");//弃权
                        hbbjqk = ll.optString("HBBJQK") == null || "".equals(ll.optString("HBBJQK")) ? "0" : ll.optString("HBBJQK");//( 0是无需回避，1需要回 避 )
                        hbbjqk_sm = ll.optString("HBBJQK_SM");
                        mSubmitDetails = ll.optString("GDDABJQK");
                        // Turns the code into its label. For example, "1" gives 否决, while "0" or
                        // any other number gives 通过.
                        if (Integer.parseInt(sy_jg) == 1) {
                            mMotionResult = "否决";
                        } else {
                            mMotionResult = "通过";
                        }
                        if (Integer.parseInt(hbbjqk) == 1) {
                            mAvoidingDetails = "需要回避表决。" + hbbjqk_sm;
                        } else {
                            mAvoidingDetails = "该议案不涉及关联事项，无需回避表决。";
                        }
                        data.put("ya_name", mMotionName);
                        data.put("ya_content", mMotionContent);
                        data.put("sy_jg", sy_jg);
                        data.put("yibjjg_ty", mPassNumber);
                        data.put("yibjjg_fd", mNayNumber);
                        data.put("yibjjg_qq", mAbstainNumber);
                        data.put("hbbjqk", hbbjqk);
                        // Display strings wrap the raw counts. For example, YIBJJG_TY "5" becomes
                        // 同意5票, while "yibjjg_ty" keeps "5" for editing.
                        data.put("PassNumber", "同意" + mPassNumber + "票");
                        data.put("NayNumber", "反对" + mNayNumber + "票");
                        data.put("AbstainNumber", "弃权" + mAbstainNumber + "票");
                        data.put("mAvoidingDetails", mAvoidingDetails);
                        data.put("gddabjqk", mSubmitDetails);
                        data.put("hbbjqk_sm", hbbjqk_sm);
                        data.put("MotionResult", mMotionResult);
                        mDatas.add(data);
                    }
                    // saveMotion reads these fields for the next new motion, so the loop's last
                    // values are reset to the defaults.
                    sy_jg = "0";
                    mMotionResult = "通过";
                    mAvoidingDetails = "该议案不涉及关联事项，无需回避表决。";
                    mMCatalogItem3Adapter.setmDatas(mDatas);
                    mMCatalogItem3Adapter.notifyDataSetChanged();
                    mLv_catalog_chapter3.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                Log.e("---GUJINBAO---TAG---", "onResponse: JSONException" + e.toString());
                e.printStackTrace();
            }
            mLl_catalog_chapter3_add.setVisibility(View.GONE);
            mTv_catalog_chapter3_add.setVisibility(View.VISIBLE);
        }
        // Read-only types disable every leaf view inside mLl_content and hide both the editor and
        // the add button. Type 5 also reveals the modification-opinion panel.
        if (mMType == 5 || mMType == 6 || mMType == 7) {
            getChildView(mLl_content);
            if (mMType == 5) {
                mLl_catalog_xgyj.setVisibility(View.VISIBLE);
            }
            mLl_catalog_chapter3_add.setVisibility(View.GONE);
            mTv_catalog_chapter3_add.setVisibility(View.GONE);
        }
    }

    /**
     * Returns an empty map whenever mFlag ends up false. If a draft is open, mFlag turns true only
     * later, when a button of the confirmation dialog is pressed.
     */
    public Map parametersSubmit() throws JSONException {
        Map<String, String> data = new HashMap<String, String>();
        if (mMType == 5 || mMType == 6 || mMType == 7) {
            // The button label 保存 means the typed opinion has not been confirmed yet (onClick
            // toggles it to 修改). An empty opinion can always pass.
            if (mTv_catalog_xgyj_save.getText().equals("保存") && !"".equals(mEt_catalog_xgyj.getText().toString())) {
                ToastUtil.show(getActivity(), "请确认保存修改意见");
                mFlag = false;
            } else {
                mFlag = true;
                data.put("jianYi3", mEt_catalog_xgyj.getText().toString() + "");
            }
        } else {
            // An open editor means an unsaved draft, so submission is held until the user answers
            // the type -1 dialog.
            if (mLl_catalog_chapter3_add.getVisibility() == View.VISIBLE) {
                mFlag = false;
                creatAlertDialog(-1, "是否保存当前编辑的议案", -1);
            } else {
                mFlag = true;
                data.put("yasyqks", mListToJson(mDatas) + "");
            }
        }
        return data;
    }

    //1 调用map.put("yasyqks", mListToJson(mDatas));
    private String mListToJson(List<Map<String, Object>> mDatas) throws JSONException {
        // Serializes the list to a JSON array string. An empty or null list gives "[]".
        JSONArray jsonArray = new JSONArray();
        if (mDatas != null && mDatas.size() > 0) {
            for (int i = 0; i < mDatas.size(); i++) {
                Map<String, Object> m = mDatas.get(i);
                // Writes the position into the stored map itself, so each submission renumbers the
                // motions. For example, a list of two gets "no" values "0" and "1".
                m.put("no", i + "");
                // Gson turns the map into a JSON string, which is then parsed again so it can be
                // added to the org.json array.
                Gson gson = new Gson();
                String json = gson.toJson(m);
                jsonArray.put(new JSONObject(json));
            }
        }
        return jsonArray == null ? "" : jsonArray.toString();
    }


    /**
     * 保存提案
     * 保存数据
     */
    private void saveMotion() {
        // Reads the editor into a new map and appends it at the end of mDatas. An edited motion
        // therefore moves to the last position.
        mMotionName = mEt_catalog_chapter3_yamc.getText().toString();
        mMotionContent = mEt_catalog_chapter3_yanr.getText().toString();
        mPassNumber = mEt_catalog_chapter3_ty.getText().toString();
        mNayNumber = mEt_catalog_chapter3_fd.getText().toString();
        mAbstainNumber = mEt_catalog_chapter3_qq.getText().toString();
        // The reason text is appended to whatever label onCheckedChanged left. For example, with
        // the need-recusal button checked, the result is its label, then 说明：, then the reason.
        mAvoidingDetails = mAvoidingDetails + mEt_catalog_chapter1_reason.getText().toString();
        mSubmitDetails = mEt_catalog_chapter3_tjbjqk.getText().toString();
        hbbjqk_sm = mEt_catalog_chapter1_reason.getText().toString();
        // The code comes from the checked recusal button, not from the earlier value of hbbjqk.
        hbbjqk = mCheckId + "";
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("ya_name", mMotionName);
        data.put("ya_content", mMotionContent);
        // sy_jg and mMotionResult hold whatever the result radio group last set. If the group was
        // never changed, they hold the defaults "0" and 通过.
        data.put("sy_jg", sy_jg);
        data.put("yibjjg_ty", mPassNumber);
        data.put("yibjjg_fd", mNayNumber);
        data.put("yibjjg_qq", mAbstainNumber);
        data.put("hbbjqk", hbbjqk);
        data.put("PassNumber", "同意" + mPassNumber + "票");
        data.put("NayNumber", "反对" + mNayNumber + "票");
        data.put("AbstainNumber", "弃权" + mAbstainNumber + "票");
        data.put("mAvoidingDetails", mAvoidingDetails);
        data.put("gddabjqk", mSubmitDetails);
        data.put("hbbjqk_sm", hbbjqk_sm);
        data.put("MotionResult", mMotionResult);
        mDatas.add(data);
        // The draft replaces the item moved out by onUpdate, so nothing remains to restore on a
        // later cancel.
        mEditingItem = null;
        mMCatalogItem3Adapter.setmDatas(mDatas);
        mMCatalogItem3Adapter.notifyDataSetChanged();
        // Clears the editor and checks the first button in both groups. When the selection
        // changes, this fires onCheckedChanged, which resets the result and recusal fields to the
        // first button's values.
        setEditData("", "", "", "", "", "", "", 0, 0);
        mLv_catalog_chapter3.setVisibility(View.VISIBLE);
        mLl_catalog_chapter3_add.setVisibility(View.GONE);
        mTv_catalog_chapter3_add.setVisibility(View.VISIBLE);
    }

    /**
     * Handles the add, cancel and save buttons for the motion editor, and the save/modify toggle
     * for the opinion.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_catalog_chapter3_add:
                mLl_catalog_chapter3_add.setVisibility(View.VISIBLE);
                mTv_catalog_chapter3_add.setVisibility(View.GONE);
                break;
            case R.id.tv_catalog_chapter3_cancel:
                // Cancel throws away the draft text and puts an edited motion back at the end of
                // the list. The editor panel's visibility is not changed here.
                setEditData("", "", "", "", "", "", "", 0, 0);
                restoreEditingItem();
                break;
            case R.id.tv_catalog_chapter3_save:
                saveMotion();
                break;
            case R.id.tv_catalog_xgyj_save:
                // Toggles the label that parametersSubmit checks before it accepts the opinion.
                if (mTv_catalog_xgyj_save.getText().toString().equals("保存")) {
                    mTv_catalog_xgyj_save.setText("修改");
                } else {
                    mTv_catalog_xgyj_save.setText("保存");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Deletion happens only after the type -2 dialog is confirmed.
     */
    @Override
    public void onDelete(View itemView, int pos) {
        creatAlertDialog(pos, "确定删除本议案?", -2);
    }

    /**
     * Moves the motion at pos into the editor. If a draft is already open, the user is first asked
     * whether to save it (type -3).
     */
    @Override
    public void onUpdate(View itemView, int pos) {
        if (mLl_catalog_chapter3_add.getVisibility() == View.VISIBLE) {
            creatAlertDialog(pos, "是否保存当前编辑的议案", -3);
        } else {
            Map<String, Object> map = mDatas.get(pos);
            // The removed map is remembered so that cancel can re-add it.
            mEditingItem = map;
            mLl_catalog_chapter3_add.setVisibility(View.VISIBLE);
            setEditData(map.get("ya_name").toString(), map.get("ya_content").toString(), map.get("yibjjg_ty").toString(), map.get("yibjjg_fd").toString(), map.get("yibjjg_qq").toString(), map.get("hbbjqk_sm").toString(), map.get("gddabjqk").toString(), Integer.parseInt(map.get("sy_jg").toString()), Integer.parseInt(map.get("hbbjqk").toString()));
            // The item is removed only after its values are copied into the editor, so pos is read
            // before the list shifts.
            mDatas.remove(pos);
            mMCatalogItem3Adapter.setmDatas(mDatas);
            mMCatalogItem3Adapter.notifyDataSetChanged();
        }
    }

    /**
     * Keeps the draft fields in step with both radio groups. The stored codes are child positions,
     * so each group's child order defines what 0 and 1 mean.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Uses the group's current checked button rather than checkedId. The code expects a button
        // to be checked, because rb is dereferenced without a null check.
        int rbId = group.getCheckedRadioButtonId();
        RadioButton rb = (RadioButton) view.findViewById(rbId);
        final int group_id = group.getId();
        switch (group_id) {
            case R.id.rg_catalog_chapter3_syjg:
                mMotionResult = rb.getText().toString();
                // The first child gives "0" and the second gives "1". The button's own label
                // becomes the displayed result.
                sy_jg = group.indexOfChild(group.findViewById(rbId)) + "";// 0是通过 ，1否决
                break;
            case R.id.rg_catalog_chapter3_hbbjqk:
                // Index 1 shows the explanation panel and adds 说明： to the label, so saveMotion can
                // append the reason after it.
                mCheckId = group.indexOfChild(group.findViewById(rbId));//1,是；0、否；
                if (mCheckId == 1) {//1,是；0、否；
                    mAvoidingDetails = rb.getText().toString() + "说明：";
                    mLl_catalog_chapter3_qksm.setVisibility(View.VISIBLE);
                } else {
                    mAvoidingDetails = rb.getText().toString();
                    mLl_catalog_chapter3_qksm.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * The avoiding-details parameter fills the reason field, and callers pass "hbbjqk_sm". syjg
     * and qkjg are child indexes, so they must be within each group's child count, or getChildAt
     * returns null.
     */
    private void setEditData(String mMotionName, String mMotionContent, String mPassNumber, String mNayNumber, String mAbstainNumber, String mAvoidingDetails, String mSubmitDetails, int syjg, int qkjg) {
        mEt_catalog_chapter3_yamc.setText(mMotionName);
        mEt_catalog_chapter3_yanr.setText(mMotionContent);
        mEt_catalog_chapter3_ty.setText(mPassNumber);
        mEt_catalog_chapter3_fd.setText(mNayNumber);
        mEt_catalog_chapter3_qq.setText(mAbstainNumber);
        mEt_catalog_chapter1_reason.setText(mAvoidingDetails);
        mEt_catalog_chapter3_tjbjqk.setText(mSubmitDetails);
        // Checking a button can fire onCheckedChanged. That updates sy_jg, mMotionResult, mCheckId
        // and mAvoidingDetails to match the loaded item.
        mRg_catalog_chapter3_syjg.check(mRg_catalog_chapter3_syjg.getChildAt(syjg).getId());
        mRg_catalog_chapter3_hbbjqk.check(mRg_catalog_chapter3_hbbjqk.getChildAt(qkjg).getId());
    }

    /**
     * type selects the action: -1 saves the draft before a submit, -2 deletes pos, and -3 switches
     * the editor to pos. pos is unused for -1.
     */
    private void creatAlertDialog(final int pos, String str, final int type) {
        myDialog = new AlertDialog.Builder(getActivity()).create();
        // The custom layout is set after show(), so AlertDialog's own content does not replace it.
        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.alert_dialog_layout);
        myDialog.setCanceledOnTouchOutside(false);
        ((TextView) myDialog.getWindow().findViewById(R.id.alert_confirm)).setText(str);
        myDialog.getWindow().findViewById(R.id.alert_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == -2) {// 删除
                    mDatas.remove(pos);
                    mMCatalogItem3Adapter.setmDatas(mDatas);
                    mMCatalogItem3Adapter.notifyDataSetChanged();
                }
                // Saving the draft appends it after every existing item, so pos still points to
                // the tapped motion. For example, with [A,B] and draft C, editing B gives [A,B,C],
                // then loads B and leaves [A,C].
                if (type == -3) {//修改
                    saveMotion();
                    Map<String, Object> map = mDatas.get(pos);
                    mEditingItem = map;
                    mLl_catalog_chapter3_add.setVisibility(View.VISIBLE);
                    setEditData(map.get("ya_name").toString(), map.get("ya_content").toString(), map.get("yibjjg_ty").toString(), map.get("yibjjg_fd").toString(), map.get("yibjjg_qq").toString(), map.get("hbbjqk_sm").toString(), map.get("gddabjqk").toString(), Integer.parseInt(map.get("sy_jg").toString()), Integer.parseInt(map.get("hbbjqk").toString()));
                    mDatas.remove(pos);
                    mMCatalogItem3Adapter.setmDatas(mDatas);
                    mMCatalogItem3Adapter.notifyDataSetChanged();
                }
                // Saves the draft and lets the submit go ahead. The map parametersSubmit already
                // returned is not rebuilt here.
                if (type == -1) {//提交保存
                    saveMotion();
                    mFlag = true;
                }
                myDialog.dismiss();
                myDialog = null;
            }
        });
        myDialog.getWindow().findViewById(R.id.alert_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On cancel, the open draft is not saved, though an existing motion being edited goes
                // back into the list. The editor fields are overwritten with the tapped item, and
                // that item is removed from the list.
                if (type == -3) {//修改
                    restoreEditingItem();
                    Map<String, Object> map = mDatas.get(pos);
                    mEditingItem = map;
                    mLl_catalog_chapter3_add.setVisibility(View.VISIBLE);
                    setEditData(map.get("ya_name").toString(), map.get("ya_content").toString(), map.get("yibjjg_ty").toString(), map.get("yibjjg_fd").toString(), map.get("yibjjg_qq").toString(), map.get("hbbjqk_sm").toString(), map.get("gddabjqk").toString(), Integer.parseInt(map.get("sy_jg").toString()), Integer.parseInt(map.get("hbbjqk").toString()));
                    mDatas.remove(pos);
                    mMCatalogItem3Adapter.setmDatas(mDatas);
                    mMCatalogItem3Adapter.notifyDataSetChanged();
                }
                // Cancelling the submit prompt closes the editor without keeping its edits, puts
                // back any existing motion being edited, and lets the submit proceed.
                if (type == -1) {//提交取消
                    mFlag = true;
                    restoreEditingItem();
                    mLv_catalog_chapter3.setVisibility(View.VISIBLE);
                    mLl_catalog_chapter3_add.setVisibility(View.GONE);
                    mTv_catalog_chapter3_add.setVisibility(View.VISIBLE);
                }
                myDialog.dismiss();
                myDialog = null;
            }
        });
    }

    /**
     * Puts the motion moved out by onUpdate back at the end of the list, not at its former
     * position. Nothing happens when no motion is being edited.
     */
    private void restoreEditingItem() {
        if (mEditingItem != null) {
            mDatas.add(mEditingItem);
            mEditingItem = null;
            mMCatalogItem3Adapter.setmDatas(mDatas);
            mMCatalogItem3Adapter.notifyDataSetChanged();
        }
    }

    // 递归遍历所有子控件并禁用编辑和点击
    private void getChildView(ViewGroup viewGroup) {
        // Recurses through nested groups and passes only leaf views to setEnable.
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View v = viewGroup.getChildAt(i);
            if (v instanceof ViewGroup) {
                getChildView((ViewGroup) v);
            } else {
                setEnable(v);
            }
        }
    }

    /**
     * EditText fields are disabled. RadioButton, Button and EditText all extend TextView, so they
     * also become non-clickable.
     */
    private void setEnable(View v) {
        if (v instanceof EditText) {
            v.setEnabled(false);
        }
        if (v instanceof TextView) {
            v.setClickable(false);
        }
        if (v instanceof RadioGroup) {
            v.setClickable(false);
        }
        if (v instanceof RelativeLayout) {
            v.setClickable(false);
        }
        if (v instanceof ImageView) {
            v.setClickable(false);
        }
        if (v instanceof Button) {
            v.setClickable(false);
        }
        if (v instanceof ImageButton) {
            v.setClickable(false);
        }
    }
}
