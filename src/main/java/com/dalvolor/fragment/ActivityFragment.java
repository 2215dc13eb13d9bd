/*
 * Lists the items of one activity, selected by id, beneath a header image loaded from url.
 * newInstance stores both values in the arguments, and onCreate reads them back. observable
 * requests getActivities(id) through the shared schedulers transformer, ignoring page and
 * pageSize. The list base class drives loading and calls convert for each row. When the store
 * reports code 100, the activity's name becomes the host's title.
 */
package com.dalvolor.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dalvolor.R;
import com.dalvolor.actions.ActivityActionCreator;
import com.dalvolor.activity.ActivitiesActivity;
import com.dalvolor.activity.MilkDetailActivity;
import com.dalvolor.base.BaseActivity;
import com.dalvolor.base.BaseRecyclerListFragment;
import com.dalvolor.base.baseadapter.BaseAdapterHelper;
import com.dalvolor.entity.Activity;
import com.dalvolor.entity.Result;
import com.dalvolor.flux.stores.Store;
import com.dalvolor.retrofit.RetrofitUtil;
import com.dalvolor.stores.ActivityStore;
import com.dalvolor.utils.ImageUtils;
import com.dalvolor.utils.ViewUtil;

import rx.Observable;

public class ActivityFragment extends BaseRecyclerListFragment<Activity.Item,ActivityStore,ActivityActionCreator> {

  /**
   * Both stay at their defaults, 0 and null, if the fragment is created without arguments.
   */
  private int id;
  private String url;

  public ActivityFragment() {

  }

  /**
   * Use this factory method to create a new instance of this fragment using the provided
   * parameters.
   *
   * @return A new instance of fragment ActivityFragment.
   */
  public static ActivityFragment newInstance(int id,String url) {
    ActivityFragment fragment = new ActivityFragment();
    Bundle args = new Bundle();
    args.putInt("id",id);
    args.putString("url",url);
    fragment.setArguments(args);
    return fragment;
  }

  @Override protected void updateView(Store.StoreChangeEvent event) {
    super.updateView(event);
    if(event.code==100){
      ((ActivitiesActivity)getActivity()).setTitle(store().getActivity().getName());
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      id = getArguments().getInt("id");
      url = getArguments().getString("url");
    }
  }

  @Override protected Observable observable(int page,int pageSize) {
    Observable.Transformer<Result<Activity>,Activity> transformer = RetrofitUtil.applySchedulers();
    return RetrofitUtil.getService().getActivities(id).compose(transformer);
  }

  @Override protected int dividerHeight() {
    return ViewUtil.dp2px(getContext(),4f);
  }

  @Override protected int getListItemLayoutId() {
    return R.layout.view_item_seconds_kill;
  }

  @Override protected boolean needHeader() {
    return true;
  }

  @Override protected int getHeaderLayoutId() {
    return R.layout.view_item_activity_header;
  }

  @Override protected void convert(BaseAdapterHelper helper,Activity.Item item) {
    // A null item gets the image at url loaded into imageView3; any other item fills the product
    // row.
    if(item==null){
      ImageView imageView = helper.getImageView(R.id.imageView3);
      ImageUtils.loadImage(url,imageView);
    }else{
      helper.setText(R.id.view_item_seconds_kill_name,item.getProducts().getName());
      // The sale price and the product's original price are both shown with a yen prefix, so price
      // 12.5 becomes "¥12.5"; stock 3 becomes "剩余3件".
      helper.setText(R.id.view_item_seconds_kill_price,"¥"+item.getPrice());
      helper.setText(R.id.view_item_tv_origin_price,"¥"+item.getProducts().getPrice());
      helper.setText(R.id.view_item_tv_stock,"剩余"+item.getStock()+"件");
      ImageUtils.loadImage(item.getProducts().getPic(),
          helper.getImageView(R.id.view_item_seconds_kill_imageview));
    }
  }

  @Override protected void onItemClick(View view,int position) {
    super.onItemClick(view,position);
    // Position 0 opens nothing; any other position opens the detail screen with the product id and
    // name of store().getItem(position).
    if(position!=0) {
      MilkDetailActivity.showMilkDetail((BaseActivity) getActivity(),
          store().getItem(position).getProducts().getId(),
          store().getItem(position).getProducts().getName());
    }
  }
}
