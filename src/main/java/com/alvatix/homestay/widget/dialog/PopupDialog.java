/*
 * Builds several bottom-anchored or centred popups from one Dialog class, picking the setup from
 * the layout resource passed to the constructor: a payment chooser, a date picker, a
 * province/city/district wheel, a sex wheel, a bank list and a plain title/message prompt. Each
 * popup reports back through PopupClickListener with one int code, while the values picked are
 * left in public static fields (cityTxt, sexTxt, dateTxt, bankType and the rest) for the caller to
 * read inside that callback. The static factories store the activity in mActivity before building
 * the dialog, and the network requests and toasts depend on it. Since many views and values are
 * static, building a new dialog overwrites what an earlier one left there.
 */
package com.alvatix.homestay.widget.dialog;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.alvatix.homestay.EdusohoApp;
import com.alvatix.homestay.R;
import com.alvatix.homestay.adapter.BankTypeAdapter;
import com.alvatix.homestay.base.ActionBarBaseActivity;
import com.alvatix.homestay.listener.ResultCallback;
import com.alvatix.homestay.models.District;
import com.alvatix.homestay.models.RequestUrl;
import com.alvatix.homestay.models.TokenListResult;
import com.alvatix.homestay.models.TokenResult;
import com.alvatix.homestay.models.WidgetMessage;
import com.alvatix.homestay.models.bean.BankEntity;
import com.alvatix.homestay.models.bean.WeChatEntity;
import com.alvatix.homestay.ui.alipay.AliPayActivity;
import com.alvatix.homestay.utils.AppUtil;
import com.alvatix.homestay.utils.Const;
import com.alvatix.homestay.widget.wheel.WheelMain;
import com.alvatix.homestay.widget.wheel.wheelcity.AbstractWheelTextAdapter;
import com.alvatix.homestay.widget.wheel.wheelcity.ArrayWheelAdapter;
import com.alvatix.homestay.widget.wheel.wheelcity.CityWheelView;
import com.alvatix.homestay.widget.wheel.wheelcity.OnWheelChangedListener;
import com.alvatix.homestay.wxapi.WXPayUtils;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PopupDialog extends Dialog {

    private TextView mPopupOkBtn, mPopupCancelBtn, popTitle, popMessage;

    private PopupClickListener mClickListener;
    /**
     * Codes passed to PopupClickListener.onClick; the date, city and sex confirm buttons all
     * report the same wheel code, so the caller must know which picker it opened.
     */
    public static final int CANCEL = 1;
    public static final int OK = 2;
    public static final int PAY = 3;
    public static final int wheel = 4;

    /**
     * Set only by the province and city wheel listeners, so it keeps the previous text until a
     * wheel changes.
     */
    public static String cityTxt = "";
    public static String sexTxt = "保密";
    public static String dateTxt = "";
    /**
     * Set from outside this class and sent as the orderNo parameter by third_pay.
     */
    public static String orderNo = "";
    /**
     * 0 means Alipay, 1 WeChat and 2 balance; createPay resets it to 0 for each new pay dialog.
     */
    public static Integer payType = 0;
    public static String bankType = "";//银行名称
    public static String bankIcon = "";//银行图标
    public static String bankCode = "";//银联代码
    /**
     * f_price is parsed from the price in setMoneyText, f_balance from the wallet reply, and
     * f_delMoney from the deducted amount shown when the balance box is checked.
     */
    public static float f_price = 0;
    public static float f_balance = 0;
    public static float f_delMoney = 0;
    /**
     * Stored by createPay and handed to getWallet, which shows it once the wallet balance arrives.
     */
    public static String totalMoney = "";//总金额

    /**
     * Read only by setText; it starts non-zero, so the balance row is drawn as usable until
     * setMoneyText disables it for a zero wallet.
     */
    public int balance = 200;
    /**
     * Copied from CountryAdapter in initCityWheels; the province wheel position indexes it
     * directly.
     */
    private String[] countries = new String[0];

    /**
     * Set by createPay, createWheel and bankType; the createMuilt factories leave it as it was,
     * which the prompt layout never needs.
     */
    public static ActionBarBaseActivity mActivity;

    private Button btn_pay;
    private ListView listview;
    /**
     * These pay views are static so the static setMoneyText can reach them from the wallet
     * callback; they only hold views after a pay dialog has been built.
     */
    private static CheckBox ck_zfb, ck_wx, ck_balance;
    private static TextView txt_b1, txt_price, txt_balance, txt_delPrice, txt_extraPrice;
    private static ImageView img_banlance, img_cancel;
    private static LinearLayout delPrice_layout;
    private BankTypeAdapter bankTypeAdapter;

    private int pIndex = 0, cIndex = 0;

    /**
     * The layout id decides both the window placement and which init method binds the views, so a
     * layout must carry the ids its init method looks up.
     */
    public PopupDialog(Context context, int layout, int theme, PopupClickListener clickListener)
    {
        super(context, theme);

        setContentView(layout);

        mClickListener = clickListener;
        // Every layout but popup_muilt is pinned to the bottom edge at full width with wrapped
        // height; popup_muilt keeps the placement its theme gives it.
        if (layout != R.layout.popup_muilt) {
            Window w = getWindow();
            w.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = w.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            w.setAttributes(lp);
        }

        // Any layout not matched here falls to initView, which expects the prompt's title, message
        // and OK ids.
        if (layout == R.layout.pay_activity)//支付页面
        {
            initPayView();
        } else if (layout == R.layout.date_dialog_fragment)//时间选择
        {
            initWheelView();
        } else if (layout == R.layout.city_dialog_fragment)//城市选择
        {
            initCityView(context);
        }
        else if (layout == R.layout.sex_dialog_fragment)//性别选择
        {
            initSexView(context);
        }
        else if (layout == R.layout.select_banktype)//银行选择
        {
            initBankType(context);
        } else {
            initView();
        }

    }

    /**
     * The three check boxes behave like a radio group: checking one unchecks the others, and
     * unchecking a box leaves payType unchanged. The amounts come in later, when the getWallet
     * request started here returns.
     */
    private void initPayView() {
        btn_pay = (Button) findViewById(R.id.btn_pay);
        ck_zfb = (CheckBox) findViewById(R.id.ck_zfb);
        ck_wx = (CheckBox) findViewById(R.id.ck_wx);
        ck_balance = (CheckBox) findViewById(R.id.ck_balance);
        img_banlance = (ImageView) findViewById(R.id.img_banlance);
        img_cancel = (ImageView) findViewById(R.id.img_cancel);
        img_banlance.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        dismiss();
                    }
                });
        txt_b1 = (TextView) findViewById(R.id.txt_b1);
        txt_price = (TextView) findViewById(R.id.txt_price);
        txt_balance = (TextView) findViewById(R.id.txt_balance);
        txt_delPrice = (TextView) findViewById(R.id.txt_delPrice);
        txt_extraPrice = (TextView) findViewById(R.id.txt_extraPrice);
        delPrice_layout = (LinearLayout) findViewById(R.id.delPrice_layout);

        // Styles the balance row before the network reply, from the instance balance field.
        setText();

        getWallet(totalMoney);

        ck_zfb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    payType = 0;
                    ck_wx.setChecked(false);
                    ck_balance.setChecked(false);
                    delPrice_layout.setVisibility(View.INVISIBLE);
                }
            }
        });
        ck_wx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    payType = 1;
                    ck_zfb.setChecked(false);
                    ck_balance.setChecked(false);
                    delPrice_layout.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Checking balance takes over the payment only when the price fits the wallet (payType 2,
        // other boxes cleared). Otherwise payType and the other boxes stay as they were, so
        // balance is combined with a third-party channel. For example, with price 300 and balance
        // 200, payType stays 0 and f_delMoney becomes 200.
        ck_balance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    if (f_price <= f_balance) {
                        payType = 2;
                        ck_wx.setChecked(false);
                        ck_zfb.setChecked(false);
                        f_delMoney = 0;
                    }

                    // Reads back the deducted amount that setMoneyText wrote: the price when the
                    // balance covers it, otherwise the whole balance.
                    f_delMoney = Float.valueOf(txt_delPrice.getText().toString());
                    delPrice_layout.setVisibility(View.VISIBLE);
                } else {
                    delPrice_layout.setVisibility(View.INVISIBLE);
                }
            }
        });
        // The listener hears PAY first, then a third-party request is sent for payType 0 or 1;
        // settling a balance payment is left to the listener. With no listener, the dialog only
        // closes.
        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onClick(PAY);

                    if (payType != 2)//非余额支付
                    {
                        third_pay();
                    }
                }
                dismiss();
            }
        });
        img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onClick(CANCEL);
                }
                dismiss();
            }
        });
    }

    /**
     * Uses Context.getDrawable, which exists from API 21, hence the TargetApi mark. A non-zero
     * balance gives a dark label, the normal icon and a clickable box, and zero gives the grey
     * variants and an unclickable box.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setText() {
        if (balance != 0) {
            txt_b1.setTextColor(getContext().getResources().getColor(R.color.gray_20));
            img_banlance.setImageDrawable(getContext().getDrawable(R.drawable.icon_pay_balance));
            ck_balance.setClickable(true);
        } else {
            txt_b1.setTextColor(getContext().getResources().getColor(R.color.gray_80));
            img_banlance.setImageDrawable(getContext().getDrawable(R.drawable.icon_pay_balance_d));
            ck_balance.setClickable(false);
        }
    }

    /**
     * The picked text is whatever cityTxt holds when confirm is pressed; the listener only gets
     * the wheel code.
     */
    private void initCityView(final Context context) {
        TextView txt_confirm = (TextView) findViewById(R.id.txt_confirm);
        initCityWheels(context);
        txt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onClick(wheel);
                }
                dismiss();
            }
        });
    }

    private void initSexView(final Context context) {
        TextView txt_confirm = (TextView) findViewById(R.id.txt_confirm);
        final CityWheelView sex = (CityWheelView) findViewById(R.id.wheelcity_birth);
        // The adapter is attached and styled before the listener is added, so the wheel shows the
        // three options from SexAdapter.
        sex.setVisibleItems(1);
        SexAdapter adapter = new SexAdapter(context);
        sex.setViewAdapter(adapter);
        adapter.setTextSize(16);
        adapter.setTextColor(getContext().getResources().getColor(R.color.gray_20));
        // The wheel starts on item 0, so the static choice starts there too, not at the last dialog's.
        sexTxt = "保密";

        sex.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(CityWheelView wheel, int oldValue, int newValue) {
                // The indexes follow the SexAdapter order.
                if (sex.getCurrentItem() == 0) {
                    sexTxt = "保密";
                } else if (sex.getCurrentItem() == 1) {
                    sexTxt = "男";
                } else {
                    sexTxt = "女";
                }
            }
        });

        txt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onClick(wheel);
                }
                dismiss();
            }
        });
    }

    /**
     * A tap copies the chosen entity's name, icon and code into the static bank fields before OK
     * is reported. Rows only exist once getBankType's reply installs bankTypeAdapter, so until
     * then there is nothing to tap.
     */
    private void initBankType(Context context) {
        listview = (ListView) findViewById(R.id.listview);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BankEntity item = (BankEntity) bankTypeAdapter.getItem(position);
                bankType = item.getName();
                bankIcon = item.getIcon();
                bankCode = item.getCode();
                if (mClickListener != null) {
                    mClickListener.onClick(OK);
                }
                Log.e("TAG", "onItemClick: " + bankType);
                dismiss();
            }
        });
        getBankType(context);
    }

    /**
     * The picker opens on today's date. Confirm does nothing when there is no listener; when there
     * is one, it either shows a toast and stays open, or stores the time in dateTxt, reports wheel
     * and closes.
     */
    private void initWheelView() {
        TextView txt_confirm = (TextView) findViewById(R.id.txt_confirm);
        LinearLayout wheel_layout = (LinearLayout) findViewById(R.id.wheel_layout);
        final WheelMain wheelMain = new WheelMain(wheel_layout);
        // WheelMain gets the screen height that ActionBarBaseActivity keeps statically.
        wheelMain.screenheight = ActionBarBaseActivity.screenH;
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        int year = c.get(Calendar.YEAR);
        // Calendar months are zero-based, so January arrives here as 0, and it is passed to
        // initDateTimePicker in that form.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int min = c.get(Calendar.MINUTE);
        int sencond = c.get(Calendar.SECOND);
        Log.e("datepicker", "calendar==" + year + "-" + month + "-" + day + " " + hour + ":" + min + ":" + sencond);
        wheelMain.initDateTimePicker(year, month, day);
        txt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    // A negative result from AppUtil.compareTime for the picked time in the
                    // yyyy/MM/dd pattern rejects the choice, and the dialog stays open.
                    if (AppUtil.compareTime(wheelMain.getTime(), "yyyy/MM/dd") < 0) {
                        mActivity.longToast("请选择正确时间");
                    } else {
                        dateTxt = wheelMain.getTime();
                        mClickListener.onClick(wheel);
                        dismiss();
                    }
                }
            }
        });
    }

    /**
     * Binds the prompt layout; OK and cancel each report their code to the listener and then close
     * the dialog.
     */
    private void initView() {
        popTitle = (TextView) findViewById(R.id.popup_title);
        popMessage = (TextView) findViewById(R.id.popup_message);
        mPopupOkBtn = (TextView) findViewById(R.id.popup_ok_btn);
        mPopupCancelBtn = (TextView) findViewById(R.id.popup_cancel_btn);

        // Lets a long message scroll inside its TextView instead of stretching the dialog.
        popMessage.setMovementMethod(new ScrollingMovementMethod());
        mPopupOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onClick(OK);
                }
                dismiss();
            }
        });

        // The cancel button is looked up again and null-checked because a prompt layout may leave
        // it out.
        mPopupCancelBtn = (TextView) findViewById(R.id.popup_cancel_btn);
        if (mPopupCancelBtn != null) {
            mPopupCancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null) {
                        mClickListener.onClick(CANCEL);
                    }
                    dismiss();
                }
            });
        }
    }

    /**
     * Replaces the constructor's listener and rebinds OK to it. This only works on a prompt
     * layout, where mPopupOkBtn was found by initView.
     */
    public void setOkListener(PopupClickListener listener) {
        mClickListener = listener;
        mPopupOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onClick(OK);
                }
                dismiss();
            }
        });
    }

    /**
     * Only prompt layouts set popTitle, so this is meant for dialogs built by createMuilt.
     */
    public void setTitle(String title) {
        popTitle.setText(title);
    }

    public static PopupDialog createMuilt(Context context, String title, String msg, PopupClickListener listener) {
        PopupDialog dlg = new PopupDialog(context, R.layout.popup_muilt, R.style.loadDlgTheme, listener);
        dlg.setTitle(title);
        dlg.setMessage(msg);
        return dlg;
    }

    /**
     * Posts orderNo and the channel, then parses the reply as a WeChat-shaped TokenResult. On the
     * success code, Alipay forwards the whole URL-decoded reply as the body extra to
     * AliPayActivity, and WeChat builds its payment from the reply's data fields. Any other code
     * shows the server message as a toast.
     */
    private void third_pay() {
        RequestUrl url = ActionBarBaseActivity.app.bindUrl("/order/request/pay", true);
        HashMap<String, String> params = url.getParams();
        params.put("orderNo", "" + orderNo);
        // Called only when payType is not 2, so any value other than 0 is sent as the WX channel.
        params.put("payChannel", payType == 0 ? "ALIPAY" : "WX");
        Log.e("TAG", "third_pay: " + params);
        mActivity.ajaxPost(url, new ResultCallback() {
            @Override
            public void callback(String url, String object, AjaxStatus status) {
                try {
                    Log.e("TAG", WidgetMessage.sourceType + "third_pay======" + object.toString());
                    TokenResult<WeChatEntity> temp = ActionBarBaseActivity.app.gson.fromJson(object,
                            new TypeToken<TokenResult<WeChatEntity>>() {
                            }.getType());
                    if (temp.getCode().equals(Const.SUCCESS_CODE)) {
                        if (payType == 0) {
                            Bundle bd = new Bundle();
                            // The whole raw reply, not just its data, is decoded as UTF-8; the
                            // checked UnsupportedEncodingException this declares is caught below.
                            String s = URLDecoder.decode(object, "UTF-8");
                            Log.e("TAG", "buildOrderParamMap=total_amount=" + s.toString());
                            bd.putString("body", s);
                            mActivity.openActivity(AliPayActivity.class, bd);
                        } else//微信支付
                        {
                            WXPayUtils.WXPayBuilder builder = new WXPayUtils.WXPayBuilder();
                            WeChatEntity entity = temp.getData();
                            Log.e("TAG", "callback:#### " + new Date().getTime() / 1000);
                            // Every field comes from the server reply except the package value,
                            // which is the fixed string Sign=WXPay.
                            builder.setAppId(entity.getAppid())
                                    .setPartnerId(entity.getPartnerid())
                                    .setPrepayId(entity.getPrepayid())
                                    .setPackageValue("Sign=WXPay")
                                    .setNonceStr(entity.getNoncestr())
                                    .setTimeStamp(entity.getTimestamp())
                                    .setSign(entity.getSign())
                                    .build().toWXPayNotSign(mActivity);
                        }
                    } else {
                        mActivity.longToast(temp.getMsg());
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String url, AjaxStatus status) {
                super.error(url, status);
            }
        });
    }

    /**
     * Fetches the bank list and installs the adapter only for a success code with at least one
     * entry. An empty list leaves the ListView without an adapter, and a failure code shows the
     * server message.
     */
    private void getBankType(final Context context) {
        RequestUrl url = ActionBarBaseActivity.app.bindUrl("/help/icon/4", true);
        mActivity.ajaxGet(url, new ResultCallback() {
            @Override
            public void callback(String url, String object, AjaxStatus status) {
                Log.e("TAG", WidgetMessage.sourceType + "getBankType======" + object.toString());
                TokenListResult<BankEntity> temp = ActionBarBaseActivity.app.gson.fromJson(object,
                        new TypeToken<TokenListResult<BankEntity>>() {
                        }.getType());
                if (temp.getCode().equals(Const.SUCCESS_CODE)) {
                    ArrayList<BankEntity> entities = temp.getData();
                    if (entities.size() != 0) {
                        bankTypeAdapter = new BankTypeAdapter(context, R.layout.bank_item, entities);
                        listview.setAdapter(bankTypeAdapter);
                    }
                } else {
                    mActivity.longToast(temp.getMsg());
                }
            }

            @Override
            public void error(String url, AjaxStatus status) {
                super.error(url, status);
            }
        });
    }

    /**
     * Resets payType to 0 so a new pay dialog starts on Alipay, and stores the price for getWallet
     * before the constructor runs initPayView.
     */
    public static PopupDialog createPay(final ActionBarBaseActivity context, String price, String balance, PopupClickListener listener) {
        mActivity = context;
        totalMoney = price;
        payType = 0;
        return new PopupDialog(context, R.layout.pay_activity, R.style.MyDialogActivity, listener);
    }

    /**
     * The caller passes the date, city or sex layout, and the constructor dispatches on it.
     */
    public static PopupDialog createWheel(final ActionBarBaseActivity mcontext, int layout, PopupClickListener listener) {
        mActivity = mcontext;
        return new PopupDialog(mcontext, layout, R.style.MyDialogActivity, listener);
    }

    public static PopupDialog bankType(final ActionBarBaseActivity mcontext, int layout, PopupClickListener listener) {
        mActivity = mcontext;
        return new PopupDialog(mcontext, layout, R.style.MyDialogActivity, listener);
    }

    /**
     * Same as the other createMuilt, but also sets the OK button's text.
     */
    public static PopupDialog createMuilt(Context context, String title, String msg, String btnText, PopupClickListener listener) {
        PopupDialog dlg = new PopupDialog(context, R.layout.popup_muilt, R.style.loadDlgTheme, listener);
        dlg.setTitle(title);
        dlg.setMessage(msg);
        dlg.setButtonText(btnText);
        return dlg;
    }

    /**
     * Shows the price, then splits it against the balance. For price "300" and balance 200, the
     * deducted text is "200.0" and the extra line reads the remaining 100.0. For balance 350, the
     * deducted text is "300" and the extra line is hidden.
     */
    public static void setMoneyText(String price, final float balance) {
        txt_price.setText(price);
        f_price = Float.valueOf(price);
        // With an empty wallet the balance box is disabled and the deduction row hidden.
        if (balance == 0) {
            ck_balance.setEnabled(false);
            delPrice_layout.setVisibility(View.INVISIBLE);
        } else {
            ck_balance.setEnabled(true);
        }
        txt_balance.setText("（可用余额:￥" + balance + "）");

        if (balance >= f_price) {
            txt_delPrice.setText("" + price);
            txt_extraPrice.setVisibility(View.GONE);
        } else {
            txt_delPrice.setText("" + balance);
            txt_extraPrice.setVisibility(View.VISIBLE);
            // Going through Float.toString into BigDecimal subtracts the printed decimal values,
            // so 300 minus 200f shows as 100.0 rather than a binary float fraction.
            txt_extraPrice.setText(",还需支付\u00a5" + new BigDecimal(price).subtract(new BigDecimal(Float.toString(balance))));
        }
    }

    /**
     * Static so the pay setup can call it; it needs mActivity and the pay views. It stores the
     * balance and fills the amounts only for the success code. If the code, data or money key is
     * missing, a JSONException is printed and the amounts stay unfilled.
     */
    public static void getWallet(final String price) {
        RequestUrl url = ActionBarBaseActivity.app.bindUrl("/user/wallet", true);
        mActivity.ajaxGet(url, new ResultCallback() {
            @Override
            public void callback(String url, String object, AjaxStatus status) {
                try {
                    JSONObject o1 = new JSONObject(object);
                    String code = o1.getString("code");
                    // The data object is reparsed from its string form before its money value is
                    // read.
                    JSONObject o2 = new JSONObject(o1.getJSONObject("data").toString());
                    String money = o2.getString("money");
                    Log.e("TAG", code + "getWallet======##" + money);
                    if (code.equals(Const.SUCCESS_CODE)) {
                        f_balance = Float.valueOf(money);
                        setMoneyText(price, f_balance);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String url, AjaxStatus status) {
                super.error(url, status);
            }
        });
    }

    /**
     * Both this and setButtonText write the OK button's text.
     */
    public void setOkText(String okText) {
        mPopupOkBtn.setText(okText);
    }

    public void setButtonText(String btnText) {
        mPopupOkBtn.setText(btnText);
    }

    /**
     * A null or empty message hides the view; the text is still set, so the hidden view ends up
     * holding that empty value.
     */
    public void setMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            popMessage.setVisibility(View.GONE);
        }
        popMessage.setText(message);
    }

    /**
     * There are three wheels: provinces from CountryAdapter, then cities and districts, which the
     * change listeners fill. The initial positions are set after the listeners are registered, so
     * any change those calls raise reaches them.
     */
    private void initCityWheels(Context context) {
        final CityWheelView country = (CityWheelView) findViewById(R.id.wheelcity_country);
        country.setVisibleItems(3);
        CountryAdapter adapter = new CountryAdapter(context);

        country.setViewAdapter(adapter);
        countries = adapter.countries;
        Log.e("TAG", "dialogm:====== " + countries.length);
        final CityWheelView city = (CityWheelView) findViewById(R.id.wheelcity_city);
        city.setVisibleItems(0);
        final CityWheelView ccity = (CityWheelView) findViewById(R.id.wheelcity_ccity);
        ccity.setVisibleItems(0);

        // Rebuilds the city names for province p, refills the city wheel (which moves it back to
        // 0), then builds cityTxt. Indexes 0, 1, 5 and 24 give province plus the municipality
        // suffix plus city, and the others give province, province suffix, city and city suffix.
        country.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(CityWheelView wheel, int oldValue, int newValue) {
                int p = country.getCurrentItem();
                String[] cities = new String[]{};
                for (int j = 0; j < EdusohoApp.mAddressArrayList.List.get(p).city.size(); j++) {
                    String c = EdusohoApp.mAddressArrayList.List.get(p).city.get(j).C;
                    cities = AppUtil.insertStr(cities, c);
                }
                // newValue is the new province index, the same as p, so updateCities fills the
                // wheel from the list entry it names.
                updateCities(city, newValue);
                // 直辖市的下标：0、1、5、24
                if (p == 0 || p == 1 || p == 5 || p == 24) {
                    cityTxt = countries[p] + "市" + cities[city.getCurrentItem()];
                } else {
                    cityTxt = countries[p] + "省" + cities[city.getCurrentItem()] + "市";
                }
            }
        });
        // Refills the district wheel for the chosen city and rebuilds cityTxt in the same format
        // as the province listener, so either wheel changing keeps the text current.
        city.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(CityWheelView wheel, int oldValue, int newValue) {
                int p = country.getCurrentItem();
                String[] cities = new String[]{};
                for (int j = 0; j < EdusohoApp.mAddressArrayList.List.get(p).city.size(); j++) {
                    String c = EdusohoApp.mAddressArrayList.List.get(p).city.get(j).C;
                    cities = AppUtil.insertStr(cities, c);
                }

                // Districts come from the chosen city newValue of province p.
                updateCounty(ccity, p, newValue);

                if (p == 0 || p == 1 || p == 5 || p == 24) {
                    cityTxt = countries[p] + "市" + cities[city.getCurrentItem()];
                } else {
                    cityTxt = countries[p] + "省" + cities[city.getCurrentItem()] + "市";
                }
            }
        });

        country.setCurrentItem(1);
        city.setCurrentItem(1);
        ccity.setCurrentItem(1);

    }

    /**
     * Province names are read in list order, so the wheel index equals the index into
     * EdusohoApp.mAddressArrayList.List that the listeners and updateCities use.
     */
    private class CountryAdapter extends AbstractWheelTextAdapter {
        // Province names
        private String countries[] = new String[]{};

        /**
         * Constructor
         */
        protected CountryAdapter(Context context) {
            super(context, R.layout.wheelcity_country_layout, 0);

            for (int i = 0; i < EdusohoApp.mAddressArrayList.List.size(); i++) {
                String p = EdusohoApp.mAddressArrayList.List.get(i).P;
                countries = AppUtil.insertStr(countries, p);
                for (int j = 0; j < EdusohoApp.mAddressArrayList.List.get(i).city.size(); j++) {
                    String s = EdusohoApp.mAddressArrayList.List.get(i).city.get(j).C;
                }
            }
            setItemTextResource(R.id.wheelcity_country_name);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            return countries.length;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return countries[index];
        }
    }

    /**
     * The order here fixes the index-to-value mapping in initSexView's listener.
     */
    private class SexAdapter extends AbstractWheelTextAdapter {
        // Sex options
        private String sexes[] = new String[]{"保密", "男", "女"};

        /**
         * Constructor
         */
        protected SexAdapter(Context context) {
            super(context, R.layout.wheelcity_country_layout, 0);
            setItemTextResource(R.id.wheelcity_country_name);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            return sexes.length;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return sexes[index];
        }
    }

    /**
     * Builds a new adapter from province p's city names and returns the wheel to item 0. The
     * 18-size grey text matches the district wheel.
     */
    private void updateCities(CityWheelView city, final int p) {
        String[] cities = new String[]{};
        Log.e("TAG", "updateCities: " + p);
        for (int j = 0; j < EdusohoApp.mAddressArrayList.List.get(p).city.size(); j++) {
            String c = EdusohoApp.mAddressArrayList.List.get(p).city.get(j).C;
            cities = AppUtil.insertStr(cities, c);
        }
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(getContext(), cities);
        adapter.setTextSize(18);
        adapter.setTextColor(getContext().getResources().getColor(R.color.gray_20));

        city.setViewAdapter(adapter);
        city.setCurrentItem(0);
    }

    /**
     * For any other province, shows the districts of city newindex in province p and returns the
     * wheel to item 0; newindex must be a valid city index for p.
     */
    private void updateCounty(CityWheelView county, final int p, final int newindex){
        // These are the same municipality indexes as in initCityWheels, and for them the district
        // wheel is hidden instead of filled.
        if(p == 0 || p == 1 || p == 5 || p == 24){
            county.setVisibility(View.INVISIBLE);
        }else {
            county.setVisibility(View.VISIBLE);
            String[] counties = new String[]{};
            Log.e("TAG", p + "updateCounty: " + newindex);
            ArrayList<District> mlist = EdusohoApp.mAddressArrayList.List.get(p).city.get(newindex).district;
            for (int j = 0; j < mlist.size(); j++) {

                String D = mlist.get(j).D;
                counties = AppUtil.insertStr(counties, D);
            }
            ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(getContext(), counties);
            adapter.setTextSize(18);
            adapter.setTextColor(getContext().getResources().getColor(R.color.gray_20));

            county.setViewAdapter(adapter);
            county.setCurrentItem(0);
        }

    }

    /**
     * which is one of CANCEL, OK, PAY or wheel, depending on the button that closed the dialog.
     */
    public interface PopupClickListener {
        void onClick(int which);
    }
}
