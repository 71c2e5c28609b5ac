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
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.brisavik.carpool.ChatTest.Peer;
import com.brisavik.carpool.activity.carpool.SendWayActivity;
import com.brisavik.carpool.activity.chat.ChatActivity;
import com.brisavik.carpool.activity.main.MainActivity;
import com.brisavik.carpool.activity.user.IdentityActivity;
import com.brisavik.carpool.domain.MessageJsonItem;
import com.brisavik.carpool.engine.VoicePlayClickListener3;
import com.brisavik.carpool.util.RecordVoiceTool;
import com.brisavik.carpool.util.GsonUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Issue 6: pictures, voice, location, group chat and the chat settings, between two users signed in to the chat server. */
@RunWith(RobolectricTestRunner.class)
public class ChatMediaGroupTest {

    @Before
    public void soundsPlay() {
        // On this host every sound the app plays lasts a second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void signOutPeers() {
        Peer.signOutAll();
    }

    /** The device's gallery: one picture, its file path in column 1 as the media store gives it. */
    static final class Gallery extends ContentProvider {
        final String path;

        Gallery(String path) {
            this.path = path;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
            c.addRow(new Object[] {1, path});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** A file uploaded by a user as the app uploads it (appUtil/updateMedia.do); the URL it is served at. */
    static String upload(String userId, byte[] data, String type) throws Exception {
        String reply = AppRun.post("http://api.carpool.example/Carpool/appUtil/updateMedia.do", "user_id=" + userId + "&type=" + type
                + "&picture_code=" + java.net.URLEncoder.encode(Base64.encodeToString(data, Base64.NO_WRAP), "UTF-8"));
        return new org.json.JSONObject(reply).getJSONArray("list").getJSONObject(0).getString("path");
    }

    static byte[] fetch(String url) throws Exception {
        return new java.net.URL(url).openStream().readAllBytes();
    }

    /** The row of a chat's message at index, as its list makes it. */
    static View message(ChatActivity chat, int index) {
        ListAdapter adapter = ((HeaderViewListAdapter) messages(chat).getAdapter()).getWrappedAdapter();
        return adapter.getView(index, null, messages(chat));
    }

    static int count(ChatActivity chat) {
        return ((HeaderViewListAdapter) messages(chat).getAdapter()).getWrappedAdapter().getCount();
    }

    /** Whether the image view shows a loaded picture rather than one of the app's drawables. */
    static boolean picture(ImageView view) {
        Drawable d = view.getDrawable();
        return d != null && shadowOf(d).getCreatedFromResId() <= 0;
    }

    @Test
    public void aPictureFromTheGalleryReachesTheFriendAndTheFriendsPictureOpensFullSize() throws Exception {
        String[][] users = friends();
        Peer friend = new Peer(users[1]);
        MainActivity main = AppRun.login(users[0][0], users[0][1]);
        AppRun.waitFor(() -> online(users[0][2]));
        ChatActivity chat = chatWithFriend(main);
        File photo = new File(chat.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(jpeg());
        }
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Gallery(photo.getPath()));
        AppRun.click(chat, R.id.iv_add_send);
        AppRun.click(chat, R.id.iv_chat_image);
        Intent pick = AppRun.nextIntent(chat);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(pick.getData(), "1")));
        MessageJsonItem got = friend.next();
        assertEquals("01", got.content_type);
        assertTrue(fetch(got.content).length > 0);

        MessageJsonItem item = new MessageJsonItem();
        item.content = upload(users[1][2], jpeg(), "06");
        item.content_type = "01";
        friend.send(users[0][2], GsonUtil.createjson(item));
        AppRun.waitFor(() -> count(chat) == 2);
        message(chat, 1).findViewById(R.id.iv_sendPicture).performClick();
        Activity full = AppRun.next(chat);
        AppRun.waitFor(() -> picture(full.findViewById(R.id.photoview)));
    }

    /** A finger on the record button: down, or up where it was pressed. */
    static void touch(View button, int action) {
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 5, 5, 0));
        AppRun.idle();
    }

    /** Plays the microphone: fills the file the recording goes to. */
    static void speak(ChatActivity chat, byte[] sound) throws Exception {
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
        MainActivity main = AppRun.login(users[0][0], users[0][1]);
        AppRun.waitFor(() -> online(users[0][2]));
        ChatActivity chat = chatWithFriend(main);
        AppRun.click(chat, R.id.iv_sound);
        View record = chat.findViewById(R.id.voice_record_btn);
        touch(record, MotionEvent.ACTION_DOWN);
        byte[] sound = "#!AMR\n voice".getBytes("UTF-8");
        speak(chat, sound);
        TextView time = chat.findViewById(R.id.voice_record_time);
        AppRun.waitFor(() -> time.getText().toString().equals("2″"));
        touch(record, MotionEvent.ACTION_UP);
        MessageJsonItem got = friend.next();
        assertEquals("02", got.content_type);
        assertEquals("2", got.time);
        assertArrayEquals(sound, fetch(got.content));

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
        assertTrue(VoicePlayClickListener3.isPlaying);
        assertEquals(View.INVISIBLE, row.findViewById(R.id.iv_unread_voice).getVisibility());
    }

    @Test
    public void theFriendsLocationOpensOnTheMap() throws Exception {
        String[][] users = friends();
        Peer friend = new Peer(users[1]);
        MainActivity main = AppRun.login(users[0][0], users[0][1]);
        AppRun.waitFor(() -> online(users[0][2]));
        ChatActivity chat = chatWithFriend(main);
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
        AppRun.post("http://api.carpool.example/Carpool/appMe/updateSet.do", "user_id=" + users[1][2] + "&publicphone=01");
        MainActivity main = AppRun.login(users[0][0], users[0][1]);
        ChatActivity chat = chatWithFriend(main);
        AppRun.click(chat, R.id.iv_add_send);
        AppRun.click(chat, R.id.iv_chat_give_path);
        Intent route = AppRun.nextIntent(chat);
        assertEquals(SendWayActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("passenger", route.getStringExtra("type"));

        AppRun.click(chat, R.id.iv_add_send);
        AppRun.click(chat, R.id.iv_chat_find_car);
        AppRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "认证车主后，才能发布路线或接单哦".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        AlertDialog audit = ShadowAlertDialog.getLatestAlertDialog();
        audit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        assertEquals(IdentityActivity.class.getName(), AppRun.nextIntent(chat).getComponent().getClassName());

        AppRun.click(chat, R.id.iv_phone);
        Intent dial = AppRun.nextIntent(chat);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + users[1][0], dial.getDataString());
    }
}
