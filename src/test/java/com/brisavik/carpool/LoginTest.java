/*
 * Robolectric tests that drive the account screens against the backend that AppRun.post reaches:
 * phone-and-password login, the automatic login on the next start, the form checks, registration
 * with an SMS code, the terms page, password recovery and matching the phone book against
 * registered users. Each test makes fresh users with AppRun.newUser, whose array holds the phone
 * at index 0, the password at 1 and the user id at 2. The tests type into views and click them by
 * id, then wait on toasts, started screens or private fields rather than fixed delays. Backend
 * state is checked by posting form requests directly and reading the "result" field of the JSON
 * reply, where "00" is what a success returns.
 */
package com.brisavik.carpool;

import static com.brisavik.carpool.AppRun.click;
import static com.brisavik.carpool.AppRun.lastToast;
import static com.brisavik.carpool.AppRun.next;
import static com.brisavik.carpool.AppRun.open;
import static com.brisavik.carpool.AppRun.type;
import static com.brisavik.carpool.AppRun.waitFor;
import static com.brisavik.carpool.ClubTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListView;
import android.widget.TextView;

import com.brisavik.carpool.activity.main.MainActivity;
import com.brisavik.carpool.activity.user.FindPasswdActivity;
import com.brisavik.carpool.activity.user.LoginActivity;
import com.brisavik.carpool.activity.user.PrivacyActivity;
import com.brisavik.carpool.activity.user.Register2Activity;
import com.brisavik.carpool.activity.user.RegisterActivity;
import com.brisavik.carpool.dao.ContactDao;
import com.brisavik.carpool.smack.IMService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** The account jobs: log in, auto-login, register, terms, recover the password, phone-book match. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Base of the backend routes posted to directly, joined with a route such as
     * appLogin/login.do.
     */
    private static final String API = "http://api.rideshare.example/Carpool/";

    /**
     * Reads the "result" string of a JSON reply; a reply that is not JSON or has no such key fails
     * the test with the raw reply as its message, so an error page from the server shows up in the
     * failure.
     */
    private static String result(String reply) {
        try {
            return new JSONObject(reply).getString("result");
        } catch (org.json.JSONException e) {
            throw new AssertionError(reply, e);
        }
    }

    /** The login screen with the form filled and sent. */
    private static Activity submit(String phone, String password) {
        // The screen is returned so the test can read its views and the intents it starts.
        Activity login = AppRun.loginScreen();
        AppRun.submit(login, phone, password);
        return login;
    }

    /**
     * Polls until the latest toast equals text exactly; if that same text is already the latest
     * toast from an earlier step, the wait ends at once.
     */
    private static void waitForToast(String text) {
        waitFor(() -> text.equals(lastToast()));
    }

    /** Waits until the friend list is saved and the chat sign-in started before it has ended and been handled. */
    private static void settled(Activity login) {
        // A non-empty stored contact list is taken as the sign that the friend download finished,
        // so this helper only fits users who have at least one contact.
        waitFor(() -> !new ContactDao(AppRun.context()).getContactList().isEmpty());
        // The login screen's private imService is read by reflection; its connectionThread is null
        // before the chat sign-in starts and alive while it runs, so the wait ends once it is
        // absent or finished.
        IMService im = ReflectionHelpers.getField(login, "imService");
        waitFor(() -> {
            Thread signIn = ReflectionHelpers.getField(im, "connectionThread");
            return signIn == null || !signIn.isAlive();
        });
        // Runs the main-thread work that the sign-in posted, so the start of the main screen is
        // recorded before the caller looks for it.
        AppRun.idle();
    }

    @Test
    public void loginLoadsTheFriendsAndOpensTheMainScreenOnce() {
        String[] user = AppRun.newUser("小明");
        String[] friend = AppRun.newUser("阿杰");
        AppRun.befriend(user, friend);
        Activity login = submit(user[0], user[1]);
        settled(login);
        MainActivity main = next(login);
        assertNull(AppRun.nextIntent(login));
        assertEquals(user[2], main.mApplication.getUserId_2());
        assertTrue(MainTest.open(main, "联系人").contains("阿杰"));
    }

    @Test
    public void wrongPasswordAndUnknownPhoneAreRefused() {
        String[] user = AppRun.newUser("小明");
        Activity login = submit(user[0], "abc999");
        waitForToast("密码错误，请重新输入");
        assertEquals("", text(login, R.id.login_passwd));
        AppRun.submit(login, "13800000000", "abc123");
        waitForToast("用户不存在");
        assertNull(AppRun.nextIntent(login));
    }

    @Test
    public void theFormIsCheckedBeforeAnyRequest() {
        String[] user = AppRun.newUser("小明");
        Activity login = submit("", "abc123");
        assertEquals("请输入手机号!", lastToast());
        type(login, R.id.login_name, "1234567");
        click(login, R.id.bt_login_ok);
        assertEquals("手机号码格式错误!", lastToast());
        type(login, R.id.login_name, user[0]);
        type(login, R.id.login_passwd, "abc");
        click(login, R.id.bt_login_ok);
        assertEquals("密码长度为6-16个字符!", lastToast());
        AppRun.idle();
        assertEquals("密码长度为6-16个字符!", lastToast());
        assertNull(AppRun.nextIntent(login));
    }

    @Test
    public void theNextStartLogsInByItself() {
        String[] user = AppRun.newUser("小明");
        AppRun.login(user[0], user[1]);
        Activity again = AppRun.launch();
        assertNull(again.findViewById(R.id.login_name));
        MainActivity main = open(again);
        assertEquals(user[2], main.mApplication.getUserId_2());
    }

    @Test
    public void aRefusedAutomaticLoginShowsTheFormAndTheNewPasswordOpensTheMainScreen() {
        String[] user = AppRun.newUser("小明");
        AppRun.login(user[0], user[1]);
        assertEquals("00", result(AppRun.post(API + "appLogin/forgetPassword.do", "username=" + user[0] + "&password=new456")));
        Activity again = AppRun.launch();
        waitForToast("密码错误，请重新输入");
        assertEquals(user[0], text(again, R.id.login_name));
        assertEquals("", text(again, R.id.login_passwd));
        type(again, R.id.login_passwd, "new456");
        click(again, R.id.bt_login_ok);
        assertTrue(open(again) instanceof MainActivity);
    }

    /** The register screen, opened from the login screen. */
    private static RegisterActivity registerScreen() {
        // The register screen is reached by clicking through the login screen, not started
        // directly.
        Activity login = AppRun.loginScreen();
        click(login, R.id.bt_register);
        return next(login);
    }

    /** Step 1: asks for the code for phone and types the one that arrives (the app keeps it as code_num). */
    private static void enterCode(Activity screen, int phoneField, int codeButton, int codeField, String phone) {
        // Used by both the register and the recovery screens with their own view ids; no SMS is
        // read, the test copies the code from the screen's code_num field once the reply has set
        // it.
        type(screen, phoneField, phone);
        click(screen, codeButton);
        waitFor(() -> ReflectionHelpers.getField(screen, "code_num") != null);
        type(screen, codeField, ReflectionHelpers.getField(screen, "code_num"));
    }

    private static String newPhone() {
        // Random 11-digit number: "138" plus eight zero-padded digits, e.g. 0.00421 gives 421000,
        // padded to "00421000", so "13800421000"; repeats are unlikely but not excluded.
        return "138" + String.format("%08d", (long) (Math.random() * 1e8));
    }

    @Test
    public void registerWithTheSmsCodeAndAProfileThenLogIn() {
        String phone = newPhone();
        RegisterActivity register = registerScreen();
        enterCode(register, R.id.et_username_register, R.id.bt_acquire_code, R.id.et_code_register, phone);
        click(register, R.id.activity_user_find_passwd_bt_finish);
        Register2Activity profile = next(register);
        type(profile, R.id.et_nickname, "新人");
        type(profile, R.id.et_passwd_register, "pass123");
        type(profile, R.id.et_passwd_register_again, "pass123");
        click(profile, R.id.bt_finish);
        // The dialog, the login state and the nickname are all set asynchronously after the
        // registration reply, so the test waits for all three together.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && profile.mApplication.getLoginState() && !profile.mApplication.getNickname().isEmpty());
        assertEquals("注册成功", lastToast());
        // The neutral button closes the success dialog and leads on to the main screen, whose Me
        // tab must show the new nickname.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        AppRun.idle();
        assertTrue(MainTest.open(next(profile), "我").contains("新人"));
        // The server itself must accept the phone with the password typed on the profile step.
        assertEquals("00", result(AppRun.post(API + "appLogin/login.do", "username=" + phone + "&password=pass123")));
    }

    @Test
    public void registerRefusesATakenPhoneAWrongCodeAndAnUnknownReferralCode() {
        String[] user = AppRun.newUser("小明");
        RegisterActivity register = registerScreen();
        type(register, R.id.et_username_register, user[0]);
        click(register, R.id.bt_acquire_code);
        waitForToast("该手机号已注册");
        enterCode(register, R.id.et_username_register, R.id.bt_acquire_code, R.id.et_code_register, newPhone());
        String code = ReflectionHelpers.getField(register, "code_num");
        // The wrong code is picked to differ from the real one: "111111" if the real code is
        // "000000", otherwise "000000".
        type(register, R.id.et_code_register, code.equals("000000") ? "111111" : "000000");
        click(register, R.id.activity_user_find_passwd_bt_finish);
        assertEquals("验证码错误", lastToast());
        assertNull(AppRun.nextIntent(register));
        type(register, R.id.et_code_register, code);
        click(register, R.id.activity_user_find_passwd_bt_finish);
        Register2Activity profile = next(register);
        type(profile, R.id.et_nickname, "新人");
        type(profile, R.id.et_passwd_register, "pass123");
        type(profile, R.id.et_passwd_register_again, "pass123");
        // "999999" is used as a referral code that is assumed unknown; the refusal must leave the
        // user signed out.
        type(profile, R.id.et_refer_code, "999999");
        click(profile, R.id.bt_finish);
        waitForToast("推荐码无效");
        assertFalse(profile.mApplication.getLoginState());
    }

    @Test
    public void theTermsOfUseOpenFromTheRegisterScreen() {
        RegisterActivity register = registerScreen();
        click(register, R.id.tv_use_privacy);
        PrivacyActivity terms = next(register);
        TextView text = terms.findViewById(R.id.tv_privacy_item);
        // The terms text is loaded after the screen opens, so the test waits for non-empty text
        // before checking how it starts.
        waitFor(() -> text.getText().length() > 0);
        assertTrue(text.getText().toString().startsWith("使用条款"));
    }

    @Test
    public void recoverThePasswordThenOnlyTheNewOneLogsIn() {
        String[] user = AppRun.newUser("小明");
        Activity login = AppRun.loginScreen();
        click(login, R.id.iv_forget);
        FindPasswdActivity find = next(login);
        // A random unregistered number is refused before the code flow is run with the registered
        // phone.
        type(find, R.id.et_find_phone, newPhone());
        click(find, R.id.bt_get_code);
        waitForToast("用户不存在");
        enterCode(find, R.id.et_find_phone, R.id.bt_get_code, R.id.et_find_code, user[0]);
        click(find, R.id.activity_user_find_passwd_bt_finish);
        Activity second = next(find);
        type(second, R.id.et_new_passwd, "new456");
        type(second, R.id.et_new_passwd2, "new456");
        click(second, R.id.bt_finish);
        // Saving the new password starts the next screen only after the server replies, hence the
        // wait before the toast is checked.
        waitFor(() -> shadowOf(second).peekNextStartedActivity() != null);
        assertEquals("修改成功", lastToast());
        assertTrue(next(second) instanceof LoginActivity);
        // The old password must now be refused and the new one must reach the main screen.
        submit(user[0], user[1]);
        waitForToast("密码错误，请重新输入");
        assertTrue(AppRun.login(user[0], "new456") instanceof MainActivity);
    }

    /** The phone's contacts provider: a name and number per contact. */
    public static class PhoneBook extends AppRun.ReadOnlyProvider {
        /**
         * Static, so every provider instance shares it; a test sets it before registering the
         * provider.
         */
        static String[][] entries = {};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                MatrixCursor c = new MatrixCursor(new String[] {ContactsContract.Contacts._ID,
                        ContactsContract.Contacts.DISPLAY_NAME});
                for (int i = 0; i < entries.length; i++) {
                    c.addRow(new Object[] {i, entries[i][0]});
                }
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[] {ContactsContract.Data.DATA1});
            c.addRow(new Object[] {entries[Integer.parseInt(selection.split("=")[1].trim())][1]});
            return c;
        }
    }

    @Test
    public void registeredNumbersInThePhoneBookBadgeTheContactsTab() {
        String[] user = AppRun.newUser("小明");
        String[] known = AppRun.newUser("老王");
        String[] friend = AppRun.newUser("老李");
        AppRun.befriend(user, friend);
        PhoneBook.entries = new String[][] {{"王师傅", known[0]}, {"李哥", friend[0]}, {"李四", newPhone()}};
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        MainActivity main = AppRun.login(user[0], user[1]);
        waitFor(() -> MainTest.badge(main, "联系人").equals("1"));
        MainTest.open(main, "联系人");
        ((ListView) MainTest.page(main).findViewById(R.id.lv_friend)).performItemClick(null, 0, 0);
        assertEquals("", MainTest.badge(main, "联系人"));
        java.util.List<String> shown = AppRun.texts(next(main));
        assertTrue(shown.toString(), shown.contains("老王") && shown.contains("1位手机联系人"));
        assertEquals("01", new ContactDao(main).getContactById(friend[2]).type); // a friend in the phone book stays one
    }
}
