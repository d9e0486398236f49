/*
 * Shows one event and lets the user like it or start joining it. onCreate sets the layout and
 * defers initView until the main thread is idle; initView reads the "activityId" extra and
 * requests the event, and a successful reply is kept in entity and painted by setEventData. The
 * HTML introduction is rendered with HtmlImageGetter, which returns a placeholder for each inline
 * image and swaps in the downloaded bitmap, scaled to screen width, when its LoadImage task
 * finishes. Taps go through OnBtnClick: the collect area calls collectEvent, which picks like or
 * unlike from isLike, and the join button opens login or the join screen.
 */
package com.alvatix.homestay.ui.event;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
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
import com.alvatix.homestay.models.bean.BannerEntity;
import com.alvatix.homestay.models.bean.EventEntity;
import com.alvatix.homestay.ui.account.LoginActivity;
import com.alvatix.homestay.ui.fragment.collect.CollectEventFragment;
import com.alvatix.homestay.utils.AppUtil;
import com.alvatix.homestay.utils.Const;
import com.alvatix.homestay.widget.ImageCycleView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 活动详情
 */

public class EventDetailsActivity extends ActionBarBaseActivity {
	@Bind(R.id.txt_totalNum)
	TextView txt_totalNum;// 总报名人数限制
	@Bind(R.id.txt_joinNum)
	TextView txt_joinNum;// 已报名人数
	@Bind(R.id.txt_eventContent)
	TextView txt_eventContent;// 活动简介
	@Bind(R.id.imgCycleView)
	ImageCycleView viewPager;
	@Bind(R.id.img_collect)
	ImageView img_collect;// 是否收藏
	@Bind(R.id.txt_collect)
	TextView txt_collect;// 是否收藏
	@Bind(R.id.txt_address)
	TextView txt_address;// 活动地点
	@Bind(R.id.txt_time)
	TextView txt_time;// 活动时间
	@Bind(R.id.txt_name)
	TextView txt_name;// 活动名
	@Bind(R.id.txt_price)
	TextView txt_price;// 报名价格
	@Bind(R.id.txt_limit)
	TextView txt_limit;// 报名限制
	@Bind(R.id.txt_join)
	TextView txt_join;// 报名
	@Bind(R.id.txt_vipPric)
	TextView txt_vipPric;// vip报名价格
	/**
	 * Rebuilt on each setEventData call and read by the carousel's click listener, so the image
	 * browser sees the same list the carousel shows.
	 */
	private ArrayList<BannerEntity> imgList;
	/**
	 * Set once in initView and sent with both the event request and the like/unlike request.
	 */
	private String activityId = "";
	/**
	 * Stays null until the event request succeeds; a join tap before then does nothing.
	 */
	private EventEntity entity;
	private long endTime = 0;
	/**
	 * Holds the last known collected state; collectEvent reads it to choose the endpoint and only
	 * changes it after a successful reply.
	 */
	private boolean isLike = false;// 是否收藏

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

		setContentView(R.layout.eventdetails_activity);
		setBackMode("返回", "活动详情");
		// Returning false removes the idle handler after its first run, so initView and the
		// network request happen once, after the first frame work has drained.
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
		activityId = bd.getString("activityId");
		// When the extra is absent no request is sent and the views keep their layout defaults.
		if (bd.getString("activityId") != null) {
			viewPager.showNumber(true);
			getEventInfo();
		}
	}

	private void setEventData(EventEntity entity) {
		imgList = new ArrayList<>();
		// With no images the carousel's visibility is left as the layout set it.
		if (entity.getImgs().length != 0) {
			viewPager.setVisibility(View.VISIBLE);
			for (String icon : entity.getImgs()) {
				BannerEntity banner = new BannerEntity();
				banner.setIcon(icon);
				imgList.add(banner);
			}
			viewPager.setImageResources(imgList, imageCycleViewListener, mActivity);
		}

		txt_name.setText(entity.getTitle());
		endTime = entity.getEndTime();
		// A positive result from AppUtil.compareTime on the end time is treated as an ended event:
		// the join button turns grey, reads as ended and stops taking clicks.
		if (AppUtil.compareTime(endTime) > 0) {
			txt_join.setBackgroundColor(getResources().getColor(R.color.gray_80));
			txt_join.setText("已结束");
			txt_join.setClickable(false);
		} else {
			txt_join.setBackgroundColor(getResources().getColor(R.color.theme_color));
			txt_join.setClickable(true);
		}
		txt_time.setText(
				AppUtil.formatDate(entity.getBeginTime(), "yyyy/MM/dd HH:mm") + " 至 " + AppUtil.formatDate(entity.getEndTime(), "yyyy/MM/dd HH:mm"));
		txt_address.setText(entity.getAddress());
		txt_price.setText("￥" + entity.getJoinCost());
		txt_vipPric.setText(" (VIP会员：￥" + entity.getVipJoinCost() + ")");
		// Only -1 means no limit; every other value is shown as VIP only.
		txt_limit.setText(entity.getJoinLimit() == -1 ? "无" : "仅VIP");
		txt_totalNum.setText(entity.getTotalNum() + "人");
		txt_joinNum.setText("（已报名：" + entity.getJoinNum() + "人）");
		String content = entity.getIntroduction();
		Html.ImageGetter imgGetter = new HtmlImageGetter();
		// fromHtml calls imgGetter synchronously for each img tag, so the text is laid out with
		// placeholders and the real images arrive later.
		Spanned spanned = Html.fromHtml(content, imgGetter, null);

		txt_eventContent.setText(spanned);
		// Seeds the collect toggle from the server's state so the first tap sends the right
		// request.
		isLike = entity.isLike;
		setCollectData(isLike);
	}

	/**
	 * 轮播图监听
	 */
	ImageCycleView.ImageCycleViewListener imageCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
		@Override
		public void onImageClick(BannerEntity info, int postion, View imageView) {
			mActivity.imageBrower(0, postion, imgList);
		}

		@Override
		public void displayImage(String imageURL, ImageView imageView) {

		}
	};

	/**
	 * Updates only the icon and text colour; callers keep isLike in step themselves.
	 */
	private void setCollectData(boolean isLike) {
		if (isLike) {
			img_collect.setImageDrawable(getResources().getDrawable(R.drawable.tab_collection_s));
			txt_collect.setTextColor(getResources().getColor(R.color.theme_color));
		} else {
			img_collect.setImageDrawable(getResources().getDrawable(R.drawable.tab_collection_n));
			txt_collect.setTextColor(getResources().getColor(R.color.gray_80));
		}
	}

	private void getEventInfo() {
		// activityId is appended to the query string as is, without encoding.
		RequestUrl url = app.bindUrl("/activity/index?activityId=" + activityId, true);
		mActivity.ajaxGet(url, new ResultCallback() {
			@Override
			public void callback(String url, String object, AjaxStatus ajaxStatus) {
				Log.e("ActionBarBaseActivity", WidgetMessage.sourceType + "getEventInfo======" + object.toString());
				// The anonymous TypeToken subclass keeps the generic type so Gson can build the
				// EventEntity inside the result.
				TokenResult<EventEntity> result = app.gson.fromJson(object, new TypeToken<TokenResult<EventEntity>>() {
				}.getType());
				if (result.getCode().equals(Const.SUCCESS_CODE)) {
					entity = result.getData();
					Log.e("ActionBarBaseActivity", "getEventInfo======SUCCESS_CODE");
					setEventData(entity);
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
	 * The endpoint follows the current isLike. isLike flips only after a successful response, so
	 * taps before that send the same request again, and each response is read by the request it
	 * answers.
	 */
	private void collectEvent() {
		final boolean unlike = isLike;
		String urlPath = "";
		if (isLike) {
			urlPath = "/activity/unlike";
		} else {
			urlPath = "/activity/like";
		}
		RequestUrl url = app.bindUrl(urlPath, true);
		HashMap<String, String> params = url.getParams();
		params.put("activityId", activityId);
		mActivity.ajaxPost(url, new ResultCallback() {
			@Override
			public void callback(String url, String object, AjaxStatus ajaxStatus) {
				Log.e("ActionBarBaseActivity", WidgetMessage.sourceType + "collectEvent======" + object.toString());
				TokenResult result = app.gson.fromJson(object, new TypeToken<TokenResult>() {
				}.getType());
				if (result.getCode().equals(Const.SUCCESS_CODE)) {
					if (unlike) {
						longToast("取消收藏成功");
						setCollectData(false);
						isLike = false;
					} else {
						longToast("收藏成功");
						setCollectData(true);
						isLike = true;
					}
					// Sent after either a like or an unlike succeeds, never on a failed code.
					app.sendMsgToTarget(0, null, CollectEventFragment.class);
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

	private String translation(String content) {
		// &amp; is replaced last so an escaped entity is decoded once: "&amp;lt;" passes the
		// earlier steps untouched and ends as "&lt;", not "<".
		return content.replace("&quot;", "\"").replace("&apos;", "'").replace("&lt;", "<").replace("&gt;", ">")
				.replace("&amp;", "&").replace("&copy;", "\u00a9");
	}

	@OnClick({R.id.txt_join, R.id.collect_layout})
	void OnBtnClick(View v) {
		switch (v.getId()) {
			case R.id.txt_join:
				Bundle bd = new Bundle();
				bd.putSerializable("event", entity);
				// The bundle is built before the null check, but nothing opens until the event has
				// loaded.
				if (entity != null) {
					// An empty token sends the user to login; the event bundle is passed only to
					// the join screen.
					if (TextUtils.isEmpty(EdusohoApp.token)) {
						openActivity(LoginActivity.class, null);
					} else {
						openActivity(EventJoinActivity.class, bd);
					}
				}
				break;
			case R.id.collect_layout:
				collectEvent();
				break;
		}
	}

	/**
	 * 解析 html 的<img/>图片
	 */
	class HtmlImageGetter implements Html.ImageGetter {
		@Override
		public Drawable getDrawable(String source) {

			String newUrl = "";
			// Any source containing "http:" or "https:" is used as is. Everything else is treated as
			// a path on the site host.
			if (source.contains("http:") || source.contains("https:")) {
				newUrl = source;
			} else {
				newUrl = "http://www.homestay.example" + source;
			}
			// Level 0 holds the placeholder, sized to full screen width and the placeholder's
			// height so the text reserves room before the download ends.
			LevelListDrawable d = new LevelListDrawable();
			Drawable empty = mContext.getResources().getDrawable(R.drawable.delay_load);
			d.addLevel(0, 0, empty);
			d.setBounds(0, 0, AppUtil.getScreenWidth(mContext), empty.getIntrinsicHeight());
			// Each image in the introduction starts its own background task, which fills this same
			// drawable in place.
			new LoadImage().execute(newUrl, d);
			return d;
		}

		/**
		 * 下载图片
		 */
		class LoadImage extends AsyncTask<Object, Void, Bitmap> {

			private LevelListDrawable mDrawable;

			@Override
			protected Bitmap doInBackground(Object... params) {
				// Parameters must come in the order URL, then drawable, matching the execute call
				// in getDrawable.
				String source = (String) params[0];
				mDrawable = (LevelListDrawable) params[1];
				// The stream is closed by try-with-resources; any failure returns null and the
				// placeholder stays shown.
				try (InputStream is = new URL(source).openStream()) {
					return BitmapFactory.decodeStream(is);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				if (bitmap != null) {
					BitmapDrawable d = new BitmapDrawable(bitmap);
					// Adding level 1 and then switching to it replaces the placeholder without the
					// TextView needing a new drawable object.
					mDrawable.addLevel(1, 1, d);
					mDrawable = getDrawableAdapter(mContext, mDrawable, bitmap.getWidth(), bitmap.getHeight());
					mDrawable.setLevel(1);
					txt_eventContent.invalidate();
					// Setting the same text again makes the TextView lay out once more with the
					// drawable's new bounds; without it the placeholder's height could remain.
					txt_eventContent.setText(txt_eventContent.getText());
				}
			}

			/**
			 * 适配不同屏幕的图片大小,让图片宽度沾满手机屏幕
			 *
			 * @param mContext 当前Activity / Fragment
			 * @param mDrawable 图片
			 * @param oldWidth 宽度
			 * @param oldHeight 高度
			 */
			public LevelListDrawable getDrawableAdapter(Context mContext, LevelListDrawable mDrawable, int oldWidth, int oldHeight) {
				LevelListDrawable d = mDrawable;
				final int screenWidthPx = AppUtil.getScreenWidth(mContext);// 获取屏幕宽度
				int newWidth = screenWidthPx;// 屏幕宽度
				// Multiplying before dividing keeps precision; for a 1080 px screen and a 600×400
				// image the height is 1080 × 400 / 600 = 720.
				final long newHeight = screenWidthPx * oldHeight / oldWidth;
				d.setBounds(0, 0, newWidth, (int) newHeight);
				return d;
			}
		}
	}
}
