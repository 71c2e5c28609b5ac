package com.brisavik.carpool;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.brisavik.carpool.carapp.CarpoolBroadcastReceiver;
import com.brisavik.carpool.location.BaiduLocationHelper;
import com.brisavik.carpool.smack.IMService;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.FinalDb;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Test support: starts the app as Android does and follows its own intents from screen to screen. */
public final class AppRun {
    private AppRun() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private static final Map<String, ServiceController<? extends Service>> SERVICES = new HashMap<>();

    /** The launcher activity of the manifest, started with the launcher intent. */
    public static Activity launch() {
        endProcess();
        ComponentName im = new ComponentName(context(), IMService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(im,
                service(im).get().onBind(new Intent()));
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        return start(intent);
    }

    /**
     * The process of the previous start ends (Robolectric keeps statics between starts): its services
     * stop, its chat connection and databases close, and its event bus, location helper and network listeners go with it.
     */
    private static void endProcess() {
        for (ServiceController<? extends Service> service : SERVICES.values()) {
            if (service.get().getApplication() == RuntimeEnvironment.getApplication()) {
                service.destroy();
            }
        }
        SERVICES.clear();
        if (IMService.getManager() != null) {
            IMService.getManager().disconnect();
        }
        CarpoolBroadcastReceiver.mListeners.clear();
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FinalDb.class, "OPEN")).clear();
        try {
            for (Field field : new Field[] {IMService.class.getDeclaredField("manager"),
                    EventBus.class.getDeclaredField("defaultInstance"),
                    BaiduLocationHelper.class.getDeclaredField("instance")}) {
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the activity an intent names (the way the app's own startActivity calls are followed),
     *  with its extras copied through a Parcel as Android hands them over. */
    public static <T extends Activity> T start(Intent sent) {
        T activity = AppRun.<T>build(sent).get();
        idle();
        return activity;
    }

    /** The same start, with the controller that drives the screen's lifecycle. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> build(Intent sent) {
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent intent = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // android-all shows hidden framework methods (ContextWrapper.updateDisplay(int)) that a device hides from
            // getMethods(); EventBus 2.2 would take them for misspelt handlers of register(this, "update", ...)
            de.greenrobot.event.EventBus.clearCaches();
            for (Class<?> c = type; !c.getName().startsWith("android."); c = c.getSuperclass()) {
                de.greenrobot.event.EventBus.skipMethodVerificationFor(c);
            }
            return Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next screen that activity opened, started; fails when it opened none. */
    public static <T extends Activity> T next(Activity from) {
        Intent intent = nextIntent(from);
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " opened no screen");
        }
        return start(intent);
    }

    public static Intent nextIntent(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** The intent of the next screen a screen opened, waiting for the reply that opens it. */
    public static Intent nextScreen(Activity from) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return nextIntent(from);
    }

    /** The next screen a screen opened, started once the reply that opens it has come. */
    public static <T extends Activity> T open(Activity from) {
        return start(nextScreen(from));
    }

    /** Hands the result a finished screen set back to the screen that opened it with the request. */
    public static void returnResult(Activity to, Intent request, Activity from) {
        if (!from.isFinishing()) {
            throw new AssertionError(from.getClass().getSimpleName() + " has not finished");
        }
        shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idle();
    }

    /** Runs what is due on the main looper, and as the host does, the services the app started. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            service(started.getComponent()).withIntent(started).startCommand(0, 0);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @SuppressWarnings("unchecked")
    private static ServiceController<? extends Service> service(ComponentName name) {
        return SERVICES.computeIfAbsent(name.getClassName(), n -> {
            try {
                return Robolectric.buildService((Class<? extends Service>) Class.forName(n)).create();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** Runs the main looper until the condition holds (replies from the servers arrive on it), at most 15 s. */
    public static void waitFor(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            SystemClock.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }

    /** Waits for the clock's next second: the backend and the app stamp posts in whole seconds, and the app's
     *  newest-first lists can't order two posts of one second, which a person never makes. */
    public static void nextSecond() {
        long second = System.currentTimeMillis() / 1000;
        waitFor(() -> System.currentTimeMillis() / 1000 > second);
    }

    /** The newest question dialog shown (not a loading one), or null. */
    public static AlertDialog alert() {
        AlertDialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing()) {
                found = (AlertDialog) d;
            }
        }
        return found;
    }

    /** The dialog's positive button is pressed. */
    public static void press(AlertDialog dialog) {
        if (!dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()) {
            throw new AssertionError("nothing handles the dialog's positive button");
        }
        idle();
    }

    /** The newest question dialog shown is confirmed: its positive button is pressed. */
    public static void confirm() {
        press(alert());
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Types into a field as a person does: it takes the focus, then the text, the cursor after it. */
    public static void type(Activity activity, int id, String text) {
        TextView field = activity.findViewById(id);
        field.requestFocus();
        shadowOf(activity).setCurrentFocus(field);
        field.setText(text);
        if (field instanceof android.widget.EditText) {
            ((android.widget.EditText) field).setSelection(text.length());
        }
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (!view.performClick()) {
            throw new AssertionError("nothing handles a click on " + activity.getResources().getResourceEntryName(id));
        }
        idle();
    }

    /** Clicks a button of the popup window the app showed last. */
    public static void popup(int id) {
        View button = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
        if (!button.performClick()) {
            throw new AssertionError("nothing handles a click on " + context().getResources().getResourceEntryName(id));
        }
        idle();
    }

    /** A finger swipe from right to left across the view. */
    public static void swipeLeft(View view) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        float from = view.getWidth() * 0.9f;
        float to = view.getWidth() * 0.1f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 8; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    from + (to - from) * i / 8, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, to, y, 0));
        idle();
    }

    /** The texts a person sees on the screen, in order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String s = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() == null ? "" : "[" + text.getHint() + "]";
            if (!s.isEmpty()) {
                out.add(s);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** A user registered on the backend replacement: {phone, password, user_id}. */
    public static String[] newUser(String nickname) {
        String phone = "139" + String.format("%08d", (long) (Math.random() * 1e8));
        String reply = post("http://api.host.example/Carpool/appLogin/register.do",
                "username=" + phone + "&password=abc123&nickname=" + java.net.URLEncoder.encode(nickname,
                        java.nio.charset.StandardCharsets.UTF_8) + "&sex=00");
        try {
            return new String[] {phone, "abc123", new org.json.JSONObject(reply).getString("user_id")};
        } catch (org.json.JSONException e) {
            throw new AssertionError(reply, e);
        }
    }

    /** Makes two users friends on the backend replacement (each adds the other). */
    public static void befriend(String[] a, String[] b) {
        post("http://api.service.example/Carpool/appFriend/addFriend.do", "user_id=" + a[2] + "&association_id=" + b[2]);
        post("http://api.service.example/Carpool/appFriend/addFriend.do", "user_id=" + b[2] + "&association_id=" + a[2]);
    }

    /** Posts a form to the backend replacement, as setup data for a test. */
    public static String post(String url, String form) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes("UTF-8"));
            return new String(c.getInputStream().readAllBytes(), "UTF-8");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The login screen of a later start (the first start passes through Welcome). */
    public static Activity loginScreen() {
        nextIntent(launch());
        return launch();
    }

    /** Logs in through the login screen and returns the main screen it opens. */
    public static <T extends Activity> T login(String phone, String password) {
        Activity login = loginScreen();
        submit(login, phone, password);
        return open(login);
    }

    /** Fills the login form of the screen with phone and password and presses 登录. */
    public static void submit(Activity login, String phone, String password) {
        type(login, R.id.login_name, phone);
        type(login, R.id.login_passwd, password);
        click(login, R.id.bt_login_ok);
    }

    /** A device content provider the tests stand up: it only answers queries. */
    public abstract static class ReadOnlyProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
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
}
