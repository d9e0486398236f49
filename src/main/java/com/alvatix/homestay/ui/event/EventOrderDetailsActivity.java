/*
 * Shows one event order passed in through the intent and lets the user cancel, delete or pay for
 * it. onCreate sets the layout and queues initView for the first idle moment of the main thread's
 * message queue; initView then fills the views from the OrderEntity extra and shows only the
 * buttons that the order's joinStatus allows. The buttons reach OnBtnClick, which sends the order
 * number held in orderNo to the server through orderCancel, orderDel or, after the pay dialog,
 * submitWalletPay. Each request parses a TokenResult; on the success code it toasts and closes the
 * screen, otherwise it toasts the server's message.
 */
package com.alvatix.homestay.ui.event;

import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.alvatix.homestay.R;
import com.alvatix.homestay.base.ActionBarBaseActivity;
import com.alvatix.homestay.listener.ResultCallback;
import com.alvatix.homestay.models.RequestUrl;
import com.alvatix.homestay.models.TokenResult;
import com.alvatix.homestay.models.WidgetMessage;
import com.alvatix.homestay.models.bean.EventEntity;
import com.alvatix.homestay.models.bean.OrderEntity;
import com.alvatix.homestay.ui.account.OrderActivity;
import com.alvatix.homestay.ui.fragment.account.OrderEventFragment;
import com.alvatix.homestay.ui.house.OrderReviewActivity;
import com.alvatix.homestay.utils.AppUtil;
import com.alvatix.homestay.utils.Const;
import com.alvatix.homestay.widget.dialog.PopupDialog;
import com.alvatix.homestay.widget.photo.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

public class EventOrderDetailsActivity extends ActionBarBaseActivity {
    @Bind(R.id.img_back)
    RoundImageView img_back;
    @Bind(R.id.txt_name)
    TextView txt_name;
    @Bind(R.id.txt_price)
    TextView txt_price;
    @Bind(R.id.txt_number)
    TextView txt_number;
    @Bind(R.id.txt_address)
    TextView txt_address;
    @Bind(R.id.txt_time)
    TextView txt_time;
    @Bind(R.id.txt_totalPrice)
    TextView txt_totalPrice;
    @Bind(R.id.txt_orderNO)
    TextView txt_orderNO;
    @Bind(R.id.txt_date)
    TextView txt_date;

    @Bind(R.id.btn_review)
    TextView btn_review;
    @Bind(R.id.btn_cancle)
    TextView btn_cancle;
    @Bind(R.id.btn_del)
    TextView btn_del;
    @Bind(R.id.btn_pay)
    TextView btn_pay;

    /**
     * Set by setOrderData from the intent extra, so it stays null until the idle handler has run.
     */
    private OrderEntity orderEntity;
    /**
     * 订单号
     */
    private String orderNo = "";
    /**
     * 订单总金额
     */
    private String totalPrice = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setContentView(R.layout.event_orderdetails_activity);
        setBackMode("返回", "订单详情");
        // initView runs on the first idle pass of this thread's queue rather than inside onCreate,
        // so filling the views waits until already queued messages are handled; returning false
        // removes the handler, so it runs only once.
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
        setOrderData();
    }

    /**
     * 设置订单详情
     */
    private void setOrderData(){
        // The order arrives as a Serializable extra under the key "order"; if it is null, the
        // views keep their layout values and orderNo stays empty, which the pay path checks for.
        orderEntity = (OrderEntity) getIntent().getExtras().getSerializable("order");
        if (orderEntity != null ){
            orderNo = orderEntity.getOrderNo();
            final EventEntity eventEntity = orderEntity.getActivity();
            ImageLoader.getInstance().displayImage(eventEntity.getImg(), img_back, mActivity.options);
            txt_name.setText(eventEntity.getTitle());
            // The price is rendered as HTML so only the amount is colored; a join cost of 99 shows
            // as 会员价：￥99, with ￥99 in the given color.
            txt_price.setText(Html.fromHtml("会员价：<font color=\"#FF6600\" >￥" + eventEntity.getJoinCost() + "</font>"));
            // Start and end times use the same pattern and are joined with 至 into one line.
            txt_time.setText(AppUtil.formatDate(eventEntity.getBeginTime(), "yyyy/MM/dd HH:mm") + "至" + AppUtil.formatDate(eventEntity.getEndTime(), "yyyy/MM/dd HH:mm"));
            txt_address.setText(eventEntity.getAddress());
            txt_number.setText("" + orderEntity.getJoinNum());
            // Kept as the server's string, so the pay dialog is given exactly the amount shown on
            // this screen.
            totalPrice = orderEntity.getTotalMoney();
            txt_totalPrice.setText("￥" + orderEntity.getTotalMoney());
            txt_orderNO.setText(orderEntity.getOrderNo());
            txt_date.setText(AppUtil.formatDate(orderEntity.getDate(), "yyyy-MM-dd HH:mm:ss"));

            // These checks only ever make buttons visible: joinStatus 0 shows cancel and pay, 1
            // shows cancel only, -1 shows delete, and any other value leaves all three as the
            // layout set them; btn_review is not touched here.
            if (orderEntity.joinStatus == 0 || orderEntity.joinStatus == 1){
                btn_cancle.setVisibility(View.VISIBLE);
            }
            if (orderEntity.joinStatus == -1){
                btn_del.setVisibility(View.VISIBLE);
            }
            if (orderEntity.joinStatus == 0){
                btn_pay.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Posts the order number to the wallet payment endpoint; on the success code it resets
     * PopupDialog.payType to -1, closes this screen and opens OrderActivity.
     */
    public void submitWalletPay(String orderNo){
        RequestUrl url = app.bindUrl("/user/wallet/pay",true);
        url.getParams().put("orderNo",orderNo);
        mActivity.ajaxPost(url, new ResultCallback() {
            @Override
            public void callback(String url, String object, AjaxStatus status) {
                Log.e("TAG", WidgetMessage.sourceType + "submitWalletPay======" + object.toString());
                // The response must parse into a TokenResult whose code is compared with
                // Const.SUCCESS_CODE; any other code shows the server's msg as a toast.
                TokenResult info = app.gson.fromJson(object, new TypeToken<TokenResult>() {
                }.getType());
                if (info.getCode().equals(Const.SUCCESS_CODE)){
                    longToast("支付成功");
                    PopupDialog.payType = -1;
                    finish();
                    openActivity(OrderActivity.class, null);
                } else {
                    mActivity.longToast(info.getMsg());
                }


            }
            @Override
            public void error(String url, AjaxStatus status) {
                // Request errors are left to ResultCallback's default handling.
                super.error(url, status);
            }
        });
    }


    /**
     * 订单取消
     */
    public void orderCancel(String orderNo) {
        // Sends the order number with an empty remark.
        RequestUrl url = app.bindUrl("/order/cannel", true);
        HashMap<String, String> params = url.getParams();
        params.put("orderNo", orderNo);
        params.put("remark", "");
        mActivity.ajaxPost(url, new ResultCallback() {
            @Override
            public void callback(String url, String object, AjaxStatus status) {
                Log.e("TAG", WidgetMessage.sourceType + "orderCancel======" + object.toString());
                TokenResult info = app.gson.fromJson(object, new TypeToken<TokenResult>() {
                }.getType());
                if (info.getCode().equals(Const.SUCCESS_CODE)){
                    longToast("取消成功");
                    finish();
                    // After closing, message 0 is sent to OrderEventFragment so the order list can
                    // react to the cancellation.
                    app.sendMsgToTarget(0,null,OrderEventFragment.class);
                } else {
                    mActivity.longToast(info.getMsg());
                }
            }
            @Override
            public void error(String url, AjaxStatus status) {
                super.error(url, status);
            }
        });
    }

    /**
     * 删除订单
     */
    public void orderDel(String orderNo){
        RequestUrl url = mActivity.app.bindUrl("/order/delete", true);
        url.getParams().put("orderNo",orderNo);
        mActivity.ajaxPost(url,new ResultCallback() {
            @Override
            public void callback(String url, String object, AjaxStatus status) {
                Log.e("TAG", WidgetMessage.sourceType + "orderDel======" + object.toString());
                TokenResult info = mActivity.app.gson.fromJson(object, new TypeToken<TokenResult>() {
                }.getType());
                if (info.getCode().equals(Const.SUCCESS_CODE)) {
                    mActivity.longToast("删除成功");
                    // Unlike orderCancel, the message to OrderEventFragment goes out before
                    // finish(); both methods still end with the same two calls.
                    app.sendMsgToTarget(0, null, OrderEventFragment.class);
                    finish();
                } else {
                    mActivity.longToast(info.getMsg());
                }
            }
            @Override
            public void error(String url, AjaxStatus status) {
                super.error(url, status);
            }
        });
    }

    @OnClick({R.id.btn_review, R.id.btn_cancle, R.id.btn_del, R.id.btn_pay})
    void OnBtnClick(View view) {
        // All four buttons share this handler, and the view id picks the action.
        switch (view.getId()) {
            case R.id.btn_review:
                //点评按钮
                openActivity(OrderReviewActivity.class, null);
                break;
            case R.id.btn_cancle:
                //取消订单
                orderCancel(orderNo);
                break;
            case R.id.btn_del:
                // Deletion cannot be undone, so it goes through a confirmation dialog, and only
                // OK calls orderDel.
                PopupDialog.createMuilt(mActivity, "提示", "确认删除吗,删除后将无法恢复", new PopupDialog.PopupClickListener() {
                    @Override
                    public void onClick(int button) {
                        if (button == PopupDialog.OK) {
                            orderDel(orderNo);
                        }
                    }
                }).show();
                break;
            case R.id.btn_pay:
                //继续支付
                PopupDialog.orderNo = orderNo;
                PopupDialog.createPay(mActivity, "" + totalPrice, "", new PopupDialog.PopupClickListener() {
                    @Override
                    public void onClick(int button) {
                        if (button == PopupDialog.PAY) {
                            // Only payType 2 leads to a request here, the wallet payment; any
                            // other choice, or a button other than PAY, sends nothing.
                            if ( PopupDialog.payType == 2){
                                // orderNo is empty when no order extra was read, so no payment is
                                // posted without an order number.
                                if (orderNo.equals("")){
                                    longToast("订单不存在");
                                }else{
                                    submitWalletPay(orderNo);
                                }
                            }
                        }
                    }
                }).show();
                break;
        }
    }



}
