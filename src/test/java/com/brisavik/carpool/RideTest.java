/*
 * Robolectric tests drive the carpool screens the way a person does: each test logs in a fresh
 * user through AppRun, opens screens with clicks, and checks toasts, screen texts, started intents
 * or the backend's own line lists. Other users' rides and driver checks are set up directly on the
 * backend with form posts. The device position is set through two system properties that near
 * writes and the @After method clears. Pickers for places, dates and times are driven by helpers
 * that start each child screen from the intent its parent fired and hand its result back, so a
 * form sees a value only after that round trip and a resume.
 */
package com.brisavik.carpool;

import static com.brisavik.carpool.AppRun.nextScreen;
import static com.brisavik.carpool.AppRun.open;
import static com.brisavik.carpool.AppRun.returnResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.brisavik.carpool.activity.carpool.CarOwnerInforActivity;
import com.brisavik.carpool.activity.carpool.PassengerInforActivity;
import com.brisavik.carpool.activity.user.IdentityActivity;
import com.brisavik.carpool.carapp.MyPushMessageReceiver;
import com.brisavik.carpool.domain.SearchLineItem;
import com.brisavik.carpool.activity.main.MainActivity;
import com.baidu.mapapi.search.core.PoiInfo;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.squareup.timessquare.CalendarPickerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The tests share no fields; what outlives a test is on the backend. Random nicknames, random
 * far-off positions and random dates let a test find its own ride among those of earlier runs.
 */
@RunWith(RobolectricTestRunner.class)
public class RideTest {

    /**
     * The location helper is a singleton that keeps the application it was first made with; a
     * device has one application for the process, a test run one per test.
     */
    @After
    public void deviceBackHome() {
        // Clearing both position properties after every test keeps a position chosen by near or
        // somewhere from reaching the next test.
        System.clearProperty("baidu.location.latitude");
        System.clearProperty("baidu.location.longitude");
    }

    /**
     * A passenger's ride goes from the form to the backend. After the confirm dialog the app moves
     * to PassengerInforActivity. The passenger's line list must then hold the picked date, the
     * 08:30 time, the destination and the start area that the place search resolved.
     */
    @Test
    public void passengerPublishesARide() {
        String[] me = AppRun.newUser("乘客甲");
        MainActivity main = carpoolTab(me);
        AppRun.click(main, R.id.iv_car_passenger);
        Activity send = open(main);
        pickPlace(send, R.id.tv_location_start, "北京西站");
        pickPlace(send, R.id.tv_location_finish, "首都国际机场");
        String date = pickTime(send, 8, 30, 2);
        AppRun.click(send, R.id.bt_finish);
        dialogClick(R.id.bt_confirm);
        assertEquals(PassengerInforActivity.class.getName(), nextScreen(send).getComponent().getClassName());
        // me[2] is the user id the backend knows. The reply is checked as raw JSON text, so each
        // expected field is matched together with its quotes.
        String lines = AppRun.post("http://api.service.example/Carpool/appCarpool/allPassengerLineList.do", "user_id=" + me[2]);
        assertTrue(lines, lines.contains("\"departure_date\":\"" + date + "\"") && lines.contains("\"departure_time\":\"08:30\"")
                && lines.contains("首都国际机场") && lines.contains("\"start_area\":\"北京市,丰台区\""));
    }

    /**
     * A driver may add a via point. It shows on the form as name plus address and reaches the
     * backend in sub_points as name|latitude|longitude, along with the form's default remark.
     */
    @Test
    public void driverPublishesARideWithAViaPoint() {
        String[] me = AppRun.newUser("司机甲");
        MainActivity main = carpoolTab(me);
        approved(me); // after the login: the button asks the backend for the driver check
        AppRun.click(main, R.id.iv_car_owner);
        Activity send = open(main);
        pickPlace(send, R.id.tv_location_start, "北京站");
        pickPlace(send, R.id.tv_location_finish, "颐和园");
        pickPlace(send, R.id.bt_add_place, "故宫博物院");
        assertTrue(AppRun.texts(send).contains("故宫博物院(景山前街4号)"));
        pickTime(send, 7, 0, 1);
        AppRun.click(send, R.id.bt_finish);
        dialogClick(R.id.bt_confirm);
        assertEquals(CarOwnerInforActivity.class.getName(), nextScreen(send).getComponent().getClassName());
        String lines = AppRun.post("http://api.carpool.example/Carpool/appCarpool/allDriverLineList.do", "user_id=" + me[2]);
        assertTrue(lines, lines.contains("\"sub_points\":\"故宫博物院(景山前街4号)|39.924091|116.403414\"")
                && lines.contains("\"remark\":\"有同路的朋友请直接下单或联系我\""));
    }

    /**
     * A user with no driver check who taps the car-owner button gets an alert, and confirming it
     * opens IdentityActivity instead of the publish form.
     */
    @Test
    public void anUnverifiedDriverIsSentToTheIdentityCheck() {
        MainActivity main = carpoolTab(AppRun.newUser("乘客乙"));
        AppRun.click(main, R.id.iv_car_owner);
        AppRun.waitFor(() -> AppRun.alert() != null);
        AppRun.confirm();
        assertEquals(IdentityActivity.class.getName(), nextScreen(main).getComponent().getClassName());
    }

    /**
     * Each tap on the finish button reports only the first failing check. The fields are therefore
     * filled one at a time, in the order the form checks them: start, finish, distinct places,
     * time, seats and price.
     */
    @Test
    public void thePublishFormChecksItsFields() {
        MainActivity main = carpoolTab(AppRun.newUser("乘客丙"));
        AppRun.click(main, R.id.iv_car_passenger);
        Activity send = open(main);
        AppRun.click(send, R.id.bt_finish);
        assertEquals("起点不能为空", AppRun.lastToast());
        pickPlace(send, R.id.tv_location_start, "外滩");
        AppRun.click(send, R.id.bt_finish);
        assertEquals("终点不能为空", AppRun.lastToast());
        pickPlace(send, R.id.tv_location_finish, "外滩");
        AppRun.click(send, R.id.bt_finish);
        assertEquals("起点和终点不能为同一位置", AppRun.lastToast());
        pickPlace(send, R.id.tv_location_finish, "东方明珠");
        AppRun.click(send, R.id.bt_finish);
        assertEquals("出发时间不能为空", AppRun.lastToast());
        pickTime(send, 18, 0, 3);
        // An empty seat count and a typed 0 give the same message.
        AppRun.type(send, R.id.tv_seat_num, "");
        AppRun.click(send, R.id.bt_finish);
        assertEquals("预订座位不能为0", AppRun.lastToast());
        AppRun.type(send, R.id.tv_seat_num, "0");
        AppRun.click(send, R.id.bt_finish);
        assertEquals("预订座位不能为0", AppRun.lastToast());
        AppRun.type(send, R.id.tv_seat_num, "2");
        AppRun.type(send, R.id.tv_price, "4");
        AppRun.click(send, R.id.bt_finish);
        assertEquals("拼车费用最少5元！", AppRun.lastToast());
        // With the price raised by the plus button every check passes, so the confirm dialog shows
        // instead of a toast.
        AppRun.click(send, R.id.iv_price_pluss);
        AppRun.click(send, R.id.bt_finish);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Places can come from a map pin or from the history of earlier picks, and the history keeps
     * them in pick order.
     */
    @Test
    public void placesArePickedByMapPinAndFromHistory() {
        MainActivity main = carpoolTab(AppRun.newUser("乘客戊"));
        AppRun.click(main, R.id.iv_car_passenger);
        Activity send = open(main);
        pickPlace(send, R.id.tv_location_start, "北京南站");
        AppRun.click(send, R.id.tv_location_finish);
        Activity choose = open(send);
        // This uses tap rather than click because the place screen hides the keyboard of the
        // focused view, so a focused view must exist.
        tap(choose, R.id.tv_map_location);
        Activity map = open(choose);
        TextView name = map.findViewById(R.id.tv_location_name);
        AppRun.waitFor(() -> "天安门广场".contentEquals(name.getText()));
        // the map under the pin is dragged from the device position (天安门) to 王府井
        drag(map.findViewById(R.id.bmapView), 39.920810 - 39.915119, 116.417740 - 116.403963);
        AppRun.waitFor(() -> "王府井百货大楼".contentEquals(name.getText()));
        AppRun.click(map, R.id.bt_ok);
        // Confirming the pin finishes the map screen; the form shows the pick only after it is
        // resumed.
        assertTrue(map.isFinishing());
        resume(send);
        assertEquals("王府井百货大楼(北京市东城区王府井大街255号)", ((TextView) send.findViewById(R.id.tv_location_finish)).getText().toString());

        AppRun.click(send, R.id.tv_location_start);
        choose = open(send);
        // the history lists the places in the order they were picked
        ListView history = choose.findViewById(R.id.lv_old_place);
        // Row 0 is the first place picked in this test, and row 1 is the one picked from the map.
        assertEquals("北京南站(车站路12号)", ((TextView) history.getChildAt(0).findViewById(R.id.tv_location_old)).getText().toString());
        TextView row = history.getChildAt(1).findViewById(R.id.tv_location_old);
        // The focus is set by hand for the same reason as in tap.
        shadowOf(choose).setCurrentFocus(row);
        row.performClick();
        resume(send);
        assertEquals("王府井百货大楼(北京市东城区王府井大街255号)", ((TextView) send.findViewById(R.id.tv_location_start)).getText().toString());
        assertTrue(choose.isFinishing());
    }

    /**
     * Several calendar days share one time. The form shows the dates joined by commas plus the
     * time, and the backend's list must hold a departure_date entry for each date.
     */
    @Test
    public void ridesAreSetForSeveralDatesAndATime() {
        String[] me = AppRun.newUser("乘客己");
        MainActivity main = carpoolTab(me);
        AppRun.click(main, R.id.iv_car_passenger);
        Activity send = open(main);
        pickPlace(send, R.id.tv_location_start, "上海站");
        pickPlace(send, R.id.tv_location_finish, "浦东国际机场");
        // With days 1 and 3 the result is tomorrow's date and the date three days on, in
        // yyyy-MM-dd, joined by a comma.
        String dates = pickTime(send, 6, 45, 1, 3);
        assertEquals(dates + " 06:45", ((TextView) send.findViewById(R.id.tv_start_date2)).getText().toString());
        AppRun.click(send, R.id.bt_finish);
        dialogClick(R.id.bt_confirm);
        nextScreen(send);
        String lines = AppRun.post("http://api.service.example/Carpool/appCarpool/allPassengerLineList.do", "user_id=" + me[2]);
        for (String d : dates.split(",")) {
            assertTrue(lines, lines.contains("\"departure_date\":\"" + d + "\""));
        }
    }

    /**
     * The time screen refuses to finish until both a date and a time are set, and it stays open
     * after the second refusal.
     */
    @Test
    public void theTimeScreenAsksForADateAndATime() {
        MainActivity main = carpoolTab(AppRun.newUser("乘客庚"));
        AppRun.click(main, R.id.iv_car_passenger);
        Activity send = open(main);
        AppRun.click(send, R.id.tv_start_date2);
        Activity time = open(send);
        AppRun.click(time, R.id.bt_finish);
        assertEquals("请选择日期", AppRun.lastToast());
        AppRun.click(time, R.id.tv_start_date2);
        Intent toCalendar = nextScreen(time);
        // The calendar is started from the intent the time screen fired, and its result goes back
        // through returnResult, as in pickTime.
        Activity calendar = AppRun.start(toCalendar);
        ((CalendarPickerView) calendar.findViewById(R.id.calendar_view)).selectDate(day(5));
        AppRun.click(calendar, R.id.done_button);
        returnResult(time, toCalendar, calendar);
        AppRun.click(time, R.id.bt_finish);
        assertEquals("请选择时间", AppRun.lastToast());
        assertFalse(time.isFinishing());
    }

    /**
     * A driver's ride is found by a passenger's search for its route and date and opens its
     * detail. It drops out of the list when the search moves on a day.
     */
    @Test
    public void aDriversRideIsFoundBySearch() {
        // A random nickname lets this run's ride be told apart from rides of earlier runs on the
        // same route.
        String name = "司机" + (int) (Math.random() * 1e6);
        String[] driver = approved(AppRun.newUser(name));
        // days ranges from 20 to 3669, so the ride lies between about three weeks and ten years
        // ahead.
        int days = 20 + (int) (Math.random() * 3650); // a day no other ride of this route (of an earlier run) is likely on
        publish(driver, "driverLinePublish", new SimpleDateFormat("yyyy-MM-dd").format(day(days)), BEIJING_WEST, AIRPORT);
        MainActivity main = carpoolTab(AppRun.newUser("乘客辛"));
        AppRun.click(main, R.id.iv_nearby_way);
        Activity search = open(main);
        pickPlace(search, R.id.tv_location_start, "北京西站");
        pickPlace(search, R.id.tv_location_finish, "首都国际机场");
        AppRun.click(search, R.id.tv_start_date2);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.setTime(day(days));
        // Calendar months count from 0, as DatePickerDialog.updateDate expects, so the month is
        // passed on unchanged.
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        AppRun.press(picker);
        AppRun.click(search, R.id.bt_find_owner);
        Activity result = open(search);
        ListView list = ((PullToRefreshListView) result.findViewById(R.id.pull_refresh_lists)).getRefreshableView();
        AppRun.waitFor(() -> AppRun.texts(result).contains(name));
        List<String> texts = AppRun.texts(result);
        // The seat and price text follow from the 3 seats at 30 per seat that publish sends.
        assertTrue(texts.toString(), texts.contains("北京西站") && texts.contains("剩余 3 座，￥30 元/座") && texts.contains("起点距离您0米"));
        // The position comes from row, since the list may also hold other runs' rides on this
        // route.
        list.performItemClick(null, row(list, name), 0);
        Activity detail = open(result);
        assertTrue(AppRun.texts(detail).contains(name + "的路线"));

        // The test expects the next day to hold no ride of this route, so the app reports its
        // no-data message and this ride's row is gone.
        AppRun.click(result, R.id.tv_tomorrow);
        AppRun.waitFor(() -> result.getString(R.string.error_no_data).equals(AppRun.lastToast()));
        assertFalse(AppRun.texts(result).contains(name));
    }

    /**
     * Nearby rides are listed from the device position. The ride starts exactly where near put the
     * device, so it is the nearest ride and shows a distance of 0 m.
     */
    @Test
    public void nearbyRidesAreListedFromTheDevicePosition() {
        double[] here = somewhere();
        String name = "乘客" + (int) (Math.random() * 1e6);
        publish(AppRun.newUser(name), "passengerLinePublish", new SimpleDateFormat("yyyy-MM-dd").format(day(1)),
                "这里|北京市,东城区|" + here[0] + "|" + here[1], AIRPORT);
        MainActivity main = carpoolTab(AppRun.newUser("司机丙"));
        AppRun.click(main, R.id.iv_nearby_carfriend04);
        Activity nearby = open(main);
        AppRun.waitFor(() -> AppRun.texts(nearby).contains(name));
        ListView list = ((PullToRefreshListView) nearby.findViewById(R.id.pull_refresh_lists)).getRefreshableView();
        // The nearest ride sits at position 1, after the list's first position, which holds no
        // ride.
        assertEquals(1, row(list, name));
        assertTrue(AppRun.texts(nearby).contains("起点距离您0米"));
        // The detail that opens must be this ride's, showing the owner's route title, the start
        // name and the order button text.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Activity detail = open(nearby);
        assertTrue(AppRun.texts(detail).containsAll(List.of(name + "的路线", "这里", "立即接单")));
    }

    /**
     * A ride published between two page loads must not change which ride a tap on a row opens. The
     * tall h8000dp screen gives room for all the loaded rows.
     */
    @Test
    @Config(qualifiers = "h8000dp")
    public void aTapOpensTheNearbyRideShownAfterMoreAreLoaded() {
        double[] here = somewhere();
        String[] other = AppRun.newUser("乘客壬");
        String date = new SimpleDateFormat("yyyy-MM-dd").format(day(1));
        for (int i = 1; i <= 11; i++) { // 11 m apart, so that no ride of another test lies between them
            // Ride i starts i × 0.0001° north of the device, about 11 m per step. 点1 is therefore
            // the nearest and 点11 the farthest, at about 121 m.
            publish(other, "passengerLinePublish", date, "点" + i + "|北京市,东城区|" + (here[0] + i * 0.0001) + "|" + here[1], AIRPORT);
        }
        MainActivity main = carpoolTab(AppRun.newUser("司机丁"));
        AppRun.click(main, R.id.iv_nearby_carfriend04);
        Activity nearby = open(main);
        AppRun.waitFor(() -> AppRun.texts(nearby).contains("点1"));
        // a nearer ride comes in, so the next page starts with the last one shown
        publish(other, "passengerLinePublish", date, "点0|北京市,东城区|" + here[0] + "|" + here[1], AIRPORT);
        PullToRefreshListView pull = nearby.findViewById(R.id.pull_refresh_lists);
        ListView list = pull.getRefreshableView();
        // Pulling up from the list's end loads the next page.
        pullUp(pull);
        AppRun.waitFor(() -> AppRun.texts(nearby).contains("点11"));
        // Position 11 must open 点11, even though 点0 now comes first on the backend.
        list.performItemClick(null, 11, 11);
        assertTrue(AppRun.texts(open(nearby)).contains("点11"));
    }

    /**
     * From a ride's detail the owner can be dialled, chatted with and looked up. Each button is
     * checked against the owner's login name owner[0], used as the phone number, or the id
     * owner[2].
     */
    @Test
    public void aRidesOwnerIsCalledChattedWithAndLookedUp() {
        double[] here = somewhere();
        String name = "乘客" + (int) (Math.random() * 1e6);
        String[] owner = AppRun.newUser(name);
        publish(owner, "passengerLinePublish", new SimpleDateFormat("yyyy-MM-dd").format(day(1)),
                "这里|北京市,东城区|" + here[0] + "|" + here[1], AIRPORT);
        Activity detail = nearbyRideOf(AppRun.newUser("司机戊"), name);

        AppRun.click(detail, R.id.iv_phone);
        Intent dial = nextScreen(detail);
        // ACTION_DIAL with a tel: URI only opens the dialler with the number; it places no call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + owner[0], dial.getDataString());

        AppRun.click(detail, R.id.iv_chat_red);
        Activity chat = open(detail);
        assertEquals(owner[2], chat.getIntent().getStringExtra("friend_id"));
        assertTrue(AppRun.texts(chat).contains(name));

        AppRun.click(detail, R.id.iv_head);
        Activity profile = open(detail);
        assertTrue(AppRun.texts(profile).contains(name));
    }

    /**
     * A location sent in a chat carries the address, the coordinates and a map snapshot file. The
     * message row opens a map screen that hides the send button.
     */
    @Test
    public void myLocationIsSentInAChatAndViewedThere() {
        new java.io.File("/mnt/sdcard").mkdirs(); // the device's memory card, where the map snapshot is kept
        double[] here = near(39.924091, 116.403414); // 故宫博物院
        String name = "乘客" + (int) (Math.random() * 1e6);
        publish(AppRun.newUser(name), "passengerLinePublish", new SimpleDateFormat("yyyy-MM-dd").format(day(1)),
                "这里|北京市,东城区|" + here[0] + "|" + here[1], AIRPORT);
        Activity detail = nearbyRideOf(AppRun.newUser("司机己"), name);
        AppRun.click(detail, R.id.iv_chat_red);
        Activity chat = open(detail);
        AppRun.click(chat, R.id.iv_chat_location);
        Intent toMap = nextScreen(chat);
        Activity map = AppRun.start(toMap);
        AppRun.waitFor(() -> AppRun.texts(map).contains("故宫博物院"));
        AppRun.click(map, R.id.tv_my_car_show);
        AppRun.waitFor(map::isFinishing);
        // The map screen returns its pick as a result intent: coordinates as strings and the
        // snapshot path under "name". A non-empty file shows the snapshot was written.
        Intent sent = shadowOf(map).getResultIntent();
        assertEquals("故宫博物院", sent.getStringExtra("address"));
        // near rounds to six decimals, so a tolerance of 1e-6 allows only for parsing that same
        // value.
        assertEquals(here[0], Double.parseDouble(sent.getStringExtra("latitude")), 1e-6);
        assertTrue(new java.io.File(sent.getStringExtra("name")).length() > 0);

        returnResult(chat, toMap, map);
        ListView messages = ((PullToRefreshListView) chat.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // The wait ends once the list holds a row beyond its headers and footers, that is, once
        // the message has been added.
        AppRun.waitFor(() -> messages.getCount() > messages.getHeaderViewsCount() + messages.getFooterViewsCount());
        // the newest message's row, as the list makes it
        View row = messages.getAdapter().getView(messages.getCount() - messages.getFooterViewsCount() - 1, null, messages);
        // performClick returns true only when the picture view has a click listener, so this also
        // checks that the row reacts to a tap.
        assertTrue(row.findViewById(R.id.iv_sendPicture).performClick());
        Activity shown = open(chat);
        AppRun.waitFor(() -> AppRun.texts(shown).contains("故宫博物院"));
        // The viewer hides the send button that the picking screen showed.
        assertEquals(View.GONE, shown.findViewById(R.id.tv_my_car_show).getVisibility());
    }

    /**
     * Push messages raise per-role badges on the carpool tab. Two messages of one kind and one of
     * the other give badges of 2 and 1, and a total of 3 on the screen.
     */
    @Test
    public void pushedRequestsShowOnTheCarpoolBadges() {
        MainActivity main = carpoolTab(AppRun.newUser("乘客丁"));
        new MyPushMessageReceiver().onMessage(main, "车主已接受您的申请", null);
        new MyPushMessageReceiver().onMessage(main, "车主已接受您的申请", null);
        new MyPushMessageReceiver().onMessage(main, "乘客申请了您的路线", null);
        assertBadge(main.carFragment.passengerBadge, "2");
        assertBadge(main.carFragment.ownerBadge, "1");
        assertTrue(AppRun.texts(main).contains("3"));
        // Opening the passenger list hides its badge, and the remaining 1 still shows.
        AppRun.click(main, R.id.iv_nearby_way02);
        assertEquals(PassengerInforActivity.class.getName(), nextScreen(main).getComponent().getClassName());
        assertEquals(View.GONE, main.carFragment.passengerBadge.getVisibility());
        assertTrue(AppRun.texts(main).contains("1"));
    }

    // ---- other users and their rides, set up on the backend; the device's position

    /** The user's driver check passes (set up on the backend). */
    static String[] approved(String[] u) {
        // The backend takes the check as a form post, with the Chinese values passed through enc.
        // The reply must carry the quoted code "00".
        String reply = AppRun.post("http://api.carpool.example/Carpool/appMe/driverAuth.do", "user_id=" + u[2]
                + "&name=" + enc("张三") + "&id_card=11010519491231002X&car_id=1&car_color=" + enc("白色") + "&car_number=" + enc("京A12345")
                + "&licence_date=2010-01-01"
                + "&car_licence=AAAA&driver_licence=AAAA");
        assertTrue(reply, reply.contains("\"00\""));
        // The same array is returned so calls can be nested, as in approved(AppRun.newUser(...)).
        return u;
    }

    /**
     * Form values are URL-encoded as UTF-8, so Chinese text and separators such as & or = survive
     * in the post body.
     */
    static String enc(String s) {
        return java.net.URLEncoder.encode(s, java.nio.charset.StandardCharsets.UTF_8);
    }

    /**
     * Places for publish are written as name|area|latitude|longitude; the comma inside the area is
     * left to enc.
     */
    static final String BEIJING_WEST = "北京西站|北京市,丰台区|39.901500|116.328000";

    static final String AIRPORT = "首都国际机场|北京市,顺义区|40.085900|116.603100";

    /** A ride the user publishes (on the backend) from one place to another, 3 seats at 30. */
    static void publish(String[] user, String action, String date, String from, String to) {
        // split takes a regular expression, so the bar is escaped. A place with fewer than four
        // parts throws ArrayIndexOutOfBoundsException at the index.
        String[] a = from.split("\\|"), b = to.split("\\|");
        // Time, seats and price are fixed at 09:00, 3 and 30, and the via points and remark are
        // sent empty.
        String reply = AppRun.post("http://api.carpool.example/Carpool/appCarpool/" + action + ".do", "user_id=" + user[2]
                + "&start_point=" + enc(a[0]) + "&start_area=" + enc(a[1]) + "&start_latitude=" + a[2] + "&start_longitude=" + a[3]
                + "&end_point=" + enc(b[0]) + "&end_area=" + enc(b[1]) + "&end_latitude=" + b[2] + "&end_longitude=" + b[3]
                + "&departure_date=" + date + "&departure_time=09:00&seat_count=3&per_seat_cost=30&sub_points=&remark=");
        assertTrue(reply, reply.contains("\"00\""));
    }

    /** The device is put at a place of its own, far from the rides of other tests. */
    static double[] somewhere() {
        // A latitude of 20–40 and a longitude of 90–120 give a random spot away from the fixed
        // places other tests use, so a nearby list starts with this test's rides.
        return near(20 + Math.random() * 20, 90 + Math.random() * 30);
    }

    /**
     * With the device near the museum, the area picker for a new club lists the city first and the
     * nearby place second. The chosen area then reads as city · place.
     */
    @Test
    public void aNearbyPlaceNamesTheAreaOfANewClub() {
        near(39.924091, 116.403414); // 故宫博物院
        MainActivity main = AppRun.login(AppRun.newUser("车友甲")[0], "abc123");
        ChatTest.tab(main, "发现");
        AppRun.click(main, R.id.find_club);
        Activity clubs = open(main);
        AppRun.click(clubs, R.id.iv_create);
        Activity club = open(clubs);
        AppRun.click(club, R.id.iv_establish);
        Activity create = open(club);
        AppRun.click(create, R.id.tv_choose_area);
        Intent toPlaces = nextScreen(create);
        Activity places = AppRun.start(toPlaces);
        ListView list = places.findViewById(R.id.lv_search_place);
        AppRun.waitFor(() -> list.getAdapter() != null);
        assertEquals("北京市", ((PoiInfo) list.getItemAtPosition(0)).name);
        assertEquals("故宫博物院", ((PoiInfo) list.getItemAtPosition(1)).name);
        list.performItemClick(null, 1, 1);
        returnResult(create, toPlaces, places);
        assertEquals("北京市 · 故宫博物院", ((TextView) create.findViewById(R.id.tv_choose_area)).getText().toString());
    }

    /** The device is put within about 100 m of a place. */
    static double[] near(double lat, double lng) {
        // Each coordinate gets up to 0.001° added and is rounded to six decimals; for example,
        // 39.924091 plus 0.0004 gives 39.924491. 0.001° is about 111 m of latitude and less of
        // longitude.
        double[] p = {Math.round((lat + Math.random() * 1e-3) * 1e6) / 1e6, Math.round((lng + Math.random() * 1e-3) * 1e6) / 1e6};
        // The tests treat these two properties as the device position; deviceBackHome clears them
        // after each test.
        System.setProperty("baidu.location.latitude", String.valueOf(p[0]));
        System.setProperty("baidu.location.longitude", String.valueOf(p[1]));
        return p;
    }

    // ---- the app's own screens, driven as a person does

    /** Logs in a new user and opens the carpool tab. */
    static MainActivity carpoolTab(String[] user) {
        // user[0] and user[1] are the login name and password as newUser returned them.
        MainActivity main = AppRun.login(user[0], user[1]);
        ChatTest.tab(main, "拼车");
        return main;
    }

    /** Opens the place picker from the field, types the keyword and takes the first suggestion. */
    static void pickPlace(Activity form, int field, String keyword) {
        // After the field opens the place screen, typing the keyword and idling let the
        // suggestions load before the first row is taken. The wait makes sure that screen has
        // finished before the form is resumed.
        AppRun.click(form, field);
        Activity choose = open(form);
        AppRun.type(choose, R.id.et_search_name, keyword);
        AppRun.idle();
        ListView list = choose.findViewById(R.id.lv_search_place);
        list.performItemClick(list.getChildAt(0), 0, 0);
        AppRun.waitFor(choose::isFinishing);
        resume(form);
    }

    /** Picks the dates days ahead and the time through ChooseTimeActivity; returns the dates picked. */
    static String pickTime(Activity form, int hour, int minute, int... days) {
        AppRun.click(form, R.id.tv_start_date2);
        Intent toTime = nextScreen(form);
        // Each child screen is started from the intent its parent fired.
        Activity time = AppRun.start(toTime);
        AppRun.click(time, R.id.tv_start_date2);
        Intent toCalendar = nextScreen(time);
        Activity calendar = AppRun.start(toCalendar);
        // dates collects the same days in yyyy-MM-dd, joined by commas. Days {1, 3} give
        // tomorrow's date, a comma and the date three days on; with no days the string stays
        // empty.
        String dates = "";
        for (int d : days) {
            ((CalendarPickerView) calendar.findViewById(R.id.calendar_view)).selectDate(day(d));
            dates += (dates.isEmpty() ? "" : ",") + new SimpleDateFormat("yyyy-MM-dd").format(day(d));
        }
        AppRun.click(calendar, R.id.done_button);
        // The calendar's result must reach the time screen before the time is set, and the time
        // screen's result reaches the form last, in the order the screens are stacked.
        returnResult(time, toCalendar, calendar);
        tap(time, R.id.tv_time2);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime sets the picker, and press confirms it as the dialog's button would.
        picker.updateTime(hour, minute);
        AppRun.press(picker);
        AppRun.click(time, R.id.bt_finish);
        returnResult(form, toTime, time);
        return dates;
    }

    static Date day(int fromToday) {
        // Whole days are added to now, keeping the time of day: 0 is today and negative values go
        // back.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, fromToday);
        return day.getTime();
    }

    /**
     * A click on a view that takes the focus: the screens hide the keyboard of the focused view,
     * and a device gives its window a focused view, which this host does not.
     */
    static void tap(Activity a, int id) {
        shadowOf(a).setCurrentFocus(a.findViewById(id));
        AppRun.click(a, id);
    }

    /** The screen comes back to the front. */
    static void resume(Activity a) {
        // Calling onResume directly runs the form's resume code, as a device does when the child
        // on top of it finishes. Idling then runs whatever that code posts.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
        AppRun.idle();
    }

    /** A finger drags the map so that its centre moves by the given degrees. */
    static void drag(View map, double north, double east) {
        // perDegree is the number of pixels a degree spans on a 256-pixel world map scaled by
        // 2^15: 256 × 32768 / 360 ≈ 23301.7.
        double perDegree = 256 * Math.pow(2, 15) / 360;
        // The map moves with the finger under a fixed centre, so east becomes a leftward dx and
        // north a downward dy. For the test's drag, east 0.013777 gives dx ≈ −321 px and north
        // 0.005691 gives dy ≈ +133 px.
        float x = 100, y = 100, dx = (float) (-east * perDegree), dy = (float) (north * perDegree);
        long t = android.os.SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten move events at 10 ms steps cover the way in equal tenths, about −32 px and +13 px
        // each, before the finger lifts at the end point.
        for (int i = 1; i <= 10; i++) {
            map.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        AppRun.idle();
    }

    /** A finger pulls the list up from its end. */
    static void pullUp(PullToRefreshListView pull) {
        ListView list = pull.getRefreshableView();
        // Selecting the last row scrolls the list to its end, where the pull to load more starts;
        // frames lets that scroll and the layout happen.
        list.setSelection(list.getCount() - 1);
        frames();
        float x = pull.getWidth() / 2f, y = pull.getHeight() - 5;
        long t = android.os.SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Twenty moves of 30 px each drag the finger 600 px up from 5 px above the bottom edge.
        for (int i = 1; i <= 20; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 30, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, y - 600, 0));
        frames();
    }

    /** The screen is drawn a few times (layout, scrolling). */
    static void frames() {
        // Thirty steps of 17 ms advance the main looper about 510 ms, roughly 30 frames at 60 per
        // second.
        for (int i = 0; i < 30; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(17));
        }
    }

    /** The detail of the nearby ride of the user with that nickname, opened from the carpool tab. */
    static Activity nearbyRideOf(String[] me, String nickname) {
        // The ride is found by nickname, because the nearby list can hold other rides, and the
        // detail screen opened from its row is returned.
        MainActivity main = carpoolTab(me);
        AppRun.click(main, R.id.iv_nearby_carfriend04);
        Activity nearby = open(main);
        AppRun.waitFor(() -> AppRun.texts(nearby).contains(nickname));
        ListView list = ((PullToRefreshListView) nearby.findViewById(R.id.pull_refresh_lists)).getRefreshableView();
        list.performItemClick(null, row(list, nickname), 0);
        return open(nearby);
    }

    /** The list position of the ride of the user with that nickname. */
    static int row(ListView list, String nickname) {
        // Positions that hold no SearchLineItem are passed over, and the first match is returned.
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof SearchLineItem && nickname.equals(((SearchLineItem) item).nickname)) {
                return i;
            }
        }
        // A nickname that is not listed fails the test with an AssertionError that names it.
        throw new AssertionError(nickname + " not listed");
    }

    static void dialogClick(int id) {
        // The button is looked up in the newest dialog. performClick must return true, meaning a
        // listener took the click, and idling then runs what that click posted.
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d.findViewById(id);
        assertTrue(v.performClick());
        AppRun.idle();
    }

    static void assertBadge(TextView badge, String text) {
        // A badge counts only when it is visible and shows exactly the given text.
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals(text, badge.getText().toString());
    }
}
