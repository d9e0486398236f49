/*
 * Runs the sign-up screen for one event: it shows the event passed in the intent extras, keeps the
 * chosen quantity and the unit price, and refreshes the total whenever the quantity changes
 * through the buttons or typing. Submitting posts a join request, and a successful reply opens a
 * payment dialog whose wallet choice posts a second request; success there finishes the screen and
 * opens the order list. The fields goodsNum, totalPrice and activityId are shared by every step. A
 * static helper signs text with an RSA private key.
 */
package com.alvatix.homestay.ui.event;

import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.alvatix.homestay.EdusohoApp;
import com.alvatix.homestay.R;
import com.alvatix.homestay.base.ActionBarBaseActivity;
import com.alvatix.homestay.listener.ResultCallback;
import com.alvatix.homestay.models.RequestUrl;
import com.alvatix.homestay.models.TokenResult;
import com.alvatix.homestay.models.WidgetMessage;
import com.alvatix.homestay.models.bean.EventEntity;
import com.alvatix.homestay.models.bean.OrderEntity;
import com.alvatix.homestay.ui.account.OrderActivity;
import com.alvatix.homestay.ui.alipay.Base64;
import com.alvatix.homestay.utils.Const;
import com.alvatix.homestay.widget.dialog.PopupDialog;

import java.math.BigDecimal;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.HashMap;

public class EventJoinActivity extends ActionBarBaseActivity {
    @Bind(R.id.txt_totalPrice)
    TextView txt_totalPrice;
    @Bind(R.id.txt_title)
    TextView txt_title;
    @Bind(R.id.txt_price)
    TextView txt_price;
    @Bind(R.id.et_goodsNum)
    EditText et_goodsNum;
    @Bind(R.id.img_back)
    ImageView img_back;

    //下单的数量
    private Integer goodsNum = 1;
    //单价（会员为会员价）
    private BigDecimal totalPrice = BigDecimal.ZERO;

    /**
     * Submit first corrects an empty or zero quantity and then posts the order. The minus button
     * stops at 1; the plus button has no upper limit. For a unit price of 25.00 and a quantity of
     * 3, the total shows ￥75.00, because the multiply keeps the price's two decimal places.
     */
    @OnClick({R.id.txt_submit, R.id.btn_add, R.id.btn_jian})
    void OnBtnClick(View v) {
        switch (v.getId()) {
            case R.id.txt_submit:
                //提交按钮
                setEditTextValue();
                submitOrder();
                break;
            case R.id.btn_jian:
                //--按钮
                if (goodsNum > 1) {
                    goodsNum--;
                    // Once initView has added the text watcher, this setText also runs
                    // afterTextChanged, which parses the quantity and renders the same total
                    // again.
                    et_goodsNum.setText("" + goodsNum);
                    // setText puts the cursor at position 0, so it is moved back to the end of the
                    // digits.
                    et_goodsNum.setSelection(et_goodsNum.getText().toString().length());
                    // vipInvalidTime above zero only switches the label here; totalPrice already
                    // holds the member price, chosen in initView.
                    if (app.vipInvalidTime > 0) {
                        txt_totalPrice.setText(Html.fromHtml("合计金额：<font color=\"#FF6600\" >￥" + totalPrice.multiply(new BigDecimal(goodsNum)) + "(VIP折扣)" + "</font>"));
                    } else {
                        txt_totalPrice.setText(Html.fromHtml("合计金额：<font color=\"#FF6600\" >￥" + totalPrice.multiply(new BigDecimal(goodsNum)) + "</font>"));
                    }
                }
                break;
            case R.id.btn_add:
                //++按钮
                goodsNum++;
                et_goodsNum.setText("" + goodsNum);
                et_goodsNum.setSelection(et_goodsNum.getText().toString().length());
                if (app.vipInvalidTime > 0) {
                    txt_totalPrice.setText(Html.fromHtml("合计金额：<font color=\"#FF6600\" >￥" + totalPrice.multiply(new BigDecimal(goodsNum)) + "(VIP折扣)" + "</font>"));
                } else {
                    txt_totalPrice.setText(Html.fromHtml("合计金额：<font color=\"#FF6600\" >￥" + totalPrice.multiply(new BigDecimal(goodsNum)) + "</font>"));
                }
                break;
        }
    }

    /**
     * Both stay at their defaults when the intent carries no "event" extra: entity stays null and
     * activityId stays empty, and that empty id is what submitOrder sends.
     */
    private EventEntity entity;
    private String activityId = "";//活动ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //导航栏透明
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setContentView(R.layout.event_join_activity);
        setBackMode("返回", "在线报名");
        // The idle handler delays initView until the main queue has nothing left to do after the
        // layout is set. Returning false removes the handler, so initView runs only once.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                initView();
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initView() {
        super.initView();
        Bundle bd = getIntent().getExtras();
        if (bd.getSerializable("event") != null) {
            entity = (EventEntity) bd.getSerializable("event");
            activityId = entity.getActivityId();
            setImageViewUrl(img_back, entity.getImg());
            txt_title.setText(entity.getTitle());
            if (app.vipInvalidTime > 0) {
                // The price is passed as a string, so the BigDecimal keeps the decimal digits
                // exactly as the entity prints them.
                totalPrice = new BigDecimal("" + entity.getVipJoinCost());
                txt_totalPrice.setText(Html.fromHtml("合计金额：<font color=\"#FF6600\" >￥" + entity.getVipJoinCost() + "(VIP折扣)" + "</font>"));
                txt_price.setText(Html.fromHtml("会员价<font color=\"#FF6600\" >￥" + entity.getVipJoinCost() + "</font>"));
            } else {
                totalPrice = new BigDecimal("" + entity.getJoinCost());
                txt_totalPrice.setText(Html.fromHtml("合计金额：<font color=\"#FF6600\" >￥" + entity.getJoinCost() + "</font>"));
                txt_price.setText(Html.fromHtml("费用<font color=\"#FF6600\" >￥" + entity.getJoinCost() + "</font>"));
            }
            et_goodsNum.setSelection(et_goodsNum.getText().toString().length());
            et_goodsNum.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // An empty box or a plain "0" leaves goodsNum at its last value. Text such as
                    // "00" passes this check and parses to 0, which shows a total of zero.
                    if (!editable.toString().equals("") && !editable.toString().equals("0")) {
                        goodsNum = Integer.valueOf(et_goodsNum.getText().toString().trim());//下单数量
                        if (app.vipInvalidTime > 0) {
                            txt_totalPrice.setText(Html.fromHtml("合计金额：<font color=\"#FF6600\" >￥" + totalPrice.multiply(new BigDecimal(goodsNum)) + "(VIP折扣)" + "</font>"));
                        } else {
                            txt_totalPrice.setText(Html.fromHtml("合计金额：<font color=\"#FF6600\" >￥" + totalPrice.multiply(new BigDecimal(goodsNum)) + "</font>"));
                        }
                        et_goodsNum.setSelection(et_goodsNum.getText().toString().length());
                    }
                }
            });
            // Leaving the box corrects an empty or zero entry, so a blank field is not left behind
            // when focus moves elsewhere.
            et_goodsNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (!hasFocus) {
                        //失去焦点
                        setEditTextValue();
                    }
                }
            });
        }
    }

    //Edit text 设置输入值
    private void setEditTextValue() {
        // Writing "1" here fires the text watcher, which then sets goodsNum to 1. A typed 0 first
        // sets goodsNum to 0, and the "1" written next brings it back to 1 through the same
        // watcher.
        if (et_goodsNum.getText().toString().equals("")) {
            et_goodsNum.setText("1");
        } else {
            goodsNum = Integer.valueOf(et_goodsNum.getText().toString().trim());//下单数量
            if (goodsNum == 0) {
                et_goodsNum.setText("1");
            }
        }
    }

    //提交订单
    public void submitOrder() {
        // The quantity sent is re-read from the text box, not taken from goodsNum. After
        // setEditTextValue the two match for any numeric entry.
        final Integer joinNum = Integer.valueOf(et_goodsNum.getText().toString().trim());//下单数量
        RequestUrl url = app.bindUrl("/activity/join", true);
        HashMap<String, String> params = url.getParams();
        params.put("activityId", activityId);
        params.put("joinNum", joinNum + "");
        mActivity.ajaxPost(url, new ResultCallback() {
            @Override
            public void callback(String url, String object, AjaxStatus status) {
                Log.e("ActionBarBaseActivity", WidgetMessage.sourceType + "submitOrder======" + object.toString());
                TokenResult<OrderEntity> result = app.gson.fromJson(object, new TypeToken<TokenResult<OrderEntity>>() {
                }.getType());
                // On success the order number is stored on PopupDialog's static field for the
                // dialog to use. The amount shown is unit price times goodsNum, rendered as a
                // string.
                if (result.getCode().equals(Const.SUCCESS_CODE)) {
                    final String orderNo = result.getData().getOrderNo();
                    PopupDialog.orderNo = orderNo;
                    PopupDialog.createPay(mActivity, totalPrice.multiply(new BigDecimal(goodsNum)) + "", "", new PopupDialog.PopupClickListener() {
                        @Override
                        public void onClick(int button) {
                            // Only the pay button with payType 2 starts the wallet payment here.
                            // Every other choice does nothing in this listener.
                            if (button == PopupDialog.PAY) {
                                if (PopupDialog.payType == 2) {
                                    submitWalletPay(orderNo);
                                }
                            }
                        }
                    }).show();
                } else {
                    // On failure the server's message is shown. If the app has no mobile number
                    // yet, the phone-change screen is opened as well.
                    mActivity.longToast(result.getMsg());
                    if (TextUtils.isEmpty(app.mobile)) {
                        openFragment("ChangePhoneFragment");
                    }
                }
            }

            @Override
            public void error(String url, AjaxStatus status) {
                super.error(url, status);
            }
        });
    }

    //钱包支付
    public void submitWalletPay(String orderNo) {
        // The wallet payment needs only the order number from the join reply; the amount is not
        // sent again.
        RequestUrl url = app.bindUrl("/user/wallet/pay", true);
        HashMap<String, String> params = url.getParams();
        params.put("orderNo", orderNo);
        mActivity.ajaxPost(url, new ResultCallback() {
            @Override
            public void callback(String url, String object, AjaxStatus status) {
                Log.e("TAG", WidgetMessage.sourceType + "submitWalletPay======" + object.toString());
                TokenResult result = app.gson.fromJson(object, new TypeToken<TokenResult>() {
                }.getType());
                if (result.getCode().equals(Const.SUCCESS_CODE)) {
                    longToast("支付成功");
                    // payType is static, so it keeps its value beyond this dialog; it is reset to
                    // -1 before the screen closes so a later dialog does not start with the wallet
                    // already chosen.
                    PopupDialog.payType = -1;
                    // The join screen closes first, and the order list then opens in its place.
                    finish();
                    openActivity(OrderActivity.class, null);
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

    /*
     * 用私钥对信息生成数字签名
     *
     * @param content 已编码的待签名信息
     * @param privateKey 私钥
     * @param input_charset 编码格式
     * @return Base64 编码的签名，失败时为 null
     */
    public static String sign(String content, String privateKey, String input_charset) {
        try {
            // The key string is Base64 of a PKCS#8 encoded RSA private key. The content is turned
            // into bytes with the given charset, signed with SHA1withRSA, and the signature is
            // returned as Base64. Any failure, such as a bad key, an unknown charset or a null
            // argument, is caught and gives null.
            byte[] bs = Base64.decode(privateKey.toString());
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(bs);
            KeyFactory keyf = KeyFactory.getInstance("RSA");
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);
            Signature signet = Signature.getInstance("SHA1WithRSA");
            signet.initSign(priKey);
            signet.update(content.getBytes(input_charset));
            byte[] sign = signet.sign();
            return Base64.encode(sign);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
