/*
 * Shows favourited houses as cards in a RecyclerAdapter. Each card has a cover image scaled to the
 * screen width, shop name, "province,city", and a delete button visible only in delete mode. The
 * delete button opens a confirm dialog, and OK calls collectHouse. collectHouse posts the shopId
 * to /shop/unlike. On the success code it removes the house from mData, lowers mViewCount and
 * redraws the list. Items must be HouseEntity objects, because setData casts each one.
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
import com.alvatix.homestay.models.bean.HouseEntity;
import com.alvatix.homestay.utils.Const;
import com.alvatix.homestay.widget.dialog.PopupDialog;
import com.alvatix.homestay.widget.photo.RoundImageView;
import com.alvatix.homestay.widget.recyclerview.adapter.BaseViewHolder;
import com.alvatix.homestay.widget.recyclerview.adapter.RecyclerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CollectHouseAdapter<T> extends RecyclerAdapter<T> {

    private ActionBarBaseActivity mActivity;
    /**
     * Last bound position. It is used only in the click log.
     */
    private int position;
    /**
     * Delete mode. Cards read it when bound, so a change appears only after the cards are rebound.
     */
    private boolean isDel = false;
    private HouseEntity entity = new HouseEntity();

    public CollectHouseAdapter(ActionBarBaseActivity mActivity) {
        super(mActivity);
        this.mActivity = mActivity;
    }

    public void setSeclection(boolean isDel) {
        this.isDel = isDel;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<T> holder, int position) {
        super.onBindViewHolder(holder, position);
        this.position = position;
        if (position == mData.size()) {
        }
    }

    @Override
    public BaseViewHolder<T> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        // The position argument has no effect, because the holder constructor ignores it.
        return new CardRecordHolder(parent, position);
    }

    class CardRecordHolder extends BaseViewHolder<T> {

        private TextView txt_name;
        private RoundImageView img_back;
        private TextView txt_address;
        private ImageView img_del;

        /**
         * Always inflates collect_house_item; the position argument is unused.
         */
        public CardRecordHolder(ViewGroup parent, int position) {
            super(parent, R.layout.collect_house_item);
        }

        @Override
        public void setData(T object) {
            super.setData(object);
            // Kept final so the delete callbacks below can remove this exact object from mData.
            final HouseEntity entity = (HouseEntity) object;
            //是否显示收藏按钮
            img_del.setVisibility(isDel ? View.VISIBLE : View.GONE);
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
            // Only the height is fixed; the width fills the parent.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int) (imgHeight * density));
            Log.e("TAG", screenWidth + "&&&setCityData&&&" + imgHeight);
            img_back.setLayoutParams(params);
            ImageLoader.getInstance().displayImage(entity.getImg(), img_back, mActivity.options);
            txt_name.setText(entity.getShopName());
            // Joins province and city with a comma and no space. A null part prints as "null".
            txt_address.setText(entity.getProvince() + "," + entity.getCity());
            // Rebinding replaces the listener, so a recycled card deletes the house it currently
            // shows.
            img_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopupDialog.createMuilt(mActivity, "提示", "确认取消收藏吗?", new PopupDialog.PopupClickListener() {
                        @Override
                        public void onClick(int button) {
                            // Only OK sends the unlike request.
                            if (button == PopupDialog.OK) {
                                collectHouse(entity.getShopId(), entity);
                            }
                        }
                    }).show();
                }
            });
        }

        private void collectHouse(String shopId, final HouseEntity entity) {
            RequestUrl url = ActionBarBaseActivity.app.bindUrl("/shop/unlike", true);
            // Only the shop id is sent; the server works out which favourite to remove.
            url.getParams().put("shopId", shopId);
            mActivity.ajaxPost(url, new ResultCallback() {
                @Override
                public void callback(String url, String object, AjaxStatus status) {
                    Log.e("BaseViewHolder", WidgetMessage.sourceType + "collectHouse======" + object.toString());
                    TokenResult result = ActionBarBaseActivity.app.gson.fromJson(object, new TypeToken<TokenResult>() {
                    }.getType());
                    // On failure the card stays and the server's msg is shown as a toast.
                    if (result.getCode().equals(Const.SUCCESS_CODE)) {
                        mActivity.longToast("取消收藏成功");
                        // Removal is by object identity from the captured entity. mViewCount is
                        // lowered with it before the full redraw.
                        mData.remove(entity);
                        mViewCount -= 1;
                        notifyDataSetChanged();
                    } else {
                        mActivity.longToast(result.getMsg());
                    }
                }

                @Override
                public void error(String url, AjaxStatus status) {
                    // Falls back to ResultCallback's own error handling and leaves the data as it
                    // was.
                    super.error(url, status);
                }
            });
        }

        @Override
        public void onInitializeView() {
            super.onInitializeView();
            // These lookups fill the fields that setData writes to, so they must run first.
            img_del = (ImageView) findViewById(R.id.img_del);
            txt_name = (TextView) findViewById(R.id.txt_name);
            img_back = (RoundImageView) findViewById(R.id.img_back);
            txt_address = (TextView) findViewById(R.id.txt_address);
        }

        @Override
        public void onItemViewClick(T object) {
            super.onItemViewClick(object);
            Log.i("CardRecordHolder", "==onItemViewClick" + CollectHouseAdapter.this.position);
        }
    }
}
