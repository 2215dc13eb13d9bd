package com.dalvolor.activity;

import android.text.TextUtils;

import com.dalvolor.base.BaseActivity;
import com.dalvolor.fragment.MyOrderViewPagerFragment;

public class MyOrderActivity extends TempletActivity {
  @Override
  public void initView() {
    super.initView();

    setTitle("我的订单");

    String position = getQueryParameter("position");

    // With no "position" in the URI, the first page (index 0) opens.
    if (TextUtils.isEmpty(position)) {
      setFragment(MyOrderViewPagerFragment.newInstance(0));
    } else {
      // 有其他的参数过来, 进入对应的viewPager页面.
      int pos = Integer.parseInt(position);
      setFragment(MyOrderViewPagerFragment.newInstance(pos));
    }
  }

  public static void showMyOrderActivity(BaseActivity activity) {
    activity.startActivity("milk://orders");
  }

  public static void showMyOrderActivity(BaseActivity activity, int position) {
    activity.startActivity("milk://orders?position=" + position);
  }
}
