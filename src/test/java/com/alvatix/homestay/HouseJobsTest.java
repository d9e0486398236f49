/*
 * Drives the app's home tab, city picker, house search, house details, host profile, room list and
 * review list under Robolectric, against the stub server the base class starts. Each test begins
 * with a fresh MainActivity and moves forward by tapping views, then either checks the Intent the
 * tap queued or turns it into the next activity with next(). The helpers home, search, picker and
 * openHouse chain those steps so tests can start deeper in the app. Server data outlives a single
 * test, so the collect and review-count checks accept whichever state earlier tests left.
 */
package com.alvatix.homestay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvatix.homestay.base.BrowerActivity;
import com.alvatix.homestay.base.FragmentHostActivity;
import com.alvatix.homestay.models.bean.RoomEntity;
import com.alvatix.homestay.ui.house.HouseOrderActivity;
import com.alvatix.homestay.ui.house.MasterInfoActivity;
import com.alvatix.homestay.models.bean.CityEntity;
import com.alvatix.homestay.ui.house.CitySearchActivity;
import com.alvatix.homestay.ui.house.HouseActivity;
import com.alvatix.homestay.ui.house.HouseDetailsActivity;
import com.alvatix.homestay.widget.SideBar;
import com.alvatix.homestay.widget.recyclerview.adapter.RecyclerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The home page, its banner, the city picker and the house search. */
public class HouseJobsTest extends JobTestBase {

    /** The home tab's list, once the server filled it. */
    static RecyclerView home(MainActivity main) {
        // The fragment loads its data asynchronously, so the list is only returned once a known
        // hot house's name shows; waitUntil fails the test after 15 seconds.
        RecyclerView list = list(main.getSupportFragmentManager().findFragmentByTag("HouseFragment").getView());
        waitUntil("hot houses", () -> texts(list).contains("灵隐山居"));
        return list;
    }

    /**
     * Explicit intents carry a component, so comparing this class name with
     * SomeActivity.class.getName() tells which screen a tap asked for.
     */
    static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    static HouseActivity search(Activity from, String keyword) {
        // Consumes the intent the caller's tap queued, so it must come right after that tap, with
        // no other start in between.
        HouseActivity houses = next(from, HouseActivity.class);
        waitUntil("house list", () -> list(houses.getWindow().getDecorView()).getChildCount() > 0);
        if (keyword != null) {
            ((EditText) houses.findViewById(R.id.et_search)).setText(keyword);
            // Gives the app half a second to act on the typed keyword before the caller reads the
            // list.
            runFor(500);
        }
        return houses;
    }

    @Test
    public void homePageShowsBannerHotCitiesAndHotHousesByCity() {
        MainActivity main = startMain();
        RecyclerView list = home(main);
        assertTrue(texts(list).containsAll(Arrays.asList("热门城市", "更多", "杭州市", "西湖小院", "￥288起", "￥358起")));
        List<String> cards = new ArrayList<>();
        for (Object city : ((RecyclerAdapter<?>) list.getAdapter()).getData()) {
            cards.add(((CityEntity) city).city);
        }
        assertEquals(Arrays.asList("杭州市", "北京市", "大理市"), cards); // 上海市 has no hot house

        View header = list.getChildAt(0);
        AdapterView<?> cities = (AdapterView<?>) header.findViewById(R.id.gv_city);
        waitUntil("hot cities", () -> cities.getAdapter() != null);
        assertEquals(5, cities.getAdapter().getCount()); // four hot cities and "more"
        // Each click queues one intent and the next line takes it off the queue, so every
        // assertion reads the intent from its own click; position 0 is the first hot city.
        cities.performItemClick(null, 0, 0);
        assertEquals("杭州市", shadowOf(main).getNextStartedActivity().getStringExtra("city"));
        // Position 3 is the fourth hot city; position 4, clicked next, is the extra "more" tile.
        cities.performItemClick(null, 3, 3);
        assertEquals("大理市", shadowOf(main).getNextStartedActivity().getStringExtra("city"));
        cities.performItemClick(null, 4, 4); // "more"
        assertEquals(CitySearchActivity.class.getName(), target(shadowOf(main).getNextStartedActivity()));

        // A city card opens HouseActivity for that city; search() turns the queued intent into the
        // activity.
        row(list, "北京市").performClick();
        HouseActivity houses = search(main, null);
        assertEquals(Arrays.asList("胡同四合院"), names(houses));

        // Each city card has its own grid under the same id; tile 1 here is the card's second
        // house, whose shopId the intent carries.
        AdapterView<?> tiles = (AdapterView<?>) row(list, "杭州市").findViewById(R.id.gv_city);
        tiles.performItemClick(null, 1, 1);
        assertEquals("s2", shadowOf(main).getNextStartedActivity().getStringExtra("shopId"));
    }

    static List<String> names(HouseActivity houses) {
        List<String> out = new ArrayList<>();
        RecyclerView l = list(houses.getWindow().getDecorView());
        // Only rows currently attached to the RecyclerView are read, so this sees the houses laid
        // out on screen, not the whole adapter.
        for (int i = 0; i < l.getChildCount(); i++) {
            View name = l.getChildAt(i).findViewById(R.id.txt_name);
            // Rows without a name view, such as an empty-result row, are skipped, which is why
            // names() is empty when nothing matches.
            if (name != null) {
                out.add(((android.widget.TextView) name).getText().toString());
            }
        }
        return out;
    }

    @Test
    public void bannerOpensItsImageOrItsPage() {
        MainActivity main = startMain();
        RecyclerView list = home(main);
        // The pager is the first child of the cycle view in the header row.
        ViewPager pager = (ViewPager) ((ViewGroup) list.getChildAt(0).findViewById(R.id.imgCycleView)).getChildAt(0);
        // More than one page must be laid out before clicking, so that both the image banner and
        // the page banner get tapped.
        waitUntil("banner", () -> pager.getChildCount() > 1);
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
        }
        boolean image = false;
        boolean page = false;
        // Drains every intent the clicks queued, in any order; a BrowerActivity target marks the
        // page banner, any other the image viewer.
        for (Intent intent; (intent = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (target(intent).equals(BrowerActivity.class.getName())) {
                page = true;
                assertEquals("洱海边的家", intent.getStringExtra("title"));
            } else {
                image = true;
                assertTrue(intent.getStringArrayListExtra("urls").get(0).endsWith("/img/banner-1.png"));
            }
        }
        assertTrue(image && page);
    }

    static List<String> cities(ListView lv) {
        List<String> out = new ArrayList<>();
        // Starts at 1 because adapter item 0 is the header row, so only city entries are returned.
        for (int i = 1; i < lv.getAdapter().getCount(); i++) {
            out.add(((CityEntity) lv.getAdapter().getItem(i)).city);
        }
        return out;
    }

    /** Home → the search bar → the city picker with the server's cities. */
    static CitySearchActivity picker() {
        MainActivity main = startMain();
        home(main).getChildAt(0).findViewById(R.id.search_layout).performClick();
        CitySearchActivity picker = next(main, CitySearchActivity.class);
        ListView lv = (ListView) picker.findViewById(R.id.city_listview);
        // Five items means the header plus the four cities from the server; before that, the
        // adapter is absent or still filling.
        waitUntil("cities", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 5);
        return picker;
    }

    @Test
    public void cityPickerGroupsFiltersAndKeepsHistory() {
        CitySearchActivity picker = picker();
        ListView lv = (ListView) picker.findViewById(R.id.city_listview);
        assertEquals(Arrays.asList("北京市", "大理市", "杭州市", "上海市"), cities(lv));

        SideBar bar = (SideBar) picker.findViewById(R.id.fast_scroller);
        // 'H' - 'A' is 7, so y sits 7.5 slots down, the middle of H's slot, provided LETTERS
        // starts at A and the letters split the bar's height evenly.
        float y = ('H' - 'A' + 0.5f) / SideBar.LETTERS.length * bar.getHeight();
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
        // Lets the list's selection change run before it is read.
        runFor(100);
        assertEquals(3, lv.getSelectedItemPosition()); // header, 北京市, 大理市, then 杭州市

        EditText box = (EditText) picker.findViewById(R.id.et_search);
        // A single Latin letter narrows the list to 大理市 alone.
        box.setText("d");
        assertEquals(Arrays.asList("大理市"), cities(lv));
        box.setText("大理");
        // Position 1 is the first city after the header, here the only match.
        lv.performItemClick(null, 1, 1);
        assertEquals("大理市", shadowOf(picker).getNextStartedActivity().getStringExtra("city"));
        // The history view is checked after the app has run, and it holds the typed keyword "大理",
        // not the full city name.
        runFor(100);
        assertEquals(View.VISIBLE, picker.findViewById(R.id.history_layout).getVisibility());
        assertTrue(texts(picker.findViewById(R.id.tagview)).contains("大理"));
    }

    @Test
    public void filterWithNoMatchEmptiesTheListAndBlankRestoresIt() {
        CitySearchActivity picker = picker();
        ListView lv = (ListView) picker.findViewById(R.id.city_listview);
        EditText box = (EditText) picker.findViewById(R.id.et_search);
        box.setText("广州");
        // No match leaves no rows and raises no toast.
        assertEquals(0, cities(lv).size());
        assertNull(lastToast());
        // Whitespace-only text counts as blank and brings back all four cities.
        box.setText("  ");
        assertEquals(4, cities(lv).size());
    }

    @Test
    public void searchByKeywordListsMatchesAndOpensOne() {
        MainActivity main = startMain();
        RecyclerView list = home(main);
        row(list, "杭州市").performClick();
        HouseActivity houses = search(main, null);
        assertEquals(Arrays.asList("西湖小院", "灵隐山居"), names(houses));
        ((EditText) houses.findViewById(R.id.et_search)).setText("&"); // the whole keyword, matching no house
        // The house list is read fresh on every check because rows are rebuilt when the results
        // change.
        waitUntil("no match for &", () -> texts(list(houses.getWindow().getDecorView())).contains("未找到相关信息"));
        ((EditText) houses.findViewById(R.id.et_search)).setText("胡同");
        waitUntil("keyword", () -> names(houses).equals(Arrays.asList("胡同四合院")));
        row(list(houses.getWindow().getDecorView()), "胡同四合院").performClick();
        HouseDetailsActivity details = next(houses, HouseDetailsActivity.class);
        // The details screen gets the house through its shopId extra.
        assertEquals("s3", details.getIntent().getStringExtra("shopId"));

        ((EditText) houses.findViewById(R.id.et_search)).setText("无此民宿");
        waitUntil("no match", () -> texts(list(houses.getWindow().getDecorView())).contains("未找到相关信息"));
        assertTrue(names(houses).isEmpty());
    }

    /** Home → the 杭州市 card → search the keyword → the first house found. */
    static HouseDetailsActivity openHouse(String keyword) {
        MainActivity main = startMain();
        RecyclerView list = home(main);
        row(list, "杭州市").performClick();
        HouseActivity houses = search(main, keyword);
        // The keyword must pick exactly one house, which is then opened from the first row.
        waitUntil("keyword", () -> names(houses).size() == 1);
        list(houses.getWindow().getDecorView()).getChildAt(0).performClick();
        HouseDetailsActivity details = next(houses, HouseDetailsActivity.class);
        // The review header appears with any count once the details have loaded, so "用户评论("
        // without a number is what the wait looks for.
        waitUntil("details", () -> texts(details.findViewById(R.id.scrollview)).toString().contains("用户评论("));
        return details;
    }

    @Test
    public void detailsShowHouseHostRoomsAndReviews() {
        HouseDetailsActivity details = openHouse("西湖小院");
        waitUntil("rooms", () -> texts(details.findViewById(R.id.room_listview)).contains("家庭套房"));
        List<String> shown = texts(details.getWindow().getDecorView());
        // three seeded reviews, and one more once the order tests have reviewed a stay here
        assertTrue(shown.toString(), shown.contains("用户评论(3)") || shown.contains("用户评论(4)"));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("西湖小院", "管家：旺仔", "查看更多",
                "白墙黛瓦的江南小院，步行十分钟到西湖，院里有一棵老桂花树。", "桂花大床房", "￥288.0", "阿花", "第二次来了，桂花开的时候最香。")));
        // With reviews present, the "more" link is clickable; the no-review test checks the
        // opposite.
        assertTrue(details.findViewById(R.id.txt_reviewMore).isClickable());
        assertEquals("西湖小院", ((TextView) details.findViewById(R.id.map_txt_shopName)).getText().toString());
        // the title bar shows once the house has come, after the first layout: the banner still starts below it
        View bar = details.getWindow().getDecorView().findViewById(
                details.getResources().getIdentifier("action_bar_container", "id", "android"));
        int[] barAt = new int[2], bannerAt = new int[2];
        bar.getLocationInWindow(barAt);
        details.findViewById(R.id.imgCycleView).getLocationInWindow(bannerAt);
        // The banner's top must be at or below the bar's bottom; the message shows both numbers if
        // it is not.
        assertTrue(barAt[1] + bar.getHeight() + " > " + bannerAt[1], bannerAt[1] >= barAt[1] + bar.getHeight());
    }

    @Test
    public void houseWithoutReviewsSaysSoAndOffersNoMore() {
        HouseDetailsActivity details = openHouse("思南");
        List<String> shown = texts(details.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("思南公馆", "用户评论(0)", "暂无评论")));
        // With no reviews, the link to more reviews is left unclickable.
        assertFalse(details.findViewById(R.id.txt_reviewMore).isClickable());
    }

    static boolean collected(HouseDetailsActivity details) {
        // Collected state is read from the label's colour: the theme colour means collected.
        int color = ((android.widget.TextView) details.findViewById(R.id.txt_collect)).getCurrentTextColor();
        return color == details.getResources().getColor(R.color.theme_color);
    }

    @Test
    public void collectAndUncollectAreKeptOnTheServer() {
        // Logs in as a user other than SEED_PHONE, with the shared seed password.
        logIn("13800000001", SEED_PWD);
        HouseDetailsActivity details = openHouse("灵隐");
        // The server keeps collections between tests, so the starting state is read, not assumed,
        // and the test ends by restoring it.
        boolean before = collected(details);
        details.findViewById(R.id.collect_layout).performClick();
        waitUntil("collect", () -> collected(details) != before);
        // The toast names the action just done, which depends on the starting state.
        assertEquals(before ? "取消收藏成功" : "收藏成功", lastToast());
        HouseDetailsActivity again = openHouse("灵隐");
        assertEquals(!before, collected(again));
        again.findViewById(R.id.collect_layout).performClick();
        waitUntil("uncollect", () -> collected(again) == before);
        // A fresh open reloads from the server, proving the second tap reached it.
        assertEquals(before, collected(openHouse("灵隐")));
    }

    @Test
    public void collectWhenLoggedOutShowsTheServerMessage() {
        HouseDetailsActivity details = openHouse("灵隐");
        details.findViewById(R.id.collect_layout).performClick();
        // The app shows the server's refusal as a toast and the label keeps its uncollected
        // colour.
        waitUntil("answer", () -> "请先登录".equals(lastToast()));
        assertFalse(collected(details));
    }

    @Test
    public void hostProfileShowsNameIdentityDateAndRemark() {
        HouseDetailsActivity details = openHouse("西湖小院");
        details.findViewById(R.id.master_layout).performClick();
        MasterInfoActivity host = next(details, MasterInfoActivity.class);
        // 800L keeps the product in long: 800 × 86,400,000 is 69,120,000,000 ms, too large for
        // int; the date formats as yyyy/MM/dd, 800 days before now.
        String since = new java.text.SimpleDateFormat("yyyy/MM/dd").format(System.currentTimeMillis() - 800L * 86400000);
        assertTrue(texts(host.getWindow().getDecorView()).containsAll(Arrays.asList("旺仔", "房东", since,
                "土生土长的杭州人，喜欢喝茶，欢迎来西湖边做客。")));
        host.findViewById(R.id.img_headimg).performClick();
        // Tapping the avatar queues the image viewer with the host's picture as the first url.
        assertTrue(shadowOf(host).getNextStartedActivity().getStringArrayListExtra("urls").get(0).endsWith("/img/host-1.png"));
    }

    @Test
    public void allRoomTypesListedAndOneOpensTheBooking() {
        HouseDetailsActivity details = openHouse("西湖小院");
        details.findViewById(R.id.txt_roomMore).performClick();
        FragmentHostActivity rooms = next(details, FragmentHostActivity.class);
        RecyclerView l = list(rooms.getWindow().getDecorView());
        // At least two rows must be laid out before both room types can be read.
        waitUntil("rooms", () -> l.getChildCount() >= 2);
        assertTrue(texts(l).containsAll(Arrays.asList("桂花大床房", "￥288.0", "家庭套房", "￥468.0")));
        row(l, "家庭套房").performClick();
        // The booking intent is only inspected, not started.
        Intent order = shadowOf(rooms).getNextStartedActivity();
        assertEquals(HouseOrderActivity.class.getName(), target(order));
        // The room is passed whole as a Serializable extra; r12 is the family suite's id.
        assertEquals("r12", ((RoomEntity) order.getSerializableExtra("room")).getRoomId());
        assertEquals("西湖小院", order.getStringExtra("shopName"));
    }

    @Test
    public void allReviewsListed() {
        HouseDetailsActivity details = openHouse("西湖小院");
        details.findViewById(R.id.txt_reviewMore).performClick();
        FragmentHostActivity reviews = next(details, FragmentHostActivity.class);
        RecyclerView l = list(reviews.getWindow().getDecorView());
        // Three rows cover the house's seeded reviews before checking names.
        waitUntil("reviews", () -> l.getChildCount() >= 3);
        assertTrue(texts(l).toString(), texts(l).containsAll(Arrays.asList("小鹿", "Tom", "阿花", "第二次来了，桂花开的时候最香。")));
        assertFalse(texts(l).contains("山野")); // another house's review
    }
}
