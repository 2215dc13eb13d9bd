package com.dalvolor.activity;

import com.dalvolor.base.BaseActivity;
import com.dalvolor.fragment.SecondsKillFragment;

public class SecondsKillActivity extends TempletActivity {

    @Override
    public void initView() {
        super.initView();
        setTitle("限时秒杀");
        setFragment(new SecondsKillFragment());
    }

    public static void showSecondsKillActivity(BaseActivity activity) {
        activity.startActivity("milk://seconds_kill");
    }
}
