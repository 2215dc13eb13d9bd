/*
 * Shows a two-column product grid with a header row, loading it page by page from the product list
 * service filtered by the current sort and search values. The header is bound when convert gets a
 * null item and holds two rows of buttons. The first row sets the sort and the second sets the
 * search value, each from the tapped button's tag. A tap highlights that button, resets the others
 * in its row and reloads from page 1 with both current values. Product cells size their image to
 * the screen width and add the product to the cart unless it is already there, and a tap on any
 * cell except the header opens its detail screen.
 */
package com.dalvolor.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.dalvolor.R;
import com.dalvolor.actions.MilkListActionCreator;
import com.dalvolor.activity.MilkDetailActivity;
import com.dalvolor.base.BaseActivity;
import com.dalvolor.base.BaseRecyclerListFragment;
import com.dalvolor.base.baseadapter.BaseAdapterHelper;
import com.dalvolor.entity.Milk;
import com.dalvolor.entity.Result;
import com.dalvolor.manager.ShippingCarManager;
import com.dalvolor.retrofit.RetrofitUtil;
import com.dalvolor.stores.MilkListStore;
import com.dalvolor.utils.ViewUtil;

import rx.Observable;

public class MilkListFragment extends BaseRecyclerListFragment<Milk, MilkListStore, MilkListActionCreator> {
    private String type;
    /**
     * Defaults used until a header button is tapped; both go into every page request, so load-more
     * keeps the current filters.
     */
    private String sort = "sales";
    private String search = "0";

    public static MilkListFragment newInstance(String type) {
        MilkListFragment fragment = new MilkListFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }
    }


    @Override
    protected Observable<Result<JSONObject>> observable(int page, int pageSize) {
        return RetrofitUtil.getService().productList(sort, search, page, pageSize);
    }

    @Override
    protected boolean needLoadMore() {
        return true;
    }

    @Override
    protected boolean needHeader() {
        return true;
    }

    @Override
    protected RecyclerView.LayoutManager layoutManager() {
        // Two columns, matching the half-width image size worked out in convert.
        return new GridLayoutManager(getActivity(), 2);
    }

    @Override
    protected int getListItemLayoutId() {
        return R.layout.grid_list_item_milk_list;
    }

    @Override
    protected int getHeaderLayoutId() {
        return R.layout.grid_list_item_milk_list_header;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, final Milk item) {
        // A null item stands for the header row that needHeader enables.
        if (item == null) {
            //FIXME 动态设置颜色，相应分类只有一个
            final LinearLayout linearLayout = helper.getView(R.id.grid_list_item_milk_list_header_linearlayout);
            // Listeners are set again on every header bind, each one replacing the previous
            // listener on the same button.
            for (int i = 0; i < linearLayout.getChildCount(); i++) {
                View v = linearLayout.getChildAt(i);
                if (v instanceof Button) {
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            for (int j = 0; j < linearLayout.getChildCount(); j++) {
                                View view = linearLayout.getChildAt(j);
                                if (view instanceof Button) {
                                    Button btn = (Button) view;
                                    // The inner v is the tapped view, which hides the loop's v; it
                                    // is compared with each child, so only the tapped button turns
                                    // blue and the rest black.
                                    if (btn == v) {
                                        btn.setTextColor(getResources().getColor(R.color.main_blue));
                                    } else {
                                        btn.setTextColor(getResources().getColor(R.color.black));
                                    }
                                }
                            }
                            // The tag must be a String, or this cast throws.
                            sort = (String) v.getTag();
                            // Restarts at page 1 and keeps the current search value, so changing
                            // the sort keeps the filter.
                            Observable<Result<JSONObject>> observable = RetrofitUtil.getService().productList(sort, search, 1, pageSize());
                            refreshData(observable);
                        }
                    });
                }
            }

            final LinearLayout linearLayout1 =
                    helper.getView(R.id.grid_list_item_milk_list_header_linearlayout1);
            for (int i = 0; i < linearLayout1.getChildCount(); i++) {
                // Inside onClick the parameter v hides this final v, so the comparison below uses
                // the tapped view.
                final View v = linearLayout1.getChildAt(i);
                if (v instanceof Button) {
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            for (int j = 0; j < linearLayout1.getChildCount(); j++) {
                                View view = linearLayout1.getChildAt(j);
                                if (view instanceof Button) {
                                    Button btn = (Button) view;
                                    if (btn == v) {
                                        // The chosen filter gets white text on btn_class, and
                                        // every other button in the row gets blue text on
                                        // btn_class_pre.
                                        btn.setTextColor(getResources().getColor(R.color.white));
                                        btn.setBackgroundResource(R.drawable.btn_class);
                                    } else {
                                        btn.setTextColor(getResources().getColor(R.color.main_blue));
                                        btn.setBackgroundResource(R.drawable.btn_class_pre);
                                    }
                                }
                            }
                            // Restarts at page 1 with the current sort, so changing the filter
                            // keeps the sort order.
                            search = (String) v.getTag();
                            Observable<Result<JSONObject>> observable = RetrofitUtil.getService().productList(sort, search, 1, pageSize());
                            refreshData(observable);
                        }
                    });
                }
            }


        } else {
            int screenWidth = ViewUtil.getScreenWidthPixels(getActivity());
            // Integer maths gives a square image; for example, on a 1080px screen where 50dp is
            // 150px, the side is (1080 - 150) / 2 = 465px.
            int imageWidth = (screenWidth - ViewUtil.dp2px(getActivity(), 50)) / 2;
            RelativeLayout.LayoutParams rl =
                    new RelativeLayout.LayoutParams(imageWidth, imageWidth);

            helper.getView(R.id.grid_list_item_milk_list_image).setLayoutParams(rl);

            helper.setText(R.id.grid_list_item_milk_list_tv_name, item.getName());
            // The price is joined as it is, with no two-decimal formatting.
            helper.setText(R.id.grid_list_item_milk_list_tv_price, "¥" + item.getPrice());
            helper.setText(R.id.grid_list_item_milk_list_tv_sales, "已售" + item.getSales() + "件");
            helper.setImageUrl(R.id.grid_list_item_milk_list_image, item.getPic());
            helper.setOnClickListener(R.id.grid_list_item_milk_list_ib_shopcar, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Lookup is by product id, so a second tap on a product already in the cart
                    // only shows a toast.
                    if (!ShippingCarManager.instance().isInShopCar(item.getId())) {
                        ShippingCarManager.instance().addShopCarItem(item);
                    } else {
                        showToast("该商品已在购物车中.");
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

    }

    @Override
    protected void onItemClick(View view, int position) {
        //Header 在 position 0
        if (position != 0) {
            super.onItemClick(view, position);
            Milk milk = store().getItem(position);
            MilkDetailActivity.showMilkDetail((BaseActivity) getActivity(),milk.getId(), milk.getName());
        }
    }

}
