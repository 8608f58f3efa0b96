/*
 * Shows a fixed full-screen error page as a dialog fragment. showErrorView hands the listener to a
 * new fragment before showing it. On a tap, the fragment passes itself to that listener, or
 * dismisses itself when there is no listener.
 */
package com.base.commonwidget;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.commonwidget.callback.OnClickListener;
import com.tencent.tmgp.meng.R;

/**
 * Shared widgets of the SDK screens.
 */
public class CommonWidget {
    /**
     * Fragment tag, so the shown page can be found by this name in the fragment manager.
     */
    public static final String TAG_ERROR_VIEW = "base_common_error";

    /**
     * A full-screen "something went wrong" page over the activity; a tap on it goes to the listener,
     * which decides whether to dismiss it.
     */
    public static void showErrorView(Activity activity, OnClickListener listener) {
        ErrorDialogFragment fragment = new ErrorDialogFragment();
        fragment.listener = listener;
        // Back presses and outside taps do not close it; only the tap handler or the listener can.
        fragment.setCancelable(false);
        fragment.show(activity.getFragmentManager(), TAG_ERROR_VIEW);
    }

    public static class ErrorDialogFragment extends DialogFragment {
        /**
         * Set only by showErrorView; a fragment the system recreates has this null, so a tap on it
         * just dismisses.
         */
        OnClickListener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Sets the full-screen, title-less style in onCreate, before the dialog is built.
            setStyle(STYLE_NO_TITLE, R.style.base_common_style_DialogFullScreen);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.base_fragment_common_error, container, false);
            view.findViewById(R.id.error_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(ErrorDialogFragment.this);
                    } else {
                        // dismissAllowingStateLoss does not throw when the activity state has
                        // already been saved, unlike dismiss.
                        dismissAllowingStateLoss();
                    }
                }
            });
            return view;
        }
    }
}
