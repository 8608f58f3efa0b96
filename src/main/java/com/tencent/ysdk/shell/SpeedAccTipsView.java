/*
 * Menu-item tip that is visible only while SpeedAccHelper reports it running, checked on init and
 * again on every activity resume. It starts INVISIBLE. init adds it to the parent given through
 * setParentView, so that call must come first. The resume callback is registered in init, dropped
 * on detach and registered again on attach. getStatusText returns a label only while the tip is
 * visible.
 */
package com.tencent.ysdk.shell;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.tencent.ysdk.shell.framework.ActivityLifecycleAdapter;
import com.tencent.ysdk.shell.framework.FrameworkContext;

public class SpeedAccTipsView extends FrameLayout implements MenuCallback {

	public SpeedAccTipsView(Context context) {
		super(context);
		// The inflater comes from the SDK context, not the context passed to the constructor.
		LayoutInflater inflater = LayoutInflater.from(FrameworkContext.getInstance().getSdkContext());
		int layoutId = ResourceHelper.getLayoutId("com_tencent_ysdk_icon_menu_item_accelete_tips");
		inflater.inflate(layoutId, this);
		setVisibility(View.INVISIBLE);
	}

	@Override
	public void init() {
		Logger2.debug("YSDK", "init tips view");

		// Without a parent the view is not added, but visibility and the resume callback are still
		// set up.
		if (parentView != null) {
			parentView.addView(this, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}

		updateVisibility();

		// Visibility is checked again on every activity resume. Each init call replaces the previous
		// callback.
		if (resumeCallback != null) {
			FrameworkContext.getInstance().getApplication().unregisterActivityLifecycleCallbacks(resumeCallback);
		}
		resumeCallback = new ActivityLifecycleAdapter() {
			@Override
			public void onActivityResumed(@NonNull Activity activity) {
				super.onActivityResumed(activity);
				updateVisibility();
			}
		};
		FrameworkContext.getInstance().getApplication().registerActivityLifecycleCallbacks(resumeCallback);
	}

	private ActivityLifecycleAdapter resumeCallback;

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Unregistered first so re-attaching never leaves the same callback registered twice.
		if (resumeCallback != null) {
			FrameworkContext.getInstance().getApplication().unregisterActivityLifecycleCallbacks(resumeCallback);
			FrameworkContext.getInstance().getApplication().registerActivityLifecycleCallbacks(resumeCallback);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (resumeCallback != null) {
			FrameworkContext.getInstance().getApplication().unregisterActivityLifecycleCallbacks(resumeCallback);
		}
		super.onDetachedFromWindow();
	}

	public ViewGroup parentView;

	@Override
	public void setParentView(ViewGroup parentView) {
		this.parentView = parentView;
	}

	private void updateVisibility() {
		boolean speedAccRunning = SpeedAccHelper.isRunning(getContext().getApplicationContext());
		Logger2.debug("YSDK", "speedAccRunning= " + speedAccRunning);
		// INVISIBLE keeps the view's space in the layout, unlike GONE.
		setVisibility(speedAccRunning ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public String getStatusText() {
		// Follows whatever updateVisibility last set, so the label is accurate only as of the last
		// init or resume.
		if (getVisibility() == View.VISIBLE) {
			return "已开启";
		}
		return "";
	}
}
