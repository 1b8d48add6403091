/*
 * Runs the second registration screen: it collects a 6-digit SMS code, a password and its
 * confirmation, real name, company, job, an account type and, for some types, one or more
 * industries, and posts them as a registration form. Every edit, checkbox click, type tap or
 * industry tap recomputes a set of boolean flags, and isRegister combines them to decide whether
 * the confirm button is shown as active and whether a click may submit. A background countdown
 * thread locks the resend-code button for about 59 seconds and posts its UI updates through a
 * main-thread Handler; a successful resend restarts it. On a successful registration the generated
 * username and returned session value go into the "jsessionid" preferences before the main tab
 * screen is opened.
 */
package com.example.gujb_mobile;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.IndustryAdapter;
import com.example.entity.registerentity.LoginRegisterEntity;
import com.example.entity.registerentity.RegisterSendVerificationCodeEntity;
import com.example.util.DialogUtil;
import com.example.util.Md5;
import com.example.util.Psw;
import com.example.util.StringUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.NoScrollGridView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 注册第二步 Activity
 */
public class RegisterStepActivity extends BaseActivity implements
        View.OnClickListener,AdapterView.OnItemClickListener {
    private ImageButton ib_register_step_back;
    private EditText yc_register_passWord, yc_register_pass, code, yc_register_realName, yc_register_companyName, yc_register_job;
    private ImageButton yc_zhuce_cha, yc_zhuce_cha2,yc_zhuce_cha3,yc_zhuce_cha4,yc_zhuce_cha5;
    private Button yc_register_ensure;
    /**
     * Loading dialog shown while the registration request runs; it is dismissed in both the
     * response and error callbacks.
     */
    private LodingActivity lodingActivity;
    private CheckBox yc_register_isRegisterTrue;
    /**
     * Preferences file named "jsessionid"; on a successful registration it receives both the
     * username and the session value.
     */
    private SharedPreferences spp;
    private SharedPreferences.Editor et;
    private Md5 md5;
    private TextView title,action,yc_tongyi_1,yc_tongyi_2;
    private String moblie;
    private NoScrollGridView gv_industry;
    private IndustryAdapter industryAdapter;
    /**
     * Current industry selection returned by the adapter; it stays null until the first grid tap,
     * and isRegister needs it non-empty for types 20, 22, 23 and 24.
     */
    private Map<String, String> chooseMap;
    /**
     * Comma-joined values of chooseMap, rebuilt on every grid tap and reset to "" when a type
     * without industries is chosen; it is sent as the "industry" form field.
     */
    private String industry;
    private LinearLayout ll_register_step_industry;
    private TextView tv_register_step_industry;

    /**
     * Holds the ten account-type buttons so changeStyle can highlight one and grey out the rest in
     * a single pass.
     */
    private List<TextView> mobileTypeList;
    private TextView yc_toRegister_7,yc_toRegister_10,yc_toRegister_9,yc_toRegister_21,yc_toRegister_25,yc_toRegister_14,yc_toRegister_22,yc_toRegister_23,yc_toRegister_20,yc_toRegister_24;
    private Button yc_dianjicongshi;
    /**
     * Message code that makes mHandler show or hide the industry panel for the current mobileType.
     */
    private final int REFRESH_RESULT = 0x10010;
    private RequestQueue requestQueue;
    /**
     * Zero means no account type chosen yet, which keeps isRegister false; otherwise it holds the
     * number passed by the tapped type button, such as 7 or 22.
     */
    private int mobileType = 0;// 账号类型
    /**
     * Only changed when the checkbox is clicked, so it stays false until the user taps the
     * checkbox at least once.
     */
    private boolean isRegisterTrue = false;// 是否同意股金宝协议
    private boolean isRegisterCode = false;// 验证码是否已填写为6位
    /**
     * True only when the password passes Psw.checkPwd and the confirmation, real name, company and
     * job fields are all non-empty.
     */
    private boolean isRegisterUserName = false;// 根据输入的内容是否都为合法的
    /**
     * Entity passed in from the previous step; a successful resend overwrites its data with the
     * new response data.
     */
    private RegisterSendVerificationCodeEntity rsvce;
    /**
     * False while the countdown runs and true once it ends; onClick ignores the resend button
     * while it is false.
     */
    private boolean jsqFlag = false;
    /**
     * Supplies the single random digit appended to the mobile number to build the username.
     */
    Random myr = new Random();
    /**
     * Created during construction on the main thread, so the countdown thread can post UI changes
     * through it.
     */
    private Handler handler = new Handler();
    /*****************************************
     * @进入参数：rsvce（RegisterSendVerificationCodeEntity）；moblie（String）
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_step);
        requestQueue = Utils.getRequestQueue(requestQueue, this);
        industryAdapter = new IndustryAdapter(this);
        rsvce=(RegisterSendVerificationCodeEntity) getIntent().getSerializableExtra("rsvce");
        moblie=getIntent().getStringExtra("moblie");
        // The editor is kept in a field so the success callback can write and commit without
        // creating a new one.
        spp = getSharedPreferences("jsessionid", MODE_PRIVATE);
        et = spp.edit();
        myinit();

    }

    private void myinit() {
        md5 = new Md5();
        title = (TextView) findViewById(R.id.title);
        action = (TextView) findViewById(R.id.action);
        title.setText("注册");
        action.setVisibility(View.GONE);
        tv_register_step_industry = (TextView) findViewById(R.id.tv_register_step_industry);
        ll_register_step_industry = (LinearLayout) findViewById(R.id.ll_register_step_industry);
        yc_dianjicongshi = (Button) findViewById(R.id.yc_dianjicongshi);
        yc_tongyi_1 = (TextView) findViewById(R.id.yc_tongyi_1);
        yc_tongyi_2 = (TextView) findViewById(R.id.yc_tongyi_2);
        yc_register_pass = (EditText) findViewById(R.id.yc_register_pass);
        yc_register_realName = (EditText) findViewById(R.id.yc_register_realName);
        yc_register_companyName = (EditText) findViewById(R.id.yc_register_companyName);
        yc_register_job = (EditText) findViewById(R.id.yc_register_job);
        yc_zhuce_cha = (ImageButton) findViewById(R.id.yc_zhuce_cha);
        yc_zhuce_cha2 = (ImageButton) findViewById(R.id.yc_zhuce_cha2);
        yc_zhuce_cha3 = (ImageButton) findViewById(R.id.yc_zhuce_cha3);
        yc_zhuce_cha4 = (ImageButton) findViewById(R.id.yc_zhuce_cha4);
        yc_zhuce_cha5 = (ImageButton) findViewById(R.id.yc_zhuce_cha5);
        ib_register_step_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
        yc_register_ensure = (Button) findViewById(R.id.yc_register_ensure);
        yc_register_isRegisterTrue = (CheckBox) findViewById(R.id.yc_register_isRegisterTrue);
        yc_register_passWord = (EditText) findViewById(R.id.yc_register_passWord);
        code = (EditText) findViewById(R.id.yc_register_code);
        gv_industry = (NoScrollGridView) findViewById(R.id.gv_industry);
        // The adapter is filled from the industry string array before it is attached to the grid,
        // so the grid shows entries from the first layout pass.
        industryAdapter.setmList(getResources().getStringArray(R.array.industry));
        gv_industry.setAdapter(industryAdapter);

        gv_industry.setOnItemClickListener(this);

        yc_dianjicongshi.setOnClickListener(this);
        yc_tongyi_1.setOnClickListener(this);
        yc_tongyi_2.setOnClickListener(this);
        yc_zhuce_cha.setOnClickListener(this);
        yc_zhuce_cha2.setOnClickListener(this);
        yc_zhuce_cha3.setOnClickListener(this);
        yc_zhuce_cha4.setOnClickListener(this);
        yc_zhuce_cha5.setOnClickListener(this);
        ib_register_step_back.setOnClickListener(this);
        yc_register_ensure.setOnClickListener(this);
        yc_register_isRegisterTrue.setOnClickListener(this);
        // This sets the selected state, not the checked state, so isRegisterTrue is not changed by
        // it.
        yc_register_isRegisterTrue.setSelected(true);

        // The code field gets no clear button (null), so it gets only the text watcher, which
        // keeps isRegisterCode in sync.
        myFocusChangeListener(code, null,"code");
        myFocusChangeListener(yc_register_passWord, yc_zhuce_cha,"passWord");
        myFocusChangeListener(yc_register_pass, yc_zhuce_cha2,"yc_register_pass");
        // An empty name means that losing focus triggers no extra check; only the clear button and
        // the shared validity flag are handled.
        myFocusChangeListener(yc_register_realName, yc_zhuce_cha3,"");
        myFocusChangeListener(yc_register_companyName, yc_zhuce_cha4,"");
        myFocusChangeListener(yc_register_job, yc_zhuce_cha5,"");

        mobileTypeList=new ArrayList<>();
        yc_toRegister_7 = (TextView) findViewById(R.id.yc_toRegister_7);
        yc_toRegister_10 = (TextView) findViewById(R.id.yc_toRegister_10);
        yc_toRegister_9 = (TextView) findViewById(R.id.yc_toRegister_9);
        yc_toRegister_21 = (TextView) findViewById(R.id.yc_toRegister_21);
        yc_toRegister_25 = (TextView) findViewById(R.id.yc_toRegister_25);
        yc_toRegister_14 = (TextView) findViewById(R.id.yc_toRegister_14);
        yc_toRegister_22 = (TextView) findViewById(R.id.yc_toRegister_22);
        yc_toRegister_23 = (TextView) findViewById(R.id.yc_toRegister_23);
        yc_toRegister_20 = (TextView) findViewById(R.id.yc_toRegister_20);
        yc_toRegister_24 = (TextView) findViewById(R.id.yc_toRegister_24);

        mobileTypeList.add(yc_toRegister_7);
        mobileTypeList.add(yc_toRegister_10);
        mobileTypeList.add(yc_toRegister_9);
        mobileTypeList.add(yc_toRegister_21);
        mobileTypeList.add(yc_toRegister_25);
        mobileTypeList.add(yc_toRegister_14);
        mobileTypeList.add(yc_toRegister_22);
        mobileTypeList.add(yc_toRegister_23);
        mobileTypeList.add(yc_toRegister_20);
        mobileTypeList.add(yc_toRegister_24);

        for (TextView textView : mobileTypeList) {
            textView.setOnClickListener(this);
        }

        // Starts the first countdown as soon as the screen opens, so the resend button begins
        // locked.
        JSQ();
    }

    /**
     * Stores the chosen type, then restyles every type button so only the tapped one is
     * highlighted in white on the filled shape. The panel refresh is posted to mHandler and so
     * runs after this method returns, while isEnsureTrue runs at once; that order is harmless
     * because isRegister reads chooseMap, which the refresh does not touch.
     */
    private void changeStyle(View v,int mobileType){
        this.mobileType=mobileType;
        for (TextView textView : mobileTypeList) {
            if(textView.getId()==v.getId()){
                textView.setBackgroundResource(R.drawable.shape_ycbutton2);
                textView.setTextColor(Color.WHITE);
            }else{
                textView.setBackgroundResource(R.drawable.shape_ycbutton1);
                textView.setTextColor(Color.GRAY);
            }
        }
        // Going through the handler queue delays the panel show/hide until the current click has
        // finished.
        mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
        isEnsureTrue();
    }

    /**
     * Only recolours the confirm button, dark when isRegister holds and grey otherwise; it never
     * disables it, and the click handler checks isRegister again.
     */
    public void isEnsureTrue(){
        if(isRegister()){
            yc_register_ensure.setBackgroundColor(0xff003660);
        }else{
            yc_register_ensure.setBackgroundColor(0xffcccccc);
        }
    }

    /*****************************************
     *
     * @注册
     */
    public void registerVisit() {
        lodingActivity = DialogUtil.showDoalgo(RegisterStepActivity.this, 0, 0,
                "正在注册...");
        String url = "https://www.gujb.com.cn/userCenter/register.html";
        // The username is the mobile number with one random digit from 0 to 9 appended, so a
        // mobile "1234" could yield "12347". It is fixed once per call, so the posted form and the
        // saved preference hold the same value.
        final String username = moblie+""+myr.nextInt(10);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        try {
                            LoginRegisterEntity nre=new Gson().fromJson(arg0, LoginRegisterEntity.class);
                            DialogUtil.dismissDialog(lodingActivity);
                            // State "100000" is treated as success; any other state shows the
                            // server's info text and leaves the user on this screen.
                            if (nre.getState().equals("100000")) {
                                ToastUtil.showTwo(RegisterStepActivity.this, "注册成功!",R.drawable.tishi);
                                Intent i = new Intent(RegisterStepActivity.this, MainTabActivity.class);
                                i.putExtra("MainTabActivity","MainTabActivity4");
                                // The username and the response data are saved together and
                                // committed before the main tab screen starts, so that screen can
                                // read them.
                                et.putString("username", username);
                                et.putString("jsessionid", nre.getData()+"");
                                et.commit();
                                startActivity(i);
                                // Closing this screen after starting the main tabs keeps the user
                                // from going back into registration.
                                finish();
                            } else {
                                ToastUtil.showTwo(RegisterStepActivity.this, nre.getInfo(), R.drawable.tishi);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } catch (Error o){

                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                DialogUtil.dismissDialog(lodingActivity);
                ToastUtil.showTwo(getApplicationContext(),
                        R.string.timeOut, R.drawable.tishi);
            }
        }) {
            // Volley calls this when it builds the request body, so the field values are read at
            // send time, not when the request was created.
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("code", code.getText().toString());
                map.put("username", username);
                // Only the value from md5.getMD5ofStr of the password is sent; the confirmation
                // field is compared locally and never posted.
                map.put("password", md5.getMD5ofStr(yc_register_passWord.getText().toString()));
                map.put("moblie", moblie+"");
                map.put("state", "0");
                map.put("mobileType", "ad");
                // The account type number goes under "types", while "mobileType" is always "ad".
                map.put("types", mobileType+"");
                map.put("realName", yc_register_realName.getText().toString());
                map.put("companyName", yc_register_companyName.getText().toString());
                // For types without industries this is "" after mHandler runs, and it is null if
                // no industry was ever tapped and no other type was chosen.
                map.put("industry", industry);
                map.put("job", yc_register_job.getText().toString());
                // Build.SERIAL is sent under the "ip" key.
                map.put("ip", Build.SERIAL);
                return map;
            }
        };
        // The request is tagged with this activity, and onDestroy passes the same queue and
        // activity to Utils.cancelAllRequest.
        Utils.setTimeOutTag(stringRequest, this);
        requestQueue.add(stringRequest);
    }

    /**
     * 获取验证码倒计时
     */
    public void JSQ() {
        // Runs the countdown on a plain thread so the one-second sleeps never block the UI thread;
        // every view change goes through handler.post.
        new Thread(){
            public void run(){
                jsqFlag = false;
                // i runs from 60 down to 2, so j shows 59 down to 1, each after a one-second
                // sleep, for about 59 seconds in all.
                for (int i = 60; i >1; i--) {
                    final int j = i-1;
                    SystemClock.sleep(1000);
                    handler.post(new Runnable(){

                        @Override
                        public void run() {
                            yc_dianjicongshi.setBackgroundResource(R.drawable.hh);
                            yc_dianjicongshi.setText(j+"秒后重试");
                            // jsqFlag is read when the runnable runs, and is still false during
                            // the loop, so the button stays unclickable.
                            yc_dianjicongshi.setClickable(jsqFlag);
                        }

                    });
                }
                // Setting the flag before posting the final runnable makes that runnable enable
                // the button and lets onClick accept the next resend tap.
                jsqFlag = true;
                handler.post(new Runnable(){

                    @Override
                    public void run() {
                        yc_dianjicongshi.setBackgroundResource(R.drawable.hqyzm);
                        yc_dianjicongshi.setText("重新获取");
                        yc_dianjicongshi.setClickable(jsqFlag);
                    }

                });
            }
        }.start();
    }

    /*****************************************
     * @发送验证码
     * @return void
     */
    public void sendVerificationCode() {
        String url = "https://www.gujb.com.cn/check/moblie.html";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        try {
                        RegisterSendVerificationCodeEntity  entity=new Gson().fromJson(arg0,RegisterSendVerificationCodeEntity.class);
                         // The response counts as successful only when its info equals the text
                         // 成功; any other info is shown as a toast and the countdown is not
                         // restarted.
                         if("成功".equals(entity.getInfo())){
                             rsvce.setData(entity.getData());
                             // Restarts the countdown only after the server accepts, so a rejected
                             // resend leaves the button enabled.
                             JSQ();
                         } else {
                             ToastUtil.showTwo(RegisterStepActivity.this, entity.getInfo(), R.drawable.tishi);
                         }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, null) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // Sends the mobile number received from the previous step under the key "moblies".
                map.put("moblies", moblie);
                map.put("mobileType", "ad");
                return map;
            }
        };
        Utils.setTimeOutTag(stringRequest, this);
        requestQueue.add(stringRequest);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
        case R.id.ib_dongmq_fatie_back:
            finish();
            break;
        case R.id.yc_dianjicongshi:
            // Taps during the countdown are ignored here as well as through setClickable.
            if(jsqFlag){
            sendVerificationCode();
            }
            break;
        case R.id.yc_zhuce_cha:
            yc_register_passWord.setText("");
            break;
        case R.id.yc_zhuce_cha2:
            yc_register_pass.setText("");
            break;
        case R.id.yc_tongyi_2:
            intent = new Intent(RegisterStepActivity.this, RegisterStepXyActivity.class);
            intent.putExtra("content", StringUtil.zhuce_Agreement);
            intent.putExtra("title", "注册协议");
            intent.putExtra("showTitle", "股金宝服务协议");
            startActivity(intent);
            break;
        case R.id.yc_toRegister_7:
            changeStyle(v,7);
            break;
        case R.id.yc_toRegister_10:
            changeStyle(v,10);
            break;
        case R.id.yc_toRegister_9:
            changeStyle(v,9);
            break;
        case R.id.yc_toRegister_21:
            changeStyle(v,21);
            break;
        case R.id.yc_toRegister_25:
            changeStyle(v,25);
            break;
        case R.id.yc_toRegister_14:
            changeStyle(v,14);
            break;
        case R.id.yc_toRegister_22:
            changeStyle(v,22);
            break;
        case R.id.yc_toRegister_23:
            changeStyle(v,23);
            break;
        case R.id.yc_toRegister_20:
            changeStyle(v,20);
            break;
        case R.id.yc_toRegister_24:
            changeStyle(v,24);
            break;
        case R.id.yc_register_ensure:
            String pass=yc_register_pass.getText().toString();
            String passWord=yc_register_passWord.getText().toString();
            // When isRegister is false the click does nothing and shows no message; the password
            // match is checked only after the other conditions pass.
            if(isRegister()){
                if(pass.equals(passWord)){
                    registerVisit();
                }else {
                    ToastUtil.show(this, "两次输入的密码不一致");
                }
            }
            break;
        case R.id.yc_register_isRegisterTrue:
            // Reads the real checked state after the click, which replaces the false it started
            // with.
            isRegisterTrue = yc_register_isRegisterTrue.isChecked();
            isEnsureTrue();
            break;
        case R.id.yc_zhuce_cha3:
            yc_register_realName.setText("");
            break;
        case R.id.yc_zhuce_cha4:
            yc_register_companyName.setText("");
            break;
        case R.id.yc_zhuce_cha5:
            yc_register_job.setText("");
            break;
        default:
            break;
        }

    }

    /**
     * 所有项是否都填写正确
     *
     * @return
     */
    private boolean isRegister() {
        // Every flag must hold and a type must be chosen. For types 22, 23, 24 and 20 at least one
        // industry must also be picked; for example type 7 passes with chooseMap null, but type 22
        // needs a non-empty chooseMap.
        return isRegisterCode
                && isRegisterTrue
                && isRegisterUserName
                && (mobileType != 0)
                && (mobileType == 22 || mobileType == 23 || mobileType == 24 || mobileType == 20 ? (chooseMap != null && chooseMap
                .size() != 0) : true);
    }

    /**
     * 焦点变换 显示或隐藏清除键
     *
     * @param et
     * @param ib
     */
    public void myFocusChangeListener(final EditText et,final ImageButton ib,final String name) {
        if (ib != null) {
            et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // 如果焦点在输入框上面并且不为空 显示删除按钮
                        if (et.getText().toString().length() > 0) {
                            ib.setVisibility(View.VISIBLE);
                        } else {
                            ib.setVisibility(View.GONE);
                        }
                    } else {
                        // Losing focus always hides the clear button, whatever the text.
                        ib.setVisibility(View.GONE);
                        String passwd = yc_register_passWord.getText().toString();
                        // Leaving the password field with text that fails Psw.checkPwd shows the
                        // message from Psw.checkPwd1, centred on screen.
                        if (name.equals("passWord")) {
                            // 不为空 并且 密码不符合规则
                            if (passwd.length() > 0 && !Psw
                                    .checkPwd(passwd)) {
                                ToastUtil.show(
                                    getApplicationContext(),
                                    Psw.checkPwd1(passwd),
                                    Gravity.CENTER, 0, 0);
                            }
                        } else if (name.equals("yc_register_pass")) {
                            // Leaving the confirmation field with text that differs from the
                            // password shows a mismatch toast; an empty confirmation shows
                            // nothing.
                            passwd = yc_register_pass.getText().toString();
                            // 不为空 并且 两次输入不一致
                            if (passwd.length() > 0
                                    && !passwd
                                    .equals(yc_register_passWord
                                        .getText()
                                        .toString())) {
                                ToastUtil.show(
                                    getApplicationContext(),
                                    "两次输入密码不一致");
                            }
                        }
                    }
                }
            });
        }
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                int count) {
                // Fields without a clear button (the code field) skip the visibility toggle.
                if (ib != null) {
                    // 不为空 显示删除按钮
                    if (et.getText().toString().length() > 0) {
                        ib.setVisibility(View.VISIBLE);
                    } else {
                        ib.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 检查输入内容是否合法
                if (ib != null) {
                    // 不为空 显示删除按钮
                    if (et.getText().toString().length() > 0) {
                        ib.setVisibility(View.VISIBLE);
                    } else {
                        ib.setVisibility(View.GONE);
                    }
                }
                // The code counts as valid only at exactly six characters, and not when it is
                // empty or equals the hint text; for example "12345" gives false and "123456"
                // gives true.
                if(name.equals("code")){
                    if (et.getText() != null
                            && !et.getText().toString().equals("")
                            && !et.getText().toString().equals("请输入验证码")) {
                        if (et.getText().toString().length() == 6) {
                            isRegisterCode = true;
                        } else {
                            isRegisterCode = false;
                        }
                    } else {
                        isRegisterCode = false;
                    }
                }else{
                    // Any edit to one of the five other fields re-checks all five, so fixing one
                    // field can make the shared flag true even when the edit happened elsewhere.
                    String passwd = yc_register_passWord.getText().toString();
                    String pass=yc_register_pass.getText().toString();
                    String realName=yc_register_realName.getText().toString();
                    String companyName=yc_register_companyName.getText().toString();
                    String job=yc_register_job.getText().toString();
                    // 是否输入正确
                    if (Psw.checkPwd(passwd)&&!TextUtils.isEmpty(pass)
                            &&!TextUtils.isEmpty(realName)&&!TextUtils.isEmpty(companyName)&&!TextUtils.isEmpty(job)
                            ) {
                        isRegisterUserName = true;
                    } else {
                        isRegisterUserName = false;
                    }

                }
                // Runs after every edit so the button colour follows the latest flags.
                isEnsureTrue();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the requests still pending for this activity, so their callbacks do not touch a
        // destroyed screen.
        Utils.cancelAllRequest(requestQueue, this);
    }

    /**
     * Runs on the main thread. Types 20, 22, 23 and 24 show the industry panel, with a
     * research-industry prompt for 20 and an investment-industry prompt for the others; any other
     * type clears the adapter's checks, resets industry to "" and hides the panel.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case REFRESH_RESULT:
                if (mobileType==22 ||  mobileType==23 || mobileType==24 || mobileType==20) {
                    if(mobileType==20){
                        tv_register_step_industry.setText("请选择您所研究的行业");
                    }else{
                        tv_register_step_industry.setText("请选择您所投资的行业");
                    }
                    ll_register_step_industry.setVisibility(View.VISIBLE);
                } else {
                    //清空原来选择的行业
                    industryAdapter.cleanCheckMap();
                    industry = "";
                    ll_register_step_industry.setVisibility(View.GONE);
                }
                break;
            default:
                break;
            }
        }
    };



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The string is rebuilt from the whole selection each time, so toggling an entry off
        // removes it from the result.
        industry = "";
        // chiceState is given the tapped position and returns the map of chosen entries, whose
        // values are joined below.
        chooseMap = industryAdapter.chiceState(position);
        industryAdapter.notifyDataSetChanged();
        Iterator it = chooseMap.values().iterator();
        while (it.hasNext()) {
            industry += it.next() + ",";
        }
        // Drops the trailing comma: values A and B give "A,B," (length 4), which becomes "A,B"; an
        // empty selection gives "", which is left as it is.
        if (industry.length() > 2) {
            industry = industry.substring(0, industry.length() - 1);
        }
        // A new selection can change whether isRegister holds for the industry types, so the
        // button colour is refreshed.
        isEnsureTrue();
    }
}
