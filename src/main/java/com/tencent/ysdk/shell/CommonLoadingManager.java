/*
 * Shows one loading dialog over the current activity and takes it down on request, after a
 * 10-second timeout, or when the activity that owns it is destroyed. show2 stores the callback,
 * clears hideRequested and posts dialog creation to the UI thread. That posted step also queues
 * the timeout message on a main-looper handler, which calls hide and then callback.onTimeout. hide
 * sets hideRequested so a show still waiting on the UI thread gives up, and it removes the pending
 * timeout. show2 and hide both lock on the class object.
 */
package com.tencent.ysdk.shell;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.tencent.ysdk.shell.framework.DefaultActivityLifecycleCallbacks;
import com.tencent.ysdk.shell.framework.FrameworkContext;

public class CommonLoadingManager {

	/**
	 * Created lazily by getInstance with double-checked locking; volatile so a thread that sees it
	 * non-null also sees it fully constructed.
	 */
	public static volatile CommonLoadingManager instance;

	public static CommonLoadingManager getInstance() {
		if (instance == null) {
			synchronized (CommonLoadingManager.class) {
				if (instance == null) {
					instance = new CommonLoadingManager();
				}
			}
		}

		return instance;
	}

	public volatile LoadingDialog loadingDialog;

	public CommonLoadingManager() {
		// The callback stays registered on the main application; it only acts when a dialog exists
		// and has an owner activity.
		FrameworkContext.getInstance().getMainApplication().registerActivityLifecycleCallbacks(new DefaultActivityLifecycleCallbacks() {
			@Override
			public void onActivityDestroyed(@NonNull final Activity activity) {
				super.onActivityDestroyed(activity);

				if (loadingDialog == null) {
					return;
				}

				// 页面销毁关闭loading
				final Activity ownerActivity = loadingDialog.getOwnerActivity();
				if (ownerActivity == null) {
					return;
				}

				// Identity check, so only the destruction of the activity the dialog was built on
				// closes it. Removing the timeout message keeps onTimeout from firing for a dialog
				// that is already gone.
				if (activity == ownerActivity) {
					try {
						Logger2.debug("YSDK.CommonLoadingManager", "dismiss dialog when owner activity destroy");
						loadingDialog.dismiss();
						handler.removeMessages(0xf0c0c);
					} catch (Throwable e) {
						Logger2.error("YSDK.CommonLoadingManager", "dismiss fail " + e.getMessage());
					}
				}
			}
		});
	}

	/**
	 * Replaced on every accepted show2, so a timeout reports to the most recent caller.
	 */
	public LoadingCallback callback;

	/**
	 * Set by hide and cleared by show2; read on the UI thread to cancel a show that was posted but
	 * has not run yet.
	 */
	private volatile boolean hideRequested;

	public final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(@NonNull Message msg) {
			super.handleMessage(msg);
			// 10s 超时
			if (msg.what == 0xf0c0c) {
				hide();

				if (callback != null) {
					callback.onTimeout();
				}
			}
		}
	};

	public void show2(final LoadingCallback callback) {
		final Activity activity = FrameworkContext.getInstance().getCurrentActivity();
		if (activity == null) {
			Logger2.error("YSDK.CommonLoadingManager", "showLoading but act is null");
			return;
		}

		if (activity.isFinishing()) {
			Logger2.error("YSDK.CommonLoadingManager", "showLoading but act is finishing");
			return;
		}

		synchronized (CommonLoadingManager.class) {
			// Dialog 已存在且正在显示不重复弹出
			if (loadingDialog != null && loadingDialog.isShowing()) {
				return;
			}

			this.callback = callback;
			hideRequested = false;

			// 主线程显示
			UiDispatcher.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Checked again on the UI thread because hide, or an earlier posted show, may
					// have run between posting and running.
					if (hideRequested || (loadingDialog != null && loadingDialog.isShowing())) {
						return;
					}
					try {
						loadingDialog = new LoadingDialog(activity);
						loadingDialog.show();

						Message message = Message.obtain();
						message.what = 0xf0c0c;
						// 10 * 1000 = 10000 ms after the dialog appears, handleMessage calls hide
						// and then onTimeout.
						handler.sendMessageDelayed(message, 10 * 1000);
					} catch (Exception e) {
						Logger2.error("YSDK.CommonLoadingManager", "showLoading fail " + e.getMessage());
					}
				}
			});
		}
	}

	public void hide() {
		synchronized (CommonLoadingManager.class) {
			// Set before the null check, so a hide that arrives before the posted show runs still
			// stops that show.
			hideRequested = true;
			// Dialog 已存在且正在显示
			if (loadingDialog == null) {
				return;
			}

			try {
				if (!loadingDialog.isShowing()) {
					return;
				}

				loadingDialog.dismiss();
				handler.removeMessages(0xf0c0c);
			} catch (Exception e) {
				Logger2.error("YSDK.CommonLoadingManager", "hideLoading fail " + e.getMessage());
			}
		}
	}

	public void release() {

	}
}
