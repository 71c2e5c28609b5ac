/*
 * Robolectric tests that drive the carpool app's Me and settings screens and check both the UI and
 * the server side, which they read back over HTTP through AppRun.post. Each test registers a fresh
 * user, logs in and walks to a screen by tapping rows: fromMe opens a Me row, and fromSettings
 * builds on it. Most steps follow one pattern: tap, wait for the loading dialog to close or a
 * dialog to appear, then read the next started intent. passOver drains intents already queued, so
 * opens() returns only the screen that the latest tap caused. Push and boot tests hand intents
 * straight to the receivers and inspect the activity or service they started.
 */
package com.brisavik.carpool;

import static com.brisavik.carpool.AppRun.click;
import static com.brisavik.carpool.AppRun.next;
import static com.brisavik.carpool.AppRun.post;
import static com.brisavik.carpool.AppRun.waitFor;
import static com.brisavik.carpool.ClubTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.brisavik.carpool.activity.carpool.PassengerInforActivity;
import com.brisavik.carpool.activity.carpool.SendWayActivity;
import com.brisavik.carpool.activity.chat.ChatActivity;
import com.brisavik.carpool.activity.chat.ContactDetailActivity;
import com.brisavik.carpool.activity.AddPictureActivity;
import com.brisavik.carpool.activity.main.MainActivity;
import com.brisavik.carpool.activity.user.FindPasswdActivity;
import com.brisavik.carpool.activity.user.ModifyPasswdActivity;
import com.brisavik.carpool.activity.user.PersonInforActivity;
import com.brisavik.carpool.activity.me.SettingActivity;
import com.brisavik.carpool.carapp.CarpoolBroadcastReceiver;
import com.brisavik.carpool.domain.ContactItem;
import com.brisavik.carpool.smack.IMService;
import com.brisavik.carpool.smack.provider.MessageProvider;
import com.brisavik.carpool.util.BaseActivity;
import com.readystatesoftware.viewbadger.BadgeView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URLEncoder;

import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Account security, privacy, reminders, about and update, push and the system receivers. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Base URL for the profile, password-change and driver-authentication calls; the other helpers
     * post to hosts written out in full.
     */
    static final String API = "http://api.service.example/Carpool/";

    /** Me tab → a row of it → the screen it opens. */
    static <T extends Activity> T fromMe(MainActivity main, int row) {
        // The tab is chosen by its visible label, so changing that label breaks every test that
        // starts here; next() then returns the activity that the row's click started.
        ChatTest.tab(main, "我");
        click(main, row);
        return next(main);
    }

    /**
     * Two hops: the settings row on the Me tab opens SettingActivity, and the given row there
     * opens the target. The generic return type lets callers assign the result straight to the
     * class they expect, so a wrong row shows up where the caller assigns it.
     */
    static <T extends Activity> T fromSettings(MainActivity main, int row) {
        SettingActivity settings = fromMe(main, R.id.tv_setting);
        click(settings, row);
        return next(settings);
    }

    /** The latest dialog's positive button, pressed after typing into its text field when text is given. */
    static void confirm(String text) {
        // The latest dialog is whichever one Robolectric saw shown last, so call this right after
        // the click that raises it. The cast assumes the dialog's custom view is itself the
        // EditText; pass null for dialogs that have no input.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (text != null) {
            ((EditText) shadowOf(dialog).getView()).setText(text);
        }
        AppRun.press(dialog);
    }

    /** Taps a view that sends a request: the loading dialog shows until the reply is handled. */
    static void sent(BaseActivity activity, int id) {
        activity.findViewById(id).performClick();
        // The assertion fails if the click did not leave the activity's loading dialog up, so only
        // use this for taps that start a request.
        assertTrue(activity.dialog.isShowing());
        replied(activity);
    }

    static void replied(BaseActivity activity) {
        // Completion is judged by the shared BaseActivity dialog closing, so this returns at once
        // if no request was ever started.
        waitFor(() -> !activity.dialog.isShowing());
    }

    /** Passes over the screens opened so far. */
    static void passOver(Activity activity) {
        // The condition itself consumes one recorded intent per pass, until none is left.
        while (AppRun.nextIntent(activity) != null) {
        }
    }

    /** Taps the view, then gives the intent of the screen this opens once the reply has come (screens opened before are passed over). */
    static Intent opens(Activity activity, int id) {
        passOver(activity);
        click(activity, id);
        return AppRun.nextScreen(activity);
    }

    static JSONObject profile(String userId) {
        try {
            // The profile holds the privacy fields, the referral code and the push channel as the
            // server stores them. A malformed reply becomes an AssertionError, so callers such as
            // waitFor lambdas need not handle checked exceptions.
            return new JSONObject(post(API + "appMe/personalInfo.do", "user_id=" + userId));
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    static int image(Activity activity, int id) {
        // Gives the resource id the ImageView's drawable was created from, which is how the tests
        // tell the on and off icons apart.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** A user registered with my referral code, then a friend of mine when friend is set. */
    static String referred(String myId, String nickname, boolean friend) throws Exception {
        // Eleven digits: the fixed three-digit prefix plus eight random digits, zero-padded. For
        // example, 0.00123 × 1e8 = 123000 becomes 00123000, giving 13800123000. The randomness
        // makes a clash with earlier registrations unlikely.
        String phone = "138" + String.format("%08d", (long) (Math.random() * 1e8));
        // Registering with come_no, read from my profile, is what the recommendation test counts
        // as referred by me. The nickname is URL-encoded because it holds non-ASCII text.
        String id = new JSONObject(post("http://api.host.example/Carpool/appLogin/register.do", "username=" + phone
                + "&password=abc123&sex=00&nickname=" + URLEncoder.encode(nickname, "UTF-8") + "&come_no=" + profile(myId).getString("come_no")))
                .getString("user_id");
        if (friend) {
            // Friendship is written in both directions, with one addFriend call per side.
            post("http://api.rideshare.example/Carpool/appFriend/addFriend.do", "user_id=" + myId + "&association_id=" + id);
            post("http://api.rideshare.example/Carpool/appFriend/addFriend.do", "user_id=" + id + "&association_id=" + myId);
        }
        return id;
    }

    @Test
    public void receivedRecommendationsCountFriendsAndStrangersAndATapOpensTheUserFromContactsOrSearch() throws Exception {
        // newUser gives the phone, the password and the user id in that order, as every use in
        // this class shows.
        String[] me = AppRun.newUser("荐主");
        // Three referrals, one of them a friend, which is what the counts asserted below expect: 3
        // in all, 1 friend and 2 strangers.
        String friend = referred(me[2], "好友甲", true);
        referred(me[2], "路人乙", false);
        String stranger = referred(me[2], "路人丙", false);
        ShowRecommendationsActivity shown = fromMe(AppRun.login(me[0], me[1]), R.id.tv_apply);
        // The counts load after the screen opens, so the total is awaited before the other two are
        // read.
        waitFor(() -> text(shown, R.id.recommendNumb).equals("3人"));
        assertEquals("1人", text(shown, R.id.recommendFriendNumb));
        assertEquals("2人", text(shown, R.id.recommendStrangerNumb));
        // The first avatar slot is expected to open the friend and the tenth the last stranger;
        // the middle stranger is not checked.
        int[] avatars = {R.id.im_1, R.id.im_10};
        String[] users = {friend, stranger};
        for (int i = 0; i < avatars.length; i++) {
            // opens drains earlier intents each time, so the second pass cannot pick up the first
            // pass's detail intent.
            Intent detail = opens(shown, avatars[i]);
            assertEquals(ContactDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals(users[i], ((ContactItem) detail.getSerializableExtra("detail")).user_id);
        }
    }

    /**
     * Logs in over HTTP only and returns the raw result code, so the checks leave the app's own
     * session untouched.
     */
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
        // A wrong current password gives the error toast and closes the dialog, so the button must
        // be tapped again to get a new one.
        click(security, R.id.activity_account_security_btn_change_password); // the refused check closed its dialog
        confirm(me[1]);
        UpdatePasswordActivity update = next(security);
        AppRun.type(update, R.id.ed_password, "new456");
        AppRun.type(update, R.id.ed_password_again, "new456");
        String change = "http://api.service.example/Carpool/appMe/modifyPassword.do", account = "username=" + me[0];
        // Changing the password on the server between opening the screen and sending makes the old
        // password the screen holds stale. The first send must therefore fail and keep the screen
        // open; the next post restores the password so the retry succeeds.
        AppRun.post(change, account + "&password=" + me[1] + "&newpassword=other9"); // changed meanwhile on another phone
        sent(update, R.id.tv_send_infor);
        assertEquals("密码错误，请重新输入", AppRun.lastToast());
        assertFalse(update.isFinishing());
        AppRun.post(change, account + "&password=other9&newpassword=" + me[1]);
        sent(update, R.id.tv_send_infor);
        assertEquals("密码修改成功", AppRun.lastToast());
        assertEquals("00", login(me[0], "new456"));
        assertEquals("03", login(me[0], me[1]));
    }

    @Test
    public void changedPhoneLogsIn() throws Exception {
        String[] me = AppRun.newUser("换号");
        // A different prefix from referred() means this number can never equal one made there; the
        // eight random digits are padded the same way.
        String phone = "137" + String.format("%08d", (long) (Math.random() * 1e8));
        AccountSecurityActivity security = fromSettings(AppRun.login(me[0], me[1]), R.id.tv_setting_Account_security);
        click(security, R.id.activity_account_security_btn_change_phone);
        confirm(me[1]);
        ModifyPhoneActivity modify = next(security);
        AppRun.type(modify, R.id.activity_modify_phone_tv_phone, phone);
        click(modify, R.id.activity_modify_phone_btn_change_phone);
        // The confirmation dialog here has no text field, so null presses its positive button as
        // is.
        confirm(null);
        VerifyPhoneActivity verify = next(modify);
        // The verify screen requests a code when it starts. Waiting for that reply makes sure
        // code_num is filled before the test types it back, read from the activity rather than
        // from a text message.
        replied(verify);
        AppRun.type(verify, R.id.activity_verify_phone_ed_code, verify.code_num);
        sent(verify, R.id.activity_verify_phone_btn_finish);
        assertEquals("手机号更换成功", AppRun.lastToast());
        // onResume is called by hand so the security screen reloads the phone number it shows.
        security.onResume();
        assertEquals(phone, text(security, R.id.activity_account_security_tv_phone));
        assertEquals("00", login(phone, me[1]));
        assertEquals("02", login(me[0], me[1]));
    }

    @Test
    public void eachPrivacySwitchChangesItsOwnField() throws Exception {
        String[] me = AppRun.newUser("隐私");
        AccountPrivacyActivity privacy = fromSettings(AppRun.login(me[0], me[1]), R.id.tv_setting_privacy);
        // Switches and fields are paired by index. The order matters because the inner loop checks
        // that fields after the current one still match the snapshot.
        int[] switches = {R.id.iv_push_option, R.id.iv_friend_check_option, R.id.iv_app_no_find_check_option,
            R.id.iv_search_by_phone_option, R.id.iv_open_option};
        String[] fields = {"msgset", "verifyfriend", "findbycome", "findbyphone", "publicphone"};
        JSONObject before = profile(me[2]);
        for (int i = 0; i < switches.length; i++) {
            String was = before.getString(fields[i]);
            click(privacy, switches[i]);
            replied(privacy);
            JSONObject now = profile(me[2]);
            // Each field flips between two codes: a stored 00 must become 01 and anything else 00.
            // The icon then follows the old value, so a field that was 00 and is now 01 shows
            // icon_on.
            assertEquals(fields[i], "00".equals(was) ? "01" : "00", now.getString(fields[i]));
            assertEquals("00".equals(was) ? R.drawable.icon_on : R.drawable.icon_off, image(privacy, switches[i]));
            // Only later fields are compared with the snapshot, because earlier ones were already
            // flipped in previous passes.
            for (int j = i + 1; j < fields.length; j++) {
                assertEquals(fields[j], before.getString(fields[j]), now.getString(fields[j]));
            }
        }
        // A freshly started screen must show what the server now holds, so every switch should
        // show the icon mapped from its pre-toggle value, as after the clicks above.
        AccountPrivacyActivity again = AppRun.start(new Intent(privacy, AccountPrivacyActivity.class));
        for (int i = 0; i < switches.length; i++) {
            assertEquals("00".equals(before.getString(fields[i])) ? R.drawable.icon_on : R.drawable.icon_off, image(again, switches[i]));
        }
    }

    @Test
    public void messageReminderSwitchesTurnOffAndOn() {
        String[] me = AppRun.newUser("提醒");
        MsgRemindSettingsActivity remind = fromSettings(AppRun.login(me[0], me[1]), R.id.tv_new_msg_remind);
        // The test expects all three switches to start on, so one click each turns them off.
        for (int id : new int[] {R.id.iv_accept_msg_option, R.id.iv_voice_option, R.id.iv_vibrate_option}) {
            click(remind, id);
            assertEquals(R.drawable.icon_off, image(remind, id));
        }
        // The options live as ints on the shared application object, 0 for off and 1 for on here,
        // so all three off sum to 0.
        assertEquals(0, remind.mApplication.accept_msg_option + remind.mApplication.voice_option + remind.mApplication.vibrate_option);
        click(remind, R.id.iv_accept_msg_option);
        assertEquals(R.drawable.icon_on, image(remind, R.id.iv_accept_msg_option));
        assertEquals(1, remind.mApplication.accept_msg_option);
    }

    @Test
    public void aboutUsTermsAndSupportPhone() {
        String[] me = AppRun.newUser("关于");
        AboutAppActivity about = fromSettings(AppRun.login(me[0], me[1]), R.id.tv_about_app);
        // Both text screens are AboutActivity filled with a different string resource, so only the
        // text comparison tells them apart.
        click(about, R.id.activity_about_app_tv_about_us);
        AboutActivity us = next(about);
        assertEquals(us.getString(R.string.about_us_content_str), text(us, R.id.activity_about_tv_text));
        click(about, R.id.activity_about_app_tv_terms);
        AboutActivity terms = next(about);
        assertEquals(terms.getString(R.string.terms_content_str), text(terms, R.id.activity_about_tv_text));
        click(about, R.id.activity_about_app_tv_service_phone);
        confirm(null);
        // Confirming the support-phone dialog is expected to start a call intent directly, not a
        // dialer screen.
        Intent call = AppRun.nextIntent(about);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0000-00000000", call.getDataString());
    }

    static String dialogTitle() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Gives an empty string while no dialog exists, so waitFor can poll before the reply
        // arrives without a NullPointerException.
        return dialog == null ? "" : String.valueOf(shadowOf(dialog).getTitle());
    }

    @Test
    public void versionCheckOffersTheDownloadOnlyOfANewerVersion() {
        String[] me = AppRun.newUser("升级");
        AboutAppActivity about = fromSettings(AppRun.login(me[0], me[1]), R.id.tv_about_app);
        // Publishing version code 1 is expected to leave the installed app counted as current,
        // while version code 2 below counts as newer and brings the download button.
        post("http://update.example/Carpool/admin/publishApp.do", "version_code=1&version_name=1.0&apk=UEsDBA==");
        click(about, R.id.activity_about_app_tv_version);
        waitFor(() -> dialogTitle().equals("已是最新版"));
        post("http://update.example/Carpool/admin/publishApp.do", "version_code=2&version_name=2.0&apk=UEsDBA==");
        click(about, R.id.activity_about_app_tv_version);
        waitFor(() -> dialogTitle().equals("新版本:2.0"));
        assertEquals("立即下载", ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).getText());
    }

    static void push(String callback, String... extras) throws Exception {
        // Extras come as key and value pairs in one varargs array. For example, push("bind",
        // "userId", "push-7", "channelId", "chan-7") sets two extras; an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        Intent intent = new Intent().putExtra(FrontiaPushMessageReceiver.CALLBACK, callback);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // The intent goes to the push receiver through the library's deliver call, and idle then
        // lets the work that was queued run before anything is checked.
        FrontiaPushMessageReceiver.deliver(AppRun.context(), intent);
        AppRun.idle();
    }

    @Test
    public void pushBindsAndADriverMessageBadgesTheCarpoolTabUntilItsNotificationIsClicked() throws Exception {
        String[] me = AppRun.newUser("推送");
        MainActivity main = AppRun.login(me[0], me[1]);
        ChatTest.tab(main, "拼车");
        push("bind", "userId", "push-7", "channelId", "chan-7");
        // Binding is confirmed by the channel id reaching the server profile, which is polled
        // because the upload can finish after idle returns.
        waitFor(() -> profile(me[2]).optString("push_channel").equals("chan-7"));
        assertEquals("ok", PreferenceManager.getDefaultSharedPreferences(main).getString("bind_flag", ""));
        push("message", "message", "车主已接受您的订单");
        // A driver message raises the passenger badge on the carpool fragment.
        BadgeView badge = main.carFragment.passengerBadge;
        assertEquals("1", badge.getText().toString());
        assertTrue(badge.isShown());
        // Earlier intents are drained so that the null check below shows the click, with the app
        // in the foreground, only hid the badge and opened no screen.
        passOver(main);
        push("click", "title", "快来拼车", "description", "车主已接受您的订单");
        assertFalse(badge.isShown());
        assertEquals(null, AppRun.nextIntent(main));
    }

    @Test
    public void notificationClickedInTheBackgroundOpensItsScreen() throws Exception {
        String[] me = AppRun.newUser("后台");
        MainActivity main = AppRun.login(me[0], me[1]);
        ChatTest.tab(main, "拼车");
        // Pausing the main activity by hand puts the app in the background, where the same kind of
        // click push must open the passenger order list.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        passOver(main);
        push("click", "title", "快来拼车", "description", "车主已拒绝您的申请");
        Intent opened = AppRun.nextIntent(main);
        assertEquals(PassengerInforActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("all", opened.getStringExtra("type"));
        assertEquals("push", opened.getStringExtra("push_type"));
    }

    @Test
    public void carOwnerButtonRefreshesTheDriverFlagThenOpensPublishing() throws Exception {
        String[] me = AppRun.newUser("车主");
        MainActivity main = AppRun.login(me[0], me[1]);
        // Driver authentication is written straight to the server, not through the app, so the
        // app's cached driver flag stays stale until the car-owner button refreshes it.
        post(API + "appMe/driverAuth.do", "user_id=" + me[2] + "&name=" + URLEncoder.encode("张三", "UTF-8")
                + "&id_card=110101199003070011&car_id=106111&car_number=" + URLEncoder.encode("京A12345", "UTF-8")
                + "&car_licence=UEsDBA%3D%3D&driver_licence=UEsDBA%3D%3D");
        ChatTest.tab(main, "拼车");
        Intent publish = opens(main, R.id.iv_car_owner);
        assertEquals(SendWayActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals("car", publish.getStringExtra("type"));
        assertEquals("01", main.mApplication.getCarFlag());
    }

    static int messages(String account) {
        // Counts the message-provider rows whose myaccount matches; try-with-resources closes the
        // cursor once the count is read.
        try (Cursor c = AppRun.context().getContentResolver().query(MessageProvider.smsUri, null, "myaccount = ?",
                new String[] {account}, null)) {
            return c.getCount();
        }
    }

    static void message(String account, String session) {
        // Inserts one chat row for the account straight through the content provider; session_id
        // lets two rows of one account sit in different sessions.
        ContentValues values = new ContentValues();
        values.put("myaccount", account);
        values.put("session_id", session);
        values.put("chat_content", "你好");
        values.put("time", System.currentTimeMillis());
        AppRun.context().getContentResolver().insert(MessageProvider.smsUri, values);
    }

    @Test
    public void clearingTheChatHistoryDeletesOnlyMyMessages() {
        String[] me = AppRun.newUser("清空");
        message(me[2], "a");
        message(me[2], "b");
        message("someone-else", "a");
        AccountPrivacyActivity privacy = fromSettings(AppRun.login(me[0], me[1]), R.id.tv_setting_privacy);
        click(privacy, R.id.tv_clear_str);
        confirm(null);
        assertEquals(0, messages(me[2]));
        assertEquals(1, messages("someone-else"));
        // The rows are already gone above, but the success toast and the closing of the loading
        // dialog may come later, so the toast is polled for.
        waitFor(() -> privacy.getString(R.string.chat_success_str).equals(AppRun.lastToast()));
        assertFalse(privacy.dialog.isShowing());
    }

    @Test
    public void screensNothingStartsWorkWithTheExtrasTheyRead() throws Exception {
        String[] me = AppRun.newUser("资料");
        MainActivity main = AppRun.login(me[0], me[1]);
        // Started with a bare intent carrying no extras, so the screens below must work without
        // them.
        PersonInforActivity person = AppRun.start(new Intent(main, PersonInforActivity.class));
        click(person, R.id.rl_iv_change);
        ModifyPasswdActivity modify = next(person);
        AppRun.type(modify, R.id.et_new_passwd, "abc456");
        AppRun.type(modify, R.id.et_new_passwd2, "abc457");
        // The mismatch error is set on the second field as soon as the text is typed, without any
        // button press.
        assertEquals("两次输入的密码不一致", String.valueOf(((EditText) modify.findViewById(R.id.et_new_passwd2)).getError()));
        click(modify, R.id.iv_modify_forget);
        assertTrue(next(modify) instanceof FindPasswdActivity);

        click(person, R.id.bt_add_picture);
        AddPictureActivity add = next(person);
        click(add, R.id.iv_add_picture);
        click(add, R.id.btn_take_photo);
        // The camera intent names its output file in EXTRA_OUTPUT. The test writes a 40×30 PNG
        // there and returns RESULT_OK, in place of a camera app.
        Intent camera = shadowOf(add).getNextStartedActivityForResult().intent;
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, new Intent());
        AppRun.idle();
        assertEquals(1, ((GridView) add.findViewById(R.id.gv_picture)).getAdapter().getCount());

        ImageShowActivity show = AppRun.start(new Intent(main, ImageShowActivity.class).putExtra("data", "file://" + photo));
        ImageView picture = show.findViewById(R.id.div_View);
        // A width of 40 shows that the bitmap was decoded from the file just written, not from
        // some other drawable.
        waitFor(() -> picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 40);
    }

    /**
     * A system broadcast, given as Android gives it to the receivers the manifest declares: each a new
     * instance, made once the app runs (the host here makes them before the Application's onCreate).
     * The service it started, not yet run.
     */
    static Intent broadcastStarts(String action) throws Exception {
        Intent intent = new Intent(action);
        // Each receiver the manifest registers for the action is built by reflection through its
        // no-argument constructor and called once with the same intent.
        for (ResolveInfo r : AppRun.context().getPackageManager().queryBroadcastReceivers(intent, 0)) {
            ((BroadcastReceiver) Class.forName(r.activityInfo.name).getDeclaredConstructor().newInstance())
                    .onReceive(AppRun.context(), intent);
        }
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
    }

    @Test
    public void bootStartsTheChatServiceOnlyWhenSignedIn() throws Exception {
        String[] me = AppRun.newUser("开机");
        MainActivity main = AppRun.login(me[0], me[1]);
        Intent started = broadcastStarts(Intent.ACTION_BOOT_COMPLETED);
        assertEquals(IMService.class.getName(), started.getComponent().getClassName());
        assertEquals(CarpoolBroadcastReceiver.BOOT_COMPLETED_ACTION, started.getAction());
        AppRun.idle();
        // After the login state is destroyed, the same broadcast is expected to start no service.
        main.mApplication.destroyLoginState();
        assertEquals(null, broadcastStarts(Intent.ACTION_BOOT_COMPLETED));
    }

    @Test
    public void onlineSupportOpensTheChatWithTheSupportAccount() throws Exception {
        // The support account logs in only so the test can learn its user id, which the chat
        // screen must target.
        String admin = new JSONObject(post("http://api.rideshare.example/Carpool/appLogin/login.do",
                "username=10000&password=admin123")).getString("user_id");
        String[] me = AppRun.newUser("求助");
        AboutAppActivity about = fromSettings(AppRun.login(me[0], me[1]), R.id.tv_about_app);
        click(about, R.id.activity_about_app_tv_online);
        ChatActivity chat = next(about);
        assertEquals(admin, chat.getIntent().getStringExtra("friend_id"));
        // The assertion message lists every text on screen, so a failure shows what the chat
        // screen displayed instead.
        assertTrue(AppRun.texts(chat).toString(), AppRun.texts(chat).contains("客服"));
    }
}
