/*
 * Displays a fixed set of figures handed over by the caller; nothing is computed here, only
 * formatted. initView pulls a string map out of the intent extras under "map", binds fifteen text
 * views and fills each one from a single map key. Ratio values get a percent sign appended and
 * amounts get the unit 亿. The back arrow finishes the screen.
 */
package com.example.gujb_mobile.index.report;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.entity.SerializableMap;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;

import java.util.Map;

/**
 * 杜邦分析
 */
public class DuPontActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton ib_dongmq_fatie_back;// 返回键
	private TextView title;// 标题
	private TextView action;// 编辑
	/**
	 * Set once in initView from the SerializableMap extra, and every key read there must be
	 * present.
	 */
	private Map<String, String> map;
	// DuPont
	private TextView tv_du_pont_jzc;
	private TextView tv_du_pont_zcf;
	private TextView tv_du_pont_qys;
	private TextView tv_du_pont_zzc;
	private TextView tv_du_pont_fzze;
	private TextView tv_du_pont_zcze;
	private TextView tv_du_pont_syzq;
	private TextView tv_du_pont_xsj;
	private TextView tv_du_pont_zzcz;
	private TextView tv_du_pont_ldfz;
	private TextView tv_du_pont_fld;
	private TextView tv_du_pont_ldzj;
	private TextView tv_du_pont_fldzj;
	private TextView tv_du_pont_jlr;
	private TextView tv_du_pont_yyzsl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_du_pont);
		initView();
	}

	private void initView() {
		// 自定义标题栏
		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		ib_dongmq_fatie_back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		action.setVisibility(View.GONE);
		title.setText("杜邦分析");
		// The caller must put a SerializableMap under "map". With no extras at all, or no such
		// entry, the getExtras result or the getMap call is null-dereferenced and throws
		// NullPointerException before any view is filled.
		Bundle bundle = getIntent().getExtras();
		SerializableMap serializableMap = (SerializableMap) bundle.get("map");
		map = serializableMap.getMap();
		
		// DuPont
		tv_du_pont_jzc = (TextView) findViewById(R.id.tv_du_pont_jzc);
		tv_du_pont_zcf = (TextView) findViewById(R.id.tv_du_pont_zcf);
		tv_du_pont_qys = (TextView) findViewById(R.id.tv_du_pont_qys);
		tv_du_pont_zzc = (TextView) findViewById(R.id.tv_du_pont_zzc);
		tv_du_pont_fzze = (TextView) findViewById(R.id.tv_du_pont_fzze);
		tv_du_pont_zcze = (TextView) findViewById(R.id.tv_du_pont_zcze);
		tv_du_pont_syzq = (TextView) findViewById(R.id.tv_du_pont_syzq);
		tv_du_pont_xsj = (TextView) findViewById(R.id.tv_du_pont_xsj);
		tv_du_pont_zzcz = (TextView) findViewById(R.id.tv_du_pont_zzcz);
		tv_du_pont_ldfz = (TextView) findViewById(R.id.tv_du_pont_ldfz);
		tv_du_pont_fld = (TextView) findViewById(R.id.tv_du_pont_fld);
		tv_du_pont_ldzj = (TextView) findViewById(R.id.tv_du_pont_ldzj);
		tv_du_pont_fldzj = (TextView) findViewById(R.id.tv_du_pont_fldzj);
		tv_du_pont_jlr = (TextView) findViewById(R.id.tv_du_pont_jlr);
		tv_du_pont_yyzsl = (TextView) findViewById(R.id.tv_du_pont_yyzsl);

		// Each key must map to a non-null value, since toString is called on it directly. The
		// value is shown as-is plus a suffix, e.g. "12.5" under ROEJQS becomes "12.5%".
		tv_du_pont_jzc.setText(map.get("ROEJQS").toString()+"%");
		tv_du_pont_zcf.setText(map.get("ZCFZLS").toString()+"%");
		// This is the one value shown without any suffix.
		tv_du_pont_qys.setText(map.get("QYCSDBFXS").toString());
		tv_du_pont_zzc.setText(map.get("zzcsyl").toString()+"%");
		// Amounts get 亿 appended, e.g. "3.2" shows as "3.2亿"; XSJLLS and zzczzl below switch back
		// to a percent sign.
		tv_du_pont_fzze.setText(map.get("SUMLIAB").toString()+"亿");
		tv_du_pont_zcze.setText(map.get("SUMASSET").toString()+"亿");
		tv_du_pont_syzq.setText(map.get("SUMSHEQUITY").toString()+"亿");
		tv_du_pont_xsj.setText(map.get("XSJLLS").toString()+"%");
		tv_du_pont_zzcz.setText(map.get("zzczzl").toString()+"%");
		tv_du_pont_ldfz.setText(map.get("SUMLLIAB").toString()+"亿");
		tv_du_pont_fld.setText(map.get("SUMNONLLIAB").toString()+"亿");
		tv_du_pont_ldzj.setText(map.get("ldzc").toString()+"亿");
		tv_du_pont_fldzj.setText(map.get("SUMNONLASSET").toString()+"亿");
		tv_du_pont_jlr.setText(map.get("jlr").toString()+"亿");
		tv_du_pont_yyzsl.setText(map.get("MGYYZSRS").toString()+"亿");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_dongmq_fatie_back:
			finish();
			break;
		}
	}

}
