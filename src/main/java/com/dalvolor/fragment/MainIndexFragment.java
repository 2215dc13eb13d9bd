/*
 * Home-screen fragment that loads one Index object for the user's city and builds the whole page
 * from it. The base refresh class calls createRequest to fetch the data and then bindView to
 * render it, which fills the seconds-kill countdown, a looping banner carousel, the activity
 * images, a three-column weekly-hot grid and the two-column product areas. initRefreshContentView
 * must run first, because it creates the carousel fragment and sets the click listeners that
 * bindView and onClick rely on. Taps on the category buttons and the seconds-kill block go through
 * onClick; taps on individual activities and products use their own listeners and open the
 * matching detail screens.
 */
package com.dalvolor.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.dalvolor.R;
import com.dalvolor.activity.ActivitiesActivity;
import com.dalvolor.activity.MainActivity;
import com.dalvolor.activity.MilkDetailActivity;
import com.dalvolor.activity.SecondsKillActivity;
import com.dalvolor.base.BaseActivity;
import com.dalvolor.base.widget.FlowLayout;
import com.dalvolor.base.widget.cycleviewpager.CycleViewPager;
import com.dalvolor.entity.Index;
import com.dalvolor.entity.Result;
import com.dalvolor.flux.actions.BaseLoadDataActionCreator;
import com.dalvolor.flux.stores.BaseLoadDataStore;
import com.dalvolor.retrofit.RetrofitUtil;
import com.dalvolor.utils.ImageUtils;
import com.dalvolor.utils.ViewUtil;
import com.dalvolor.widget.SecKillView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;

/**
 * 首页页面
 */
public class MainIndexFragment extends BaseLoadWithRefreshFragment<Index,BaseLoadDataStore<Index>,BaseLoadDataActionCreator<Index>> {
    /**
     * A child fragment created in initRefreshContentView and filled with banner views in bindView.
     */
    private CycleViewPager cycleViewPager;
    /**
     * These annotated fields are filled by the view binder; it fails if the layout lacks any of
     * these IDs.
     */
    @Bind(R.id.frag_main_index_btn_freshmilk)
    ImageButton btnFreshMilk;
    @Bind(R.id.frag_main_index_btn_freshsourmilk)
    ImageButton btnFreshSourMilk;
    @Bind(R.id.frag_main_index_btn_normalmilk)
    ImageButton btnNormalMilk;
    @Bind(R.id.frag_main_index_btn_importmilk)
    ImageButton btnImportMilk;
    @Bind(R.id.frag_main_index_btn_flowlayout_hot)
    FlowLayout flowLayoutHot;
    @Bind(R.id.frag_main_index_iv_1)
    ImageView imageView1;
    @Bind(R.id.ll_activities)
    LinearLayout ll_activities;
    @Bind(R.id.frag_main_index_view_kill)
    SecKillView killView;
    @Bind(R.id.frag_main_index_click_seconds_kill)
    RelativeLayout killRelativeLayout;
    @Bind(R.id.ll_area)
    LinearLayout ll_area;

    /**
     * Both parameters are ignored; the fragment gets an empty arguments bundle.
     */
    public static MainIndexFragment newInstance(String param1, String param2) {
        MainIndexFragment fragment = new MainIndexFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public MainIndexFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    protected int getRefreshContentLayoutId() {
        return R.layout.fragment_main_index;
    }

    @Override
    protected void bindView(Index data) {
        super.bindView(data);
        Index.SeckillInfo seckillInfo = data.getSeckill_info();
        // An end time of 0 hides the whole seconds-kill block.
        if(seckillInfo.getEnd_time() == 0){
            killRelativeLayout.setVisibility(View.GONE);
        }else{
            killRelativeLayout.setVisibility(View.VISIBLE);
            // The end time is compared with System.currentTimeMillis, so it is treated as epoch
            // milliseconds; for example an end time 90,000 ms after now starts the countdown at
            // 90,000.
            long millis = seckillInfo.getEnd_time() - System.currentTimeMillis();
            killView.start((int)millis);

            ImageUtils.loadImage(seckillInfo.getPic(),imageView1);
        }

        cycleViewPager.setCycle(true);
        View view = cycleViewPager.getView();
        List<String> bannerUrls = data.getBanner();
        // If the banner list is null or empty, the carousel is not given any data.
        if(bannerUrls != null && bannerUrls.size() > 0) {
            List<View> views = new ArrayList<>(bannerUrls.size());
            // The carousel gets n + 2 views: a copy of the last banner, all n banners, then a copy
            // of the first; for banners A, B, C the list is C, A, B, C, A, which lets the looping
            // pager wrap from one end to the other.
            final ImageView lastImage = new ImageView(getActivity());
            lastImage.setAdjustViewBounds(true);
            ImageUtils.loadImage(bannerUrls.get(bannerUrls.size() - 1), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // The pager height is scaled to keep the last banner's aspect ratio at full
                    // screen width; for example, a 750 x 300 bitmap on a 1080 px screen gives 300
                    // * (1080 / 750) = 432 px.
                    cycleViewPager.getView().getLayoutParams().height = (int) (bitmap.getHeight() * ((float)ViewUtil.getScreenWidthPixels(getContext()) / bitmap.getWidth()));

                    lastImage.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
            views.add(lastImage);
            for (int i = 0; i < bannerUrls.size(); i++) {
                final ImageView bannerImage = new ImageView(getActivity());
                bannerImage.setAdjustViewBounds(true);
                ImageUtils.loadImage(bannerUrls.get(i), bannerImage);
                views.add(bannerImage);
            }
            final ImageView firstImage = new ImageView(getActivity());
            firstImage.setAdjustViewBounds(true);
            ImageUtils.loadImage(bannerUrls.get(0), firstImage);
            views.add(firstImage);
            cycleViewPager.setWheel(true);
            cycleViewPager.setData(views);
            cycleViewPager.setIndicatorCenter();
        }

        // Existing views are cleared first, so a refresh does not add a second copy of each
        // activity image.
        ll_activities.removeAllViews();
        final List<Index.Activity> activities = data.getActivities();
        for (int i=0 ; i<activities.size() ; i++){
            ImageView imageView=new ImageView(getContext());
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(params);
            imageView.setAdjustViewBounds(true);
            ImageUtils.loadImage(activities.get(i).getPic_url(),imageView);
            // A final copy of the index, because the anonymous listener can only capture final
            // locals.
            final int finalI = i;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity screen gets a query string built from that activity's id and
                    // picture URL.
                    ActivitiesActivity.showActivitiesActivity((BaseActivity) getActivity(),"?id="+activities.get(finalI).getId()+"&url="+activities.get(finalI).getPic_url());
                }
            });
            ll_activities.addView(imageView);
        }



        int screenWidth = ViewUtil.getScreenWidthPixels(getActivity());

        flowLayoutHot.removeAllViews();
        // Three columns: 50 dp is taken from the screen width and the rest is split three ways;
        // for a 1080 px screen at 3x density that is (1080 - 150) / 3 = 310 px per cell.
        int cellWidth = (screenWidth - ViewUtil.dp2px(getActivity(), 50)) / 3;
        // The same params object, with 5 dp left, right and bottom margins, is used for every cell
        // in the grid.
        FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(cellWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = ViewUtil.dp2px(getActivity(), 5);
        params.leftMargin = margin;
        params.rightMargin = margin;
        params.bottomMargin = margin;

        // Each image is a square 10 dp narrower than its cell, 280 px in the example above.
        int imgWidth = cellWidth - ViewUtil.dp2px(getActivity(), 10);
        for (final Index.WeekHotProducts product : data.getWeek_hot_products()) {
            View productView = this.inflateView(R.layout.grid_list_item_main_index_hot_product);
            // The view is added to the grid before its children are filled in; its contents are
            // set below.
            flowLayoutHot.addView(productView, params);

            ImageView iv = (ImageView) productView.findViewById(R.id.week_hot_iv_image);
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(imgWidth, imgWidth);
            iv.setLayoutParams(p);

            TextView tvName = (TextView) productView.findViewById(R.id.week_hot_tv_name);
            TextView tvPrice = (TextView) productView.findViewById(R.id.week_hot_tv_price);
            TextView tvSales = (TextView) productView.findViewById(R.id.week_hot_tv_sales);
            ImageUtils.loadImage(product.getPic(), iv);
            tvName.setText(product.getName());
            tvPrice.setText(" ¥" + product.getPrice());
            // Name, price prefixed with a space and the yuan sign, and a sales count wrapped in
            // the "sold N items" text.
            tvSales.setText("已售" + product.getSales() + "件");


            // Each product's listener opens the detail screen for that product's id and name.
            productView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MilkDetailActivity.showMilkDetail((BaseActivity) getActivity(),product.getId(),product.getName());
                }
            });

        }

        // 活动区域
        ll_area.removeAllViews();
        // Same layout rule with two columns and wider margins: for a 1080 px screen at 3x density,
        // (1080 - 120) / 2 = 480 px per cell, with images 480 - 60 = 420 px square.
        cellWidth = (screenWidth - ViewUtil.dp2px(getActivity(), 40)) / 2;
        params = new FlowLayout.LayoutParams(cellWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        margin = ViewUtil.dp2px(getActivity(), 10);
        params.leftMargin = margin;
        params.rightMargin = margin;
        params.bottomMargin = margin;

        imgWidth = cellWidth - ViewUtil.dp2px(getActivity(), 20);
        List<Index.Area> areas = data.getAreas();
        // With no areas, ll_area stays empty after the clear above.
        if(areas!=null && areas.size()>0) {
            for (Index.Area area : areas) {
                View root = this.inflateView(R.layout.layout_main_index_area);
                ImageView iv_icon = (ImageView) root.findViewById(R.id.iv_icon);
                ImageUtils.loadImage(area.getIcon(), iv_icon);
                ImageView iv_pic = (ImageView) root.findViewById(R.id.iv_pic);
                ImageUtils.loadImage(area.getPic(), iv_pic);
                for (final Index.Product product : area.getProducts()) {
                    View productView = this.inflateView(R.layout.grid_list_item_main_index_mengniu_product);
                    // The flow layout is looked up in this area's root view, so each area's
                    // products go only into that area's own grid.
                    FlowLayout flowLayout = (FlowLayout) root.findViewById(R.id.fl_item);
                    flowLayout.addView(productView, params);

                    ImageView iv = (ImageView) productView.findViewById(R.id.mengmiu_iv_image);
                    RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(imgWidth, imgWidth);
                    iv.setLayoutParams(p);

                    TextView tvName = (TextView) productView.findViewById(R.id.mengniu_tv_name);
                    TextView tvPrice = (TextView) productView.findViewById(R.id.mengniu_tv_price);
                    TextView tvSales = (TextView) productView.findViewById(R.id.mengniu_tv_sales);
                    ImageUtils.loadImage(product.getThumb(), iv);
                    tvName.setText(product.getName());
                    tvPrice.setText("¥" + product.getPrice());
                    tvSales.setText("已售" + product.getSales() + "件");

                    productView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MilkDetailActivity.showMilkDetail((BaseActivity) getActivity(),product.getId(),product.getName());
                        }
                    });

                }
                // The area is added to the page only after all of its products have been filled
                // in.
                ll_area.addView(root);
            }
        }
    }

    @Override
    protected Observable<Index> createRequest() {
        // The transformer from RetrofitUtil turns the Result<Index> stream into a plain Index
        // stream, as its type shows.
        Observable.Transformer<Result<Index>,Index> transformer = RetrofitUtil.applySchedulers();
        // The hosting activity is cast to MainActivity to read the chosen city.
        String city = ((MainActivity) getActivity()).getCity();
        HashMap<String,String> params = new HashMap<String,String>();
        // The city parameter is sent only when it is non-empty; otherwise the request carries no
        // city.
        if(!TextUtils.isEmpty(city)){
            params.put("city",city);
        }
        return RetrofitUtil.getService().getIndex(params).compose(transformer);
    }

    @Override
    public void initRefreshContentView(View view) {
        super.initRefreshContentView(view);
        cycleViewPager = new CycleViewPager();
        // commitAllowingStateLoss lets the transaction go through even after the state has been
        // saved, and replace leaves a single carousel in the container when the view is rebuilt.
        getChildFragmentManager().beginTransaction().replace(R.id.frag_main_index_cycleViewPager, cycleViewPager).commitAllowingStateLoss();

        // The four category buttons share this fragment's onClick; the seconds-kill block gets its
        // listener from the view binder.
        btnFreshMilk.setOnClickListener(this);
        btnFreshSourMilk.setOnClickListener(this);
        btnNormalMilk.setOnClickListener(this);
        btnImportMilk.setOnClickListener(this);
    }

    @Override
    @OnClick(R.id.frag_main_index_click_seconds_kill)
    public void onClick(View v) {
        // The base class handles the click first, and then the view ID chooses the screen to open.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.frag_main_index_btn_freshmilk:
                // Each category button opens the milk list through an app URI, with the category
                // given in the type query parameter.
                this.startActivity("milk://milklist?type=freshmilk");
                break;
            case R.id.frag_main_index_btn_freshsourmilk:
                this.startActivity("milk://milklist?type=freshsourmilk");
                break;
            case R.id.frag_main_index_btn_normalmilk:
                this.startActivity("milk://milklist?type=normalmilk");
                break;
            case R.id.frag_main_index_btn_importmilk:
                this.startActivity("milk://milklist?type=importmilk");
                break;
            case R.id.frag_main_index_click_seconds_kill:
                // The hosting activity is cast to BaseActivity to open the seconds-kill screen.
                SecondsKillActivity.showSecondsKillActivity((BaseActivity) getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
