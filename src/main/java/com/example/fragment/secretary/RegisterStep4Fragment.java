/*
 * Final registration step: shows a submitted-and-waiting screen whose finish button reports step 4
 * to the jump listener set by the host.
 */
package com.example.fragment.secretary;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.gujb_mobile.R;
import com.example.listener.OnJumpChangeInterface;

/**
 * 第四步：申请已提交，等待审核；点击完成回调jump(4)回到主界面
 */
public class RegisterStep4Fragment extends Fragment implements View.OnClickListener {
    private OnJumpChangeInterface mJumpNextInterface;

    public void setJumpNextInterface(OnJumpChangeInterface mJumpNextInterface) {
        this.mJumpNextInterface = mJumpNextInterface;
    }

    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once and cached; it is detached from any old parent below so the same view can
        // be returned again when the view is re-created.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_secretary_register_step4, null);
            TextView mTv_secretary_register_step4_finish = (TextView) view.findViewById(R.id.tv_secretary_register_step4_finish);
            mTv_secretary_register_step4_finish.setOnClickListener(this);
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // 完成
        if (v.getId() == R.id.tv_secretary_register_step4_finish) {
            // There is no null check here, so the host must call setJumpNextInterface before the
            // button can be tapped.
            mJumpNextInterface.jump(4);
        }
    }
}
