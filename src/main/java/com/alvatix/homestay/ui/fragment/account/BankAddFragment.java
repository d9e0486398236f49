/*
 * Screen for adding a bank card: the user enters name, ID number, card number and phone, picks a
 * bank type from a popup, requests an SMS code, ticks the agreement box and submits. onCreateView
 * inflates and binds the views, then defers initView until the UI thread is idle. initView builds
 * the tappable agreement links, restores any running code countdown stored under the "bankTime"
 * key, and creates the bank-type dialog. OnBtnClick routes taps either to sendCode, or to
 * checkInfo followed by bindBankCard. The string fields are filled during these steps and then
 * read by bindBankCard.
 */
package com.alvatix.homestay.ui.fragment.account;

import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
import com.alvatix.homestay.models.bean.BankEntity;
import com.alvatix.homestay.ui.account.BankListActivity;
import com.alvatix.homestay.utils.AppUtil;
import com.alvatix.homestay.utils.BankInfoBean;
import com.alvatix.homestay.utils.Const;
import com.alvatix.homestay.utils.IdCard;
import com.alvatix.homestay.widget.ClearEditText;
import com.alvatix.homestay.widget.dialog.PopupDialog;

import java.util.HashMap;

/**
 * 添加银行卡
 */
public class BankAddFragment extends BaseFragment {
    @Bind(R.id.et_name) ClearEditText et_name;
    @Bind(R.id.et_idCard) ClearEditText et_idCard;
    @Bind(R.id.et_bankCard) ClearEditText et_bankCard;
    @Bind(R.id.et_phone) ClearEditText et_phone;
    @Bind(R.id.et_code) ClearEditText et_code;
    @Bind(R.id.txt_send) TextView txt_send;
    @Bind(R.id.txt_bankType) TextView txt_bankType;
    @Bind(R.id.tv_service) TextView tv_service;
    @Bind(R.id.tv_roomService) TextView tv_roomService;
    @Bind(R.id.ck_service) CheckBox ck_service;//服务协议同意checkBox
    /**
     * Fields filled from the inputs: checkInfo sets accountName, bankNo, idNo and verifyCode.
     * mobile is set only when the send-code button is tapped.
     */
    private String accountName = "";
    private String bankNo = "";
    /**
     * bankType and bankIcon hold the display name and icon picked in the bank-type dialog.
     * checkInfo compares bankType with the bank detected from the card number.
     */
    private String bankType = "";
    private String bankIcon = "";
    private String idNo = "";
    private String mobile = "";
    private String verifyCode = "";
    /**
     * Created in initView. Its selected bankType, bankIcon and bankCode are read after the user
     * confirms.
     */
    private PopupDialog dialog;
    private BankInfoBean bankinfobean;
    private String check_bankName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means any layout parameters on the layout's root element
        // are not applied.
        view = inflater.inflate(R.layout.bankadd_fragment, null);
        ButterKnife.bind(this, view);
        mTitle = "添加银行卡";
        setHasOptionsMenu(true);
        app = (EdusohoApp) mActivity.getApplicationContext();
        // The handler runs once, on the first idle moment after the view is returned.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                // 当UI线程空闲时,返回false会移除指定的idleHandler.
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
        tv_service.setText(setService("《平台服务协议》",0));
        tv_service.setMovementMethod(LinkMovementMethod.getInstance());
        tv_roomService.setText(setService("《客房服务协议》",1));
        tv_roomService.setMovementMethod(LinkMovementMethod.getInstance());
        // A non-empty value means a countdown from an earlier send is still running. It must be
        // numeric, because Integer.valueOf throws on anything else. The timer then continues from
        // that many seconds on txt_send.
        String second = app.getCodeTime("bankTime");
        Log.e(TAG, "initView==== "+second);
        if (!TextUtils.isEmpty(second)) {
            txt_send.setText(second + "s");
            AppUtil.startTimer(txt_send, Integer.valueOf(second), mActivity, "bankTime", false);
        }
        // Confirming with OK copies the dialog's current choice into bankType and bankIcon and
        // shows the name on txt_bankType. Any other button leaves the earlier choice unchanged.
        dialog = PopupDialog.bankType(mActivity, R.layout.select_banktype, new PopupDialog.PopupClickListener() {
            @Override
            public void onClick(int button) {
                if (button == PopupDialog.OK) {
                    bankType = dialog.bankType;
                    bankIcon = dialog.bankIcon;
                    txt_bankType.setText(dialog.bankType);
                }
            }
        });
    }

    /**
     * Wraps the whole text in one clickable span. The span opens PlatformFragment with the given
     * type: 0 for the platform agreement, 1 for the room agreement. Links are drawn without an
     * underline. The text view also needs LinkMovementMethod, or the span receives no clicks.
     */
    private SpannableString setService(String service, final int type) {
        SpannableString sp = new SpannableString(service);
        ClickableSpan clickableSpan = new ClickableSpan(){
            @Override
            public void onClick(View widget) {
                Bundle bd = new Bundle();
                bd.putInt("type", type);
                bd.putString("fragment", "PlatformFragment");
                openFragment(bd);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        sp.setSpan(clickableSpan, 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    /**
     * 其他事件
     */
    @OnClick({R.id.txt_bankType, R.id.txt_send, R.id.btn_add})
    void OnBtnClick(View v) {
        switch (v.getId()) {
            case R.id.txt_bankType:
                dialog.show();
                break;
            case R.id.txt_send:
                // The trimmed phone is kept in mobile, and that is the value bindBankCard later
                // submits. If the phone field is edited after sending, the edit is not picked up.
                mobile = et_phone.getText().toString().trim();
                if(TextUtils.isEmpty(mobile)){
                    mActivity.longToast("请输入您的手机号");
                } else if(!AppUtil.isMobileNO(mobile)){
                    mActivity.longToast(getResources().getString(R.string.phone_error));
                } else{
                    sendCode();
                }
                break;
            case R.id.btn_add:
                if (checkInfo()) {
                    bindBankCard();
                }
                break;
        }
    }

    /**
     * 验证输入是否正确
     */
    private boolean checkInfo() {
        // Checks run in a fixed order and stop at the first failure, which shows one toast: name,
        // ID, ID format, card number, card validity, bank match, code, agreement. Only when all
        // pass does isPass become true.
        boolean isPass = false;
        accountName = et_name.getText().toString().trim();
        bankNo = et_bankCard.getText().toString().trim();
        idNo = et_idCard.getText().toString().trim();
        verifyCode = et_code.getText().toString().trim();
        if (TextUtils.isEmpty(accountName)) {
            mActivity.longToast("真实姓名不能为空");
        } else if (TextUtils.isEmpty(idNo)) {
            mActivity.longToast("身份证不能为空");
        } else{
            IdCard idCard = new IdCard(idNo);
            // IdCard.isCorrect returns 0 for a valid number; any other value is treated as
            // invalid.
            if(idCard.isCorrect()!=0){
                mActivity.longToast("请输入正确的身份证号码！");
            }else
            if (TextUtils.isEmpty(bankNo)) {
                mActivity.longToast("银行卡号不能为空");
            } else if (BankInfoBean.checkBankCard(bankNo)){
                bankinfobean = new BankInfoBean(bankNo);
                check_bankName = bankinfobean.getBankName();
                // Passes when the chosen dialog name contains the name derived from the card
                // number. For example, if the card maps to a bank whose name is inside the chosen
                // type's name, the check passes. If no type was picked, bankType is "" and the
                // check fails.
                if(!bankType.contains(check_bankName)){
                    mActivity.longToast("请输入"+bankType+"卡号");
                }
                else if (TextUtils.isEmpty(verifyCode)) {
                    mActivity.longToast("验证码不能为空");
                }else if(!ck_service.isChecked()){
                    mActivity.longToast("请同意两个服务协议");
                }
                else {
                    isPass = true;
                }
            } else{
                mActivity.longToast("卡号 "+bankNo+" 不合法,请重新输入");
            }
        }
        return isPass;
    }

    public void bindBankCard() {
        // Sends the values collected by checkInfo, plus mobile from the send-code tap.
        RequestUrl url = app.bindUrl("/user/binding_bankcard", true);
        HashMap<String, String> params = url.getParams();
        params.put("accountName", accountName);
        params.put("bankNo", bankNo);
        // The server receives the dialog's bankCode, not the display name kept in bankType.
        params.put("bankType", dialog.bankCode);
        params.put("idNo", idNo);
        params.put("mobile", mobile);
        params.put("verifyCode", verifyCode);
        mActivity.ajaxPost(url, new ResultCallback() {
            @Override
            public void callback(String url, String object, AjaxStatus ajaxStatus) {
                Log.e(TAG, WidgetMessage.sourceType+"bindBankCard======" + object.toString());
                TokenResult<BankEntity> result = app.gson.fromJson(object, new TypeToken<TokenResult<BankEntity>>() {
                }.getType());
                // On success, the new card is sent to BankListActivity as a BankEntity built from
                // local values. The countdown is then stopped and the screen closed. Any other
                // code only shows the server message.
                if (result.getCode().equals(Const.SUCCESS_CODE)) {
                    Bundle bd = new Bundle();
                    BankEntity entity = new BankEntity();
                    entity.setBankNo("" + bankNo);
                    entity.setBankType(bankType);
                    entity.setIcon(bankIcon);
                    bd.putSerializable("bank", entity);
                    app.sendMsgToTarget(0, bd, BankListActivity.class);
                    AppUtil.startTimer(txt_send, 0, mActivity, "bankTime", true);//结束短信倒计时
                    mActivity.finish();
                } else {
                    mActivity.longToast(result.getMsg());
                }
            }

            @Override
            public void error(String url, AjaxStatus ajaxStatus) {
                super.error(url,ajaxStatus);
            }
        });
    }

    /**
     * 发送短信验证码
     */
    public void sendCode() {
        // Requests an SMS code for mobile on the "binding_bankcard" channel.
        RequestUrl url = app.bindUrl(Const.sendCode(4),true);
        HashMap<String,String> params = url.getParams();
        params.put("mobile", mobile);
        params.put("sendChannel", "binding_bankcard");
        Log.e(TAG, "sendCode: "+params.toString() );
        mActivity.ajaxPost(url, new ResultCallback() {
            @Override
            public void callback(String url, String object, AjaxStatus ajaxStatus) {
                Log.e(TAG, WidgetMessage.sourceType+"sendCode======" + object.toString());
                TokenResult result = app.gson.fromJson(object, new TypeToken<TokenResult>() {
                }.getType());
                if (result.getCode().equals(Const.SUCCESS_CODE)) {
                    // The countdown starts only after the server reports success, so a failed
                    // request leaves the button able to resend right away. The 60-second timer
                    // uses the same "bankTime" key that initView reads when it restores a
                    // countdown.
                    AppUtil.startTimer(txt_send, 60, mActivity, "bankTime", false);
                    mActivity.longToast(mActivity.getResources().getString(R.string.send_code_success));
                } else {
                    mActivity.longToast(result.getMsg());
                }
            }

            @Override
            public void error(String url, AjaxStatus ajaxStatus) {
                super.error(url,ajaxStatus);
            }
        });
    }
}
