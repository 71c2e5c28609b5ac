/*
 * Shows the carpool home screen, choosing the owner or passenger layout and an optional 3D flip
 * between two panels from the user-type code it is created with. It also shows unread-count badges
 * that are cleared when their detail screens are opened. Most buttons simply start another
 * activity. The owner-publish button goes straight to SendWayActivity only when the application's
 * car flag is "01". Otherwise it asks the application to fetch the flag again and registers update
 * for Flagtem once. update then either opens the publish screen or shows the verification dialog,
 * and it unregisters itself on each delivery.
 */
package com.brisavik.carpool.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.carpool.CarOwnerInforActivity;
import com.brisavik.carpool.activity.carpool.NearbyWayActivity;
import com.brisavik.carpool.activity.carpool.PassengerInforActivity;
import com.brisavik.carpool.activity.carpool.SearchWayActivity;
import com.brisavik.carpool.activity.carpool.SendWayActivity;
import com.brisavik.carpool.activity.find.NearPeopleActivity01;
import com.brisavik.carpool.activity.main.MainActivity;
import com.brisavik.carpool.carapp.CarApplication;
import com.brisavik.carpool.domain.Flagtem;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.view.Rotate3dAnimation;
import com.readystatesoftware.viewbadger.BadgeView;

import de.greenrobot.event.EventBus;

public class CarpoolFragment extends Fragment implements View.OnClickListener {
    private String userType;
    private Button passengerButton;
    private Button ownerButton;
    private Button nearbyFriendButton;
    private Button nearbyWayButton;
    private Button nearbyFriend02Button;
    private Button nearbyWay01Button;
    private Button ownerInfoButton;
    private Button passengerInfoButton;
    private Button nearbyFriend01Button;
    private Button nearbyFriend04Button;
    Context context;
    private CarApplication app;
    private RelativeLayout ownerLayout;
    private RelativeLayout passengerLayout;

    private LinearLayout firstPanel;
    private LinearLayout secondPanel;
    private FrameLayout containerView;

    private View passengerInfoView;
    private View ownerInfoView;
    public BadgeView passengerBadge;
    public BadgeView ownerBadge;

    /**
     * A count of "0" keeps the matching badge hidden; any other string is shown as the badge text.
     */
    private String passengerBadgeCount = "0";
    private String ownerBadgeCount = "0";


    /**
     * Values are kept in fields and in the arguments Bundle, so a recreated fragment gets them back.
     * All three must be non-null because initViews calls equals on them.
     */
    public static CarpoolFragment newInstance(String passengerBadgeCount, String ownerBadgeCount, String userType) {
        CarpoolFragment fragment = new CarpoolFragment();
        fragment.passengerBadgeCount = passengerBadgeCount;
        fragment.ownerBadgeCount = ownerBadgeCount;
        fragment.userType = userType;
        Bundle args = new Bundle();
        args.putString("passengerBadgeCount", passengerBadgeCount);
        args.putString("ownerBadgeCount", ownerBadgeCount);
        args.putString("userType", userType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, attachToRoot has no effect and the inflated layout itself is returned.
        View rootView = inflater.inflate(
                R.layout.fragment_carpool, null, true);
        // A fragment recreated by the system through its empty constructor starts with default
        // field values; reading the arguments here restores the values given to newInstance.
        Bundle args = getArguments();
        if (args != null) {
            passengerBadgeCount = args.getString("passengerBadgeCount");
            ownerBadgeCount = args.getString("ownerBadgeCount");
            userType = args.getString("userType");
        }
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Flagtem registration happens only after the owner-publish button is clicked, so it is
        // checked before unregistering.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this, Flagtem.class);
        }
        super.onDestroy();
    }

    /**
     * First half of the flip: the container turns from fromPlace to toPlace around its centre at
     * depth 310, speeding up over 300 ms. The listener then swaps the panels and plays the second
     * half. For userType "01", startFlip(0, 0, 90) is followed by flipLayouts(0, firstPanel,
     * secondPanel, -90, 0), so secondPanel turns in from -90 to 0.
     */
    private void startFlip(int position, float fromPlace, float toPlace) {
        float centerX = containerView.getWidth() / 2.0f;
        float centerY = containerView.getHeight() / 2.0f;

        final Rotate3dAnimation rotation = new Rotate3dAnimation(fromPlace, toPlace, centerX, centerY,
                310.0f, true);
        rotation.setDuration(300);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new FlipAnimationListener(position));
        containerView.startAnimation(rotation);
    }

    private final class FlipAnimationListener implements Animation.AnimationListener {
        private final int position;

        private FlipAnimationListener(int position) {
            this.position = position;
        }

        public void onAnimationEnd(Animation animation) {
            // Posting puts the panel swap on the next message-loop pass, after the first animation
            // has ended, instead of running it inside the callback.
            containerView.post(new FlipRunnable(position));
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationStart(Animation animation) {
        }
    }

    private final class FlipRunnable implements Runnable {
        private final int position;

        public FlipRunnable(int position) {
            this.position = position;
        }

        public void run() {
            // Position 0 swaps firstPanel out for secondPanel, and position 1 does the reverse;
            // any other position does nothing.
            if (position == 0) {
                flipLayouts(position, firstPanel, secondPanel, -90, 0);
            } else if (position == 1) {
                flipLayouts(position, secondPanel, firstPanel, 90, 0);
            }
        }
    }

    private void flipLayouts(int position, LinearLayout outLayout, LinearLayout inLayout, int start, int end) {
        float centerX;
        float centerY;

        centerX = outLayout.getWidth() / 2.0f;
        centerY = outLayout.getHeight() / 2.0f;

        // Before layout, width and height are 0. measure(0, 0) uses unspecified specs, so the
        // panel's content size supplies the pivot instead.
        if (centerX == 0 || centerY == 0) {
            outLayout.measure(0, 0);
            centerX = outLayout.getMeasuredWidth() / 2.0f;
            centerY = outLayout.getMeasuredHeight() / 2.0f;
        }

        // Visibility is swapped before the second half starts, so the incoming panel is the one
        // that rotates into view.
        inLayout.setVisibility(View.VISIBLE);
        outLayout.setVisibility(View.GONE);

        // Reverse false with a decelerate curve mirrors the first half, which used reverse true
        // with an accelerate curve.
        Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX, centerY, 310.0f, false);

        rotation.setDuration(300);
        rotation.setInterpolator(new DecelerateInterpolator());
        containerView.startAnimation(rotation);
    }


    private void initViews(View rootView) {
        context = getActivity();
        app = CarApplication.getInstance();

        ownerLayout = (RelativeLayout) rootView.findViewById(R.id.car_owner);
        passengerLayout = (RelativeLayout) rootView.findViewById(R.id.car_passenger);

        passengerInfoView = rootView.findViewById(R.id.view_passenger_info);
        ownerInfoView = rootView.findViewById(R.id.view_owner_info);

        passengerBadge = new BadgeView(context, passengerInfoView);
        containerView = (FrameLayout) rootView.findViewById(R.id.container_view);
        firstPanel = (LinearLayout) rootView.findViewById(R.id.lin1);
        secondPanel = (LinearLayout) rootView.findViewById(R.id.lin2);
        passengerBadge.setText(passengerBadgeCount);

        // Codes "00" and "02" show the passenger layout, and "01" and "03" show the owner layout;
        // any other code leaves both layouts as the XML sets them.
        if (userType.equals("00") || userType.equals("02")) {
            ownerLayout.setVisibility(View.GONE);
            passengerLayout.setVisibility(View.VISIBLE);
        } else if (userType.equals("01") || userType.equals("03")) {
            ownerLayout.setVisibility(View.VISIBLE);
            passengerLayout.setVisibility(View.GONE);
        }
        // Only "01" and "02" flip. "01" ends on secondPanel and "02" ends on firstPanel, while
        // "00" and "03" keep the panels as inflated.
        if (userType.equals("01")) {
            startFlip(0, 0.0f, 90.f);
        } else if (userType.equals("02")) {
            startFlip(1, 0.0f, -90.f);
        }

        // The badge text is set for every count, but the badge is only displayed when the count is
        // not "0".
        if (!passengerBadgeCount.equals("0")) {
            passengerBadge.show();
        }


        ownerBadge = new BadgeView(context, ownerInfoView);
        ownerBadge.setText(ownerBadgeCount);
        if (!ownerBadgeCount.equals("0")) {
            ownerBadge.show();
        }

        passengerButton = (Button) rootView.findViewById(R.id.iv_car_passenger);
        ownerButton = (Button) rootView.findViewById(R.id.iv_car_owner);
        nearbyFriendButton = (Button) rootView.findViewById(R.id.iv_nearby_carfriend);
        ownerInfoButton = (Button) rootView.findViewById(R.id.iv_car_owner01);
        passengerInfoButton = (Button) rootView.findViewById(R.id.iv_nearby_way02);
        nearbyFriend01Button = (Button) rootView.findViewById(R.id.iv_nearby_carfriend01);
        nearbyFriend04Button = (Button) rootView.findViewById(R.id.iv_nearby_carfriend04);
        nearbyWay01Button = (Button) rootView.findViewById(R.id.iv_nearby_way01);
        nearbyWayButton = (Button) rootView.findViewById(R.id.iv_nearby_way);
        nearbyFriend02Button = (Button) rootView.findViewById(R.id.iv_nearby_carfriend02);

        nearbyFriend02Button.setOnClickListener(this);
        passengerButton.setOnClickListener(this);
        ownerInfoButton.setOnClickListener(this);
        ownerButton.setOnClickListener(this);
        passengerInfoButton.setOnClickListener(this);
        nearbyWay01Button.setOnClickListener(this);
        nearbyFriend04Button.setOnClickListener(this);
        nearbyFriend01Button.setOnClickListener(this);
        nearbyFriendButton.setOnClickListener(this);
        nearbyWayButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View arg0) {
        Intent intent = new Intent();
        switch (arg0.getId()) {

            case R.id.iv_car_owner:
                // A null flag or any flag other than "01" triggers a flag refresh; the
                // isRegistered guard keeps repeated clicks from registering update twice while a
                // reply is pending.
                if (app.getCarFlag() == null || !"01".equals(app.getCarFlag())) {
                    app.getCarFlagRequest("car");
                    if (!EventBus.getDefault().isRegistered(this)) {
                        EventBus.getDefault().register(this, "update", Flagtem.class);
                    }
                } else {
                    //进入车主发布
                    intent.setClass(context, SendWayActivity.class);
                    intent.putExtra("type", "car");
                    startActivity(intent);
                }
                break;

            case R.id.iv_car_passenger:
                //进入乘客发布
                intent.setClass(context, SendWayActivity.class);
                intent.putExtra("type", "passenger");
                startActivity(intent);
                break;

            case R.id.iv_nearby_carfriend:
                //进入找人 list模式
                intent.putExtra("type", 2);
                intent.setClass(context, NearPeopleActivity01.class);
                startActivity(intent);
                break;
            case R.id.iv_nearby_carfriend01:
                //进入找人 list模式
                intent.putExtra("type", 2);
                intent.setClass(context, NearPeopleActivity01.class);
                startActivity(intent);
                break;

            case R.id.iv_nearby_carfriend02:
                //进入抢单搜索
                intent.setClass(context, SearchWayActivity.class);
                startActivity(intent);
                break;

            case R.id.iv_nearby_carfriend04:
                //进入接单
                intent.setClass(context, NearbyWayActivity.class);
                startActivity(intent);
                break;

            case R.id.iv_nearby_way:
                //进入抢单搜索
                intent.setClass(context, SearchWayActivity.class);
                startActivity(intent);
                break;

            case R.id.iv_nearby_way01:
                //进入车主交通详情
                intent.setClass(context, CarOwnerInforActivity.class);
                intent.putExtra("type", "wei");
                // The badge is cleared both here and in MainActivity's copy through its static
                // instance before the detail screen opens.
                ownerBadge.setText("0");
                ownerBadge.hide();
                MainActivity.instance.updateBadge(2, "owner", "0");
                startActivity(intent);
                break;

            case R.id.iv_car_owner01:
                //进入接单
                intent.setClass(context, NearbyWayActivity.class);
                startActivity(intent);
                break;

            case R.id.iv_nearby_way02:
                //进入乘客交通详情
                intent.setClass(context, PassengerInforActivity.class);
                intent.putExtra("type", "wei");
                passengerBadge.setText("0");
                passengerBadge.hide();
                MainActivity.instance.updateBadge(2, "pass", "0");
                startActivity(intent);
                break;
        }


    }

    /**
     * Runs when a Flagtem event arrives. Unregistering first means one flag reply causes at most
     * one navigation; the next owner click registers again.
     */
    public void update(Flagtem flagtem) {
        EventBus.getDefault().unregister(this, Flagtem.class);

        Intent intent = new Intent();

        // On a "pass" event, passenger publish opens when either the pass flag or the car flag is
        // "01". For example, a pass flag of "02" with a car flag of "00" shows the dialog for
        // "02". Any other event type is decided by the car flag alone.
        if (flagtem.type.equals("pass")) {
            if (!"01".equals(app.getPassFlag())) {
                if (!"01".equals(app.getCarFlag())) {
                    showVerifyDialog(app.getPassFlag());
                } else {
                    //进入乘客发布
                    intent.setClass(context, SendWayActivity.class);
                    intent.putExtra("type", "passenger");
                    startActivity(intent);
                }
            } else {
                //进入乘客发布
                intent.setClass(context, SendWayActivity.class);
                intent.putExtra("type", "passenger");
                startActivity(intent);
            }
        } else {
            if ("01".equals(app.getCarFlag())) {
                //进入车主发布
                intent.setClass(context, SendWayActivity.class);
                intent.putExtra("type", "car");
                startActivity(intent);
            } else {
                showVerifyDialog(app.getCarFlag());
            }
        }
    }

    /**
     * The message is picked from four flag values. The dialog gets IdentityDialogListener with
     * this fragment and the same flag.
     */
    private void showVerifyDialog(String flag) {
        String text = null;
        if (flag.equals("00")) {
            text = "\u8ba4\u8bc1\u8f66\u4e3b\u540e\uff0c\u624d\u80fd\u53d1\u5e03\u8def\u7ebf\u6216\u63a5\u5355\u54e6";
        } else if (flag.equals("01")) {
            text = "审核通过";
        } else if (flag.equals("02")) {
            text = "正在审核，请等待";
        } else if (flag.equals("99")) {
            text = "审核未通过";
        }
        BaseHelper.createDialog(context, "\u5feb\u6765\u8ba4\u8bc1\uff0c\u6211\u4eec\u4e00\u8d77\u51fa\u53d1", text, android.R.drawable.ic_dialog_info, new IdentityDialogListener(CarpoolFragment.this, flag)).show();
    }

}
