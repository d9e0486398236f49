/*
 * Base activity. onCreate publishes the application and screen size in static fields, builds image
 * options and a Jackson mapper that ignores unknown fields, hides the action bar while tracking
 * its top inset, and registers as a message receiver until onDestroy. ajaxGet and ajaxPost build
 * the request, ajax adds the headers and timeout, and newCallback sends non-200 or empty responses
 * to error. setBackMode and hideActionBar show or hide a custom bar and pad the content by the
 * stored inset. The remaining helpers open activities, fragments hosted in FragmentHostActivity,
 * and the image browser.
 */
package com.alvatix.homestay.base;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvatix.homestay.EdusohoApp;
import com.alvatix.homestay.R;
import com.alvatix.homestay.listener.AjaxResultCallback;
import com.alvatix.homestay.models.MessageType;
import com.alvatix.homestay.models.RequestUrl;
import com.alvatix.homestay.models.WidgetMessage;
import com.alvatix.homestay.models.bean.BannerEntity;
import com.alvatix.homestay.utils.Const;
import com.alvatix.homestay.widget.photo.ImageBrowerActivity;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

import butterknife.ButterKnife;

public class ActionBarBaseActivity extends FragmentActivity implements EdusohoApp.MessageReceiver {
    private static final String LOG_TAG = "ActionBarBaseActivity";

    /**
     * Static fields are overwritten in each activity's onCreate: app is always the same
     * Application, while the screen size is whatever the display reported then.
     */
    public static EdusohoApp app;
    public static int screenW;
    public static int screenH;

    /**
     * A self-reference that inner classes and fragments use as the activity.
     */
    public ActionBarBaseActivity mActivity;
    public Context mContext;
    public FragmentManager mFragmentManager;
    public DisplayImageOptions options;
    public ObjectMapper mObjectMapper;
    /** Swipe-to-close switch; kept as a flag only. */
    public boolean isSlide = true;

    private AQuery mQuery;
    private TextView mBackView;
    private TextView mTitleView;
    /**
     * Stays 0 until the first insets dispatch, so setBackMode called before that pads by 0.
     */
    private int mBarInset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (EdusohoApp) getApplication();
        mActivity = this;
        mContext = this;
        mFragmentManager = getSupportFragmentManager();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenW = dm.widthPixels;
        screenH = dm.heightPixels;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.delay_load)
                .showImageForEmptyUri(R.drawable.delay_load)
                .showImageOnFail(R.drawable.delay_load)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        mObjectMapper = new ObjectMapper();
        mObjectMapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        mQuery = new AQuery(this);
        ActionBar bar = getActionBar();
        if (bar != null) {
            bar.hide();
            // Under a stable layout (FLAG_TRANSLUCENT_NAVIGATION) the bar overlays the content and comes to it
            // as a top inset, shown or not, that does not come again when the bar shows later: keep it, and
            // pad the content by it while the bar shows, so that it starts below the bar.
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content), new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                    mBarInset = insets.getSystemWindowInsetTop();
                    v.setPadding(0, getActionBar().isShowing() ? mBarInset : 0, 0, 0);
                    return insets;
                }
            });
        }
        // Registration happens inside super.onCreate, so a subclass's getMsgTypes must already
        // return its types before the subclass's own onCreate code runs; the default here returns
        // null and is not registered.
        app.registMsgSrc(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops messages from reaching an activity that is
        // being torn down.
        app.unRegistMsgSrc(this);
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Only the layout-id overload binds ButterKnife; setContentView(View) does not.
        ButterKnife.bind(this);
    }

    public void initView() {
    }

    @Override
    public void invoke(WidgetMessage message) {
    }

    @Override
    public MessageType[] getMsgTypes() {
        return null;
    }

    public void ajaxGet(final RequestUrl url, final AjaxResultCallback callback) {
        StringBuilder sb = new StringBuilder(encodeUrl(url.url));
        char sep = sb.indexOf("?") >= 0 ? '&' : '?';
        for (Map.Entry<String, String> e : url.getParams().entrySet()) {
            sb.append(sep).append(encode(e.getKey())).append('=').append(encode(e.getValue()));
            sep = '&';
        }
        AjaxCallback<String> cb = newCallback(callback);
        cb.url(sb.toString()).method(AQuery.METHOD_GET);
        ajax(url, cb);
    }

    public void ajaxPost(final RequestUrl url, final AjaxResultCallback callback) {
        AjaxCallback<String> cb = newCallback(callback);
        // POST params go to AQuery as the form body; only the URL itself passes through encodeUrl.
        cb.url(encodeUrl(url.url)).method(AQuery.METHOD_POST).params(url.getParams());
        ajax(url, cb);
    }

    private void ajax(RequestUrl url, AjaxCallback<String> cb) {
        for (Map.Entry<String, String> e : url.getHeads().entrySet()) {
            cb.header(e.getKey(), e.getValue());
        }
        cb.type(String.class).timeout(Const.TIMEOUT);
        mQuery.ajax(cb);
    }

    private AjaxCallback<String> newCallback(final AjaxResultCallback callback) {
        return new AjaxCallback<String>() {
            @Override
            public void callback(String url, String object, AjaxStatus status) {
                // Any status other than 200, or a null body, goes to callback.error only;
                // callback.callback is not called then.
                if (status.getCode() != 200 || object == null) {
                    Log.e(LOG_TAG, "ajax error " + status.getCode() + " " + url);
                    callback.error(url, status);
                    return;
                }
                try {
                    callback.callback(url, object, status);
                } catch (JSONException e) {
                    Log.e(LOG_TAG, "ajax parse error " + url, e);
                }
            }
        };
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this only wraps the checked
            // exception.
            throw new RuntimeException(e);
        }
    }

    /** Percent-encodes spaces and non-ASCII characters, leaving the rest of the URL as is. */
    private static String encodeUrl(String url) {
        StringBuilder sb = new StringBuilder();
        // Stepping by code point makes a surrogate pair encode as a single four-byte UTF-8
        // sequence. Example: a space becomes %20 and "é" becomes %C3%A9, while "%" and "?" are
        // kept, so an already-encoded URL is not encoded twice.
        for (int i = 0; i < url.length(); ) {
            int cp = url.codePointAt(i);
            String ch = new String(Character.toChars(cp));
            i += ch.length();
            // Printable ASCII from 0x21 to 0x7E is copied as is; everything else, including space
            // and control characters, is percent-encoded byte by byte.
            if (cp > 0x20 && cp < 0x7f) {
                sb.append(ch);
            } else {
                try {
                    for (byte b : ch.getBytes("UTF-8")) {
                        sb.append(String.format("%%%02X", b & 0xff));
                    }
                } catch (UnsupportedEncodingException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return sb.toString();
    }

    public void longToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    public void hideActionBar() {
        ActionBar bar = getActionBar();
        if (bar != null) {
            bar.hide();
            // With the bar hidden, the top padding is removed so the content starts at the top
            // edge.
            findViewById(android.R.id.content).setPadding(0, 0, 0, 0);
        }
    }

    /** Shows the action bar with a back control labelled backText (finishes) and a centred title. */
    public void setBackMode(String backText, String title) {
        ActionBar bar = getActionBar();
        if (bar == null) {
            setTitle(title);
            return;
        }
        // The custom bar view is built once per activity; later calls only update its texts.
        if (mTitleView == null) {
            FrameLayout layout = new FrameLayout(this);
            mBackView = new TextView(this);
            mBackView.setGravity(Gravity.CENTER_VERTICAL);
            mBackView.setTextSize(16);
            mBackView.setPadding(0, 0, 40, 0);
            mBackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            mTitleView = new TextView(this);
            mTitleView.setTextSize(18);
            mTitleView.setSingleLine(true);
            layout.addView(mBackView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));
            layout.addView(mTitleView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            bar.setDisplayShowTitleEnabled(false);
            bar.setDisplayShowHomeEnabled(false);
            bar.setDisplayShowCustomEnabled(true);
            bar.setCustomView(layout, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT));
        }
        mBackView.setText("‹ " + backText);
        mTitleView.setText(title);
        // The activity title is set here as well, matching the branch taken when there is no
        // action bar.
        setTitle(title);
        bar.show();
        // Pads by the stored inset because the insets listener is not called again when the bar
        // appears.
        findViewById(android.R.id.content).setPadding(0, mBarInset, 0, 0);
    }

    public void openActivity(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(this, cls);
        // Null extras are replaced by an empty Bundle before the activity starts.
        intent.putExtras(extras != null ? extras : new Bundle());
        startActivity(intent);
    }

    public void openFragment(String fragmentName) {
        Bundle bundle = new Bundle();
        bundle.putString("fragment", fragmentName);
        openFragment(bundle);
    }

    /** bundle.getString("fragment") names the fragment; the whole bundle becomes its arguments. */
    public void openFragment(Bundle bundle) {
        openActivity(FragmentHostActivity.class, bundle);
    }

    public void setImageViewUrl(ImageView imageView, String url) {
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    public void imageBrower(int index, String url) {
        ArrayList<String> urls = new ArrayList<>();
        urls.add(url);
        startImageBrower(index, urls);
    }

    /**
     * type is not used; each banner's icon URL is added in order, and index selects the starting
     * page.
     */
    public void imageBrower(int type, int index, ArrayList<BannerEntity> images) {
        ArrayList<String> urls = new ArrayList<>();
        for (BannerEntity entity : images) {
            urls.add(entity.getIcon());
        }
        startImageBrower(index, urls);
    }

    private void startImageBrower(int index, ArrayList<String> urls) {
        Intent intent = new Intent(this, ImageBrowerActivity.class);
        intent.putStringArrayListExtra(ImageBrowerActivity.EXTRA_URLS, urls);
        intent.putExtra(ImageBrowerActivity.EXTRA_INDEX, index);
        startActivity(intent);
    }
}
