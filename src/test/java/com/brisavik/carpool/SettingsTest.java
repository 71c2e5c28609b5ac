package com.brisavik.carpool;

import static com.brisavik.carpool.AppRun.click;
import static com.brisavik.carpool.AppRun.next;
import static com.brisavik.carpool.AppRun.post;
import static com.brisavik.carpool.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavik.carpool.activity.chat.ContactDetailActivity;
import com.brisavik.carpool.activity.main.MainActivity;
import com.brisavik.carpool.activity.me.SettingActivity;
import com.brisavik.carpool.domain.ContactItem;
import com.brisavik.carpool.util.BaseActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Account security, privacy, reminders, about and update, push and the system receivers. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    static final String API = "http://api.service.example/Carpool/";

    /** The main screen's tab of that index, tapped. */
    static void tab(MainActivity main, int index) {
        main.findViewById(R.id.ll_chat).findViewWithTag(index).performClick();
        AppRun.idle();
    }

    /** Me tab → a row of it → the screen it opens. */
    static <T extends Activity> T fromMe(MainActivity main, int row) {
        tab(main, 4);
        click(main, row);
        return next(main);
    }

    static <T extends Activity> T fromSettings(MainActivity main, int row) {
        SettingActivity settings = fromMe(main, R.id.tv_setting);
        click(settings, row);
        return next(settings);
    }

    /** The latest dialog's positive button, pressed after typing into its text field when text is given. */
    static void confirm(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (text != null) {
            ((EditText) shadowOf(dialog).getView()).setText(text);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle();
    }

    /** Taps a view that sends a request: the loading dialog shows until the reply is handled. */
    static void sent(BaseActivity activity, int id) {
        activity.findViewById(id).performClick();
        assertTrue(activity.dialog.isShowing());
        replied(activity);
    }

    static void replied(BaseActivity activity) {
        waitFor(() -> !activity.dialog.isShowing());
    }

    /** Taps the view, then gives the intent of the screen this opens once the reply has come (screens opened before are passed over). */
    static Intent opens(Activity activity, int id) {
        while (AppRun.nextIntent(activity) != null) {
        }
        click(activity, id);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return AppRun.nextIntent(activity);
    }

    static JSONObject profile(String userId) throws Exception {
        return new JSONObject(post(API + "appMe/personalInfo.do", "user_id=" + userId));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int image(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** A user registered with my referral code, then a friend of mine when friend is set. */
    static String referred(String myId, String nickname, boolean friend) throws Exception {
        String phone = "138" + String.format("%08d", (long) (Math.random() * 1e8));
        String id = new JSONObject(post("http://api.host.example/Carpool/appLogin/register.do", "username=" + phone
                + "&password=abc123&sex=00&nickname=" + nickname + "&come_no=" + profile(myId).getString("come_no")))
                .getString("user_id");
        if (friend) {
            post("http://api.rideshare.example/Carpool/appFriend/addFriend.do", "user_id=" + myId + "&association_id=" + id);
            post("http://api.rideshare.example/Carpool/appFriend/addFriend.do", "user_id=" + id + "&association_id=" + myId);
        }
        return id;
    }

    @Test
    public void receivedRecommendationsCountFriendsAndStrangersAndAStrangerIsLookedUp() throws Exception {
        String[] me = AppRun.newUser("荐主");
        referred(me[2], "好友甲", true);
        referred(me[2], "路人乙", false);
        String stranger = referred(me[2], "路人丙", false);
        ShowRecommendationsActivity shown = fromMe(AppRun.login(me[0], me[1]), R.id.tv_apply);
        waitFor(() -> text(shown, R.id.recommendNumb).equals("3人"));
        assertEquals("1人", text(shown, R.id.recommendFriendNumb));
        assertEquals("2人", text(shown, R.id.recommendStrangerNumb));
        Intent detail = opens(shown, R.id.im_10);
        assertEquals(ContactDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(stranger, ((ContactItem) detail.getSerializableExtra("detail")).user_id);
    }

    static String login(String phone, String password) throws Exception {
        return new JSONObject(post("http://api.rideshare.example/Carpool/appLogin/login.do",
                "username=" + phone + "&password=" + password)).getString("result");
    }

    @Test
    public void changedPasswordLogsInAndTheOldOneNoLonger() throws Exception {
        String[] me = AppRun.newUser("改密");
        MainActivity main = AppRun.login(me[0], me[1]);
        AccountSecurityActivity security = fromSettings(main, R.id.tv_setting_Account_security);
        click(security, R.id.activity_account_security_btn_change_password);
        confirm("wrong1");
        assertEquals("您的密码输入不正确!", AppRun.lastToast());
        confirm(me[1]);
        UpdatePasswordActivity update = next(security);
        AppRun.type(update, R.id.ed_password, "new456");
        AppRun.type(update, R.id.ed_password_again, "new456");
        sent(update, R.id.tv_send_infor);
        assertEquals("密码修改成功", AppRun.lastToast());
        assertEquals("00", login(me[0], "new456"));
        assertEquals("03", login(me[0], me[1]));
    }

    @Test
    public void changedPhoneLogsIn() throws Exception {
        String[] me = AppRun.newUser("换号");
        String phone = "137" + String.format("%08d", (long) (Math.random() * 1e8));
        AccountSecurityActivity security = fromSettings(AppRun.login(me[0], me[1]), R.id.tv_setting_Account_security);
        click(security, R.id.activity_account_security_btn_change_phone);
        confirm(me[1]);
        ModifyPhoneActivity modify = next(security);
        AppRun.type(modify, R.id.activity_modify_phone_tv_phone, phone);
        click(modify, R.id.activity_modify_phone_btn_change_phone);
        confirm(null);
        VerifyPhoneActivity verify = next(modify);
        replied(verify);
        AppRun.type(verify, R.id.activity_verify_phone_ed_code, verify.code_num);
        sent(verify, R.id.activity_verify_phone_btn_finish);
        assertEquals("手机号更换成功", AppRun.lastToast());
        security.onResume();
        assertEquals(phone, text(security, R.id.activity_account_security_tv_phone));
        assertEquals("00", login(phone, me[1]));
        assertEquals("02", login(me[0], me[1]));
    }

    @Test
    public void eachPrivacySwitchChangesItsOwnField() throws Exception {
        String[] me = AppRun.newUser("隐私");
        AccountPrivacyActivity privacy = fromSettings(AppRun.login(me[0], me[1]), R.id.tv_setting_privacy);
        int[] switches = {R.id.iv_push_option, R.id.iv_friend_check_option, R.id.iv_app_no_find_check_option,
            R.id.iv_search_by_phone_option, R.id.iv_open_option};
        String[] fields = {"msgset", "verifyfriend", "findbycome", "findbyphone", "publicphone"};
        JSONObject before = profile(me[2]);
        for (int i = 0; i < switches.length; i++) {
            String was = before.getString(fields[i]);
            click(privacy, switches[i]);
            replied(privacy);
            JSONObject now = profile(me[2]);
            assertEquals(fields[i], "00".equals(was) ? "01" : "00", now.getString(fields[i]));
            assertEquals("00".equals(was) ? R.drawable.icon_on : R.drawable.icon_off, image(privacy, switches[i]));
            for (int j = i + 1; j < fields.length; j++) {
                assertEquals(fields[j], before.getString(fields[j]), now.getString(fields[j]));
            }
        }
        AccountPrivacyActivity again = AppRun.start(new Intent(privacy, AccountPrivacyActivity.class));
        for (int i = 0; i < switches.length; i++) {
            assertEquals("00".equals(before.getString(fields[i])) ? R.drawable.icon_on : R.drawable.icon_off, image(again, switches[i]));
        }
    }

    @Test
    public void messageReminderSwitchesTurnOffAndOn() {
        String[] me = AppRun.newUser("提醒");
        MsgRemindSettingsActivity remind = fromSettings(AppRun.login(me[0], me[1]), R.id.tv_new_msg_remind);
        for (int id : new int[] {R.id.iv_accept_msg_option, R.id.iv_voice_option, R.id.iv_vibrate_option}) {
            click(remind, id);
            assertEquals(R.drawable.icon_off, image(remind, id));
        }
        assertEquals(0, remind.mApplication.accept_msg_option + remind.mApplication.voice_option + remind.mApplication.vibrate_option);
        click(remind, R.id.iv_accept_msg_option);
        assertEquals(R.drawable.icon_on, image(remind, R.id.iv_accept_msg_option));
        assertEquals(1, remind.mApplication.accept_msg_option);
    }
}
