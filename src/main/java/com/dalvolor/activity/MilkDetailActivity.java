/*
 * Shows one product's detail screen and lets the user manage that product's cart entry. initView
 * builds the image carousel, two web-view tabs and the cart count and badge from
 * ShippingCarManager. createRequest fetches the product by the "milkid" query parameter, and
 * bindView fills in the text, images and web pages from the resulting MilkInfo. bindView
 * dereferences the web views and carousel, so initView must run before it. While the screen is
 * resumed, cart change events update shopCarItem, the count text and the badge.
 */
package com.dalvolor.activity;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jauker.widget.BadgeView;
import com.dalvolor.R;
import com.dalvolor.base.BaseActivity;
import com.dalvolor.base.widget.cycleviewpager.CycleViewPager;
import com.dalvolor.entity.MilkInfo;
import com.dalvolor.entity.Result;
import com.dalvolor.entity.ShopCarItem;
import com.dalvolor.flux.actions.BaseLoadDataActionCreator;
import com.dalvolor.flux.stores.BaseLoadDataStore;
import com.dalvolor.manager.ShippingCarManager;
import com.dalvolor.retrofit.RetrofitUtil;
import com.dalvolor.utils.ImageUtils;
import com.dalvolor.utils.ViewUtil;
import com.dalvolor.widget.ShareDialog;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class MilkDetailActivity extends BaseLoadDataActivity<MilkInfo, BaseLoadDataStore<MilkInfo>, BaseLoadDataActionCreator<MilkInfo>> {
    @Bind(R.id.act_milk_detail_pager)
    ViewPager viewPager;

    @Bind(R.id.act_milk_detail_tabs)
    TabLayout tabLayout;

    @Bind(R.id.act_milk_detail_name)
    TextView tvName;

    @Bind(R.id.act_milk_detail_guige)
    TextView tvGuige;

    @Bind(R.id.act_milk_detail_baozhiqi)
    TextView tvBaozhiqi;

    @Bind(R.id.act_milk_detail_price)
    TextView tvPrice;

    @Bind(R.id.act_milk_detail_sales)
    TextView tvSales;

    @Bind(R.id.act_milk_detail_shop_car)
    ImageView ivShopCar;

    @Bind(R.id.act_milk_detail_tv_count)
    TextView tvCount;

    @Bind(R.id.tv_description)
    TextView tv_description;


    @Bind(R.id.ll_cu)
    LinearLayout ll_cu;

    @Bind(R.id.scrollView)
    ScrollView scrollView;

    @Bind(R.id.tv_old_price)
    TextView tv_old_price;

    /**
     * This is null while the product is not in the cart, and that null blocks the plus and minus
     * buttons in onClick. Only initView and onEvent refresh it.
     */
    private ShopCarItem shopCarItem;

    /**
     * The carousel fragment is looked up from the layout in initView and filled with images in
     * bindView.
     */
    private CycleViewPager cycleViewPager;
    private List<View> views;

    private BadgeView badgeView;

    /**
     * These two views are the pages of the tab pager: product introduction first, properties
     * second.
     */
    private WebView webView1;
    private WebView webView2;

    @Override
    protected Observable<MilkInfo> createRequest() {
        Observable.Transformer<Result<MilkInfo>, MilkInfo> transformer = RetrofitUtil.applySchedulers();
        // Integer.parseInt throws NumberFormatException if "milkid" is missing or not numeric. The
        // transformer turns the Result<MilkInfo> response into a plain MilkInfo stream.
        return RetrofitUtil.getService().productInfo(Integer.parseInt(getQueryParameter("milkid"))).compose(transformer);
    }

    @Override
    protected void bindView(MilkInfo milkInfo) {
        // The old price shows the yen sign, a space and the product price, so a price of 39 reads
        // "¥ 39".
        tv_old_price.setText("\u00A5 " + milkInfo.getProduct().getPrice());
        // The strike-through flag is added to the paint's flags, keeping anti-aliasing.
        tv_old_price.getPaint().setFlags(tv_old_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // The promotion block and its description appear only while the product's activity has not
        // ended; otherwise the block is removed from the layout.
        if (!milkInfo.getActivity().isEnd()) {
            ll_cu.setVisibility(View.VISIBLE);
            tv_description.setText(milkInfo.getActivity().getDesc());
        } else {
            ll_cu.setVisibility(View.GONE);
        }

        // The URL order matches the tab titles set in initView: the description page goes in the
        // first tab and the properties page in the second.
        webView1.loadUrl(milkInfo.getProduct().getDesc_url());
        webView2.loadUrl(milkInfo.getProduct().getProperty_url());

        //  在WebView上禁止scrollView滑动。
        webView1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While a finger is down or moving on the web view, the outer scroll view is told
                // not to steal the gesture, so the page scrolls instead of the screen. ACTION_UP
                // hands control back. Returning false leaves normal event handling to the web
                // view.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    scrollView.requestDisallowInterceptTouchEvent(false);//允许
                } else {
                    scrollView.requestDisallowInterceptTouchEvent(true);//禁止
                }
                return false;
            }
        });
        webView2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    scrollView.requestDisallowInterceptTouchEvent(false);//允许
                } else {
                    scrollView.requestDisallowInterceptTouchEvent(true);//禁止
                }
                return false;
            }
        });

        tvName.setText(milkInfo.getProduct().getName());
        tvPrice.setText("¥" + milkInfo.getProduct().getPrice());
        // The sales count sits between the two Chinese words for "sold" and "items", so 12 reads
        // "已售12件".
        tvSales.setText("已售" + milkInfo.getProduct().getSales() + "件");
        tvBaozhiqi.setText(milkInfo.getProduct().getShelf_life());
        tvGuige.setText(milkInfo.getProduct().getForm());
        // With a null or empty picture array the carousel gets no data. Otherwise each URL becomes
        // one stretched ImageView, loaded in the order the array gives.
        if (milkInfo.getProduct().getPics() != null && milkInfo.getProduct().getPics().length > 0) {
            views = new ArrayList<>();
            for (String url : milkInfo.getProduct().getPics()) {
                ImageView iv = new ImageView(this);
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageUtils.loadImage(url, iv);
                views.add(iv);
            }
            cycleViewPager.setWheel(false);
            cycleViewPager.setData(views);
        }
    }

    @Override
    public void initView() {
        super.initView();

        // The cart item is read before the layout is set, so its quantity is ready for tvCount;
        // the same parseInt rule as in createRequest applies.
        shopCarItem = ShippingCarManager.instance().getShopCarItem(Integer.parseInt(getQueryParameter("milkid")));

        setRightBtnImg(R.drawable.btn_share);
        setView(R.layout.activity_milk_detail);

        if (shopCarItem != null) {
            tvCount.setText("" + shopCarItem.getQuantity());
        }
        // The badge is created only when the cart has items; otherwise badgeView stays null until
        // onEvent passes it to the other showViewBadge overload.
        if (ShippingCarManager.instance().getShopCar().getItem_count() > 0) {
            badgeView = ViewUtil.showViewBadge(this, ivShopCar, ShippingCarManager.instance().getShopCar().getItem_count());
        }


        // The carousel is a fragment declared in the layout, so it can be found only after
        // setView.
        cycleViewPager = (CycleViewPager) getSupportFragmentManager()
                .findFragmentById(R.id.act_milk_detail_cycleViewPager);
        cycleViewPager.setCycle(false);
        cycleViewPager.setIndicatorCenter();
        View v = cycleViewPager.getView();
        if (v != null) {
            // The carousel takes 40% of the screen height, so a 1920 px screen gives 768 px,
            // truncated to an int.
            v.getLayoutParams().height = (int) (ViewUtil.getScreenHeightPixels(this) * 0.4);
        }

        List<View> viewList = new ArrayList<>();
        // The web views use the application context rather than the activity.
        webView1 = new WebView(getApplicationContext());
        webView2 = new WebView(getApplicationContext());

        // 生成适配器，PagerAdapter
        viewList.add(webView1);
        viewList.add(webView2);

        // Titles are matched to pages by index, so their order has to follow viewList.
        MyViewPagerAdapter adapter = new MyViewPagerAdapter(this, viewList, new String[]{"商品介绍", "商品属性"});
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

    }

    /**
     * Pages are fixed, prebuilt views. instantiateItem attaches the view and returns that same
     * view as its key, isViewFromObject compares by identity, and destroyItem detaches the view
     * again without discarding it.
     */
    public class MyViewPagerAdapter extends PagerAdapter {


        private List<View> viewList;//数据源
        private Context context;
        private String[] titles;

        //在构造方法里面进行数据的初始化
        public MyViewPagerAdapter(Context context, List<View> viewList, String[] titles) {
            this.viewList = viewList;
            this.context = context;
            this.titles = titles;
        }

        //设置有多少个界面
        @Override
        public int getCount() {
            return viewList == null ? 0 : viewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        //设置销毁界面
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(viewList.get(position));
        }

        //初始化界面，将界面添加到ViewPager中
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = viewList.get(position);
            container.addView(view);
            return view;

        }

        @Override
        public CharSequence getPageTitle(int position) {

            // titles needs at least getCount() entries, or getPageTitle throws
            // ArrayIndexOutOfBoundsException.
            return titles != null ? titles[position] : "";
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registering in onResume and unregistering in onPause limits cart events to while the
        // screen is in the foreground.
        ShippingCarManager.instance().register(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        ShippingCarManager.instance().unregister(this);

    }

    @Override
    protected void onTitleRightBtnClick(View v) {
        super.onTitleRightBtnClick(v);
        ShareDialog shareDialog = new ShareDialog(this);
        // The product name serves as both the share title and the share text, and the launcher
        // icon is the thumbnail.
        shareDialog.setShareInfo(store().getData().getProduct().getName(),
                store().getData().getProduct().getName(),
                store().getData().getProduct().getShare_url(),
                BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher));
        shareDialog.show();
    }

    @OnClick({R.id.act_milk_detail_shop_car, R.id.act_milk_detail_btn_add_to_shop_car
            , R.id.act_milk_detail_btn_add
            , R.id.act_milk_detail_btn_minus,})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.act_milk_detail_shop_car:
                startActivity("milk://index?tab=2");
                finish();
                break;

            case R.id.act_milk_detail_btn_add_to_shop_car:
                if (!ShippingCarManager.instance().isInShopCar(store().getData().getProduct().getId())) {
                    ShippingCarManager.instance().addShopCarItem(store().getData().getProduct());
                } else {
                    showToast("该商品已在购物车中.");
                }
                break;
            case R.id.act_milk_detail_btn_add:
                if (shopCarItem != null) {
                    ShippingCarManager.instance().addShopCarItemCount(shopCarItem.getItem_id());
                } else {
                    showToast("该商品还未加入购物车.");
                }
                break;
            case R.id.act_milk_detail_btn_minus:
                if (shopCarItem != null && shopCarItem.getQuantity() > 1) {
                    ShippingCarManager.instance().minusShopCarItemCount(shopCarItem.getItem_id());
                }
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEvent(ShippingCarManager.Message message) {
        // Passing the current badgeView, possibly null, lets showViewBadge reuse or create the
        // badge. The return value is kept for the next event.
        badgeView = ViewUtil.showViewBadge(this, badgeView, ivShopCar, ShippingCarManager.instance().getShopCar().getItem_count());

        // The cart item is reloaded on each event, so adding the product here makes shopCarItem
        // non-null and enables the plus and minus buttons.
        shopCarItem = ShippingCarManager.instance().getShopCarItem(Integer.parseInt(getQueryParameter("milkid")));
        if (shopCarItem != null) {
            tvCount.setText("" + shopCarItem.getQuantity());
        }

    }

    public static void showMilkDetail(BaseActivity activity, int id, String name) {
        activity.startActivity("milk://milkdetail?milkid=" + id + "&milkname=" + Uri.encode(name));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each web view has its children removed before destroy() is called.
        webView1.removeAllViews();
        webView1.destroy();
        webView2.removeAllViews();
        webView2.destroy();
    }
}
