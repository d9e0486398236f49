/*
 * Shows one homestay order passed in the launching intent and lets the user act on it. After
 * onCreate sets the layout, an idle handler runs initView once, which reads the order, fills the
 * bound views and makes visible the buttons that fit its reservation status. Taps reach
 * OnBtnClick, which opens the review screen, posts a delete after a confirm dialog, posts a
 * cancel, or opens the pay dialog whose wallet choice posts a payment. Each successful request
 * toasts, closes this screen and sends message 0 to OrderHouseFragment. A message of type 3
 * addressed to this class hides the review button.
 */
package com.alvatix.homestay.ui.house;

import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.alvatix.homestay.R;
import com.alvatix.homestay.base.ActionBarBaseActivity;
import com.alvatix.homestay.listener.ResultCallback;
import com.alvatix.homestay.models.MessageType;
import com.alvatix.homestay.models.RequestUrl;
import com.alvatix.homestay.models.TokenResult;
import com.alvatix.homestay.models.WidgetMessage;
import com.alvatix.homestay.models.bean.HouseEntity;
import com.alvatix.homestay.models.bean.OrderEntity;
import com.alvatix.homestay.models.bean.RoomEntity;
import com.alvatix.homestay.ui.fragment.account.OrderHouseFragment;
import com.alvatix.homestay.utils.AppUtil;
import com.alvatix.homestay.utils.Const;
import com.alvatix.homestay.widget.dialog.PopupDialog;
import com.alvatix.homestay.widget.photo.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

public class HouseOrderDetailsActivity extends ActionBarBaseActivity {
	@Bind(R.id.img_back)
	RoundImageView img_back;
	@Bind(R.id.txt_name)
	TextView txt_name;
	@Bind(R.id.txt_address)
	TextView txt_address;
	@Bind(R.id.txt_inTime)
	TextView txt_inTime;
	@Bind(R.id.txt_outTime)
	TextView txt_outTime;
	@Bind(R.id.txt_totalPrice)
	TextView txt_totalPrice;
	@Bind(R.id.txt_orderNO)
	TextView txt_orderNO;
	@Bind(R.id.txt_date)
	TextView txt_date;
	@Bind(R.id.btn_del)
	TextView btn_del;
	@Bind(R.id.btn_pay)
	TextView btn_pay;
	@Bind(R.id.btn_cancle)
	TextView btn_cancle;
	@Bind(R.id.btn_review)
	TextView btn_review;
	private OrderEntity orderEntity;
	/**
	 * orderNo, totalPrice and reserveId start as empty strings and stay that way if the intent
	 * carries no order. The pay path checks orderNo and totalPrice for emptiness before acting.
	 */
	private String orderNo = "";
	private String totalPrice = "";
	private String reserveId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		setContentView(R.layout.house_orderdetails_activity);
		setBackMode("返回", "订单详情");
		// Returning false from queueIdle removes the handler after its first call. initView
		// therefore fills the views once, when the main queue first has nothing pending after
		// onCreate.
		Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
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
		setOrderData();

	}

	private void setOrderData() {
		// getExtras() must be non-null here. A missing "order" key gives null, which skips the
		// whole block and leaves every view at its layout default.
		orderEntity = (OrderEntity) getIntent().getExtras().getSerializable(
				"order");
		if (orderEntity != null) {
			orderNo = orderEntity.getOrderNo();
			// An order passed here must carry both a shop and a room, since the results of these
			// getters are used without checks.
			HouseEntity entity = orderEntity.getShop();
			RoomEntity roomEntity = orderEntity.getRoom();
			reserveId = orderEntity.getReserveId();

			ImageLoader.getInstance().displayImage(entity.getImg(), img_back,
					mActivity.options);
			// Shop name and room name go on two lines, for example "Lakeside Inn\nDouble Room".
			// The address parts below are joined with no separator between them.
			txt_name.setText(entity.getShopName() + "\n"
					+ roomEntity.getRoomName());
			txt_address.setText(entity.getProvince() + entity.getCity()
					+ entity.getArea() + entity.getAddress());
			if (TextUtils.isEmpty(orderEntity.getCheckInTime())) {
				txt_inTime.setText("暂未入住");
			} else {
				// A non-empty check-in time must be a decimal long, or Long.parseLong throws
				// NumberFormatException. The same holds for the check-out time below.
				long inTime = Long.parseLong(orderEntity.getCheckInTime());
				txt_inTime.setText(AppUtil.formatDate(inTime,
						"yyyy-MM-dd HH:mm:ss"));
			}

			if (TextUtils.isEmpty(orderEntity.getCheckOutTime())) {
				txt_outTime.setText("暂未离店");
			} else {
				long outTime = Long.parseLong(orderEntity.getCheckOutTime());
				txt_outTime.setText(AppUtil.formatDate(outTime,
						"yyyy-MM-dd HH:mm:ss"));
			}

			// totalPrice keeps the raw amount without the currency sign for the pay dialog. The
			// label shows, for example, "￥128" for an amount of "128".
			totalPrice = orderEntity.getTotalMoney();
			txt_totalPrice.setText("￥" + orderEntity.getTotalMoney());
			txt_orderNO.setText(orderEntity.getOrderNo());
			txt_date.setText(AppUtil.formatDate(orderEntity.getDate(),
					"yyyy-MM-dd HH:mm:ss"));

			// Buttons shown depend on the reservation status
			if (orderEntity.reserveStatus == 3)
				btn_review.setVisibility(View.VISIBLE);
			// Buttons are only ever made visible here, never hidden, so a status not named here
			// shows whatever the layout defaults to. Delete as in the list: cancelled or reviewed.
			if (orderEntity.reserveStatus == -1 || orderEntity.reserveStatus == 4)
				btn_del.setVisibility(View.VISIBLE);
			// Status 0 is the only one that offers both cancel and pay. Each status matches at
			// most one branch, so this pair never appears together with review or delete from this
			// method.
			if (orderEntity.reserveStatus == 0) {
				btn_cancle.setVisibility(View.VISIBLE);
				btn_pay.setVisibility(View.VISIBLE);
			}
		}
	}

	public void submitWalletPay(final String orderNo) {
		RequestUrl url = app.bindUrl("/user/wallet/pay", true);
		// orderNo is the only parameter added to the bound URL's map before posting.
		url.getParams().put("orderNo", orderNo);
		mActivity.ajaxPost(url, new ResultCallback() {
			@Override
			public void callback(String url, String object, AjaxStatus status) {
				Log.e("TAG", WidgetMessage.sourceType + "submitWalletPay======"
						+ object.toString());
				TokenResult result = app.gson.fromJson(object,
						new TypeToken<TokenResult>() {
						}.getType());
				// Success depends only on the code equalling Const.SUCCESS_CODE. Any other code
				// shows the server's message and keeps this screen open.
				if (result.getCode().equals(Const.SUCCESS_CODE)) {
					longToast("支付成功");
					// The static payType is reset to -1 after a wallet payment, so the payType ==
					// 2 check in OnBtnClick no longer matches until something sets it again.
					PopupDialog.payType = -1;
					finish();
					// finish() only schedules the close, so this send to OrderHouseFragment still
					// runs after it.
					app.sendMsgToTarget(0, null, OrderHouseFragment.class);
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

	public void orderCancel(final String orderNo) {
		RequestUrl url = app.bindUrl("/order/cannel", true);
		HashMap<String, String> params = url.getParams();
		params.put("orderNo",orderNo);
		// remark is sent as an empty string, so a cancel from this screen carries no reason.
		params.put("remark", "");

		mActivity.ajaxPost(url, new ResultCallback() {
			@Override
			public void callback(String url, String object, AjaxStatus status) {
				Log.e("TAG", WidgetMessage.sourceType + "orderCancel======"
						+ object.toString());
				TokenResult result = app.gson.fromJson(object,
						new TypeToken<TokenResult>() {
						}.getType());
				if (result.getCode().equals(Const.SUCCESS_CODE)) {
					longToast("取消成功");
					finish();
					app.sendMsgToTarget(0, null, OrderHouseFragment.class);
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

	public void orderDel(final String orderNo) {
		RequestUrl url = app.bindUrl("/order/delete", true);
		url.getParams().put("orderNo", orderNo);
		mActivity.ajaxPost(url, new ResultCallback() {
			@Override
			public void callback(String url, String object, AjaxStatus status) {
				Log.e("TAG", WidgetMessage.sourceType + "orderDel======"
						+ object.toString());
				TokenResult result = mActivity.app.gson.fromJson(object,
						new TypeToken<TokenResult>() {
						}.getType());
				if (result.getCode().equals(Const.SUCCESS_CODE)) {
					mActivity.longToast("删除成功");
					// Here the fragment is notified before finish(), the reverse of the other two
					// requests; in both orders the message is sent.
					app.sendMsgToTarget(0, null, OrderHouseFragment.class);
					finish();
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
	public void invoke(WidgetMessage message) {
		Log.e("ActionBarBaseActivity", "invoke="
				+ mActivity.getLocalClassName());
		btn_review.setVisibility(View.GONE);
	}

	@Override
	public MessageType[] getMsgTypes() {
		// The subscription pairs type 3 with the simple name "HouseOrderDetailsActivity".
		String source = this.getClass().getSimpleName();
		return new MessageType[]{ new MessageType(
				3, source) };
	}

	@OnClick({ R.id.btn_review, R.id.btn_del, R.id.btn_cancle, R.id.btn_pay})
	void OnBtnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_review:
			Bundle bd = new Bundle();
			bd.putString("reserveId", reserveId);
			bd.putSerializable("orderEntity", orderEntity);
			openActivity(OrderReviewActivity.class, bd);
			break;
		case R.id.btn_del:
			PopupDialog
					.createMuilt(mActivity, "提示", "确认删除吗,删除后将无法恢复",
							new PopupDialog.PopupClickListener() {
								@Override
								public void onClick(int button) {
									// OK is the confirm choice of the multi-button dialog; any
									// other button leaves the order untouched.
									if (button == PopupDialog.OK)
										orderDel(orderNo);
								}
							}).show();
			break;
		case R.id.btn_cancle:
			// Cancel posts at once with no confirm dialog, unlike delete.
			orderCancel(orderNo);
			break;
		case R.id.btn_pay:
			// The order number goes into PopupDialog's static field before the price check. It is
			// therefore set even when totalPrice is empty and no dialog opens.
			PopupDialog.orderNo = orderNo;
			// An empty totalPrice means no order was read from the intent, or the order carried an
			// empty amount; in that case the tap does nothing.
			if (!totalPrice.equals("")) {
				PopupDialog
						.createPay(mActivity, totalPrice, "",
								new PopupDialog.PopupClickListener() {
									@Override
									public void onClick(int button) {
										// The pay button submits the dialog; only wallet payment
										// (type 2) is handled here, and other pay types do nothing.
										if (button == PopupDialog.PAY) {
											Log.e("ActionBarBaseActivity",
													"onClick: ====PopupDialog.payType"+PopupDialog.payType);
											// pay type 2 is the wallet
											if (PopupDialog.payType == 2) {
												// Guards against an order whose number is empty;
												// only a toast is shown then, and no request is
												// sent.
												if (orderNo.equals(""))
													longToast("订单不存在");
												else
													submitWalletPay(orderNo);
											}
										}
									}
								}).show();
			}
			break;
		default:
			break;
		}
	}
}
