/*
 * Lets the user pick a city from a searchable list indexed by letter, with a header that shows
 * earlier search terms as tags. Setup runs at the first idle moment: initView loads the saved
 * history, adds the TopView header, requests the cities and attaches a text watcher. The city
 * callback builds list and gives each entry an initial letter from GetInitialLetter. filterData
 * narrows list into the adapter as the user types. Clicking a row saves the current search text to
 * history, opens HouseActivity with the city name and redraws the history tags.
 */
package com.alvatix.homestay.ui.house;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.alvatix.homestay.R;
import com.alvatix.homestay.adapter.CityAdapter;
import com.alvatix.homestay.base.ActionBarBaseActivity;
import com.alvatix.homestay.listener.ResultCallback;
import com.alvatix.homestay.models.RequestUrl;
import com.alvatix.homestay.models.bean.CityEntity;
import com.alvatix.homestay.utils.HanziToPinyin;
import com.alvatix.homestay.utils.ListDataSave;
import com.alvatix.homestay.widget.ClearEditText;
import com.alvatix.homestay.widget.SideBar;
import com.alvatix.homestay.widget.tabview.OnTagClickListener;
import com.alvatix.homestay.widget.tabview.Tag;
import com.alvatix.homestay.widget.tabview.TagView;

import java.util.ArrayList;

public class CitySearchActivity extends ActionBarBaseActivity {
    @Bind(R.id.et_search)
    ClearEditText et_search;
    @Bind(R.id.txt_cancel)
    TextView txt_cancel;

    @Bind(R.id.city_listview)
    ListView city_listview;

    private CityAdapter adapter;
    private SideBar sideBar;
    private TextView dialog;
    private TagView tagView;
    private ArrayList<Tag> historyTags = new ArrayList<Tag>();
    private ArrayList<CityEntity> list = new ArrayList<>(0);
    private LinearLayout history_layout;
    private String searchStr = "";

    /**
     * Section letter for any name that has no Latin initial from A to Z, such as an empty name or
     * one that starts with a digit.
     */
    private String DefaultLetter = "#";

    /**
     * 汉字转按拼音首字母转换工具类
     */
    final class GetInitialLetter {
        /**
         * Only the first character is converted through HanziToPinyin, and the first letter of the
         * first token's target is kept in upper case. For example, "3 Rivers" starts with a digit
         * and gives "#", and so does any token whose letter falls outside A to Z.
         */
        String getLetter(String name) {
            if (TextUtils.isEmpty(name)) {
                return DefaultLetter;
            }
            char firstChar = name.toLowerCase().charAt(0);
            // 数字
            if (Character.isDigit(firstChar)) {
                return DefaultLetter;
            }
            ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(name.substring(0, 1));
            if (tokens != null && tokens.size() > 0 && tokens.get(0).target.length() > 0) {
                String letter = tokens.get(0).target.substring(0, 1).toUpperCase();
                Log.e("ActionBarBaseActivity", "getLetter=========" + letter);
                char c = letter.charAt(0);
                if (c < 'A' || c > 'Z') {
                    return DefaultLetter;
                }
                return letter;
            }
            return DefaultLetter;
        }
    }

    private ListDataSave dataSave;
    private ArrayList<String> listString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setContentView(R.layout.city_search_activity);

        // initView waits for the first idle moment after the layout is set; returning false
        // removes the handler so setup runs only once.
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
        mActivity.hideActionBar();
    }

    @Override
    public void initView() {

        super.initView();
        // Search history is stored under the key "string" in the "search" store. A missing list
        // becomes an empty one so that TopView and the click handler can always read it.
        dataSave = new ListDataSave(mContext, "search");
        listString = dataSave.getDataList("string");
        if (listString == null) {
            listString = new ArrayList<>();
        }

        // The side bar and its letter popup must be found before TopView is built, because its
        // constructor wires them together.
        sideBar = (SideBar) findViewById(R.id.fast_scroller);
        dialog = (TextView) findViewById(R.id.fast_position);

        // The header takes list position 0, so each adapter position is one less than its list
        // position.
        city_listview.addHeaderView(new TopView(mActivity));
        city_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A non-empty search text is added to history only if it is not already there, and
                // the list is written back before the city is opened.
                if (!searchStr.equals("") && !listString.contains(searchStr)) {
                    listString.add(searchStr);
                    dataSave.setDataList("string", listString);
                }
                CityEntity entity = (CityEntity) CitySearchActivity.this.adapter.getItem(position - 1);
                if (entity != null) {
                    Bundle bd = new Bundle();
                    bd.putString("city", entity.city);
                    openActivity(HouseActivity.class, bd);
                }
                // History is read back from storage and redrawn as tags, and the history area is
                // shown if anything is saved.
                ArrayList<String> listString = dataSave.getDataList("string");
                setHistoryData(listString);
                if (listString.size() != 0) {
                    history_layout.setVisibility(View.VISIBLE);
                }
            }
        });
        //加载数据，赋值给adapter
        getCityList(0);
        //搜索

        et_search.setHint("搜索城市");
        // 根据输入框输入值的改变来过滤搜索
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change stores the trimmed text, which the row click later saves to history,
                // and then filters the list again.
                searchStr = s.toString().trim();
                filterData(searchStr);
            }

            @Override
            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 历史选择城市
     *
     * @param mList
     */
    private void setHistoryData(ArrayList<String> mList) {
        // Rebuilds the tags from scratch: the old ones are removed and one tag is added for each
        // string, in list order.
        historyTags = new ArrayList<Tag>();
        tagView.removeAllTags();
        Log.e("ActionBarBaseActivity", "setHistoryData==" + mList.size());
        for (int i = 0; i < mList.size(); i++) {
            Tag tag = new Tag(mList.get(i));
            historyTags.add(tag);
        }

        tagView.addTags(historyTags);
        tagView.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onTagClick(int position, Tag tag) {
                Toast.makeText(mActivity, tag.text + " position = " + position, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * The response data is an array of city names. Each name is wrapped in a new CityEntity with
     * its city set, and its sort letter and title set to its initial letter.
     */
    public void getCityList(final int start) {
        RequestUrl url = app.bindUrl("/shop/all_city", true);
        mActivity.ajaxGet(url, new ResultCallback() {

            @Override
            public void callback(String url, String object, AjaxStatus ajaxStatus) {
                Log.e("ActionBarBaseActivity", "callback:==getCityList=" + object);
                CityEntity result = app.gson.fromJson(object, new TypeToken<CityEntity>() {
                }.getType());
                // list is replaced rather than appended, so the latest response alone decides what
                // filterData searches.
                list = new ArrayList<>();
                String[] mlist = result.getData();
                for (int i = 0; i < mlist.length; i++) {
                    CityEntity entity = new CityEntity();
                    String name = mlist[i];
                    entity.city = name;
                    String letter = "";
                    if (!TextUtils.isEmpty(name)) {
                        letter = new GetInitialLetter().getLetter(name);
                    } else if (letter.equals(DefaultLetter) && !TextUtils.isEmpty(name)) {
                        letter = new GetInitialLetter().getLetter(name);
                    }
                    entity.setSortLetters(letter.toUpperCase());
                    entity.title = letter;
                    list.add(entity);
                    adapter = new CityAdapter(mActivity, R.layout.city_list_item, list,mActivity,app);
                    city_listview.setAdapter(adapter);
                }
            }
        });
    }


    /**
     * An empty filter shows the whole list. Otherwise an entry matches when its title starts with
     * the filter or its name contains it, ignoring case; for example "b" matches every entry
     * titled "B" and every name that contains "b".
     */
    private void filterData(String filterStr) {
        ArrayList<CityEntity> filterDateList = new ArrayList<>();
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = list;
        } else {
            filterDateList.clear();
            for (CityEntity sortModel : list) {
                String name = sortModel.city;
                String title = sortModel.getTitle().toLowerCase();
                boolean isTitle = title.toLowerCase().startsWith(filterStr.toString().toLowerCase());
                boolean isName = name.toLowerCase().contains(filterStr.toLowerCase());
                if (isTitle || isName) {
                    filterDateList.add(sortModel);
                    Log.e("ActionBarBaseActivity", isTitle + "@@" + isName + "@@filterData: " + filterStr);
                }
            }
        }
        // Any exception from updateListView is logged, not thrown. adapter stays null until the
        // first city response arrives, so typing before then ends up here.
        if (filterDateList != null) {
            try {
                adapter.updateListView(filterDateList);
            } catch (Exception e) {
                Log.e("ActionBarBaseActivity", "filterData: " + e.toString());
            }
        }
    }


    /**
     * Header view that also assigns history_layout and tagView for the activity, so setHistoryData
     * and the row click handler rely on it being built first. It needs listString, sideBar and
     * dialog to be set already.
     */
    public class TopView extends RelativeLayout {
        private Context mContext;
        private ImageView img_del;

        public TopView(Context context) {
            super(context);
            mContext = context;
            View topview = inflate(context, R.layout.city_search_top, this);
            history_layout = (LinearLayout) topview.findViewById(R.id.history_layout);
            tagView = (TagView) topview.findViewById(R.id.tagview);
            img_del = (ImageView) topview.findViewById(R.id.img_del);
            // The history area stays hidden until at least one search has been saved.
            if (listString.size() == 0) {
                history_layout.setVisibility(View.GONE);
            } else {
                history_layout.setVisibility(View.VISIBLE);
            }
            img_del.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deleting hides the history area, clears the stored list and reloads
                    // listString from storage, so later saves start from what is left.
                    history_layout.setVisibility(View.GONE);
                    dataSave.delDataList(mContext);
                    listString = dataSave.getDataList("string");
                }
            });
            setHistoryData(listString);

            sideBar.setTextView(dialog);
            sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
                // Touching a letter jumps to the first city in that section; one is added to the
                // adapter position to step past the header row.
                @Override
                public void onTouchingLetterChanged(String s) {
                    //该字母首次出现的位置
                    int position = adapter.getPositionForSection(s.charAt(0)) + 1;
                    Log.e("ActionBarBaseActivity", "onTouchingLetterChanged: " + position);
                    city_listview.setSelection(position);
                }
            });
        }
    }

    /**
     * Only the cancel text is bound to this handler, and it closes the activity.
     */
    @OnClick({R.id.txt_cancel})
    void OnBtnClick(View v) {
        switch (v.getId()) {
            case R.id.txt_cancel:
                finish();
                break;
        }
    }

}
