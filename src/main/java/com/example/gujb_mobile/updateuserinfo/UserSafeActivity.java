/*
 * Shows the security settings menu: one row opens the password change screen, and the other opens
 * a web page with more security options, or the login screen when no session is stored. The
 * session id is read again from shared preferences on every resume.
 */
package com.example.gujb_mobile.updateuserinfo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.WebviewActivity;

public class UserSafeActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_dongmq_fatie_back;
    private TextView title;
    private TextView action;
    private LinearLayout ll_user_safe_updatePass,ll_user_safe_more;
    private String jsessionid;
    private SharedPreferences sp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        add(this);
        setContentView(R.layout.activity_user_safe);
        init();
    }
    public void init(){
        ll_user_safe_updatePass= (LinearLayout) findViewById(R.id.ll_user_safe_updatePass);
        ib_dongmq_fatie_back= (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
        ll_user_safe_more= (LinearLayout) findViewById(R.id.ll_user_safe_more);
        ll_user_safe_updatePass.setOnClickListener(this);
        ib_dongmq_fatie_back.setOnClickListener(this);
        ll_user_safe_more.setOnClickListener(this);
        //获取标题参数
        title = (TextView) findViewById(R.id.title);
        //获取右侧标题
        action = (TextView) findViewById(R.id.action);
        // The right-hand action of the shared title bar is not used on this screen.
        action.setVisibility(View.GONE);
        title.setText("安全设置");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read here rather than in onCreate, so a session created in LoginActivity is seen once
        // the user comes back; a missing value gives "".
        sp = getSharedPreferences("jsessionid", MODE_PRIVATE);
        jsessionid = sp.getString("jsessionid", "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_user_safe_updatePass:
                Intent  intent = new Intent(UserSafeActivity.this,UpdatePassActivity.class);
                startActivity(intent);
                break;
            case R.id.ib_dongmq_fatie_back:
               finish();
                break;
            case R.id.ll_user_safe_more:
                // An empty session means the user is not logged in, so the login screen opens
                // first; otherwise the session id is passed in the page URL's query string.
                if (TextUtils.isEmpty(jsessionid)) {
                    Intent isLogin = new Intent(this,
                            LoginActivity.class);
                    startActivity(isLogin);
                } else {
                    Intent more = new Intent(this,
                            WebviewActivity.class);
                    more.putExtra("url", "https://www.app.example/mobile/proQuestIndex.html?"
                            + "mobileType=ad&" + "jsessionid=" + jsessionid);
                    more.putExtra("title", "更多安全信息修改");
                    more.putExtra("type", "F10");
                    startActivity(more);
                }
                break;
        }
    }
}
