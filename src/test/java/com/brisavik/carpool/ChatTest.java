package com.brisavik.carpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brisavik.carpool.activity.chat.ChatActivity;
import com.brisavik.carpool.activity.main.MainActivity;
import com.brisavik.carpool.domain.MessageJsonItem;
import com.brisavik.carpool.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private XMPPTCPConnection peer;
    private final BlockingQueue<Message> peerGot = new LinkedBlockingQueue<>();

    @After
    public void signOutPeer() throws Exception {
        if (peer != null) {
            peer.disconnect();
        }
    }

    /** The second user, signed in to the chat server with a plain XMPP client. */
    private void peer(String[] user) throws Exception {
        peer = new XMPPTCPConnection(new ConnectionConfiguration("chat.carpool.example", 5222, "tdat"));
        peer.connect();
        peer.addPacketListener(p -> peerGot.add((Message) p), new PacketTypeFilter(Message.class));
        peer.login(user[2], user[1], "peer");
    }

    /** A chat message from the peer in the app's wire form. */
    private void peerSends(String toId, String content) throws Exception {
        MessageJsonItem item = new MessageJsonItem();
        item.content = content;
        item.content_type = "00";
        item.nickname = "小红";
        Message m = new Message(toId + "@tdat", Message.Type.chat);
        m.setBody(GsonUtil.createjson(item));
        peer.sendPacket(m);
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
        for (String[] pair : new String[][] {{a[2], b[2]}, {b[2], a[2]}}) {
            AppRun.post("http://api.carpool.example/Carpool/appFriend/addFriend.do", "user_id=" + pair[0] + "&association_id=" + pair[1] + "&type=01");
        }
        return new String[][] {a, b};
    }

    /** Opens a tab of the main screen; its page. */
    static View tab(MainActivity main, String name) {
        ArrayList<View> found = new ArrayList<>();
        main.findViewById(R.id.ll_chat).findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        AppRun.idle();
        ViewGroup pages = main.findViewById(R.id.frame_add);
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getVisibility() == View.VISIBLE) {
                return pages.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    /** The row a list shows at position, as its adapter makes it. */
    static View row(AbsListView list, int position) {
        return list.getAdapter().getView(position, null, list);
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
    public void loginSignsInToTheChatServer() {
        String[] me = AppRun.newUser("小明");
        AppRun.login(me[0], me[1]);
        AppRun.waitFor(() -> online(me[2]));
    }

    @Test
    public void textAndFaceReachTheFriend() throws Exception {
        String[][] users = friends();
        peer(users[1]);
        MainActivity main = AppRun.login(users[0][0], users[0][1]);
        AppRun.waitFor(() -> online(users[0][2]));
        ListView contacts = tab(main, "联系人").findViewById(R.id.lv_friend);
        row(contacts, 2).findViewById(R.id.title).performClick();
        ChatActivity chat = AppRun.next(main);
        AppRun.type(chat, R.id.et_chat_content, "你好");
        AppRun.click(chat, R.id.iv_chat_face);
        GridView faces = ((ViewGroup) chat.findViewById(R.id.vPager)).getChildAt(0).findViewById(R.id.gridview);
        row(faces, 0).findViewById(R.id.tipoff_item_img).performClick();
        AppRun.click(chat, R.id.iv_add_send);
        Message got = peerGot.poll(15, TimeUnit.SECONDS);
        assertEquals("你好[face_001]", ((MessageJsonItem) GsonUtil.GsonToObject(got.getBody(), MessageJsonItem.class)).content);
        peerSends(users[0][2], "收到");
        ListView messages = chat.findViewById(android.R.id.list);
        AppRun.waitFor(() -> rows(messages).contains("收到"));
        assertTrue(rows(messages).contains("你好[face_001]"));
    }
}
