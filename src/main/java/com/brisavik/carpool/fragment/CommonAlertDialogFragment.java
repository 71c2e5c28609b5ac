/*
 * Shows a title-less dialog with a title, a message and cancel and ok buttons, and reports the
 * choice through optional callbacks. newInstance puts the texts and listeners into fields,
 * onCreate removes the window title, and onCreateView binds the texts and routes both buttons to
 * onClick.
 */
package com.brisavik.carpool.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brisavik.carpool.R;

/**
 * ** 通用提示对话框 ***
 */

public class CommonAlertDialogFragment extends DialogFragment implements View.OnClickListener {

    private String title;
    private String message;

    private OkListener okListener;
    private CancelListener cancelListener;

    public interface OkListener {
        void onConfirm();
    }

    public interface CancelListener {
        void onCancel();
    }

    /**
     * Values go straight into fields rather than an arguments bundle, so they live only on this
     * instance.
     */
    public static CommonAlertDialogFragment newInstance(String title, String message, OkListener okListener, CancelListener cancelListener) {
        CommonAlertDialogFragment dailogFragment = new CommonAlertDialogFragment();
        dailogFragment.title = title;
        dailogFragment.message = message;
        dailogFragment.okListener = okListener;
        dailogFragment.cancelListener = cancelListener;
        return dailogFragment;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; cancel dismisses the dialog whether or not a cancel
        // listener was given.
        switch (v.getId()) {
        case R.id.tv_cancel: {
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
            dismiss();
        }
            break;

        case R.id.tv_ok: {
            if (okListener != null) {
                okListener.onConfirm();
                dismiss();
            }
        }
            break;

        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置dialog 无标题
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated without a parent; both buttons use this fragment as their click listener, so
        // onClick tells them apart by id.
        View view = inflater.inflate(R.layout.common_alert_dialog, null);
        TextView titleTextView = (TextView) view.findViewById(R.id.tv_dialog_titile);
        TextView messageTextView = (TextView) view.findViewById(R.id.tv_daigog_msge);

        TextView cancleTextView = (TextView) view.findViewById(R.id.tv_cancel);
        TextView oKTextView = (TextView) view.findViewById(R.id.tv_ok);

        titleTextView.setText(title);
        messageTextView.setText(message);

        cancleTextView.setOnClickListener(this);
        oKTextView.setOnClickListener(this);

        return view;
    }
}
