/*
 * Helpers that find the main screen's tabs by their label text, read the badge beside a tab and
 * find the tab page on show, together with tests of the tab contents, the push badges and the add
 * popup. The helpers rely on the tab bar R.id.ll_chat holding one group per tab, with the label at
 * child 0 and the badge at child 1, and on the pages sitting in R.id.frame_add with only the
 * current one visible. Other test classes call them to switch tabs and read badges.
 */
package com.brisavik.carpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brisavik.carpool.activity.chat.AddFriendActivity;
import com.brisavik.carpool.activity.chat.GroupChatActivity;
import com.brisavik.carpool.activity.main.MainActivity;
import com.brisavik.carpool.carapp.MyPushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The main screen a login opens, its five tabs, their badges and the add popup. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

    /** The tab labelled name in the main screen's tab bar. */
    static TextView tab(Activity main, String name) {
        // Labels are matched by their whole text; when no tab has it an AssertionError names the
        // label, so a renamed tab fails plainly instead of with a null.
        ViewGroup bar = main.findViewById(R.id.ll_chat);
        for (int i = 0; i < bar.getChildCount(); i++) {
            TextView label = (TextView) ((ViewGroup) bar.getChildAt(i)).getChildAt(0);
            if (label.getText().toString().equals(name)) {
                return label;
            }
        }
        throw new AssertionError("no tab " + name);
    }

    /** The badge over a tab: its count, or "" while hidden. */
    static String badge(Activity main, String name) {
        // A hidden badge is reported as "", so tests compare one string: "" before any push, "2"
        // after two.
        TextView badge = (TextView) ((ViewGroup) tab(main, name).getParent()).getChildAt(1);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    /** The page of the tab shown now. */
    static View page(Activity main) {
        // Returns the first visible child, so it relies on every other page being hidden.
        ViewGroup frame = main.findViewById(R.id.frame_add);
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i).getVisibility() == View.VISIBLE) {
                return frame.getChildAt(i);
            }
        }
        throw new AssertionError("no tab page shown");
    }

    static List<String> open(Activity main, String name) {
        // The idle step lets the tab switch run before the screen's texts are collected.
        tab(main, name).performClick();
        AppRun.idle();
        return AppRun.texts(main);
    }

    @Test
    public void theFiveTabsShowTheirOwnContent() {
        String[] user = AppRun.newUser("小红");
        MainActivity main = AppRun.login(user[0], user[1]);
        // The message list entry is the sign that the chat list has loaded; tabs opened before it
        // could show stale pages.
        AppRun.waitFor(() -> AppRun.texts(main).contains("客服")); // the chat list loads in the background
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing)); // no loading spinner stays
        List<String> find = open(main, "发现");
        assertTrue(find.contains("朋友圈"));
        // Checking what a tab must not show proves that the previous page was replaced, not just
        // covered.
        assertFalse(find.contains("客服"));
        assertTrue(open(main, "拼车").contains("我是乘客，发布行程"));
        List<String> contacts = open(main, "联系人");
        assertTrue(contacts.contains("新的朋友"));
        assertFalse(contacts.contains("我是乘客，发布行程"));
        List<String> me = open(main, "我");
        assertTrue(me.contains("小红"));
        assertTrue(me.contains("快来号：" + ((MainActivity) main).mApplication.getCome_no()));
        assertTrue(open(main, "消息").contains("客服"));
    }

    @Test
    public void aPushForPassengersBadgesTheCarpoolTab() {
        String[] user = AppRun.newUser("小刚");
        MainActivity main = AppRun.login(user[0], user[1]);
        assertEquals("", badge(main, "拼车"));
        // Two pushes count separately, making the carpool badge "2", while the messages badge
        // stays hidden.
        new MyPushMessageReceiver().onMessage(main, "车主已接单", null);
        new MyPushMessageReceiver().onMessage(main, "车主已出发", null);
        assertEquals("2", badge(main, "拼车"));
        assertEquals("", badge(main, "消息"));
    }

    @Test
    public void theAddPopupOpensAddFriendAndGroupChat() {
        String[] user = AppRun.newUser("小丽");
        MainActivity main = AppRun.login(user[0], user[1]);
        AppRun.click(main, R.id.iv_more);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.ly_add).performClick();
        assertFalse(popup.isShowing());
        assertTrue(AppRun.next(main) instanceof AddFriendActivity);
        AppRun.click(main, R.id.iv_more);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ly_chat).performClick();
        // The group-chat choice starts its screen with the int extra "type" set to 1; AppRun.start
        // then checks that this intent opens GroupChatActivity.
        Intent group = AppRun.nextIntent(main);
        assertEquals(1, group.getIntExtra("type", 0));
        assertTrue(AppRun.start(group) instanceof GroupChatActivity);
    }
}
