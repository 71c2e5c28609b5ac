/*
 * Exercises the carpool app's ride flows under Robolectric, against a backend that the helpers
 * reach with form posts through AppRun.post. Each test first builds users, lines, orders and
 * balances straight through the backend and then logs in. It walks the screens with open() to
 * follow each started screen and back() to hand a finished screen's result to its opener. It ends
 * by asking the backend again for statuses and balances. placeDevice gives each test fresh
 * coordinates, which line() uses as the start and end of every line it publishes. open() consumes
 * started intents as it searches, so it has to be called for each screen in the order the app
 * opens them.
 */
package com.brisavik.carpool;

import static com.brisavik.carpool.AppRun.confirm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.RatingBar;

import com.brisavik.carpool.activity.carpool.CarOwnerInforActivity;
import com.brisavik.carpool.activity.carpool.CarWayDetailActivity;
import com.brisavik.carpool.activity.carpool.PWayDetailActivity;
import com.brisavik.carpool.activity.carpool.CommentLineActivity;
import com.brisavik.carpool.activity.carpool.POrderDetailActivity;
import com.brisavik.carpool.activity.carpool.InsureNameActivity;
import com.brisavik.carpool.activity.carpool.NearbyWayActivity;
import com.brisavik.carpool.activity.carpool.OrderConfirmActivity;
import com.brisavik.carpool.activity.carpool.PassSearchDetailActivity;
import com.brisavik.carpool.activity.carpool.PassSetPlaceActivity;
import com.brisavik.carpool.activity.carpool.PassengerInforActivity;
import com.brisavik.carpool.activity.me.AccountPayActivity;
import com.brisavik.carpool.activity.me.CarNameActivity;
import com.brisavik.carpool.activity.me.ChooseCarsActivity;
import com.brisavik.carpool.activity.user.IdentityActivity;
import com.brisavik.carpool.activity.SubmitActivity;
import com.brisavik.carpool.domain.SortModel;
import com.brisavik.carpool.carapp.CarApplication;
import com.brisavik.carpool.domain.AllWayJsonItem;
import com.brisavik.carpool.domain.SearchLineItem;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

/** Rides: taking and booking routes, my routes, the orders on them, ratings, identity checks, top-up. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    /**
     * Base for backend paths that do not begin with "/"; post() appends the path and ".do" to it.
     */
    private static final String API = "http://api.carpool.example/Carpool/";
    /**
     * Coordinates of the current test's device, set in placeDevice and reused by line() as both
     * the start and the end of each line it publishes.
     */
    private String lat;
    private String lng;

    /**
     * Each test stands somewhere else, so the nearby lists start with its own routes; the location
     * helper (a singleton holding the application it was made for) is made anew as in a new process.
     */
    @Before
    public void placeDevice() {
        // Latitude in [22, 42) and, on the next line, longitude in [100, 120), each with five
        // decimals; Locale.ROOT keeps a dot as the decimal separator, since these strings are also
        // posted to the backend as form values.
        lat = String.format(Locale.ROOT, "%.5f", 22 + Math.random() * 20);
        lng = String.format(Locale.ROOT, "%.5f", 100 + Math.random() * 20);
        // The same strings are set as system properties for the device's position; line() posts
        // the fields themselves.
        System.setProperty("baidu.location.latitude", lat);
        System.setProperty("baidu.location.longitude", lng);
    }

    @After
    public void restoreDevice() {
        // Cleared so that code running after this test does not inherit its position.
        System.clearProperty("baidu.location.latitude");
        System.clearProperty("baidu.location.longitude");
    }

    @Test
    public void driverTakesAPassengersRoute() throws JSONException {
        // The route's owner is a plain new user, while the one taking it comes from driver() and
        // has already passed the backend's driver check, unlike the unchecked user in
        // identityCheck() who taps the same button.
        String[] passenger = AppRun.newUser("乘客");
        String[] driver = driver();
        String line = line(passenger, "passenger", "20", 1);
        Activity detail = nearbyRoute(AppRun.login(driver[0], driver[1]), R.id.tv_my_nearby_way, line);
        // bt_finish on the route detail takes the route, and confirm() answers the dialog it
        // raises before the app moves on to the driver's own routes.
        AppRun.click(detail, R.id.bt_finish);
        confirm();
        Activity mine = open(detail, CarOwnerInforActivity.class);
        see(mine, "您已接单，等待乘客同意");
        // Read back as the passenger sees the line: the first order's user_id must be the driver's
        // id (the third element of the user array), and its status must be "01".
        JSONObject order = orders(passenger, line).getJSONObject(0);
        assertEquals(driver[2], order.getString("user_id"));
        assertEquals("01", order.getString("order_status"));
    }

    @Test
    public void passengerBooksSeatsAndPaysFromTheBalance() throws JSONException {
        String[] driver = driver();
        // The line has 3 seats at 10 each; one seat is booked by another passenger and accepted by
        // the driver, so 2 are left for this passenger.
        String line = line(driver, "driver", "10", 1);
        accept(driver, apply(passenger(), line, 1));
        String[] passenger = passenger();
        // Two insured people are registered for the passenger; the insured-person screen later
        // waits for exactly these two rows.
        post("appCarpool/addInsuInfo", "user_id", passenger[2], "name", "李四", "idcard", "110101199003074477");
        post("appCarpool/addInsuInfo", "user_id", passenger[2], "name", "赵六", "idcard", "110101199104051238");
        // A top-up of 100 through the backend's test path; the final balance check starts from it.
        post("/test/deposit", "user_id", passenger[2], "acc", "100");
        PassSetPlaceActivity place = book(AppRun.login(passenger[0], passenger[1]), line);
        // Two taps on plus: the second is expected to be refused with the not-enough-seats toast,
        // because only 2 of the 3 seats remain.
        AppRun.click(place, R.id.iv_plus);
        AppRun.click(place, R.id.iv_plus);
        assertEquals("余座不足！", AppRun.lastToast());
        Activity confirm = order(place);
        // 22.0 is 2 seats at 11 (10 a seat plus 1), and 100 - 22 gives the 78.00 checked at the
        // end.
        see(confirm, "￥ 22.0 元");
        confirm.findViewById(R.id.rl_person).performClick();
        InsureNameActivity insured = open(confirm, InsureNameActivity.class);
        ListView people = insured.findViewById(R.id.lv_person);
        // The list is filled from the backend, so the wait lets both insured people load; iv_read
        // in each row marks that person.
        AppRun.waitFor(() -> people.getCount() == 2);
        people.getChildAt(0).findViewById(R.id.iv_read).performClick();
        people.getChildAt(1).findViewById(R.id.iv_read).performClick();
        // tv_btu closes the choice, and back() passes the finished screen's result to the order
        // screen that started it for a result.
        AppRun.click(insured, R.id.tv_btu);
        back(insured, confirm);
        // Submitting pays from the balance at once, because the deposit of 100 covers the 22.
        AppRun.click(confirm, R.id.bt_submit);
        confirm();
        Activity mine = open(confirm, PassengerInforActivity.class);
        assertEquals("支付成功！", AppRun.lastToast());
        see(mine, "您已申请，等待车主同意");
        assertEquals("78.00", bal(passenger));
    }

    @Test
    public void tooLowABalanceOpensTheTopUpAndTheTopUpStaysUnpaid() throws JSONException {
        String[] driver = driver();
        String line = line(driver, "driver", "10", 1);
        // This passenger gets no deposit, so the balance is 0 and the 11.0 for one seat (10 plus
        // 1) cannot be paid; the app turns to the top-up screen instead.
        String[] passenger = passenger();
        Activity confirm = order(book(AppRun.login(passenger[0], passenger[1]), line));
        AppRun.click(confirm, R.id.bt_submit);
        confirm();
        AccountPayActivity pay = open(confirm, AccountPayActivity.class);
        assertEquals("余额不足！", AppRun.lastToast());
        see(pay, "11.0");
        // Both ways of paying are tried and both are expected to fail. The first toast is checked
        // right after its click, and the bank card's toast is awaited.
        AppRun.click(pay, R.id.tv_to_alipay);
        AppRun.click(pay, R.id.bt_finish);
        assertEquals("支付失败", AppRun.lastToast());
        AppRun.click(pay, R.id.tv_to_bank_card);
        AppRun.click(pay, R.id.bt_finish);
        AppRun.waitFor(() -> "充值失败，请稍候重试".equals(AppRun.lastToast()));
        // Nothing was charged or booked: the balance stays 0.00, and the first entry of the
        // driver's line carries no order id.
        assertEquals("0.00", bal(passenger));
        assertEquals("", orders(driver, line).getJSONObject(0).optString("order_id"));
    }

    @Test
    public void myRoutesAsAPassengerInAllAndPendingTabs() {
        String[] passenger = passenger();
        String[] driver = driver();
        // Two passenger lines are published, for tomorrow and the day after. A driver takes only
        // the second, with order type "00" as used when a driver takes a passenger's route, so one
        // line is pending and both show under all.
        line(passenger, "passenger", "20", 1);
        post("appCarpool/createOrder", "user_id", driver[2], "order_type", "00", "line_id", line(passenger, "passenger", "20", 2),
                "book_seat", "3", "per_seat_cost", "20", "per_insu_cost", "1.00", "insu_flag", "0");
        // The pending tab is shown first, so its count is checked before tv_all_way switches tabs.
        Activity main = AppRun.login(passenger[0], passenger[1]);
        ChatTest.tab(main, "拼车");
        AppRun.click(main, R.id.iv_nearby_way02);
        PassengerInforActivity mine = open(main, PassengerInforActivity.class);
        see(mine, "待处理路线(1)");
        see(rows(mine), "1 位车主已接单，请处理");
        AppRun.click(mine, R.id.tv_all_way);
        see(mine, "全部路线(2)");
        see(rows(mine), "已发布，等待车主接单");
    }

    @Test
    public void myRoutesAsADriverInAllAndPendingTabs() {
        String[] driver = driver();
        String[] passenger = passenger();
        // Two driver lines; a passenger books 2 seats on the second only, which puts that line
        // alone in the pending tab.
        line(driver, "driver", "10", 1);
        apply(passenger, line(driver, "driver", "10", 2), 2);
        Activity main = AppRun.login(driver[0], driver[1]);
        ChatTest.tab(main, "拼车");
        AppRun.click(main, R.id.iv_nearby_way01);
        CarOwnerInforActivity mine = open(main, CarOwnerInforActivity.class);
        see(mine, "待处理路线(1)");
        see(rows(mine), "1位乘客已预订，请处理");
        AppRun.click(mine, R.id.tv_all_way);
        see(mine, "全部路线(2)");
        see(rows(mine), "已发布，等待乘客申请");
    }

    @Test
    public void driverAcceptsAndRefusesRequestsAndRevokesAnOrder() throws JSONException {
        String[] driver = driver();
        // The line has 3 seats and each passenger asks for 2, so the driver can accept only one of
        // them.
        String line = line(driver, "driver", "10", 1);
        String[] first = passenger();
        String[] second = passenger();
        apply(first, line, 2);
        apply(second, line, 2);
        // Rows come newest first: row 0 is the second passenger's request and row 1 the first's,
        // as the balance checks below bear out.
        ListView orders = rows(driversRoute(AppRun.login(driver[0], driver[1]), line));
        see(orders, "同意");
        // Accepting row 1 (the first passenger) leaves 1 seat, so accepting row 0 for 2 seats is
        // turned down with the not-enough-seats toast.
        click(orders, 1, R.id.bt2);
        confirm();
        see(orders, "乘客已付款");
        click(orders, 0, R.id.bt2);
        confirm();
        AppRun.waitFor(() -> "剩余座位数不足".equals(AppRun.lastToast()));
        // bt1 refuses row 0; the refund brings the second passenger back to 100.00, and the line
        // keeps 1 seat left.
        click(orders, 0, R.id.bt1);
        confirm();
        AppRun.waitFor(() -> shown(orders).contains("乘客已付款") && !shown(orders).contains("拒绝")); // the list reloads
        assertEquals("100.00", bal(second));
        assertEquals("1", post("appCarpool/allDriverLineList", "user_id", driver[2]).getJSONArray("list").getJSONObject(0).getString("seat_left"));
        // After the reload the accepted order is row 0, and bt2 now revokes it. That returns the
        // first passenger's 22 (100.00) and sets the status to "80".
        click(orders, 0, R.id.bt2);
        confirm();
        see(orders, "删除路线");
        assertEquals("100.00", bal(first));
        assertEquals("80", orders(first, line).getJSONObject(0).getString("order_status"));
    }

    @Test
    public void passengerAcceptsADriverOnTheirRouteAndPays() {
        String[] passenger = passenger();
        String[] driver = driver();
        String line = line(passenger, "passenger", "20", 1);
        // The driver takes this passenger line for 1 seat at 20 plus 1, so the order screen asks
        // for 21.0 and 100 leaves 79.00.
        post("appCarpool/createOrder", "user_id", driver[2], "order_type", "00", "line_id", line, "book_seat", "1",
                "per_seat_cost", "20", "per_insu_cost", "1.00", "insu_flag", "0");
        post("/test/deposit", "user_id", passenger[2], "acc", "100");
        POrderDetailActivity detail = passengersRoute(AppRun.login(passenger[0], passenger[1]), R.id.tv_to_deal_way, "1 位车主已接单，请处理");
        see(rows(detail), "同意");
        // bt2 on the driver's offer agrees to it; the payment then happens on the order screen
        // that opens.
        click(rows(detail), 0, R.id.bt2);
        confirm();
        OrderConfirmActivity confirm = open(detail, OrderConfirmActivity.class);
        see(confirm, "￥ 21.0 元");
        AppRun.click(confirm, R.id.bt_submit);
        confirm();
        // Paying finishes the order screen; back() then delivers its result to the detail screen,
        // whose list moves on to the boarding step.
        AppRun.waitFor(confirm::isFinishing);
        assertEquals("支付成功！", AppRun.lastToast());
        back(confirm, detail);
        see(rows(detail), "上车付款");
        assertEquals("79.00", bal(passenger));
    }

    @Test
    public void passengerCancelsAnApplicationThenDeletesTheClosedOrder() throws JSONException {
        String[] driver = driver();
        String line = line(driver, "driver", "10", 1);
        String[] passenger = passenger();
        // One seat is applied for and paid, 100 - 11 = 89, until the cancel refunds it.
        apply(passenger, line, 1);
        POrderDetailActivity detail = passengersRoute(AppRun.login(passenger[0], passenger[1]), R.id.tv_to_deal_way, "您已申请，等待车主同意");
        see(rows(detail), "取消申请");
        click(rows(detail), 0, R.id.bt2);
        confirm();
        // Cancelling finishes the detail screen; the routes screen below it is reached through its
        // static instance.
        AppRun.waitFor(detail::isFinishing);
        assertEquals("100.00", bal(passenger));
        PassengerInforActivity mine = PassengerInforActivity.instance;
        back(detail, mine);
        see(rows(mine), "订单已由您取消");
        // Item positions count the list's header rows, unlike row(), so 1 picks the first route
        // row.
        rows(mine).performItemClick(null, 1, 0);
        POrderDetailActivity closed = open(mine, POrderDetailActivity.class);
        see(rows(closed), "删除订单");
        click(rows(closed), 0, R.id.bt2);
        confirm();
        AppRun.waitFor(closed::isFinishing);
        // Deleting the closed order removes the passenger's only route from the backend's list.
        assertEquals(0, post("appCarpool/allPassengerLineList", "user_id", passenger[2]).getJSONArray("list").length());
    }

    @Test
    public void passengerDeletesARouteNobodyTook() throws JSONException {
        String[] passenger = passenger();
        line(passenger, "passenger", "20", 1);
        POrderDetailActivity detail = passengersRoute(AppRun.login(passenger[0], passenger[1]), R.id.tv_all_way, "已发布，等待车主接单");
        see(rows(detail), "删除路线");
        detail.recreate(); // a rotation: the order list comes back
        AppRun.idle();
        // recreate() builds a new activity object, so the instance field is read again instead of
        // keeping the destroyed one.
        detail = POrderDetailActivity.instance;
        see(rows(detail), "删除路线");
        click(rows(detail), 0, R.id.bt2);
        confirm();
        AppRun.waitFor(detail::isFinishing);
        assertEquals(0, post("appCarpool/allPassengerLineList", "user_id", passenger[2]).getJSONArray("list").length());
    }

    @Test
    public void theLineScreensNothingOpensShowTheirOrders() throws JSONException {
        String[] driver = driver();
        String line = line(driver, "driver", "10", 1);
        apply(passenger(), line, 1);
        Activity main = AppRun.login(driver[0], driver[1]);
        AllWayJsonItem.AllWayItem item = new Gson().fromJson(post("appCarpool/allDriverLineList", "user_id", driver[2])
                .getJSONArray("list").getJSONObject(0).toString(), AllWayJsonItem.AllWayItem.class);
        item.surplusSeat = "2"; // read only by these screens, which the backend's line lists don't fill
        // Each of the two screens is started straight from the item extra, without the route
        // lists, and must load the one order the passenger placed.
        for (Class<? extends Activity> screen : List.of(CarWayDetailActivity.class, PWayDetailActivity.class)) {
            Activity detail = AppRun.start(new Intent(main, screen).putExtra("item", item));
            ListView orders = detail.findViewById(R.id.lv_order_detail);
            AppRun.waitFor(() -> orders.getAdapter().getCount() == 1);
            // getView with no recycled view builds the row from scratch, so its button texts come
            // from the adapter even if the list was never laid out.
            View row = orders.getAdapter().getView(0, null, orders);
            String buttons = ((TextView) row.findViewById(R.id.left_button)).getText() + " " + ((TextView) row.findViewById(R.id.right_button)).getText();
            assertTrue(buttons, buttons.contains("撤销订单")); // the order is taken: it can be cancelled
        }
    }

    @Test
    public void passengerConfirmsBoardingWhichReleasesTheFare() {
        String[] driver = driver();
        String line = line(driver, "driver", "10", 1);
        String[] passenger = passenger();
        accept(driver, apply(passenger, line, 1));
        ListView orders = rows(passengersRoute(AppRun.login(passenger[0], passenger[1]), R.id.tv_to_deal_way, "车主已同意，请按时上车"));
        see(orders, "上车付款");
        click(orders, 0, R.id.bt2);
        confirm();
        see(orders, "订单已完成");
        // The passenger paid 11 when applying (100 - 11 = 89.00); confirming boarding moves those
        // 11 to the driver, whose balance starts at 0.
        assertEquals("11.00", bal(driver));
        assertEquals("89.00", bal(passenger));
    }

    @Test
    public void revokingAnOrderNeedsTwoWholeHoursBeforeDeparture() {
        String[] driver = driver();
        String[] passenger = passenger();
        // days = 1 gives a line tomorrow at 09:00; days = 110 gives a line leaving 110 minutes
        // from now, which is under the two hours a revoke needs.
        accept(driver, apply(passenger, line(driver, "driver", "10", 1), 1));
        accept(driver, apply(passenger, line(driver, "driver", "10", 110), 1));
        // passengersRoute opens the first pending route with this status, which the toast below
        // shows to be the one leaving in 110 minutes.
        ListView orders = rows(passengersRoute(AppRun.login(passenger[0], passenger[1]), R.id.tv_to_deal_way, "车主已同意，请按时上车"));
        see(orders, "撤销订单");
        click(orders, 0, R.id.bt1);
        // The app refuses at once, before any dialog, so no confirm() follows.
        assertEquals("已超过两小时，不可撤销订单!", AppRun.lastToast());
        PassengerInforActivity mine = PassengerInforActivity.instance;
        // Position 2 is taken as tomorrow's route; its revoke is allowed and confirmed.
        rows(mine).performItemClick(null, 2, 0);
        ListView tomorrow = rows(open(mine, POrderDetailActivity.class));
        see(tomorrow, "撤销订单");
        click(tomorrow, 0, R.id.bt1);
        confirm();
        // Two deposits of 100 and two payments of 11 leave 178, and the refund of tomorrow's 11
        // brings it to 189.00; it comes through the backend, hence the wait.
        AppRun.waitFor(() -> "189.00".equals(bal(passenger)));
    }

    @Test
    public void passengerRatesTheDriver() throws JSONException {
        String[] driver = driver();
        String line = line(driver, "driver", "10", 1);
        String[] passenger = passenger();
        String order = apply(passenger, line, 1);
        accept(driver, order);
        // Boarding is confirmed through the backend, so the order is complete and open to rating
        // before the passenger logs in.
        post("appCarpool/confirmLineOrder", "user_id", passenger[2], "order_id", order);
        POrderDetailActivity detail = passengersRoute(AppRun.login(passenger[0], passenger[1]), R.id.tv_all_way, "订单已完成，1 座，已支付 11.00 元");
        see(rows(detail), "评价");
        click(rows(detail), 0, R.id.bt2);
        CommentLineActivity comment = open(detail, CommentLineActivity.class);
        AppRun.type(comment, R.id.et_comment_line, "准时，车很干净");
        ((RatingBar) comment.findViewById(R.id.ratingBar1)).setRating(4);
        // The 4 stars set on the bar are sent with the text, and the driver's star_count read back
        // below must be 4.
        AppRun.click(comment, R.id.bt_finish);
        AppRun.waitFor(comment::isFinishing);
        assertEquals("评论成功", AppRun.lastToast());
        back(comment, detail);
        see(rows(detail), "已评价");
        // The driver is found by driver[0], the same value given to login(), and the first hit of
        // the search carries star_count.
        JSONObject rated = post("appFriend/searchUser", "user_id", passenger[2], "search", driver[0]).getJSONArray("list").getJSONObject(0);
        assertEquals("4", rated.getString("star_count"));
    }

    @Test
    public void driverVerificationFromTheCheckBeforeTakingARoute() throws Exception {
        // identityCheck() leaves an unchecked user on the identity screen, reached by trying to
        // take a route.
        IdentityActivity identity = identityCheck();
        // bt_car_owner switches to the form whose driver fields are filled in next.
        AppRun.click(identity, R.id.bt_car_owner);
        AppRun.type(identity, R.id.et_family_name, "张三");
        AppRun.type(identity, R.id.et_person_id, "11010519491231002X");
        AppRun.type(identity, R.id.et_car_color, "白");
        AppRun.type(identity, R.id.et_car_num, "京A12345");
        chooseCar(identity, R.id.tv_car_label);
        // Photos of 60x40 and 40x60 let the width of each stored image show which upload went to
        // which field.
        photo(identity, R.id.iv_driver, 60, 40);
        photo(identity, R.id.iv_run, 40, 60);
        AppRun.click(identity, R.id.bt_finish);
        open(identity, SubmitActivity.class);
        // The logged-in user's id is read from the application object, since identityCheck() does
        // not return the user array.
        JSONObject checked = post("appMe/getDriverDetail", "user_id", mApplication().getUserId_2());
        assertEquals("01", checked.getString("driver_flag"));
        // The car picked by chooseCar() is stored as this car_id, the same string driver() posts.
        assertEquals("1061,10611", checked.getString("car_id"));
        assertEquals(60, image(checked.getString("driver_licence")).getWidth());
        assertEquals(40, image(checked.getString("car_licence")).getWidth());
    }

    @Test
    public void passengerVerificationFromTheSameCheck() throws Exception {
        IdentityActivity identity = identityCheck();
        AppRun.type(identity, R.id.et_name, "王五");
        // An id with a letter in the middle is refused by the app's format check before anything
        // is uploaded.
        AppRun.type(identity, R.id.et_id, "1101A1198001010053");
        AppRun.click(identity, R.id.bt_finish);
        assertEquals("身份证号格式错误!", AppRun.lastToast());
        AppRun.type(identity, R.id.et_id, "110101198001010053");
        photo(identity, R.id.iv_id_front, 60, 40);
        photo(identity, R.id.iv_id_behind, 40, 60);
        AppRun.click(identity, R.id.bt_finish);
        open(identity, SubmitActivity.class);
        JSONObject checked = post("appMe/getPassengerDetail", "user_id", mApplication().getUserId_2());
        assertEquals("01", checked.getString("passenger_flag"));
        assertEquals(60, image(checked.getString("id_front")).getWidth());
        assertEquals(40, image(checked.getString("id_back")).getWidth());
    }

    // ---- helpers

    /** A user not yet checked taps 立即接单 on a passenger's route: the check's dialog leads to the identity screen. */
    private IdentityActivity identityCheck() {
        // A passenger line for the unchecked user to try to take.
        String[] passenger = AppRun.newUser("乘客");
        String line = line(passenger, "passenger", "20", 1);
        String[] user = AppRun.newUser("新用户");
        PassSearchDetailActivity detail = nearbyRoute(AppRun.login(user[0], user[1]), R.id.tv_my_nearby_way, line);
        AppRun.click(detail, R.id.bt_finish);
        // The check answers with a dialog; the wait makes sure an AlertDialog is on screen before
        // confirm() answers it.
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        confirm();
        return open(detail, IdentityActivity.class);
    }

    /**
     * The running application object, through which the logged-in user's id is read.
     */
    private static CarApplication mApplication() {
        return CarApplication.getInstance();
    }

    /** The car label: a brand from the list, then a model of it. */
    static void chooseCar(Activity identity, int label) {
        // Tapping the label opens the brand list, which fills asynchronously, hence the wait.
        AppRun.click(identity, label);
        CarNameActivity brands = open(identity, CarNameActivity.class);
        ListView list = brands.findViewById(R.id.country_lvcountry);
        AppRun.waitFor(() -> list.getCount() > 0);
        // Looks up the brand by name; if it is absent nothing is clicked, and open() then waits
        // for a model screen that never starts.
        for (int i = 0; i < list.getCount(); i++) {
            if (((SortModel) list.getItemAtPosition(i)).name.equals("大众")) {
                list.performItemClick(null, i, 0);
                break;
            }
        }
        ChooseCarsActivity models = open(brands, ChooseCarsActivity.class);
        ListView groups = models.findViewById(R.id.lv_car);
        AppRun.waitFor(() -> groups.getCount() > 0);
        // The first group's row is built by its adapter, and its inner list of models is clicked
        // at position 0; idle() lets the choice reach the identity screen.
        ListView cars = groups.getAdapter().getView(0, null, groups).findViewById(R.id.lv_car_name);
        cars.performItemClick(null, 0, 0);
        AppRun.idle();
    }

    /** A photo from the camera: the upload panel, the camera writing a w x h picture where it was asked to. */
    private static void photo(Activity identity, int button, int w, int h) throws Exception {
        AppRun.click(identity, button);
        AppRun.click(identity, R.id.btn_take_photo);
        // The camera intent the app started for a result is taken from the shadow, since no camera
        // runs under Robolectric.
        Intent camera = shadowOf(identity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A black PNG of the requested size is written to the file the app named in EXTRA_OUTPUT,
        // where a camera app would write.
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", new File(out.getPath()));
        // The result carries an empty intent, so the picture exists only at the output path.
        shadowOf(identity).receiveResult(camera, Activity.RESULT_OK, new Intent());
        AppRun.idle();
    }

    /** A picture the backend serves. */
    private static BufferedImage image(String url) throws Exception {
        // Fetched over HTTP and decoded by ImageIO, which returns null when it cannot decode the
        // data, so the caller's getWidth() fails.
        return ImageIO.read(new URL(url));
    }


    /** Waits until the screen shows the text. */
    private static void see(Activity activity, String text) {
        try {
            // A timeout in AppRun.waitFor surfaces as AssertionError here; it is rethrown with the
            // texts on screen, to show what was there instead.
            AppRun.waitFor(() -> AppRun.texts(activity).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" in " + AppRun.texts(activity));
        }
    }

    /** The driver's routes (pending tab), then the orders on the line. */
    private static POrderDetailActivity driversRoute(Activity main, String line) {
        ChatTest.tab(main, "拼车");
        AppRun.click(main, R.id.iv_nearby_way01);
        CarOwnerInforActivity mine = open(main, CarOwnerInforActivity.class);
        ListView list = rows(mine);
        // A count above 2 is taken to mean the routes have loaded; the loop then clicks the row
        // whose line_id matches.
        AppRun.waitFor(() -> list.getCount() > 2);
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof AllWayJsonItem.AllWayItem && line.equals(((AllWayJsonItem.AllWayItem) item).line_id)) {
                list.performItemClick(null, i, 0);
                break;
            }
        }
        return open(mine, POrderDetailActivity.class);
    }

    /** The passenger's routes in a tab, then the orders on the route whose status reads so. */
    private static POrderDetailActivity passengersRoute(Activity main, int tab, String status) {
        ChatTest.tab(main, "拼车");
        AppRun.click(main, R.id.iv_nearby_way02);
        PassengerInforActivity mine = open(main, PassengerInforActivity.class);
        // The pending tab is the default, so only the all tab needs a click.
        if (tab == R.id.tv_all_way) {
            AppRun.click(mine, tab);
        }
        ListView list = rows(mine);
        see(list, status);
        // Rows are matched by the texts their freshly built views show; the type check skips
        // entries that are not routes.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof AllWayJsonItem.AllWayItem && texts(list.getAdapter().getView(i, null, list)).contains(status)) {
                list.performItemClick(null, i, 0);
                break;
            }
        }
        return open(mine, POrderDetailActivity.class);
    }

    /** The i-th row of a list as its adapter makes it (with its listeners). */
    private static View row(ListView list, int i) {
        // Adapter positions include the header rows, so the index is shifted past them; the fresh
        // row carries the adapter's listeners, so clicks on it work without the row being on
        // screen.
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    /** Clicks a button of the i-th row. */
    private static void click(ListView list, int i, int button) {
        // performClick returns true only when a click listener ran, so a button without one fails
        // here; idle() then runs what the click posted.
        assertTrue(row(list, i).findViewById(button).performClick());
        AppRun.idle();
    }

    /** Waits until a row of the list shows the text. */
    private static void see(ListView list, String text) {
        try {
            AppRun.waitFor(() -> shown(list).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" in " + shown(list));
        }
    }

    /** The texts of all rows. */
    private static List<String> shown(ListView list) {
        List<String> out = new ArrayList<>();
        // Adapter count minus headers and footers is the number of data rows; row() adds the
        // header offset back.
        for (int i = 0; i < list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount(); i++) {
            out.addAll(texts(row(list, i)));
        }
        return out;
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Only visible views with non-empty text count, and an invisible group hides its whole
        // subtree, so buttons the adapter hides do not appear among the texts.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && view.getVisibility() == View.VISIBLE && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** A passenger's booking of seats on a driver's line (after a top-up of 100), paid at once; answers the order id. */
    private static String apply(String[] passenger, String line, int seats) {
        // Each call deposits 100 first, so a passenger who applies twice holds 200 before paying.
        post("/test/deposit", "user_id", passenger[2], "acc", "100");
        try {
            // Order type "01" is a passenger booking a driver's line at 10 a seat plus 1.00 per
            // seat, which the tests count as 11 a seat.
            return post("appCarpool/createOrder", "user_id", passenger[2], "order_type", "01", "line_id", line, "book_seat", String.valueOf(seats),
                    "per_seat_cost", "10", "per_insu_cost", "1.00", "insu_flag", "0", "book_location", "起点").getString("order_id");
        } catch (JSONException e) {
            // Turned into an AssertionError so that callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    private static void accept(String[] driver, String order) {
        // The accept must come back with result "00"; any other answer fails the test here.
        assertEquals("00", post("appCarpool/chooseLineOrder", "user_id", driver[2], "order_id", order).optString("result"));
    }

    private static String bal(String[] user) {
        // optString gives "" when the reply has no bal field, which then fails the caller's
        // comparison.
        return post("appMe/getAccountList", "user_id", user[2]).optString("bal");
    }

    /** From the main screen: the carpool tab, nearby routes, the tab given, then the row of the line. */
    private static PassSearchDetailActivity nearbyRoute(Activity main, int tab, String line) {
        ChatTest.tab(main, "拼车");
        // Nearby routes open on the my-nearby tab, so that tab needs no click.
        AppRun.click(main, R.id.iv_nearby_carfriend04);
        NearbyWayActivity near = open(main, NearbyWayActivity.class);
        if (tab != R.id.tv_my_nearby_way) {
            AppRun.click(near, tab);
        }
        ListView list = rows(near);
        // position() is -1 until the line is listed, and the check for > 0 also leaves out
        // position 0.
        AppRun.waitFor(() -> position(list, line) > 0);
        list.performItemClick(null, position(list, line), 0);
        return open(near, PassSearchDetailActivity.class);
    }

    /** A passenger books seats on a driver's line: the route, then the boarding place and seats screen. */
    private static PassSetPlaceActivity book(Activity main, String line) {
        PassSearchDetailActivity detail = nearbyRoute(main, R.id.tv_city_way, line);
        // bt_finish raises a confirmation before the seat screen opens.
        AppRun.click(detail, R.id.bt_finish);
        confirm();
        return open(detail, PassSetPlaceActivity.class);
    }

    /** On to the order screen. */
    private static OrderConfirmActivity order(PassSetPlaceActivity place) {
        AppRun.click(place, R.id.bt_to_book);
        return open(place, OrderConfirmActivity.class);
    }

    private static int position(ListView list, String line) {
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            // Only SearchLineItem entries are compared; header entries and other types are passed
            // over, and a missing line gives -1.
            if (item instanceof SearchLineItem && line.equals(((SearchLineItem) item).line_id)) {
                return i;
            }
        }
        return -1;
    }

    private static ListView rows(Activity activity) {
        // The pull-to-refresh widget wraps a plain ListView, and the tests read and click that
        // inner list.
        return ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_lists)).getRefreshableView();
    }

    /** The screen of this type that from opened (after the backend's reply, if it comes from one). */
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        // A one-element array lets the lambda keep the found intent between polls.
        Intent[] found = new Intent[1];
        AppRun.waitFor(() -> {
            // Each poll drains the intents that from has started; those for other screens are
            // consumed and dropped, so open() calls must follow the order in which the app starts
            // screens.
            for (Intent i; found[0] == null && (i = AppRun.nextIntent(from)) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        // The matching intent is started as a real activity, so the caller gets the live screen.
        return AppRun.start(found[0]);
    }

    /** Hands the result a finished screen set back to the screen that opened it. */
    private static void back(Activity finished, Activity opener) {
        // The opener's last request intent is paired with the finished screen's result, as if the
        // system returned it.
        AppRun.returnResult(opener, shadowOf(opener).getNextStartedActivityForResult().intent, finished);
    }

    /** A user whose driver check the backend has passed. */
    private static String[] driver() {
        String[] u = AppRun.newUser("司机");
        // The backend's driver check is passed directly, without the identity screens; the car_id
        // is the one chooseCar() picks.
        post("appMe/driverAuth", "user_id", u[2], "name", "张三", "id_card", "11010519491231002X", "car_id", "1061,10611",
                "car_color", "白", "car_number", "京A12345", "car_licence", "cGhvdG8=", "driver_licence", "cGhvdG8=", "licence_date", "2010-01-01");
        return u;
    }

    /** A user whose passenger check the backend has passed (so the app knows the ID card). */
    private static String[] passenger() {
        String[] u = AppRun.newUser("乘客");
        // The passenger check is passed the same way, with an ID card number of valid form.
        post("appMe/passengerAuth", "user_id", u[2], "name", "王五", "id_card", "110101198001010053", "id_front", "cGhvdG8=", "id_back", "cGhvdG8=");
        return u;
    }

    /** Publishes a line of 3 seats starting where the device is, leaving in days at 09:00 (or in minutes, from 100 up); answers its id. */
    private String line(String[] user, String kind, String price, int days) {
        // For example, days = 2 is 2 * 86400000 ms ahead, a date two days on at 09:00, while days
        // = 110 is 110 * 60000 ms, 110 minutes ahead at that clock time; the long literals keep
        // the products out of int overflow.
        Date when = new Date(System.currentTimeMillis() + (days < 100 ? days * 86400000L : days * 60000L));
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(when);
        String time = days < 100 ? "09:00" : new SimpleDateFormat("HH:mm", Locale.ROOT).format(when);
        // kind chooses the endpoint, driverLinePublish or passengerLinePublish; start and end both
        // sit at the test's coordinates.
        post("appCarpool/" + kind + "LinePublish", "user_id", user[2], "start_point", "起点", "start_area", "北京,海淀",
                "start_latitude", lat, "start_longitude", lng, "end_point", "终点", "end_area", "北京,朝阳", "end_latitude", lat,
                "end_longitude", lng, "departure_date", date, "departure_time", time, "seat_count", "3", "per_seat_cost", price,
                "line_type", "00", "remark", "");
        try {
            String type = kind.equals("driver") ? "Driver" : "Passenger";
            // The owner's line list is read right after publishing, and its first entry is taken
            // as the new line, so that list must put the newest line first.
            return post("appCarpool/all" + type + "LineList", "user_id", user[2]).getJSONArray("list").getJSONObject(0).getString("line_id");
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** The orders on a line as its owner sees them. */
    private static JSONArray orders(String[] owner, String line) throws JSONException {
        return post("appCarpool/getLineOrderInfo", "user_id", owner[2], "line_id", line).getJSONArray("list");
    }

    /** Posts a form to the backend (a path from / or under /Carpool/, without .do). */
    private static JSONObject post(String path, String... kv) {
        StringBuilder form = new StringBuilder();
        // kv holds key and value in turn. Only values are URL-encoded, so keys must be plain, and
        // an odd count throws on kv[i + 1].
        for (int i = 0; i < kv.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8));
        }
        // Paths beginning with / go to the host root as given, like /test/deposit; others get the
        // /Carpool/ base and a .do suffix, so appMe/getAccountList ends in
        // /Carpool/appMe/getAccountList.do.
        String url = path.startsWith("/") ? "http://api.carpool.example" + path : API + path + ".do";
        String reply = AppRun.post(url, form.toString());
        try {
            return new JSONObject(reply);
        } catch (JSONException e) {
            // A reply that is not a JSON object fails the test, with the reply as the message.
            throw new AssertionError(reply, e);
        }
    }
}
