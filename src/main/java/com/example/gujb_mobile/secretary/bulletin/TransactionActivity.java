/*
 * Shows the related-transaction bulletin catalog; TransactionPresenter holds the data, and this
 * activity acts as its ITransactionView. onCreate creates the presenter first because initView
 * passes it the intent id, then initData shows the bulletin number and attaches an empty
 * CatalogAdapter. Each onResume has the presenter reload its preferences and its data for mType,
 * and refreshAdapter fills the list from the presenter's maps. A tapped row opens
 * TransactionDetailActivity with its position, type, time, bulletin number, and the presenter's
 * detail and mulus.
 */
package com.example.gujb_mobile.secretary.bulletin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.adapter.supervision.CatalogAdapter;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.iview.secretary.ITransactionView;
import com.example.presenter.secretary.TransactionPresenter;
import com.example.util.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

/** 
* 关联交易 
*/
public class TransactionActivity extends BaseActivity implements ITransactionView,View.OnClickListener,AdapterView.OnItemClickListener{

	private Context mContext;
	private TextView tv_supervision_catalog_title;
	private TextView tv_supervision_catalog_num;
	
	private String titleName = "";
	private ListView lv_catalog;
	private CatalogAdapter mCatalogAdapter;
	private List<Map<String, Object>> mDatas = new ArrayList<Map<String, Object>>();
	private int mType;
	private String newId;
	private String id;
	
	private LodingActivity lodingActivity;
	
	private TransactionPresenter mPresenter;

	private String time="";

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mPresenter.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mPresenter.initSharedPreferences();
		mPresenter.initData(mType);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_supervision_catalog);
		mContext = this;
		mPresenter = new TransactionPresenter(this, mContext,this);
		initView();
		initData();
	}
	
	
	
	public void initView() {
		initTitle();
		
		time=getIntent().getStringExtra("time");
		mType = getIntent().getIntExtra("type", 0);
		id = getIntent().getStringExtra("id");
		mPresenter.setId(id);
		// 界面UI初始化
		tv_supervision_catalog_title = (TextView)findViewById(R.id.tv_supervision_catalog_title);
		tv_supervision_catalog_num = (TextView)findViewById(R.id.tv_supervision_catalog_num);
		lv_catalog = (ListView)findViewById(R.id.lv_catalog);
		lv_catalog.setOnItemClickListener(this);
	}

	public void initData() {
		// ListView 编号设置
		if(mType == 0||TextUtils.isEmpty(id))
		{
			newId="";
			for(int i=0;i<5;i++)
			{
				Random rand=new Random();
				int randNum=rand.nextInt(9);
				newId=newId+randNum;
			}
			String now = ""+new Date().getTime();
			now = now.substring(10, 12);
			newId="no"+newId+now;//随机生成公告编号
			tv_supervision_catalog_num.setText("公告编号：" + newId);
		}
		else {
			tv_supervision_catalog_num.setText("公告编号：" + id);
		}
		// 添加目录项
		tv_supervision_catalog_title.setText("关联交易");
		// The adapter starts with no rows; they appear only when refreshAdapter hands over the
		// presenter's maps.
		mCatalogAdapter = new CatalogAdapter(mContext);
		//本地草稿箱进入
		if(mType==1){
			mCatalogAdapter.setShowEdit(true);
		}
		lv_catalog.setAdapter(mCatalogAdapter);
	}
	
	/**
	 * 初始化TitleBar
	 */
	private void initTitle() {
		// title, action and ib_dongmq_fatie_back are not declared here but come from BaseActivity,
		// and they are used only after initCommonTitle runs.
		super.initCommonTitle();
		title.setText("目录");
		action.setVisibility(View.GONE);
		ib_dongmq_fatie_back.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
        switch (v.getId()) {
		case R.id.ib_dongmq_fatie_back:// 返回键
			this.finish();
			break;
		}
	}
	

	@Override
	public void refreshAdapter() {
		mCatalogAdapter.setmDatas(mPresenter.getMaps());
		mCatalogAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void showToast(String s) {
		ToastUtil.showTwo(mContext, s, R.drawable.tishi);
	}

	@Override
	public void showDialog() {
	}

	@Override
	public void dismissDialog() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.setClass(mContext, TransactionDetailActivity.class);
		intent.putExtra("pageNum", position);
		//0：新增内容 1：草稿箱恢复内容
		intent.putExtra("type",mType);
		intent.putExtra("time",time);
		// A new bulletin (type 0) passes the generated number; any other type passes the intent
		// id.
		if(mType==0)
		{
			intent.putExtra("id",newId);
		}
		else {
			intent.putExtra("id",this.id);
		}
		 // detail and mulus are read from the presenter as they are at the moment of the tap.
		 intent.putExtra("detail",mPresenter.getDetail());
		 Log.e("---GUJINBAO---TAG---", "mPresenter.getMulus()"+mPresenter.getMulus());
		 intent.putExtra("mulus",mPresenter.getMulus());
		startActivity(intent);
	}

}
