package com.brisavik.carpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Instrumentation;
import android.app.PendingIntent;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.brisavik.carpool.activity.chat.ChatActivity;
import com.brisavik.carpool.activity.main.MainActivity;
import com.brisavik.carpool.activity.user.LoginActivity;
import com.brisavik.carpool.dao.ContactDao;
import com.brisavik.carpool.domain.MessageJsonItem;
import com.brisavik.carpool.smack.IMService;
import com.brisavik.carpool.smack.XMPPManager;
import com.brisavik.carpool.util.GsonUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.muc.packet.MUCUser;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;

/** The chat server sign-in, one-to-one chat and the chat list, with a second user signed in to the real chat server. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    @Before
    public void soundsPlay() {
        // On this host every sound the app plays lasts a second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void signOutPeers() {
        Peer.signOutAll();
    }

    /** Another user, signed in to the chat server with a plain XMPP client. */
    static final class Peer {
        private static final List<Peer> SIGNED_IN = new ArrayList<>();
        final XMPPTCPConnection connection = new XMPPTCPConnection(new ConnectionConfiguration("chat.carpool.example", 5222, "tdat"));
        final BlockingQueue<Message> got = new LinkedBlockingQueue<>();

        Peer(String userId, String password, String resource) throws Exception {
            SIGNED_IN.add(this);
            connection.connect();
            connection.addPacketListener(p -> got.add((Message) p), new PacketTypeFilter(Message.class));
            connection.login(userId, password, resource);
        }

        Peer(String[] user) throws Exception {
            this(user[2], user[1], "peer");
        }

        static void signOutAll() {
            for (Peer peer : SIGNED_IN) {
                try {
                    peer.connection.disconnect();
                } catch (SmackException.NotConnectedException e) {
                    // already gone
                }
            }
            SIGNED_IN.clear();
        }

        /** A chat message to the user, in the app's wire form (JSON), or as given (the support account's). */
        void send(String toId, String content, boolean json) throws Exception {
            MessageJsonItem item = new MessageJsonItem();
            item.content = content;
            item.content_type = "00";
            item.nickname = "小红";
            send(toId, json ? GsonUtil.createjson(item) : content);
        }

        void send(String toId, String body) throws Exception {
            Message m = new Message(toId + "@tdat", Message.Type.chat);
            m.setBody(body);
            connection.sendPacket(m);
        }

        /** The next invitation to a group this peer receives: {room JID, reason}. */
        String[] invitation() {
            while (true) {
                AppRun.waitFor(() -> !got.isEmpty());
                Message m = got.poll();
                MUCUser x = (MUCUser) m.getExtension("x", "http://jabber.org/protocol/muc#user");
                if (x != null && x.getInvite() != null) {
                    return new String[] {m.getFrom(), x.getInvite().getReason()};
                }
            }
        }

        /** The next message this peer receives, as the app's wire form (the app runs meanwhile). */
        MessageJsonItem next() {
            AppRun.waitFor(() -> !got.isEmpty());
            return (MessageJsonItem) GsonUtil.GsonToObject(got.poll().getBody(), MessageJsonItem.class);
        }
    }

    /** Whether the chat server has the user connected now (its presence query). */
    static boolean online(String userId) {
        return AppRun.post("http://chat.carpool.example:9090/plugins/presence/status", "jid=" + userId + "@tdat&type=json")
                .contains("\"Available\"");
    }

    /** Two users who are friends on the backend: [0] and [1] as AppRun.newUser gives them. */
    static String[][] friends() {
        String[] a = AppRun.newUser("小明");
        String[] b = AppRun.newUser("小红");
        AppRun.befriend(a, b);
        return new String[][] {a, b};
    }

    /** Logs the user in and waits until the chat server has him connected; the main screen. */
    static MainActivity signedIn(String[] user) {
        MainActivity main = AppRun.login(user[0], user[1]);
        AppRun.waitFor(() -> online(user[2]));
        return main;
    }

    /** The home key: every screen of the app that shows pauses and stops. */
    static void home() {
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        for (Activity screen : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            host.callActivityOnPause(screen);
            host.callActivityOnStop(screen);
        }
    }

    /** A stopped screen shows again (its task is brought back). */
    static void reopen(Activity screen) {
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        host.callActivityOnRestart(screen);
        host.callActivityOnStart(screen);
        host.callActivityOnResume(screen);
    }

    /** Opens a tab of the main screen; its page. */
    static View tab(Activity main, String name) {
        assertTrue(MainTest.tab(main, name).performClick());
        AppRun.idle();
        return MainTest.page(main);
    }

    /** The row a list shows at position, as its adapter makes it. */
    static View row(AbsListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** A command to the chat server's admin console; its answer. */
    static String console(String command) throws Exception {
        try (Socket socket = new Socket("chat.carpool.example", 5582)) {
            InputStream in = socket.getInputStream();
            answer(in);
            socket.getOutputStream().write((command + "\n").getBytes(StandardCharsets.UTF_8));
            return answer(in);
        }
    }

    private static String answer(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int c; (c = in.read()) > 0; ) {
            out.write(c);
        }
        return out.toString("UTF-8");
    }

    /** Opens the chat with the one friend from the contacts tab. */
    static ChatActivity chatWithFriend(MainActivity main) {
        ListView contacts = tab(main, "联系人").findViewById(R.id.lv_friend);
        row(contacts, 2).findViewById(R.id.title).performClick();
        return focused(AppRun.next(main));
    }

    /** As on a device, a chat that opens has the focus in its input field (it asks for it on opening). */
    static ChatActivity focused(ChatActivity chat) {
        shadowOf(chat).setCurrentFocus(chat.findViewById(R.id.et_chat_content));
        return chat;
    }

    /** The messages of a chat screen (its list without the pull-to-refresh rows). */
    static AbsListView messages(ChatActivity chat) {
        return chat.findViewById(android.R.id.list);
    }

    /** Long-presses a message and picks an entry of the menu; the chat gets the menu's result. */
    static void menu(ChatActivity chat, int message, String entry) {
        ListAdapter adapter = ((HeaderViewListAdapter) messages(chat).getAdapter()).getWrappedAdapter();
        adapter.getView(message, null, messages(chat)).findViewById(R.id.tv_chatcontent).performLongClick();
        result(chat, entry);
    }

    /** Follows the menu screen the caller opened for a result, picks an entry, and hands the result back. */
    static void result(Activity caller, String entry) {
        Intent request = AppRun.nextIntent(caller);
        Activity menu = AppRun.start(request);
        ArrayList<View> found = new ArrayList<>();
        menu.getWindow().getDecorView().findViewsWithText(found, entry, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        AppRun.returnResult(caller, request, menu);
    }

    /** Lets an alarm go off, when there is one; false. */
    static boolean fire(ShadowAlarmManager.ScheduledAlarm alarm) {
        try {
            if (alarm != null) {
                alarm.operation.send();
            }
            return false;
        } catch (PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
    }

    /** The sound the chat connection plays when a message arrives. */
    static MediaPlayer notifySound() throws ReflectiveOperationException {
        Field player = XMPPManager.class.getDeclaredField("player");
        player.setAccessible(true);
        return (MediaPlayer) player.get(IMService.getManager());
    }

    /** Scrolls a chat to its first message and pulls the list down with a finger. */
    static void pullDown(ChatActivity chat) {
        messages(chat).setSelection(0);
        AppRun.waitFor(() -> messages(chat).getFirstVisiblePosition() <= 1); // the list's own header row is 0
        View view = chat.findViewById(R.id.pull_refresh_list);
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 20; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 10 + i * 20, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 210, MotionEvent.ACTION_UP, x, 410, 0));
        AppRun.idle();
    }

    /** The first and the last of some texts. */
    static List<String> ends(List<String> texts) {
        return List.of(texts.get(0), texts.get(texts.size() - 1));
    }

    /** The message texts a chat shows, without times. */
    static List<String> messageTexts(ChatActivity chat) {
        ListAdapter adapter = ((HeaderViewListAdapter) messages(chat).getAdapter()).getWrappedAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            texts(adapter.getView(i, null, messages(chat)), out);
        }
        return withoutTimes(out);
    }

    static List<String> withoutTimes(List<String> texts) {
        texts.removeIf(t -> t.matches("(\\d\\d月\\d\\d日 )?\\d\\d:\\d\\d"));
        return texts;
    }

    /** The texts of every row of a list, as its adapter makes them. */
    static List<String> rows(AbsListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts(row(list, i), out);
        }
        return out;
    }

    private static void texts(View view, List<String> out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void loginSignsInToTheChatServerAndSignsInAgainWhenTheNetworkReturns() throws Exception {
        String[] me = AppRun.newUser("小明");
        signedIn(me);
        console("c2s:close('" + me[2] + "@tdat', 'dropped', 'connection-timeout')");
        AppRun.waitFor(() -> !IMService.getManager().isConnected());
        AppRun.context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppRun.waitFor(() -> online(me[2]));
    }

    @Test
    public void aRefusedSignInIsTriedAgainByTheAlarm() throws Exception {
        String[] me = AppRun.newUser("小明");
        console("user:password('" + me[2] + "@tdat', 'other')");
        AppRun.login(me[0], me[1]);
        AlarmManager alarms = (AlarmManager) AppRun.context().getSystemService(Context.ALARM_SERVICE);
        AppRun.waitFor(() -> shadowOf(alarms).peekNextScheduledAlarm() != null);
        console("user:password('" + me[2] + "@tdat', '" + me[1] + "')");
        // Time passes: each retry the app schedules comes due (Smack 4.0 needs a new stream after a refusal).
        AppRun.waitFor(() -> online(me[2]) || fire(shadowOf(alarms).getNextScheduledAlarm()));
    }

    @Test
    public void aNewFriendsWelcomeShowsInTheChat() throws Exception {
        String[][] users = friends();
        Peer friend = new Peer(users[1]);
        MainActivity main = signedIn(users[0]);
        MessageJsonItem welcome = new MessageJsonItem();
        welcome.content_type = "05"; // a file: the chat shows a row for it too
        friend.send(users[0][2], GsonUtil.createjson(welcome));
        welcome.content = "我们已经成为好友了！";
        welcome.content_type = "99";
        friend.send(users[0][2], GsonUtil.createjson(welcome));
        ChatActivity chat = chatWithFriend(main);
        AppRun.waitFor(() -> messageTexts(chat).contains("我们已经成为好友了！"));
    }

    @Test
    public void pullingDownShowsOlderMessages() throws Exception {
        String[][] users = friends();
        Peer friend = new Peer(users[1]);
        MainActivity main = signedIn(users[0]);
        for (int i = 1; i <= 25; i++) {
            friend.send(users[0][2], "第" + i + "条", true);
        }
        ListView sessions = tab(main, "消息").findViewById(R.id.lv_friend);
        AppRun.waitFor(() -> rows(sessions).contains("25")); // unread
        sessions.performItemClick(row(sessions, 1), 1, 1);
        ChatActivity chat = focused(AppRun.next(main));
        AppRun.waitFor(() -> messageTexts(chat).contains("第25条"));
        assertEquals(List.of("第6条", "第25条"), ends(messageTexts(chat)));
        pullDown(chat);
        AppRun.waitFor(() -> messageTexts(chat).contains("第1条"));
        assertEquals(List.of("第1条", "第25条"), ends(messageTexts(chat)));
    }

    @Test
    public void copyAndDeleteOneMessageThenTheConversation() throws Exception {
        String[][] users = friends();
        Peer friend = new Peer(users[1]);
        MainActivity main = signedIn(users[0]);
        friend.send(users[0][2], "甲", true);
        friend.send(users[0][2], "乙", true);
        ListView chats = tab(main, "消息").findViewById(R.id.lv_friend);
        AppRun.waitFor(() -> rows(chats).contains("2")); // both arrived: unread
        ChatActivity chat = chatWithFriend(main);
        AppRun.waitFor(() -> messageTexts(chat).contains("乙"));
        menu(chat, 0, "复制");
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("甲", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        menu(chat, 0, "删除");
        assertEquals(List.of("乙"), messageTexts(chat));
        chat.finish();
        AppRun.idle();
        ChatActivity again = chatWithFriend(main);
        AppRun.waitFor(() -> messageTexts(again).contains("乙"));
        assertEquals(List.of("乙"), messageTexts(again));
        ListView sessions = tab(main, "消息").findViewById(R.id.lv_friend);
        AppRun.waitFor(() -> rows(sessions).contains("小红"));
        sessions.getOnItemLongClickListener().onItemLongClick(sessions, row(sessions, 1), 1, 1);
        result(main, "删除");
        AppRun.waitFor(() -> !rows(sessions).contains("小红"));
    }

    @Test
    public void logoutSignsOutOfTheChatServerAndTheNextUserSignsInWithHisMessages() throws Exception {
        String[] me = AppRun.newUser("小刚");
        String[][] users = friends();
        Peer friend = new Peer(users[1]);
        MainActivity main = signedIn(me);
        tab(main, "我").findViewById(R.id.tv_setting).performClick();
        Activity settings = AppRun.next(main);
        AppRun.click(settings, R.id.btn_exit);
        AppRun.confirm();
        Activity login = AppRun.next(settings);
        assertTrue(login instanceof LoginActivity);
        AppRun.waitFor(() -> !online(me[2]));
        AppRun.submit(login, users[0][0], users[0][1]);
        MainActivity next = AppRun.open(login);
        AppRun.waitFor(() -> online(users[0][2]));
        assertFalse(online(me[2]));
        friend.send(users[0][2], "在吗", true);
        ChatActivity chat = chatWithFriend(next);
        AppRun.waitFor(() -> messageTexts(chat).contains("在吗"));
    }

    @Test
    public void inTheBackgroundTheChatSignsOutAndOnReturnInAgainUnlessTheAccountIsInUseElsewhere() throws Exception {
        String[][] users = friends();
        String[] me = users[0];
        Peer friend = new Peer(users[1]);
        MainActivity main = signedIn(me);
        home();
        AppRun.waitFor(() -> !online(me[2]));
        friend.send(me[2], "你到哪了", true);
        reopen(main);
        AppRun.waitFor(() -> online(me[2]));
        friend.send(me[2], "看到你了", true);
        ChatActivity chat = chatWithFriend(main);
        AppRun.waitFor(() -> messageTexts(chat).containsAll(List.of("你到哪了", "看到你了")));
        chat.finish();
        AppRun.idle();
        // in the background again, a push notification's screen signs in by itself, with no presence check
        home();
        AppRun.waitFor(() -> !online(me[2]));
        SettingsTest.push("click", "title", "快来拼车", "description", "车主已拒绝您的申请");
        AppRun.start(AppRun.nextIntent(main));
        AppRun.waitFor(() -> online(me[2]));
        SystemClock.sleep(500); // a presence check, had one been asked, would answer "in use" by now and sign out
        AppRun.idle();
        assertFalse(main.isFinishing());
        home();
        AppRun.waitFor(() -> !online(me[2]));
        new Peer(me[2], me[1], "other");
        reopen(main);
        AppRun.waitFor(main::isFinishing);
        assertEquals("账户已在另一台设备登录！", AppRun.lastToast());
        assertTrue(AppRun.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) instanceof LoginActivity);
    }

    @Test
    public void theReminderSwitchesChooseSoundAndVibrationAndShowAsChosenWhenReopened() throws Exception {
        String[][] users = friends();
        Peer friend = new Peer(users[1]);
        MainActivity main = signedIn(users[0]);
        MsgRemindSettingsActivity remind = SettingsTest.fromSettings(main, R.id.tv_new_msg_remind);
        AppRun.click(remind, R.id.iv_voice_option); // no sound; vibration stays on
        assertEquals(R.drawable.icon_off, SettingsTest.image(AppRun.start(remind.getIntent()), R.id.iv_voice_option));
        friend.send(users[0][2], "在吗", true);
        ShadowVibrator vibrator = shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE));
        AppRun.waitFor(() -> vibrator.getMilliseconds() > 0);
        assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(notifySound()).getState());
    }

    @Test
    public void aLoginElsewhereSignsThisDeviceOut() throws Exception {
        String[] me = AppRun.newUser("小明");
        MainActivity main = signedIn(me);
        new Peer(me[2], me[1], me[0]);
        AppRun.waitFor(() -> main.isFinishing());
        assertEquals("账户已在另一台设备登录！", AppRun.lastToast());
        assertTrue(AppRun.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) instanceof LoginActivity);
        assertEquals("", AppRun.context().getSharedPreferences("config", Context.MODE_PRIVATE).getString("user_id", ""));
    }

    @Test
    public void chatListShowsTheSupportAccountFirstThenFriendsWithUnreadCountsAndStrangersApart() throws Exception {
        String[][] users = friends();
        String[] stranger = AppRun.newUser("路人");
        String admin = new org.json.JSONObject(AppRun.post("http://api.carpool.example/Carpool/appLogin/login.do",
                "username=10000&password=admin123")).getString("user_id");
        MainActivity main = AppRun.login(users[0][0], users[0][1]);
        ListView sessions = tab(main, "消息").findViewById(R.id.lv_friend);
        AppRun.waitFor(() -> online(users[0][2]));
        new Peer(users[1]).send(users[0][2], "在吗", true);
        Peer strangerPeer = new Peer(stranger);
        strangerPeer.send(users[0][2], "你好", true);
        new Peer(admin, "admin123", "peer").send(users[0][2], "欢迎使用", false);
        AppRun.waitFor(() -> "3".equals(MainTest.badge(main, "消息")));
        AppRun.waitFor(() -> rows(sessions).size() == 8);
        assertEquals(List.of("1", "客服", "欢迎使用", "1", "小红", "在吗"), withoutTimes(rows(sessions)));
        assertEquals(List.of("2", "1"), List.of(((TextView) main.findViewById(R.id.iv_num1)).getText().toString(),
                ((TextView) main.findViewById(R.id.iv_num2)).getText().toString()));
        // the first message from someone unknown fetches their profile; the list shows them once it is saved
        AppRun.waitFor(() -> new ContactDao(main).getContactById(stranger[2]) != null);
        strangerPeer.send(users[0][2], "在吗？", true);
        AppRun.click(main, R.id.iv_drver_friend);
        ListView strangers = MainTest.page(main).findViewById(R.id.lv_friend);
        AppRun.waitFor(() -> rows(strangers).contains("在吗？"));
        assertEquals(List.of("2", "路人", "在吗？"), withoutTimes(rows(strangers)));
        strangers.performItemClick(row(strangers, 0), 0, 0);
        assertEquals("02", AppRun.nextIntent(main).getStringExtra("type")); // a stranger: no phone icon
        assertTrue(EnumSet.of(ShadowMediaPlayer.State.STARTED, ShadowMediaPlayer.State.PLAYBACK_COMPLETED)
                .contains(shadowOf(notifySound()).getState()));
        // deleting the stranger's conversation recounts the unread; a session whose contact is not stored (小红's,
        // removed here) counts as a stranger's
        new ContactDao(main).delContactById(users[0][2] + users[1][2]);
        strangers.getOnItemLongClickListener().onItemLongClick(strangers, row(strangers, 0), 0, 0);
        result(main, "删除");
        assertEquals(List.of("1", "1"), List.of(((TextView) main.findViewById(R.id.iv_num1)).getText().toString(),
                ((TextView) main.findViewById(R.id.iv_num2)).getText().toString()));
    }

    @Test
    public void textAndFaceReachTheFriend() throws Exception {
        String[][] users = friends();
        Peer friend = new Peer(users[1]);
        MainActivity main = signedIn(users[0]);
        ChatActivity chat = chatWithFriend(main);
        AppRun.type(chat, R.id.et_chat_content, "你好");
        AppRun.click(chat, R.id.iv_chat_face);
        GridView faces = ((ViewGroup) chat.findViewById(R.id.vPager)).getChildAt(0).findViewById(R.id.gridview);
        row(faces, 0).findViewById(R.id.tipoff_item_img).performClick();
        AppRun.click(chat, R.id.iv_add_send);
        assertEquals("你好[face_001]", friend.next().content);
        friend.send(users[0][2], "收到", true);
        AppRun.waitFor(() -> messageTexts(chat).contains("收到"));
        assertEquals(List.of("你好[face_001]", "收到"), messageTexts(chat));
    }
}
