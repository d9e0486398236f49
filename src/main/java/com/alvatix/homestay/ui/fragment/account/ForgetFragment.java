/*
 * Password-recovery screen: the user enters a phone number, asks for an SMS verification code,
 * then submits a new password together with that code. Taps on the code text and the update button
 * both arrive in OnBtnClick. The code path validates only the phone and calls sendCode. The update
 * path runs checkInfo, which copies the trimmed inputs into the phone, pwd and code fields that
 * resetPwd then sends. A countdown stored under the "forgetTime" key starts after a successful
 * send, resumes from the app's stored value when the view initialises, and restarts with zero
 * after a successful reset. View setup waits until the main looper is idle.
 */
package com.alvatix.homestay.ui.fragment.account;

import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.alvatix.homestay.EdusohoApp;
import com.alvatix.homestay.R;
import com.alvatix.homestay.base.BaseFragment;
import com.alvatix.homestay.listener.ResultCallback;
import com.alvatix.homestay.models.RequestUrl;
import com.alvatix.homestay.models.TokenResult;
import com.alvatix.homestay.models.WidgetMessage;
import com.alvatix.homestay.utils.AppUtil;
import com.alvatix.homestay.utils.Const;
import com.alvatix.homestay.widget.ClearEditText;

import java.util.HashMap;

/**
 * 忘记密码
 */
public class ForgetFragment extends BaseFragment {
    /**
     * Trimmed snapshots of the inputs, written by checkInfo (phone also by the code button) and
     * read by sendCode and resetPwd; they keep old values until one of those writes runs again.
     */
    private String code;
    private String pwd;
    @Bind(R.id.et_pwd)
    public ClearEditText et_pwd;
    @Bind(R.id.et_code)
    public ClearEditText et_code;
    @Bind(R.id.et_phone)
    public ClearEditText et_phone;
    @Bind(R.id.reg_ck_pwd)
    CheckBox reg_ck_pwd;
    @Bind(R.id.txt_code)
    TextView txt_code;
    private String phone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.forget_fragment, null);
        // Binding must come before initView, which uses txt_code and reg_ck_pwd.
        ButterKnife.bind(this, view);
        mTitle = "找回密码";
        setHasOptionsMenu(true);
        app = (EdusohoApp) mActivity.getApplicationContext();
        // initView is deferred until the message queue goes idle; returning false removes the
        // handler, so it runs only once per onCreateView.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
               initView(view);
                return false;
            }
        });
        return view;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    protected void initView(View view) {
        changeTitle(mTitle);
        // A non-empty stored value is the remaining countdown in seconds; for example "42" shows
        // "42s" and restarts the timer from 42.
        String second = app.getCodeTime("forgetTime");
        if (!TextUtils.isEmpty(second)) {
            txt_code.setText(second + "s");
            AppUtil.startTimer(txt_code, Integer.valueOf(second), mActivity, "forgetTime", false);
        }

        // Toggling the checkbox switches the password field between visible text and masked
        // password input.
        reg_ck_pwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //设置EditText文本为可见的
                if (isChecked) {
                    et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    // Moves the cursor back to the end of the current text after the input type
                    // changes; the same step is repeated in the hidden branch.
                    et_pwd.setSelection(et_pwd.getText().toString().length());
                } else {
                    //设置EditText文本为隐藏的
                    et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    et_pwd.setSelection(et_pwd.getText().toString().length());

                }
            }
        });
    }

    /* 检查信息
*/
    private boolean checkInfo() {
        // Checks run in order and only the first failure is toasted; for example, a valid phone
        // with an empty code shows the code message, and the password is not checked. Each call
        // also overwrites the phone, pwd and code fields.
        boolean isPass = false;
        phone = et_phone.getText().toString().trim();
        pwd = et_pwd.getText().toString().trim();
        code = et_code.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            mActivity.longToast("请输入您的手机号");
        } else if (!AppUtil.isMobileNO(phone)) {
            mActivity.longToast(getResources().getString(R.string.phone_error));
        } else if (TextUtils.isEmpty(code)) {
            mActivity.longToast("验证码不能为空");
        } else if (TextUtils.isEmpty(pwd)) {
            mActivity.longToast("密码不能为空");
        }  else {
            isPass = true;
        }
        return isPass;
    }

    /*
    * 重置密码
    *
    * */

    public void resetPwd() {
        // Uses the fields set by checkInfo, so in this class it is reached only after checkInfo
        // has passed.
        RequestUrl url = app.bindUrl("/reset_password", true);
        HashMap<String, String> params = url.getParams();
        params.put("mobile", phone);
        params.put("password", pwd);
        params.put("verifyCode", code);
        Log.e(TAG, "resetPwd======" + phone);
        mActivity.ajaxPost(url, new ResultCallback() {
            @Override
            public void callback(String url, String object, AjaxStatus ajaxStatus) {
                Log.e(TAG, WidgetMessage.sourceType + "resetPwd======" + object.toString());
                TokenResult bean = app.gson.fromJson(object, new TypeToken<TokenResult>() {
                }.getType());
                // On the success code the user is told, the countdown is reset and the hosting
                // activity closes; any other code shows the server's message and leaves the screen
                // open.
                if (bean.getCode().equals(Const.SUCCESS_CODE)) {
                    mActivity.longToast("重置成功");
                    // Unlike the send and resume paths, which pass false, this call passes zero
                    // seconds with the last flag true.
                    AppUtil.startTimer(txt_code, 0, mActivity, "forgetTime", true);
                    mActivity.finish();
                } else {
                    mActivity.longToast(bean.getMsg());
                }
            }

            @Override
            public void error(String url, AjaxStatus status) {
                // Network errors get only the base callback's handling; no toast is added here.
                super.error(url, status);
            }
        });
    }

     /*
    * 发送验证码
    *
    * */

    public void sendCode() {
        RequestUrl url = app.bindUrl(Const.sendCode(2), true);
        HashMap<String, String> params = url.getParams();
        // phone was set by the code-button branch of OnBtnClick just before this call.
        params.put("mobile", phone);
        params.put("sendChannel", "forget_password ");
        mActivity.ajaxPost(url, new ResultCallback() {
            @Override
            public void callback(String url, String object, AjaxStatus ajaxStatus) {
                Log.e(TAG, WidgetMessage.sourceType + "sendCode======" + object.toString());
                TokenResult bean = app.gson.fromJson(object, new TypeToken<TokenResult>() {
                }.getType());
                if (bean.getCode().equals(Const.SUCCESS_CODE)) {
                    // Starts a 60-second countdown on txt_code under the same "forgetTime" key
                    // that initView reads back when the view is rebuilt.
                    AppUtil.startTimer(txt_code, 60, mActivity, "forgetTime", false);
                    mActivity.longToast(mActivity.getResources().getString(R.string.send_code_success));
                } else {
                    mActivity.longToast(bean.getMsg());
                }
            }

            @Override
            public void error(String url, AjaxStatus status) {
                super.error(url, status);
            }
        });
    }

    @OnClick({R.id.txt_code, R.id.btn_update})
    void OnBtnClick(View view) {
        // Both bound views share this handler, so the view id selects the action.
        switch (view.getId()) {
            case R.id.txt_code:
                // Only the phone is validated here, and it is stored in the field because sendCode
                // reads it from there.
                phone = et_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    mActivity.longToast("请输入您的手机号");
                } else if (!AppUtil.isMobileNO(phone)) {
                    mActivity.longToast(getResources().getString(R.string.phone_error));
                } else {
                    sendCode();
                }
                break;
            case R.id.btn_update:
                if (checkInfo()) {
                    resetPwd();
                }
                break;

        }
    }
}
