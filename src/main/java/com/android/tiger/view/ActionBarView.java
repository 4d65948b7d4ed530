/*
 * A shared action bar whose loading spinner and notification badge follow process-wide static
 * counters. Callers change the counters through the static synchronized methods, and each change
 * is forwarded to the one view registered by setVisibleActionBarView. That view applies it on the
 * UI thread by posting a Runnable, so the counters can be changed from any thread. init builds the
 * row once per instance: logo, stretching spacer, spinner, then a container for action buttons.
 */
package com.android.tiger.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.tiger.net.DHotelResponseHandler;
import com.android.tiger.util.Utils;
import com.eltedor.util.ResUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionBarView extends LinearLayout {
	
	private static final int ACTION_BUTTON_WIDTH = 52;
	
	private static final int SPINNER_SIZE = 24;
	
	/**
	 * Only this instance receives counter changes; other instances keep whatever state they showed
	 * last.
	 */
	private static ActionBarView visibleActionBarView;
	
	/**
	 * Not clamped at zero: extra decrements push it negative, and the spinner stays hidden until
	 * it rises above zero again.
	 */
	private static int loadingCount = 0;
	
	private static int notificationCount = 0;
	
	private LinearLayout actionButtonView; 

	private ImageView logoView;

	private ProgressBar loadingSpinnerView;
	
	private FrameLayout notificationIconView;
	
	private TextView notificationCountView;

	private FrameLayout messagesIconView;
	
	private TextView messagesCountView;
	
	public ActionBarView(Context context) {
		super(context);
		// Both constructors share init, so inflated and code-built bars get the same child views.
		init(context);
	}

	public ActionBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public static synchronized void decrementLoadingCount() {
		--loadingCount;
		if (visibleActionBarView != null) visibleActionBarView.updateLoadingSpinnerVisibility();
	}

	/**
	 * On success the handler copies the response's integer "notification_count" into the static
	 * counter; a missing or non-integer field is only logged and leaves the count unchanged.
	 */
	public static synchronized void fetchNotifications() {
		(new DHotelResponseHandler() {
			@Override
			public void onSuccess(JSONObject result) {
				try {
					setNotificationCount(result.getInt("notification_count"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).setNotifyOnError(false);
	}
	
	public static synchronized void incrementLoadingCount() {
		++loadingCount;
		if (visibleActionBarView != null) visibleActionBarView.updateLoadingSpinnerVisibility();
	}

	public static synchronized void resetLoadingCount() {
		loadingCount = 0;
		if (visibleActionBarView != null) visibleActionBarView.updateLoadingSpinnerVisibility();
	}
	
	public static synchronized void setNotificationCount(int count) {
		notificationCount = count;
		if (visibleActionBarView != null) visibleActionBarView.updateNotifications();
	}

	/**
	 * The view must not be null, since it is used right after being stored; it is refreshed at
	 * once so it shows counts changed while no view was registered.
	 */
	public static synchronized void setVisibleActionBarView(ActionBarView view) {
		visibleActionBarView = view;
		visibleActionBarView.updateLoadingSpinnerVisibility();
		visibleActionBarView.updateNotifications();
	}

	public void clearActionButtons() {
		actionButtonView.removeAllViews();
	}

	public void init(Context context) {
		setGravity(Gravity.CENTER_VERTICAL);

		logoView = new ImageView(context);
		addView(logoView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		View spacer = new View(context);
		// Zero width with weight 1 lets the spacer take all free width, pushing the spinner and
		// action buttons to the right edge.
		addView(spacer, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 1));

		loadingSpinnerView = new ProgressBar(context);
		loadingSpinnerView.setIndeterminateDrawable(
				getResources().getDrawable(ResUtils.getID(ResUtils.DRAWABLE, "progress_medium_white")));
		// 24 units on each side, scaled by Utils.getScaledSize, with a 12-unit scaled gap before
		// the action buttons.
		LinearLayout.LayoutParams spinnerLayoutParams = new LinearLayout.LayoutParams(Utils.getScaledSize(SPINNER_SIZE), Utils.getScaledSize(SPINNER_SIZE));
		spinnerLayoutParams.setMargins(0, 0, Utils.getScaledSize(12), 0);
		addView(loadingSpinnerView, spinnerLayoutParams);

		actionButtonView = new LinearLayout(context);
		actionButtonView.setGravity(Gravity.CENTER_VERTICAL);
		addView(actionButtonView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		updateNotifications();
	}
	
	public void updateLoadingSpinnerVisibility() {
		if (loadingSpinnerView != null) {
			// Posting defers the change to the view's message queue, and the counter is read when
			// the Runnable runs, not when it is posted. For example, two increments then one
			// decrement leave the count at 1, so the spinner shows.
			loadingSpinnerView.post(new Runnable() {
				@Override
				public void run() {
					if (loadingCount > 0) {
						loadingSpinnerView.setVisibility(View.VISIBLE);
					} else {
						loadingSpinnerView.setVisibility(View.GONE);
					}
				}
			});
		}
	}
	
	public void updateNotifications() {
		// Does nothing while notificationIconView is null.
		if (notificationIconView != null) {
			notificationIconView.post(new Runnable() {
				@Override
				public void run() {
					
					notificationIconView.setVisibility(View.VISIBLE);
					
					// A count of zero hides only the number, while the icon stays visible.
					if (notificationCount == 0) {
						notificationCountView.setVisibility(View.GONE);
					} else {
						notificationCountView.setText(String.valueOf(notificationCount));
						notificationCountView.setVisibility(View.VISIBLE);
					}
				}
			});
		}
	}

}
