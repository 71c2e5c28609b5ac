/*
 * Exercises the app's chat screens in Robolectric while other users, played by ChatTest's Peer
 * objects on their own chat connections, send and receive alongside the signed-in user. Helpers
 * set up shared inputs: a one-picture gallery provider, a small JPEG, files uploaded through the
 * backend's media endpoint, and message rows read straight from a chat list's wrapped adapter.
 * Group tests make rooms either through the app's menus or from a peer's MultiUserChat. They then
 * check occupant counts and the ChatRoomItem notices carried as each invitation's reason. After
 * each test, Peer.signOutAll is called.
 */
package com.brisavik.carpool;

import static com.brisavik.carpool.ChatTest.chatWithFriend;
import static com.brisavik.carpool.ChatTest.friends;
import static com.brisavik.carpool.ChatTest.messages;
import static com.brisavik.carpool.ChatTest.online;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.brisavik.carpool.ChatTest.Peer;
import com.brisavik.carpool.activity.carpool.SendWayActivity;
import com.brisavik.carpool.activity.chat.ChatActivity;
import com.brisavik.carpool.activity.main.MainActivity;
import com.brisavik.carpool.activity.user.IdentityActivity;
import com.brisavik.carpool.domain.ChatRoomItem;
import com.brisavik.carpool.domain.MessageJsonItem;
import com.brisavik.carpool.engine.VoicePlayClickListener3;
import com.brisavik.carpool.util.GsonUtil;
import com.brisavik.carpool.util.RecordVoiceTool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.xdata.Form;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Pictures, voice, location, group chat and the chat settings, between two users signed in to the chat server. */
@RunWith(RobolectricTestRunner.class)
public class ChatMediaGroupTest {

    /**
     * Runs before each test. Robolectric's media player shadow only prepares sources it has media
     * info for, so every source gets a 1000 ms duration and a 0 ms preparation delay, which lets
     * voice playback start in the voice test.
     */
    @Before
    public void soundsPlay() {
        // On this host every sound the app plays lasts a second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void signOutPeers() {
        // Runs after each test whether it passed or failed, so peers opened by one test are signed
        // out before the next.
        Peer.signOutAll();
    }

    /** The device's gallery: one picture, its file path in column 1 as the media store gives it. */
    static final class Gallery extends AppRun.ReadOnlyProvider {
        /**
         * File path returned in the DATA column of every query; the app reads the picked picture
         * from it.
         */
        final String path;

        Gallery(String path) {
            this.path = path;
        }

        /**
         * Ignores the uri, projection, selection and order: every query yields the same single row
         * with id 1, so a picked URI ending in /1 resolves to the test's photo.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
            c.addRow(new Object[] {1, path});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports as a JPEG, matching what jpeg() produces.
            return "image/jpeg";
        }
    }

    /**
     * Compresses a blank 40 by 30 bitmap at quality 90, giving a small, decodable JPEG that serves
     * both as the gallery photo and as an uploaded picture.
     */
    static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** A file uploaded by a user as the app uploads it (appUtil/updateMedia.do); the URL it is served at. */
    static String upload(String userId, byte[] data, String type) throws Exception {
        // The bytes are Base64-encoded with no line breaks and then URL-encoded, because Base64's
        // '+', '/' and '=' would otherwise be misread in a form body; user_id and type go through
        // as given.
        String reply = AppRun.post("http://api.carpool.example/Carpool/appUtil/updateMedia.do", "user_id=" + userId + "&type=" + type
                + "&picture_code=" + java.net.URLEncoder.encode(Base64.encodeToString(data, Base64.NO_WRAP), "UTF-8"));
        // Takes the path of the first entry in the reply's list array; a reply without it throws a
        // JSONException and fails the test.
        return new org.json.JSONObject(reply).getJSONArray("list").getJSONObject(0).getString("path");
    }

    static byte[] fetch(String url) throws Exception {
        // Reads the whole body into memory; an error on opening or reading throws and fails the
        // test.
        return new java.net.URL(url).openStream().readAllBytes();
    }

    /** The row of a chat's message at index, as its list makes it. */
    static View message(ChatActivity chat, int index) {
        // The message list has header views, so its adapter is a HeaderViewListAdapter; using the
        // wrapped adapter makes index 0 the first message. The row is built fresh with no
        // convertView, so it shows the current item even if the list has not laid it out.
        ListAdapter adapter = ((HeaderViewListAdapter) messages(chat).getAdapter()).getWrappedAdapter();
        return adapter.getView(index, null, messages(chat));
    }

    static int count(ChatActivity chat) {
        // Counts messages only; header and footer rows are left out for the same reason.
        return ((HeaderViewListAdapter) messages(chat).getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void aPictureFromTheGalleryReachesTheFriendAndTheFriendsPictureOpensFullSize() throws Exception {
        // User 0 signs in through the app; user 1 is a Peer that receives what the app sends and
        // answers from its own connection.
        String[][] users = friends();
        Peer friend = new Peer(users[1]);
        MainActivity main = ChatTest.signedIn(users[0]);
        ChatActivity chat = chatWithFriend(main);
        // Written into the app's cache dir, so the path the gallery hands out points at a file the
        // app can open.
        File photo = new File(chat.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(jpeg());
        }
        // Registering under MediaStore.AUTHORITY routes the app's media store queries to this
        // Gallery.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Gallery(photo.getPath()));
        // The add button opens the panel of extra actions that holds the picture button.
        AppRun.click(chat, R.id.iv_add_send);
        AppRun.click(chat, R.id.iv_chat_image);
        Intent pick = AppRun.nextIntent(chat);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the pick with the pick's own data URI plus id 1, the row that Gallery returns.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(pick.getData(), "1")));
        // The friend must get a content_type 01 message whose content is a URL with a non-empty
        // body.
        MessageJsonItem got = friend.next();
        assertEquals("01", got.content_type);
        assertTrue(fetch(got.content).length > 0);

        // The reverse direction: the friend uploads a picture and sends its URL, so the chat then
        // holds two messages, ours at index 0 and the friend's at 1.
        MessageJsonItem item = new MessageJsonItem();
        item.content = upload(users[1][2], jpeg(), "06");
        item.content_type = "01";
        friend.send(users[0][2], GsonUtil.createjson(item));
        AppRun.waitFor(() -> count(chat) == 2);
        // Tapping the friend's picture opens a full-size viewer; its photoview may fill after the
        // screen starts, so the check waits for MeTest.picture.
        message(chat, 1).findViewById(R.id.iv_sendPicture).performClick();
        Activity full = AppRun.next(chat);
        AppRun.waitFor(() -> MeTest.picture(full.findViewById(R.id.photoview)));
    }

    /** A finger on the record button: down, or up where it was pressed. */
    static void touch(View button, int action) {
        // Down time and event time are both now, at point (5, 5) inside the button; idle then lets
        // the app's handlers for the touch run.
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 5, 5, 0));
        AppRun.idle();
    }

    /** Plays the microphone: fills the file the recording goes to. */
    static void speak(ChatActivity chat, byte[] sound) throws Exception {
        // Gets the ChatActivity's private voiceTool and that tool's mRecordPath by reflection,
        // then overwrites the file at that path with the given bytes, as if the recorder had
        // captured them. The test calls it between finger down and finger up, while a recording is
        // under way.
        Field tool = ChatActivity.class.getDeclaredField("voiceTool");
        Field path = RecordVoiceTool.class.getDeclaredField("mRecordPath");
        tool.setAccessible(true);
        path.setAccessible(true);
        try (FileOutputStream out = new FileOutputStream((String) path.get(tool.get(chat)))) {
            out.write(sound);
        }
    }

    @Test
    public void aVoiceMessageReachesTheFriendAndTheFriendsVoicePlays() throws Exception {
        String[][] users = friends();
        Peer friend = new Peer(users[1]);
        MainActivity main = ChatTest.signedIn(users[0]);
        ChatActivity chat = chatWithFriend(main);
        // Switches input to voice mode, where the record button lives.
        AppRun.click(chat, R.id.iv_sound);
        View record = chat.findViewById(R.id.voice_record_btn);
        touch(record, MotionEvent.ACTION_DOWN);
        // Starts with the AMR file header, then a short text; the friend must later fetch exactly
        // these bytes.
        byte[] sound = "#!AMR\n voice".getBytes("UTF-8");
        speak(chat, sound);
        TextView time = chat.findViewById(R.id.voice_record_time);
        // Reads the record timer by stripping its ″ mark, and keeps the finger down until the
        // timer reaches 2 or more.
        AppRun.waitFor(() -> Integer.parseInt(time.getText().toString().replace("″", "")) >= 2); // past the one-second minimum
        touch(record, MotionEvent.ACTION_UP);
        // The received message must have content_type 02, a time of at least 2, and a URL that
        // serves exactly the spoken bytes.
        MessageJsonItem got = friend.next();
        assertEquals("02", got.content_type);
        assertTrue(Integer.parseInt(got.time) >= 2);
        assertArrayEquals(sound, fetch(got.content));

        // The friend sends a voice message with time 3. Its row must show the length as 3" with
        // the unread mark visible, and tapping play must start the player and hide the mark.
        MessageJsonItem item = new MessageJsonItem();
        item.content = upload(users[1][2], sound, "07");
        item.content_type = "02";
        item.time = "3";
        friend.send(users[0][2], GsonUtil.createjson(item));
        AppRun.waitFor(() -> count(chat) == 2);
        View row = message(chat, 1);
        assertEquals("3\"", ((TextView) row.findViewById(R.id.tv_length)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_unread_voice).getVisibility());
        row.findViewById(R.id.iv_voice).performClick();
        // isPlaying is a static flag on VoicePlayClickListener3; playback can start only because
        // soundsPlay gave every source media info.
        assertTrue(VoicePlayClickListener3.isPlaying);
        assertEquals(View.INVISIBLE, row.findViewById(R.id.iv_unread_voice).getVisibility());
    }

    @Test
    public void theFriendsLocationOpensOnTheMap() throws Exception {
        String[][] users = friends();
        Peer friend = new Peer(users[1]);
        MainActivity main = ChatTest.signedIn(users[0]);
        ChatActivity chat = chatWithFriend(main);
        // A picture message with pic_type maps, coordinates and a place name; tapping it opens a
        // map screen instead of the picture viewer. That screen shows the place name and hides
        // tv_my_car_show.
        MessageJsonItem item = new MessageJsonItem();
        item.content = upload(users[1][2], jpeg(), "06");
        item.content_type = "01";
        item.pic_type = "maps";
        item.latitude = "39.924091";
        item.longitude = "116.403414";
        item.address = "故宫博物院";
        friend.send(users[0][2], GsonUtil.createjson(item));
        AppRun.waitFor(() -> count(chat) == 1);
        message(chat, 0).findViewById(R.id.iv_sendPicture).performClick();
        Activity map = AppRun.next(chat);
        AppRun.waitFor(() -> AppRun.texts(map).contains("故宫博物院"));
        assertEquals(View.GONE, map.findViewById(R.id.tv_my_car_show).getVisibility());
    }

    @Test
    public void chatShortcutsPublishARouteCheckTheDriverAndDial() throws Exception {
        String[][] users = friends();
        // Sets user 1's publicphone to 01 directly on the backend before user 0 signs in, so the
        // chat opens with that setting already in place.
        AppRun.post("http://api.carpool.example/Carpool/appMe/updateSet.do", "user_id=" + users[1][2] + "&publicphone=01");
        MainActivity main = AppRun.login(users[0][0], users[0][1]);
        ChatActivity chat = chatWithFriend(main);
        AppRun.click(chat, R.id.iv_add_send);
        // The route shortcut starts SendWayActivity with type passenger; the panel is opened again
        // before each shortcut.
        AppRun.click(chat, R.id.iv_chat_give_path);
        Intent route = AppRun.nextIntent(chat);
        assertEquals(SendWayActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("passenger", route.getStringExtra("type"));

        AppRun.click(chat, R.id.iv_add_send);
        // The find-car shortcut first asks a question that says only a verified car owner may
        // publish routes or take orders; confirming it leads to IdentityActivity.
        AppRun.click(chat, R.id.iv_chat_find_car);
        confirm("认证车主后，才能发布路线或接单哦");
        assertEquals(IdentityActivity.class.getName(), AppRun.nextIntent(chat).getComponent().getClassName());

        // The phone button prepares a call without placing it: ACTION_DIAL on tel: plus
        // users[1][0], the same value that serves as the login name in AppRun.login.
        AppRun.click(chat, R.id.iv_phone);
        Intent dial = AppRun.nextIntent(chat);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + users[1][0], dial.getDataString());
    }

    /** Two friends of user 0: users 1 and 2. */
    static String[][] threeFriends() {
        // friends() gives users 0 and 1 as friends; a third user is created here and befriended
        // only to user 0.
        String[][] ab = friends();
        String[] c = AppRun.newUser("小刚");
        AppRun.befriend(ab[0], c);
        return new String[][] {ab[0], ab[1], c};
    }

    /** The names in the chat list, in order. */
    static List<String> sessionNames(ListView sessions) {
        List<String> names = new ArrayList<>();
        // Stops before the footer rows, so only chat rows are read, each through its friend-name
        // view.
        for (int i = 0; i < sessions.getAdapter().getCount() - sessions.getFooterViewsCount(); i++) {
            names.add(((TextView) ChatTest.row(sessions, i).findViewById(R.id.tv_friend_name)).getText().toString());
        }
        return names;
    }

    /** Opens the chat of the list's row. */
    static ChatActivity open(MainActivity main, ListView sessions, String name) {
        // Finds the row by name instead of position, because the list reorders as messages arrive.
        int row = sessionNames(sessions).indexOf(name);
        sessions.performItemClick(ChatTest.row(sessions, row), row, row);
        return ChatTest.focused(AppRun.next(main));
    }

    /** Confirms the dialog that asks the question. */
    static void confirm(String question) {
        // Waits until an alert is showing whose message equals the question, then confirms it; any
        // other dialog keeps the wait going.
        AppRun.waitFor(() -> AppRun.alert() != null && question.equals(String.valueOf(shadowOf(AppRun.alert()).getMessage())));
        AppRun.confirm();
    }

    @Test
    public void aPinnedChatStaysFirstInTheChatList() throws Exception {
        // User 0 uses the app; users 1 and 2 are peers. Each new message moves its chat up the
        // list, below the fixed customer-service row.
        String[][] users = threeFriends();
        Peer b = new Peer(users[1]);
        Peer c = new Peer(users[2]);
        MainActivity main = AppRun.login(users[0][0], users[0][1]);
        ListView sessions = ChatTest.tab(main, "消息").findViewById(R.id.lv_friend);
        AppRun.waitFor(() -> online(users[0][2]));
        b.send(users[0][2], "乙一", true);
        AppRun.waitFor(() -> sessionNames(sessions).contains("小红"));
        c.send(users[0][2], "丙一", true);
        // User 2 wrote last, so user 2's chat sits above user 1's.
        AppRun.waitFor(() -> sessionNames(sessions).equals(List.of("客服", "小刚", "小红")));
        ChatActivity chat = open(main, sessions, "小红");
        AppRun.click(chat, R.id.iv_more);
        Activity settings = AppRun.next(chat);
        // Pins user 1's chat from its settings screen. A later message from user 2 would normally
        // lift user 2's chat, but the pinned one must stay above it.
        AppRun.click(settings, R.id.iv_top_option);
        c.send(users[0][2], "丙二", true);
        AppRun.waitFor(() -> ChatTest.rows(sessions).contains("丙二"));
        assertEquals(List.of("客服", "小红", "小刚"), sessionNames(sessions));
    }

    @Test
    public void clearingTheHistoryEmptiesTheChatAndBlacklistingReachesTheBackend() throws Exception {
        String[][] users = friends();
        Peer friend = new Peer(users[1]);
        MainActivity main = ChatTest.signedIn(users[0]);
        // The friend's message arrives before the chat is opened, so the chat starts with one
        // message.
        friend.send(users[0][2], "在吗", true);
        ChatActivity chat = chatWithFriend(main);
        AppRun.waitFor(() -> count(chat) == 1);
        AppRun.click(chat, R.id.iv_more);
        // Starts settings from the exact request intent, so its result can later be handed back to
        // the chat with returnResult.
        Intent request = AppRun.nextIntent(chat);
        Activity settings = AppRun.start(request);
        AppRun.click(settings, R.id.tv_clear_str);
        confirm("确定清空聊天记录吗？");
        AppRun.waitFor(() -> "聊天记录已清空".equals(AppRun.lastToast()));
        AppRun.click(settings, R.id.tv_black_str);
        confirm("确定将对方加入黑名单吗？加入后将不再收到对方的消息。");
        // The blacklist is checked on the backend: the wait ends once user 1's id is gone from
        // user 0's friend list.
        AppRun.waitFor(() -> !AppRun.post("http://api.carpool.example/Carpool/appFriend/listFriends.do", "user_id=" + users[0][2])
                .contains(users[1][2]));
        AppRun.click(settings, R.id.title_back);
        AppRun.returnResult(chat, request, settings);
        // Both the open chat and the chat opened again from the main screen show no messages, so
        // the clearing outlasts the screen it was done on.
        assertEquals(0, count(chat));
        assertEquals(0, count(chatWithFriend(main)));
    }

    /** Picks "create a group" in the main screen's "+" menu, ticks the friends named, and names the group. */
    static ChatActivity createGroup(MainActivity main, String name, String... members) {
        // The '+' menu's ly_chat item opens a friend picker. Rows are scanned from 1 because row 0
        // is not a friend; in the member test it opens the group list. The scan waits for more
        // rows than members, then ticks each friend whose title matches.
        AppRun.click(main, R.id.iv_more);
        AppRun.popup(R.id.ly_chat);
        Activity pick = AppRun.next(main);
        ListView friends = pick.findViewById(R.id.lv_friend);
        AppRun.waitFor(() -> friends.getAdapter() != null && friends.getAdapter().getCount() > members.length);
        for (int i = 1; i < friends.getAdapter().getCount(); i++) {
            View row = ChatTest.row(friends, i);
            if (List.of(members).contains(((TextView) row.findViewById(R.id.title)).getText().toString())) {
                row.findViewById(R.id.iv_tick_icon).performClick();
            }
        }
        AppRun.click(pick, R.id.tv_check);
        // The naming dialog is the latest AlertDialog, and its custom view is the EditText that
        // takes the group name.
        AlertDialog naming = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(naming).getView()).setText(name);
        naming.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        return ChatTest.focused(AppRun.next(main));
    }

    /** A peer takes up an invitation: joins the room under its user id; the room. */
    static MultiUserChat join(Peer peer, String[] invitation, String userId) throws Exception {
        // invitation[0] is the room address and invitation[1] the JSON reason; the peer joins with
        // its user id as nickname.
        MultiUserChat room = new MultiUserChat(peer.connection, invitation[0]);
        room.join(userId);
        return room;
    }

    @Test
    public void aNewGroupInvitesTheTickedFriendsAgainOnEachMessageUntilTheyJoin() throws Exception {
        String[][] users = threeFriends();
        Peer b = new Peer(users[1]);
        Peer c = new Peer(users[2]);
        MainActivity main = ChatTest.signedIn(users[0]);
        ChatActivity group = createGroup(main, "周末出游", "小红", "小刚");
        assertTrue(AppRun.texts(group).contains("【群聊】周末出游"));
        // Both peers are invited to the same room, and the reason is a JOIN ChatRoomItem listing
        // all three user ids.
        String[] invitation = b.invitation();
        ChatRoomItem room = (ChatRoomItem) GsonUtil.GsonToObject(invitation[1], ChatRoomItem.class);
        assertEquals("JOIN", room.getType());
        assertEquals(Set.of(users[0][2], users[1][2], users[2][2]), new HashSet<>(room.getUserId()));
        assertEquals(invitation[0], c.invitation()[0]);
        AppRun.type(group, R.id.et_chat_content, "大家好");
        AppRun.click(group, R.id.iv_add_send);
        // Sending before anyone has joined makes the app invite members again, so user 1 receives
        // the same room address a second time.
        assertEquals(invitation[0], b.invitation()[0]); // online, so asked again
        MultiUserChat bRoom = join(b, invitation, users[1][2]);
        // Waits up to 15 seconds. On joining, the room first replays its history, which holds our
        // greeting.
        Message got = bRoom.nextMessage(15000); // the room's history
        assertEquals("大家好", ((MessageJsonItem) GsonUtil.GsonToObject(got.getBody(), MessageJsonItem.class)).content);
        MessageJsonItem item = new MessageJsonItem();
        item.content = "好的";
        item.content_type = "00";
        item.nickname = "小红";
        bRoom.sendMessage(GsonUtil.createjson(item));
        AppRun.waitFor(() -> ChatTest.messageTexts(group).contains("好的"));
        // The sender's nickname shows as its own text between the two message bodies.
        assertEquals(List.of("大家好", "小红", "好的"), ChatTest.messageTexts(group)); // my own message once: its echo is dropped
    }

    /** The group's description as the app sends it with each invitation. */
    static String roomInfo(String name, String type, String... members) {
        // A member's user id and an empty head path are added together, so both lists keep the
        // same length and order. The type chooses the action, such as JOIN or DISBAND.
        ChatRoomItem info = new ChatRoomItem();
        info.setRoomName(name);
        info.setISCLUB(false);
        info.setType(type);
        for (String member : members) {
            info.getUserId().add(member);
            info.getHeadPath().add("");
        }
        return GsonUtil.createjson(info);
    }

    /** The next notice of that type (an invitation's reason, the group's description) the peer receives. */
    static ChatRoomItem notice(Peer peer, String type) {
        // Loops over the peer's invitations, discarding any notice of another type, until one
        // matches.
        while (true) {
            ChatRoomItem notice = (ChatRoomItem) GsonUtil.GsonToObject(peer.invitation()[1], ChatRoomItem.class);
            if (type.equals(notice.getType())) {
                return notice;
            }
        }
    }

    @Test
    public void aMemberOpensTheGroupFromTheListClearsItAndQuits() throws Exception {
        String[][] users = friends();
        Peer owner = new Peer(users[1]);
        MainActivity main = ChatTest.signedIn(users[0]);
        // Here the owner peer makes the room under a random name and submits an empty
        // configuration form, which XMPP group chat requires before others may enter. It then
        // invites user 0 with a JOIN description, and the app joins on its own, bringing the
        // occupant count to 2.
        MultiUserChat room = new MultiUserChat(owner.connection, UUID.randomUUID() + "@conference.tdat");
        room.create(users[1][2]);
        room.sendConfigurationForm(new Form(Form.TYPE_SUBMIT));
        room.invite(users[0][2] + "@tdat", roomInfo("同路人", "JOIN", users[1][2], users[0][2]));
        AppRun.waitFor(() -> room.getOccupantsCount() == 2);

        AppRun.click(main, R.id.iv_more);
        AppRun.popup(R.id.ly_chat);
        Activity pick = AppRun.next(main);
        ListView friendsList = pick.findViewById(R.id.lv_friend);
        AppRun.waitFor(() -> friendsList.getAdapter() != null && friendsList.getAdapter().getCount() > 1);
        // Row 0 of the friend picker opens the list of groups.
        friendsList.performItemClick(ChatTest.row(friendsList, 0), 0, 0);
        Activity groups = AppRun.next(pick);
        ListView groupList = groups.findViewById(R.id.lv_group_contact);
        AppRun.waitFor(() -> ChatTest.rows(groupList).contains("同路人"));
        groupList.performItemClick(ChatTest.row(groupList, 0), 0, 0);
        ChatActivity group = ChatTest.focused(AppRun.next(groups));
        assertTrue(AppRun.texts(group).contains("【群聊】同路人"));
        MessageJsonItem item = new MessageJsonItem();
        item.content = "出发了";
        item.content_type = "00";
        room.sendMessage(GsonUtil.createjson(item));
        AppRun.waitFor(() -> ChatTest.messageTexts(group).contains("出发了"));

        AppRun.click(group, R.id.iv_more);
        Intent request = AppRun.nextIntent(group);
        Activity settings = AppRun.start(request);
        AppRun.click(settings, R.id.tv_clear_str);
        confirm("确定清空聊天记录吗？");
        AppRun.waitFor(() -> "聊天记录已清空".equals(AppRun.lastToast()));
        // Reopening the group from its own intent shows no messages, so the clearing reaches
        // beyond the open screen.
        assertEquals(0, ChatTest.messageTexts(ChatTest.focused(AppRun.start(group.getIntent()))).size());
        // For a member who is not the owner, the bottom button is the quit button.
        assertEquals("退出群组", ((TextView) settings.findViewById(R.id.btn_quit)).getText().toString());
        AppRun.click(settings, R.id.btn_quit);
        confirm("是否选择退出群组？");
        AppRun.waitFor(settings::isFinishing);
        // The LEAVE notice's user id list must hold only users[1][2]. After the result is
        // returned, the group chat finishes and the room is back to one occupant.
        ChatRoomItem notice = notice(owner, "LEAVE");
        assertEquals(List.of(users[1][2]), notice.getUserId());
        AppRun.returnResult(group, request, settings);
        assertTrue(group.isFinishing());
        AppRun.waitFor(() -> room.getOccupantsCount() == 1);
    }

    @Test
    public void aMemberLeavesTheRoomWhenTheOwnerDisbandsIt() throws Exception {
        String[][] users = friends();
        Peer owner = new Peer(users[1]);
        ChatTest.signedIn(users[0]);
        MultiUserChat room = new MultiUserChat(owner.connection, UUID.randomUUID() + "@conference.tdat");
        room.create(users[1][2]);
        room.sendConfigurationForm(new Form(Form.TYPE_SUBMIT));
        room.invite(users[0][2] + "@tdat", roomInfo("同路人", "JOIN", users[1][2], users[0][2]));
        AppRun.waitFor(() -> room.getOccupantsCount() == 2);
        // A DISBAND description sent as an invitation to a member already in the room makes the
        // app leave, taking the occupant count from 2 back to 1.
        room.invite(users[0][2] + "@tdat", roomInfo("同路人", "DISBAND", users[1][2], users[0][2]));
        AppRun.waitFor(() -> room.getOccupantsCount() == 1);
    }

    /** Hands a finished screen's result back to the screen that asked for it, which then comes to the front again. */
    static void back(Activity to, Intent request, Activity done) {
        // Waits for the finished screen, then gives its result code and intent to the asking
        // screen. It then runs restart, start and resume in that order, the callbacks of a screen
        // returning to the front, before idling.
        AppRun.waitFor(done::isFinishing);
        shadowOf(to).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        host.callActivityOnRestart(to);
        host.callActivityOnStart(to);
        host.callActivityOnResume(to);
        AppRun.idle();
    }

    @Test
    public void theOwnerAddsAndRemovesMembersPinsAndDisbandsTheGroup() throws Exception {
        // User 0 owns a group with user 1. Through the settings grid, user 2 is added and user 1
        // removed; then the group is pinned and disbanded.
        String[][] users = threeFriends();
        Peer b = new Peer(users[1]);
        Peer c = new Peer(users[2]);
        MainActivity main = AppRun.login(users[0][0], users[0][1]);
        ListView sessions = ChatTest.tab(main, "消息").findViewById(R.id.lv_friend);
        AppRun.waitFor(() -> online(users[0][2]));
        ChatActivity group = createGroup(main, "周末出游", "小红");
        b.invitation();
        AppRun.type(group, R.id.et_chat_content, "大家好");
        AppRun.click(group, R.id.iv_add_send);
        b.send(users[0][2], "私聊", true);
        // The group sits below user 1's chat because user 1 wrote after the greeting.
        AppRun.waitFor(() -> sessionNames(sessions).equals(List.of("客服", "小红", "周末出游")));

        AppRun.click(group, R.id.iv_more);
        Intent request = AppRun.nextIntent(group);
        Activity settings = AppRun.start(request);
        assertEquals("解散群组", ((TextView) settings.findViewById(R.id.btn_quit)).getText().toString());
        GridView members = settings.findViewById(R.id.noScrollgridview);
        assertEquals(4, members.getAdapter().getCount()); // me, 小红, add, remove

        // With two members, the add tile is at index 2. It opens a friend picker where user 2 is
        // ticked and confirmed, and the result comes back through back().
        ChatTest.row(members, 2).findViewById(R.id.iv_head).performClick();
        Intent addRequest = AppRun.nextIntent(settings);
        Activity add = AppRun.start(addRequest);
        ListView friendsList = add.findViewById(R.id.lv_friend);
        AppRun.waitFor(() -> ChatTest.rows(friendsList).contains("小刚"));
        for (int i = 0; i < friendsList.getAdapter().getCount(); i++) {
            View row = ChatTest.row(friendsList, i);
            if ("小刚".equals(((TextView) row.findViewById(R.id.title)).getText().toString())) {
                row.findViewById(R.id.iv_tick_icon).performClick();
            }
        }
        AppRun.click(add, R.id.tv_check);
        back(settings, addRequest, add);
        // User 2 gets a JOIN notice with all three ids, and the grid grows to 5: three members
        // plus the two tiles.
        ChatRoomItem joined = notice(c, "JOIN");
        assertEquals(Set.of(users[0][2], users[1][2], users[2][2]), new HashSet<>(joined.getUserId()));
        assertEquals(5, members.getAdapter().getCount());

        // The remove tile is now at index 4; after tapping it, a tap on the head at index 1, user
        // 1, removes that member. After leaving settings, user 1's KICK notice must list only user
        // 1 in delUserId.
        ChatTest.row(members, 4).findViewById(R.id.iv_head).performClick();
        ChatTest.row(members, 1).findViewById(R.id.iv_head).performClick();
        AppRun.click(settings, R.id.title_back);
        ChatRoomItem kicked = notice(b, "KICK");
        assertEquals(List.of(users[1][2]), kicked.getDelUserId());
        back(group, request, settings);

        AppRun.click(group, R.id.iv_more);
        request = AppRun.nextIntent(group);
        settings = AppRun.start(request);
        // Pins the group, so a later message from user 2 leaves user 2's chat below the group but
        // above user 1's.
        AppRun.click(settings, R.id.iv_top_option);
        c.send(users[0][2], "私聊", true);
        AppRun.waitFor(() -> sessionNames(sessions).equals(List.of("客服", "周末出游", "小刚", "小红")));
        // For the owner, the bottom button disbands the group: after confirming, user 2 gets a
        // DISBAND notice and the group chat finishes once the result is returned.
        AppRun.click(settings, R.id.btn_quit);
        confirm("是否选择解散群组？");
        notice(c, "DISBAND");
        back(group, request, settings);
        assertTrue(group.isFinishing());
    }
}
