/*
 * Shows the user's favourited events as cards in a RecyclerAdapter. Each card has a cover image
 * scaled to the screen, title, address, start date with weekday, price, and a delete button that
 * is visible only in delete mode. Tapping delete opens a confirm dialog, and OK calls
 * collectEvent. collectEvent posts the event's activityId to /activity/unlike. On the success code
 * it removes the item from mData, lowers mViewCount and redraws the list. Items must be
 * CollectEntity objects, because setData casts each one.
 */
package com.alvatix.homestay.adapter;

import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.alvatix.homestay.R;
import com.alvatix.homestay.base.ActionBarBaseActivity;
import com.alvatix.homestay.listener.ResultCallback;
import com.alvatix.homestay.models.RequestUrl;
import com.alvatix.homestay.models.TokenResult;
import com.alvatix.homestay.models.WidgetMessage;
import com.alvatix.homestay.models.bean.CollectEntity;
import com.alvatix.homestay.models.bean.EventEntity;
import com.alvatix.homestay.utils.AppUtil;
import com.alvatix.homestay.utils.Const;
import com.alvatix.homestay.widget.dialog.PopupDialog;
import com.alvatix.homestay.widget.photo.RoundImageView;
import com.alvatix.homestay.widget.recyclerview.adapter.BaseViewHolder;
import com.alvatix.homestay.widget.recyclerview.adapter.RecyclerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 收藏艺定义
 */
public class CollectEventAdapter<T> extends RecyclerAdapter<T> {

    private ActionBarBaseActivity mActivity;
    /**
     * Last position passed to onBindViewHolder. The holder only reads it for log output.
     */
    private int position, lastPosition = 0;
    /**
     * Delete mode, read in every setData call. After setSeclection, the adapter must be rebound
     * for visible cards to change.
     */
    private boolean isDel = false;
    private EventEntity entity = new EventEntity();

    public CollectEventAdapter(ActionBarBaseActivity mActivity) {
        super(mActivity);
        this.mActivity = mActivity;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<T> holder, int position) {
        super.onBindViewHolder(holder, position);
        this.position = position;
        lastPosition = position;
        if (position == mData.size()) {
        } else {
            Log.e("TAG", mData.size() + "CardRecordHolder: position=" + position);
        }
    }

    public void setSeclection(boolean isDel) {
        this.isDel = isDel;
    }

    @Override
    public BaseViewHolder<T> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        // The position passed here is ignored by the holder's constructor, so a holder is not tied
        // to any item.
        return new CardRecordHolder(parent, position);
    }

    class CardRecordHolder extends BaseViewHolder<T> {

        private TextView txt_name;
        private TextView txt_city;
        private TextView txt_time;
        private TextView txt_price;
        private ImageView img_del;
        private RoundImageView img_back;

        /**
         * Always inflates collect_event_item; the position argument is not used.
         */
        public CardRecordHolder(ViewGroup parent, int position) {
            super(parent, R.layout.collect_event_item);
        }

        @Override
        public void setData(T object) {
            super.setData(object);
            Log.e("BaseViewHolder", lastPosition + "position=setData:==== " + mData.size());
            //是否显示收藏按钮
            img_del.setVisibility(isDel ? View.VISIBLE : View.GONE);

            // The event itself comes from the favourite's getActivity(), while the whole
            // CollectEntity is kept for removal from mData.
            final CollectEntity collectEntity = (CollectEntity) object;
            final EventEntity entity = collectEntity.getActivity();
            //获取Android手机屏幕的宽度（px）
            DisplayMetrics dm = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            float density = dm.density;//密度
            //作为参照的设计图尺寸
            int sourceWidth = 270;
            int sourceHeight = 194;
            //根据屏幕的宽度,等比缩放图片的宽高
            int screenWidth = (int) (ActionBarBaseActivity.screenW / density) - 12;
            int imgHeight = screenWidth * sourceHeight / sourceWidth;
            // The width fills the parent; only the height comes from the calculation above.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int) (imgHeight * density));
            Log.e("TAG", screenWidth + "&&&setCityData&&&" + imgHeight);
            img_back.setLayoutParams(params);
            ImageLoader.getInstance().displayImage(entity.getImg(), img_back, mActivity.options);
            txt_name.setText(entity.getTitle());
            txt_city.setText(entity.getAddress());
            // Formats the start time twice. "MM/dd" is shown directly, and the "yyyy/MM/dd" form
            // is passed to AppUtil.getWeek to get the weekday.
            txt_time.setText(AppUtil.formatDate(entity.getBeginTime(), "MM/dd") + " " + AppUtil.getWeek(AppUtil.formatDate(entity.getBeginTime(), "yyyy/MM/dd")));
            txt_price.setText("￥" + entity.getJoinCost());
            // The listener is set again on every bind, so it captures this item's entities and not
            // those of the item this holder showed before.
            img_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopupDialog.createMuilt(mActivity, "提示", "确认取消收藏吗?", new PopupDialog.PopupClickListener() {
                        @Override
                        public void onClick(int button) {
                            // Only OK sends the unlike request; any other button does
                            // nothing here.
                            if (button == PopupDialog.OK) {
                                collectEvent(entity.getActivityId(), collectEntity);
                            }
                        }
                    }).show();
                }
            });
        }

        private void collectEvent(String activityId, final CollectEntity collectEntity) {
            RequestUrl url = ActionBarBaseActivity.app.bindUrl("/activity/unlike", true);
            // The server identifies the favourite to remove only by activityId.
            url.getParams().put("activityId", activityId);
            mActivity.ajaxPost(url, new ResultCallback() {
                @Override
                public void callback(String url, String object, AjaxStatus status) {
                    Log.e("BaseViewHolder", WidgetMessage.sourceType + "collectEvent======" + object.toString());
                    TokenResult result = ActionBarBaseActivity.app.gson.fromJson(object, new TypeToken<TokenResult>() {
                    }.getType());
                    // Any code other than Const.SUCCESS_CODE leaves the list unchanged and shows
                    // the server's message.
                    if (result.getCode().equals(Const.SUCCESS_CODE)) {
                        mActivity.longToast("取消收藏成功");
                        // Removes the exact object captured at bind time and lowers mViewCount by
                        // one with it. It then redraws every row, because positions after the
                        // removed item shift.
                        mData.remove(collectEntity);
                        mViewCount -= 1;
                        notifyDataSetChanged();
                    } else {
                        mActivity.longToast(result.getMsg());
                    }
                }

                @Override
                public void error(String url, AjaxStatus status) {
                    // Errors get only the default ResultCallback handling, and the card stays in
                    // the list.
                    super.error(url, status);
                }
            });
        }

        @Override
        public void onInitializeView() {
            super.onInitializeView();

            // setData uses these fields, so this lookup must have run before any data is bound.
            img_del = (ImageView) findViewById(R.id.img_del);
            img_back = (RoundImageView) findViewById(R.id.img_back);
            txt_name = (TextView) findViewById(R.id.txt_name);
            txt_city = (TextView) findViewById(R.id.txt_city);
            txt_time = (TextView) findViewById(R.id.txt_time);
            txt_price = (TextView) findViewById(R.id.txt_price);
        }

        @Override
        public void onItemViewClick(T object) {
            super.onItemViewClick(object);
            Log.i("CardRecordHolder", "==onItemViewClick" + CollectEventAdapter.this.position);
        }
    }
}
