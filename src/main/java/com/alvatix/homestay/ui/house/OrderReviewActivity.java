/*
 * Shows the shop and room of a booked order, lets the user pick a star rating and type a comment,
 * then posts the review and closes on success. View setup waits until the main queue goes idle
 * after onCreate. The rating bar is made editable only when the launching intent carries a
 * reserveId. A submit click runs checkInfo, which reads the comment and checks star. submitReview
 * then sends reserveId, content and star, and on success notifies the order list and order details
 * screens.
 */
package com.alvatix.homestay.ui.house;

import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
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
import com.alvatix.homestay.models.bean.HouseEntity;
import com.alvatix.homestay.models.bean.OrderEntity;
import com.alvatix.homestay.models.bean.RoomEntity;
import com.alvatix.homestay.ui.fragment.account.OrderHouseFragment;
import com.alvatix.homestay.utils.Const;
import com.alvatix.homestay.widget.MyRatingBar;
import com.alvatix.homestay.widget.photo.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

/** 订单评论页面 */
public class OrderReviewActivity extends ActionBarBaseActivity {

	@Bind(R.id.starBar)
	MyRatingBar ratingBar;

	@Bind(R.id.et_content)
	EditText et_content;
	@Bind(R.id.img_bg)
	RoundImageView img_bg;
	@Bind(R.id.txt_roomName)
	TextView txt_roomName;

	private HouseEntity houseEntity;
	private RoomEntity roomEntity;
	private OrderEntity orderEntity;

	/**
	 * These defaults are what gets sent when the intent has no reserveId, and content keeps its
	 * default until checkInfo copies the typed text. A star of 0 means no rating was chosen and
	 * blocks submission.
	 */
	private String reserveId = "0";
	private String content = "";
	private Integer star = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		setContentView(R.layout.order_review_activity);
		setBackMode("返回", "评价");
		Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {    //当onCreate执行完毕后再执行里面的代码块
            @Override
            public boolean queueIdle() {
                initView();
                // Returning false removes the handler after its first call, so initView runs once
                // rather than on every idle.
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
		orderEntity = (OrderEntity) bd.getSerializable("orderEntity");
		houseEntity = orderEntity.getShop();
		roomEntity = orderEntity.getRoom();
		setRoomInfo();

		// Without a reserveId extra, the bar is not made editable here and no listener updates
		// star, so star stays 0 and checkInfo refuses every submit.
		if (bd.getString("reserveId") != null) {
			this.reserveId = bd.getString("reserveId");

			ratingBar.setStarRating(0.0f);
			ratingBar.setIsIndicator(false);
			ratingBar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// star is only refreshed on a click, and the cast truncates, so a rating of
					// 3.5 becomes 3.
					star = (int) ratingBar.getStarRating();
				}
			});
		}
	}

	private void setRoomInfo() {
		if (orderEntity == null || roomEntity == null)
			return;

		ImageLoader.getInstance().displayImage(houseEntity.getImg(), img_bg, mActivity.options);
		txt_roomName.setText(houseEntity.getShopName() + "\n" + roomEntity.getRoomName());
	}

	/**
	 * 提交评论
	 */
	public void submitReview() {
		RequestUrl privateUrl = app.bindUrl(Const.submitReview, true);
		HashMap<String, String> maps = privateUrl.getParams();
		maps.put("reserveId", reserveId);
		maps.put("content", content);
		maps.put("star", star + "");
		mActivity.ajaxPost(privateUrl, new ResultCallback() {
			@Override
			public void callback(String url, String object, AjaxStatus status) {
				Log.e("ActionBarBaseActivity", WidgetMessage.sourceType + "submitReview======" + object.toString());

				// The reply is parsed as TokenResult and its code is compared as a string with
				// SUCCESS_CODE. On a match, message 0 is sent to OrderHouseFragment and
				// HouseOrderDetailsActivity before this screen finishes; otherwise the server's
				// msg is shown.
				TokenResult result = app.gson.fromJson(object,
						new TypeToken<TokenResult>() {
						}.getType());
				if (result.getCode().equals(Const.SUCCESS_CODE)) {
					mActivity.longToast("评论成功");

					app.sendMsgToTarget(0, null, OrderHouseFragment.class);
					app.sendMsgToTarget(0, null, HouseOrderDetailsActivity.class);
					mActivity.finish();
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

	private boolean checkInfo() {
		// content is stored in the field here, so checkInfo must run before submitReview or the
		// default empty content is posted.
		content = et_content.getText().toString().trim();

		if (TextUtils.isEmpty(content)) {
			mActivity.longToast("请输入评论");
			return false;
		} else if (star == 0) {
			mActivity.longToast("请选择星星");
			return false;
		} else {
			return true;
		}
	}

	@OnClick({ R.id.btn_submit })
	void OnBtnClick(View v) {

		switch (v.getId()) {
		case R.id.btn_submit: { // 提交评论
			if (checkInfo()) {
				submitReview();
			}
			break;
		}
		default:
			break;
		}
	}
}
