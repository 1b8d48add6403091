/*
 * Shows and collects one section of a form whose values live in a string map passed in the
 * fragment arguments. onCreateView inflates the layout once; initView binds the widgets and
 * listeners, and initDate reads the "mapParams", "type" and "mulus" arguments to fill the fields.
 * While the user edits, onCheckedChanged keeps shengming in step with the radio group, and onClick
 * toggles the save label. The host later calls submitParameters, which checks the input for the
 * current type, writes the values back into the map and calls jump(0). setOnJumpChangeInterface
 * must have been called before that.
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

public class TransactionChapter1Fragment extends Fragment implements RadioGroup.OnCheckedChangeListener,View.OnClickListener{
	private View view;
	private LinearLayout mLl_catalog_xgyj,mLl_content,mCatalog_chapter1_xgyj,mLl_catalog_chapter1_reason;
	private TextView mTv_catalog_xgyj_save,mTv_catalog_chapter1_xgyj,mTv_catalog_chapter1_company;
	private CheckBox mCb_catalog_chapter1;
	private EditText mEt_catalog_xgyj,mEt_catalog_chapter1_title,mEt_catalog_chapter1_name,mEt_catalog_chapter1_reason;
	private RadioGroup mRg_catalog_chapter1;
	/**
	 * Replaced in initDate by the map taken from the arguments; submitParameters writes into this
	 * map and returns it.
	 */
	private Map<String, String> mapParams = new HashMap<>();
	private String title="";
	/**
	 * shengming is the 0-based index of the checked radio button, while the map stores it 1-based;
	 * mType is the "type" argument that selects the editable, read-only or review layout.
	 */
	private int shengming=0,mType;
	private OnJumpChangeInterface mOnJumpChangeInterface;

	public void setOnJumpChangeInterface(OnJumpChangeInterface OnJumpChangeInterface){
		this.mOnJumpChangeInterface=OnJumpChangeInterface;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and filled only once and reused on later calls, so the widgets keep
		// what the user typed when the fragment is shown again.
		if(view==null){
			view = inflater.inflate(R.layout.fragment_catalog_transaction_chapter1, null);
			initView();
			initDate();
		}
		// A reused view may still be attached to its old container, and adding a view that already
		// has a parent throws, so it is detached first.
		ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {  
            parent.removeView(view);  
        } 
		return view;
	}
	/*找控件*/
	private void initView(){
		mLl_catalog_xgyj = (LinearLayout) view.findViewById(R.id.ll_catalog_xgyj);
		mTv_catalog_xgyj_save = (TextView) view.findViewById(R.id.tv_catalog_xgyj_save);
		mEt_catalog_xgyj = (EditText) view.findViewById(R.id.et_catalog_xgyj);

		mCatalog_chapter1_xgyj = (LinearLayout) view.findViewById(R.id.ll_catalog_chapter1_xgyj);
		mCb_catalog_chapter1 = (CheckBox) view.findViewById(R.id.cb_catalog_chapter1);
		mTv_catalog_chapter1_xgyj = (TextView) view.findViewById(R.id.tv_catalog_chapter1_xgyj);
		mTv_catalog_xgyj_save.setOnClickListener(this);

		mLl_content = (LinearLayout) view.findViewById(R.id.ll_content);
		mTv_catalog_chapter1_company = (TextView) view.findViewById(R.id.tv_catalog_chapter1_company);
		mEt_catalog_chapter1_title = (EditText) view.findViewById(R.id.et_catalog_chapter1_title);
		mRg_catalog_chapter1 = (RadioGroup) view.findViewById(R.id.rg_catalog_chapter1);
		mLl_catalog_chapter1_reason = (LinearLayout) view.findViewById(R.id.ll_catalog_chapter1_reason);
		mEt_catalog_chapter1_name = (EditText) view.findViewById(R.id.et_catalog_chapter1_name);
		mEt_catalog_chapter1_reason = (EditText) view.findViewById(R.id.et_catalog_chapter1_reason);
		
		mRg_catalog_chapter1.setOnCheckedChangeListener(this);
	}
	/*找数据*/
	private void initDate(){
		Bundle bundle = getArguments();
		mapParams = ((SerializableMap)bundle.getSerializable("mapParams")).getMap();
		mType = bundle.getInt("type");
		String mulus = bundle.getString("mulus");
		try {
			// An empty or missing "mulus" skips parsing; a missing "MULU1" key gives an empty
			// string from optString.
			if(!TextUtils.isEmpty(mulus)){
				JSONObject jsonObject = new JSONObject(mulus);
				mTv_catalog_chapter1_xgyj.setText(jsonObject.optString("MULU1"));
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mEt_catalog_chapter1_title.setText(mapParams.get("title"));
		// An empty or absent "shengming" defaults to "1". For example, "2" gives index 1, so the
		// second radio button is checked, which also fires onCheckedChanged.
		String shengming_type = TextUtils.isEmpty(mapParams.get("shengming"))?"1":mapParams.get("shengming");
		shengming = Integer.parseInt(shengming_type)-1;
		mRg_catalog_chapter1.check(mRg_catalog_chapter1.getChildAt(shengming).getId());
		// The name and reason are restored only for the second choice, the only one whose reason
		// block is shown.
		if(shengming==1){
			mEt_catalog_chapter1_name.setText(mapParams.get("shengming_name"));
			mEt_catalog_chapter1_reason.setText(mapParams.get("shengming_yy"));
		}
		// For types 5, 6 and 7 the content container goes to Utils.getChildView. Type 5 also shows
		// the opinion box, and every radio button except the stored choice is hidden.
		if(mType == 5 || mType == 6 || mType == 7){
			Utils.getChildView(mLl_content);
			if(mType == 5){
				mLl_catalog_xgyj.setVisibility(View.VISIBLE);
			}
			for (int i1 = 0; i1 < mRg_catalog_chapter1.getChildCount(); i1++) {
				if(mRg_catalog_chapter1.getChildAt(i1).getId()!=mRg_catalog_chapter1.getChildAt(shengming).getId()){
					mRg_catalog_chapter1.getChildAt(i1).setVisibility(View.GONE);
				}
			}
		}else if(mType == 2){
			mCatalog_chapter1_xgyj.setVisibility(View.VISIBLE);
		}else{
			// Type 0 takes the company name from the "mCOMPANY_name" argument. The other remaining
			// types take it from the map, and type 2 never sets it.
			if(mType == 0){
				String companyname = bundle.getString("mCOMPANY_name");
				mTv_catalog_chapter1_company.setText(companyname);
			}else{
				String companyname = mapParams.get("companyname");
				mTv_catalog_chapter1_company.setText(companyname);
			}
		}
	}
	/*组装数据*/
	public Map submitParameters(){
		String title = mEt_catalog_chapter1_title.getText().toString();
		String name = mEt_catalog_chapter1_name.getText().toString();
		String reason = mEt_catalog_chapter1_reason.getText().toString();
		String xgyj = mEt_catalog_xgyj.getText().toString();
		// Types 0–2 require a name and a reason when the second choice is checked. On a failed
		// check it only shows a toast and skips jump(0).
		if(mType == 0 || mType == 1 || mType == 2){
			if(shengming==1&&TextUtils.isEmpty(name)){
				ToastUtil.show(getActivity(), "请输入董事姓名");
			}else if(shengming==1&&TextUtils.isEmpty(reason)){
				ToastUtil.show(getActivity(), "请输入原因");
			}else {
				mapParams.put("title", title);
				mapParams.put("shengming_name", name);
				mapParams.put("shengming_yy", reason);
				// The int addition runs before the string concatenation, so index 1 is stored as
				// "2", matching what initDate parses.
				mapParams.put("shengming", shengming+1+"");
				mOnJumpChangeInterface.jump(0);
			}
		}else if(mType == 5){
			// Type 5 blocks while the label still reads "保存" and the box has text, so the user
			// must tap the label first. An empty box passes and stores "" under "jianYi1".
			if(mTv_catalog_xgyj_save.getText().equals("保存")&&!TextUtils.isEmpty(xgyj)){
				ToastUtil.show(getActivity(), "请确认保存修改意见");
			}else{
				mapParams.put("jianYi1", xgyj);
				mOnJumpChangeInterface.jump(0);
			}
		}else{
			mOnJumpChangeInterface.jump(0);
		}
		
		// The map is returned on every path, so after a failed check the caller gets the values
		// from before this call.
		return mapParams;
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The index comes from the checked button's position in the group, not from checkedId.
		// That index maps to the same 0-based position used by initDate and submitParameters.
		int indexOfChild = group.indexOfChild(group.findViewById(group.getCheckedRadioButtonId()));
		if(indexOfChild==1){
			mLl_catalog_chapter1_reason.setVisibility(View.VISIBLE);
		}else{
			mLl_catalog_chapter1_reason.setVisibility(View.GONE);
		}
		shengming=indexOfChild;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_catalog_xgyj_save:
			// Tapping alternates the label between "保存" and "修改"; submitParameters reads this
			// label to decide whether type 5 may proceed.
			if(mTv_catalog_xgyj_save.getText().toString().equals("保存")){
				mTv_catalog_xgyj_save.setText("修改");
			}else{
				mTv_catalog_xgyj_save.setText("保存");
			}
			break;

		default:
			break;
		}
		
	}
}
