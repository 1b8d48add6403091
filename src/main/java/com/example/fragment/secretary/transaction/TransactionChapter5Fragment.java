/*
 * Builds the fifth-chapter page of a transaction catalog form. It inflates a layout, then fills a
 * note field and two radio groups from the "mapParams" map passed in its arguments. The integer
 * "type" argument decides whether the page stays editable, is locked with unchosen options hidden,
 * or shows extra panels. Radio choices are held as zero-based child indices in jgcyyy and lyzyfx,
 * which onCheckedChanged keeps current. submitParameters validates the inputs, writes them back
 * into mapParams as one-based strings, calls jump(4) on the listener and returns the map.
 */
package com.example.fragment.secretary.transaction;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.entity.SerializableMap;
import com.example.gujb_mobile.R;
import com.example.listener.OnJumpChangeInterface;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 目录交易第五章Fragment
 */
public class TransactionChapter5Fragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Root view cached across onCreateView calls, so the layout is inflated and filled only once
     * per fragment instance.
     */
    private View view;

    /* 下拉框 */
    private LinearLayout mLl_catalog_xgyj;
    private TextView mTv_catalog_xgyj_save;    //"保存"or"修改"
    private EditText mEt_catalog_xgyj;
    private LinearLayout mLl_catalog_chapter1_xgyj;
    private CheckBox mCb_catalog_chapter1;
    private TextView mTv_catalog_chapter1_xgyj; //需要修改标题

    private LinearLayout mLl_content;

    private OnJumpChangeInterface mOnJumpChangeInterface;
    /**
     * Must be set before submitParameters runs, because every branch that passes validation calls
     * jump on this listener.
     */
    public void setOnJumpChangeInterface(OnJumpChangeInterface onJumpChangeInterface) {
        this.mOnJumpChangeInterface = onJumpChangeInterface;
    }

    /**
     * Taken from the "type" argument. Modes 0, 1 and 2 edit and validate, modes 5, 6 and 7 show
     * stored data read-only, and mode 5 also shows the suggestion panel and submits its text.
     */
    private int mType;
    /**
     * Replaced in initDate by the map from the arguments; its values seed the inputs and
     * submitParameters writes edits back into it.
     */
    private Map<String, String> mapParams = new HashMap<>();

    private EditText mEt_catalog_chapter5_zcyj;
    private RadioGroup mRg_catalog_chapter5_cyyy;  //成交原因的RadioGroup
    private EditText mEt_catalog_chapter5_cyyy;    //成交原因的EditText
    private RadioGroup mRg_catalog_chapter5_lyzyfx; //利益转移方向
    private EditText mEt_catalog_chapter5_zyfx;    //转移方向EditText


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == view){
            view = inflater.inflate(R.layout.fragment_catalog_transaction_chapter5, null);
            initView();
            initDate();
        }

        // Detaching the cached view from an earlier container lets it be returned again when the
        // fragment's view is recreated, since a view that still has a parent cannot be added
        // elsewhere.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (null != parent) {
            parent.removeView(view);
        }


        return view;
    }

    private void initView() {
        /* 下拉列表 */
        mLl_catalog_xgyj =  (LinearLayout) view.findViewById(R.id.ll_catalog_xgyj);
        mTv_catalog_xgyj_save = (TextView) view.findViewById(R.id.tv_catalog_xgyj_save);
        mEt_catalog_xgyj = (EditText) view.findViewById(R.id.et_catalog_xgyj);
        mLl_catalog_chapter1_xgyj = (LinearLayout) view.findViewById(R.id.ll_catalog_chapter1_xgyj);
        mCb_catalog_chapter1 = (CheckBox) view.findViewById(R.id.cb_catalog_chapter1);
        mTv_catalog_chapter1_xgyj = (TextView) view.findViewById(R.id.tv_catalog_chapter1_xgyj);
        // onClick flips this toggle between two labels, and submitParameters checks which label is
        // showing in mode 5.
        mTv_catalog_xgyj_save.setOnClickListener(this);


        mLl_content = (LinearLayout) view.findViewById(R.id.ll_content);
        mEt_catalog_chapter5_zcyj = (EditText) view.findViewById(R.id.et_catalog_chapter5_zcyj);
        mRg_catalog_chapter5_cyyy = (RadioGroup) view.findViewById(R.id.rg_catalog_chapter5_cyyy);
        mEt_catalog_chapter5_cyyy = (EditText) view.findViewById(R.id.et_catalog_chapter5_cyyy);
        mRg_catalog_chapter5_lyzyfx = (RadioGroup) view.findViewById(R.id.rg_catalog_chapter5_lyzyfx);
        mEt_catalog_chapter5_zyfx = (EditText) view.findViewById(R.id.et_catalog_chapter5_zyfx);

        // The listeners are registered before initDate calls check, so those calls already set
        // jgcyyy and lyzyfx through onCheckedChanged.
        mRg_catalog_chapter5_cyyy.setOnCheckedChangeListener(this);
        mRg_catalog_chapter5_lyzyfx.setOnCheckedChangeListener(this);
    }

    private void initDate() {
        Bundle bundle = getArguments();
        // The optional "mulus" string is parsed as JSON and its "MULU5" entry becomes the title
        // text; an empty value is skipped and malformed JSON is only logged.
        String mulu = bundle.getString("mulus");
        try {
            if (!TextUtils.isEmpty(mulu)) {
                JSONObject json = new JSONObject(mulu) ;
                mTv_catalog_chapter1_xgyj.setText(json.optString("MULU5"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mType = bundle.getInt("type");

        // The arguments must hold a SerializableMap under "mapParams", otherwise getMap is called
        // on null.
        SerializableMap serializableMap = (SerializableMap) bundle.getSerializable("mapParams");
        mapParams = serializableMap.getMap();

        mEt_catalog_chapter5_zcyj.setText(mapParams.get("djzchdjyj"));


        //回显查询的数据
        //成交原因
        jgcyyy = Integer.parseInt(TextUtils.isEmpty(mapParams.get("jgcyyy"))?"1":mapParams.get("jgcyyy"))-1;
        // Stored values are one-based and empty means the first option: "" becomes "1" and then
        // index 0, while "2" gives index 1, the second child. A value must parse as an integer
        // from 1 to the group's child count.
        mRg_catalog_chapter5_cyyy.check(mRg_catalog_chapter5_cyyy.getChildAt(jgcyyy).getId());

        //利益转移方向
        lyzyfx = Integer.parseInt(TextUtils.isEmpty(mapParams.get("lyzyfx"))?"1":mapParams.get("lyzyfx"))-1;
        mRg_catalog_chapter5_lyzyfx.check(mRg_catalog_chapter5_lyzyfx.getChildAt(lyzyfx).getId());


        //回显其他原因的输入内容
        if (jgcyyy == 1) {
            // Only index 1 restores free text here, although submitParameters saves the text for
            // any index other than 0.
            mEt_catalog_chapter5_cyyy.setText(mapParams.get("jgcyyyqt"));
        }

        if (lyzyfx == 1) {
            mEt_catalog_chapter5_zyfx.setText(mapParams.get("lyzyfxqt"));
        }

        //合同详情进入
        if (mType == 5 || mType == 6 || mType == 7) {
            //子视图设置不可编辑
            Utils.getChildView(mLl_content);

            if (mType == 5) {
                mLl_catalog_xgyj.setVisibility(View.VISIBLE);
            }

            //成交原因
            if (jgcyyy == 0) {
                // In read-only mode the free-text field is hidden only when the first option is
                // the stored one.
                mEt_catalog_chapter5_cyyy.setVisibility(View.GONE);
            }
            // Hides every child whose id differs from the chosen child's, so only the stored
            // answer stays visible.
            for (int i=0;i<mRg_catalog_chapter5_cyyy.getChildCount();i++) {
                if (mRg_catalog_chapter5_cyyy.getChildAt(i).getId() != mRg_catalog_chapter5_cyyy.getChildAt(jgcyyy).getId()) {
                    mRg_catalog_chapter5_cyyy.getChildAt(i).setVisibility(View.GONE);
                }
            }

            //利益转移方向
            if (lyzyfx == 0) {
                mEt_catalog_chapter5_zyfx.setVisibility(View.GONE);
            }
            for (int i=0;i<mRg_catalog_chapter5_lyzyfx.getChildCount();i++) {
                if (mRg_catalog_chapter5_lyzyfx.getChildAt(i).getId() != mRg_catalog_chapter5_lyzyfx.getChildAt(lyzyfx).getId()) {
                    mRg_catalog_chapter5_lyzyfx.getChildAt(i).setVisibility(View.GONE);
                }
            }

        } else if (mType == 2){
            mLl_catalog_chapter1_xgyj.setVisibility(View.VISIBLE);
        }

    }


    /**
     * 描述：提交"录入"and"修改"--参数集合
     */
    public Map submitParameters() {
        // These three texts are read before branching, including in modes that never use them.
        String cyyy = mEt_catalog_chapter5_cyyy.getText().toString();
        String zywf = mEt_catalog_chapter5_zyfx.getText().toString();
        String jianyi5  =  mEt_catalog_xgyj.getText().toString();

        // A failed check only shows a toast: nothing is written, jump is not called, and the map
        // comes back unchanged.
        if (mType == 0 || mType == 1 || mType == 2) {
            if (jgcyyy == 1 && TextUtils.isEmpty(cyyy)) {
                ToastUtil.show(getContext(), "\u8bf7\u8f93\u5165\u6210\u4ea4\u4ef7\u683c\u4e0e\u5e02\u573a\u4ef7\u683c\u5dee\u5f02\u8f83\u5927\u7684\u539f\u56e0");
            } else if (lyzyfx == 1 && TextUtils.isEmpty(zywf)) {
                ToastUtil.show(getContext(), "\u8bf7\u8f93\u5165\u5229\u76ca\u8f6c\u79fb\u65b9\u5411");
            } else {
                mapParams.put("djzchdjyj", mEt_catalog_chapter5_zcyj.getText().toString());
                // Indices go back to one-based strings, so index 1 is saved as "2"; the free text
                // is stored as empty when index 0 is chosen.
                mapParams.put("jgcyyy", jgcyyy +1  + "");
                mapParams.put("jgcyyyqt", jgcyyy == 0 ? "" : cyyy);
                mapParams.put("lyzyfx", lyzyfx + 1 + "");
                mapParams.put("lyzyfxqt", lyzyfx == 0 ? "" : zywf);
                mOnJumpChangeInterface.jump(4);
            }
        } else if (mType == 5) {
            // A non-empty suggestion is refused while the toggle shows the label tested here. One
            // press in onClick switches the label and lets the text through under "jianYi5".
            if (mTv_catalog_xgyj_save.getText().equals("\u4fdd\u5b58") && !TextUtils.isEmpty(jianyi5)) {
                ToastUtil.show(getActivity() , "\u8bf7\u786e\u8ba4\u4fdd\u5b58\u4fee\u6539\u610f\u89c1");
            } else {
                mapParams.put("jianYi5",jianyi5);
                mOnJumpChangeInterface.jump(4);
            }
        } else {
            // All other modes save nothing and only ask the listener to jump.
            mOnJumpChangeInterface.jump(4);
        }

        // Returned from every branch, including after a failed check.
        return mapParams;
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_catalog_xgyj_save: // 下拉框修改意见
                if (mTv_catalog_xgyj_save.getText().toString().equals("\u4fdd\u5b58")) {
                    mTv_catalog_xgyj_save.setText("\u4fee\u6539");
                } else {
                    mTv_catalog_xgyj_save.setText("\u4fdd\u5b58");
                }

                break;
            default:
                break;
        }
    }


    /**
     * Zero-based positions of the checked child in each radio group, read by initDate's visibility
     * logic and by submitParameters.
     */
    private int jgcyyy = 0;
    private int lyzyfx = 0;
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int i = 0;
        switch (group.getId()) {
            case R.id.rg_catalog_chapter5_cyyy:
                int cyyyRadioButtonId = mRg_catalog_chapter5_cyyy.getCheckedRadioButtonId();//获取选中RadioButton的id
                View cyyyRadioButton = mRg_catalog_chapter5_cyyy.findViewById(cyyyRadioButtonId);
                // indexOfChild counts every child, hidden ones included, so the result matches the
                // getChildAt positions used in initDate.
                i = mRg_catalog_chapter5_cyyy.indexOfChild(cyyyRadioButton);//用indexOfChild（）方法获取选中项索引
                jgcyyy = i;

                break;

            case R.id.rg_catalog_chapter5_lyzyfx:
                int lyzyfxRadioButtonId = mRg_catalog_chapter5_lyzyfx.getCheckedRadioButtonId();//获取选中RadioButton的id
                View lyzyfxRadioButton = mRg_catalog_chapter5_lyzyfx.findViewById(lyzyfxRadioButtonId);
                i = mRg_catalog_chapter5_lyzyfx.indexOfChild(lyzyfxRadioButton);//用indexOfChild（）方法获取选中项索引
                lyzyfx = i;
                break;
            default:
                break;
        }
    }

}
