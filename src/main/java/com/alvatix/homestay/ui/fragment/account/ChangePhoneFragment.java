/*
 * Runs the screen that either replaces the account's phone number or, when the app holds no
 * mobile, binds a first one. onCreateView inflates and binds the views, then defers initView to an
 * idle moment. initView picks the mode from app.mobile and restores any running resend countdown.
 * Every click goes through OnBtnClick: in change mode the user gets a code for the old number and
 * confirms it with next, then requests a code for the new number, which checkMobile screens before
 * sendNewCode sends it, and save posts changePhone. In bind mode the old-number step is hidden and
 * save posts bindPhone with a newly chosen password.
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
import android.widget.LinearLayout;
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
import com.alvatix.homestay.models.bean.UserEntity;
import com.alvatix.homestay.ui.account.SettingActivity;
import com.alvatix.homestay.utils.AppUtil;
import com.alvatix.homestay.utils.Const;
import com.alvatix.homestay.widget.ClearEditText;

import java.util.HashMap;

public class ChangePhoneFragment extends BaseFragment {
    /**
     * These view fields are filled by the generated ViewBinder and cleared on unbind.
     */
    @Bind(R.id.code_layout)
    LinearLayout code_layout;
    @Bind(R.id.save_layout)
    LinearLayout save_layout;
    @Bind(R.id.newPwd_layout)
    LinearLayout newPwd_layout;
    @Bind(R.id.reg_ck_pwd)
    CheckBox reg_ck_pwd;
    @Bind(R.id.txt_oldPhone)
    TextView txt_oldPhone;
    @Bind(R.id.txt_newSend)
    TextView txt_newSend;


    @Bind(R.id.et_oldCode)
    ClearEditText et_oldCode;
    @Bind(R.id.et_oldPwd)
    ClearEditText et_oldPwd;
    @Bind(R.id.et_newPwd)
    ClearEditText et_newPwd;
    @Bind(R.id.et_newPhone)
    ClearEditText et_newPhone;
    @Bind(R.id.et_newCode)
    ClearEditText et_newCode;


    /**
     * Code typed for the old number; it is set by the next click and sent as oldVerifyCode.
     */
    private String oldCode;
    /**
     * Current password, read by checkInfo and sent as password with the change request.
     */
    private String oldPwd;

    /**
     * New number, stored by the send click and sent by checkMobile, sendNewCode, changePhone and
     * bindPhone.
     */
    private String newPhone;
    /**
     * Code for the new number, read by checkInfo or bindPhone just before their request is built.
     */
    private String newCode;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // The result goes into the inherited view field, which the idle handler below hands to
        // initView.
        view = inflater.inflate(R.layout.changephone_fragment, null);
        ButterKnife.bind(this, view);
        mTitle = "更换手机号";
        setHasOptionsMenu(true);
        // app has to be set here, before initView runs, because initView and every request read
        // it.
        app = (EdusohoApp) mActivity.getApplicationContext();

        // Looper.myQueue here is the main thread's queue, so initView waits until that queue has
        // no pending work. Returning false removes the handler, so initView runs only once per
        // onCreateView.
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


        // An empty app.mobile means no number is bound. The old-number code step is hidden and the
        // new-password and save sections are shown. OnBtnClick uses the same test to choose
        // bindPhone over changePhone.
        if (TextUtils.isEmpty(app.mobile)) {
            this.code_layout.setVisibility(View.GONE);
            mTitle = "绑定手机号";
            this.newPwd_layout.setVisibility(View.VISIBLE);
            this.save_layout.setVisibility(View.VISIBLE);
        }

        changeTitle(mTitle);

        // This resumes a countdown left from an earlier send under the phoneTime key. For a stored
        // "42", the label reads "42s" and the timer restarts from 42. The stored text must parse
        // as an int for Integer.valueOf.
        String second = app.getCodeTime("phoneTime");
        if(!TextUtils.isEmpty(second)){
            this.txt_newSend.setText(second+"s");
            AppUtil.startTimer(txt_newSend, Integer.valueOf(second), mActivity,"phoneTime", false);

        }


        this.txt_oldPhone.setText(app.mobile);

        // Only et_newPwd toggles between visible and masked. Changing the input type can move the
        // cursor, so each branch puts it back at the end of the text.
        this.reg_ck_pwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //如果选中，显示密码
                    et_newPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    et_newPwd.setSelection(et_newPwd.getText().toString().length());
                } else {
                    //否则隐藏密码
                    et_newPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    et_newPwd.setSelection(et_newPwd.getText().toString().length());
                }
            }
        });
    }


    /**
     * 验证下一页数据
     */
    private boolean checkInfo() {
        // Both fields are read fresh on every save, so the sent values match the screen. The old
        // password is tested first, so when both are empty only its toast shows.
        newCode = et_newCode.getText().toString().trim();
        oldPwd = et_oldPwd.getText().toString().trim();
        if (TextUtils.isEmpty(oldPwd)) {
            mActivity.longToast("旧密码不能为空");
        } else if (TextUtils.isEmpty(newCode)) {
            mActivity.longToast("验证码不能为空");
        } else {
            return true;
        }
        return false;
    }

    //验证手机号是否可用
    public void checkMobile() {
        // This runs before any code goes to the new number. sendNewCode is reached only through
        // this callback's non-success branch.
        RequestUrl url = app.bindUrl("/user/check/mobile", true);
        HashMap<String, String> params = url.getParams();
        params.put("mobile", newPhone);
        mActivity.ajaxPost(url, new ResultCallback() {
            @Override
            public void callback(String url, final String object, AjaxStatus status) {
                Log.e(TAG, WidgetMessage.sourceType + "chekcMobile======" + object.toString());
                TokenResult result = app.gson.fromJson(object, new TypeToken<TokenResult>() {
                }.getType());

                // For this endpoint a code of "0" is reported as "number already registered". Any
                // other code shows the server's message and sends the code to the new number.
                if (result.getCode().equals(Const.SUCCESS_CODE)) {
                    mActivity.longToast("该手机号已注册,请更换手机号");
                } else {
                    mActivity.longToast(result.getMsg());
                    sendNewCode();
                }
            }

            @Override
            public void error(String url, AjaxStatus status) {
                super.error(url, status);
            }
        });
    }

    //发送验证码
    public void sendOldCode() {
        // The code goes to the bound number under the change_contact channel. Unlike sendNewCode,
        // a successful send here starts no countdown.
        RequestUrl url = app.bindUrl(Const.sendCode(3), true);
        HashMap<String, String> params = url.getParams();
        params.put("mobile", app.mobile);
        params.put("sendChannel", "change_contact");
        mActivity.ajaxPost(url, new ResultCallback() {
            @Override
            public void callback(String url, final String object, AjaxStatus status) {
                Log.e(TAG, WidgetMessage.sourceType + "sendOldCode======" + object.toString());
                TokenResult result = app.gson.fromJson(object, new TypeToken<TokenResult>() {
                }.getType());

                if (result.getCode().equals(Const.SUCCESS_CODE)) {
                    mActivity.longToast(mActivity.getResources().getString(R.string.send_code_success));
                } else {
                    mActivity.longToast(result.getMsg());
                }
            }

            @Override
            public void error(String url, AjaxStatus status) {
                super.error(url, status);
            }
        });
    }

    //发送验证码
    public void sendNewCode() {
        // Same endpoint and channel as sendOldCode, but addressed to newPhone as set by the send
        // click.
        RequestUrl url = app.bindUrl(Const.sendCode(3), true);
        HashMap<String, String> params = url.getParams();
        params.put("mobile", newPhone);
        params.put("sendChannel", "change_contact");
        mActivity.ajaxPost(url, new ResultCallback() {
            @Override
            public void callback(String url, final String object, AjaxStatus status) {
                Log.e(TAG, WidgetMessage.sourceType + "sendNewCode======" + object.toString());
                TokenResult result = app.gson.fromJson(object, new TypeToken<TokenResult>() {
                }.getType());

                if (result.getCode().equals(Const.SUCCESS_CODE)) {

                    // Only a successful send starts the 60-second countdown on txt_newSend, keyed
                    // by phoneTime, the key initView reads back on the next visit.
                    AppUtil.startTimer(txt_newSend, 60, mActivity,"phoneTime", false);
                    mActivity.longToast(mActivity.getResources().getString(R.string.send_code_success));
                } else {
                    mActivity.longToast(result.getMsg());
                }
            }

            @Override
            public void error(String url, AjaxStatus status) {
                super.error(url, status);
            }
        });
    }


    //更换手机号码
    public void changePhone() {
        RequestUrl url = app.bindUrl("/user/modify/mobile", true);
        HashMap<String, String> params = url.getParams();
        // newPhone, oldCode, oldPwd and newCode must already be filled by the send click, the next
        // click and checkInfo.
        params.put("mobile", newPhone);
        params.put("password", oldPwd);
        params.put("verifyCode", newCode);
        params.put("oldVerifyCode", oldCode);
        mActivity.ajaxPost(url, new ResultCallback() {
            @Override
            public void callback(String url, final String object, AjaxStatus status) {
                Log.e(TAG, WidgetMessage.sourceType + "changePhone======" + object.toString());
                TokenResult result = app.gson.fromJson(object, new TypeToken<TokenResult>() {
                }.getType());

                // On success the stored user's mobile is replaced with newPhone before the token
                // is reloaded, and the phoneTime countdown is handed 0 with the final flag set to
                // true.
                if (result.getCode().equals(Const.SUCCESS_CODE)) {
                    mActivity.longToast("更换成功");
                    mActivity.finish();
                    UserEntity entity = app.getSavedUser();
                    entity.setMobile(newPhone);
                    app.saveUser(entity);
                    app.loadToken();
                    AppUtil.startTimer(txt_newSend, 0, mActivity,"phoneTime", true);
                } else {
                    mActivity.longToast(result.getMsg());
                }
            }

            @Override
            public void error(String url, AjaxStatus status) {
                super.error(url, status);
            }
        });
    }

    //绑定手机号码
    public void bindPhone() {
        // Validation happens here rather than in checkInfo. The new password is checked before the
        // code, and either one being empty stops the request with a toast. The old code and old
        // password play no part in binding.
        RequestUrl url = app.bindUrl("/user/binding/mobile", true);
        String newPwd = et_newPwd.getText().toString().trim();
        if (TextUtils.isEmpty(newPwd)) {
            mActivity.longToast("请设置登录密码");
            return;
        } else {
            newCode = et_newCode.getText().toString().trim();
            if (TextUtils.isEmpty(newCode)) {
                mActivity.longToast("验证码不能为空");
                return;
            }
        }

        HashMap<String, String> params = url.getParams();
        params.put("mobile", newPhone);
        params.put("password", newPwd);
        params.put("verifyCode", newCode);
        mActivity.ajaxPost(url, new ResultCallback() {
            @Override
            public void callback(String url, final String object, AjaxStatus status) {
                Log.e(TAG, WidgetMessage.sourceType + "bindPhone======" + object.toString());
                TokenResult result = app.gson.fromJson(object, new TypeToken<TokenResult>() {
                }.getType());

                if (result.getCode().equals(Const.SUCCESS_CODE)) {
                    mActivity.longToast("绑定成功");
                    mActivity.finish();
                    UserEntity entity = app.getSavedUser();
                    entity.setMobile(newPhone);
                    app.saveUser(entity);
                    app.loadToken();
                    // Besides the same save, reload and timer steps as changePhone, a successful
                    // bind also sends message 0 to SettingActivity through the app.
                    app.sendMsgToTarget(0,null,SettingActivity.class);
                    AppUtil.startTimer(txt_newSend, 0, mActivity,"phoneTime", true);
                } else {
                    mActivity.longToast(result.getMsg());
                }
            }

            @Override
            public void error(String url, AjaxStatus status) {
                super.error(url, status);
            }
        });
    }

    @OnClick({R.id.txt_newSend, R.id.btn_next, R.id.btn_save,R.id.txt_OldSend})
    void OnBtnClick(View view) {
        // The switch chooses the step by the clicked view's id. The four ids match those wired in
        // the ViewBinder.
        switch (view.getId()) {
            case R.id.txt_newSend:
                newPhone = et_newPhone.getText().toString().trim();
                if (TextUtils.isEmpty(newPhone)) {
                    mActivity.longToast("请输入您的新手机号");
                    return;
                }
                // An empty field and a number that AppUtil.isMobileNO rejects each stop with their
                // own toast, before any request is made.
                if (!AppUtil.isMobileNO(newPhone)) {
                    mActivity.longToast(getResources().getString(R.string.phone_error));
                    return;
                }

                checkMobile();
                break;

            case R.id.btn_next:
                // Needs the code sent to the old number; changePhone sends it for the server to
                // check.
                oldCode = et_oldCode.getText().toString().trim();
                if (TextUtils.isEmpty(oldCode)) {
                    mActivity.longToast("验证码不能为空");
                    return;
                }
                // This moves from the old-number step to the save step. Nothing is sent yet; the
                // code is only kept in oldCode.
                code_layout.setVisibility(View.GONE);
                save_layout.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_save:
                // The same emptiness test as initView picks the mode, so bind mode skips checkInfo
                // and its old-password requirement.
                if(TextUtils.isEmpty(app.mobile)){
                    bindPhone();
                }else{
                    if (checkInfo()) {
                        changePhone();
                    }
                }
                break;
            // The old-number code is requested straight away with no local check, because the
            // number comes from app.mobile rather than from input.
            case R.id.txt_OldSend:
                sendOldCode();
                break;
        }
    }

}
