/*
 * Settings menu with a back button and three entries. The "isBroker" extra, when equal to "1",
 * switches the first entry's label and target from RelationActivity to BrokerManagerActivity. In
 * that case the same value is also forwarded to AddAdminActivity and ManagerActivity. Otherwise no
 * extra is forwarded, so those screens read null and take their non-broker path.
 */
package com.example.gujb_mobile.index.disclosure.dongmi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.disclosure.BrokerManagerActivity;

public class DongmiSettingActivity extends BaseActivity implements View.OnClickListener{
	private TextView tv_dm_set_1,tv_dm_set_2,tv_dm_set_3;
	private ImageButton ib_dongmq_fatie_back;//返回
	private Intent intent;//意图
	private TextView title;//标题
	private TextView action;// 标题右边功能键
	private String isBroker;//是否是登录的是经纪人（经纪人添加管理员（添加员工））
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dongmi_setting);
		initView();
	}

	private void initView() {
		isBroker = getIntent().getStringExtra("isBroker");
		tv_dm_set_1 = (TextView) findViewById(R.id.tv_dm_set_1);
		tv_dm_set_2 = (TextView) findViewById(R.id.tv_dm_set_2);
		tv_dm_set_3 = (TextView) findViewById(R.id.tv_dm_set_3);
		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		ib_dongmq_fatie_back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("设置");
		action = (TextView) findViewById(R.id.action);
		// The label is chosen once here. It matches the destination chosen in onClick because both
		// use the same isBroker test.
		if(isBroker != null && "1".equals(isBroker)){
			tv_dm_set_1.setText("账号管理");
		}else{
			tv_dm_set_1.setText("关联管理员");
		}
		action.setVisibility(View.GONE);
		tv_dm_set_1.setOnClickListener(this);
		tv_dm_set_2.setOnClickListener(this);
		tv_dm_set_3.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_dongmq_fatie_back:
			finish();
			break;
		case R.id.tv_dm_set_1://关联/账号管理
			if(isBroker != null && "1".equals(isBroker)){//是经纪人
				intent = new Intent(DongmiSettingActivity.this, BrokerManagerActivity.class);
				startActivity(intent);
			}else{
				intent = new Intent(DongmiSettingActivity.this, RelationActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.tv_dm_set_2://添加管理员
			intent = new Intent(DongmiSettingActivity.this, AddAdminActivity.class);
			// The extra is put only when it is "1". The receiving screen otherwise sees null,
			// which AddAdminActivity treats as the ordinary admin request.
			if(isBroker != null && "1".equals(isBroker)){//经纪人添加员工
				intent.putExtra("isBroker",isBroker);//传递参数是否是经纪人
			}
			startActivity(intent);
			break;
		case R.id.tv_dm_set_3://员工/管理员
			intent = new Intent(DongmiSettingActivity.this, ManagerActivity.class);
			if(isBroker != null && "1".equals(isBroker)){//经纪人查看员工
				intent.putExtra("isBroker",isBroker);//传递参数是否是经纪人
			}
			startActivity(intent);
			break;
		}
	}
}
