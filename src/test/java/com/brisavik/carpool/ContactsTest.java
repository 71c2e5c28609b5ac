/*
 * Robolectric tests that drive the app's contact and friend screens and check each outcome on
 * screen, in the local ContactDao, on the backend and on the chat server. Most tests create fresh
 * backend users, sign one in through contacts(), and then reach detail screens, popups and search
 * screens from the main screen through the helpers above the tests. Backend state is read by
 * posting to endpoints under API, for example friendsOf() and searchUser, so that a screen change
 * is also checked as a stored change. Chat-server behaviour uses ChatTest.Peer connections:
 * presences() must be called before the action whose presences are awaited, and presence() sends
 * subscription steps as another client would.
 */
package com.brisavik.carpool;

import static com.brisavik.carpool.AppRun.befriend;
import static com.brisavik.carpool.AppRun.click;
import static com.brisavik.carpool.AppRun.next;
import static com.brisavik.carpool.AppRun.open;
import static com.brisavik.carpool.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.brisavik.carpool.activity.chat.AddFriendActivity;
import com.brisavik.carpool.activity.chat.CarFriendDetailActivity;
import com.brisavik.carpool.activity.chat.ChatActivity;
import com.brisavik.carpool.activity.chat.ContactDetailActivity;
import com.brisavik.carpool.activity.chat.FriendDetailActivity;
import com.brisavik.carpool.activity.chat.LookPhotoActivity;
import com.brisavik.carpool.activity.chat.NearDetailActivity;
import com.brisavik.carpool.activity.chat.SelfStateActivity;
import com.brisavik.carpool.activity.main.MainActivity;
import com.brisavik.carpool.activity.me.MyCarActivity;
import com.brisavik.carpool.activity.me.MyInforActivity;
import com.brisavik.carpool.activity.me.MyPhotoActivity;
import com.brisavik.carpool.dao.ContactDao;
import com.brisavik.carpool.domain.ContactItem;
import com.brisavik.carpool.smack.XMPPManager;

import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.RosterPacket;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/** Contacts and friends. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    /**
     * Base of the backend endpoints: helpers add a module and an action ending in ".do", and send
     * form-encoded fields such as user_id.
     */
    static final String API = "http://api.service.example/Carpool/";

    /** The main screen of a logged-in user, on the contacts tab, once the friend list is stored. */
    static MainActivity contacts(String[] user, int friends) {
        // Signs in as user[0] with password user[1]. The wait holds only once the DAO has exactly
        // `friends` contacts and the login screen has started its next activity, so the count
        // passed must equal the user's friend count, and next(login) then has an activity to
        // return.
        Activity login = AppRun.loginScreen();
        AppRun.submit(login, user[0], user[1]);
        AppRun.waitFor(() -> new ContactDao(login).getContactList().size() == friends
                && shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = next(login);
        ChatTest.tab(main, "联系人");
        return main;
    }

    /** The texts of a list's rows, in order. */
    static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        // Each row is built fresh with getView and a null convertView, so it shows the adapter's
        // current data whether or not that row is laid out. A row's texts are joined with "|",
        // e.g. a letter header and a name give "A|name".
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            out.add(String.join("|", texts(row)));
        }
        return out;
    }

    /** The texts a view shows, in order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Walks the tree depth first, parent before children. Only a visible TextView with
        // non-empty text counts, which includes EditTexts and Buttons. Visibility is checked on
        // each view alone, so the children of a hidden ViewGroup are still collected.
        if (view instanceof TextView) {
            CharSequence s = ((TextView) view).getText();
            if (view.getVisibility() == View.VISIBLE && s.length() > 0) {
                out.add(s.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                out.addAll(texts(g.getChildAt(i)));
            }
        }
        return out;
    }

    /** A finger pulling the view down from its top. */
    static void pullDown(View view) {
        // All events share down time t. DOWN is at (5,5), then ten MOVEs 10 ms apart each add 60
        // px, reaching y = 605 at t+100, and UP comes at t+110 at y = 605. That is a 600 px pull,
        // which the list reads as a refresh gesture.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 5, 5 + i * 60, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 5, 605, 0));
        AppRun.idle();
    }

    /** A finger touching the view at height y and lifting. */
    static void touch(View view, float y) {
        // DOWN and UP 10 ms apart at the same point, so the view sees a tap at height y with no
        // movement; x is fixed at 5.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 5, y, 0));
        AppRun.idle();
    }

    /** The first row of a reply's list. */
    static JSONObject first(String reply) {
        try {
            // Expects a reply of the form {"list":[...]}. A missing key, an empty list or a reply
            // that is not JSON throws JSONException, which is rethrown as an AssertionError whose
            // message is the raw reply, so the backend's answer shows in the failure.
            return new JSONObject(reply).getJSONArray("list").getJSONObject(0);
        } catch (org.json.JSONException e) {
            throw new AssertionError(reply, e);
        }
    }

    /** A tap on a list's row. */
    static void tap(ListView list, int position) {
        // The row view comes fresh from the adapter, and the position is also passed as the item
        // id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        AppRun.idle();
    }

    /** The add-friend screen, from the main screen's "+" popup. */
    static AddFriendActivity addFriend(MainActivity main) {
        // The "+" icon opens a popup, and the ly_add entry starts the add-friend screen that
        // next() returns.
        click(main, R.id.iv_more);
        AppRun.popup(R.id.ly_add);
        return next(main);
    }

    /** The detail screen of the friend in row of the contacts tab, opened from his avatar. */
    static ContactDetailActivity friendDetail(MainActivity main, int row) {
        // Row indexes include the two fixed leading rows, so the first friend is row 2. The avatar
        // is clicked on a freshly built row view, which works because the click listener is set
        // inside getView.
        ListView list = MainTest.page(main).findViewById(R.id.lv_friend);
        list.getAdapter().getView(row, null, list).findViewById(R.id.iv_car_icon).performClick();
        return next(main);
    }

    /** Clicks an entry of the detail screen's "more" popup. */
    static void more(Activity detail, int id) {
        // Opens the popup from the screen's own iv_more icon, then clicks the entry with that id.
        click(detail, R.id.iv_more);
        AppRun.popup(id);
    }

    /** The nicknames on a user's friend list on the backend. */
    static List<String> friendsOf(String[] user) {
        List<String> out = new ArrayList<>();
        try {
            // Reads the backend's list for user[2], not the app's, so tests see what was stored on
            // the server, in the order the server returns it.
            org.json.JSONArray list = new JSONObject(AppRun.post(API + "appFriend/listFriends.do", "user_id=" + user[2])).getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                out.add(list.getJSONObject(i).getString("nickname"));
            }
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
        return out;
    }

    /** Writes a status text on the edit screen that the status screen opened, and saves it. */
    static void editState(Activity states, String text) {
        // The status screen must already have started the edit screen. The save is awaited through
        // the edit screen finishing, and the status screen is then resumed by hand because
        // Robolectric does not rerun its lifecycle, so whatever it does on resume runs before the
        // caller checks it.
        Activity edit = next(states);
        type(edit, R.id.et_state, text);
        click(edit, R.id.iv_more);
        AppRun.waitFor(edit::isFinishing);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(states);
    }

    /**
     * Picture payload sent as picture_code with every post.
     */
    static final String PICTURE = "iVBORw0KGgo=";

    /** A picture post of user's, titled title. */
    static void post(String[] user, String title) {
        // Posts to the personal album, with the title as the only field.
        post(user, "personalPicPublish", "title=" + title);
    }

    /** A post of user's to an album (action personalPicPublish, carPicPublish or defPicPublish) with one picture. */
    static void post(String[] user, String action, String field) {
        // The field is split at its first '=': the name and '=' are sent as written, and the value
        // is URL-encoded as UTF-8. "title=" sends an empty title. A field without '=' gives eq =
        // -1, an empty name part and the whole field encoded.
        int eq = field.indexOf('=');
        AppRun.post(API + "appMe/" + action + ".do", "user_id=" + user[2] + "&" + field.substring(0, eq + 1)
                + java.net.URLEncoder.encode(field.substring(eq + 1), java.nio.charset.StandardCharsets.UTF_8) + "&picture_code=" + PICTURE);
    }

    /** The texts of each row of a photo album list: the owner's header, then one post a row. */
    static List<String> album(ListView list) {
        // The album list carries a header and footer, so its adapter is a HeaderViewListAdapter
        // and only the wrapped adapter's data rows are read. A row holding a nested lv_custom list
        // is a post, and only that list's first item is read. Other rows, such as the owner's
        // header, are read whole.
        android.widget.ListAdapter groups = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < groups.getCount(); i++) {
            View row = groups.getView(i, null, list);
            ListView posts = row.findViewById(R.id.lv_custom);
            out.add(String.join("|", texts(posts == null ? row : posts.getAdapter().getView(0, null, posts))));
        }
        return out;
    }

    /** The profile of the user with that phone, found by the add-friend search. */
    static ContactDetailActivity found(MainActivity main, String phone) {
        // Types the phone into the add-friend search and waits for results, because the search
        // screen fills its list asynchronously. It then taps the first result and returns the
        // profile that open() yields.
        AddFriendActivity add = addFriend(main);
        type(add, R.id.et_search_name, phone);
        click(add, R.id.bt_search);
        Activity search = next(add);
        ListView list = search.findViewById(R.id.lv_search);
        AppRun.waitFor(() -> list.getAdapter().getCount() > 0);
        tap(list, 0);
        return open(search);
    }

    /** The carpool-friend profile of a user already seen, opened as a ride's owner is (id, verifyFlag, type). */
    static Activity carFriend(MainActivity main, String[] user, String verifyFlag) {
        // Starts the screen directly with the extras a ride's owner link passes: the user id, the
        // verifyFlag given and type "01".
        return AppRun.start(new Intent(main, CarFriendDetailActivity.class).putExtra("id", user[2])
                .putExtra("verifyFlag", verifyFlag).putExtra("type", "01"));
    }

    /** The presences a chat peer receives from now on (it loads its roster, as a chat client does). */
    static BlockingQueue<Presence> presences(ChatTest.Peer peer) {
        // The listener is added before getRoster so that presences sent while the roster loads are
        // also queued. The filter lets only Presence packets through, so the cast holds, and the
        // queue is unbounded.
        BlockingQueue<Presence> got = new LinkedBlockingQueue<>();
        peer.connection.addPacketListener(p -> got.add((Presence) p), new PacketTypeFilter(Presence.class));
        peer.connection.getRoster();
        return got;
    }

    /** A presence of that type, from peer to the user. */
    static void presence(ChatTest.Peer peer, Presence.Type type, String[] to) throws Exception {
        Presence p = new Presence(type);
        // The address is the user id at the "tdat" domain, the same form that roster() and
        // awaitPresence() use.
        p.setTo(to[2] + "@tdat");
        peer.connection.sendPacket(p);
    }

    /** The user's entry in the app's chat roster. */
    static RosterEntry roster(String[] user) {
        // Returns null when the app's roster holds no entry for the user.
        return XMPPManager.getConnection().getRoster().getEntry(user[2] + "@tdat");
    }

    /** Waits for a presence of that type from the user. */
    static void awaitPresence(BlockingQueue<Presence> got, Presence.Type type, String[] from) {
        // The queue is scanned without removing anything, so a matching presence that arrived
        // earlier also satisfies later waits. startsWith accepts a sender address that carries a
        // resource after the bare id.
        AppRun.waitFor(() -> got.stream().anyMatch(p -> p.getType() == type && p.getFrom().startsWith(from[2] + "@tdat")));
    }

    @Test
    public void contactsAreListedAToZAndSearchedByName() {
        String[] me = AppRun.newUser("小明");
        String[] zhang = AppRun.newUser("张三");
        String[] a = AppRun.newUser("阿杰");
        String[] li = AppRun.newUser("李四");
        befriend(me, zhang);
        befriend(me, a);
        befriend(me, li);
        MainActivity main = contacts(me, 3);
        View page = MainTest.page(main);
        ListView list = page.findViewById(R.id.lv_friend);
        List<String> rows = rows(list);
        // Two fixed rows come first, then friends sorted by initial letter, each row headed by its
        // letter, and a footer counts the friends.
        assertEquals(List.of("手机联系人", "新的朋友", "A|阿杰", "L|李四", "Z|张三", "3位联系人"), rows);
        View bar = page.findViewById(R.id.sidebar);
        // Touches the index bar at 25.5/27 of its height; the list then selects position 4, the
        // row under letter Z.
        touch(bar, bar.getHeight() * 25.5f / 27);
        assertEquals(4, list.getSelectedItemPosition());
        ((EditText) page.findViewById(R.id.et_search)).setText("张");
        page.findViewById(R.id.iv_search).performClick();
        Activity found = next(main);
        ListView result = found.findViewById(R.id.lv_search);
        assertEquals(List.of("张三"), rows(result));
        tap(result, 0);
        assertTrue(AppRun.texts(next(found)).contains("张三"));
        // Clicking a friend row's title starts a single chat with that friend's id; row 3 is the L
        // row.
        list.getAdapter().getView(3, null, list).findViewById(R.id.title).performClick();
        Intent chat = AppRun.nextIntent(main);
        assertEquals(li[2], chat.getStringExtra("friend_id"));
        assertEquals("single_chat", chat.getStringExtra("chat_type"));
    }

    @Test
    public void aUserIsFoundByNumberAndHisProfileOpens() {
        String[] me = AppRun.newUser("小明");
        String[] wang = AppRun.newUser("王五");
        // The account number is read from the backend search, then typed into the add-friend
        // search as a user would.
        String number = first(AppRun.post(API + "appFriend/searchUser.do", "search=" + wang[0])).optString("come_no");
        AddFriendActivity add = addFriend(contacts(me, 0));
        type(add, R.id.et_search_name, number);
        click(add, R.id.bt_search);
        Activity search = next(add);
        ListView list = search.findViewById(R.id.lv_search);
        AppRun.waitFor(() -> list.getAdapter().getCount() > 0);
        // The first "|" field of a result row is the nickname.
        assertEquals("王五", rows(list).get(0).split("\\|")[0]);
        tap(list, 0);
        ContactDetailActivity detail = open(search);
        List<String> shown = AppRun.texts(detail);
        assertTrue(shown.contains("王五"));
        assertTrue(shown.contains("快来号：" + number));
        assertTrue(shown.contains("加为好友"));
    }

    @Test
    public void thePhoneBookIsMatchedAndPhoneContactsAdded() throws Exception {
        String[] me = AppRun.newUser("小明");
        // The phone book is empty while logging in, so nothing is matched then; the provider
        // answers queries under the contacts authority.
        LoginTest.PhoneBook.entries = new String[][] {};
        Robolectric.setupContentProvider(LoginTest.PhoneBook.class, ContactsContract.AUTHORITY);
        MainActivity main = contacts(me, 0);
        AppRun.waitFor(() -> ChatTest.online(me[2]));
        String[] wang = AppRun.newUser("老王");
        String[] zhou = AppRun.newUser("周六");
        // verifyfriend=00 makes this user accept friends without verification.
        AppRun.post(API + "appMe/updateSet.do", "user_id=" + wang[2] + "&verifyfriend=00");
        ChatTest.Peer wangPeer = new ChatTest.Peer(wang);
        // Presences to the second user are collected before any request is sent.
        BlockingQueue<Presence> toZhou = presences(new ChatTest.Peer(zhou));
        // The third number belongs to no user, so only two people are matched and the footer
        // counts 2.
        LoginTest.PhoneBook.entries = new String[][] {{"王师傅", wang[0]}, {"周六", zhou[0]}, {"李四", "13800000000"}};
        AddFriendActivity add = addFriend(main);
        click(add, R.id.bt_finish);
        AppRun.waitFor(() -> add.findViewById(R.id.lv_friend) != null);
        ListView list = add.findViewById(R.id.lv_friend);
        // Matched rows are sorted by the app user's nickname initial; each row also shows the name
        // stored in the phone book.
        assertTrue(rows(list).get(0).startsWith("L|老王|"));
        assertTrue(rows(list).get(0).contains("手机联系人：王师傅"));
        assertTrue(rows(list).get(1).startsWith("Z|周六|"));
        assertEquals("2位手机联系人", rows(list).get(2));
        // one who asks no verification becomes a friend at once and gets the welcome
        list.getAdapter().getView(0, null, list).findViewById(R.id.add_to).performClick();
        AppRun.confirm();
        assertFalse(rows(list).toString().contains("老王"));
        assertEquals("我们已经成为好友了！", wangPeer.next().content);
        assertEquals(List.of("老王"), friendsOf(me));
        // one who asks for it gets a subscription request on the chat server
        list.getAdapter().getView(0, null, list).findViewById(R.id.add_to).performClick();
        AppRun.confirm();
        awaitPresence(toZhou, Presence.Type.subscribe, me);
        // A pending request is stored locally with type "03", while the backend friend list stays
        // unchanged.
        assertEquals("03", new ContactDao(main).getContactById(zhou[2]).type);
        assertEquals(List.of("老王"), friendsOf(me));
    }

    @Test
    public void aFriendRequestSentFromAProfileIsAnswered() throws Exception {
        String[] me = AppRun.newUser("小明");
        String[] b = AppRun.newUser("小红");
        ChatTest.Peer peer = new ChatTest.Peer(b);
        BlockingQueue<Presence> got = presences(peer);
        MainActivity main = contacts(me, 0);
        AppRun.waitFor(() -> ChatTest.online(me[2]));
        ContactDetailActivity detail = found(main, b[0]);
        click(detail, R.id.bt_add_friend);
        AppRun.confirm();
        awaitPresence(got, Presence.Type.subscribe, me);
        assertEquals("03", new ContactDao(main).getContactById(b[2]).type);
        // the other side accepts as the app does: on the backend, by a subscription of its own and a welcome
        AppRun.post(API + "appFriend/addFriend.do", "user_id=" + b[2] + "&association_id=" + me[2] + "&type=01");
        presence(peer, Presence.Type.subscribe, me);
        peer.send(me[2], "{\"content\":\"我们已经成为好友了！\",\"content_type\":\"99\",\"nickname\":\"小红\"}");
        // The app answers the subscription, and the local contact then turns to type "01".
        awaitPresence(got, Presence.Type.subscribed, me);
        AppRun.waitFor(() -> "01".equals(new ContactDao(main).getContactById(b[2]).type));
        ListView sessions = ChatTest.tab(main, "消息").findViewById(R.id.lv_friend);
        AppRun.waitFor(() -> ChatTest.rows(sessions).toString().contains("我们已经成为好友了！"));
        assertEquals(List.of("小红"), friendsOf(me));
        assertEquals(List.of("小明"), friendsOf(b));
    }

    @Test
    public void aRequestIsSeenUnderNewFriendsAndAccepted() throws Exception {
        String[] me = AppRun.newUser("小明");
        String[] c = AppRun.newUser("小红");
        ChatTest.Peer peer = new ChatTest.Peer(c);
        MainActivity main = contacts(me, 0);
        AppRun.waitFor(() -> ChatTest.online(me[2]));
        presence(peer, Presence.Type.subscribe, me);
        // An incoming subscribe puts a badge of "1" on the contacts tab.
        AppRun.waitFor(() -> MainTest.badge(main, "联系人").equals("1"));
        ListView list = MainTest.page(main).findViewById(R.id.lv_friend);
        // Row 1 is the fixed new-friends row; opening it clears the badge.
        tap(list, 1);
        assertEquals("", MainTest.badge(main, "联系人"));
        Activity news = next(main);
        ListView asking = news.findViewById(R.id.lv_new_friends);
        assertEquals("小红", texts(asking.getAdapter().getView(0, null, asking)).get(0));
        asking.getAdapter().getView(0, null, asking).findViewById(R.id.add_to).performClick();
        AppRun.waitFor(() -> asking.getAdapter().getCount() == 0);
        // Accepting shows the toast from the order_true string resource and sends the welcome
        // message to the peer.
        assertEquals(news.getString(R.string.order_true), AppRun.lastToast());
        assertEquals("我们已经成为好友了！", peer.next().content);
        assertEquals(List.of("小红"), friendsOf(me));
        assertEquals(List.of("小明"), friendsOf(c));
        assertEquals(List.of("手机联系人", "新的朋友", "X|小红", "1位联系人"), rows(list));
    }

    @Test
    public void aFriendWhoUnsubscribesIsRemoved() throws Exception {
        String[] me = AppRun.newUser("小明");
        String[] d = AppRun.newUser("小红");
        befriend(me, d);
        ChatTest.Peer peer = new ChatTest.Peer(d);
        BlockingQueue<Presence> got = presences(peer);
        MainActivity main = contacts(me, 1);
        AppRun.waitFor(() -> ChatTest.online(me[2]));
        // friends subscribe to each other on the chat server
        presence(peer, Presence.Type.subscribe, me);
        awaitPresence(got, Presence.Type.subscribed, me);
        awaitPresence(got, Presence.Type.subscribe, me);
        presence(peer, Presence.Type.subscribed, me);
        AppRun.waitFor(() -> roster(d) != null && roster(d).getType() == RosterPacket.ItemType.both);
        // An unsubscribe makes the app remove the friend locally, from both backend lists and from
        // its roster.
        presence(peer, Presence.Type.unsubscribe, me);
        AppRun.waitFor(() -> new ContactDao(main).getContactById(d[2]) == null);
        AppRun.waitFor(() -> friendsOf(me).isEmpty());
        assertEquals(List.of(), friendsOf(d));
        assertEquals(null, roster(d));
    }

    @Test
    public void aMembersDetailShowsHisAlbums() {
        String[] me = AppRun.newUser("小明");
        String[] a = AppRun.newUser("阿杰");
        String[] wang = AppRun.newUser("王五");
        befriend(me, a);
        // The friend posts a personal and a car album; the stranger posts only a default album
        // with an empty title.
        post(a, "personalPicPublish", "title=洱海");
        post(a, "carPicPublish", "topic=我的车");
        post(wang, "defPicPublish", "title=");
        MainActivity main = contacts(me, 1);
        ContactDetailActivity friend = friendDetail(main, 2);
        // Album thumbnails load asynchronously, so the car album is awaited before the counts are
        // checked.
        AppRun.waitFor(() -> ((ViewGroup) friend.findViewById(R.id.tv_defa_car)).getChildCount() > 0);
        assertTrue(AppRun.texts(friend).contains("个性相册"));
        assertEquals(1, ((ViewGroup) friend.findViewById(R.id.tv_defa_user)).getChildCount());
        assertEquals(1, ((ViewGroup) friend.findViewById(R.id.tv_defa_car)).getChildCount());
        click(friend, R.id.tv_defa_user);
        Intent photos = AppRun.nextIntent(friend);
        assertEquals(MyPhotoActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals(a[2], photos.getStringExtra("user_id"));
        click(friend, R.id.tv_defa_car);
        Intent cars = AppRun.nextIntent(friend);
        assertEquals(MyCarActivity.class.getName(), cars.getComponent().getClassName());
        assertEquals(a[2], cars.getStringExtra("user_id"));

        // A stranger's profile shows the default album, and clicking it opens a viewer given one
        // picture URL in extra "key".
        ContactDetailActivity stranger = found(main, wang[0]);
        AppRun.waitFor(() -> ((ViewGroup) stranger.findViewById(R.id.tv_defa_user)).getChildCount() > 0);
        assertTrue(AppRun.texts(stranger).contains("默认相册"));
        click(stranger, R.id.tv_defa_user);
        List<String> pictures = open(stranger).getIntent().getStringArrayListExtra("key");
        assertEquals(1, pictures.size());
        assertTrue(pictures.get(0).startsWith("http://img.cdn.example/upload/"));
    }

    @Test
    public void aTappedPhotoOfTheDefaultAlbumOpensTheViewerAtIt() throws Exception {
        String[] me = AppRun.newUser("小明");
        post(me, "defPicPublish", "title=");
        post(me, "defPicPublish", "title=");
        // Page 1 of size 10 holds both posts; only each picture's path is copied into the items.
        org.json.JSONArray shots = new JSONObject(AppRun.post(API + "appMe/defPic.do", "user_id=" + me[2] + "&pageCount=1&pageSize=10")).getJSONArray("list");
        com.brisavik.carpool.domain.DetailAlbumItem album = new com.brisavik.carpool.domain.DetailAlbumItem();
        ArrayList<com.brisavik.carpool.domain.DetailAlbumItem.UserPic> pictures = new ArrayList<>();
        for (int i = 0; i < shots.length(); i++) {
            // UserPic is an inner class, so each item is created through an album instance.
            com.brisavik.carpool.domain.DetailAlbumItem.UserPic picture = album.new UserPic();
            picture.path = shots.getJSONObject(i).getString("path");
            pictures.add(picture);
        }
        // The photo grid is started from a signed-in context returned by AppRun.login.
        Activity photos = AppRun.start(new Intent(AppRun.login(me[0], me[1]), com.brisavik.carpool.activity.chat.DefaPhotoActivity.class).putExtra("item", pictures));
        android.widget.GridView grid = photos.findViewById(R.id.mygridview);
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        Activity viewer = next(photos);
        // Tapping the second cell opens the viewer at pager index 1, shown to the user as page
        // "2/2".
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.tv_image_page_size)).getText().toString());
        assertEquals(1, ((android.support.v4.view.ViewPager) viewer.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void aCarpoolStrangerIsAskedWithAVerificationShownHisCarsAndReported() {
        String[] me = AppRun.newUser("小明");
        String[] wang = AppRun.newUser("王五");
        post(wang, "carPicPublish", "topic=我的车");
        MainActivity main = contacts(me, 0);
        // The profile is first opened by search, so the stranger is already known when the
        // car-friend screen opens.
        found(main, wang[0]);
        Activity detail = carFriend(main, wang, "01");
        assertTrue(AppRun.texts(detail).contains("王五"));
        click(detail, R.id.bt_car_add_friend);
        Activity verify = next(detail);
        type(verify, R.id.et_verify_info, "我是小明");
        click(verify, R.id.bt_finish);
        AppRun.waitFor(verify::isFinishing);
        assertEquals("好友申请已发送，请等待", AppRun.lastToast());
        // After the request, the backend search from the stranger's side reports the requester
        // with type "04".
        assertEquals("04", first(AppRun.post(API + "appFriend/searchUser.do", "user_id=" + wang[2] + "&search=" + me[0])).optString("type"));
        click(detail, R.id.tv_defa_car);
        Activity cars = next(detail);
        // The car album row shows the topic and a picture count of 1.
        AppRun.waitFor(() -> album(cars.findViewById(R.id.lv_photo)).toString().contains("我的车|共1张"));
        more(detail, R.id.tv_report_you);
        AppRun.waitFor(detail::isFinishing);
        assertEquals("举报成功", AppRun.lastToast());
    }

    @Test
    public void aCarpoolStrangerWhoAsksNoVerificationIsAddedThenDeleted() {
        String[] me = AppRun.newUser("小明");
        String[] zhao = AppRun.newUser("赵六");
        // The stranger needs no verification, and verifyFlag "00" is passed to match, so the add
        // finishes at once and the friend's full profile opens.
        AppRun.post(API + "appMe/updateSet.do", "user_id=" + zhao[2] + "&verifyfriend=00");
        MainActivity main = contacts(me, 0);
        found(main, zhao[0]);
        Activity detail = carFriend(main, zhao, "00");
        click(detail, R.id.bt_car_add_friend);
        AppRun.waitFor(detail::isFinishing);
        assertEquals("添加成功", AppRun.lastToast());
        ContactDetailActivity friend = next(detail);
        assertTrue(AppRun.texts(friend).containsAll(List.of("赵六", "个性相册")));
        assertEquals(List.of("赵六"), friendsOf(me));
        // The car-friend screen is opened again, as a friend now, to delete him from its popup.
        Activity again = carFriend(main, zhao, "00");
        more(again, R.id.tv_delete_friend);
        AppRun.waitFor(again::isFinishing);
        assertEquals("删除成功", AppRun.lastToast());
        assertEquals(List.of(), friendsOf(me));
    }

    @Test
    public void aFriendIsRenamed() {
        String[] me = AppRun.newUser("小明");
        String[] a = AppRun.newUser("阿杰");
        befriend(me, a);
        ContactDetailActivity detail = friendDetail(contacts(me, 1), 2);
        more(detail, R.id.tv_set_name);
        Activity setName = next(detail);
        type(setName, R.id.et_new_name, "杰哥");
        click(setName, R.id.bt_submit);
        AppRun.waitFor(setName::isFinishing);
        // The set-name screen's result is handed back to the detail screen's request, whose
        // handler shows the new name.
        AppRun.returnResult(detail, shadowOf(detail).getNextStartedActivityForResult().intent, setName);
        assertTrue(AppRun.texts(detail).contains("杰哥"));
        assertEquals(List.of("杰哥"), friendsOf(me));
        assertEquals("杰哥", new ContactDao(detail).getContactById(a[2]).nickname);
    }

    @Test
    public void aFriendIsBlacklistedAndTakenBackFromTheBlacklistScreen() {
        String[] me = AppRun.newUser("小明");
        String[] a = AppRun.newUser("阿杰");
        befriend(me, a);
        MainActivity main = contacts(me, 1);
        ContactDetailActivity detail = friendDetail(main, 2);
        more(detail, R.id.tv_add_black);
        // While blacklisted, the friend is missing from the backend friend list.
        AppRun.waitFor(() -> "成功".equals(AppRun.lastToast()));
        assertEquals(List.of(), friendsOf(me));
        ChatTest.tab(main, "我").findViewById(R.id.tv_setting).performClick();
        Activity settings = next(main);
        click(settings, R.id.tv_setting_privacy);
        Activity privacy = next(settings);
        click(privacy, R.id.tv_black_list_str);
        Activity black = next(privacy);
        ListView list = black.findViewById(R.id.lv_friend);
        // The blacklist screen lists the friend under his letter, and its search opens a result
        // screen.
        assertEquals(List.of("A|阿杰"), rows(list));
        type(black, R.id.et_search, "阿");
        click(black, R.id.iv_search);
        assertEquals(List.of("阿杰"), rows(next(black).findViewById(R.id.lv_search)));
        tap(list, 0);
        ContactDetailActivity again = next(black);
        // The same popup entry on a blacklisted friend's profile takes him back; the local type
        // returns to "01".
        more(again, R.id.tv_add_black);
        AppRun.waitFor(() -> "01".equals(new ContactDao(again).getContactById(a[2]).type));
        assertEquals(List.of("阿杰"), friendsOf(me));
    }

    @Test
    public void aFriendIsReportedFromHisProfile() {
        String[] me = AppRun.newUser("小明");
        String[] a = AppRun.newUser("阿杰");
        befriend(me, a);
        ContactDetailActivity detail = friendDetail(contacts(me, 1), 2);
        more(detail, R.id.tv_report);
        Activity report = next(detail);
        // The report screen receives the reported user's id; a reason is chosen and submitted.
        assertEquals(a[2], report.getIntent().getStringExtra("user_id"));
        click(report, R.id.choice1);
        click(report, R.id.tv_check);
        AppRun.waitFor(report::isFinishing);
    }

    @Test
    public void aFriendIsDeleted() {
        String[] me = AppRun.newUser("小明");
        String[] a = AppRun.newUser("阿杰");
        befriend(me, a);
        ContactDetailActivity detail = friendDetail(contacts(me, 1), 2);
        more(detail, R.id.tv_delete_friend);
        AppRun.waitFor(detail::isFinishing);
        // Deleting removes the friendship from both backend lists and the contact from the DAO.
        assertEquals(List.of(), friendsOf(me));
        assertEquals(List.of(), friendsOf(a));
        assertEquals(null, new ContactDao(detail).getContactById(a[2]));
    }

    @Test
    public void myStatusTextsAreAddedMarkedEditedAndDeleted() {
        String[] me = AppRun.newUser("小明");
        MainActivity main = contacts(me, 0);
        // The status screen's iv_more opens the edit screen that editState fills in.
        Activity states = AppRun.start(new Intent(main, SelfStateActivity.class).putExtra("name", "我的状态"));
        ListView list = states.findViewById(R.id.lv_state);
        click(states, R.id.iv_more);
        editState(states, "开车中");
        assertEquals("添加成功", AppRun.lastToast());
        click(states, R.id.iv_more);
        editState(states, "休息中");
        // Statuses are listed newest first.
        AppRun.waitFor(() -> rows(list).equals(List.of("休息中", "开车中")));
        assertTrue(AppRun.texts(states).contains("休息中"));
        // Tapping row 1 makes that status the current one, shown in tv_state.
        tap(list, 1);
        AppRun.waitFor(() -> ((TextView) states.findViewById(R.id.tv_state)).getText().toString().equals("开车中"));
        // Clicking the current status edits it in place, so the list keeps two rows.
        click(states, R.id.tv_state);
        editState(states, "堵车中");
        assertEquals("更新成功", AppRun.lastToast());
        AppRun.waitFor(() -> rows(list).equals(List.of("休息中", "堵车中")));
        // A long press on row 0 followed by a confirmation deletes that status.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        AppRun.confirm();
        AppRun.waitFor(() -> rows(list).equals(List.of("堵车中")));
    }

    @Test
    public void aUsersPhotoAlbumIsBrowsedAndRefreshed() {
        String[] me = AppRun.newUser("小明");
        String[] a = AppRun.newUser("阿杰");
        // The account number is read from the backend to build the expected header row.
        String number = first(AppRun.post(API + "appFriend/searchUser.do", "search=" + a[0])).optString("come_no");
        post(a, "洱海");
        MainActivity main = contacts(me, 0);
        Activity photos = AppRun.start(new Intent(main, LookPhotoActivity.class).putExtra("user_id", a[2]));
        ListView list = photos.findViewById(android.R.id.list);
        AppRun.waitFor(() -> album(list).size() == 2);
        // Cuts each row from "|title" onward and adds a "|", leaving the date prefix and its
        // separator for the expected rows.
        String date = album(list).get(1).replaceAll("\\|洱海.*", "|");
        assertEquals(List.of("阿杰|用户号:" + number, date + "洱海|共1张|删除"), album(list));
        post(a, "苍山");
        // A pull-down refresh reloads the album, and the newer post appears first.
        pullDown(photos.findViewById(R.id.xlist_photo));
        AppRun.waitFor(() -> album(list).size() == 3);
        assertEquals(List.of("阿杰|用户号:" + number, date + "苍山|共1张|删除", date + "洱海|共1张|删除"), album(list));
    }

    @Test
    public void aSendersProfileOpensFromHisPictureInTheChat() throws Exception {
        String[][] users = ChatTest.friends();
        ChatTest.Peer friend = new ChatTest.Peer(users[1]);
        MainActivity main = contacts(users[0], 1);
        AppRun.waitFor(() -> ChatTest.online(users[0][2]));
        ChatActivity chat = ChatTest.chatWithFriend(main);
        type(chat, R.id.et_chat_content, "你好");
        click(chat, R.id.iv_add_send);
        // The peer reads the sent message before it replies with a sent-picture flag of true.
        friend.next();
        friend.send(users[0][2], "收到", true);
        AppRun.waitFor(() -> ChatTest.messageTexts(chat).contains("收到"));
        // Message 1 is the friend's, so its head opens his profile; message 0 is the user's own
        // and opens the user's info screen.
        ChatMediaGroupTest.message(chat, 1).findViewById(R.id.iv_userhead).performClick();
        assertTrue(AppRun.texts(next(chat)).containsAll(List.of("小红", "个性相册")));
        ChatMediaGroupTest.message(chat, 0).findViewById(R.id.iv_userhead).performClick();
        Activity mine = next(chat);
        assertTrue(mine instanceof MyInforActivity);
        assertTrue(AppRun.texts(mine).contains("小明"));
    }

    @Test
    public void aNearbyMemberWhoAsksNoVerificationIsAddedFromHisDetail() {
        String[] me = AppRun.newUser("小明");
        String[] zhao = AppRun.newUser("赵六");
        AppRun.post(API + "appMe/updateSet.do", "user_id=" + zhao[2] + "&verifyfriend=00");
        MainActivity main = contacts(me, 0);
        // The number comes from the backend search, and the ContactItem holds what a nearby list
        // row would pass: type "02" and no verification.
        JSONObject found = first(AppRun.post(API + "appFriend/searchUser.do", "user_id=" + me[2] + "&search=" + zhao[0]));
        ContactItem item = new ContactItem();
        item.user_id = zhao[2];
        item.nickname = "赵六";
        item.come_no = found.optString("come_no");
        item.sex = "00";
        item.type = "02";
        item.verifyfriend = "00";
        Activity near = AppRun.start(new Intent(main, NearDetailActivity.class).putExtra("id", zhao[2]).putExtra("number", "02")
                .putExtra("isVerification", "00").putExtra("reg_date", "2026-01-01 08:00:00").putExtra("car_type", "")
                .putExtra("dline_count", "0").putExtra("pline_count", "0").putExtra("success_count", "0")
                .putExtra("star_count", "0").putExtra("star_num", "0").putExtra("item", item));
        // The screen shows the name and number taken from the item.
        assertTrue(AppRun.texts(near).containsAll(List.of("赵六", "快来号：" + item.come_no)));
        click(near, R.id.bt_car_add_friend);
        AppRun.waitFor(near::isFinishing);
        assertEquals("添加成功", AppRun.lastToast());
        assertTrue(AppRun.texts(next(near)).containsAll(List.of("赵六", "个性相册")));
        assertEquals(List.of("赵六"), friendsOf(me));
    }

    @Test
    public void aFriendsShortDetailOpensTheChat() {
        String[] me = AppRun.newUser("小明");
        String[] a = AppRun.newUser("阿杰");
        befriend(me, a);
        MainActivity main = contacts(me, 1);
        // The short detail screen is started with a name and an id; its bt_finish button opens the
        // chat with that friend.
        Activity detail = AppRun.start(new Intent(main, FriendDetailActivity.class).putExtra("name", "阿杰").putExtra("id", a[2]));
        assertTrue(AppRun.texts(detail).contains("阿杰"));
        click(detail, R.id.bt_finish);
        Activity chat = next(detail);
        assertTrue(AppRun.texts(chat).contains("阿杰"));
    }
}
