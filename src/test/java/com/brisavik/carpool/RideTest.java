package com.brisavik.carpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.brisavik.carpool.activity.carpool.CarOwnerInforActivity;
import com.brisavik.carpool.activity.carpool.PassengerInforActivity;
import com.brisavik.carpool.activity.user.IdentityActivity;
import com.brisavik.carpool.carapp.MyPushMessageReceiver;
import com.brisavik.carpool.activity.main.MainActivity;
import com.squareup.timessquare.CalendarPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class RideTest {

    @Test
    public void passengerPublishesARide() {
        String[] me = AppRun.newUser("乘客甲");
        MainActivity main = carpoolTab(me);
        AppRun.click(main, R.id.iv_car_passenger);
        Activity send = open(main);
        pickPlace(send, R.id.tv_location_start, "北京西站");
        pickPlace(send, R.id.tv_location_finish, "首都国际机场");
        String date = pickTime(send, 2, 8, 30);
        AppRun.click(send, R.id.bt_finish);
        dialogClick(R.id.bt_confirm);
        assertEquals(PassengerInforActivity.class.getName(), nextScreen(send).getComponent().getClassName());
        String lines = AppRun.post("http://api.service.example/Carpool/appCarpool/allPassengerLineList.do", "user_id=" + me[2]);
        assertTrue(lines, lines.contains("\"departure_date\":\"" + date + "\"") && lines.contains("\"departure_time\":\"08:30\"")
                && lines.contains("首都国际机场") && lines.contains("\"start_area\":\"北京市,丰台区\""));
    }

    @Test
    public void driverPublishesARideWithAViaPoint() {
        String[] me = driver("司机甲");
        MainActivity main = carpoolTab(me);
        AppRun.click(main, R.id.iv_car_owner);
        Activity send = open(main);
        pickPlace(send, R.id.tv_location_start, "北京站");
        pickPlace(send, R.id.tv_location_finish, "颐和园");
        pickPlace(send, R.id.bt_add_place, "故宫博物院");
        assertTrue(AppRun.texts(send).contains("故宫博物院(景山前街4号)"));
        pickTime(send, 1, 7, 0);
        AppRun.click(send, R.id.bt_finish);
        dialogClick(R.id.bt_confirm);
        assertEquals(CarOwnerInforActivity.class.getName(), nextScreen(send).getComponent().getClassName());
        String lines = AppRun.post("http://api.carpool.example/Carpool/appCarpool/allDriverLineList.do", "user_id=" + me[2]);
        assertTrue(lines, lines.contains("\"sub_points\":\"故宫博物院(景山前街4号)|39.924091|116.403414\"")
                && lines.contains("\"remark\":\"有同路的朋友请直接下单或联系我\""));
    }

    @Test
    public void anUnverifiedDriverIsSentToTheIdentityCheck() {
        MainActivity main = carpoolTab(AppRun.newUser("乘客乙"));
        AppRun.click(main, R.id.iv_car_owner);
        AppRun.waitFor(() -> alert() != null);
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(IdentityActivity.class.getName(), nextScreen(main).getComponent().getClassName());
    }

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
        pickTime(send, 3, 18, 0);
        AppRun.type(send, R.id.tv_seat_num, "0");
        AppRun.click(send, R.id.bt_finish);
        assertEquals("预订座位不能为0", AppRun.lastToast());
        AppRun.type(send, R.id.tv_seat_num, "2");
        AppRun.type(send, R.id.tv_price, "4");
        AppRun.click(send, R.id.bt_finish);
        assertEquals("拼车费用最少5元！", AppRun.lastToast());
        AppRun.click(send, R.id.iv_price_pluss);
        AppRun.click(send, R.id.bt_finish);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pushedRequestsShowOnTheCarpoolBadges() {
        MainActivity main = carpoolTab(AppRun.newUser("乘客丁"));
        new MyPushMessageReceiver().onMessage(main, "车主已接受您的申请", null);
        new MyPushMessageReceiver().onMessage(main, "车主已接受您的申请", null);
        new MyPushMessageReceiver().onMessage(main, "乘客申请了您的路线", null);
        assertBadge(main.carFragment.passengerBadge, "2");
        assertBadge(main.carFragment.ownerBadge, "1");
        assertTrue(AppRun.texts(main).contains("3"));
        AppRun.click(main, R.id.iv_nearby_way02);
        assertEquals(PassengerInforActivity.class.getName(), nextScreen(main).getComponent().getClassName());
        assertEquals(View.GONE, main.carFragment.passengerBadge.getVisibility());
        assertTrue(AppRun.texts(main).contains("1"));
    }

    static void assertBadge(TextView badge, String text) {
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals(text, badge.getText().toString());
    }

    // ---- the app's own screens, driven as a person does

    /**
     * The next screen a screen opened, waiting for its reply first. A login opens the main screen
     * twice (once when the friends are loaded, once when the chat connection settles): the second
     * one, which may come at any time, is passed over.
     */
    static Intent nextScreen(Activity from) {
        AppRun.waitFor(() -> {
            Intent i = shadowOf(from).peekNextStartedActivity();
            if (i != null && MainActivity.class.getName().equals(i.getComponent().getClassName())) {
                AppRun.nextIntent(from);
                return false;
            }
            return i != null;
        });
        return AppRun.nextIntent(from);
    }

    static <T extends Activity> T open(Activity from) {
        return AppRun.start(nextScreen(from));
    }

    /** A user whose driver check passed (set up on the backend). */
    static String[] driver(String nickname) {
        String[] u = AppRun.newUser(nickname);
        String reply = AppRun.post("http://api.carpool.example/Carpool/appMe/driverAuth.do", "user_id=" + u[2]
                + "&name=" + enc("张三") + "&id_card=11010519491231002X&car_id=1&car_color=" + enc("白色") + "&car_number=" + enc("京A12345")
                + "&licence_date=2010-01-01"
                + "&car_licence=AAAA&driver_licence=AAAA");
        assertTrue(reply, reply.contains("\"00\""));
        return u;
    }

    static String enc(String s) {
        return java.net.URLEncoder.encode(s, java.nio.charset.StandardCharsets.UTF_8);
    }

    /** Logs in a new user and opens the carpool tab. */
    static MainActivity carpoolTab(String[] user) {
        MainActivity main = AppRun.login(user[0], user[1]);
        assertTrue(withText(main.findViewById(R.id.ll_chat), "拼车").performClick());
        AppRun.idle();
        return main;
    }

    /** The view under root that shows the text. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Opens the place picker from the field, types the keyword and takes the first suggestion. */
    static void pickPlace(Activity form, int field, String keyword) {
        AppRun.click(form, field);
        Activity choose = open(form);
        AppRun.type(choose, R.id.et_search_name, keyword);
        AppRun.idle();
        ListView list = choose.findViewById(R.id.lv_search_place);
        list.performItemClick(list.getChildAt(0), 0, 0);
        AppRun.waitFor(choose::isFinishing);
        resume(form);
    }

    /** Picks a date days ahead and the time through ChooseTimeActivity; returns the date picked. */
    static String pickTime(Activity form, int days, int hour, int minute) {
        AppRun.click(form, R.id.tv_start_date2);
        Intent toTime = nextScreen(form);
        Activity time = AppRun.start(toTime);
        AppRun.click(time, R.id.tv_start_date2);
        Intent toCalendar = nextScreen(time);
        Activity calendar = AppRun.start(toCalendar);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        ((CalendarPickerView) calendar.findViewById(R.id.calendar_view)).selectDate(day.getTime());
        AppRun.click(calendar, R.id.done_button);
        returnResult(time, toCalendar, calendar);
        tap(time, R.id.tv_time2);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.click(time, R.id.bt_finish);
        returnResult(form, toTime, time);
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }

    /**
     * A click on a view that takes the focus: the screens hide the keyboard of the focused view,
     * and a device gives its window a focused view, which this host does not.
     */
    static void tap(Activity a, int id) {
        shadowOf(a).setCurrentFocus(a.findViewById(id));
        AppRun.click(a, id);
    }

    static void returnResult(Activity to, Intent request, Activity from) {
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        AppRun.idle();
    }

    /** The screen comes back to the front. */
    static void resume(Activity a) {
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
        AppRun.idle();
    }

    /** The newest question dialog shown (not a loading one). */
    static AlertDialog alert() {
        AlertDialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing()) {
                found = (AlertDialog) d;
            }
        }
        return found;
    }

    static void dialogClick(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d.findViewById(id);
        assertTrue(v.performClick());
        AppRun.idle();
    }

    static Date today() {
        return new Date();
    }
}
