/*
 * Shows a header view above a paged list of CityEntity items from /shop/hot. The header holds a
 * banner carousel, a search bar and a horizontal row of hot cities, and every part is loaded with
 * ajaxGet. The view is inflated and bound at once. The adapter, the header and the first request
 * wait for the main thread's next idle moment. Refresh and load-more both go through
 * getHotHouseList, which shares the page counter with the load-more action; a successful refresh
 * also reloads banners and cities. TopView's constructor assigns viewPager and gv_city, which the
 * banner and city callbacks, onPause and onDestroy later use.
 */
package com.alvatix.homestay.ui.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.alvatix.homestay.EdusohoApp;
import com.alvatix.homestay.R;
import com.alvatix.homestay.adapter.HotHouseAdapter;
import com.alvatix.homestay.adapter.ImageAdapter;
import com.alvatix.homestay.base.BaseFragment;
import com.alvatix.homestay.base.BrowerActivity;
import com.alvatix.homestay.listener.ResultCallback;
import com.alvatix.homestay.models.MessageType;
import com.alvatix.homestay.models.RequestUrl;
import com.alvatix.homestay.models.ResultListEntity;
import com.alvatix.homestay.models.TokenListResult;
import com.alvatix.homestay.models.WidgetMessage;
import com.alvatix.homestay.models.bean.BannerEntity;
import com.alvatix.homestay.models.bean.CityEntity;
import com.alvatix.homestay.ui.house.CitySearchActivity;
import com.alvatix.homestay.ui.house.HouseActivity;
import com.alvatix.homestay.utils.AppUtil;
import com.alvatix.homestay.utils.Const;
import com.alvatix.homestay.widget.ImageCycleView;
import com.alvatix.homestay.widget.recyclerview.RefreshRecyclerView;
import com.alvatix.homestay.widget.recyclerview.adapter.Action;
import com.alvatix.homestay.widget.recyclerview.adapter.RecyclerAdapter;

import java.util.ArrayList;

import org.json.JSONException;

public class HouseFragment extends BaseFragment {

    /**
     * Banner carousel assigned by TopView; getBannerData's callback fills it, and its click
     * listener resolves positions against bannerList.
     */
    ImageCycleView viewPager;

    /**
     * Horizontal city grid assigned by TopView's constructor; setCityData sizes it so that each
     * city gets its own column.
     */
    GridView gv_city;
    private RelativeLayout search_layout;

    /**
     * Replaced on every successful city response; the grid's click listener reads its count and
     * items.
     */
    private ImageAdapter<CityEntity> gv_cityAdapter;
    private HotHouseAdapter mAdapter;
    /**
     * Bound by ButterKnife in onCreateView; initData gives it an adapter whose header is TopView.
     */
    @Bind(R.id.recylerview)
    RefreshRecyclerView mRecyclerView;

    /**
     * 1-based page of the hot list last requested; a failed load-more lowers it again, and a
     * successful refresh sets it back to 1.
     */
    private int page = 1;
    /**
     * Replaced on each banner response, even one with an error code; the banner click listener
     * indexes it by carousel position.
     */
    private ArrayList<BannerEntity> bannerList = new ArrayList<>(); //广告数据

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from container are not applied to the root
        // view.
        view = inflater.inflate(R.layout.house_fragment, null);
        ButterKnife.bind(this, view);
        mTitle = "";

        setHasOptionsMenu(true);
        app = (EdusohoApp) mActivity.getApplicationContext();

        // Defers initData until the main queue has no pending messages; returning false
        // unregisters the handler, so it runs only once.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                initData(view);
                AppUtil.getStatusBarHeight(mContext);

                return false;
            }
        });

        return view;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    /**
     * 初始化 数据
     *
     * @param view 操作视图
     */
    private void initData(View view) {
        // The header is built first: TopView's constructor assigns viewPager and gv_city and
        // starts the banner and city requests, which setCityData and the banner callback rely on.
        mAdapter = new HotHouseAdapter<>(mActivity);
        mAdapter.setHeader(new TopView(mActivity));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, View v) {
                // Position 0 is the TopView header, so a click at position p reads data item p -
                // 1; the first listing, at position 1, reads index 0.
                if(mAdapter.getData().size() != 0){
                    CityEntity entity = (CityEntity) mAdapter.getData().get(position - 1);
                    Bundle bd = new Bundle();
                    bd.putString("city", entity.city);
                    openActivity(HouseActivity.class, bd);
                }
            }
        });
        getHotHouseList(true);//初始化请求列表
        mRecyclerView.setRefreshing(false);
        mRecyclerView.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                // Page is advanced before the request, which derives its offset from it, and is
                // reset to 1 by the next refresh.
                page = page + 1;
                getHotHouseList(false);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /*
    获取 热门房源列表
     */
    private void getHotHouseList(final boolean isRefresh) {
        // A refresh asks for the first page; load-more for the 10 items after those shown.
        RequestUrl param = app.bindUrl("/shop/hot?lastId=" + (isRefresh ? 0 : (page - 1) * Const.LIMIT), true);
        // With page 3 (two load-mores done), the URL above carries lastId = 2 * Const.LIMIT; a
        // refresh sends 0 whatever page holds.
        mActivity.ajaxGet(param, new ResultCallback() {
            @Override
            public void callback(String url, String object, AjaxStatus ajaxStatus) throws JSONException {
                Log.e(TAG,WidgetMessage.sourceType + "getHotHouseList======" + object.toString());
                // Parses the body as a token list of CityEntity; mlist is used only when the code
                // equals Const.SUCCESS_CODE.
                TokenListResult<CityEntity> result = app.gson.fromJson(object,
                        new TypeToken<TokenListResult<CityEntity>>(){}.getType());
                ArrayList<CityEntity> mlist = result.data;
                if (result.getCode().equals(Const.SUCCESS_CODE)) {
                    // A successful refresh reloads the banner and city header and resets page to
                    // 1, so the next load-more asks for page 2. It then replaces the list and
                    // scrolls to the top.
                    if (isRefresh) {
                        getBannerData();    //获取 广告数据
                        getHotCity();       //获取 热门城市
                        page = 1;
                        mAdapter.clear();
                        mAdapter.addAll(mlist);
                        mRecyclerView.dismissSwipeRefresh();
                        mRecyclerView.getRecyclerView().scrollToPosition(0);
                    } else {
                        // A load-more appends without clearing, so earlier pages stay in the list.
                        mAdapter.addAll(mlist);
                    }

                    // A page with fewer than Const.LIMIT items, including an empty one, is taken
                    // as the last, and showNoMore is called.
                    if (mlist.size() == 0 || mlist.size() < Const.LIMIT) {
                        mRecyclerView.showNoMore();
                    }
                } else {
                    // An error code keeps the shown items and hides the refresh spinner; for a
                    // load-more it steps page back so the next attempt asks for the same offset.
                    mActivity.longToast(result.getMsg());
                    mRecyclerView.dismissSwipeRefresh();
                    if (!isRefresh) {
                        page = page - 1;
                    }
                }
            }

            @Override
            public void error(String url, AjaxStatus ajaxStatus) {
                super.error(url, ajaxStatus);
                // On failure the refresh spinner is hidden and a load-more's page stepped back.
                // The items already shown stay.
                mRecyclerView.dismissSwipeRefresh();
                if (!isRefresh) {
                    page = page - 1;
                }
            }
        });
    }

    private void setCityData(ArrayList<CityEntity> mList) {
        // Sizes are in dp scaled by density. For example, 5 cities at density 2.0 give a grid
        // width of 5 * 104 * 2 = 1040 px plus dip2px(20), and columns of 200 px.
        int itemWidth = 100;
        int size = mList.size(); //grideview的列数
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density; //屏幕密度

        int gridviewWidth = (int) (size * (itemWidth + 4) * density) + AppUtil.dip2px(mActivity,20);
        int item_Width = (int) (itemWidth * density);

        // The width covers every column plus spacing, and the height fills the parent, so all
        // cities sit in one row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);

        gv_city.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键
        gv_city.setColumnWidth(item_Width); // 设置列表项宽
        gv_city.setHorizontalSpacing(20); // 设置列表项水平间距
        gv_city.setStretchMode(GridView.NO_STRETCH);
        gv_city.setNumColumns(size); // 设置列数量=列表集合数
        Log.e("TAG", "StarImgAdapter%%%%%setCityData" + mList.size());

        gv_cityAdapter = new ImageAdapter<>(mActivity, mList, 0);
        gv_city.setAdapter(gv_cityAdapter);

        // Colour 0 is fully transparent, so pressed items show no highlight.
        gv_city.setSelector(new ColorDrawable(0));
    }

    public void getBannerData() {
        // Also requested by TopView's constructor and by each successful refresh.
        RequestUrl param = app.bindUrl("/help/slideshow/1", true);
        mActivity.ajaxGet(param, new ResultCallback() {
            @Override
            public void callback(String url, String object, AjaxStatus ajaxStatus) {
                Log.e(TAG,WidgetMessage.sourceType + "getBannerData======" + object.toString());
                ResultListEntity<BannerEntity> result = app.gson.fromJson(object,
                        new TypeToken<ResultListEntity<BannerEntity>>(){}.getType());
                bannerList = result.getData();
                if (result.getCode().equals(Const.SUCCESS_CODE)) {
                    // The carousel images come from result.data, while clicks are resolved against
                    // bannerList, which is set just above from getData().
                    viewPager.setImageResources(result.data, imageCycleViewListener , mActivity);
                } else {
                    mActivity.longToast(result.getMsg());
                }
            }

            @Override
            public void error(String url, AjaxStatus ajaxStatus) {
                super.error(url, ajaxStatus);
            }
        });
    }

    public void getHotCity() {
        // Its success path calls setCityData, which uses gv_city, so this request relies on
        // TopView having been built.
        RequestUrl param = app.bindUrl("/shop/room_hot_city", true);
        mActivity.ajaxGet(param, new ResultCallback() {
            @Override
            public void callback(String url, String object, AjaxStatus ajaxStatus) {
                Log.e(TAG,WidgetMessage.sourceType + "getHotCity======" + object.toString());
                ResultListEntity<CityEntity> result = app.gson.fromJson(object,
                        new TypeToken<ResultListEntity<CityEntity>>(){}.getType());
                if (result.getCode().equals(Const.SUCCESS_CODE)) {
                    setCityData(result.data);
                } else {
                    mActivity.longToast(result.getMsg());
                }
            }

            @Override
            public void error(String url, AjaxStatus ajaxStatus) {
                super.error(url, ajaxStatus);
            }
        });
    }

    @Override
    public void invoke(WidgetMessage message) {
        Log.e(TAG,"invoke=fragment=="+mActivity.getLocalClassName()+EdusohoApp.token);
        // Any subscribed message starts a refresh of the list, which on success also reloads
        // banners and cities.
        getHotHouseList(true);
    }

    @Override
    public MessageType[] getMsgTypes() {
        String source = getClass().getSimpleName();
        return new MessageType[]{new MessageType(3, source)};
    }

    @OnClick({})
    void OnBtnClick(View v) {
        v.getId();
    }

    /**
     * 顶部视图
     */
    public class TopView extends RelativeLayout {

        private Context mContext;

        /**
         * Inflates the header layout into itself and assigns the fragment's viewPager,
         * search_layout and gv_city; those fields stay null until this constructor has run.
         */
        public TopView(Context context) {
            super(context);
            this.mContext = context;
            View topview = inflate(context, R.layout.house_top_fragment, this);

            viewPager = (ImageCycleView) topview.findViewById(R.id.imgCycleView);
            search_layout = (RelativeLayout) topview.findViewById(R.id.search_layout);
            viewPager.startImageCycle();
            viewPager.showNumber(false);
            gv_city = (GridView) topview.findViewById(R.id.gv_city);

            search_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openActivity(CitySearchActivity.class, null);
                }
            });

            gv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The last item ("more") opens city search instead of a city. Other
                    // positions open HouseActivity for that city, and null items are ignored.
                    if(position == gv_cityAdapter.getCount()-1){
                        openActivity(CitySearchActivity.class, null);
                    }else {
                        CityEntity entity = gv_cityAdapter.getItem(position);
                        if (entity != null) {
                            Bundle bd = new Bundle();
                            bd.putString("city", entity.city);
                            openActivity(HouseActivity.class, bd);
                        }
                    }

                }
            });

            // Both header requests start as soon as the header exists, before the first list
            // response arrives.
            getBannerData();//获取广告数据
            getHotCity();
        }
    }

    ImageCycleView.ImageCycleViewListener imageCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

        // postion indexes bannerList, and nothing happens while that list is empty. A linkType of
        // 0 opens the banner icon in the image browser; any other value opens the banner link in
        // BrowerActivity with its title.
        @Override
        public void onImageClick(BannerEntity info, int postion, View imageView) {
            Bundle bd = new Bundle();
            if (bannerList.size() != 0) {
                BannerEntity entity = bannerList.get(postion);
                if (entity.getLinkType() == 0) {
                    mActivity.imageBrower(0, entity.getIcon());
                } else {
                    bd.putString("title", entity.getTitle());
                    bd.putString("url", entity.getLink());
                    mActivity.openActivity(BrowerActivity.class, bd);
                }
            }
        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // viewPager is null until TopView has been built in the idle callback, so an earlier pause
        // skips the call.
        if (viewPager != null) {
            viewPager.pushImageCycle();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (viewPager != null) {
            viewPager.pushImageCycle();
        }
    }
}
