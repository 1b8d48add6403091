/*
 * Shows and collects the transaction nature-and-role chapter: one text field plus an optional
 * modification opinion. onCreateView builds the view once, and initDate fills it from the
 * arguments, whose integer mode makes the page read-only (5, 6, 7) or editable. submitParameters
 * writes the text or the opinion back into mapParams and calls jump(3) on the listener, which must
 * be set through setOnJumpChangeInterface first because it is used without a check.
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
 * 上市公司交易目录-交易性质与作用
 */
public class TransactionChapter4Fragment extends Fragment implements View.OnClickListener{
    private View view;
    private OnJumpChangeInterface mOnJumpChangeInterface;
    public void setOnJumpChangeInterface(OnJumpChangeInterface onJumpChangeInterface) {
        mOnJumpChangeInterface = onJumpChangeInterface;
    }

    private EditText mEt_catalog_chapter4_content, mEt_catalog_xgyj;//交易性质与作用内容，修改意见
    private LinearLayout mLl_catalog_xgyj, mLl_catalog_chapter1_xgyj;//修改意见布局
    private LinearLayout mLl_content;//文本视染布局
    private TextView mTv_catalog_xgyj_save, mTv_catalog_chapter1_xgyj;//保存，修改意见
    private CheckBox mCb_catalog_chapter1;//是否包含信息事项

    /**
     * Page mode: 5, 6 and 7 are read-only, and 5 adds the opinion box; 2 shows the
     * mLl_catalog_chapter1_xgyj row.
     */
    private int mType;
    private Map<String, String> mapParams = new HashMap<String, String>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once and cached so typed text survives view recreation. The previous parent is
        // detached before the view is returned again, because Android rejects adding a view that
        // still has a parent.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_catalog_transaction_chapter4, null);
            initView();
            initDate();
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;

    }

    private void initView() {
        mLl_catalog_xgyj = (LinearLayout) view.findViewById(R.id.ll_catalog_xgyj);

        mTv_catalog_xgyj_save = (TextView) view.findViewById(R.id.tv_catalog_xgyj_save);
        mEt_catalog_xgyj = (EditText) view.findViewById(R.id.et_catalog_xgyj);
        //修改意见
        mLl_catalog_chapter1_xgyj = (LinearLayout) view.findViewById(R.id.ll_catalog_chapter1_xgyj);
        mCb_catalog_chapter1 = (CheckBox) view.findViewById(R.id.cb_catalog_chapter1);
        mTv_catalog_chapter1_xgyj = (TextView) view.findViewById(R.id.tv_catalog_chapter1_xgyj);
        mTv_catalog_xgyj_save.setOnClickListener(this);
        mLl_content = (LinearLayout) view.findViewById(R.id.ll_content);
        //交易性质与作用内容
        mEt_catalog_chapter4_content = (EditText) view.findViewById(R.id.et_catalog_chapter4_content);
    }

    private void initDate() {
        Bundle bundle = getArguments();
        //获取章节目录名称
        String mulus = bundle.getString("mulus");
        if (!TextUtils.isEmpty(mulus)) {
            try {
                JSONObject jsonObject = new JSONObject(mulus);
                // optString gives an empty title when MULU4 is missing; malformed JSON is only
                // printed.
                mTv_catalog_chapter1_xgyj.setText(jsonObject.optString("MULU4"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mType = bundle.getInt("type");
        if (mType == 5 || mType == 6 || mType == 7) {

            // 转换成view集合
            Utils.getChildView(mLl_content);
            // 修改
            if (mType == 5) {
                mLl_catalog_xgyj.setVisibility(View.VISIBLE);
            }
        } else {// 录入
            if (mType == 2) {
                mLl_catalog_chapter1_xgyj.setVisibility(View.VISIBLE);
            }
        }
        // Requires a SerializableMap under "mapParams"; its map replaces the field and is what
        // submitParameters updates and returns.
        SerializableMap mapParamsSlmap = (SerializableMap) bundle.getSerializable("mapParams");
        mapParams = mapParamsSlmap.getMap();
        /**
         *交易性质与作用内容
         */
        mEt_catalog_chapter4_content.setText(mapParams.get("jyxyzynr"));
    }


    /**
     * 提交本章参数并跳转
     */
    public Map submitParameters() {
        String xgyj = mEt_catalog_xgyj.getText().toString();
        // Editable modes always save the text and jump, with no validation.
        if (mType == 0 || mType == 1 || mType == 2) {
            mapParams.put("jyxyzynr",mEt_catalog_chapter4_content.getText().toString());
            mOnJumpChangeInterface.jump(3);
        } else if (mType == 5) {
            // 修改
            if (mTv_catalog_xgyj_save.getText().equals("保存")
                    && !TextUtils.isEmpty(xgyj)) {
                // A typed opinion whose button still reads 保存 has not been confirmed with the
                // toggle, so the jump waits.
                ToastUtil.show(getActivity(), "请确认保存修改意见");
            } else {
                // jianYi4 holds this chapter's opinion. Modes 6 and 7 jump without writing
                // anything.
                mapParams.put("jianYi4", xgyj);
                mOnJumpChangeInterface.jump(3);
            }
        } else {
            mOnJumpChangeInterface.jump(3);
        }
        return mapParams;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_catalog_xgyj_save:
                // 修改意见保存与修改文本切换操作
                if (mTv_catalog_xgyj_save.getText().toString().equals("保存")) {
                    mTv_catalog_xgyj_save.setText("修改");
                } else {
                    mTv_catalog_xgyj_save.setText("保存");
                }
                break;
        }
    }
}
