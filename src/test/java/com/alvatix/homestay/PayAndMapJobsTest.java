/*
 * Tests the map image on a house's details screen. Tapping it opens driving directions, either as
 * a web page or in the Baidu map app when that package is installed. Also tests the pay sheet of
 * an event join, which hands off to the Alipay or WeChat pay screen and comes back unpaid. The
 * location is simulated through Robolectric's LocationManager shadow and installed packages
 * through the PackageManager shadow; started activities are read from the activity shadow.
 */
package com.alvatix.homestay;

import static com.alvatix.homestay.EventJobsTest.ME;
import static com.alvatix.homestay.EventJobsTest.TEA;
import static com.alvatix.homestay.EventJobsTest.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.alvatix.homestay.ui.alipay.AliPayActivity;
import com.alvatix.homestay.ui.event.EventJoinActivity;
import com.alvatix.homestay.ui.house.HouseDetailsActivity;
import com.alvatix.homestay.widget.dialog.PopupDialog;
import com.alvatix.homestay.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Directions to a homestay (Baidu map app or web) and paying with Alipay or WeChat. */
public class PayAndMapJobsTest extends JobTestBase {
    /**
     * Expected web URL. The origin is the position 30.25,120.16 simulated in the test; the
     * destination is the first 杭州市 house's coordinates and address.
     */
    static final String WEB = "http://api.map.baidu.com/direction?origin=latlng:30.25,120.16|name:我的位置"
            + "&destination=latlng:30.2384,120.1265|name:浙江省杭州市西湖区龙井路12号&mode=driving&region=杭州&output=html&src=测试DEMO";

    /** From the 民宿 tab, the first house of the 杭州市 row, once its map has been geocoded. */
    static HouseDetailsActivity firstHangzhouHouse() {
        MainActivity main = startMain();
        RecyclerView rv = list(main.getSupportFragmentManager().findFragmentByTag("HouseFragment").getView());
        // The 杭州市 row holds a grid of houses, and clicking position 0 opens the first one's
        // details.
        GridView houses = row(rv, "杭州市").findViewById(R.id.gv_city);
        houses.performItemClick(null, 0, 0);
        HouseDetailsActivity house = next(main, HouseDetailsActivity.class);
        ImageView map = house.findViewById(R.id.img_map);
        // Waits until the map image is no longer the delay_load drawable, read through the
        // drawable shadow's resource id, so the house data is in before any tap.
        waitUntil("map", () -> shadowOf(map.getDrawable()).getCreatedFromResId() != R.drawable.delay_load);
        return house;
    }

    /**
     * Feeds a GPS location with the current time through the LocationManager shadow, then lets 100
     * ms pass so listeners receive it.
     */
    static void fix(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        runFor(100);
    }

    @Test
    public void directionsInTheBrowserOrTheBaiduMapApp() {
        HouseDetailsActivity house = firstHangzhouHouse();
        fix(30.25, 120.16);
        tap(house.findViewById(R.id.img_map));
        Intent web = shadowOf(house).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(Uri.parse(WEB), web.getData());

        // With a package of the map app's name installed, the same tap must target that package
        // with a bdapp direction URI instead of the web page.
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        shadowOf(app().getPackageManager()).installPackage(baidu);
        tap(house.findViewById(R.id.img_map));
        Intent bd = shadowOf(house).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", bd.getPackage());
        // Only the start up to the mode is compared, with the address URI-encoded in the expected
        // text; anything after it is not checked.
        assertTrue(bd.getDataString(), bd.getDataString().startsWith("bdapp://map/direction?origin=我的位置&destination="
                + Uri.encode("杭州市西湖区龙井路12号") + "&mode=driving"));
    }

    @Test
    public void withoutALocationFixTheMapTapDoesNothing() {
        HouseDetailsActivity house = firstHangzhouHouse();
        // No location was simulated in this test, so the tap must start no activity.
        tap(house.findViewById(R.id.img_map));
        assertNull(shadowOf(house).getNextStartedActivity());
    }

    @Test
    public void mapTapBeforeTheHouseHasComeDoesNothing() {
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        shadowOf(app().getPackageManager()).installPackage(baidu);
        // A house the server doesn't know never comes, however fast the server answers.
        Intent intent = new Intent(app(), HouseDetailsActivity.class).putExtra("shopId", "none");
        HouseDetailsActivity house = Robolectric.buildActivity(HouseDetailsActivity.class, intent).setup().get();
        tap(house.findViewById(R.id.img_map));
        assertNull(shadowOf(house).getNextStartedActivity());
    }

    /** Logged in: joins one place of the tea event and opens the pay sheet. */
    static PopupDialog sheet(EventJoinActivity join) {
        return EventJobsTest.submit(join);
    }

    @Test
    public void alipayAndWeChatEndUnpaid() {
        logIn(ME, SEED_PWD);
        EventJoinActivity join = EventJobsTest.join(TEA);
        View s = sheet(join).getWindow().getDecorView();
        // orderNo is a static field of PopupDialog read right after the sheet opens. The second
        // join replaces it, so it is read again at the end.
        String no = PopupDialog.orderNo;
        tap(s.findViewById(R.id.btn_pay));
        // The pay screen is started later, not by the tap itself, so the test waits until a
        // started activity is queued before taking it with next.
        waitUntil("alipay", () -> shadowOf(join).peekNextStartedActivity() != null);
        AliPayActivity ali = next(join, AliPayActivity.class);
        assertEquals("支付失败", lastToast());
        assertTrue(ali.isFinishing());
        // payStatus stays 0 because the failed payment leaves the order unpaid.
        assertEquals(0, order(no).get("payStatus").getAsInt());

        EventJoinActivity join2 = EventJobsTest.join(TEA);
        s = sheet(join2).getWindow().getDecorView();
        tap(s.findViewById(R.id.ck_wx));
        // Checking the WeChat box sets the static payType to 1; the field is boxed, hence the
        // cast.
        assertEquals(1, (int) PopupDialog.payType);
        tap(s.findViewById(R.id.btn_pay));
        waitUntil("wechat", () -> shadowOf(join2).peekNextStartedActivity() != null);
        WXPayEntryActivity wx = next(join2, WXPayEntryActivity.class);
        assertEquals("支付失败", lastToast());
        assertTrue(wx.isFinishing());
        assertEquals(0, order(PopupDialog.orderNo).get("payStatus").getAsInt());
    }
}
