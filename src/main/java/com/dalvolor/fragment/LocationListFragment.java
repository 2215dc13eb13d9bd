/*
 * Shows a list of cities with a header row for the device's current city, and saves whichever
 * entry the user taps. onCreate reads the preset city from the arguments and creates the location
 * client with its listener. initView sets the client options and asks for fine-location
 * permission; the client starts only once that permission is granted. Each location fix updates
 * locationCity and redraws the list, so the header shows the new city. A tap writes a city name to
 * the "city" preferences file and finishes the hosting activity. onDestroy unregisters the
 * listener and stops the client.
 */
package com.dalvolor.fragment;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.JsonObject;
import com.dalvolor.MilkApplication;
import com.dalvolor.R;
import com.dalvolor.actions.LocationListActionCreator;
import com.dalvolor.base.BaseRecyclerListFragment;
import com.dalvolor.base.baseadapter.BaseAdapterHelper;
import com.dalvolor.entity.City;
import com.dalvolor.entity.Result;
import com.dalvolor.retrofit.RetrofitUtil;
import com.dalvolor.stores.LocationListStore;
import com.dalvolor.utils.ViewUtil;

import rx.Observable;

public class LocationListFragment extends BaseRecyclerListFragment<City,LocationListStore,LocationListActionCreator>{
    /**
     * Starts empty, so the header shows no text and position 0 saves an empty name until the first
     * fix arrives; written by the listener, read by convert and onItemClick.
     */
    private String locationCity="";
    /**
     * Taken from the fragment arguments and sent as the "city" field of the list request.
     */
    private String city="";
    private LocationClient locationClient = null;

    /**
     * Stores the city under the "city" key, which onCreate reads back.
     */
    public static LocationListFragment newInstance(String city) {
        LocationListFragment fragment = new LocationListFragment();
        Bundle args = new Bundle();
        args.putString("city", city);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            city =getArguments().getString("city");
        }
        // Built from the application context, and the listener is attached before the client is
        // ever started, so no fix can arrive unheard.
        locationClient = new LocationClient(MilkApplication.getInstance().getApplicationContext());
        locationClient.registerLocationListener(listener);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        initLocation();
    }

    ////////////////////////////////////////////定位//////////////////////////////////////////////////

    private void initLocation(){
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        option.setIsNeedAddress(true);//需要地址信息
        option.setOpenGps(true);//设置是否使用gps
        option.setLocationNotify(false);//设置是否当gps有效时按照1S1次频率输出GPS结果
        option.setIsNeedLocationDescribe(false);//设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        option.setIsNeedLocationPoiList(false);//设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(true);//定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程
        option.SetIgnoreCacheException(false);//设置是否收集CRASH信息
        option.setEnableSimulateGps(false);//设置是否需要过滤GPS仿真结果
        locationClient.setLocOption(option);
        // Request code 0; the client is not started here but in allPermissionsAllow once the
        // permission is granted.
        requestPermissions(0, new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
    }

    @Override
    protected void allPermissionsAllow(int requestCode) {
        // Without the fine-location permission this never runs, so no fixes arrive and the header
        // stays empty.
        locationClient.start();
    }

    private BDLocationListener listener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            locationCity = bdLocation.getCity();
            // The whole list is refreshed so the header row is bound again with the new city.
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    protected Observable<Result<JSONObject>> observable(int page, int pageSize) {
        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("handle","get");
        jsonObject.addProperty("city",city);
        return RetrofitUtil.getService().getCityList(jsonObject);
    }

    @Override
    protected boolean needLoadMore() {
        return false;
    }

    @Override
    protected boolean needHeader() {
        return true;
    }

    @Override
    protected int getListItemLayoutId() {
        return R.layout.list_item_location;
    }

    @Override
    protected int getHeaderLayoutId() {
        return R.layout.list_item_header_location;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, City item) {
        // A null item is handled as the header row, which shows the located city instead of a list
        // entry.
        if (item == null){
            helper.setText(R.id.tv_head,locationCity);
        }else {
            helper.setText(R.id.tv_city,item.getName());
        }
    }

    @Override
    protected int dividerHeight() {
        // A 1 dp divider converted to pixels for the current screen density.
        return ViewUtil.dp2px(getContext(),1);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void onItemClick(View view,int position) {
        // Position 0 is the header, so the located city is saved; any other position saves that
        // item's name under the same key.
        if (position == 0){
            SharedPreferences sharedPreferences= getContext().getSharedPreferences("city", Context.MODE_PRIVATE);
            // commit() writes synchronously, so the value is stored before finish().
            sharedPreferences.edit().putString("city",locationCity).commit();
            getActivity().finish();
        }else{
            City city = store().getItem(position);
            SharedPreferences sharedPreferences= getContext().getSharedPreferences("city", Context.MODE_PRIVATE);
            sharedPreferences.edit().putString("city",city.getName()).commit();
            // Finishing the activity returns the user to the previous screen once the choice is
            // stored.
            getActivity().finish();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering the listener before stopping ends location updates along with the
        // fragment.
        locationClient.unRegisterLocationListener(listener);
        locationClient.stop();
    }
}
