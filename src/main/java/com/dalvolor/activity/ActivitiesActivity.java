package com.dalvolor.activity;

import com.dalvolor.base.BaseActivity;
import com.dalvolor.fragment.ActivityFragment;

public class ActivitiesActivity extends TempletActivity {

    @Override
    public void initView() {
        super.initView();
        // The id parameter must be a decimal integer, or Integer.parseInt throws
        // NumberFormatException.
        int id = Integer.parseInt(getQueryParameter("id"));
        String url = getQueryParameter("url");
        setFragment(ActivityFragment.newInstance(id, url));
    }

    public static void showActivitiesActivity(BaseActivity context, String param) {
        context.startActivity("milk://activities"
                + param);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
    }
}
