/*
 * Binds each card in a RecyclerView list of orders. Each card shows the order date, the shop and
 * room name, the price, the address, the stay period and a status text, and shows cancel, review,
 * pay or delete buttons according to reserveStatus and payStatus. Cancel, delete and wallet pay
 * each ask for confirmation in a PopupDialog and then post to the server through the hosting
 * activity's ajaxPost. On a success code the holder changes the entity, or removes it from the
 * adapter data, and calls notifyDataSetChanged so every visible row binds again. Pay hands the
 * order number and the chosen pay type over through PopupDialog's static fields.
 */
package com.alvatix.homestay.adapter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.alvatix.homestay.R;
import com.alvatix.homestay.base.ActionBarBaseActivity;
import com.alvatix.homestay.listener.ResultCallback;
import com.alvatix.homestay.models.RequestUrl;
import com.alvatix.homestay.models.TokenResult;
import com.alvatix.homestay.models.WidgetMessage;
import com.alvatix.homestay.models.bean.HouseEntity;
import com.alvatix.homestay.models.bean.OrderEntity;
import com.alvatix.homestay.ui.house.OrderReviewActivity;
import com.alvatix.homestay.utils.AppUtil;
import com.alvatix.homestay.utils.Const;
import com.alvatix.homestay.widget.dialog.PopupDialog;
import com.alvatix.homestay.widget.recyclerview.adapter.BaseViewHolder;
import com.alvatix.homestay.widget.recyclerview.adapter.RecyclerAdapter;

import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;

/**
 * Items must be OrderEntity objects at runtime, because CardRecordHolder.setData casts each item
 * to OrderEntity; any other type throws ClassCastException there.
 */
public class OrderHouseAdapter<T> extends RecyclerAdapter<T> {


    /**
     * Set on every bind, so it holds the position of the most recently bound row, not the row that
     * was tapped; the item-click log reads this value.
     */
    private int position;
    /**
     * Hosting activity, used for dialogs, toasts, server requests and starting the review screen.
     */
    private ActionBarBaseActivity mActivity;

    public OrderHouseAdapter(ActionBarBaseActivity context) {
        super(context);
        this.mActivity = context;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<T> holder, int position) {
        super.onBindViewHolder(holder, position);
        this.position = position;
        Log.e("TAG", "onBindViewHolder: " + position);
    }

    //自定义ViewHolder
    //User defined ViewHolder
    @Override
    public BaseViewHolder<T> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        // Each new holder inflates R.layout.order_house_item; the views are looked up later in
        // onInitializeView.
        return new CardRecordHolder(parent, position);

    }

    /**
     * The price and order number fields are overwritten on each bind, and the button listeners
     * read them when clicked, so they act on the order last bound to this holder.
     */
    class CardRecordHolder extends BaseViewHolder<T> {


        private TextView txt_date, txt_name, txt_price, txt_address, txt_reserveTime, txt_reserveStatus, btn_cancle, btn_review, btn_pay, btn_del;
        private String totalPrice = "";
        /**
         * Stays empty until the first bind; the wallet-pay path refuses an empty order number with
         * a toast.
         */
        private String orderNo = "";

        public CardRecordHolder(ViewGroup parent, int position) {
            super(parent, R.layout.order_house_item);
        }


        //只需要实现数据绑定功能即可
        //Just implement the data binding function
        @Override
        public void setData(T object) {
            super.setData(object);
            // getShop() and getRoom() must be non-null, or the calls below throw
            // NullPointerException.
            final OrderEntity orderEntity = (OrderEntity) object;
            final HouseEntity entity = orderEntity.getShop();
            orderEntity.getRoom();
            txt_date.setText(AppUtil.formatDate(orderEntity.getDate(), "yyyy/MM/dd HH:mm:ss"));
            // Shows the shop name, then 的 ("of"), then the room name.
            txt_name.setText(entity.getShopName() + "的" + orderEntity.getRoom().getRoomName());


            // Splits the reservation time on commas; the first and last pieces are passed to
            // AppUtil.changeTime below.
            final String[] dateTime = orderEntity.getReserveTime().split(",");
            totalPrice = orderEntity.getTotalMoney();
            orderNo = orderEntity.getOrderNo();
            txt_price.setText("￥" + totalPrice);
            txt_address.setText(entity.getProvince() + entity.getCity() + entity.getArea() + entity.getAddress());

            AppUtil.changeTime(dateTime[0], "yyyyMMdd");
            AppUtil.changeTime(dateTime[dateTime.length - 1], "yyyyMMdd");
            // Shows the raw reservation text followed by the night count and 晚 ("nights").
            txt_reserveTime.setText(orderEntity.getReserveTime() + " " + orderEntity.getDayNum() + "晚");
            // Maps the status pair to a label: reserveStatus 0 with payStatus 0 shows 待支付
            // ("awaiting payment"), reserveStatus 0 with payStatus 1 shows 已支付 ("paid"), and any
            // other reserveStatus shows the text from getReserveStatus().
            if (orderEntity.reserveStatus == 0 && orderEntity.payStatus == 0) {
                txt_reserveStatus.setText("待支付");
            } else if (orderEntity.reserveStatus == 0 && orderEntity.payStatus == 1) {
                txt_reserveStatus.setText("已支付");
            } else {
                txt_reserveStatus.setText(orderEntity.getReserveStatus());
            }
            Log.e("BaseViewHolder", "setData:==== " + orderEntity.reserveStatus);
            // The review button is shown only when reserveStatus is 3.
            if (orderEntity.reserveStatus == 3) {
                btn_review.setVisibility(View.VISIBLE);

            } else {
                btn_review.setVisibility(View.GONE);
            }
            btn_review.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bd = new Bundle();
                    // The review screen receives both the reserve id and the whole serializable
                    // order.
                    bd.putString("reserveId", orderEntity.getReserveId());
                    bd.putSerializable("orderEntity", orderEntity);
                    mActivity.openActivity(OrderReviewActivity.class, bd);
                }
            });
            // Cancel is offered for reserveStatus 0, whether paid or not, and for reserveStatus 1.
            // For example, status 0 with pay 1 shows cancel but not pay.
            if ((orderEntity.reserveStatus == 0 && orderEntity.payStatus == 0) || (orderEntity.reserveStatus == 0 && orderEntity.payStatus == 1) || (orderEntity.reserveStatus == 1)) {
                btn_cancle.setVisibility(View.VISIBLE);
            } else {
                btn_cancle.setVisibility(View.GONE);
            }
            // Delete appears only for reserveStatus -1 or 4; a successful cancel sets -1, so the
            // rebound row then offers delete instead of cancel.
            if (orderEntity.reserveStatus == -1 || orderEntity.reserveStatus == 4) {
                btn_del.setVisibility(View.VISIBLE);
            } else {
                btn_del.setVisibility(View.GONE);
            }
            // Pay is offered only while the order is unpaid and reserveStatus is 0.
            if (orderEntity.reserveStatus == 0 && orderEntity.payStatus == 0) {
                btn_pay.setVisibility(View.VISIBLE);
            } else {
                btn_pay.setVisibility(View.GONE);
            }

            btn_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String msg = "是否确认取消";
                    String reserveTime = orderEntity.getReserveTime();
                    // The reservation text must contain 至 ("to"): the check-in part before it is
                    // kept and its dashes become slashes, so a yyyy-MM-dd start turns into
                    // yyyy/MM/dd. Without 至, indexOf returns -1 and substring throws.
                    String intoTime = reserveTime.substring(0, reserveTime.indexOf("至")).replace("-","/");
                    String time = AppUtil.formatDate(new Date().getTime(),"yyy/MM/dd");


                    try {
                        // Counts the days from today to check-in. At 7 days or fewer, with
                        // reserveStatus other than 0 (so 1 among the statuses that show cancel),
                        // the warning about a 30% deduction is used. For example, 5 days ahead
                        // with status 1 warns, while status 0 keeps the plain question.
                        int days = AppUtil.daysBetween(time,intoTime,"yyyy/MM/dd");
                        if (days <= 7 && orderEntity.reserveStatus != 0){
                            msg = "入住日期7天内取消订单的，扣除30%费用,是否确认取消";
                        }
                        // The dialog is shown only if both dates parsed. On a ParseException
                        // nothing is shown and only the stack trace is printed.
                        PopupDialog.createMuilt(mActivity, "提示", msg, new PopupDialog.PopupClickListener() {
                            @Override
                            public void onClick(int button) {
                                // OK confirms; any other button just closes the dialog.
                                if (button == PopupDialog.OK) {
                                    orderCancel(orderNo, orderEntity);

                                }

                            }
                        }).show();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }



                }
            });
            btn_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The confirmation says the deletion cannot be undone; only OK sends the
                    // delete request.
                    PopupDialog.createMuilt(mActivity, "提示", "确认删除吗,删除后将无法恢复", new PopupDialog.PopupClickListener() {
                        @Override
                        public void onClick(int button) {
                            if (button == PopupDialog.OK) {
                                orderDel(orderNo, orderEntity);

                            }

                        }
                    }).show();
                }
            });
            btn_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The order number is placed in PopupDialog's static field before the pay
                    // dialog opens. It is set again from the entity when PAY is pressed.
                    PopupDialog.orderNo = orderNo;
                    PopupDialog.createPay(mActivity, totalPrice, "", new PopupDialog.PopupClickListener() {
                        @Override
                        public void onClick(int button) {
                            // Only PAY with payType 2 (wallet) sends a request here. Other
                            // pay types do nothing in this listener.
                            if (button == PopupDialog.PAY) {
                                Log.e("BaseViewHolder", "onClick: ====PopupDialog.payType" + PopupDialog.payType);
                                PopupDialog.orderNo = orderEntity.getOrderNo();
                                if (PopupDialog.payType == 2) {
                                    // An order number that is still empty gives the toast 订单不存在
                                    // ("order does not exist") and sends no request.
                                    if (orderNo.equals("")) {
                                        mActivity.longToast("订单不存在");
                                        return;
                                    }
                                    submitWalletPay(orderNo, orderEntity);
                                }
                            }

                        }
                    }).show();
                }
            });
        }

        /**
         * 取消订单
         */
        public void orderCancel(String orderNo, final OrderEntity entity) {
            // Posts the cancel with an empty remark. On success the order is marked cancelled and
            // the rows are bound again, so whichever row shows it reads 已取消 with delete.
            RequestUrl url = ActionBarBaseActivity.app.bindUrl("/order/cannel", true);
            // The order number goes into the request's parameter map before the post is sent.
            HashMap<String, String> params = url.getParams();
            params.put("orderNo", orderNo);
            params.put("remark", "");

            mActivity.ajaxPost(url, new ResultCallback() {
                @Override
                public void callback(String url, String object, AjaxStatus status) {
                    Log.e("TAG", WidgetMessage.sourceType + "orderCancel======" + object.toString());
                    // The reply must parse into a TokenResult with a non-null code, because the
                    // code is compared with Const.SUCCESS_CODE.
                    TokenResult tokenResult = ActionBarBaseActivity.app.gson.fromJson(object, new TypeToken<TokenResult>() {
                    }.getType());
                    if (tokenResult.getCode().equals(Const.SUCCESS_CODE)) {
                        mActivity.longToast("取消成功");
                        entity.reserveStatus = -1;
                        notifyDataSetChanged();

                    } else {
                        // On a failure code the server's message is shown and the order is left
                        // unchanged.
                        mActivity.longToast(tokenResult.getMsg());
                    }
                }

                @Override
                public void error(String url, AjaxStatus status) {
                    // Transport errors go to the default ResultCallback handling; the row is not
                    // changed.
                    super.error(url, status);
                }
            });
        }


        /**
         * 删除订单
         */
        public void orderDel(String orderNo, final OrderEntity entity) {
            // Posts the order number to the delete endpoint. On success the order is removed from
            // this adapter's data.
            RequestUrl url = ActionBarBaseActivity.app.bindUrl("/order/delete", true);
            HashMap<String, String> params = url.getParams();
            params.put("orderNo", orderNo);

            mActivity.ajaxPost(url, new ResultCallback() {
                @Override
                public void callback(String url, String object, AjaxStatus status) {
                    Log.e("TAG", WidgetMessage.sourceType + "orderDel======" + object.toString());
                    TokenResult tokenResult = ActionBarBaseActivity.app.gson.fromJson(object, new TypeToken<TokenResult>() {
                    }.getType());
                    if (tokenResult.getCode().equals(Const.SUCCESS_CODE)) {
                        mActivity.longToast("删除成功");

                        // Removes the entity object itself from mData and lowers mViewCount by one
                        // with it before the list is redrawn.
                        mData.remove(entity);
                        mViewCount = mViewCount - 1;
                        notifyDataSetChanged();
                    } else {
                        // On a failure code the server's message is shown and the item stays in
                        // the list.
                        mActivity.longToast(tokenResult.getMsg());
                    }
                }

                @Override
                public void error(String url, AjaxStatus status) {
                    super.error(url, status);
                }
            });
        }

        /**
         * 钱包支付
         */
        public void submitWalletPay(String orderNo, final OrderEntity entity) {
            // Posts the order number to the wallet-pay endpoint. After success the row rebinds as
            // status 0 with pay 1: it reads 已支付, the pay button hides, and cancel stays visible.
            RequestUrl url = ActionBarBaseActivity.app.bindUrl("/user/wallet/pay", true);
            HashMap<String, String> params = url.getParams();
            params.put("orderNo", orderNo);

            mActivity.ajaxPost(url, new ResultCallback() {
                @Override
                public void callback(String url, String object, AjaxStatus status) {
                    Log.e("TAG", WidgetMessage.sourceType + "submitWalletPay======" + object.toString());
                    TokenResult tokenResult = ActionBarBaseActivity.app.gson.fromJson(object, new TypeToken<TokenResult>() {
                    }.getType());
                    if (tokenResult.getCode().equals(Const.SUCCESS_CODE)) {
                        mActivity.longToast("支付成功");
                        // Clears the shared static pay-type selection after a successful wallet
                        // payment, then marks the order paid and binds the rows again.
                        PopupDialog.payType = -1;
                        entity.payStatus = 1;
                        notifyDataSetChanged();
                    } else {
                        // On a failure code the message is shown, and both payType and payStatus
                        // keep their values.
                        mActivity.longToast(tokenResult.getMsg());
                    }
                }

                @Override
                public void error(String url, AjaxStatus status) {
                    super.error(url, status);
                }
            });
        }

        /**
         * setData uses every one of these fields, so the views must be found here before any bind.
         * The button views are TextViews as well.
         */
        @SuppressLint("WrongViewCast")
        @Override
        public void onInitializeView() {
            super.onInitializeView();
            txt_date = (TextView) findViewById(R.id.txt_date);
            txt_name = (TextView) findViewById(R.id.txt_name);
            txt_price = (TextView) findViewById(R.id.txt_price);
            txt_address = (TextView) findViewById(R.id.txt_address);
            txt_reserveTime = (TextView) findViewById(R.id.txt_reserveTime);
            txt_reserveStatus = (TextView) findViewById(R.id.txt_reserveStatus);
            btn_cancle = (TextView) findViewById(R.id.btn_cancle);
            btn_review = (TextView) findViewById(R.id.btn_review);
            btn_pay = (TextView) findViewById(R.id.btn_pay);
            btn_del = (TextView) findViewById(R.id.btn_del);
        }

        /*
        * 需要RecyclerView有 OnItemClickListener()时，需要复写
        * Override onItemViewClick() when RecyclerView has OnItemClickListener()
        */
        @Override
        public void onItemViewClick(T object) {
            super.onItemViewClick(object);

            // Logs the adapter's last bound position rather than this holder's own position.
            Log.i("CardRecordHolder", "==onItemViewClick" + OrderHouseAdapter.this.position);
        }
    }
}
