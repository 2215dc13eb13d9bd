/*
 * Shows a paged product list filtered by category and brand, with an expandable list whose groups
 * are categories and whose children are their brands. observable builds each page request from the
 * current categoryId and brandId. The first store update fills categories and expands group 0,
 * which fires the expand listener: it picks that category's first brand, collapses the other
 * groups and calls refreshData. A brand click sets both ids and refreshes the same way, and
 * convert fills each product row with name, price, image and an add-to-cart button.
 */
package com.dalvolor.fragment;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Bind;

import com.dalvolor.R;
import com.dalvolor.actions.ProductListActionCreator;
import com.dalvolor.activity.MilkDetailActivity;
import com.dalvolor.base.BaseActivity;
import com.dalvolor.base.BaseRecyclerListFragment;
import com.dalvolor.base.baseadapter.BaseAdapterHelper;
import com.dalvolor.entity.Milk;
import com.dalvolor.entity.ProductCategory;
import com.dalvolor.flux.stores.Store;
import com.dalvolor.manager.ShippingCarManager;
import com.dalvolor.retrofit.RetrofitUtil;
import com.dalvolor.stores.ProductListStore;
import com.dalvolor.utils.ImageUtils;
import com.dalvolor.utils.ViewUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class MainProductListFragment extends BaseRecyclerListFragment<Milk,ProductListStore,ProductListActionCreator> {

    @Bind(R.id.frag_main_product_listview)
    ExpandableListView listView;

    /**
     * Both start at 0, and observable sends these values until a group expands or a brand is
     * clicked.
     */
    private int brandId=0;
    private int categoryId=0;

    /**
     * Indexes into categories and into that category's brands; childSelectIndex also picks the
     * child row drawn white.
     */
    private int childSelectIndex = 0,parentSelectIndex=0;

    /**
     * Filled once from the store in updateView; the adapter and both listeners read categories,
     * and each category's own brand list supplies the children.
     */
    private List<ProductCategory.Categories> categories= new ArrayList<>();
    private List<ProductCategory.Brands> brands= new ArrayList<>();



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        // Final so the expand and child listeners can call notifyDataSetChanged on this same
        // adapter.
        final MyAdapter adapter = new MyAdapter();

        listView.setAdapter(adapter);
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                // An expanded group consumes the click so it stays open
                return expandableListView.isGroupExpanded(groupPosition);
            }
        });

        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {

                // Expanding resets the choice to the first brand, so the white highlight moves to
                // row 0 of the new group.
                parentSelectIndex = groupPosition;
                childSelectIndex = 0;

                categoryId = categories.get(parentSelectIndex).getId();
                // brandId is the expanded category's first brand, or 0 when it has none.
                List<ProductCategory.Brands> categoryBrands = categories.get(parentSelectIndex).getBrand();
                brandId = categoryBrands.isEmpty() ? 0 : categoryBrands.get(childSelectIndex).getId();

                // Collapsing every other group keeps at most one open; collapsing a group that is
                // already closed changes nothing.
                for(int j=0;j<adapter.getGroupCount();j++){
                    if(groupPosition != j){
                        listView.collapseGroup(j);
                    }
                }

                // Runs after both ids are set, because observable reads them when the reloaded
                // list requests its pages.
                refreshData();
                adapter.notifyDataSetChanged();
            }
        });

        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {

                childSelectIndex = childPosition;
                parentSelectIndex = groupPosition;

                categoryId = categories.get(parentSelectIndex).getId();
                // No empty check is needed here, since a clicked childPosition always exists in
                // that category's brand list.
                brandId = categories.get(parentSelectIndex).getBrand().get(childSelectIndex).getId();

                refreshData();
                adapter.notifyDataSetChanged();
                // Returning false leaves the click unconsumed, so the list's own child-click
                // handling still runs.
                return false;
            }
        });


    }

    @Override
    protected void onItemClick(View view, int position) {
        super.onItemClick(view, position);

        // position indexes the store's loaded items, so the row order must match the store's
        // order.
        MilkDetailActivity.showMilkDetail((BaseActivity)getActivity(),store().getItem(position).getId(),store().getItem(position).getName());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_product_list;
    }

    @Override
    protected Observable observable(int page, int pageSize) {
        return RetrofitUtil.getService().productCategory(categoryId,brandId,page,pageSize);
    }

    @Override
    protected void updateView(Store.StoreChangeEvent event) {
        super.updateView(event);
        // The empty check makes this a one-time fill; if the first event brings no categories, a
        // later event tries again.
        if(categories.isEmpty()){
            categories.addAll(store().getCategory().getProduct_categories());
            brands.addAll(store().getCategory().getBrands());
            if(categories.size() > 0){
                listView.expandGroup(0);
            }
        }
    }

    @Override
    protected boolean needLoadMore() {
        return true;
    }

    @Override
    protected int getListItemLayoutId() {
        return R.layout.list_item_product_list;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, final Milk item) {
        helper.setText(R.id.grid_list_item_milk_list_tv_name,item.getName());
        // Two decimal places are always shown; for example, a price of 12.5 becomes ¥12.50.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        helper.setText(R.id.grid_list_item_milk_list_tv_price,"¥"+decimalFormat.format(item.getPrice()));
        ImageUtils.loadImage(item.getPic(),helper.getImageView(R.id.grid_list_item_milk_list_image));

        helper.setOnClickListener(R.id.grid_list_item_milk_list_ib_shopcar, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A product already in the cart is not added twice; a toast says so instead.
                if(!ShippingCarManager.instance().isInShopCar(item.getId())) {
                    ShippingCarManager.instance().addShopCarItem(item);
                }else{
                    showToast("该商品已在购物车中.");
                }
            }
        });
    }

    @Override
    protected int dividerHeight() {
        return ViewUtil.dp2px(getContext(),1);
    }

    /**
     * Non-static, so it reads the fragment's categories and childSelectIndex directly and always
     * sees their current values.
     */
    public class MyAdapter extends BaseExpandableListAdapter{

        /**
         * Taken from getContext() when the adapter is created, so the adapter must be made while
         * the fragment has a context.
         */
        private  LayoutInflater inflaterChild = LayoutInflater.from(getContext());
        private  LayoutInflater inflaterParent = LayoutInflater.from(getContext());

        @Override
        public int getGroupCount() {
            return categories.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A category with an empty brand list expands to no rows.
            return categories.get(groupPosition).getBrand().size();
        }

        @Override
        public ProductCategory.Categories getGroup(int groupPosition) {
            return categories.get(groupPosition);
        }

        @Override
        public ProductCategory.Brands getChild(int groupPosition, int childPosition) {
            return categories.get(groupPosition).getBrand().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            View view ;
            if(convertView == null){
                // A new row is inflated only when the list offers no recycled convertView.
                view = inflaterParent.inflate(R.layout.list_item_product_list_left_parent,null);
            }else{
                view = convertView;
            }
            TextView tv = (TextView)view.findViewById(R.id.list_item_product_list_left_tv);
            tv.setText(getGroup(groupPosition).getName());
            return view;
        }

        /**
         * setBackground exists from API 16, the level this annotation declares for the method.
         */
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View view ;
            if(convertView == null){
                view = inflaterChild.inflate(R.layout.list_item_product_list_left,null);
            }else{
                view = convertView;
            }
            TextView tv = (TextView)view.findViewById(R.id.list_item_product_list_left_tv);

            tv.setText(getChild(groupPosition,childPosition).getName());

            // Only childPosition is compared, so the same row index is white in any group; with
            // one group open at a time, that row is the selected brand.
            if(childSelectIndex == childPosition){
                tv.setBackgroundColor(Color.WHITE);
            }else{
                // Other rows get the row view's own background, which also removes white left over
                // on a recycled view.
                tv.setBackground(view.getBackground());
            }

            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children must be selectable for the child click listener to receive clicks.
            return true;
        }
    }
}
