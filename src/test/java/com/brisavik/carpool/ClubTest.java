package com.brisavik.carpool;

import static com.brisavik.carpool.AppRun.click;
import static com.brisavik.carpool.AppRun.confirm;
import static com.brisavik.carpool.AppRun.next;
import static com.brisavik.carpool.AppRun.open;
import static com.brisavik.carpool.AppRun.post;
import static com.brisavik.carpool.AppRun.waitFor;
import static com.brisavik.carpool.RideTest.enc;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brisavik.carpool.activity.chat.ChatActivity;
import com.brisavik.carpool.activity.chat.ClubActivity;
import com.brisavik.carpool.activity.find.CarContentActivity;
import com.brisavik.carpool.activity.find.ClubDetailActivity;
import com.brisavik.carpool.activity.find.CountrymenActivity;
import com.brisavik.carpool.activity.find.BankActivity;
import com.brisavik.carpool.activity.find.CitySelectActivity;
import com.brisavik.carpool.activity.find.EventActivity;
import com.brisavik.carpool.activity.find.FindFriendActivity;
import com.brisavik.carpool.activity.find.LeiFengActivity;
import com.brisavik.carpool.activity.find.PromptActivity;
import com.brisavik.carpool.activity.find.RemarkCarActivity;
import com.brisavik.carpool.activity.find.ShowDetailActivity;
import com.brisavik.carpool.util.FromEvent;
import com.brisavik.carpool.activity.find.MemberWelfareActivity;
import com.brisavik.carpool.domain.ActiviesBean;
import com.brisavik.carpool.engine.ActivityListAdapter;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.activity.find.FindClubActivity;
import com.brisavik.carpool.activity.find.NearPeopleActivity;
import com.brisavik.carpool.activity.find.ReportActivity;
import com.brisavik.carpool.activity.find.ShowCarActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.brisavik.carpool.carapp.AppPaths;
import com.brisavik.carpool.domain.ContactItem;
import com.brisavik.carpool.domain.MessageJsonItem;
import com.brisavik.carpool.util.GsonUtil;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smackx.muc.MultiUserChat;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric runs activities, views, toasts and intents inside the JVM, so each test steers
 * screens by ids and reads what they would have drawn.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubTest {
    /**
     * Base of the find endpoints; nearFriends.do, carAlbumEvalAdd.do and albumEvalDel.do are built
     * on it.
     */
    static final String FIND = "http://api.carpool.example/Carpool/appFind/";

    /** Logs the user in and opens the find tab's entry with the given id. */
    static <T extends Activity> T find(String[] user, int entry) {
        // Goes through the real login screen, so the session is the same one the find screens use.
        Activity main = AppRun.login(user[0], user[1]);
        // The tab is picked by its label text, not by an id.
        ChatTest.tab(main, "发现");
        click(main, entry);
        // The click on the entry starts a screen; the one taken from next() is returned as the
        // type the caller asks for.
        return next(main);
    }

    /** A user registered with a sex, and placed at a position when lat is given (as his own near-people query does). */
    static String[] user(String nickname, String sex, String lat, String lng, String... referrer) {
        // The phone is "138" plus eight zero-padded random digits, e.g. a random value of 0.00042
        // gives 42000 and "13800042000"; a fresh number lets register succeed again on a backend
        // that keeps earlier runs' accounts.
        String phone = "138" + String.format("%08d", (long) (Math.random() * 1e8));
        // The id is cut from the reply by a regex that replaces the whole text with the user_id
        // group; if the reply has no such field, the reply is returned unchanged. Only the first
        // referrer, if any, is sent as come_no.
        String id = post("http://api.host.example/Carpool/appLogin/register.do", "username=" + phone + "&password=abc123&nickname="
                + URLEncoder.encode(nickname, StandardCharsets.UTF_8) + "&sex=" + sex + (referrer.length > 0 ? "&come_no=" + referrer[0] : "")).replaceAll(".*\"user_id\":\"(\\w+)\".*", "$1");
        // Only users given a latitude are placed; the others have no stored position, and the
        // device's own position comes from the system properties set in here().
        if (lat != null) {
            post(FIND + "nearFriends.do", "user_id=" + id + "&latitude=" + lat + "&longitude=" + lng);
        }
        // Callers rely on this layout: [0] the phone used as login name, [1] the password, [2] the
        // backend's user id.
        return new String[] {phone, "abc123", id};
    }

    /**
     * A suffix below one million makes the name unique enough that waitFor finds this test's own
     * row among those of other runs.
     */
    static String name(String prefix) {
        return prefix + (int) (Math.random() * 1e6);
    }

    /**
     * Only screens whose layout holds R.id.pull_refresh_list can use this; findViewById would give
     * null there and getRefreshableView would throw NullPointerException.
     */
    static ListView list(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).getRefreshableView();
    }

    /** The texts of every row the list's adapter holds (as each row is drawn when scrolled to). */
    static List<String> rows(android.widget.AdapterView<?> list) {
        // Texts are collected per row in adapter order, so indexOf on the result is an index into
        // the texts, not into the rows.
        List<String> out = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        // A list without an adapter yet gives an empty result, which lets waitFor poll before the
        // first reply arrives.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Passing null as convertView makes the adapter build each row afresh, so rows that
            // are off screen are read too; wrapped header and footer rows count as well.
            View row = adapter.getView(i, null, list);
            if (row != null) {
                collect(row, out);
            }
        }
        return out;
    }

    /**
     * Depth-first walk in child order. Only a TextView (Buttons and EditTexts included) that is
     * itself VISIBLE adds its text; a group's own visibility is not checked, so a visible TextView
     * inside a hidden group is still collected.
     */
    private static void collect(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Endpoints for clubs and associations: creation, member changes, listings and detail lookups.
     */
    static final String FRIEND = "http://api.carpool.example/Carpool/appFriend/";
    /**
     * Endpoints for organization events and car-album comments.
     */
    static final String ORG = "http://api.carpool.example/Carpool/appPersonalFind/";
    /**
     * This test's device position, written by here() and read by org() through near() so that
     * organizations land beside the device.
     */
    static double lat, lng;

    /**
     * Puts the device at a position of its own in Beijing, away from the other tests' users. The app's location helper is
     * a process-wide single that keeps the first Application; each test has a new one, so it is let go first.
     */
    @Before
    public void here() {
        // Latitude falls in 39.6–40.2 and longitude in 116.1–116.7; a random value of 0.5 gives
        // 39.9 and 116.4.
        lat = 39.6 + Math.random() * 0.6;
        lng = 116.1 + Math.random() * 0.6;
        // The position is set before any screen starts, so anything that reads these keys during
        // the test sees this test's point.
        System.setProperty("baidu.location.latitude", String.valueOf(lat));
        System.setProperty("baidu.location.longitude", String.valueOf(lng));
    }

    @After
    public void home() {
        // Cleared so that no later test inherits the position; signOutAll ends the chat
        // connections made by ChatTest.Peer.
        System.clearProperty("baidu.location.latitude");
        System.clearProperty("baidu.location.longitude");
        ChatTest.Peer.signOutAll();
    }

    /**
     * Moves a coordinate 0.001 degree away, e.g. 39.9 becomes "39.901", so whatever is placed with
     * it lies just beside the device.
     */
    static String near(double d) {
        return String.valueOf(d + 0.001);
    }

    /** A club ("Club") or hometown association ("Fellow") of the owner, near the device; its id. */
    static String org(String[] owner, String kind, String name) {
        // "Club" gives createClub.do with club_name, club_brief and club_id; "Fellow" gives
        // createFellow.do with fellow_name, fellow_brief and fellow_id. The other form fields are
        // the same for both.
        String prefix = kind.toLowerCase();
        String reply = post(FRIEND + "create" + kind + ".do", "user_id=" + owner[2] + "&" + prefix + "_name=" + enc(name) + "&" + prefix
                + "_brief=" + enc("简介") + "&join_conditions=" + enc("有车") + "&club_regional=" + enc("北京市") + "&latitude=" + near(lat) + "&longitude=" + near(lng));
        // As in user(), a reply without the id field comes back whole instead of as an id.
        return reply.replaceAll(".*\"" + prefix + "_id\":\"(\\w+)\".*", "$1");
    }

    /**
     * Clicks the first row that shows exactly this text; List.contains compares whole strings, so
     * a row holding only a longer text that contains it does not match.
     */
    static void clickRow(android.widget.AdapterView<?> list, String text) {
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            List<String> t = new ArrayList<>();
            collect(adapter.getView(i, null, list), t);
            if (t.contains(text)) {
                // The row is clicked with a null view, which the screens under test accept because
                // they read the position and id.
                list.performItemClick(null, i, adapter.getItemId(i));
                // Idling runs the work the click posted before the caller looks for the screen it
                // opened.
                AppRun.idle();
                return;
            }
        }
        // Fails the test at once instead of letting a later next() pick an unrelated screen.
        throw new AssertionError("no row " + text);
    }

    /** Opens the search screen of a list screen, types the name and taps the row found. */
    static Activity searchAndOpen(Activity lists, String name) {
        // On these list screens iv_more is the search button.
        click(lists, R.id.iv_more);
        Activity search = next(lists);
        AppRun.type(search, R.id.serch_edi, name);
        ListView found = search.findViewById(R.id.serch_listview);
        // Results arrive from the backend after typing, so the row is awaited before it is
        // clicked.
        waitFor(() -> rows(found).contains(name));
        clickRow(found, name);
        return next(search);
    }

    /**
     * Robolectric records every toast shown during the test, so this stays true after the toast
     * has gone.
     */
    static boolean toast(String text) {
        return ShadowToast.showedToast(text);
    }

    @Test
    public void nearPeopleListsOthersNearbyAndFiltersBySexAndCar() {
        String he = name("近男"), she = name("近女");
        // A brand/model pair "9<random>,1" given to both the nearby man and me, so the car filter
        // below can tell him apart from her, who has no car.
        String car = "9" + (int) (Math.random() * 1e6) + ",1";
        car(user(he, "00", near(lat), near(lng)), car);
        user(she, "01", near(lat), near(lng));
        String[] me = user(name("我"), "00", null, null);
        car(me, car);
        NearPeopleActivity near = find(me, R.id.find_near_people);
        // Both were placed 0.001 degree from the device, so both must appear before any filter is
        // applied.
        waitFor(() -> rows(list(near)).contains(she));
        assertTrue(rows(list(near)).contains(he));
        // One category list serves both the sex menu and the car menu; whichever button was
        // clicked last decides what its items mean.
        ListView categories = near.findViewById(R.id.lv_category);
        click(near, R.id.tv_open_sex);
        // Item 2 of the sex menu keeps her, who registered with sex "01", and drops him.
        categories.performItemClick(null, 2, 2);
        waitFor(() -> rows(list(near)).contains(she));
        assertFalse(rows(list(near)).contains(he));
        click(near, R.id.tv_open_sex);
        // Item 0 brings both back, so the earlier filter is not kept on top of the next one.
        categories.performItemClick(null, 0, 0);
        waitFor(() -> rows(list(near)).containsAll(List.of(he, she)));
        click(near, R.id.tv_limited_models);
        // Item 1 of the car menu keeps him, who shares my car id, and drops her.
        categories.performItemClick(null, 1, 1);
        waitFor(() -> rows(list(near)).contains(he));
        assertFalse(rows(list(near)).contains(she));
    }

    /** The user's car (brand and model ids), as his driver check gives it. */
    static void car(String[] user, String carId) {
        // Only car_id varies between users; the name, identity number and plate are the same for
        // everyone.
        post("http://api.host.example/Carpool/appMe/driverAuth.do", "user_id=" + user[2] + "&name=" + enc("张三") + "&id_card=110101199001011234&car_id=" + carId
                + "&car_number=" + enc("京A12345"));
    }

    @Test
    public void carpoolFriendsAlongMyRouteAreListed() {
        String driver = name("顺路");
        String[] d = user(driver, "00", null, null);
        // The line starts beside the device and departs in 2099, so it stays open whenever the
        // test runs.
        post("http://api.carpool.example/Carpool/appCarpool/driverLinePublish.do", "user_id=" + d[2] + "&start_point=A&end_point=B&seat_count=3"
                + "&departure_date=2099-01-01&start_latitude=" + near(lat) + "&start_longitude=" + near(lng));
        // "abc123" is the password every user() registers with.
        Activity main = AppRun.login(user(name("我"), "00", null, null)[0], "abc123");
        ChatTest.tab(main, "拼车");
        click(main, R.id.iv_nearby_carfriend);
        Activity friends = next(main);
        waitFor(() -> rows(list(friends)).contains(driver));
    }

    /** A show-car post of the owner with one photo; its album id. */
    static String carPost(String[] owner, String topic, byte[] photo) {
        // The photo goes as Base64, which is URL-encoded as well because its characters '+', '/'
        // and '=' would otherwise be read as form syntax.
        return post("http://api.rideshare.example/Carpool/appMe/carPicPublish.do", "user_id=" + owner[2] + "&topic=" + enc(topic) + "&description=d&picture_code="
                + enc(java.util.Base64.getEncoder().encodeToString(photo))).replaceAll(".*\"album_id\":\"(\\w+)\".*", "$1");
    }

    /** The show-car post with that topic as the backend gives it to the user. */
    static JSONObject showCar(String[] user, String topic) {
        try {
            // Checked exceptions are turned into AssertionError so the waitFor lambdas in the test
            // can call this.
            JSONArray posts = new JSONObject(post("http://api.service.example/Carpool/appFind/showUserCar.do", "user_id=" + user[2])).getJSONArray("obj");
            for (int i = 0; i < posts.length(); i++) {
                // optString gives "" for a post without a topic, so such posts are skipped instead
                // of failing the scan.
                if (topic.equals(posts.getJSONObject(i).optString("topic"))) {
                    return posts.getJSONObject(i);
                }
            }
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no post " + topic);
    }

    @Test
    public void showCarPostIsPraisedDownloadedReportedAndItsOwnerOpened() throws Exception {
        String[] owner = user(name("车主"), "00", null, null);
        String topic = name("我的车");
        // Three known bytes let the downloaded file be compared byte for byte.
        byte[] photo = {1, 2, 3};
        carPost(owner, topic, photo);
        String[] me = user(name("看车"), "00", null, null);
        ShowCarActivity show = find(me, R.id.find_car_show);
        waitFor(() -> rows(list(show)).contains(topic));
        ListView feed = list(show);
        // Every row with the topic gets a tap on its first photo, and that tap is what opens the
        // detail screen.
        for (int i = 0; i < feed.getAdapter().getCount(); i++) {
            View row = feed.getAdapter().getView(i, null, feed);
            TextView title = row == null ? null : row.findViewById(R.id.tv_show_car_name);
            if (title != null && topic.contentEquals(title.getText())) {
                ((GridView) row.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
            }
        }
        CarContentActivity detail = next(show);
        assertEquals(topic, ((TextView) detail.findViewById(R.id.show_car_name)).getText().toString());

        // im_remark is the praise button on the detail screen.
        click(detail, R.id.im_remark);
        waitFor(() -> showCar(me, topic).optString("isPraise").equals("01"));
        assertEquals("1", showCar(me, topic).getString("praise"));

        // The stored file name is the photo path's last segment with its leading slash, e.g.
        // "…/a/x.jpg" gives "/x.jpg" under AppPaths.imagesDir.
        String url = showCar(me, topic).getJSONArray("piclist").getJSONObject(0).getString("path");
        java.io.File file = new java.io.File(AppPaths.imagesDir + url.substring(url.lastIndexOf('/')));
        click(detail, R.id.iv_download);
        // The download ends asynchronously, so the file's length is polled until it reaches the
        // three bytes.
        waitFor(() -> file.length() == photo.length);
        assertArrayEquals(photo, java.nio.file.Files.readAllBytes(file.toPath()));

        // On this screen iv_collect opens the report form, not a favourites action.
        click(detail, R.id.iv_collect);
        ReportActivity report = next(detail);
        click(report, R.id.choice2);
        AppRun.type(report, R.id.explain, "虚假");
        click(report, R.id.tv_check);
        // Submitting closes the report screen.
        waitFor(report::isFinishing);

        // Intents already started are drained so that open() below gets the one the avatar tap
        // starts.
        while (AppRun.nextIntent(detail) != null) {
            // screens the app opened before (its main screen again, on a later reply)
        }
        click(detail, R.id.user_head);
        // The profile screen receives the tapped author as a ContactItem under "detail"; it must
        // be the post's owner.
        assertEquals(owner[2], ((ContactItem) open(detail).getIntent().getSerializableExtra("detail")).user_id);
    }

    @Test
    public void clubsAreListedNearbyAndSearched() {
        String[] owner = user(name("会长"), "00", null, null);
        String club = name("车友会");
        org(owner, "Club", club);
        String[] me = user(name("我"), "00", null, null);
        FindClubActivity clubs = find(me, R.id.find_club);
        // The club shows in the default listing first and then again after switching to the
        // near-club listing.
        waitFor(() -> rows(list(clubs)).contains(club));
        click(clubs, R.id.tv_near_club);
        waitFor(() -> rows(list(clubs)).contains(club));
        assertTrue(searchAndOpen(clubs, club) instanceof ClubDetailActivity);

        // A second club whose name begins with the first one's name, so one search key matches
        // both.
        org(owner, "Club", club + "乙");
        click(clubs, R.id.iv_more);
        Activity search = next(clubs);
        AppRun.type(search, R.id.serch_edi, club); // a second key before the first reply: only its clubs show
        AppRun.type(search, R.id.serch_edi, club + "乙");
        ListView found = search.findViewById(R.id.serch_listview);
        waitFor(() -> rows(found).contains(club + "乙"));
        // Lets the reply to the earlier key arrive too; if it replaced the newer results, the
        // first club would show again.
        AppRun.nextSecond();
        List<String> shown = new ArrayList<>(rows(found));
        // Only rows starting with the first club's name are kept, which drops other texts in the
        // rows and clubs from other runs.
        shown.removeIf(text -> !text.startsWith(club));
        // Exactly one row is left: the reply to the last key wins, and the first club, which
        // matches only the earlier key, is absent.
        assertEquals(List.of(club + "乙"), shown);
    }

    @Test
    public void associationsAreListedAndSearched() {
        String[] owner = user(name("会长"), "00", null, null);
        String fellow = name("同乡会");
        org(owner, "Fellow", fellow);
        CountrymenActivity fellows = find(user(name("我"), "00", null, null), R.id.find_association);
        waitFor(() -> rows(list(fellows)).contains(fellow));
        assertTrue(searchAndOpen(fellows, fellow) instanceof ClubDetailActivity);
    }

    /** A club's detail, opened from the club list. */
    static ClubDetailActivity openClub(String[] me, String club) {
        // Opens the club through the real list, so each test covers the detail screen as a user
        // reaches it.
        FindClubActivity clubs = find(me, R.id.find_club);
        waitFor(() -> rows(list(clubs)).contains(club));
        clickRow(list(clubs), club);
        return next(clubs);
    }

    @Test
    public void aMemberJoinsAndLeavesAClub() {
        String[] owner = user(name("会长"), "00", null, null);
        String club = name("车友会");
        org(owner, "Club", club);
        String[] me = user(name("我"), "00", null, null);
        ClubDetailActivity detail = openClub(me, club);
        // The join label shows only after the detail has loaded and found me not a member.
        waitFor(() -> "加入".contentEquals(((TextView) detail.findViewById(R.id.btn_talk)).getText()));
        click(detail, R.id.btn_talk);
        waitFor(() -> toast("加入成功！！"));
        // selectClub lists the clubs the user belongs to, so its reply is checked for the name.
        assertTrue(post(FRIEND + "selectClub.do", "user_id=" + me[2]).contains(club));
        // For a member tv_check is the leave action, and it asks for confirmation first.
        click(detail, R.id.tv_check);
        confirm();
        waitFor(() -> toast("退出成功！！"));
        assertFalse(post(FRIEND + "selectClub.do", "user_id=" + me[2]).contains(club));
    }

    @Test
    public void anOwnerDisbandsHisClub() {
        String[] owner = user(name("会长"), "00", null, null);
        String club = name("车友会");
        String id = org(owner, "Club", club);
        ClubDetailActivity own = openClub(owner, club);
        // The owner's panel appears only once the detail has found the viewer to be the owner.
        waitFor(() -> own.findViewById(R.id.lin_joinandlook).getVisibility() == View.VISIBLE);
        // For the owner btn_join disbands the club, after the dialog confirmed next.
        click(own, R.id.btn_join);
        confirm();
        waitFor(own::isFinishing);
        assertTrue(toast("解散成功！！"));
        // A disbanded club's detail lookup returns only the result field, with no club data.
        assertEquals("{\"result\":\"01\"}", post(FRIEND + "selectClubMsg.do", "club_id=" + id));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Fills the club form of the create screen, the area taken from the place picker it opens, and saves. */
    static Activity createClub(ClubActivity mine, String club) {
        // iv_establish on the my-clubs screen opens the create form.
        click(mine, R.id.iv_establish);
        Activity create = next(mine);
        AppRun.type(create, R.id.edt_club_name, club);
        AppRun.type(create, R.id.edt_club_brief, "周末自驾");
        AppRun.type(create, R.id.edt_club_conditions, "有车");
        click(create, R.id.tv_choose_area);
        // The place picker is taken as an intent and started by hand, so its result can be handed
        // back to the form with returnResult.
        Intent asked = AppRun.nextIntent(create);
        Activity poi = AppRun.start(asked);
        ListView places = poi.findViewById(R.id.lv_search_place);
        // Waits for more than one place, so the pick of position 1 has a row to hit.
        waitFor(() -> places.getAdapter() != null && places.getAdapter().getCount() > 1);
        places.performItemClick(null, 1, 1);
        AppRun.returnResult(create, asked, poi);
        // Saves without waiting; callers check the outcome, success or a refusal toast.
        click(create, R.id.iv_more);
        // The form is returned so callers can read its labels and see whether it finished.
        return create;
    }

    static JSONObject detail(String kind, String id) {
        try {
            // "Club" or "Fellow" picks selectClubMsg.do with club_id or selectFellowMsg.do with
            // fellow_id.
            return new JSONObject(post(FRIEND + "select" + kind + "Msg.do", kind.toLowerCase() + "_id=" + id));
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aClubIsCreatedWithAPlaceShownAmongMineAndEdited() throws Exception {
        String[] me = user(name("会长"), "00", null, null);
        FindClubActivity clubs = find(me, R.id.find_club);
        click(clubs, R.id.iv_create);
        ClubActivity mine = next(clubs);
        String club = name("车友会");
        Activity create = createClub(mine, club);
        // The area label, read before the form closes, is compared later with what the edit screen
        // and the backend show.
        String area = text(create, R.id.tv_choose_area);
        // The picked place must be in Beijing, where here() put the device, and the label joins
        // city and place with " · ".
        assertTrue(area.startsWith("北京市 · "));
        // The form closes only after a successful save.
        waitFor(create::isFinishing);
        assertTrue(toast("创建俱乐部成功"));

        ListView owned = mine.findViewById(R.id.lv_myclub);
        waitFor(() -> rows(owned).contains(club));
        clickRow(owned, club);
        ClubDetailActivity detail = next(mine);
        // The detail is loaded once the brief typed at creation appears among its texts.
        waitFor(() -> AppRun.texts(detail).contains("周末自驾"));
        // For the owner tv_check opens the edit form.
        click(detail, R.id.tv_check);
        Activity edit = next(detail);
        // The edit form starts with the stored area, not an empty one.
        assertEquals(area, text(edit, R.id.tv_choose_area));
        AppRun.type(edit, R.id.edt_club_brief, "每周自驾");
        OrderTest.chooseCar(edit, R.id.tv_choose_car);
        String car = text(edit, R.id.tv_choose_car);
        // A car model really replaced the default label.
        assertNotEquals("不限车型", car);
        click(edit, R.id.iv_more);
        waitFor(edit::isFinishing);
        assertTrue(toast("修改成功"));
        // The new user owns only this club, so the first entry of his list is it.
        String id = new JSONObject(post(FRIEND + "selectClub.do", "user_id=" + me[2])).getJSONArray("list").getJSONObject(0).getString("club_id");
        assertEquals("每周自驾", detail("Club", id).getString("club_brief"));
        // The backend keeps the area label exactly as the form showed it.
        assertEquals(area, detail("Club", id).getString("club_regional"));
        assertEquals(car, detail("Club", id).getString("car_type"));
    }

    @Test
    public void aClubUnderATakenNameIsRefused() {
        String club = name("车友会");
        org(user(name("先来"), "00", null, null), "Club", club);
        FindClubActivity clubs = find(user(name("后到"), "00", null, null), R.id.find_club);
        click(clubs, R.id.iv_create);
        Activity create = createClub(next(clubs), club);
        // The backend refuses a second club with an existing name.
        waitFor(() -> toast("俱乐部已存在"));
        // After a refusal the form stays open so the name can be changed.
        assertFalse(create.isFinishing());
    }

    @Test
    public void anAssociationIsCreatedFromTwoCitiesShownAmongMineAndEdited() throws Exception {
        String[] me = user(name("会长"), "00", null, null);
        CountrymenActivity fellows = find(me, R.id.find_association);
        click(fellows, R.id.iv_create);
        Activity mine = next(fellows);
        click(mine, R.id.iv_establish);
        Activity create = next(mine);
        String home = name("长沙");
        // The first pass picks the home city for tv_formpeo, the second "北京" for tv_topeo.
        for (int i = 0; i < 2; i++) {
            click(create, i == 0 ? R.id.tv_formpeo : R.id.tv_topeo);
            Intent asked = AppRun.nextIntent(create);
            // the city picker answers with the city chosen
            shadowOf(create).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("city", i == 0 ? home : "北京"));
        }
        AppRun.type(create, R.id.countryemen_brief, "老乡聚会");
        AppRun.type(create, R.id.countryemen_join, "湖南人");
        click(create, R.id.iv_more);
        waitFor(create::isFinishing);
        assertTrue(toast("创建同乡会成功"));
        // The association's name is made from the two cities, e.g. home "长沙123" gives "长沙123人在北京".
        String fellow = home + "人在北京";

        ListView owned = mine.findViewById(R.id.lv_myclub);
        waitFor(() -> rows(owned).contains(fellow));
        clickRow(owned, fellow);
        ClubDetailActivity detail = next(mine);
        waitFor(() -> AppRun.texts(detail).contains("老乡聚会"));
        click(detail, R.id.tv_check);
        // Built through a controller instead of started, so the test can later walk it through
        // pause, stop and destroy.
        org.robolectric.android.controller.ActivityController<Activity> editing = AppRun.build(AppRun.nextIntent(detail));
        Activity edit = editing.get();
        AppRun.idle();
        // The edit form restores both cities from the stored name: the home label gets "人"
        // appended, the other is the city alone.
        assertEquals(List.of(home + "人", "北京"), List.of(text(edit, R.id.tv_formpeo), text(edit, R.id.tv_topeo)));
        AppRun.type(edit, R.id.countryemen_brief, "每月聚会");
        click(edit, R.id.iv_more);
        waitFor(edit::isFinishing);
        assertTrue(toast("修改同乡会成功"));
        // The new user owns only this association, so the first entry of his list is it.
        String id = new JSONObject(post(FRIEND + "selectFellow.do", "user_id=" + me[2])).getJSONArray("list").getJSONObject(0).getString("fellow_id");
        assertEquals("每月聚会", detail("Fellow", id).getString("fellow_brief"));
        // Ends the edit screen as the system would, so the EventBus registration can be checked
        // after destroy.
        editing.pause().stop().destroy();
        assertFalse(de.greenrobot.event.EventBus.getDefault().isRegistered(edit)); // the closed screen hears no more city choices
    }

    @Test
    public void joiningAClubSomeoneAddedMeToSaysAlreadyJoined() {
        String[] owner = user(name("会长"), "00", null, null);
        String club = name("车友会");
        String id = org(owner, "Club", club);
        String[] me = user(name("我"), "00", null, null);
        ClubDetailActivity detail = openClub(me, club);
        waitFor(() -> "加入".contentEquals(((TextView) detail.findViewById(R.id.btn_talk)).getText()));
        post(FRIEND + "orgMemberAdd.do", "user_ids=" + me[2] + "&organize_id=" + id + "&type=01");
        click(detail, R.id.btn_talk);
        // The backend's reply for an existing member gives its own toast instead of a join.
        waitFor(() -> toast("已经加入！！"));
    }

    @Test
    public void theOwnerAddsAFriendToHisClubAndRemovesHim() {
        String friendName = name("好友");
        String[] friend = user(friendName, "00", null, null);
        String[] me = user(name("会长"), "00", null, null);
        // The friend must be a contact to appear in the add-member list.
        AppRun.befriend(me, friend);
        String club = name("车友会");
        String id = org(me, "Club", club);
        ClubDetailActivity detail = openClub(me, club);
        // The member label is written once the detail has loaded.
        waitFor(() -> text(detail, R.id.tv_peoplelist).startsWith("俱乐部成员"));
        click(detail, R.id.ll_car_member);
        Activity members = next(detail);
        // On the members screen tv_check opens the add-member list.
        click(members, R.id.tv_check);
        Activity add = next(members);
        ListView contacts = add.findViewById(R.id.lv_add_people);
        clickRow(contacts, friendName);
        confirm();
        waitFor(() -> toast("加入成功！！"));
        // The friend's id must now be in the club's detail reply.
        assertTrue(detail("Club", id).toString().contains(friend[2]));
        GridView grid = members.findViewById(R.id.gv_member);
        assertTrue(rows(grid).contains(friendName));
        // The count includes the owner, so one added friend gives two.
        assertEquals("俱乐部成员(2人)", text(detail, R.id.tv_peoplelist));

        // The index into the flattened texts matches the grid position only while each member cell
        // shows one visible text.
        int at = rows(grid).indexOf(friendName);
        // In the owner's grid a tap on a member's head asks to remove him, confirmed next.
        grid.getAdapter().getView(at, null, grid).findViewById(R.id.iv_head).performClick();
        confirm();
        waitFor(() -> toast("删除成功！！"));
        assertFalse(rows(grid).contains(friendName));
        assertFalse(detail("Club", id).toString().contains(friend[2]));
    }

    /** An event of the organization, set up on the backend; its id. */
    static String event(String[] owner, String org, String topic, String payment, String consume, String places) {
        // Times, places and cost are fixed; payment code, consume code and number of places vary
        // per call.
        return post(ORG + "userCreateActivities.do", "user_id=" + owner[2] + "&organize_id=" + org + "&activity_topic=" + enc(topic) + "&personal_num=" + places
                + "&start_time=2099-01-01%2010:00&end_time=2099-01-01%2018:00&collection_sites=A&destination=B&per_capita_consumption=50&payment_type=" + payment
                + "&consume_type=" + consume + "&remarks=r").replaceAll(".*\"activity_id\":\"(\\w+)\".*", "$1");
    }

    static JSONObject eventDetail(String id) {
        try {
            return new JSONObject(post(ORG + "userActivitiesMsg.do", "activity_id=" + id));
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** A screen that nothing in the app opens, opened after logging in with the extras (key, value, ...) its code reads. */
    static <T extends Activity> T screen(String[] user, Class<T> screen, String... extras) {
        // The login screen only serves as the Context for the intent; the target screen is then
        // started directly.
        Intent intent = new Intent(AppRun.login(user[0], user[1]), screen);
        // Extras are taken in key/value pairs, e.g. ("id", org, "user_id", x) gives two; an odd
        // trailing key is ignored.
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return AppRun.start(intent);
    }

    static void pickTime(Activity screen, int field) {
        // The field opens the BaseActivity time dialog, and its OK button accepts the preset time.
        click(screen, field);
        ((BaseActivity) screen).viewDialog.findViewById(R.id.okBtn).performClick();
    }

    /** A finger pulling the list down from its top, and letting go. */
    static void pullDown(Activity screen) {
        View view = screen.findViewById(R.id.pull_refresh_list);
        // The event times are made consistent with one clock start, so the list sees a real
        // gesture.
        long t = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // The finger lands 10 px below the list top, at mid-width.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 10, 0));
        // Thirty moves 10 px and 10 ms apart drag to y = 310, i.e. 300 px in 300 ms, then the
        // finger lifts at 310 ms.
        for (int i = 1; i <= 30; i++) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, x, 10 + i * 10, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 310, android.view.MotionEvent.ACTION_UP, x, 310, 0));
        AppRun.idle();
    }

    @Test
    public void theOwnerCreatesAFreeEventAndEditsIt() {
        String[] owner = user(name("会长"), "00", null, null);
        String org = org(owner, "Club", name("车友会"));
        // The events screen reads the organization id from "id" and the owner from "user_id".
        EventActivity events = screen(owner, EventActivity.class, "id", org, "user_id", owner[2]);
        click(events, R.id.iv_more);
        Activity create = next(events);
        String topic = name("郊游");
        AppRun.type(create, R.id.event_topic, topic);
        pickTime(create, R.id.tv_start_time);
        pickTime(create, R.id.finish_time);
        AppRun.type(create, R.id.event_start, "西直门");
        AppRun.type(create, R.id.event_end, "香山");
        AppRun.type(create, R.id.person_price, "0");
        // Two payment choices are tapped in turn; the backend must end with payment_type "02" and
        // consume_type "03".
        create.findViewById(R.id.disonlin_pay).performClick();
        create.findViewById(R.id.mianfei_pay).performClick();
        click(create, R.id.upload);
        waitFor(create::isFinishing);
        assertTrue(toast("创建活动成功"));

        // The list is pulled down so that it fetches the newly created event.
        pullDown(events);
        waitFor(() -> rows(list(events)).contains(topic));
        clickRow(list(events), topic);
        Activity detail = next(events);
        waitFor(() -> text(detail, R.id.event_end).equals("香山"));
        // The owner gets no join button on his own event.
        assertEquals(View.GONE, detail.findViewById(R.id.join_btn).getVisibility());
        click(detail, R.id.update_btn);
        Activity edit = next(detail);
        AppRun.type(edit, R.id.event_topic, topic + "改");
        click(edit, R.id.upload);
        waitFor(() -> toast("修改活动成功"));
        // The list adapter wraps the event adapter because of its header and footer; item 0 is
        // taken as the new club's only event.
        String id = ((ActiviesBean) ((ActivityListAdapter) ((android.widget.HeaderViewListAdapter) list(events).getAdapter()).getWrappedAdapter()).getItem(0)).activity_id;
        assertEquals(topic + "改", eventDetail(id).optString("activity_topic"));
        assertEquals("02", eventDetail(id).optString("payment_type"));
        assertEquals("03", eventDetail(id).optString("consume_type"));
    }

    @Test
    public void aMemberJoinsAFreeEventWhileAPaidOneStaysUnpaidAndAFullOneRefuses() {
        String[] owner = user(name("会长"), "00", null, null);
        String org = org(owner, "Club", name("车友会"));
        String free = name("免费"), paid = name("付费"), full = name("满员");
        // Free and paid events have 20 places; the full one has a single place, which the owner
        // takes next.
        String freeId = event(owner, org, free, "02", "03", "20");
        String paidId = event(owner, org, paid, "01", "01", "20");
        String fullId = event(owner, org, full, "02", "03", "1");
        post(ORG + "addActivity.do", "user_id=" + owner[2] + "&activity_id=" + fullId);
        // The viewer is a new user while "user_id" still names the owner, as the events screen
        // expects.
        EventActivity events = screen(user(name("我"), "00", null, null), EventActivity.class, "id", org, "user_id", owner[2]);
        waitFor(() -> rows(list(events)).containsAll(List.of(free, paid, full)));

        clickRow(list(events), free);
        Activity detail = next(events);
        waitFor(() -> text(detail, R.id.event_topic).equals(free));
        click(detail, R.id.join_btn);
        // Joining the free event raises its count to 1.
        waitFor(() -> eventDetail(freeId).optString("join_num").equals("1"));

        clickRow(list(events), paid);
        Activity pay = next(events);
        waitFor(() -> text(pay, R.id.event_topic).equals(paid));
        click(pay, R.id.join_btn);
        // The toast is checked without waiting, so it is already shown when the click returns; the
        // backend count stays "0".
        assertTrue(toast("支付失败"));
        assertEquals("0", eventDetail(paidId).optString("join_num"));

        clickRow(list(events), full);
        Activity refused = next(events);
        waitFor(() -> text(refused, R.id.event_topic).equals(full));
        click(refused, R.id.join_btn);
        waitFor(() -> toast("活动人数已满"));
        // The refused join leaves the count at the owner's one.
        assertEquals("1", eventDetail(fullId).optString("join_num"));
    }

    @Test
    public void theOwnerAddsABenefitWithAMapAddressAndShares() {
        String[] owner = user(name("会长"), "00", null, null);
        String org = org(owner, "Club", name("车友会"));
        MemberWelfareActivity welfares = screen(owner, MemberWelfareActivity.class, "id", org, "user_id", owner[2]);
        click(welfares, R.id.iv_more);
        Activity add = next(welfares);
        String benefit = name("洗车八折");
        AppRun.type(add, R.id.add_welfare_edi_name, benefit);
        AppRun.type(add, R.id.add_welfare_edi_discount, "凭会员卡");
        AppRun.type(add, R.id.add_welfare_edi_person, "王经理");
        AppRun.type(add, R.id.add_welfare_edi_phone_num, "13800138000");
        // The address field opens a map screen, started by hand so its result can be handed back.
        click(add, R.id.add_welfare_tv_address);
        Intent asked = AppRun.nextIntent(add);
        Activity map = AppRun.start(asked);
        // bt_ok confirms the map's current point as the address.
        click(map, R.id.bt_ok);
        AppRun.returnResult(add, asked, map);
        String address = text(add, R.id.add_welfare_tv_address);
        // Something must have come back from the map, whatever its exact text.
        assertFalse(address.isEmpty());
        click(add, R.id.iv_more);
        waitFor(add::isFinishing);
        assertTrue(toast("创建福利成功"));

        // The list is pulled so it fetches the new benefit.
        pullDown(welfares);
        waitFor(() -> rows(list(welfares)).contains(benefit));
        clickRow(list(welfares), benefit);
        Activity detail = next(welfares);
        waitFor(() -> text(detail, R.id.welfare_tv_info).equals("凭会员卡"));
        assertEquals(address, text(detail, R.id.welfare_tv_address));
        click(detail, R.id.iv_more);
        // Sharing shows up as a post among the owner's own personal posts that mentions the
        // benefit.
        waitFor(() -> post("http://api.service.example/Carpool/appMe/personalPic.do", "user_id=" + owner[2]).contains(benefit));
    }

    @Test
    public void recommendedStrangersAreListedAndOpened() throws Exception {
        String[] me = user(name("推荐人"), "00", null, null);
        // The login reply carries come_no, the code other users give at registration as referrer.
        String code = new JSONObject(post("http://api.host.example/Carpool/appLogin/login.do", "username=" + me[0] + "&password=abc123")).getString("come_no");
        List<String> strangers = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            // nine who gave my code and became friends, nine who stayed strangers
            String[] friend = user(name("友"), "00", null, null, code);
            AppRun.befriend(me, friend);
            strangers.add(name("陌生"));
            user(strangers.get(i), "00", null, null, code);
        }
        Activity main = AppRun.login(me[0], me[1]);
        ChatTest.tab(main, "我");
        click(main, R.id.tv_apply);
        Activity shown = next(main);
        // Everyone who registered with my code counts: nine friends plus nine strangers make 18.
        waitFor(() -> text(shown, R.id.recommendNumb).equals("18人"));
        // This opens the list of those referred who are not yet friends.
        click(shown, R.id.recommendStrangerImg);
        Activity recommended = next(shown);
        waitFor(() -> rows(list(recommended)).containsAll(strangers));
        // Drains earlier intents so that open() gets the profile of the tapped stranger.
        while (AppRun.nextIntent(recommended) != null) {
            // screens the app opened before
        }
        clickRow(list(recommended), strangers.get(0));
        // The profile receives the stranger's ContactItem under "detail".
        assertEquals(strangers.get(0), ((ContactItem) open(recommended).getIntent().getSerializableExtra("detail")).nickname);
    }

    @Test
    public void aShowCarAlbumTakesACommentAndShowsItsTopic() {
        String[] owner = user(name("车主"), "00", null, null);
        String topic = name("改装");
        String album = carPost(owner, topic, new byte[] {4, 5});
        // The comment screen takes the album id, the topic as "description" and the owner's id as
        // extras.
        Activity remark = screen(user(name("我"), "00", null, null), RemarkCarActivity.class, "id", album, "description", topic, "user_id", owner[2]);
        // The title comes straight from the "description" extra.
        assertEquals(topic, text(remark, R.id.tv_title));
        AppRun.type(remark, R.id.edi_tiezi, "好车");
        click(remark, R.id.btn_tiezi_send);
        ListView comments = ((PullToRefreshListView) remark.findViewById(R.id.lv_remark)).getRefreshableView();
        // Each comment row shows a praise count, so "0个顶" counts the drawn comments.
        waitFor(() -> rows(comments).contains("0个顶"));
        // carAlbumT returns the album's comments, so the sent text must be in it.
        assertTrue(post(ORG + "carAlbumT.do", "user_album_id=" + album).contains("好车"));

        // Ten more comments make eleven in all.
        for (int i = 1; i <= 10; i++) {
            post(FIND + "carAlbumEvalAdd.do", "user_id=" + owner[2] + "&album_id=" + album + "&content=floor" + i);
        }
        // A new screen is needed to load the comments from the first page.
        Activity longer = AppRun.start(new Intent(remark, RemarkCarActivity.class).putExtra("id", album).putExtra("description", topic).putExtra("user_id", owner[2]));
        PullToRefreshListView pull = longer.findViewById(R.id.lv_remark);
        java.util.function.IntSupplier shown = () -> java.util.Collections.frequency(rows(pull.getRefreshableView()), "0个顶");
        // Of the eleven comments, ten show at first, so the first page holds ten.
        waitFor(() -> shown.getAsInt() == 10);
        pull.getRefreshableView().setSelection(10); // the last comment (the list's end is the refresh footer, which takes no selection)
        RideTest.pullUp(pull);
        waitFor(() -> shown.getAsInt() == 11); // the older page is added below
        RideTest.frames();
        assertTrue(pull.getRefreshableView().getFirstVisiblePosition() > 0); // where the list was pulled, not back at its top
        // The album reply is scanned for every evaluation_id it carries.
        java.util.regex.Matcher all = java.util.regex.Pattern.compile("\"evaluation_id\":\"(\\w+)\"").matcher(post(ORG + "carAlbumT.do", "user_album_id=" + album));
        while (all.find()) { // the owner deletes every comment, so a refresh finds none
            post(FIND + "albumEvalDel.do", "album_id=" + album + "&user_id=" + owner[2] + "&evaluation_id=" + all.group(1));
        }
        pull.getRefreshableView().setSelection(0);
        RideTest.frames();
        // A pull down from the top refetches the list, which must now have no comments.
        ContactsTest.pullDown(pull);
        waitFor(() -> !AppRun.texts(longer).contains("0个顶"));

        // The detail screen for the same album is opened with only its id.
        Activity detail = AppRun.start(new Intent(remark, ShowDetailActivity.class).putExtra("id", album));
        waitFor(() -> text(detail, R.id.tv_show_car_name).equals(topic));
        assertEquals(1, ((GridView) detail.findViewById(R.id.gv_car)).getAdapter().getCount()); // the post's photo
    }

    @Test
    public void aCityChosenLevelByLevelIsPostedToWhoWaitsForIt() {
        // "type" "from" picks the kind of choice the screen posts.
        Activity cities = screen(user(name("我"), "00", null, null), CitySelectActivity.class, "type", "from");
        ListView provinces = cities.findViewById(R.id.listProvince);
        // Provinces load first; each level's list is filled only after the level above is picked.
        waitFor(() -> rows(provinces).contains("广东省"));
        clickRow(provinces, "广东省");
        ListView city = cities.findViewById(R.id.listCity);
        waitFor(() -> rows(city).contains("广州市"));
        clickRow(city, "广州市");
        ListView towns = cities.findViewById(R.id.listTown);
        waitFor(() -> rows(towns).contains("天河区"));
        clickRow(towns, "天河区");
        clickRow(towns, "越秀区"); // a second pick: the labels show the choice that is posted
        assertEquals("越秀区", text(cities, R.id.c3));
        // Picking another city resets the town level: its label is hidden and the city label takes
        // the new name.
        clickRow(city, "深圳市");
        assertEquals("深圳市", text(cities, R.id.c2));
        assertEquals(View.INVISIBLE, cities.findViewById(R.id.c3).getVisibility());
        // iv_more confirms and closes the picker.
        click(cities, R.id.iv_more);
        assertTrue(cities.isFinishing());
        // The choice is posted as a sticky FromEvent carrying the last level picked, here the
        // city, since the town was cleared.
        assertEquals("深圳市", de.greenrobot.event.EventBus.getDefault().getStickyEvent(FromEvent.class).getInfo());
    }

    @Test
    public void theOlderFriendCircleScreenShowsMyPost() {
        String[] me = user(name("我"), "00", null, null);
        String title = name("今天");
        // The first post has the plain title, and ten more follow with "1" to "10" appended,
        // eleven in all.
        post("http://api.service.example/Carpool/appMe/personalPicPublish.do", "user_id=" + me[2] + "&title=" + enc(title) + "&look_range=01");
        for (int i = 1; i <= 10; i++) {
            post("http://api.service.example/Carpool/appMe/personalPicPublish.do", "user_id=" + me[2] + "&title=" + enc(title + i) + "&look_range=01");
        }
        Activity circle = screen(me, FindFriendActivity.class);
        ListView list = circle.findViewById(R.id.xlist);
        // The first page has the post titled with "10", the last one posted.
        waitFor(() -> rows(list).contains(title + 10));
        // The last adapter item is the list's footer.
        ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertTrue(footer.getChildAt(0).performClick()); // the second page comes under the first
        // The first post, with the plain title, only shows after the footer loaded the next page.
        waitFor(() -> rows(list).contains(title));
    }

    @Test
    public void theHelpPagesCloseAndTheBankListReturnsTheChosenBank() {
        for (Class<? extends Activity> page : List.of(LeiFengActivity.class, PromptActivity.class)) {
            // Both help pages are started straight from the application context, with no login.
            Activity help = AppRun.start(new Intent(AppRun.context(), page));
            click(help, R.id.title_back);
            assertTrue(help.isFinishing());
        }
        BankActivity banks = AppRun.start(new Intent(AppRun.context(), BankActivity.class));
        // The bank list is the screen's own ListView.
        clickRow(banks.getListView(), "招商银行");
        // The chosen bank's name is returned under "position".
        assertEquals("招商银行", shadowOf(banks).getResultIntent().getStringExtra("position"));
        assertTrue(banks.isFinishing());
    }

    @Test
    public void aMemberChatsInHisClubsRoom() throws Exception {
        String[] owner = user(name("会长"), "00", null, null);
        String club = name("车友会");
        String id = org(owner, "Club", club);
        String[] me = user(name("我"), "00", null, null);
        post(FRIEND + "orgMemberAdd.do", "user_ids=" + me[2] + "&organize_id=" + id + "&type=01");
        // The owner is connected as a chat peer, so he can get the room invitation.
        ChatTest.Peer ownerPeer = new ChatTest.Peer(owner);
        ClubDetailActivity detail = openClub(me, club);
        // Waits until my chat login is online, before the chat screen needs it.
        waitFor(() -> ChatTest.online(me[2]));
        // Two members, the owner and me, confirm the detail loaded my membership.
        waitFor(() -> text(detail, R.id.tv_peoplelist).equals("俱乐部成员(2人)"));
        // For a member btn_talk opens the club's group chat.
        click(detail, R.id.btn_talk);
        ChatActivity chat = ChatTest.focused(next(detail));
        // The chat is keyed by the club id under "friend_id".
        assertEquals(id, chat.getIntent().getStringExtra("friend_id"));
        assertEquals("【群聊】" + club, text(chat, R.id.tv_title));
        String[] invitation = ownerPeer.invitation(); // the room is made on first opening, the other members asked in
        // The room's address is the club id at the conference service.
        assertEquals(id + "@conference.tdat", invitation[0]);
        AppRun.type(chat, R.id.et_chat_content, "大家好");
        click(chat, R.id.iv_add_send);
        // The owner joins the room from his invitation.
        MultiUserChat room = ChatMediaGroupTest.join(ownerPeer, invitation, owner[2]);
        // Messages travel as JSON MessageJsonItem bodies; the owner waits up to 15 seconds for
        // mine.
        assertEquals("大家好", ((MessageJsonItem) GsonUtil.GsonToObject(room.nextMessage(15000).getBody(), MessageJsonItem.class)).content);
        MessageJsonItem reply = new MessageJsonItem();
        reply.content = "欢迎";
        // The reply carries content_type "00", the same as the app's own messages.
        reply.content_type = "00";
        room.sendMessage(GsonUtil.createjson(reply));
        // The app must show the owner's reply among the chat's messages.
        waitFor(() -> ChatTest.messageTexts(chat).contains("欢迎"));
    }

    @Test
    public void aVisitorChatsPrivatelyWithAClubsOwner() throws Exception {
        String[] owner = user(name("会长"), "00", null, null);
        String club = name("车友会");
        org(owner, "Club", club);
        String[] me = user(name("我"), "00", null, null);
        ChatTest.Peer ownerPeer = new ChatTest.Peer(owner);
        ClubDetailActivity detail = openClub(me, club);
        waitFor(() -> ChatTest.online(me[2]));
        // Waits until the detail shows me as a non-member.
        waitFor(() -> "加入".contentEquals(((TextView) detail.findViewById(R.id.btn_talk)).getText()));
        // btn_liaotian opens a one-to-one chat with the owner, titled with the club's name.
        click(detail, R.id.btn_liaotian);
        ChatActivity chat = ChatTest.focused(next(detail));
        assertEquals(club, text(chat, R.id.tv_title));
        AppRun.type(chat, R.id.et_chat_content, "请问怎么加入？");
        click(chat, R.id.iv_add_send);
        // The owner's peer receives my message as its next one.
        assertEquals("请问怎么加入？", ownerPeer.next().content);
    }
}
