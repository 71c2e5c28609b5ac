/*
 * Robolectric tests that drive the friend circle, reached from the main screen's Find tab, against
 * the backend at API. Each test creates users, seeds posts, comments or welfare with direct HTTP
 * calls, logs in and opens the circle. It then taps, types and drags on the screens and waits
 * until the UI and the backend, read back through firstPost, agree. Microphone stands in for the
 * recorder so that recordings hold known bytes and can be made to fail, and Gallery answers media
 * queries from a path list. Microphone.busy and Gallery.PATHS are static, so each test that uses
 * them sets them itself, and chat peers are signed out after every test.
 */
package com.brisavik.carpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaRecorder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brisavik.carpool.activity.chat.ContactDetailActivity;
import com.brisavik.carpool.activity.find.FindfirendActivity01;
import com.brisavik.carpool.activity.me.ImageProviewActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

/** The friend circle of the Find tab — feed, likes, comments, voice, posts, a post's detail. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FriendCircleTest.Microphone.class)
public class FriendCircleTest {
    /**
     * Bytes that every stopped recording is made to hold; the voice test downloads the uploaded
     * comment and compares it byte for byte with this array.
     */
    static final byte[] VOICE = "#!AMR\nvoice".getBytes();

    /** The device's microphone: a recording holds VOICE; while busy (another app records), prepare fails. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        /**
         * Static, so it outlives a test; the voice test clears it in a finally block so that a
         * failing press cannot leave later recordings broken.
         */
        static boolean busy;

        /**
         * While busy, the exception is thrown before the shadow's own prepare runs, so the
         * recorder never reaches its prepared state and the app's failure path is exercised.
         */
        @Implementation
        @Override
        protected void prepare() {
            if (busy) {
                // The type argument is RuntimeException, so the compiler accepts throwing the
                // checked IOException here even though this override declares no exception.
                Microphone.<RuntimeException>fail(new java.io.IOException("microphone busy"));
            }
            super.prepare();
        }

        /** Throws the checked exception that MediaRecorder.prepare declares. */
        @SuppressWarnings("unchecked")
        static <E extends Throwable> void fail(Throwable e) throws E {
            // The cast is unchecked and erased at run time, so the original IOException object
            // itself is thrown.
            throw (E) e;
        }

        @Implementation
        @Override
        protected void stop() {
            // The shadow's stop runs first so that the recorder's state moves on exactly as it
            // would without this override.
            super.stop();
            try {
                // Writes VOICE to the file the app handed the recorder as its output, so the file
                // the app later uploads has known content; an I/O failure becomes an
                // AssertionError and fails the test.
                java.nio.file.Files.write(java.nio.file.Paths.get(getOutputPath()), VOICE);
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Base of every backend endpoint these tests call; helpers append an endpoint path such as
     * appFind/circleFriends.do.
     */
    static final String API = "http://api.rideshare.example/Carpool/";

    /**
     * Users are arrays from AppRun.newUser: entries 0 and 1 go to login and entry 2 is the user_id
     * sent to the backend.
     */
    static void publish(String[] u, String title) {
        // Publishes a text-only post with empty position and picture_code and look_range 01. The
        // title is not URL-encoded, so only plain titles such as hello or n7 pass through
        // unchanged.
        AppRun.post(API + "appMe/personalPicPublish.do", "user_id=" + u[2] + "&title=" + title + "&position=&look_range=01&picture_code=");
    }

    /** The first post of the user's feed as the backend answers it. */
    static JSONObject firstPost(String[] u) {
        try {
            // Reads page 1 of the user's feed with page size 10, so the first entry is what the
            // backend lists first.
            JSONArray list = new JSONObject(AppRun.post(API + "appFind/circleFriends.do", "user_id=" + u[2] + "&pageCount=1&pageSize=10"))
                    .getJSONArray("list");
            // Returns null for an empty list, which the delete tests use to see that the post is
            // gone.
            return list.length() == 0 ? null : list.getJSONObject(0);
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in and opens the friend circle from the Find tab, its feed loaded. */
    static FindfirendActivity01 circle(String[] u) {
        return circle(AppRun.login(u[0], u[1]));
    }

    static FindfirendActivity01 circle(Activity main) {
        // Only the activity is returned; callers that need to recreate or close the screen use
        // shown instead.
        return shown(main).get();
    }

    /** The circle opened from the main screen's Find tab, with the controller that rotates or closes it. */
    static ActivityController<FindfirendActivity01> shown(Activity main) {
        // The tab is found by its label; the circle entry on that page then starts the circle
        // activity.
        ChatTest.tab(main, "发现");
        AppRun.click(main, R.id.find_friends_circle);
        // Builds the activity from the intent the main screen just started, so the circle receives
        // the same extras the app passed.
        ActivityController<FindfirendActivity01> circle = AppRun.build(AppRun.nextIntent(main));
        // The feed counts as loaded once the progress bar is GONE; tests that read rows before
        // this could see an empty list.
        AppRun.waitFor(() -> circle.get().findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return circle;
    }

    /** The feed row showing a post's text. */
    static View row(Activity circle, String title) {
        // Finds a post's row among the list's child views, whether the list lives on the circle or
        // on a post's detail screen.
        ListView list = ((PullToRefreshListView) circle.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // The list is measured and laid out by hand at 480 by 4000 pixels so the adapter's rows
        // become child views; a row that lands below 4000 pixels is not found.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_my_content);
            // The match is on the exact text of tv_my_content, and the first matching child wins.
            if (text != null && title.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        // On a miss, the failure message lists every text on the screen to show what the feed held
        // instead.
        throw new AssertionError("no row " + title + " in " + AppRun.texts(circle));
    }

    static void tap(View row, int id) {
        // performClick returns true only when a click listener ran, so this also proves the view
        // is clickable.
        assertTrue(row.findViewById(id).performClick());
        // Lets the work the click posted to the main looper run before the caller inspects the
        // screen.
        AppRun.idle();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theCircleComesBackAfterARotationAndLeavesTheEventBusWhenClosed() {
        String[] me = AppRun.newUser("Jia");
        publish(me, "hello");
        ActivityController<FindfirendActivity01> circle = shown(AppRun.login(me[0], me[1]));
        FindfirendActivity01 first = circle.get();
        circle.recreate();
        // The recreated instance loads the feed again, so the wait is repeated on circle.get(),
        // which now returns the new activity.
        AppRun.waitFor(() -> circle.get().findViewById(R.id.progressBar).getVisibility() == View.GONE);
        row(circle.get(), "hello");
        // The full lifecycle down to destroy, so the unregistering done in any of these steps has
        // run before the checks.
        circle.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(first));
        assertFalse(EventBus.getDefault().isRegistered(circle.get()));
    }

    @Test
    public void feedShowsMyFriendsPosts() {
        // Three users: only Yi becomes my friend, so Bing's post must stay out of my feed.
        String[] me = AppRun.newUser("Jia"), friend = AppRun.newUser("Yi"), stranger = AppRun.newUser("Bing");
        AppRun.befriend(me, friend);
        publish(friend, "hello");
        publish(stranger, "unseen");
        FindfirendActivity01 circle = circle(me);
        View row = row(circle, "hello");
        assertEquals("Yi", text(row, R.id.tv_my_name));
        assertFalse(AppRun.texts(circle).contains("unseen"));

        publish(friend, "later");
        PullToRefreshListView pull = circle.findViewById(R.id.pull_refresh_list);
        // Dragging downward from 10% to 90% of the list's height pulls the refresh header, which
        // must fetch the post published after the feed first loaded.
        drag(pull, 0.1f, 0.9f);
        AppRun.waitFor(() -> AppRun.texts(circle).contains("later"));
    }

    @Test
    public void aTapOnTheHeaderPictureChangesTheCircleBackground() throws Exception {
        String[] me = AppRun.newUser("Jia");
        FindfirendActivity01 circle = circle(me);
        ImageView background = circle.findViewById(R.id.iv_user_infor_bg);
        // Tapping the header picture opens the choice popup, whose take-photo button is clicked
        // next.
        MeTest.tap(background);
        AppRun.click(circle, R.id.btn_take_photo);
        MeTest.camera(circle);
        AppRun.waitFor(() -> "上传背景图片成功".equals(AppRun.lastToast()));
        assertTrue(MeTest.picture(background));
        assertTrue(MeTest.profile(me).getString("bgPath").startsWith("http"));
    }

    @Test
    public void pullingUpAtTheEndLoadsTheNextPage() {
        String[] me = AppRun.newUser("Jia"), friend = AppRun.newUser("Yi");
        AppRun.befriend(me, friend);
        // i runs from 0 to 10, so eleven posts are published; the first feed page shows n10 but
        // leaves the oldest, n0, out.
        for (int i = 0; i <= 10; i++) {
            publish(friend, "n" + i);
        }
        FindfirendActivity01 circle = circle(me);
        row(circle, "n10");
        assertFalse(AppRun.texts(circle).contains("n0"));
        PullToRefreshListView pull = circle.findViewById(R.id.pull_refresh_list);
        ListView list = pull.getRefreshableView();
        // Moves the list to its last row, so the following upward drag happens at the end of the
        // list and asks for the next page.
        list.setSelection(list.getCount() - 1);
        AppRun.idle();
        // An upward drag, from 90% to 10% of the height, is the pull-up gesture that loads more.
        drag(pull, 0.9f, 0.1f);
        // The wait is on the adapter count rather than the child views, then row lays the list out
        // again to find n0.
        AppRun.waitFor(() -> list.getAdapter().getCount() > 12);
        row(circle, "n0");
    }

    /** A finger dragging across the view from one height to another (fractions of its height). */
    static void drag(View view, float from, float to) {
        // All events share the down time t, so the view reads them as one gesture.
        long t = android.os.SystemClock.uptimeMillis();
        // The finger moves straight up or down the horizontal middle of the view. For a view 800
        // high dragged from 0.1 to 0.9, y0 is 80 and y1 is 720.
        float x = view.getWidth() / 2f, y0 = view.getHeight() * from, y1 = view.getHeight() * to;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y0, 0));
        for (int i = 1; i <= 8; i++) {
            // Eight moves in 10 ms steps, each covering an eighth of the distance; with y0 80 and
            // y1 720 they land at 160, 240 and so on up to 720.
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 8, 0));
        }
        // The up event comes at t + 90, 10 ms after the last move at t + 80.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 90, android.view.MotionEvent.ACTION_UP, x, y1, 0));
        AppRun.idle();
    }

    @Test
    public void likeThenUnlikeAPost() throws Exception {
        String[] me = AppRun.newUser("Jia"), friend = AppRun.newUser("Yi");
        AppRun.befriend(me, friend);
        publish(friend, "p1");
        FindfirendActivity01 circle = circle(me);
        View row = row(circle, "p1");
        // This button opens the row's like and comment menu, which holds the praise button tapped
        // next.
        tap(row, R.id.iv_click_comment_image);
        tap(row, R.id.iv_praise);
        // The row is looked up again after each change, because once the list redraws, the earlier
        // view may show another post or none.
        AppRun.waitFor(() -> row(circle, "p1").findViewById(R.id.pinglun_rela).getVisibility() == View.VISIBLE);
        assertEquals("Jia", text(row(circle, "p1"), R.id.tv_mypriase));
        // The count is read from the poster's own feed, where the post is the first entry.
        assertEquals("1", firstPost(friend).getString("praise"));

        // After the unlike, the praise area must disappear and the backend count must go back to
        // 0.
        tap(row(circle, "p1"), R.id.iv_praise);
        AppRun.waitFor(() -> row(circle, "p1").findViewById(R.id.pinglun_rela).getVisibility() == View.GONE);
        assertEquals("0", firstPost(friend).getString("praise"));
    }

    @Test
    public void commentThenReplyToAComment() throws Exception {
        String[] me = AppRun.newUser("Jia"), friend = AppRun.newUser("Yi");
        AppRun.befriend(me, friend);
        publish(friend, "p2");
        // type=01 with empty reply_user_id and voice fields makes a plain text comment by the
        // poster on their own post.
        AppRun.post(API + "appFind/userAlbumEvalAdd.do", "user_id=" + friend[2] + "&album_id=" + firstPost(friend).getString("album_id")
                + "&type=01&content=first&reply_user_id=&voiceCode=&length=");
        FindfirendActivity01 circle = circle(me);
        tap(row(circle, "p2"), R.id.iv_comment);
        // Sending with an empty field must be refused with a toast, and nothing reaches the
        // backend.
        AppRun.click(circle, R.id.iv_send);
        assertEquals("内容不能为空", AppRun.lastToast());

        AppRun.type(circle, R.id.et_content_text, "nice");
        AppRun.click(circle, R.id.iv_send);
        // The comment area of the row holds one child per comment, so 2 means Yi's seeded comment
        // and mine.
        AppRun.waitFor(() -> ((ViewGroup) row(circle, "p2").findViewById(R.id.else_friend_lin)).getChildCount() == 2);

        ViewGroup comments = row(circle, "p2").findViewById(R.id.else_friend_lin);
        assertTrue(comments.getChildAt(0).performClick()); // Yi's comment: answer it
        AppRun.idle();
        // Tapping a comment switches the input into reply mode, and the hint names the person
        // being answered.
        assertEquals("回复Yi:", ((TextView) circle.findViewById(R.id.et_content_text)).getHint().toString());
        AppRun.type(circle, R.id.et_content_text, "thanks");
        AppRun.click(circle, R.id.iv_send);
        AppRun.waitFor(() -> ((ViewGroup) row(circle, "p2").findViewById(R.id.else_friend_lin)).getChildCount() == 3);
        View reply = ((ViewGroup) row(circle, "p2").findViewById(R.id.else_friend_lin)).getChildAt(2);
        assertEquals("Yi:", text(reply, R.id.name_1));
        JSONArray elist = firstPost(friend).getJSONArray("elist");
        assertEquals(3, elist.length());
        // The backend stores the answered user's id with the reply.
        assertEquals(friend[2], elist.getJSONObject(2).getString("reply_user_id"));
    }

    @Test
    public void voiceCommentIsSentAndPlaysBack() throws Exception {
        String[] me = AppRun.newUser("Jia"), friend = AppRun.newUser("Yi");
        AppRun.befriend(me, friend);
        publish(friend, "p3");
        java.util.List<DataSource> played = new java.util.ArrayList<>();
        // Every data source the app gives a MediaPlayer is recorded, so the test can check which
        // URL was played last.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            // Each source reports a duration of 1000 ms and no preparation delay, so playback ends
            // after one second of looper time.
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        java.util.List<ShadowMediaPlayer> players = new java.util.ArrayList<>();
        // Collects the shadow of every MediaPlayer the app creates; the last one is the player
        // used for this comment.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        FindfirendActivity01 circle = circle(me);
        tap(row(circle, "p3"), R.id.iv_comment);
        // Switches the comment input from text to the hold-to-record button.
        AppRun.click(circle, R.id.iv_switch_speak);
        Microphone.busy = true;
        try {
            hold(circle.findViewById(R.id.voice_record_btn));
        } finally {
            Microphone.busy = false;
        }
        assertEquals("请检查录音权限是否开启！", AppRun.lastToast());
        // A failed recording must not create a comment on the backend.
        assertEquals(0, firstPost(friend).getJSONArray("elist").length());
        hold(circle.findViewById(R.id.voice_record_btn));
        AppRun.waitFor(() -> row(circle, "p3").findViewById(R.id.iv_voice) != null);
        // The content of a voice comment is the URL of its uploaded recording.
        String url = firstPost(friend).getJSONArray("elist").getJSONObject(0).getString("content");
        assertEquals("02", firstPost(friend).getJSONArray("elist").getJSONObject(0).getString("type"));
        // The uploaded file must hold exactly the bytes the Microphone shadow wrote when recording
        // stopped.
        assertTrue(java.util.Arrays.equals(VOICE, new java.net.URL(url).openStream().readAllBytes()));

        ImageView voice = row(circle, "p3").findViewById(R.id.iv_voice);
        assertTrue(voice.performClick());
        AppRun.idle();
        assertEquals(DataSource.toDataSource(url, null), played.get(played.size() - 1));
        // The voice icon's drawable must be an AnimationDrawable that is running while the clip
        // plays.
        assertTrue(((AnimationDrawable) voice.getDrawable()).isRunning());
        ShadowMediaPlayer player = players.get(players.size() - 1);
        // Two seconds of looper time pass the clip's 1000 ms duration, so the player reaches
        // PLAYBACK_COMPLETED.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, player.getState());
        AppRun.click(circle, R.id.title_back); // the player that has played out is let go with the screen
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
    }

    @Test
    public void openAPostsPictureItsPosterAndTheWelfareItShares() throws Exception {
        String[] me = AppRun.newUser("Jia"), friend = AppRun.newUser("Yi");
        AppRun.befriend(me, friend);
        // Base64 text sent as picture_code; it is URL-encoded below because Base64 can contain + /
        // and =, which a form body would alter.
        String picture = java.util.Base64.getEncoder().encodeToString(new byte[] {(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
        AppRun.post(API + "appMe/personalPicPublish.do", "user_id=" + friend[2] + "&title=pic&position=&look_range=01&picture_code="
                + java.net.URLEncoder.encode(picture, "UTF-8"));
        // A club is created first because the welfare is organized by it, through organize_id.
        String club = new JSONObject(AppRun.post(API + "appFriend/createClub.do", "user_id=" + friend[2] + "&club_name=c" + friend[2]))
                .getString("club_id");
        String welfare = new JSONObject(AppRun.post(API + "appPersonalFind/userCreatewelfare.do", "user_id=" + friend[2]
                + "&welfare_name=wash&type=00&organize_id=" + club + "&discount_msg=half")).getString("welfare_id");
        // Sharing the welfare makes it appear in Yi's feed as a row with a share text.
        AppRun.post(API + "appPersonalFind/welfareShare.do", "user_id=" + friend[2] + "&welfare_id=" + welfare);
        FindfirendActivity01 circle = circle(me);

        ViewGroup pictures = row(circle, "pic").findViewById(R.id.iv_groupview);
        // The first child of the row's picture group is the post's only picture.
        assertTrue(pictures.getChildAt(0).performClick());
        AppRun.idle();
        android.content.Intent preview = AppRun.nextIntent(circle);
        assertEquals(ImageProviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview receives its picture URLs as a string list under the extra key.
        assertEquals(1, preview.getStringArrayListExtra("key").size());
        assertTrue(preview.getStringArrayListExtra("key").get(0).startsWith("http://"));
        // Starting the preview proves it opens with these extras without failing.
        AppRun.start(preview);

        tap(row(circle, "pic"), R.id.iv_my_chat_head);
        android.content.Intent profile = AppRun.nextIntent(circle);
        assertEquals(ContactDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertTrue(AppRun.texts(AppRun.start(profile)).contains("Yi"));

        TextView share = null;
        // This scan reuses the layout made by the earlier row calls, since it reads the list's
        // child views without measuring them.
        ListView list = ((PullToRefreshListView) circle.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.txt_fenxiang);
            // The last row whose share text reads wash is kept.
            if (t != null && "wash".contentEquals(t.getText())) {
                share = t;
            }
        }
        assertTrue(share.performClick());
        AppRun.idle();
        Activity detail = AppRun.next(circle);
        // The detail screen loads its content, so the wait is for the welfare name to appear
        // there.
        AppRun.waitFor(() -> AppRun.texts(detail).contains("wash"));
    }

    /** A small PNG picture, as a camera or the gallery holds it. */
    static byte[] picture() throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    @Test
    public void publishAPhotoTakenWithTheCamera() throws Exception {
        String[] me = AppRun.newUser("Jia"), friend = AppRun.newUser("Yi");
        AppRun.befriend(me, friend);
        publish(friend, "older");
        // Placed between Yi's older post and mine, so the check below that sunny is the first row
        // means something.
        AppRun.nextSecond();
        ActivityController<FindfirendActivity01> shown = shown(AppRun.login(me[0], me[1]));
        FindfirendActivity01 circle = shown.get();
        AppRun.click(circle, R.id.iv_more);
        AppRun.popup(R.id.item_popupwindows_camera);
        // The camera choice must start an ACTION_IMAGE_CAPTURE intent for a result, carrying the
        // file Uri to fill in EXTRA_OUTPUT.
        org.robolectric.shadows.ShadowActivity.IntentForResult camera = org.robolectric.Shadows.shadowOf(circle).getNextStartedActivityForResult();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        android.net.Uri out = camera.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // Writes the PNG to the requested file as a camera app would, before the result is
        // delivered.
        java.nio.file.Files.write(java.nio.file.Paths.get(out.getPath()), picture());
        // A RESULT_OK with no data intent; the app has to read the picture from the file it named.
        org.robolectric.Shadows.shadowOf(circle).receiveResult(camera.intent, Activity.RESULT_OK, null);

        Activity publish = AppRun.next(circle);
        AppRun.click(publish, R.id.activity_selectimg_send);
        // An empty title is refused with a toast, and the screen stays open.
        assertEquals("标题不能为空", AppRun.lastToast());
        AppRun.type(publish, R.id.et_idea, "sunny");
        AppRun.click(publish, R.id.activity_selectimg_send);
        // The publish screen finishes once the upload succeeds.
        AppRun.waitFor(publish::isFinishing);

        JSONObject post = firstPost(me);
        assertEquals("sunny", post.getString("title"));
        assertEquals(1, post.getJSONArray("piclist").length());
        ListView list = ((PullToRefreshListView) circle.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // row lays the list out, so the loop below sees its current child views.
        row(circle, "sunny");
        String first = null;
        // Stops at the first child that has a content text, that is, the topmost post row.
        for (int i = 0; i < list.getChildCount() && first == null; i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.tv_my_content);
            first = t == null ? null : t.getText().toString();
        }
        assertEquals("sunny", first);
        assertEquals(1, ((ViewGroup) row(circle, "sunny").findViewById(R.id.iv_groupview)).getChildCount());

        // Drains every intent started so far, so that only an intent started by the rotation could
        // be seen below.
        while (AppRun.nextIntent(circle) != null) {
            // screens opened before
        }
        shown.recreate(); // a rotation after the photo was published opens no publish screen again
        assertEquals(null, AppRun.nextIntent(circle));
        assertFalse(shown.get().isFinishing());
    }

    /** The device's media store: the pictures of its gallery, in one album. */
    public static class Gallery extends AppRun.ReadOnlyProvider {
        /**
         * Static and shared across tests; the gallery test clears it before filling it.
         */
        static final java.util.List<String> PATHS = new java.util.ArrayList<>();

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection as its columns, and each row fills them in
            // order with the path and the album name; MatrixCursor accepts a row only when the
            // projection has exactly two columns.
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
            for (String path : PATHS) {
                cursor.addRow(new Object[] {path, "Camera"});
            }
            return cursor;
        }
    }

    @Test
    public void publishTwoPhotosPickedFromTheGallery() throws Exception {
        String[] me = AppRun.newUser("Jia");
        // Cleared first because PATHS is static and could hold paths from an earlier run.
        Gallery.PATHS.clear();
        for (String name : new String[] {"a.png", "b.png"}) {
            java.io.File file = new java.io.File(AppRun.context().getCacheDir(), name);
            java.nio.file.Files.write(file.toPath(), picture());
            Gallery.PATHS.add(file.getPath());
        }
        // Registers Gallery under the authority media, the MediaStore authority, so the app's
        // media queries reach it.
        org.robolectric.Robolectric.buildContentProvider(Gallery.class).create("media");
        FindfirendActivity01 circle = circle(me);
        AppRun.click(circle, R.id.iv_more);
        AppRun.popup(R.id.item_popupwindows_Photo);

        Activity albums = AppRun.next(circle);
        android.widget.GridView buckets = albums.findViewById(R.id.gridview);
        // Opens the first album, the only one, since every row Gallery returns names the same
        // album.
        buckets.performItemClick(buckets.getAdapter().getView(0, null, buckets), 0, 0);
        Activity grid = AppRun.next(albums);
        android.widget.GridView images = grid.findViewById(R.id.gridview);
        for (int i = 0; i < 2; i++) {
            // Each image is ticked by clicking the image view inside its grid cell.
            assertTrue(images.getAdapter().getView(i, null, images).findViewById(R.id.image).performClick());
        }
        // The done button shows the number of ticked images.
        assertEquals("完成(2)", ((TextView) grid.findViewById(R.id.done_button)).getText().toString());
        AppRun.click(grid, R.id.done_button);

        Activity publish = AppRun.next(grid);
        AppRun.type(publish, R.id.et_idea, "two");
        AppRun.click(publish, R.id.activity_selectimg_send);
        AppRun.waitFor(publish::isFinishing);
        assertEquals(2, firstPost(me).getJSONArray("piclist").length());
        assertEquals(2, ((ViewGroup) row(circle, "two").findViewById(R.id.iv_groupview)).getChildCount());
    }

    /** A post's detail, reached from the feed through my pictures (my avatar, the post's picture, its comments). */
    static Activity details(FindfirendActivity01 circle, String title) {
        // Starts the detail screen at once; tests that need to rotate it build it from
        // detailsIntent instead.
        return AppRun.start(detailsIntent(circle, title));
    }

    static Intent detailsIntent(FindfirendActivity01 circle, String title) {
        // My avatar on the post opens my photo list, from which the picture leads to its image
        // screen.
        tap(row(circle, title), R.id.iv_my_chat_head);
        Activity photos = AppRun.next(circle);
        ListView list = ((PullToRefreshListView) photos.findViewById(R.id.xlist_photo)).getRefreshableView();
        // The photo list loads over the network, so the wait is for the post's title to appear in
        // it.
        AppRun.waitFor(() -> AppRun.texts(photos).contains(title));
        View picture = null;
        // Walks the adapter's rows until one has a picture view with a click listener; rows
        // without one are skipped.
        for (int i = 0; picture == null; i++) {
            picture = list.getAdapter().getView(i, null, list).findViewById(R.id.iv_proview_image);
            picture = picture != null && picture.hasOnClickListeners() ? picture : null;
        }
        assertTrue(picture.performClick());
        AppRun.idle();
        Activity image = AppRun.next(photos);
        AppRun.click(image, R.id.tv_mesg_comment);
        // The comment button on the image screen starts the post's detail; its intent is returned
        // rather than followed, so callers choose how to start it.
        return AppRun.nextIntent(image);
    }

    @Test
    public void likeCommentAndDeleteInAPostsDetail() throws Exception {
        String[] me = AppRun.newUser("Jia");
        AppRun.post(API + "appMe/personalPicPublish.do", "user_id=" + me[2] + "&title=det&position=&look_range=01&picture_code="
                + java.net.URLEncoder.encode(java.util.Base64.getEncoder().encodeToString(picture()), "UTF-8"));
        ActivityController<Activity> rotated = AppRun.build(detailsIntent(circle(me), "det"));
        // Rotated before any use, so every step below runs against the recreated instance.
        rotated.recreate();
        Activity details = rotated.get();
        AppRun.waitFor(() -> AppRun.texts(details).contains("det"));
        tap(row(details, "det"), R.id.iv_click_comment_image);
        tap(row(details, "det"), R.id.iv_praise);
        AppRun.waitFor(() -> "Jia".equals(text(row(details, "det"), R.id.tv_mypriase)));
        // field returns null for a missing post, so a vanished post fails as a plain assertion
        // instead of a NullPointerException.
        assertEquals("1", field(firstPost(me), "praise"));

        tap(row(details, "det"), R.id.iv_comment);
        AppRun.type(details, R.id.et_content_text, "hi");
        AppRun.click(details, R.id.iv_send);
        AppRun.waitFor(() -> ((ViewGroup) row(details, "det").findViewById(R.id.else_friend_lin)).getChildCount() == 1);
        assertEquals("hi", firstPost(me).getJSONArray("elist").getJSONObject(0).getString("content"));

        tap(row(details, "det"), R.id.iv_comment);
        AppRun.click(details, R.id.iv_switch_speak);
        hold(details.findViewById(R.id.voice_record_btn));
        // The voice comment is recorded with the Microphone shadow, so it becomes the second child
        // and is stored with type 02.
        AppRun.waitFor(() -> ((ViewGroup) row(details, "det").findViewById(R.id.else_friend_lin)).getChildCount() == 2);
        assertEquals("02", firstPost(me).getJSONArray("elist").getJSONObject(1).getString("type"));

        assertTrue(((ViewGroup) row(details, "det").findViewById(R.id.else_friend_lin)).getChildAt(0).performClick());
        AppRun.idle();
        // The popup's first item is the delete choice, as deleteMyCommentThenMyPost checks by its
        // label.
        AppRun.popup(R.id.item_popupwindows_camera);
        AppRun.waitFor(() -> ((ViewGroup) row(details, "det").findViewById(R.id.else_friend_lin)).getChildCount() == 1);
        // After the text comment is deleted, only the voice comment is left, so the backend's
        // evaluation count is 1.
        assertEquals("1", field(firstPost(me), "evaluation"));

        tap(row(details, "det"), R.id.friend_delete);
        // Deleting the post asks for confirmation before anything is sent.
        AppRun.confirm();
        AppRun.waitFor(details::isFinishing);
        assertEquals(null, firstPost(me));
    }

    @Test
    public void aPhotoUpdateWhileAPostsDetailIsOpenRedrawsItsList() throws Exception {
        String[] me = AppRun.newUser("Jia");
        AppRun.post(API + "appMe/personalPicPublish.do", "user_id=" + me[2] + "&title=det&position=&look_range=01&picture_code="
                + java.net.URLEncoder.encode(java.util.Base64.getEncoder().encodeToString(picture()), "UTF-8"));
        Activity details = AppRun.start(detailsIntent(circle(me), "det"));
        AppRun.waitFor(() -> AppRun.texts(details).contains("det"));
        // The event carries an empty AlbumPicItem.
        EventBus.getDefault().post(new com.brisavik.carpool.util.MyPhotoEvent(new com.brisavik.carpool.domain.AlbumPicItem()));
        // Runs pending frames so the redraw has happened before the texts are read.
        RideTest.frames();
        assertFalse(AppRun.texts(details).contains("det"));
    }

    /** A finger holding the record button for 1.6 s while the microphone records. */
    static void hold(View button) throws InterruptedException {
        // 1600 ms, long enough for the clip to count as recorded in the tests that use it.
        hold(button, 1600);
    }

    /** A finger holding the record button for millis ms while the microphone records. */
    static void hold(View button, long millis) throws InterruptedException {
        // Both events use the same down time t, so the button sees a single press from t to t +
        // millis.
        long t = android.os.SystemClock.uptimeMillis();
        button.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The wall clock also moves by millis, for any code that times the press with real time
        // rather than looper time.
        Thread.sleep(millis);
        // Advances the main looper by the same amount, so delayed work the press posted, such as
        // timers, runs before release. With 1600, the up event is stamped t + 1600.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
        button.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + millis, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
    }

    static String field(JSONObject o, String name) {
        // optString gives an empty string for a missing field, while a missing post gives null.
        return o == null ? null : o.optString(name);
    }

    @Test
    public void deleteMyCommentThenMyPost() throws Exception {
        String[] me = AppRun.newUser("Jia");
        publish(me, "mine");
        // Seeded through the backend, so the comment is in place before the feed first loads.
        AppRun.post(API + "appFind/userAlbumEvalAdd.do", "user_id=" + me[2] + "&album_id=" + firstPost(me).getString("album_id")
                + "&type=01&content=oops&reply_user_id=&voiceCode=&length=");
        FindfirendActivity01 circle = circle(me);
        ViewGroup comments = row(circle, "mine").findViewById(R.id.else_friend_lin);
        assertTrue(comments.getChildAt(0).performClick());
        AppRun.idle();
        // Robolectric keeps the latest popup shown, which is the one this click opened.
        PopupWindow popup = org.robolectric.Shadows.shadowOf(circle.getApplication()).getLatestPopupWindow();
        // The item reused for the delete choice is checked by its label before it is clicked.
        assertEquals("删除", ((TextView) popup.getContentView().findViewById(R.id.item_popupwindows_camera)).getText().toString());
        assertTrue(popup.getContentView().findViewById(R.id.item_popupwindows_camera).performClick());
        AppRun.waitFor(() -> !AppRun.texts(circle).contains("oops"));
        assertEquals(0, firstPost(me).getJSONArray("elist").length());

        tap(row(circle, "mine"), R.id.friend_delete);
        AppRun.confirm();
        // The post must be gone both on the backend and from the feed.
        AppRun.waitFor(() -> firstPost(me) == null && !AppRun.texts(circle).contains("mine"));
    }

    @org.junit.After
    public void signOutPeers() {
        // Chat peers started by a test stay signed in otherwise, so they are signed out after each
        // test.
        ChatTest.Peer.signOutAll();
    }

    @Test
    public void aFriendsCommentOnMyPostIsCountedAndListedInTheNews() throws Exception {
        String[] me = AppRun.newUser("Jia"), friend = AppRun.newUser("Yi");
        AppRun.befriend(me, friend);
        publish(me, "mine");
        String album = firstPost(me).getString("album_id");
        // Shared endpoint and form; content comes last, so each call appends only its text.
        String eval = API + "appFind/userAlbumEvalAdd.do", form = "&album_id=" + album + "&type=01&reply_user_id=&voiceCode=&length=&content=";
        AppRun.post(eval, "user_id=" + me[2] + form + "first"); // so a later comment is sent to me too
        Activity main = AppRun.login(me[0], me[1]);
        circle(main); // the post is now in my local tables
        // The chat message below is delivered only to a user who is online, so the test waits for
        // that first.
        AppRun.waitFor(() -> ChatTest.online(me[2]));
        // Yi comments; his app sends the reply, as friendCircle, to everyone else on the post
        JSONObject comment = new JSONObject(AppRun.post(eval, "user_id=" + friend[2] + form + "nice"));
        // The backend's answer is tagged with the content type the app treats as a friend circle
        // notice.
        comment.put("content_type", "friendCircle");
        new ChatTest.Peer(friend).send(me[2], comment.toString());
        AppRun.waitFor(() -> "1".equals(MainTest.badge(main, "发现")));
        assertEquals("1", ((TextView) MainTest.page(main).findViewById(R.id.textViewNum)).getText().toString());
        FindfirendActivity01 circle = circle(main);
        // The banner text includes the number of new messages and its surrounding spaces.
        assertTrue(AppRun.texts(circle).contains("  您有1新消息  "));
        AppRun.click(circle, R.id.tv_pool_the_news);
        Activity news = AppRun.next(circle);
        // Only the first two texts of the news list are compared: the commenter's name and the
        // comment.
        assertEquals(java.util.List.of("Yi", "nice"), ChatTest.rows((ListView) news.findViewById(R.id.lv_new_friends)).subList(0, 2));
    }
}
