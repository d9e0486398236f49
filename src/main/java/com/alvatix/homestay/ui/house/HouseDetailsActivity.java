/*
 * Shows one house listing. On the first idle moment after creation, it reads shopId from the
 * launching intent, starts location updates, and requests the house details and the room list from
 * the server. The house response fills the banner, services grid, host, introduction and reviews,
 * then geocodes the address into the house's coordinates and a map image. The room response fills
 * a short room list. Shared fields (entity, the two coordinate pairs, isLike) are filled by these
 * asynchronous callbacks and the location listener, and the click handler checks some of them
 * before opening order, host, map or review screens.
 */
package com.alvatix.homestay.ui.house;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.androidquery.callback.AjaxStatus;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.google.gson.reflect.TypeToken;
import com.alvatix.homestay.R;
import com.alvatix.homestay.adapter.HouseServiceAdapter;
import com.alvatix.homestay.adapter.ReviewAdapter;
import com.alvatix.homestay.adapter.RoomAdapter;
import com.alvatix.homestay.base.ActionBarBaseActivity;
import com.alvatix.homestay.listener.LocationService;
import com.alvatix.homestay.listener.ResultCallback;
import com.alvatix.homestay.models.RequestUrl;
import com.alvatix.homestay.models.TokenListResult;
import com.alvatix.homestay.models.TokenResult;
import com.alvatix.homestay.models.WidgetMessage;
import com.alvatix.homestay.models.bean.BannerEntity;
import com.alvatix.homestay.models.bean.DeviceEntity;
import com.alvatix.homestay.models.bean.EmployeeEntity;
import com.alvatix.homestay.models.bean.HouseEntity;
import com.alvatix.homestay.models.bean.ReviewEntity;
import com.alvatix.homestay.models.bean.RoomEntity;
import com.alvatix.homestay.ui.fragment.collect.CollectHouseFragment;
import com.alvatix.homestay.utils.Const;
import com.alvatix.homestay.widget.CustomListView;
import com.alvatix.homestay.widget.ImageCycleView;
import com.alvatix.homestay.widget.MyGridView;
import com.alvatix.homestay.widget.photo.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房源详情
 */

public class HouseDetailsActivity extends ActionBarBaseActivity {

	private final static String TX_PKG = "com.tencent.map";
	/**
	 * Checked by the map click to decide whether directions open in the installed app or in a
	 * browser.
	 */
	private final static String BAIDU_PKG = "com.baidu.BaiduMap";
	private final static String GAODE_PKG = "com.autonavi.minimap";


	@Bind(R.id.room_listview)
	CustomListView room_listview;

	@Bind(R.id.review_listview)
	CustomListView review_listview;

	private RoomAdapter roomAdapter;

	private ReviewAdapter reviewAdapter;

	@Bind(R.id.imgCycleView)
	ImageCycleView viewPager;

	@Bind(R.id.scrollview)
	ScrollView scrollView;

	@Bind(R.id.txt_master)
	TextView txt_master;

	@Bind(R.id.xt_details)
	TextView xt_details;

	@Bind(R.id.map_txt_shopName)
	TextView map_txt_shopName;

	@Bind(R.id.txt_commentCount)
	TextView txt_commentCount;

	@Bind(R.id.img_collect)
	ImageView img_collect;

	@Bind(R.id.txt_collect)
	TextView txt_collect;

	@Bind(R.id.gv_service)
	MyGridView gv_service;

	@Bind(R.id.img_headimg)
	RoundImageView img_headimg;

    @Bind(R.id.img_map)
	ImageView img_map;

	@Bind(R.id.txt_reviewMore)
	TextView txt_reviewMore;


	/**
	 * Set only when getHouseInfo succeeds and null until then, which is why several click branches
	 * test it.
	 */
	private HouseEntity entity;

	private EmployeeEntity employeeEntity;

	private HouseServiceAdapter serviceAdapter;

	private ArrayList<BannerEntity> imgList;

	/**
	 * Filled from the intent extra; while it stays empty, no request, list listener or location
	 * update is started.
	 */
	private String shopId="";

	/**
	 * Mirrors the server's like state: seeded from the house data, flipped only after a like or
	 * unlike request succeeds, and used to choose which endpoint collectHouse posts to.
	 */
	private boolean isLike = false;

	private LocationService locationService;

	/**
	 * Province, city, area and street joined with no separators; initSearch geocodes it, and the
	 * browser directions show it as the destination name.
	 */
	private String address = "";

	private String shopName = "";

	/**
	 * longitude/latitude hold the house position from geocoding, and my_longitude/my_latitude hold
	 * the device position from mListener; all stay 0 until their callbacks arrive, and openWebMap
	 * treats my_longitude of 0 as no fix yet.
	 */
	private double longitude = 0, latitude = 0, my_longitude = 0, my_latitude = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		setContentView(R.layout.house_details_activity);
		// initView runs once, when the main thread's queue first goes idle after the layout is
		// set; returning false removes the handler so it does not run again.
		Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
			public boolean queueIdle() {
				initView();
				return false;
			}
		});
	}

	@Override
	public void initView() {
		super.initView();
		viewPager.showNumber(true);
		// Starts at the top and makes the lists and grid unfocusable so they do not take focus
		// from the ScrollView when their content arrives.
		scrollView.fullScroll(ScrollView.FOCUS_UP);
		room_listview.setFocusable(false);
		gv_service.setFocusable(false);
		review_listview.setFocusable(false);

		Bundle bd = getIntent().getExtras();
		// Everything below, including location updates and both requests, depends on a shopId
		// extra being present.
		if (bd.getString("shopId")!=null){
			shopId = bd.getString("shopId");

			// The location service is shared through app; this screen registers its own listener
			// here and unregisters it in onStop.
			locationService = app.locationService;
			locationService.registerListener(mListener);
			locationService.setLocationOption(locationService.getOption());
			locationService.start();
			getHouseInfo();


			getRoomList();

			room_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
					// Opens booking for the tapped room with the room and the shop name; shopName
					// is still empty if the house details have not loaded yet.
					RoomEntity entity = (RoomEntity) roomAdapter.getItem(position);
					Bundle bd = new Bundle();
					bd.putSerializable("room" , entity);
					bd.putString("shopName" , shopName);
					openActivity(HouseOrderActivity.class, bd);
				}
			});

			review_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

				}
			});

		}
	}

	/**
	 * Fills every house section from one response and also starts the geocoding request, so the
	 * map image only appears after this has run.
	 */
	private void setHouseData(HouseEntity entity) {
		this.entity = entity;
		ArrayList<DeviceEntity> deviceList = entity.getServices();
		serviceAdapter = new HouseServiceAdapter(R.layout.service_item, deviceList, mActivity);
		gv_service.setAdapter(serviceAdapter);
		gv_service.setSelector(new ColorDrawable(Color.TRANSPARENT));

		// Each image path is wrapped in a BannerEntity because both the cycle view and the image
		// browser take banner objects.
		imgList = new ArrayList<BannerEntity>();
		for (String icon : entity.getImgs()){
			BannerEntity banner = new BannerEntity();
			banner.setIcon(icon);
			imgList.add(banner);
		}

		setBackMode("返回", entity.getShopName());
		shopName = entity.getShopName();
		// The parts are concatenated without spaces, e.g. parts A, B, C and D give ABCD, which is
		// the exact text sent to the geocoder.
		address = entity.getProvince()+entity.getCity()+entity.getArea()+entity.getAddress();
		initSearch();
		map_txt_shopName.setText(shopName);
		// With no images the banner is hidden rather than given an empty list.
		if (imgList.size()==0){
			viewPager.setVisibility(View.GONE);
		}else {
			viewPager.setImageResources(imgList, imageCycleViewListener, mActivity);
		}

		employeeEntity = entity.getEmployee();
		if (employeeEntity!=null){
			// Falls back to the house's own image when the host has no head image, using the
			// display options held by mActivity.
			ImageLoader.getInstance().displayImage(TextUtils.isEmpty(employeeEntity.getHeadImg()) ? entity.getImg() : employeeEntity.getHeadImg(), img_headimg,
					mActivity.options);
			// Only the host name sits inside the HTML font tag, so only the name is coloured; an
			// empty nickname is replaced by a fixed default.
			txt_master.setText(Html.fromHtml("管家：<font color=\"#FF6600\" >"+(TextUtils.isEmpty(employeeEntity.getNickName()) ? "旺仔" : employeeEntity.getNickName())+"</font>"));
		}
		xt_details.setText(entity.getIntroduction());
		txt_commentCount.setText("用户评论(" + entity.getCommentCount() + ")");

		ArrayList<ReviewEntity> mlist = entity.getCommentList();
		// With no reviews, the more link shows a no-comments label and is made unclickable;
		// getCommentList must not return null here.
		if (mlist.size() == 0){
			txt_reviewMore.setText("暂无评论");
			txt_reviewMore.setClickable(false);
		}else {
			txt_reviewMore.setText("查看更多");
			txt_reviewMore.setClickable(true);
		}
		reviewAdapter = new ReviewAdapter(R.layout.review_item, mlist, mActivity);
		review_listview.setAdapter(reviewAdapter);
		// The server's like flag seeds isLike, which later decides whether collectHouse likes or
		// unlikes.
		isLike = entity.isLike;
		setCollectData(isLike);
	}

	ImageCycleView.ImageCycleViewListener imageCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

		@Override
		public void onImageClick(BannerEntity info, int postion, View imageView) {
			// Tapping a banner opens the image browser at that position over the full image list.
			mActivity.imageBrower(0, postion, imgList);
		}

		@Override
		public void displayImage(String imageURL, ImageView imageView) {
		}
	};

	/**
	 * Asks the Baidu geocoding API for the coordinates of address, stores them in longitude and
	 * latitude, and loads a static map image for them into img_map.
	 */
	public void initSearch() {
		String mapurl = "http://api.map.baidu.com/geocoder/v2/?mcode=YOUR_SHA1;com.alvatix.homestay&address="+Uri.encode(address)+"&output=json&ak=YOUR_BAIDU_AK";
		RequestUrl url = new RequestUrl(mapurl);
		Log.e("ActionBarBaseActivity", "initSearch:=== " + address);
		mActivity.ajaxGet(url, new ResultCallback() {
			@Override
			public void callback(String url, String object, AjaxStatus ajaxStatus) {
				Log.e("ActionBarBaseActivity", WidgetMessage.sourceType + "initSearch======" + object.toString());
				try {
					JSONObject response = new JSONObject(object);
					// Walks response.result.location; a missing key throws JSONException, which is
					// caught and logged, leaving the coordinates at their previous values (0
					// before any success).
					JSONObject result = new JSONObject(response.getJSONObject("result").toString());
					JSONObject location = new JSONObject(result.getJSONObject("location").toString());
					// lng and lat are read with getString and then parsed, which works whether the
					// JSON holds them as numbers or as strings.
					longitude = Double.parseDouble(location.getString("lng"));
					latitude = Double.parseDouble(location.getString("lat"));
					Log.e("ActionBarBaseActivity", longitude+"=======initSearch======"+latitude);
					setImageViewUrl(img_map, Const.getMapImgUrl(longitude, latitude));

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void error(String url, AjaxStatus ajaxStatus) {
				super.error(url, ajaxStatus);
			}
		});
	}

	/**
	 * Shows the selected icon and theme colour when liked, and the plain icon with gray text
	 * otherwise; it changes only the view, not isLike.
	 */
	private void setCollectData(boolean isLike) {
		if (isLike){
			img_collect.setImageDrawable(getResources().getDrawable(R.drawable.tab_collection_s));
			txt_collect.setTextColor(getResources().getColor(R.color.theme_color));
		}else {
			img_collect.setImageDrawable(getResources().getDrawable(R.drawable.tab_collection_n));
			txt_collect.setTextColor(getResources().getColor(R.color.gray_80));
		}
	}

	/**
	 * Fetches the house by shopId; on the success code the data goes to setHouseData, and
	 * otherwise the server message is shown as a toast.
	 */
	private void getHouseInfo(){
		RequestUrl url = app.bindUrl("/shop/index?shopId="+shopId, true);
		mActivity.ajaxGet(url, new ResultCallback() {
			@Override
			public void callback(String url, String object, AjaxStatus ajaxStatus) {
				Log.e("ActionBarBaseActivity", WidgetMessage.sourceType + "getHouseInfo======" + object.toString());
				// The anonymous TypeToken subclass keeps the generic HouseEntity argument, so Gson
				// can build the nested data object.
				TokenResult<HouseEntity> result = app.gson.fromJson(object, new TypeToken<TokenResult<HouseEntity>>() {
				}.getType());
				if (result.getCode().equals(Const.SUCCESS_CODE)) {
					entity = result.getData();
					setHouseData(entity);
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

	private void getRoomList(){
		RequestUrl url = app.bindUrl("/shop/room/list?shopId="+shopId, true);
		mActivity.ajaxGet(url, new ResultCallback() {

			@Override
			public void callback(String url, String object, AjaxStatus ajaxStatus) {
				Log.e("ActionBarBaseActivity", WidgetMessage.sourceType + "getRoomList======" + object.toString());
				TokenListResult<RoomEntity> result = app.gson.fromJson(object, new TypeToken<TokenListResult<RoomEntity>>() {
				}.getType());
				if (result.getCode().equals(Const.SUCCESS_CODE)) {
					ArrayList<RoomEntity> mlist = result.getData();

					ArrayList<RoomEntity> newlist = new ArrayList<RoomEntity>();
					// Keeps at most three rooms for this summary list: a list of 5 gives its first
					// 3, and a list of 3 or fewer is kept whole.
					if (mlist.size() < 4) {
						newlist.addAll(mlist);
					}else {
						for (int i=0;i<mlist.size();i++){
							if (i<3){
								newlist.add(mlist.get(i));
							}
						}
					}
					roomAdapter = new RoomAdapter(R.layout.room_item, newlist, mActivity);
					room_listview.setAdapter(roomAdapter);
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

	/**
	 * Toggles the like state by posting shopId to the unlike endpoint when isLike is true, and to
	 * the like endpoint otherwise.
	 */
	private void collectHouse(){
		String urlPath ="";
		if (isLike){
			urlPath ="/shop/unlike";
		}else {
			urlPath ="/shop/like";
		}
		RequestUrl url = app.bindUrl(urlPath, true);
		HashMap<String, String> params = url.getParams();
		params.put("shopId", shopId);
		mActivity.ajaxPost(url, new ResultCallback() {

			@Override
			public void callback(String url, String object, AjaxStatus ajaxStatus) {
				Log.e("ActionBarBaseActivity", WidgetMessage.sourceType + "collectHouse======" + object.toString());
				// The raw TokenResult is enough here, because only the code and the message are
				// read.
				TokenResult result = app.gson.fromJson(object, new TypeToken<TokenResult>() {
				}.getType());
				if (result.getCode().equals(Const.SUCCESS_CODE)) {
					// On success, the icon and isLike flip to the new state, and a message with
					// code 0 is sent to CollectHouseFragment.
					if (isLike){
						longToast("取消收藏成功");
						setCollectData(false);
						isLike = false;
					}else {
						longToast("收藏成功");
						setCollectData(true);
						isLike = true;
					}
					app.sendMsgToTarget(0, null, CollectHouseFragment.class);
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
	public void onResume() {
		super.onResume();
		// Banner cycling runs only while the screen is in the foreground: it is started here and
		// paused in onPause and onDestroy.
		if (viewPager != null) {
			viewPager.startImageCycle();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (viewPager != null) {
			viewPager.pushImageCycle();
		}
	}
	@Override
	protected void onStop() {
		// 取消定位监听
		locationService.unregisterListener(mListener);
		// Once stopped, my_latitude and my_longitude keep the last fix received before the screen
		// was hidden.
		locationService.stop();
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (viewPager != null) {
			viewPager.pushImageCycle();
		}

	}

	@OnClick({R.id.collect_layout,R.id.master_layout,R.id.txt_roomMore,R.id.img_map,R.id.txt_reviewMore,R.id.txt_order})
	void OnBtnClick(View v) {
		// Dispatches all six clicks wired by the binder, by view id.
		switch (v.getId()){
			case R.id.collect_layout:
				collectHouse();
				break;
			case R.id.master_layout:
				Bundle masterBd = new Bundle();
				// Host info needs both the house and its employee; the house's registration time
				// is copied onto the employee before the employee is passed on.
				if (entity!=null && employeeEntity!=null){
				    employeeEntity.setRegistTime(entity.getRegistTime());
					masterBd.putSerializable("employee" , employeeEntity);
					openActivity(MasterInfoActivity.class,masterBd);
				}
				break;
			case R.id.txt_roomMore:
				Bundle bd = new Bundle();
				// Opens the room selection with whatever entity holds, which is null before the
				// house has loaded.
				bd.putSerializable("shop",entity);
				bd.putString("fragment", "RoomSelectFragment");
				openFragment(bd);
				break;
			case R.id.img_map:

				// When the Baidu Map app is installed, directions open there once the house info
				// has loaded. Otherwise they open in the browser, which first needs a location fix.
				if (checkMapAppsIsExist(mContext, BAIDU_PKG)) {
					if (entity != null) {
						goToBaidu(latitude, longitude);
					}
	            }else{
					openWebMap();
				}
				break;
			case R.id.txt_reviewMore:
				Bundle reviewBd = new Bundle();
				reviewBd.putString("shopId", shopId);
				reviewBd.putString("fragment", "ReviewFragment");
				openFragment(reviewBd);
				break;
			case R.id.txt_order:
				Bundle orderBd = new Bundle();
				orderBd.putSerializable("shop",entity);
				// Unlike the room-more link, ordering does nothing until the house has loaded.
				if (entity!=null){
					orderBd.putString("fragment", "RoomSelectFragment");
					openFragment(orderBd);
				}
				break;
		}
	}

	public void goToBaidu(double lat,double lon){
		// The destination is named by city, area and street text, so the app resolves it by
		// address rather than by coordinates.
		String address = entity.getCity() + entity.getArea() + entity.getAddress();
		Intent intent = null;
		try {
			// Intent.getIntent parses this intent: URI; its package part targets the Baidu Map
			// app, and its origin is a place name rather than coordinates.
			intent = Intent.getIntent("intent://map/direction?" +
					"origin=我的位置" +
					"&destination=" + Uri.encode(address) +
					"&mode=driving&" +
					"src=yourCompanyName|yourAppName#Intent;" +
					"scheme=bdapp;package=com.baidu.BaiduMap;end");
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		startActivity(intent);
	}

	private void openWebMap() {
		// Without a location fix, my_longitude is still 0 and the click does nothing; otherwise
		// directions run from the device position to the geocoded house position.
		if (my_longitude!=0){
		    openBrosserNaviMap(mActivity, my_longitude+"", my_latitude+"", "我的位置", longitude+"", latitude+"", address, "杭州", "测试DEMO", true);
		}
	}

	public void openBrosserNaviMap(Context activity, String sLongitude, String sLatitude, String sName, String dLongitude, String dLatitude, String dName, String region, String appName, boolean useOutWeb) {

		// Each point is written latitude first after latlng:, e.g. a device at latitude 30.2,
		// longitude 120.1 gives origin=latlng:30.2,120.1|name: followed by sName.
		String url = "http://api.map.baidu.com/direction?origin=latlng:"
				+ sLatitude + "," + sLongitude + "|name:" + sName
				+ "&destination=latlng:" + dLatitude + "," + dLongitude
				+ "|name:" + dName + "&mode=driving&region=" + region
				+ "&output=html&src=" + appName;
		Log.e("ActionBarBaseActivity" ,"openBrosserNaviMap=="+url);
		// When useOutWeb is true, the same URL goes to whichever app handles ACTION_VIEW for it;
		// when false, it goes through the overload that adds a title.
		if (useOutWeb) {
			Uri mapUri = Uri.parse("http://api.map.baidu.com/direction?origin=latlng:"
					+ sLatitude + "," + sLongitude + "|name:" + sName
					+ "&destination=latlng:" + dLatitude + "," + dLongitude
					+ "|name:" + dName + "&mode=driving&region=" + region
					+ "&output=html&src=" + appName);
			Intent loction = new Intent(Intent.ACTION_VIEW,mapUri);
			activity.startActivity(loction);
		} else {
			startActivity(activity, "导航", url);
		}
	}

	public void startActivity(Context context, String title, String url) {
		startActivity(context, title, url, null, false, null);
	}

	private void startActivity(Context context, String title, String url, HashMap<String, String> cookieMap, boolean enableJsInterface, HashMap<String, JavascriptInterface> jsInterface) {
		Intent intent = new Intent();
		intent.putExtra(TAG_URL, url);
		intent.putExtra(TAG_TITLE, title);
		//context 不是Activity
		if(!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public final static String TAG_URL = "tag_url";
	public final static String TAG_TITLE = "tag_title";

	/**
	 * 判断地图应用是否安装
	 */
	public boolean checkMapAppsIsExist(Context context, String packagename) {
		boolean exists = false;
		try {
			// getPackageInfo throws when the package is not installed, and the catch turns that
			// into false.
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
			if (packageInfo != null) {
				exists = true;
			}
		} catch (Exception e) {
			exists = false;
			e.printStackTrace();
		}
		return exists;
	}


	private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {

			// Locations reported with a server error type are ignored, so the last good position
			// is kept.
			if (null != location && location.getLocType() != BDLocation.TypeServerError) {

				my_longitude = location.getLongitude();
				my_latitude = location.getLatitude();
			}
		}
	};





}
