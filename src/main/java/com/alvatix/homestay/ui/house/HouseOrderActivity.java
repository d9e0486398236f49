/*
 * Books a room. It shows the room passed in the "room" extra with its nightly price, lets a
 * logged-in user pick check-in and check-out dates in SelectDateDialog, then posts a reservation
 * and can pay for the resulting order from the wallet. initView runs once, from an idle handler
 * after onCreate. The dialog's dismiss listener resets and then refills the date fields, the night
 * count, the total, and the yyyyMMdd check-in and check-out strings that submitOrder sends. Values
 * reach SelectDateDialog and PopupDialog through their static fields: roomId, price, selectPrice,
 * orderNo and payType.
 */
package com.alvatix.homestay.ui.house;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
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
import com.alvatix.homestay.models.bean.OrderEntity;
import com.alvatix.homestay.models.bean.RoomEntity;
import com.alvatix.homestay.ui.account.LoginActivity;
import com.alvatix.homestay.ui.account.OrderActivity;
import com.alvatix.homestay.utils.AppUtil;
import com.alvatix.homestay.utils.Const;
import com.alvatix.homestay.widget.dialog.PopupDialog;
import com.alvatix.homestay.widget.photo.RoundImageView;
import com.alvatix.homestay.widget.selectDate.SelectDateDialog;

import java.text.ParseException;
import java.util.HashMap;

public class HouseOrderActivity extends ActionBarBaseActivity {

    @Bind(R.id.txt_price)
    TextView txt_price;
    @Bind(R.id.txt_shopName)
    TextView txt_shopName;
    @Bind(R.id.txt_roomName)
    TextView txt_roomName;
    @Bind(R.id.img_back)
    RoundImageView img_back;
    @Bind(R.id.txt_totalPrice)
    TextView txt_totalPrice;
    @Bind(R.id.txt_starTime)
    TextView txt_starTime;
    @Bind(R.id.txt_stopTime)
    TextView txt_stopTime;
    @Bind(R.id.txt_days)
    TextView txt_days;

    /**
     * The number of nights. It starts at 1 and is recomputed from the chosen dates.
     */
    private int day = 1;
    /**
     * The dates as picked, in yyyy/MM/dd form. They stay empty until both dates are chosen, which
     * is what the submit checks look at.
     */
    private String starTime = "";
    private String stopTime = "";
    private float price = 0;
    private RoomEntity entity;
    private String roomId = "";
    private String shopName = "";
    private SelectDateDialog dialog;
    /**
     * The chosen dates parsed to time values. They are formatted back into checkInTime and
     * checkOutTime.
     */
    private long start_time = 0;
    private long stop_time = 0;
    /**
     * The check-in and check-out dates in yyyyMMdd form, sent as reservation parameters.
     */
    private String checkInTime = "";
    private String checkOutTime;
    /**
     * The price the dialog selected for the stay. It is displayed as the total and passed to the
     * pay dialog.
     */
    private float totalPrice = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setContentView(R.layout.house_order_activity);
        setBackMode("返回", "民宿预定");

        // The idle handler returns false, so initView runs only once, after the layout has been
        // set.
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
        // If no room was passed, roomId stays empty and the price texts are left as the layout set
        // them.
        entity = (RoomEntity) bd.getSerializable("room");
        shopName = bd.getString("shopName");
        if (entity != null) {
            roomId = entity.getRoomId();
            // Only the first image is shown, and only when the room has at least one image.
            if (entity.getImgs().length > 0)
                setImageViewUrl(img_back, entity.getImgs()[0]);
            txt_roomName.setText(shopName + "\n" + entity.getRoomName());
            // The nightly price is kept as a float so it can be handed to the date dialog through
            // SelectDateDialog.price.
            price = Float.valueOf(entity.getPrice());
            txt_price.setText(Html.fromHtml("<font color=\"#FF6600\" >￥" + entity.getPrice() + "</font>/晚"));
            // Until dates are chosen, the total shows one night's price.
            txt_totalPrice.setText(Html.fromHtml("合计金额：<font color=\"#FF6600\" >￥" + entity.getPrice() + "</font>"));
        }
    }

    @OnClick({R.id.txt_submit, R.id.selectDate_layout})
    void OnBtnClick(View v) {
        switch (v.getId()) {
            case R.id.txt_submit:
                // Submitting needs a check-in date, then a check-out date, each with its own
                // prompt. When both dates are equal, the tap does nothing.
                if (starTime.equals("")) {
                    longToast("请选择入住时间");
                } else if (stopTime.equals("")) {
                    longToast("请选择离店时间");
                } else if (!starTime.equals(stopTime)) {
                    submitOrder();
                }
                break;
            case R.id.selectDate_layout:

                // Without a token, the user is sent to log in instead of picking dates.
                if (TextUtils.isEmpty(app.token)) {
                    openActivity(LoginActivity.class, null);
                } else {
                    // The dialog takes the room id and price from its static fields, so both are
                    // set before it is built.
                    SelectDateDialog.roomId = roomId;
                    Log.e("TAG", "getRoomPrice======order" + SelectDateDialog.roomId);
                    SelectDateDialog.price = price + "";
                    dialog = new SelectDateDialog(mActivity, R.layout.selectdate_activity, R.style.MyDialogActivity);
                    dialog.show();
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            // Everything is cleared first. A cancelled or half-finished selection
                            // therefore leaves starTime empty, and submit asks again.
                            checkInTime = "";
                            checkOutTime = "";
                            starTime = "";
                            stopTime = "";
                            totalPrice = 0;
                            // The check-in label is updated even when no check-out date was
                            // chosen, but the fields are filled only when both dates exist.
                            if (!dialog.starTime.equals("")) {
                                txt_starTime.setText(dialog.starTime + " " + AppUtil.getWeek(dialog.starTime));
                                if (!dialog.stopTime.equals("")) {
                                    txt_stopTime.setText(dialog.stopTime + " " + AppUtil.getWeek(dialog.stopTime));

                                    starTime = dialog.starTime;
                                    stopTime = dialog.stopTime;

                                    start_time = AppUtil.changeTime(starTime, "yyyy/MM/dd");
                                    stop_time = AppUtil.changeTime(stopTime, "yyyy/MM/dd");
                                    Log.e("ActionBarBaseActivity", start_time + "onDismiss: ====" + stop_time);
                                    try {
                                        // If the dates fail to parse, the error is only printed.
                                        // The total, the night count and the yyyyMMdd strings then
                                        // keep their cleared values.
                                        day = AppUtil.daysBetween(starTime, stopTime, "yyyy/MM/dd");
                                        // The total is the dialog's selected price, not price
                                        // multiplied by the number of nights.
                                        totalPrice = SelectDateDialog.selectPrice;
                                        txt_totalPrice.setText(Html.fromHtml("合计金额：<font color=\"#FF6600\" >￥" + totalPrice + "</font>"));
                                        txt_days.setText("共" + day + "晚");
                                        checkInTime = AppUtil.formatDate(start_time, "yyyyMMdd");
                                        checkOutTime = AppUtil.formatDate(stop_time, "yyyyMMdd");
                                        Log.e("ActionBarBaseActivity", checkInTime + "onDismiss: ====" + checkOutTime);

                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    });
                }
                break;

        }
    }


    public void submitOrder() {
        final RequestUrl url = app.bindUrl("/shop/room/reserve", true);
        HashMap<String, String> params = url.getParams();
        // The reservation sends roomId and the two yyyyMMdd dates that the dismiss listener filled
        // in.
        params.put("roomId", roomId);

        params.put("checkInTime", checkInTime);
        params.put("checkOutTime", checkOutTime);
        Log.e("ActionBarBaseActivity", "submitOrder======" + params.toString());
        mActivity.ajaxPost(url, new ResultCallback() {
            @Override
            public void callback(String url, String object, AjaxStatus status) {
                Log.e("ActionBarBaseActivity", WidgetMessage.sourceType + "submitOrder======" + object.toString());
                TokenResult<OrderEntity> result = app.gson.fromJson(object, new TypeToken<TokenResult<OrderEntity>>() {
                }.getType());
                if (result.getCode().equals(Const.SUCCESS_CODE)) {
                    // The new order's number drives payment. It is placed in PopupDialog's static
                    // field before the pay dialog is created.
                    final String orderNo = result.getData().getOrderNo();

                    PopupDialog.orderNo = orderNo;
                    // The pay dialog shows the total as text, with "" as its third argument.
                    PopupDialog.createPay(mActivity, totalPrice + "", "", new PopupDialog.PopupClickListener() {
                        @Override
                        public void onClick(int button) {
                            switch (button) {
                                case PopupDialog.PAY:
                                    // Only the pay button with pay type 2 (wallet) is handled
                                    // here. Any other choice leaves the order unpaid on this
                                    // screen.
                                    if (PopupDialog.payType == 2) {
                                        submitWalletPay(orderNo);
                                    }
                                    break;
                            }
                        }
                    }).show();

                } else {
                    // On failure the server message is shown, and ChangePhoneFragment is also
                    // opened when no mobile number is stored in the app.
                    mActivity.longToast(result.getMsg());

                    if (TextUtils.isEmpty(app.mobile))
                        openFragment("ChangePhoneFragment");

                }
            }

            @Override
            public void error(String url, AjaxStatus status) {
                // A network error goes only to the base handler, and this screen stays as it is.
                super.error(url, status);
            }
        });
    }

    public void submitWalletPay(String orderNo) {

        // Wallet payment posts just the order number.
        final RequestUrl url = app.bindUrl("/user/wallet/pay", true);
        HashMap<String, String> params = url.getParams();
        params.put("orderNo", orderNo);
        mActivity.ajaxPost(url, new ResultCallback() {
            @Override
            public void callback(String url, String object, AjaxStatus status) {
                Log.e("TAG", WidgetMessage.sourceType + "submitWalletPay======" + object.toString());
                TokenResult result = app.gson.fromJson(object, new TypeToken<TokenResult>() {
                }.getType());
                // On success the shared static payType is reset to -1 so it does not carry over to
                // the next order. The screen then closes and opens the order list.
                if (result.getCode().equals(Const.SUCCESS_CODE)) {
                    longToast("支付成功");
                    PopupDialog.payType = -1;
                    finish();
                    openActivity(OrderActivity.class, null);

                } else {
                    // On a non-success code only the server message is shown, and the user stays
                    // on this screen with the order unpaid.
                    mActivity.longToast(result.getMsg());

                }
            }

            @Override
            public void error(String url, AjaxStatus status) {
                super.error(url, status);
            }
        });
    }
}
