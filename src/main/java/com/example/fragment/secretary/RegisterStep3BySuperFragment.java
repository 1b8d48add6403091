/*
 * Supervisor variant of the step-three form: it reuses RegisterStep3Fragment and only swaps in its
 * own layout, prompt texts and role code.
 */
package com.example.fragment.secretary;

import com.example.gujb_mobile.R;

/**
 * 第三步（督导）：关联所在券商（券商代码、券商名称、授权书照片），身份gl
 */
public class RegisterStep3BySuperFragment extends RegisterStep3Fragment {

    public RegisterStep3BySuperFragment() {
        layoutId = R.layout.fragment_secretary_register_step3_super;
        hints = new String[] {"请输入券商代码", "请输入券商名称", "授权书照片未选择"};
        oplevel = "gl";
    }
}
