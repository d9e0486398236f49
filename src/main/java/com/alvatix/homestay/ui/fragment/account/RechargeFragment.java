/*
 * Lets the user enter an amount and pick Alipay or WeChat Pay, asks the server to create a wallet
 * recharge order, and hands the reply to the chosen payment client. The view is inflated and bound
 * in onCreateView, but initView runs later from an idle handler, so the checkbox and amount fields
 * exist only after the main queue first goes idle. A click on btn_add stores money and calls
 * recharge, which stores orderid. When invoke receives a message of the subscribed type,
 * getPayStatus sends that orderid with the current payType. payType, money and orderid are the
 * state these steps share.
 */
package com.alvatix.homestay.ui.fragment.account;

import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.alvatix.homestay.EdusohoApp;
import com.alvatix.homestay.R;
import com.alvatix.homestay.base.BaseFragment;
import com.alvatix.homestay.listener.ResultCallback;
import com.alvatix.homestay.models.MessageType;
import com.alvatix.homestay.models.RequestUrl;
import com.alvatix.homestay.models.TokenResult;
import com.alvatix.homestay.models.WidgetMessage;
import com.alvatix.homestay.models.bean.WeChatEntity;
import com.alvatix.homestay.ui.account.WalletActivity;
import com.alvatix.homestay.ui.alipay.AliPayActivity;
import com.alvatix.homestay.utils.Const;
import com.alvatix.homestay.wxapi.WXPayUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.Date;
import java.util.HashMap;

public class RechargeFragment extends BaseFragment {
    private CheckBox ck_zfb;
    private CheckBox ck_wx;
    private EditText et_money;

    private int page = 1;
    /**
     * Payment channel set by the checkboxes: 0 maps to ALIPAY and any other value to WX in both
     * requests; it starts at 0.
     */
    private Integer payType=0;
    private String money="";
    /**
     * Order number from the last successful recharge reply; it is empty until then, and
     * getPayStatus sends whatever it holds.
     */
    private String orderid="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.recharge_fragment, null);
        ButterKnife.bind(this, view);
        mTitle = "充值";
        setHasOptionsMenu(true);
        this.app = (EdusohoApp) mActivity.getApplicationContext();
        // Defers initView until the main thread's message queue is idle; returning false removes
        // the handler, so it runs once.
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


    /*
    * 充值
    * */
    public void recharge() {
        RequestUrl url = app.bindUrl("/order/wallet/recharge", true);
        HashMap<String, String> params = url.getParams();
        // The amount goes out as the trimmed text the user typed; OnBtnClick has already checked
        // that it parses above zero.
        params.put("money", money+"");
        params.put("payChannel", payType==0?"ALIPAY":"WX");//支付方式
        mActivity.ajaxPost(url, new ResultCallback() {
            @Override
            public void callback(String url, String object, AjaxStatus ajaxStatus) {
                try {
                    Log.e(TAG, WidgetMessage.sourceType+ "recharge======" + object.toString());
                    // The reply is parsed with WeChatEntity as the payload type even when Alipay
                    // was chosen.
                    Type type = new TypeToken<TokenResult<WeChatEntity>>() {
                    }.getType();
                    TokenResult<WeChatEntity> result = app.gson.fromJson(object, type);
                    if (result.getCode().equals(Const.SUCCESS_CODE)) {
                        // Both channels record the order number that getPayStatus sends.
                        orderid=result.getData().getOrderNo();
                        //调用支付宝或微信支付
                        if (payType==0){
                            Bundle bd=new Bundle();
                            // For Alipay, the whole raw reply, URL-decoded as UTF-8, goes to
                            // AliPayActivity under the key body rather than any single parsed
                            // field.
                            String body= URLDecoder.decode(object, "UTF-8");
                            Log.e("TAG", "buildOrderParamMap=total_amount="+body.toString());
                            bd.putString("body",body);
                            openActivity(AliPayActivity.class,bd);
                        }else {
                            WXPayUtils.WXPayBuilder builder = new WXPayUtils.WXPayBuilder();
                            WeChatEntity entity=result.getData();
                            Log.e(TAG, "callback:#### "+(new Date().getTime()/1000) );
                            // The WeChat fields come straight from the reply, including the sign;
                            // only the package value is fixed to Sign=WXPay.
                            builder.setAppId(entity.getAppid())
                                    .setPartnerId(entity.getPartnerid())
                                    .setPrepayId(entity.getPrepayid())
                                    .setPackageValue("Sign=WXPay")
                                    .setNonceStr(entity.getNoncestr())
                                    .setTimeStamp(entity.getTimestamp())
                                    .setSign(entity.getSign())
                                    .build().toWXPayNotSign(mActivity);
                        }
                    }else {
                        // A non-success code shows the server's message and leaves orderid as it
                        // was.
                        mActivity.longToast(result.getMsg());
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String url, AjaxStatus ajaxStatus) {
                super.error(url, ajaxStatus);
            }
        });
    }

    /*
    * 查询订单支付状态
    * */
    public void getPayStatus() {
        // The status query uses GET, while the order is created with POST.
        RequestUrl url = app.bindUrl("/order/query/pay_status", true);
        HashMap<String, String> params = url.getParams();
        params.put("orderNo",orderid);
        params.put("payChannel", payType==0?"ALIPAY":"WX");//支付方式
        mActivity.ajaxGet(url, new ResultCallback() {
            @Override
            public void callback(String url, String object, AjaxStatus ajaxStatus) {
                Log.e("TAG", "getPayStatus======" + object.toString());
                Type type = new TypeToken<TokenResult>() {
                }.getType();
                TokenResult result = app.gson.fromJson(object, type);
                // On success the wallet screen is sent message 0 and the hosting activity closes;
                // any other code only shows the server message.
                if (result.getCode().equals(Const.SUCCESS_CODE)) {
                    mActivity.longToast("支付成功");
                    app.sendMsgToTarget(0, null, WalletActivity.class);
                    mActivity.finish();
                }else {
                    mActivity.longToast(result.getMsg());
                }
            }
        });
    }

    @Override
    protected void initView(View view) {
        changeTitle(mTitle);
        ck_zfb= (CheckBox) view.findViewById(R.id.ck_zfb);
        ck_wx= (CheckBox) view.findViewById(R.id.ck_wx);
        et_money= (EditText) view.findViewById(R.id.et_money);

        // The two checkboxes act as a pair: checking one clears the other, and unchecking one
        // checks the other. Tapping the checked Alipay box fires this listener with false, which
        // checks WeChat. WeChat's listener then sets payType to 1 and calls setChecked(false) on
        // Alipay, which is already unchecked, so nothing further fires.
        ck_zfb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked){
                    ck_wx.setChecked(false);
                    payType = 0;
                }else {
                    ck_wx.setChecked(true);
                }
            }
        });
        // Mirror of the Alipay listener; setting payType to 1 here is what sends WX in recharge
        // and getPayStatus.
        ck_wx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked){
                    ck_zfb.setChecked(false);
                    payType = 1;
                }else {
                    ck_zfb.setChecked(true);
                }
            }
        });
        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // Cuts anything past two decimal places: 12.345 becomes 12.34 with the cursor
                    // at the end. setText re-enters this watcher, which then sees the shorter text
                    // and changes nothing.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        et_money.setText(s);
                        et_money.setSelection(s.length());
                    }
                }
                // A lone dot becomes 0. with the cursor placed after the dot at position 2.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    et_money.setText(s);
                    et_money.setSelection(2);
                }

                // Stops a zero before a digit: typing 05 leaves 0, while 0.5 passes because its
                // second character is the dot.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        et_money.setText(s.subSequence(0, 1));
                        et_money.setSelection(1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void invoke(WidgetMessage message) {
        Log.e(TAG, "invoke=fragment==" + mActivity.getLocalClassName());
        getPayStatus();
    }
    @Override
    public MessageType[] getMsgTypes() {
        // Subscribes to a single message type, code 3, scoped by this class's simple name.
        String source = this.getClass().getSimpleName();
        return new MessageType[]{
                new MessageType(3, source),
        };
    }

    @Override
    public void onStop() {
        super.onStop();
        app.sendMsgToTarget(0, null, WalletActivity.class);
    }

    @OnClick({R.id.btn_add})
    void OnBtnClick(View v){
        switch (v.getId()){
            case R.id.btn_add:
                // Empty input only shows a prompt, a value of zero or less such as 0.00 does
                // nothing, and anything above zero starts recharge.
                money=et_money.getText().toString().trim();
                if (money.equals("")){
                    mActivity.longToast("请输入充值金额");
                    return;
                }
                if (Float.valueOf(money)>0){
                    recharge();
                }
                break;
            default:
                break;
        }
    }

}
