/*
 * Shows a list of activity orders as cards and lets the user cancel, delete or pay for each order
 * from its card. Each bind reads an OrderEntity and its EventEntity, fills in the texts, and picks
 * which of the three buttons show from payStatus and joinStatus. Each button opens a PopupDialog.
 * Its OK or PAY choice posts the order number to the server. On a success code the holder either
 * changes the bound entity or removes it from mData, then calls notifyDataSetChanged so every row
 * binds again. Payment passes through static fields on PopupDialog that are shared by every
 * dialog.
 */
package com.alvatix.homestay.adapter;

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
import com.alvatix.homestay.models.bean.EventEntity;
import com.alvatix.homestay.models.bean.OrderEntity;
import com.alvatix.homestay.utils.AppUtil;
import com.alvatix.homestay.utils.Const;
import com.alvatix.homestay.widget.dialog.PopupDialog;
import com.alvatix.homestay.widget.recyclerview.adapter.BaseViewHolder;
import com.alvatix.homestay.widget.recyclerview.adapter.RecyclerAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class OrderEventAdapter<T> extends RecyclerAdapter<T> {
    /**
     * Set on every bind, so it holds the last position bound by the adapter, not the position of
     * any one holder.
     */
    private int position;
    private ActionBarBaseActivity mActivity;
    public OrderEventAdapter(ActionBarBaseActivity activity) {
        super(activity);
        this.mActivity = activity;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<T> holder, int position) {
        super.onBindViewHolder(holder, position);
        this.position = position;
    }

    @Override
    public BaseViewHolder<T> onCreateBaseViewHolder(ViewGroup parent, int viewType) {

        // Every view type gets the same card layout, because viewType is never read.
        return new CardRecordHolder(parent, position);
    }

    class CardRecordHolder extends BaseViewHolder<T> {

        private TextView txt_date;
        private TextView txt_name;
        private TextView txt_number;
        private TextView txt_payStatus;
        private TextView txt_price;
        private TextView txt_reserveTime;
        private TextView btn_cancle;
        private TextView btn_del;
        private TextView btn_pay;
        /**
         * Both start empty and are overwritten in each setData. The listeners read these fields at
         * click time, so they act on the order from the latest bind.
         */
        private String totalPrice="";
        private String orderNo="";
        public CardRecordHolder(ViewGroup root, int position) {
            super(root, R.layout.order_event_item);
        }

        @Override
        public void setData(T object) {
            super.setData(object);
            // The cast assumes every item given to this adapter is an OrderEntity. Any other type
            // throws ClassCastException here.
            final OrderEntity orderEntity = (OrderEntity) object;
            final EventEntity entity=orderEntity.getActivity();
            txt_date.setText(AppUtil.formatDate(orderEntity.getDate(),"yyyy/MM/dd HH:mm:ss"));
            txt_name.setText(entity.getTitle());
            // Appending "" turns the total into a string. That same text is passed to the pay
            // dialog as the amount.
            totalPrice =orderEntity.getTotalMoney()+"";
            orderNo =orderEntity.getOrderNo();
            txt_price.setText("\uffe5"+totalPrice);
            txt_number.setText("共"+orderEntity.getJoinNum()+"人");
            Log.e("BaseViewHolder", "setData:==== "+orderEntity.joinStatus);
            // Cancel shows for joined orders (joinStatus 1) whether they are unpaid (payStatus 0)
            // or paid (1), since && binds tighter than ||. setTxt_payStatus below can hide it
            // again once the event has started or ended, which is why visibility is set before the
            // status branch.
            if(orderEntity.payStatus==0&&orderEntity.joinStatus==1||orderEntity.payStatus==1&&orderEntity.joinStatus==1) {
                btn_cancle.setVisibility(View.VISIBLE);
            }else{
                btn_cancle.setVisibility(View.GONE);
            }
            // Only orders with joinStatus -1, the value orderCancel sets on success, get the
            // delete button.
            if(orderEntity.joinStatus==-1){
                btn_del.setVisibility(View.VISIBLE);
            }else{
                btn_del.setVisibility(View.GONE);
            }
            // Pay is hidden first so a recycled holder that showed it for another order does not
            // keep it. Only the unpaid-and-joined case turns it back on.
            btn_pay.setVisibility(View.GONE);
            if(orderEntity.payStatus==0&&orderEntity.joinStatus==1){
                txt_payStatus.setText("待支付");
                btn_pay.setVisibility(View.VISIBLE);
            }else if(orderEntity.payStatus==1&&orderEntity.joinStatus==1){
                 // Paid joined orders and joinStatus 4 take their status text from the event's
                 // time window instead of a fixed label.
                 setTxt_payStatus(entity);
            }else if(orderEntity.joinStatus==4){
                setTxt_payStatus(entity);
            } else{
                // Any other combination shows the text from getJoinStatus, for example joinStatus
                // 1 with a payStatus other than 0 or 1.
                txt_payStatus.setText(orderEntity.getJoinStatus());
            }
            txt_reserveTime.setText(AppUtil.formatDate(entity.getBeginTime(),"yyyy/MM/dd HH:mm")+" 出发");
            btn_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The start time and the server time are both cut down to the day, so the time
                    // of day does not change the day count.
                    String intoTime=AppUtil.formatDate(entity.getBeginTime(),"yyyy/MM/dd");
                    long sysTime=entity.getSystemTime();
                    String nowTime=formatDate(sysTime,"yyyy/MM/dd");
                    try {
                        // A day count of 7 or less picks the no-refund message, and 8 or more
                        // picks the 30% fee message. If either string fails to parse, the
                        // ParseException is caught and no dialog is shown.
                        int day=AppUtil.daysBetween(nowTime,intoTime,"yyyy/MM/dd");
                        Log.e("BaseViewHolder", intoTime+"onClick:"+day+"=="+sysTime+"=="+nowTime);
                        String msg="";
                        if(day<=7){
                            msg="开始日7天内取消订单的，费用不退，是否确认取消";
                        }else{
                            msg="开始日7天前取消订单的，扣除30%服务费，是否确认取消";
                        }
                        PopupDialog popupDialog=PopupDialog.createMuilt(mActivity, "提示", msg, new PopupDialog.PopupClickListener() {
                            @Override
                            public void onClick(int button) {
                                switch (button) {
                                    // OK is the confirm choice. Any other button closes the
                                    // dialog without sending a request.
                                    case PopupDialog.OK:
                                        orderCancel(orderNo, orderEntity);
                                        break;
                                }
                            }
                        });
                        popupDialog.show();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
            });
            btn_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopupDialog popupDialog=PopupDialog.createMuilt(mActivity, "提示", "确认删除吗,删除后将无法恢复", new PopupDialog.PopupClickListener() {
                        @Override
                        public void onClick(int button) {
                            switch (button) {
                                case PopupDialog.OK:
                                    orderDel(orderNo,orderEntity);

                                    break;
                            }
                        }
                    });
                    popupDialog.show();
                }
            });
            btn_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The order number goes into PopupDialog's static field before the dialog is
                    // built. The number later passed to submitWalletPay is still this holder's own
                    // field.
                    PopupDialog.orderNo = orderNo;
                    PopupDialog popupDialog = PopupDialog.createPay(mActivity, totalPrice, "", new PopupDialog.PopupClickListener() {
                        @Override
                        public void onClick(int button) {
                            switch (button) {
                                case PopupDialog.PAY://支付
                                    Log.e("BaseViewHolder", "onClick: ====PopupDialog.payType" + PopupDialog.payType);
                                    // Only payType 2 sends a request, and it goes to the wallet
                                    // endpoint. Any other payType does nothing in this listener.
                                    // An empty orderNo, which is the field's starting value, gives
                                    // a toast instead of a request.
                                    if (PopupDialog.payType == 2) {
                                        if (orderNo.equals("")) {
                                            mActivity.longToast("订单不存在");
                                        } else {
                                            submitWalletPay(orderNo, orderEntity);
                                        }
                                    }
                                    break;

                            }
                        }
                    });

                    popupDialog.show();
                }
            });
        }
        /**
         * Takes a timestamp in seconds and scales it to milliseconds for Date, so 90 seconds
         * becomes 90000 ms. The pattern is applied in the device's default locale and time zone.
         */
        public String formatDate(long seconds,String dateStyle) {
            SimpleDateFormat sdf = new SimpleDateFormat(dateStyle);
            Date date =new Date(seconds*1000L);//秒级别时间戳
            return sdf.format(date);
        }

        /**
         * Compares the server time from the entity directly with the event's begin and end times.
         * Before the start the text shows paid, between start and end it shows in progress, and
         * after the end it shows finished. The last two cases also hide cancel. A time exactly
         * equal to beginTime or endTime matches no branch, so the text keeps its earlier value.
         */
        private void setTxt_payStatus(EventEntity entity) {
            long beginTime=entity.getBeginTime();
            long endTime=entity.getEndTime();
            long currentTime=entity.getSystemTime();
            if(currentTime<beginTime){
                txt_payStatus.setText("已支付");
            }
            if(currentTime>beginTime&&currentTime<endTime){
                txt_payStatus.setText("进行中");
                btn_cancle.setVisibility(View.GONE);
            }
            if(currentTime>endTime){
                txt_payStatus.setText("已结束");
                btn_cancle.setVisibility(View.GONE);
            }
        }

        public void orderCancel(String orderNo, final OrderEntity entity) {
            RequestUrl url = mActivity.app.bindUrl("/order/cannel", true);
            HashMap<String, String> params = url.getParams();
            params.put("orderNo",orderNo);
            params.put("remark","");
            mActivity.ajaxPost(url, new ResultCallback() {
                @Override
                public void callback(String url, String object, AjaxStatus status) {
                    Log.e("TAG",WidgetMessage.sourceType + "orderCancel======" + object.toString());
                    // The reply is parsed as a TokenResult. Only a code equal to
                    // Const.SUCCESS_CODE changes the entity. Any other code shows the server's
                    // message as a toast.
                    TokenResult result = mActivity.app.gson.fromJson(object, new TypeToken<TokenResult>() {
                    }.getType());
                    if (result.getCode().equals(Const.SUCCESS_CODE)) {
                        mActivity.longToast("取消成功");
                        // Marks the order cancelled (joinStatus -1) and binds the rows again
                        // without reloading, so its row shows 已取消 with delete.
                        entity.joinStatus = -1;
                        notifyDataSetChanged();
                    } else {
                        mActivity.longToast(result.getMsg());
                    }
                }
                // The error case only defers to ResultCallback, so a failed request leaves the
                // order and its row unchanged.
                @Override
                public void error(String url, AjaxStatus status) {
                    super.error(url, status);
                }
            });
        }

        public void orderDel(String orderNo, final OrderEntity entity) {
            RequestUrl url = mActivity.app.bindUrl("/order/delete", true);
            HashMap<String, String> params = url.getParams();
            params.put("orderNo",orderNo);
            mActivity.ajaxPost(url, new ResultCallback() {
                @Override
                public void callback(String url, String object, AjaxStatus status) {
                    Log.e("TAG",WidgetMessage.sourceType + "orderDel======" + object.toString());
                    TokenResult result = mActivity.app.gson.fromJson(object, new TypeToken<TokenResult>() {}.getType());
                    if (result.getCode().equals(Const.SUCCESS_CODE)) {
                        mActivity.longToast("删除成功");
                        // The entity is removed from mData and mViewCount drops by one alongside
                        // it. All rows then bind again, so the deleted card disappears without a
                        // reload.
                        mData.remove(entity);
                        mViewCount--;
                        notifyDataSetChanged();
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

        /**
         * Pays the order from the wallet. The request carries only the order number, and the
         * amount shown in the dialog is not sent.
         */
        public void submitWalletPay(String orderNo, final OrderEntity entity) {
            RequestUrl url = mActivity.app.bindUrl("/user/wallet/pay", true);
            HashMap<String, String> params = url.getParams();
            params.put("orderNo",orderNo);
            mActivity.ajaxPost(url, new ResultCallback() {
                @Override
                public void callback(String url, String object, AjaxStatus status) {
                    Log.e("TAG",WidgetMessage.sourceType + "submitWalletPay======" + object.toString());
                    // The same success check as the other requests. A failed code leaves payStatus
                    // at 0, so the pay button stays visible.
                    TokenResult result = mActivity.app.gson.fromJson(object, new TypeToken<TokenResult>() {
                    }.getType());
                    if (result.getCode().equals(Const.SUCCESS_CODE)) {
                        mActivity.longToast("支付成功");
                        // payType is static and shared. Resetting it stops the next pay dialog
                        // from starting with the wallet choice still set. The order is then
                        // marked paid and the rows are bound again.
                        PopupDialog.payType = -1;
                        entity.payStatus = 1;
                        notifyDataSetChanged();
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

        @Override
        public void onInitializeView() {
            super.onInitializeView();
            // setData writes to every one of these views, so this lookup has to have run before
            // the first bind.
            txt_date = (TextView) findViewById(R.id.txt_date);
            txt_name = (TextView) findViewById(R.id.txt_name);
            txt_price = (TextView) findViewById(R.id.txt_price);
            txt_number = (TextView) findViewById(R.id.txt_number);
            txt_payStatus = (TextView) findViewById(R.id.txt_payStatus);
            txt_reserveTime = (TextView) findViewById(R.id.txt_reserveTime);
            btn_cancle = (TextView) findViewById(R.id.btn_cancle);
            btn_del = (TextView) findViewById(R.id.btn_del);
            btn_pay = (TextView) findViewById(R.id.btn_pay);
        }

        @Override
        public void onItemViewClick(T object) {
            super.onItemViewClick(object);
            // Logs the adapter-wide position field, not a value stored in this holder.
            Log.i("CardRecordHolder", "==onItemViewClick" + OrderEventAdapter.this.position);
        }
    }

}
