package com.dalvolor.utils;

import android.content.Context;
import android.view.View;

import com.jauker.widget.BadgeView;

public class ViewUtil {

    /**
     * Pins a new count badge on target; count 0 hides it.
     */
    public static BadgeView showViewBadge(Context context, View target, int count) {
        return showViewBadge(context, null, target, count);
    }

    /**
     * Shows count on badge, or on a new badge pinned to target when badge is null. Returns the
     * badge, to pass back in next time.
     */
    public static BadgeView showViewBadge(Context context, BadgeView badge, View target, int count) {
        if (badge == null) {
            badge = new BadgeView(context);
            badge.setTargetView(target);
        }
        badge.setBadgeCount(count);
        return badge;
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightPixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
