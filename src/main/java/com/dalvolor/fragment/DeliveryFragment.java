/*
 * Lets the user pick one delivery type and returns it to the caller. The list comes from
 * getSendType in a single request, with no paging and no header, and each row shows the type's
 * name. Tapping a row sets RESULT_OK with the type's id and name as extras and finishes the host
 * activity.
 */
package com.dalvolor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.dalvolor.R;
import com.dalvolor.actions.DeliveryListActionCreator;
import com.dalvolor.base.BaseRecyclerListFragment;
import com.dalvolor.base.baseadapter.BaseAdapterHelper;
import com.dalvolor.entity.DeliveryType;
import com.dalvolor.entity.Result;
import com.dalvolor.retrofit.RetrofitUtil;
import com.dalvolor.stores.DeliveryListStore;
import com.dalvolor.utils.ViewUtil;

import rx.Observable;

public class DeliveryFragment extends BaseRecyclerListFragment<DeliveryType, DeliveryListStore, DeliveryListActionCreator> {

  public DeliveryFragment() {

  }

  /**
   * Use this factory method to create a new instance of
   * this fragment.
   *
   * @return A new instance of fragment DeliveryFragment.
   */
  public static DeliveryFragment newInstance() {
    DeliveryFragment fragment = new DeliveryFragment();
    return fragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  /**
   * page and pageSize are unused; the same full list is requested whatever page is asked for.
   */
  @Override protected Observable<Result<JSONObject>> observable(int page,int pageSize) {
    return RetrofitUtil.getService().getSendType();
  }

  @Override protected boolean needLoadMore() {
    return false;
  }

  @Override protected boolean needHeader() {
    return false;
  }

  @Override protected int dividerHeight() {
    return ViewUtil.dp2px(getContext(),1f);
  }

  @Override protected int getListItemLayoutId() {
    return R.layout.list_item_delivery_type;
  }

  @Override protected void convert(BaseAdapterHelper helper,DeliveryType item) {
    helper.setText(R.id.tv_name,item.getName());
  }

  @Override public void onClick(View v) {
    super.onClick(v);
  }

  @Override protected void onItemClick(View view,int position) {
    DeliveryType item = store().getItem(position);
    Intent intent = new Intent();
    // The caller reads the choice from the "id" and "name" extras of the result intent.
    intent.putExtra("id",item.getId());
    intent.putExtra("name",item.getName());
    getActivity().setResult(Activity.RESULT_OK,intent);
    // Finishing right after setResult delivers this choice to the activity that started the host
    // for a result.
    getActivity().finish();
  }
}
