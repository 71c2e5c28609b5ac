/*
 * Tests of the Me tab and the screens opened from it: the profile card and details, avatar and
 * background photos, nickname, signature and region, personal pictures, the photo timeline, car
 * posts, the wallet, settings, the cap ranking, insured people, comments and likes, and the
 * gallery picker. Device parts are played by helpers: camera() writes a JPEG to the file the app
 * asked for and answers OK, the Gallery provider supplies picture paths and code() builds the
 * picture payload that the app uploads. Most tests seed state by posting to backend routes, act
 * through the screens, then read the backend again and compare it with what the screens show.
 * back() and confirm() hand results from child screens and accept the app's dialogs, in the same
 * order the app itself would go through them.
 */
package com.brisavik.carpool;

import static com.brisavik.carpool.AppRun.click;
import static com.brisavik.carpool.AppRun.lastToast;
import static com.brisavik.carpool.AppRun.next;
import static com.brisavik.carpool.AppRun.popup;
import static com.brisavik.carpool.AppRun.texts;
import static com.brisavik.carpool.AppRun.type;
import static com.brisavik.carpool.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brisavik.carpool.activity.main.MainActivity;
import com.brisavik.carpool.activity.me.AddMyCommentActivity;
import com.brisavik.carpool.activity.me.AddStrangerVisiblePictureActivity;
import com.brisavik.carpool.activity.me.CityServerActivity;
import com.brisavik.carpool.activity.me.EvaluateActivity;
import com.brisavik.carpool.activity.me.EvaluateActivity01;
import com.brisavik.carpool.activity.me.ImageProviewActivity;
import com.brisavik.carpool.activity.me.InsuredListActivity;
import com.brisavik.carpool.activity.me.MyCollectActivity;
import com.brisavik.carpool.activity.me.MyInforActivity;
import com.brisavik.carpool.activity.selectPhoto.SelectPhotoActivity;
import com.brisavik.carpool.activity.user.IdentityActivity;
import com.brisavik.carpool.domain.MyAlbumJsonItem;
import com.brisavik.carpool.domain.SortModel;
import com.brisavik.carpool.fragment.MeFragment;
import com.brisavik.carpool.util.GetSelectCountEvent;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MeTest {

    /** Logs the user in and opens the Me tab; returns the main screen. */
    static MainActivity meTab(String[] user) {
        MainActivity main = AppRun.login(user[0], user[1]);
        ChatTest.tab(main, "我");
        return main;
    }

    /** A view of the Me tab. */
    static View me(MainActivity main, int id) {
        // Scans all fragments and keeps the last MeFragment's view; if the main screen holds no
        // MeFragment it stays null and the lookup throws NullPointerException.
        View me = null;
        for (Fragment f : main.getFragmentManager().getFragments()) {
            me = f instanceof MeFragment ? f.getView() : me;
        }
        return me.findViewById(id);
    }

    static void tap(View view) {
        // performClick returns false when the view has no click listener, so a view wired to
        // nothing fails here rather than in a later wait.
        assertTrue(view.performClick());
        AppRun.idle();
    }

    /** Hands the finished screen's result back to the screen that started it. */
    static <T extends Activity> T back(Activity done, T to) {
        // Idling first lets the finished screen's pending main-thread work run before its intent
        // and state are handed on.
        AppRun.idle();
        AppRun.returnResult(to, done.getIntent(), done);
        return to;
    }

    /** Plays the camera the screen opened: writes a picture where it was asked to, answers OK. */
    static void camera(Activity from) {
        // Takes, and so consumes, the latest start-for-result request; it must be a camera intent
        // carrying EXTRA_OUTPUT, and each call answers one request.
        Intent shot = shadowOf(from).getNextStartedActivityForResult().intent;
        Uri out = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream file = new FileOutputStream(out.getPath())) {
            // A 40x30 JPEG at quality 90 is enough for the app to decode a picture from the file.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, file);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        // The answer carries no data intent, so the screen has to read the picture from the file
        // it named.
        shadowOf(from).receiveResult(shot, Activity.RESULT_OK, null);
        AppRun.idle();
    }

    /** Whether the image view shows a loaded picture rather than a drawable of the app. */
    static boolean picture(ImageView view) {
        Drawable d = view.getDrawable();
        // A drawable inflated from a resource keeps a positive resource id; a picture decoded from
        // downloaded bytes does not, and a null drawable counts as not loaded.
        return d != null && shadowOf(d).getCreatedFromResId() <= 0;
    }

    /** The user's profile as the backend holds it. */
    static JSONObject profile(String[] user) {
        try {
            // JSON errors become AssertionError so the helper can be called inside waitFor
            // lambdas, which cannot throw checked exceptions.
            return new JSONObject(AppRun.post("http://api.service.example/Carpool/appMe/personalInfo.do", "user_id=" + user[2]));
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** A picture as the app sends it (base64 in picture_code). */
    static String code() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        // Base64 can contain '+', '/' and '=', so it is URL-encoded before being put into a form
        // body.
        return URLEncoder.encode(Base64.getEncoder().encodeToString(out.toByteArray()), StandardCharsets.UTF_8);
    }

    @Test
    public void profileCardAndDetails() {
        String[] user = AppRun.newUser("Hong");
        // A picture is published before login so the details screen has one to load into its first
        // slot.
        AppRun.post("http://api.app.example/Carpool/appMe/defPicPublish.do", "user_id=" + user[2] + "&picture_code=" + code());
        MainActivity main = meTab(user);
        // The card must show the nickname, the number label built from the server's come_no and a
        // "0" count.
        assertTrue(texts(main).containsAll(List.of("Hong", "快来号：" + profile(user).optString("come_no"), "0")));
        tap(me(main, R.id.iv_user_image));
        MyInforActivity infor = next(main);
        waitFor(() -> picture(infor.findViewById(R.id.activity_my_infor_img_1)));
        assertTrue(texts(infor).containsAll(List.of("Hong", "男", profile(user).optString("come_no"))));
    }

    @Test
    public void avatarAndBackgroundChange() throws Exception {
        String[] user = AppRun.newUser("Li");
        MainActivity main = meTab(user);
        // The background is changed from the card: the tap opens a chooser whose take-photo button
        // starts the camera.
        tap(me(main, R.id.iv_user_infor_bg));
        click(main, R.id.btn_take_photo);
        camera(main);
        waitFor(() -> "上传背景图片成功".equals(lastToast()));
        assertTrue(picture((ImageView) me(main, R.id.iv_user_infor_bg)));
        assertTrue(profile(user).getString("bgPath").startsWith("http"));

        tap(me(main, R.id.iv_user_image));
        MyInforActivity infor = next(main);
        click(infor, R.id.iv_load_head);
        Activity popup = next(infor);
        // The avatar chooser is a dialog fragment tagged "0" inside the screen started from the
        // details.
        View dialog = popup.getFragmentManager().findFragmentByTag("0").getView();
        tap(dialog.findViewById(R.id.tv_from_camera));
        camera(popup);
        // After the photo the chooser starts a crop step, answered with a 150x150 bitmap in the
        // "data" extra.
        Intent crop = shadowOf(popup).getNextStartedActivityForResult().intent;
        shadowOf(popup).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
        back(popup, infor);
        waitFor(() -> "头像更新成功".equals(lastToast()));
        String avatar = profile(user).getString("path");
        // The avatar path the server holds must match the one the app keeps for the user.
        assertEquals(avatar, infor.mApplication.getUserPath());
        click(infor, R.id.title_back);
        back(infor, main);
        waitFor(() -> picture((ImageView) me(main, R.id.iv_user_image)));
        assertTrue(profile(user).getString("bgPath").startsWith("http"));
        // A different avatar path from the background path shows that the avatar upload did not
        // overwrite the background.
        assertTrue(!avatar.equals(profile(user).getString("bgPath")));
    }

    @Test
    public void nicknameSignatureAndRegion() throws Exception {
        String[] user = AppRun.newUser("Wang");
        MainActivity main = meTab(user);
        tap(me(main, R.id.iv_user_image));
        MyInforActivity infor = next(main);
        click(infor, R.id.tv_name);
        Activity name = next(infor);
        type(name, R.id.et_nickname, "小王");
        click(name, R.id.bt_finish);
        // Each edit screen finishes only after its save reply, so the wait comes before its result
        // is handed back.
        waitFor(name::isFinishing);
        back(name, infor);
        click(infor, R.id.tv_signature);
        Activity sign = next(infor);
        type(sign, R.id.et_idiograph, "一路顺风");
        click(sign, R.id.bt_finish);
        waitFor(sign::isFinishing);
        back(sign, infor);
        click(infor, R.id.tv_area);
        CityServerActivity city = next(infor);
        ExpandableListView list = city.findViewById(R.id.elv_area_city);
        int g = 0;
        // Finds the group index of the province by walking the adapter; if the name is missing the
        // loop runs past the end and the adapter throws.
        while (!"广东省".equals(list.getExpandableListAdapter().getGroup(g))) {
            g++;
        }
        list.expandGroup(g);
        int c = 0;
        while (!"深圳市".equals(list.getExpandableListAdapter().getChild(g, c))) {
            c++;
        }
        // performItemClick takes flat list positions, so the packed child position is converted
        // first.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
        back(city, infor);
        // The region is saved once the city screen's result reaches the details, hence the toast
        // is awaited after back().
        waitFor(() -> "修改成功!".equals(lastToast()));
        JSONObject p = profile(user);
        // The four server fields are joined with "/" so one assertion shows them all.
        assertEquals("小王/一路顺风/广东省/深圳市", p.get("nickname") + "/" + p.get("idiograph") + "/" + p.get("province") + "/" + p.get("city"));
        click(infor, R.id.title_back);
        back(infor, main);
        waitFor(() -> texts(main).contains("小王"));
        tap(me(main, R.id.iv_user_image));
        Activity again = next(main);
        // The details show the region as "province,city".
        assertTrue(texts(again).containsAll(List.of("小王", "广东省,深圳市", "一路顺风")));
    }

    /** The user's personal pictures as the backend holds them. */
    static JSONArray defPics(String[] user) throws Exception {
        // Returns the "list" array of the defPic.do reply.
        return new JSONObject(AppRun.post("http://api.app.example/Carpool/appMe/defPic.do", "user_id=" + user[2])).getJSONArray("list");
    }

    /** Opens the profile details of a user who has n personal pictures, from the Me tab. */
    static MyInforActivity details(String[] user, int n) {
        // Pictures are published through the backend before login, so the details start with n of
        // them.
        for (int i = 0; i < n; i++) {
            AppRun.post("http://api.app.example/Carpool/appMe/defPicPublish.do", "user_id=" + user[2] + "&picture_code=" + code());
        }
        MainActivity main = meTab(user);
        tap(me(main, R.id.iv_user_image));
        MyInforActivity infor = next(main);
        // With no pictures there is nothing to load, so the wait only covers n above zero.
        waitFor(() -> n == 0 || picture(infor.findViewById(R.id.activity_my_infor_img_1)));
        return infor;
    }

    /** Confirms the app's alert dialog (tag "0"). */
    static void confirm(Activity on) {
        // Idling first lets the dialog fragment be added before it is looked up by tag "0".
        AppRun.idle();
        tap(on.getFragmentManager().findFragmentByTag("0").getView().findViewById(R.id.tv_ok));
    }

    @Test
    public void personalPicturesAddAndDelete() throws Exception {
        String[] user = AppRun.newUser("Zhao");
        MyInforActivity infor = details(user, 2);
        click(infor, R.id.tv_personage_photo);
        AddStrangerVisiblePictureActivity add = next(infor);
        GridView grid = add.findViewById(R.id.m_gv_proview);
        for (int photo = 0; photo < 2; photo++) { // the first one taken is dropped in the preview
            if (photo == 1) {
                grid.performItemClick(null, 2, 2);
                Activity discard = AppRun.next(add);
                click(discard, R.id.iv_delete);
                confirm(discard);
                click(discard, R.id.iv_back);
                back(discard, add);
            }
            grid.performItemClick(null, 2, 2);
            AppRun.idle();
            tap(add.getFragmentManager().findFragmentByTag("0").getView().findViewById(R.id.tv_from_camera));
            camera(add);
        }
        assertEquals(4, grid.getAdapter().getCount());
        click(add, R.id.bt_finish);
        waitFor(add::isFinishing);
        JSONArray pics = defPics(user);
        assertEquals(3, pics.length());
        back(add, infor);
        waitFor(() -> picture(infor.findViewById(R.id.activity_my_infor_img_3)));

        click(infor, R.id.tv_personage_photo);
        AddStrangerVisiblePictureActivity again = next(infor);
        ((GridView) again.findViewById(R.id.m_gv_proview)).performItemClick(null, 0, 0);
        Activity preview = AppRun.next(again);
        click(preview, R.id.iv_delete);
        confirm(preview);
        click(preview, R.id.iv_delete);
        confirm(preview);
        click(preview, R.id.iv_back);
        back(preview, again);
        // The list screen shows a dialog while it reloads; the server is read only after it
        // closes.
        waitFor(() -> !again.dialog.isShowing());
        assertEquals(pics.getJSONObject(2).getString("pid"), defPics(user).getJSONObject(0).getString("pid"));
        assertEquals(1, defPics(user).length());
    }

    @Test
    public void eightPicturesLeaveNoAddCell() {
        MyInforActivity infor = details(AppRun.newUser("Qian"), 8);
        click(infor, R.id.tv_personage_photo);
        AddStrangerVisiblePictureActivity add = next(infor);
        GridView grid = add.findViewById(R.id.m_gv_proview);
        assertEquals(8, grid.getAdapter().getCount());
        grid.performItemClick(null, 7, 7);
        assertTrue(next(add) instanceof ImageProviewActivity);
    }

    /** The user's posts of a list endpoint (appMe/personalPic or carPic) as the backend holds them. */
    static JSONArray posts(String[] user, String action) throws Exception {
        // action names the list route, e.g. "personalPic" posts to appMe/personalPic.do.
        return new JSONObject(AppRun.post("http://api.app.example/Carpool/appMe/" + action + ".do", "user_id=" + user[2])).getJSONArray("list");
    }

    @Test
    public void photoTimelineLikeDeleteAndPublish() throws Exception {
        String[] user = AppRun.newUser("Sun");
        AppRun.post("http://api.app.example/Carpool/appMe/personalPicPublish.do", "user_id=" + user[2] + "&title=sea&look_range=01&picture_code=" + code());
        AppRun.nextSecond();
        MainActivity main = meTab(user);
        tap(me(main, R.id.tv_my_photo));
        Activity photos = next(main);
        // The timeline must show the seeded post's title and a count of one picture.
        waitFor(() -> texts(photos).containsAll(List.of("sea", "共1张")));

        tap(photos.findViewById(R.id.iv_proview_image));
        Activity detail = AppRun.next(photos);
        click(detail, R.id.tv_mesg_praise);
        waitFor(() -> texts(detail).contains("1"));
        // The like must be stored on the server with the user's own id as the first entry of the
        // post's flist.
        assertEquals(user[2], posts(user, "personalPic").getJSONObject(0).getJSONArray("flist").getJSONObject(0).getString("user_id"));
        click(detail, R.id.title_back);

        tap(photos.findViewById(R.id.iv_upload_image));
        // The upload button opens a popup whose camera item starts the camera.
        popup(R.id.item_popupwindows_camera);
        camera(photos);
        Activity publish = next(photos);
        type(publish, R.id.et_idea, "mountain");
        click(publish, R.id.activity_selectimg_send);
        waitFor(publish::isFinishing);
        waitFor(() -> texts(photos).contains("mountain"));
        assertEquals(2, posts(user, "personalPic").length());

        // The delete button found first belongs to the newest post, so deleting removes the newly
        // published post and leaves the seeded one.
        tap(photos.findViewById(R.id.car_delete));
        AppRun.confirm();
        waitFor(() -> "删除成功".equals(lastToast()));
        assertEquals("sea", posts(user, "personalPic").getJSONObject(0).getString("title"));
        assertTrue(!texts(photos).contains("mountain"));
    }

    @Test
    public void carPostsPublishWithBrandAndDelete() throws Exception {
        String[] user = AppRun.newUser("Zhou");
        AppRun.post("http://api.app.example/Carpool/appMe/carPicPublish.do", "user_id=" + user[2] + "&topic=red&picture_code=" + code());
        AppRun.nextSecond();
        MainActivity main = meTab(user);
        tap(me(main, R.id.tv_my_account));
        Activity cars = next(main);
        waitFor(() -> texts(cars).contains("red"));

        tap(cars.findViewById(R.id.iv_upload_image));
        popup(R.id.item_popupwindows_camera);
        camera(cars);
        Activity publish = next(cars);
        GridView grid = publish.findViewById(R.id.noScrollgridview);
        // The first picture came from the upload button; grid cells 1 and 2 each add one more, so
        // the post carries three pictures.
        for (int i = 1; i < 3; i++) {
            grid.performItemClick(null, i, i);
            popup(R.id.item_popupwindows_camera);
            camera(publish);
        }
        type(publish, R.id.et_title, "blue");
        click(publish, R.id.tv_poition2);
        Activity brands = next(publish);
        ListView brandList = brands.findViewById(R.id.country_lvcountry);
        waitFor(() -> brandList.getCount() > 0);
        int b = 0;
        // Finds the brand row by the name field of its SortModel; a missing brand runs the loop
        // off the end of the list.
        while (!"大众".equals(((SortModel) brandList.getItemAtPosition(b)).name)) {
            b++;
        }
        brandList.performItemClick(null, b, b);
        Activity models = next(brands);
        waitFor(() -> texts(models).contains("速腾"));
        ListView groupModels = models.findViewById(R.id.lv_car_name);
        // The first model row is picked and its name must appear on the publish screen.
        groupModels.performItemClick(null, 0, 0);
        AppRun.idle();
        assertTrue(texts(publish).contains("速腾"));
        click(publish, R.id.activity_selectimg_send);
        waitFor(publish::isFinishing);
        waitFor(() -> texts(cars).contains("blue"));
        JSONObject posted = posts(user, "carPic").getJSONObject(0);
        // Topic, stored brand value and picture count joined with "/", checked in one assertion.
        assertEquals("blue/1061,10611/3", posted.get("topic") + "/" + posted.get("car_brand") + "/" + posted.getJSONArray("piclist").length());

        tap(cars.findViewById(R.id.car_delete));
        AppRun.confirm();
        waitFor(() -> "删除成功".equals(lastToast()));
        assertEquals("red", posts(user, "carPic").getJSONObject(0).getString("topic"));
        assertEquals(1, posts(user, "carPic").length());
        assertTrue(!texts(cars).contains("blue"));
    }

    /** Opens the wallet from the Me tab of a user, once the balance is shown. */
    static Activity wallet(String[] user, String balance) {
        // Waiting for the balance text ensures the account reply has been shown before the test
        // goes on.
        MainActivity main = meTab(user);
        tap(me(main, R.id.tv_my_car_photo));
        Activity account = next(main);
        waitFor(() -> texts(account).contains(balance));
        return account;
    }

    @Test
    public void walletShowsBalanceTopUpStaysUnpaidWithdrawalNeedsFunds() {
        String[] user = AppRun.newUser("Wu");
        // An identity record is posted first, because without one the withdrawal button asks for
        // identity instead, as the next-but-one test shows.
        AppRun.post("http://api.service.example/Carpool/appMe/passengerAuth.do", "user_id=" + user[2]
                + "&name=Wu&id_card=11010519491231002X&id_front=" + code() + "&id_back=" + code());
        Activity account = wallet(user, "0.00");
        // A new account has no statement entries, so the empty-list toast is shown.
        assertEquals("暂无更多数据", lastToast());

        click(account, R.id.tv_pay);
        Activity pay = next(account);
        type(pay, R.id.et_pay_money, "20");
        click(pay, R.id.bt_finish);
        // The default payment method fails at once, without a server wait; after switching to bank
        // card the top-up request is sent and its failure awaited.
        assertEquals("支付失败", lastToast());
        click(pay, R.id.tv_to_bank_card);
        click(pay, R.id.bt_finish);
        waitFor(() -> "充值失败，请稍候重试".equals(lastToast()));

        click(account, R.id.tv_withdraw_deposits);
        Activity withdraw = next(account);
        type(withdraw, R.id.et_withdraw_money, "10");
        type(withdraw, R.id.et_pay_no, "wu@example.com");
        click(withdraw, R.id.tv_submit_apple);
        // Withdrawing 10 from a 0.00 balance is refused locally and the screen stays open.
        assertEquals("余额不足", lastToast());
        assertTrue(!withdraw.isFinishing());
    }

    @Test
    public void theStatementShowsEachEntrysNumber() {
        String[] user = AppRun.newUser("Qian");
        // Seeds the balance through a test route, which also gives the statement an entry whose
        // number line must appear.
        AppRun.post("http://api.carpool.example/test/deposit", "user_id=" + user[2] + "&acc=100");
        Activity account = wallet(user, "100.00");
        assertTrue(texts(account).toString(), texts(account).stream().anyMatch(t -> t.matches("流水号：\\d+")));
    }

    @Test
    public void withdrawalAsksForIdentityFirst() {
        Activity account = wallet(AppRun.newUser("Zheng"), "0.00");
        click(account, R.id.tv_withdraw_deposits);
        // Accepting the prompt opens the identity screen.
        AppRun.confirm();
        assertEquals(IdentityActivity.class.getName(), AppRun.nextIntent(account).getComponent().getClassName());
    }

    static String opened(Activity from) {
        // getShortClassName drops the app package prefix, e.g.
        // com.brisavik.carpool.activity.user.LoginActivity becomes ".activity.user.LoginActivity".
        return AppRun.nextIntent(from).getComponent().getShortClassName();
    }

    @Test
    public void settingsClearCacheOpenPagesAndLogOut() {
        String[] user = AppRun.newUser("Feng");
        // Push parameters are stored first so the log-out's clearing of push_id can be seen on the
        // server.
        AppRun.post("http://api.backend.example/Carpool/appUtil/updatePushParams.do", "user_id=" + user[2] + "&push_id=p1&push_channel=c1&device_type=3");
        MainActivity main = meTab(user);
        tap(me(main, R.id.tv_setting));
        Activity settings = next(main);
        click(settings, R.id.tv_clear_cache);
        AppRun.confirm();
        waitFor(() -> "缓存已清除".equals(lastToast()));

        click(settings, R.id.tv_about_app);
        assertEquals(".AboutAppActivity", opened(settings));
        click(settings, R.id.tv_new_msg_remind);
        assertEquals(".MsgRemindSettingsActivity", opened(settings));
        click(settings, R.id.tv_setting_Account_security);
        assertEquals(".AccountSecurityActivity", opened(settings));
        click(settings, R.id.tv_setting_privacy);
        Activity privacy = next(settings);
        click(privacy, R.id.tv_black_list_str);
        assertTrue(texts(next(privacy)).contains("黑名单"));

        click(settings, R.id.btn_exit);
        AppRun.confirm();
        assertEquals(".activity.user.LoginActivity", opened(settings));
        // Logging out must finish both the settings and the main screen and open the login screen.
        assertTrue(main.isFinishing() && settings.isFinishing());
        waitFor(() -> profile(user).optString("push_id").isEmpty());
    }

    @Test
    public void leiFengCapRanking() throws Exception {
        String[] user = AppRun.newUser("Chen");
        MainActivity main = meTab(user);
        tap(me(main, R.id.rl_cap));
        Activity caps = next(main);
        waitFor(() -> texts(caps).contains("Chen"));
        // The ranking is fetched straight from the backend to compare with the screen.
        JSONObject ranking = new JSONObject(AppRun.post("http://api.service.example/Carpool/appMe/hatRanking.do", "user_id=" + user[2] + "&pageCount=1&pageSize=10"));
        assertEquals(ranking.getString("pm"), ((TextView) caps.findViewById(R.id.tv_count)).getText().toString());
        ListView list = caps.findViewById(R.id.xlist_photo);
        // The list wraps its adapter with header and footer rows, which are subtracted before
        // comparing with the server's list.
        assertEquals(ranking.getJSONArray("list").length(), list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // The first data row sits at position getHeaderViewsCount(); clicking it must start a
        // screen.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        waitFor(() -> shadowOf(caps).peekNextStartedActivity() != null);
    }

    /** The user's insured people as the backend holds them. */
    static JSONArray insured(String[] user) throws Exception {
        return new JSONObject(AppRun.post("http://api.rideshare.example/Carpool/appMyPersonal/safeList.do", "user_id=" + user[2])).getJSONArray("list");
    }

    static void addInsured(InsuredListActivity list, String name, String id) {
        // Opens the add form, fills name and id number and saves; the form finishes only after the
        // save reply, then its result goes back to the list.
        click(list, R.id.tv_send_infor);
        Activity add = next(list);
        type(add, R.id.ed_add_insure_name, name);
        type(add, R.id.ed_add_id_card, id);
        click(add, R.id.bt_finish);
        waitFor(add::isFinishing);
        back(add, list);
    }

    @Test
    public void insuredPeopleAddSetDefaultAndDelete() throws Exception {
        String[] user = AppRun.newUser("Li");
        MainActivity main = AppRun.login(user[0], user[1]);
        InsuredListActivity list = AppRun.start(new Intent(main, InsuredListActivity.class));
        addInsured(list, "张三", "110101199003070011");
        addInsured(list, "李四", "440304198511201235");
        ListView rows = list.findViewById(R.id.lv_insured_content);
        // Both rows must show before the duplicate check.
        waitFor(() -> rows.getCount() == 2);

        click(list, R.id.tv_send_infor);
        Activity again = next(list);
        type(again, R.id.ed_add_insure_name, "王五");
        type(again, R.id.ed_add_id_card, "110101199003070011");
        click(again, R.id.bt_finish);
        // An id number already on the list is refused with a toast and nothing is saved.
        assertEquals("身份证号已经存在!", lastToast());

        rows.performItemClick(null, 1, 1);
        waitFor(() -> !list.dialog.isShowing());
        // Clicking row 1 makes that person the default, stored on the server as "01".
        assertEquals("01", insured(user).getJSONObject(1).getString("default_status"));
        // The long-click listener is called directly; it returns true when it handles the press,
        // and the confirmed dialog deletes row 1.
        assertTrue(rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 1));
        confirm(list);
        waitFor(() -> rows.getCount() == 1);
        // After the deletion the remaining person must be the default, again "01".
        assertEquals("张三/01", insured(user).getJSONObject(0).getString("user_name") + "/" + insured(user).getJSONObject(0).getString("default_status"));
        assertEquals(1, insured(user).length());
    }

    /** The texts of every row of a list, each row drawn as its adapter draws it. */
    static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is drawn fresh with a null convertView, so every adapter position is
            // included whether laid out or not; a row's texts come out breadth-first, e.g. a
            // folder row gives its name then its count.
            ArrayDeque<View> views = new ArrayDeque<>(List.of(list.getAdapter().getView(i, null, list)));
            while (!views.isEmpty()) {
                View v = views.pop();
                if (v instanceof TextView) {
                    out.add(((TextView) v).getText().toString());
                }
                for (int c = 0; v instanceof ViewGroup && c < ((ViewGroup) v).getChildCount(); c++) {
                    views.add(((ViewGroup) v).getChildAt(c));
                }
            }
        }
        return out;
    }

    /** A photo post of a new user ("Ma", title lake); returns its album_id. */
    static String lakePost() throws Exception {
        // The post belongs to its own new user, so a second user can comment on and like it.
        String[] owner = AppRun.newUser("Ma");
        return new JSONObject(AppRun.post("http://api.app.example/Carpool/appMe/personalPicPublish.do",
                "user_id=" + owner[2] + "&title=lake&picture_code=" + code())).getString("album_id");
    }

    static JSONObject seePost(String album, String[] user) {
        try {
            // Fetches the post as seen by user, which includes that user's like state and the
            // comment list elist.
            return new JSONObject(AppRun.post("http://api.rideshare.example/Carpool/appPersonal/personalSeePic.do", "user_album_id=" + album + "&user_id=" + user[2]));
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void commentsLikesAndMyCollection() throws Exception {
        String album = lakePost();
        String[] user = AppRun.newUser("Niu");
        MainActivity main = AppRun.login(user[0], user[1]);
        Activity add = AppRun.start(new Intent(main, AddMyCommentActivity.class).putExtra("id", album));
        type(add, R.id.et_comment, "nice");
        click(add, R.id.bt_finish);
        waitFor(add::isFinishing);
        // After saving, the comment screen starts a screen carrying the same post id.
        assertEquals(album, AppRun.nextIntent(add).getStringExtra("id"));

        Activity detail = AppRun.start(new Intent(main, EvaluateActivity.class).putExtra("id", album));
        ListView comments = detail.findViewById(R.id.lv_comment_content);
        waitFor(() -> texts(detail).containsAll(List.of("Ma", "lake")) && rows(comments).contains("nice"));
        type(detail, R.id.et_content_text, "again");
        click(detail, R.id.iv_send);
        waitFor(() -> rows(comments).contains("again"));
        click(detail, R.id.iv_praise);
        waitFor(() -> "赞".equals(lastToast()));
        // A like toggles: the first click stores "01", the second "02"; the post then still holds
        // both comments.
        assertEquals("01", seePost(album, user).getString("isPraise"));
        click(detail, R.id.iv_praise);
        waitFor(() -> "取消赞".equals(lastToast()));
        assertEquals("02/2", seePost(album, user).getString("isPraise") + "/" + seePost(album, user).getJSONArray("elist").length());

        Activity collect = AppRun.start(new Intent(main, MyCollectActivity.class));
        waitFor(() -> texts(collect).contains("Ma"));
        org.json.JSONArray mine = seePost(album, user).getJSONArray("elist");
        for (int i = 0; i < mine.length(); i++) { // my comments are taken back, so a refresh finds nothing
            AppRun.post("http://api.rideshare.example/Carpool/appFind/albumEvalDel.do", "album_id=" + album + "&user_id=" + user[2]
                    + "&evaluation_id=" + mine.getJSONObject(i).getString("evaluation_id"));
        }
        ContactsTest.pullDown(collect.findViewById(R.id.xlist_photo));
        waitFor(() -> !texts(collect).contains("Ma"));
    }

    @Test
    @Config(shadows = FriendCircleTest.Microphone.class)
    public void commentsAndLikesWithFacesScreen() throws Exception {
        String album = lakePost();
        String[] user = AppRun.newUser("Yang");
        MainActivity main = AppRun.login(user[0], user[1]);
        // The screen takes the post as a MyAlbumJsonItem extra, built here by Gson from the
        // server's reply.
        MyAlbumJsonItem item = new Gson().fromJson(seePost(album, user).toString(), MyAlbumJsonItem.class);
        Activity detail = AppRun.start(new Intent(main, EvaluateActivity01.class).putExtra("id", album)
                .putExtra("title", "lake").putExtra("nickname", "Ma").putExtra("isPraise", "02").putExtra("num", "0").putExtra("childItem", item));
        assertTrue(texts(detail).containsAll(List.of("Ma", "lake")));
        click(detail, R.id.iv_praise);
        waitFor(() -> "01".equals(seePost(album, user).optString("isPraise")));
        type(detail, R.id.et_content_text, "hello");
        click(detail, R.id.iv_send);
        waitFor(() -> seePost(album, user).optJSONArray("elist").length() == 1);
        assertEquals("hello", seePost(album, user).getJSONArray("elist").getJSONObject(0).getString("content"));
        waitFor(() -> rows(detail.findViewById(R.id.lv_praise_content)).contains("hello"));
        click(detail, R.id.iv_switch_speak);
        // The microphone shadow from FriendCircleTest stands in for recording; holding the button
        // produces a voice comment.
        FriendCircleTest.hold(detail.findViewById(R.id.voice_record_btn), 2600); // this screen sends recordings over 2 s
        waitFor(() -> seePost(album, user).optJSONArray("elist").length() == 2);
        JSONObject voice = seePost(album, user).getJSONArray("elist").getJSONObject(1);
        assertEquals("02", voice.getString("type"));
        // A voice comment has type "02" and its content is a URL whose bytes must equal the
        // recorded sound.
        assertTrue(java.util.Arrays.equals(FriendCircleTest.VOICE, new java.net.URL(voice.getString("content")).openStream().readAllBytes()));
        MyAlbumJsonItem again = new Gson().fromJson(seePost(album, user).toString(), MyAlbumJsonItem.class);
        Activity reopened = AppRun.start(new Intent(main, EvaluateActivity01.class).putExtra("id", album)
                .putExtra("title", "lake").putExtra("nickname", "Ma").putExtra("isPraise", "01").putExtra("num", "0").putExtra("childItem", again));
        // A reopened screen built from fresh server data must list the earlier text comment.
        assertTrue(rows(reopened.findViewById(R.id.lv_praise_content)).contains("hello"));
    }

    /** The device's picture store: three pictures in two folders. */
    public static class Gallery extends AppRun.ReadOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            for (String p : new String[] {"/sdcard/DCIM/Camera/a.jpg", "/sdcard/DCIM/Camera/b.jpg", "/sdcard/Download/c.jpg"}) {
                c.addRow(new Object[] {p});
            }
            return c;
        }
    }

    @Test
    public void pickPhotosFromGalleryFolders() {
        String[] user = AppRun.newUser("He");
        MainActivity main = AppRun.login(user[0], user[1]);
        // Registered under the media authority for this test only, after login, so just the picker
        // reads it.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Gallery());
        Activity pick = AppRun.start(new Intent(main, SelectPhotoActivity.class).putExtra("type", "02").putExtra("count", 1));
        ListView folders = pick.findViewById(R.id.list_view);
        // Folder rows come out as name then count in brackets, from rows().
        assertEquals(List.of("Camera", "(2)", "Download", "(1)"), rows(folders));
        folders.performItemClick(null, 0, 0);
        AppRun.idle();
        GridView grid = pick.findViewById(R.id.grid_view);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        // With a count of 1 the second pick is refused, so only the first path reaches the sticky
        // event.
        grid.performItemClick(null, 1, 1);
        click(pick, R.id.ok_button);
        assertTrue(pick.isFinishing());
        assertEquals(List.of("/sdcard/DCIM/Camera/a.jpg"),
                EventBus.getDefault().getStickyEvent(GetSelectCountEvent.class).getImgs());
    }
}
