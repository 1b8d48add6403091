/*
 * Collects an industry and an area as search conditions, then opens the company list with them.
 * Tapping either row starts IndustryActivity for a result, with request code 66001 for industry or
 * 44001 for area and the "result" extra set to "company". onActivityResult stores the chosen name,
 * level and id in fields and shows the name in the row. Submit copies those fields into extras for
 * CompanyActivity, so the last pick of each kind is what gets sent, and a condition never picked
 * is sent as an empty string.
 */
package com.example.gujb_mobile.optional;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;

/*
*
* 企业条件搜索
*
* */
public class CorporateSearchActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Alias of this, used as the Context and as the target of finish inside the click handler.
     */
    CorporateSearchActivity oThis = this;
    private ImageButton ib_dongmq_fatie_back;
    private TextView title;
    private TextView action;
    private Button bt_corporate_search_submit; // 提交
    private Button bt_corporate_search_cancel; // 取消
    private RelativeLayout rl_corporate_search_industry;
    private RelativeLayout rl_corporate_search_area;
    private TextView tv_corporate_search_industy;
    private TextView tv_corporate_search_area;
    /**
     * The industry and area fields start as empty strings so that submitting with nothing picked
     * sends "" rather than null; areaName is only shown on screen and has no default.
     */
    private String industry = "";
    private String industryLevel = "";
    private String showTitle;
    private String areaLevel = "";
    private String areaName;
    private String areaId = "";
    /**
     * Reused by each click that starts another screen, so it holds only the most recent intent.
     */
    private Intent intent = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_corporate_search);
        initData();
    }

    private void initData() {
        showTitle = getIntent().getStringExtra("showTitle");
        ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
        title = (TextView) findViewById(R.id.title);
        action = (TextView) findViewById(R.id.action);
        // The action text in the shared title bar is hidden on this screen; the title comes from
        // the caller's "showTitle" extra.
        action.setVisibility(View.GONE);
        title.setText(showTitle);
        ib_dongmq_fatie_back.setOnClickListener(this);
        bt_corporate_search_submit = (Button) findViewById(R.id.bt_corporate_search_submit);
        bt_corporate_search_cancel = (Button) findViewById(R.id.bt_corporate_search_cancel);
        bt_corporate_search_submit.setOnClickListener(this);
        bt_corporate_search_cancel.setOnClickListener(this);
        rl_corporate_search_industry = (RelativeLayout) findViewById(R.id.rl_corporate_search_industry);
        rl_corporate_search_area = (RelativeLayout) findViewById(R.id.rl_corporate_search_area);
        tv_corporate_search_industy = (TextView) findViewById(R.id.tv_corporate_search_industy);
        tv_corporate_search_area = (TextView) findViewById(R.id.tv_corporate_search_area);
        rl_corporate_search_industry.setOnClickListener(this);
        rl_corporate_search_area.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the picker is closed by back or cancel without a result, data is null and the
        // earlier choices stay as they were. Results are told apart by the request code this
        // screen passed in onClick, so an industry pick (66001) never overwrites the area fields.
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (requestCode == 66001) {
                industry = bundle.getString("industry");
                industryLevel = bundle.getString("industryLevel");
                tv_corporate_search_industy.setText(industry);
            } else if (requestCode == 44001) {
                areaName = bundle.getString("areaName");
                areaId = bundle.getString("areaId");
                areaLevel = bundle.getString("areaLevel");
                tv_corporate_search_area.setText(areaName);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_dongmq_fatie_back:
                oThis.finish();
                break;

            case R.id.bt_corporate_search_submit:
                // Opens the company list with the current choices. This screen is not finished, so
                // back returns to it with the choices still set. For example, with no area picked,
                // paramchcodeArea and diQudengJi are both sent as empty strings.
                this.intent = new Intent(this, CompanyActivity.class);
                this.intent.putExtra("hangYeFenLei", industry);
                this.intent.putExtra("hangYedengJi", industryLevel);
                this.intent.putExtra("paramchcodeArea", areaId);
                this.intent.putExtra("diQudengJi", areaLevel);
                this.intent.putExtra("showTitle", "企业");
                this.intent.putExtra("type", "COMPANY");
                startActivity(this.intent);
                break;
            case R.id.bt_corporate_search_cancel:
                oThis.finish();
                break;
            case R.id.rl_corporate_search_industry:
                // The "result" value "company" makes IndustryActivity reply with result code 66001
                // or 44001, the same codes this screen uses as request codes and checks in
                // onActivityResult.
                this.intent = new Intent(oThis, IndustryActivity.class);
                this.intent.putExtra("type", "industry");
                this.intent.putExtra("showTitle", "请选择行业");
                this.intent.putExtra("result", "company");
                startActivityForResult(this.intent, 66001);
                break;
            case R.id.rl_corporate_search_area:
                this.intent = new Intent(oThis, IndustryActivity.class);
                this.intent.putExtra("type", "area");
                this.intent.putExtra("showTitle", "请选择地区");
                this.intent.putExtra("result", "company");
                startActivityForResult(this.intent, 44001);
                break;

            default:
                break;
        }
    }

}
