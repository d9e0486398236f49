/*
 * Binds house entries into cards showing name, starting price, star rating, a cover image and the
 * host's avatar. The recycler base class creates holders via onCreateBaseViewHolder and fills them
 * in setData. There the cover is resized to a fixed aspect ratio derived from the screen width
 * before both images are loaded asynchronously through ImageLoader. Items are cast to HouseEntity
 * regardless of T.
 */
package com.alvatix.homestay.adapter;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvatix.homestay.R;
import com.alvatix.homestay.base.ActionBarBaseActivity;
import com.alvatix.homestay.models.bean.HouseEntity;
import com.alvatix.homestay.widget.MyRatingBar;
import com.alvatix.homestay.widget.recyclerview.adapter.BaseViewHolder;
import com.alvatix.homestay.widget.recyclerview.adapter.RecyclerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HouseAdapter<T> extends RecyclerAdapter<T> {
    private Bitmap cacheBitmap;


    private ActionBarBaseActivity mActivity;

    public HouseAdapter(ActionBarBaseActivity activity) {
        super(activity);
        mActivity = activity;
        cacheBitmap = ActionBarBaseActivity.app.query.getCachedImage(R.drawable.delay_load);


    }

    @Override
    public void onBindViewHolder(BaseViewHolder<T> holder, int position) {
        super.onBindViewHolder(holder, position);
        // The last bound position is passed to the next created holder, which only uses it in its
        // click log.
        this.position = position;
    }

    @Override
    public BaseViewHolder<T> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new CardRecordHolder(parent, position);
    }

    private int position;

    class CardRecordHolder extends BaseViewHolder<T> {
        private int position = 0;

        TextView txt_name;

        ImageView img_back;

        TextView txt_price;

        MyRatingBar starBar;

        ImageView img_headimg;


        public CardRecordHolder(ViewGroup parent, int position) {
            super(parent, R.layout.house_item);

            this.position = position;
        }


        @Override
        public void setData(final T object) {
            super.setData(object);

            HouseEntity entity = (HouseEntity) object;
            txt_name.setText(entity.getShopName());
            // The price text is the minimum price between a currency-sign prefix and a fixed
            // suffix.
            txt_price.setText("￥" + entity.getMinPrice() + "起");
            starBar.setStarRating(entity.getStar());

            DisplayMetrics dm = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            float density = dm.density;  //屏幕密度比

            int h = 194;
            int w = 270;
            // Width is worked in dp: the screen width in px divided by density, less a 40 dp
            // margin.
            int width = (int) (ActionBarBaseActivity.screenW / density) - 40;
            // Multiplying before dividing keeps the 270:194 ratio in integer math; e.g. screenW
            // 1080 px at density 3 gives 360 − 40 = 320 dp wide and 194 × 320 / 270 = 229 dp high.
            int height = h * width / w;

            // Converted back to px for the layout params: in that example 320 × 3 = 960 by 229 × 3
            // = 687.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (width * density), (int) (height * density));
            Log.e("TAG",width+"&&&setCityData&&&"+height);
            img_back.setLayoutParams(lp);

            // The cover goes to img_back and the host's avatar to img_headimg.
            ImageLoader.getInstance().displayImage(entity.getImg(), img_back, mActivity.options);
            // getEmployee() must be non-null for every house, or binding throws before the avatar
            // is requested.
            ImageLoader.getInstance().displayImage(entity.getEmployee().getHeadImg(), img_headimg, mActivity.options);

        }

        @Override
        public void onInitializeView() {
            super.onInitializeView();
            txt_name = (TextView) findViewById(R.id.txt_name);

            img_back = (ImageView) findViewById(R.id.img_back);

            txt_price = (TextView) findViewById(R.id.txt_price);

            starBar = (MyRatingBar) findViewById(R.id.starBar);

            img_headimg = (ImageView) findViewById(R.id.img_headimg);
        }

        @Override
        public void onItemViewClick(final T object) {
            super.onItemViewClick(object);
            Log.i("CardRecordHolder", "==onItemViewClick" + position);
        }

    }
}
