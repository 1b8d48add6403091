/*
 * Drives the first registration step: the user enters a phone number, taps the code button to
 * request an SMS code, and typing a six-digit code sends a server check that, on success, asks the
 * host to move on. Both requests are Volley POSTs on a queue taken in onCreateView and cancelled
 * in onDestroy. Each carries a session id read once from shared preferences. Network callbacks
 * post what-codes to mHandler, and a background countdown thread posts label updates through
 * handler. The fragment needs an arguments Bundle holding the mSecreOrSuper flag, and the host
 * sets the jump listener before a code is checked.
 */
package com.example.fragment.secretary;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.entity.registerentity.RegisterSendVerificationCodeEntity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.listener.OnJumpChangeInterface;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RegisterStep1Fragment extends Fragment implements View.OnClickListener, TextWatcher {
    /**
     * Receives jump(1) once the server accepts the code; the host sets it through
     * setJumpNextInterface.
     */
    private OnJumpChangeInterface mJumpNextInterface;

    public void setJumpNextInterface(OnJumpChangeInterface mJumpNextInterface) {
        this.mJumpNextInterface = mJumpNextInterface;
    }

    private RequestQueue requestQueue;
    private SharedPreferences sp;
    private LodingActivity lodingActivity;
    private TextView mTv_secretary_register_step1_yzm;
    private EditText mEt_secretary_register_step1_phone;
    private EditText mEt_secretary_register_step1_yzm;
    private ImageView mIv_secretary_register_step1_correct;
    private Handler handler;

    /**
     * Read from the arguments key mSecreOrSuper; true sends type gl and false sends type dm when
     * requesting a code.
     */
    private boolean mMSecreOrSuper;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the queue to Utils to cancel outstanding requests when the fragment is destroyed.
        Utils.cancelAllRequest(requestQueue, getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached in a field, so setup (queue, session id, listeners) runs only on the
        // first call and later calls reuse the same view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_secretary_register_step1, null);
            requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
            sp = getActivity().getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
            // An empty string is used when no session id was stored; the value is read once here
            // and sent with both requests.
            jsessionid = sp.getString("jsessionid", "");
            initView();
        }
        // A cached view may still be attached to an earlier container, and Android refuses to add
        // a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }


    private View view;

    private void initView() {
        // Created on the thread running initView, normally the main thread, so the countdown
        // thread can post label changes back to it.
        handler = new Handler();

        mTv_secretary_register_step1_yzm = (TextView) view.findViewById(R.id.tv_secretary_register_step1_yzm);
        mEt_secretary_register_step1_phone = (EditText) view.findViewById(R.id.et_secretary_register_step1_phone);
        mEt_secretary_register_step1_yzm = (EditText) view.findViewById(R.id.et_secretary_register_step1_yzm);
        mIv_secretary_register_step1_correct = (ImageView) view.findViewById(R.id.iv_secretary_register_step1_correct);

        // Every edit of the code field runs onTextChanged, which starts verification at six
        // characters.
        mEt_secretary_register_step1_yzm.addTextChangedListener(this);

        mTv_secretary_register_step1_yzm.setOnClickListener(this);

        Bundle arguments = getArguments();
        // getArguments returns null when no Bundle was set, so the fragment must be created with
        // arguments; a missing key reads as false.
        mMSecreOrSuper = arguments.getBoolean("mSecreOrSuper");
    }

    /**
     * Only starts the request from a plain thread; the request itself runs on the Volley queue,
     * and Volley delivers its callbacks on the main thread.
     */
    public void updateData() {
        new Thread() {
            public void run() {
                shortMessageAuthentication();
            }
        }.start();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Checks the field rather than s, and each edit that leaves exactly six characters sends
        // another request. For example, editing 123456 to 12345 and then to 123457 sends two
        // checks.
        if (mEt_secretary_register_step1_yzm.getText().toString().length() == 6) {
            updateData();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only a number accepted by Utils.isMobile triggers the send request; anything else
            // shows a toast and sends nothing.
            case R.id.tv_secretary_register_step1_yzm:
                // 获取验证码
                if (Utils.isMobile(mEt_secretary_register_step1_phone.getText()
                        .toString())) {
                    sendVerificationCode();
                } else {
                    ToastUtil.showTwo(getActivity(), "请输入正确的手机号!",
                            R.drawable.tishi);
                }
                break;

            default:
                break;
        }

    }

    public void shortMessageAuthentication() {
        // Posts phone, code, session id and a mobileType of ad; a JSON state of 100000 counts as
        // success.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.app-service.example/secretaries/shortMessageAuthentication.html",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.e("---GUJINBAO---TAG---", "shortMessageAuthentication onResponse: " + response);
                            JSONObject jsonObject = new JSONObject(response);
                            // optString returns an empty string for a missing state, so a reply
                            // without that field falls to the else branch and shows its info text.
                            if (jsonObject.optString("state").equals("100000")) {
                                mIv_secretary_register_step1_correct.setVisibility(View.VISIBLE);
                                // On success the tick icon is shown and the code field stops
                                // taking focus. The host is then asked to jump with argument 1.
                                mEt_secretary_register_step1_yzm.setFocusable(false);
                                mJumpNextInterface.jump(1);
                            } else {
                                ToastUtil.showTwo(getActivity(), jsonObject.optString("info"), R.drawable.tishi);
                            }
                            // Sent on both branches; REFRESH_RESULT and REFRESH_NOMORE both just
                            // dismiss the loading dialog in mHandler.
                            mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
                        } catch (Exception e) {
                            // Non-JSON replies and any exception thrown in the branches above end
                            // here.
                            e.printStackTrace();
                            System.out.println(e.toString());
                            mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                // Any Volley failure, not only a timeout, shows the timeout string.
                ToastUtil.showTwo(getActivity(), R.string.timeOut, R.drawable.tishi);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("mobileType", "ad");
                // Each endpoint gets its own key spelling: moblie here, moblies in
                // sendVerificationCode.
                map.put("moblie", mEt_secretary_register_step1_phone.getText()
                        .toString());
                map.put("code", mEt_secretary_register_step1_yzm.getText()
                        .toString());
                map.put("jsessionid", jsessionid);
                return map;
            }
        };
        // 设置Tag
        Utils.setTimeOutTag(stringRequest, getActivity());
        requestQueue.add(stringRequest);
    }

    /**
     * Distinct what-codes for mHandler's switch; only their being different from one another
     * matters.
     */
    final private int REFRESH_RESULT = 0x10012;
    final private int REFRESH_NOMORE = 0x10013;
    final private int REFRESH_CLOSE = 0x10014;
    final private int REFRESH_CLICKABLE = 0x10015;
    final private int REFRESH_LOGIN = 0x10016;

    /**
     * Filled from preferences on the first onCreateView; stays empty until then.
     */
    private String jsessionid = "";

    /**
     * 获取验证码
     */
    public void sendVerificationCode() {
        // Asks the server to text a code to the phone; the reply is parsed into
        // RegisterSendVerificationCodeEntity and its info text decides the outcome.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.app-service.example/check/qsYzMobile.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                Log.e("---GUJINBAO---TAG---", "check_yzmobile onResponse: " + result);
                Gson gson = new Gson();
                RegisterSendVerificationCodeEntity registerSendVerificationCodeEntity;
                try {
                    registerSendVerificationCodeEntity = gson.fromJson(result, RegisterSendVerificationCodeEntity.class);
                } catch (JsonParseException e) {
                    // A malformed reply becomes null and is treated like a reply with no info:
                    // nothing more happens after REFRESH_CLOSE.
                    registerSendVerificationCodeEntity = null;
                }
                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_CLOSE));
                if (registerSendVerificationCodeEntity == null || registerSendVerificationCodeEntity.getInfo() == null) {
                    return;
                }
                // Only the exact info 成功 starts the countdown; any other info is shown as a toast.
                if (registerSendVerificationCodeEntity.getInfo().equals("成功")) {
                    JSQ();
                    // Posted right after JSQ starts, so the button is made non-clickable while the
                    // countdown runs.
                    mHandler.sendMessage(mHandler.obtainMessage(REFRESH_CLICKABLE));
                } else {
                    ToastUtil.showTwo(getActivity(), registerSendVerificationCodeEntity.getInfo(), R.drawable.tishi);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_CLOSE));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("mobileType", "ad");
                if (mMSecreOrSuper) {
                    map.put("type", "gl");
                } else {
                    map.put("type", "dm");
                }
                map.put("jsessionid", jsessionid);
                map.put("moblies", mEt_secretary_register_step1_phone.getText()
                        .toString());
                return map;
            }
        };
        // 设置Tag标签
        Utils.setTimeOutTag(stringRequest, getActivity());
        requestQueue.add(stringRequest);
    }

    // Counts down 60 seconds on the code button, then re-enables it
    public void JSQ() {
        // The countdown runs on its own thread and sleeps one second per tick, posting each label
        // change to handler.
        new Thread() {
            public void run() {
                jsqFlag = false;
                // i starts at 60 and is decremented before each sleep, so the labels show 59 down
                // to 1 over 59 seconds, and the loop exits when i reaches 1.
                int i = 60;
                while (i > 1) {
                    i--;
                    SystemClock.sleep(1000);
                    // Copied into an effectively final local so the Runnable captures this tick's
                    // value.
                    int finalI = i;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mTv_secretary_register_step1_yzm.setBackgroundColor(Color.parseColor("#CCCCCC"));
                            mTv_secretary_register_step1_yzm
                                    .setText(finalI + "秒后重试");
                        }
                    });

                }
                // Set true before posting, so the final Runnable makes the button clickable again
                // and restores its background and text.
                jsqFlag = true;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mTv_secretary_register_step1_yzm.setClickable(jsqFlag);
                        mTv_secretary_register_step1_yzm.setBackgroundResource(R.drawable.shape_auditing_bg);
                        mTv_secretary_register_step1_yzm.setText("获取验证码");
                    }
                });

            }

            ;
        }.start();

    }

    /**
     * Written by the countdown thread and read in the Runnable posted to handler.
     */
    private boolean jsqFlag = false;

    //添加Handler更新UI
    private Handler mHandler = new Handler() {

        // Runs on the thread whose Looper was current when the fragment was constructed, since
        // this Handler is made with no arguments in a field initializer.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_RESULT:
                    DialogUtil.dismissDialog(lodingActivity);
                    break;
                case REFRESH_NOMORE:
                    DialogUtil.dismissDialog(lodingActivity);
                    break;
                // REFRESH_CLOSE is accepted but changes nothing.
                case REFRESH_CLOSE:
                    break;
                case REFRESH_CLICKABLE:
                    // Disables the code button so another send can't start during the countdown;
                    // the last Runnable in JSQ turns it back on.
                    mTv_secretary_register_step1_yzm.setClickable(false);
                    break;
                default:
                    break;
            }
        }
    };
}
