/*
 * Collects a phone number, SMS code, password and an optional referral code, requests the code,
 * and then submits the registration to the server. ButterKnife binds the views in onCreateView,
 * while initView runs once from an idle handler. initView builds the two agreement links, resumes
 * an unfinished code countdown and wires the show-password checkbox. OnBtnClick dispatches by view
 * id: txt_send checks the phone and calls sendCode, and btn_register calls register only after
 * checkInfo has filled the phone, code, pwd and invateCode fields that register sends. The
 * countdown is kept under the key regTime, which initView reads back and which sendCode and
 * register restart.
 */
package com.alvatix.homestay.ui.fragment.account;

import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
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
import com.alvatix.homestay.widget.selectDate.entity.UpdataCalendar;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.HashMap;

public class RegisterFragment extends BaseFragment {
    @Bind(R.id.et_phone)
    ClearEditText et_phone;
    @Bind(R.id.et_code)
    ClearEditText et_code;
    @Bind(R.id.et_pwd)
    ClearEditText et_pwd;
    @Bind(R.id.et_invateCode)
    ClearEditText et_invateCode;
    @Bind(R.id.reg_ck_pwd)
    CheckBox reg_ck_pwd;
    @Bind(R.id.txt_send)
    TextView txt_send;
    @Bind(R.id.tv_service)
    TextView tv_service;
    @Bind(R.id.tv_roomService)
    TextView tv_roomService;
    @Bind(R.id.ck_service)
    CheckBox ck_service;

    private int page = 1;
    /**
     * Form values captured by checkInfo, and phone also by the send-code click; requests send them
     * as they were at that moment, not the current text.
     */
    private String phone,code,pwd,invateCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.register_fragment, null);
        ButterKnife.bind(this, view);
        mTitle = "注册";
        setHasOptionsMenu(true);
        this.app = (EdusohoApp) mActivity.getApplicationContext();
        // Same idle-handler pattern as elsewhere: initView runs once, after the main queue first
        // goes idle.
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
        // Type 0 marks the platform agreement link and 1 the guest agreement link; the value is
        // passed on to PlatformFragment.
        tv_service.setText(setService("《平台服务协议》",0));
        tv_service.setMovementMethod(LinkMovementMethod.getInstance());
        tv_roomService.setText(setService("《房客服务协议》",1));
        tv_roomService.setMovementMethod(LinkMovementMethod.getInstance());
        /*继续未结束的倒计时*/
        String second = app.getCodeTime("regTime");
        // A non-empty value is the number of seconds left and must parse as an integer: for
        // example, 42 shows 42s and restarts the timer from 42 under the same key.
        if (!TextUtils.isEmpty(second)) {
            txt_send.setText(second + "s");
            AppUtil.startTimer(txt_send, Integer.valueOf(second), mActivity,"regTime",false);
        }
        reg_ck_pwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked){
                    // Changing the input type moves the cursor to the start, so both branches put
                    // it back at the end of the text.
                    et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    et_pwd.setSelection(et_pwd.getText().toString().length());
                }else {
                    et_pwd .setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD); //password
                    et_pwd.setSelection(et_pwd.getText().toString().length());
               }
            }
        });
    }

    /**
     * Makes the whole text one clickable span with no underline; a click opens PlatformFragment
     * through openFragment with the given type in the bundle.
     */
    private SpannableString setService(String service,final int type) {
        SpannableString sp = new SpannableString(service);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //点击事件
                Bundle bd=new Bundle();
                bd.putInt("type",type);
                bd.putString("fragment","PlatformFragment");
                openFragment(bd);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        sp.setSpan(clickableSpan, 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    /*
    * describe  发送验证码
    * */
    public void sendCode() {
        // Const.sendCode(1) builds the path, and sendChannel regist marks the code as one for
        // registration.
        RequestUrl url = app.bindUrl(Const.sendCode(1), true);
        HashMap<String, String> params = url.getParams();
        params.put("mobile", phone);
        params.put("sendChannel", "regist");//regist-注册
        Log.e(TAG, "sendCode: "+params.toString() );
        mActivity.ajaxPost(url, new ResultCallback() {
            @Override
            public void callback(String url, String object, AjaxStatus ajaxStatus) {
                Log.e(TAG, WidgetMessage.sourceType + "sendCode======" + object.toString());
                Type type = new TypeToken<TokenResult>() {
                }.getType();
                TokenResult result = app.gson.fromJson(object, type);
                if (result.getCode().equals(Const.SUCCESS_CODE)) {
                    // Only a success code starts the 60-second countdown on txt_send, saved under
                    // regTime so that initView can resume it.
                    AppUtil.startTimer(txt_send, 60, mActivity,"regTime",false);
                    mActivity.longToast(mActivity.getResources().getString(R.string.send_code_success));
                } else {
                    mActivity.longToast(result.getMsg());
                }
            }

            @Override
            public void error(String url, AjaxStatus ajaxStatus) {
                super.error(url, ajaxStatus);
            }
        });

    }

    /*
    * describe  注册
    param mobile
    param password
    param verifyCode

    * */
    public void register() {
        RequestUrl url = app.bindUrl("/regist", true);
        HashMap<String, String> params = url.getParams();
        // phone, code, pwd and invateCode are read from the form by checkInfo.
        params.put("mobile", phone);
        params.put("password", pwd);
        params.put("verifyCode", code);
        // referralCode may be empty, since checkInfo never requires it.
        params.put("referralCode", invateCode);
        mActivity.ajaxPost(url, new ResultCallback() {
            @Override
            public void callback(String url, String object, AjaxStatus ajaxStatus) {
                Log.e(TAG, WidgetMessage.sourceType + "register======" + object.toString());
                Type type = new TypeToken<TokenResult>() {
                }.getType();
                TokenResult result = app.gson.fromJson(object, type);
                if (result.getCode().equals(Const.SUCCESS_CODE)) {
                    mActivity.longToast("注册成功");
                    // After success the countdown is restarted with 0 seconds and the final flag
                    // true, and an UpdataCalendar event carrying the registered phone is posted on
                    // the default EventBus.
                    AppUtil.startTimer(txt_send, 0, mActivity,"regTime",true);
                    EventBus.getDefault().post(new UpdataCalendar(phone));

                } else {
                    mActivity.longToast(result.getMsg());
                }
            }

            @Override
            public void error(String url, AjaxStatus ajaxStatus) {
                super.error(url, ajaxStatus);
            }
        });
    }


    private boolean checkInfo() {
        // Checks run in the order phone, code, password, agreement, and only the first failure is
        // shown.
        phone = et_phone.getText().toString().trim();
        code = et_code.getText().toString().trim();
        pwd = et_pwd.getText().toString().trim();
        invateCode = et_invateCode.getText().toString().trim();
        boolean isPass = false;
        if (TextUtils.isEmpty(phone)) {
            mActivity.longToast("请输入您的手机号");
        } else if (!AppUtil.isMobileNO(phone)) {
            mActivity.longToast(getResources().getString(R.string.phone_error));
        } else if (TextUtils.isEmpty(code)) {
            mActivity.longToast("验证码不能为空");
        } else if (TextUtils.isEmpty(pwd)) {
            mActivity.longToast("密码不能为空");
        } else if (!ck_service.isChecked()){
            mActivity.longToast("请同意两个服务协议");
        } else {
            isPass = true;
        }
        return isPass;
    }

    /**
     * tv_service is listed but has no case, so its clicks fall to default; the link inside it is
     * handled by the span from setService.
     */
    @OnClick({R.id.txt_send,R.id.tv_service,R.id.btn_register})
    void OnBtnClick(View v){
        switch (v.getId()) {
            case R.id.txt_send:
                // Only the phone is read and checked before asking for a code; the other fields
                // are not needed yet.
                phone = et_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    mActivity.longToast("请输入您的手机号");
                } else if (!AppUtil.isMobileNO(phone)) {
                    mActivity.longToast(getResources().getString(R.string.phone_error));
                } else {
                    sendCode();
                }
                break;
            case R.id.btn_register:
                if (checkInfo()) {
                    register();
                }
                break;

            default:
                break;
        }
    }
}
