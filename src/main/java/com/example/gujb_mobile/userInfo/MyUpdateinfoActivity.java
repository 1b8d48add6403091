/*
 * Account screen that opens the detail, real-name verification, security and industry-selection
 * screens, and logs the user out. init binds the views and shows the avatar passed in the userImg
 * extra; onClick routes each row to its activity. Logging out clears username and jsessionid in
 * the jsessionid preferences, which the other screens read as their session, then closes this
 * screen.
 */
package com.example.gujb_mobile.userInfo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.updateuserinfo.UpdateUserInfoVerifySFZActivity;
import com.example.gujb_mobile.updateuserinfo.UserSafeActivity;
import com.example.util.Utils;
import com.example.view.RoundImageView;

/**
 * 我的-账户管理
 */
public class MyUpdateinfoActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton ib_dongmq_fatie_back;
	private TextView title, action;
	private RoundImageView iv_my_updateinfo_img;
	// 详细资料、实名认证、安全设置、关注行业
	private RelativeLayout rl_my_updateinfo_detail, rl_my_updateinfo_person, rl_my_updateinfo_safe, rl_my_updateinfo_sqhy;
	// 退出登录
	private Button bt_my_updateinfo_exit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseActivity.add(this);
		setContentView(R.layout.activity_my_updateinfo);
		init();
	}

	public void init() {
		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		action.setVisibility(View.GONE);
		title.setText("账户管理");
		iv_my_updateinfo_img = (RoundImageView) findViewById(R.id.iv_my_updateinfo_img);
		// 显示个人中心传来的头像
		Utils.getImg(this, getIntent().getStringExtra("userImg"), iv_my_updateinfo_img, "dp");
		rl_my_updateinfo_detail = (RelativeLayout) findViewById(R.id.rl_my_updateinfo_detail);
		rl_my_updateinfo_person = (RelativeLayout) findViewById(R.id.rl_my_updateinfo_person);
		rl_my_updateinfo_safe = (RelativeLayout) findViewById(R.id.rl_my_updateinfo_safe);
		rl_my_updateinfo_sqhy = (RelativeLayout) findViewById(R.id.rl_my_updateinfo_sqhy);
		bt_my_updateinfo_exit = (Button) findViewById(R.id.bt_my_updateinfo_exit);
		ib_dongmq_fatie_back.setOnClickListener(this);
		rl_my_updateinfo_detail.setOnClickListener(this);
		rl_my_updateinfo_person.setOnClickListener(this);
		rl_my_updateinfo_safe.setOnClickListener(this);
		rl_my_updateinfo_sqhy.setOnClickListener(this);
		bt_my_updateinfo_exit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_dongmq_fatie_back:// 返回
			finish();
			break;
		case R.id.rl_my_updateinfo_detail:// 详细资料
			startActivity(new Intent(this, MyDetailInfomationActivity.class));
			break;
		case R.id.rl_my_updateinfo_person:// 实名认证
			startActivity(new Intent(this, UpdateUserInfoVerifySFZActivity.class));
			break;
		case R.id.rl_my_updateinfo_safe:// 安全设置
			startActivity(new Intent(this, UserSafeActivity.class));
			break;
		case R.id.rl_my_updateinfo_sqhy:// 关注行业，提交后只关闭选择界面
			Intent intent = new Intent(this, SelectIndustryActivity.class);
			// TYPE "UPDATE" tells SelectIndustryActivity it was opened from this account screen.
			intent.putExtra("TYPE", "UPDATE");
			startActivity(intent);
			break;
		case R.id.bt_my_updateinfo_exit:// 退出登录
			SharedPreferences.Editor et = getSharedPreferences("jsessionid", MODE_PRIVATE).edit();
			// Putting null is the same as removing the key, so later reads get their default, such
			// as the empty string that the other screens use for jsessionid.
			et.putString("username", null);
			et.putString("jsessionid", null);
			// commit writes synchronously, so the cleared session is stored before the screen
			// finishes.
			et.commit();
			finish();
			break;
		default:
			break;
		}
	}
}
