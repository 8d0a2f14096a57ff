/*
 * Shows a map on which the user's position is tracked and a store point can be picked and turned
 * into a text address. onCreate registers a broadcast receiver, then creates the reverse geocoder
 * and reads the passed coordinates, then builds the views and starts the location client. The
 * location listener feeds the location layer and centres the map on the first fix. Tapping the map
 * drops a draggable marker, and ending a drag sends the marker position to the geocoder. The
 * geocoder's callback writes the address into the store-address label, which a result from a
 * picker screen can also set. Pause, resume and destroy are forwarded to the map view.
 */
package com.lannelin.jkmore.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.lannelin.jkmore.BaiduSDKRecevier;
import com.lannelin.jkmore.R;
import com.lannelin.jkmore.base.framework.core.activity.BaseActivity;

/**
 * 门店地址
 */

public class AddressMapActivity extends BaseActivity implements View.OnClickListener,OnGetGeoCoderResultListener {
    /**   MapView 是地图主控件    */
    MapView mMapView;
    private Marker marker;
    /** 地图控制器 */
    BaiduMap mBaiduMap;
    BitmapDescriptor bd;
    private BaiduSDKRecevier baiduSDKRecevier;
    /**
     * Request code checked in onActivityResult; a result is applied only when it returns with this
     * code and RESULT_OK.
     */
    final int CHOOSEADDRESS = 1;
    /**    百度地图上的覆盖物，继承于overlay   */
    Marker mMarker;
    /**  定位回调接口  */
    public MyLocationListenner myListener = new MyLocationListenner();
    LocationClient mLocClient;//定位
    private TextView tvStoreAddress;//门店地址
    /** 封装了覆盖物参数信息   */
    MarkerOptions ooA;
    /**
     * 覆盖物 自定义图标
     */
    BitmapDescriptor mCurrentMarker;
    private LocationClientOption option;
    /**
     * 响应地理编码结果
     */
    GeoCoder mSearch = null;
    /**  纬度值*/
    private double  store_latitude;
    /**经度值  */
    private double  store_longitude;
    /** 定位模式  */
    MyLocationConfiguration.LocationMode  mCurrentMode;
    /** 是否首次定位  */
    boolean isFirstLoc = true;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_address_map);
        //注册广播接受者 ---> 接受百度地图信息
        initRecevier();
        // initData runs before initView so that mSearch already exists when the marker drag
        // listener set up in initView calls reverseGeoCode.
        initData();//初始化参数
        initView();
    }

    @Override
    protected void initView() {
        initTitle(false);
        findViewById(R.id.right_1).setVisibility(View.INVISIBLE);
        ((TextView)(findViewById(R.id.title))).setText("门店地址");
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.bt_confirm).setOnClickListener(this);

        tvStoreAddress = (TextView) findViewById(R.id.tv_store_address);
        /** 设置定位模式  */
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        mMapView = (MapView) findViewById(R.id.store_mapView);
        // Every later map call goes through this controller, including the location listener and
        // both listeners registered below.
        mBaiduMap = mMapView.getMap();
        /** 开启定位图层   */
        mBaiduMap.setMyLocationEnabled(true);
        /** 初始化mLocClient  */
        mLocClient = new LocationClient(this);
        /** 注册定位监听 */
        mLocClient.registerLocationListener(myListener);
        /** LocationClientOption 负责设置定位参数  */
        option = new LocationClientOption();
        /** 打开gps定位    */
        option.setOpenGps(true);
        /**  坐标类型   */
        option.setCoorType("bd09ll");
        /** 可选，设置发起定位请求的间隔，int类型，单位ms  */
        option.setScanSpan(1000);
        /** 可选，设置是否需要地址信息，默认不需要    */
        option.setIsNeedAddress(true);
        /**  可选，设置是否需要地址描述    */
        option.setIsNeedLocationDescribe(true);
        mLocClient.setLocOption(option);
        // With a scan span of 1000 ms the client keeps delivering fixes to
        // myListener.onReceiveLocation about once a second until onDestroy stops it.
        mLocClient.start();

        mBaiduMap.setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener() {
            /**  拖拽中    */
            @Override
            public void onMarkerDrag(Marker marker) {

            }
            /** 拖拽结束  */
            @Override
            public void onMarkerDragEnd(Marker marker) {
                // The final marker position is reverse geocoded asynchronously, and the address
                // arrives later in onGetReverseGeoCodeResult; the toast shows the raw coordinates
                // at once.
                LatLng point = new LatLng(marker.getPosition().latitude, marker.getPosition().longitude);
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(point));
                Toast.makeText(AddressMapActivity.this, "拖拽结束，新位置：" + marker.getPosition().latitude + ", "
                        + marker.getPosition().longitude, Toast.LENGTH_LONG).show();

            }
            /** 开始拖拽  */
            @Override
            public void onMarkerDragStart(Marker marker) {
            }
        });


        // Each map tap replaces the current store marker, so at most one marker placed here is on
        // the map at a time.
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {

                showToast("latLng.latitude = "+latLng.latitude+"latLng.longitude"+latLng.longitude);

                if (mMarker != null) {
                    //移除覆盖物
                    mMarker.remove();
                    mMarker = null;
                }
                /** 构建bitmapdescriptor对象 */
                bd = BitmapDescriptorFactory
                        .fromResource(R.mipmap.ic_dingwei);
                /** 准备mark参数配置对象,该对象用于在地图上添加可拖拽的marker */
                ooA = new MarkerOptions().position(latLng).icon(bd)
                        .zIndex(9).draggable(true);
                // 掉下动画
                ooA.animateType(MarkerOptions.MarkerAnimateType.drop);
                // Keeping the overlay returned by addOverlay in mMarker is what lets the next tap
                // remove it.
                mMarker = (Marker) (mBaiduMap.addOverlay(ooA));
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                // Returning false reports the POI tap as not handled here, and no marker is placed
                // for it.
                return false;
            }


        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read without a null check, so this branch relies on the caller setting a result
        // intent with extras whenever it returns RESULT_OK.
        if(requestCode == CHOOSEADDRESS && resultCode == RESULT_OK){//选择了地址
            Bundle bundle = data.getExtras();
            // A missing addresszone key yields an empty string, which clears the label.
            String addresszone = bundle.getString("addresszone","");

            tvStoreAddress.setText(addresszone);
        }
    }

    @Override
    protected void initData() {
        // One GeoCoder serves the whole activity; both geocode callbacks land in this activity,
        // and onDestroy destroys it.
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        //获得传过来的经纬度
        store_latitude=getIntent().getDoubleExtra("store_latitude", 0);
        store_longitude=getIntent().getDoubleExtra("store_longitude", 0);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bt_confirm:

                break;
        }
    }

    /**
     *注册广播接受者 ---> 地图
     */
    private void initRecevier() {
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("permission check ok");
        iFilter.addAction("permission check error");
        iFilter.addAction("network error");
        /** 注册广播  */
        baiduSDKRecevier = new BaiduSDKRecevier();
        // The receiver hears only the three actions added above; onDestroy unregisters it to pair
        // with this registration.
        registerReceiver(baiduSDKRecevier, iFilter);
    }


    //地理编码结果
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // Only failure is acted on: a null or failed forward geocode shows a toast, and a
        // successful one is ignored.
        if (result == null
                || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(context, "抱歉，未能找到结果", Toast.LENGTH_LONG)
                    .show();
            return;
        }

    }




    //反地理编码结果，拿到地址
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A failed lookup leaves the previous address text in place.
        if (result == null
                || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(context, "抱歉，未能找到结果", Toast.LENGTH_LONG)
                    .show();
            return;
        }


        // The returned address replaces whatever the label showed, including an address set by
        // onActivityResult.
        tvStoreAddress.setText(result.getAddress());

    }

    @Override
    protected void onPause() {
        super.onPause();
//activity 暂停时同时暂停地图控件
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        /** 退出时销毁定位 */
        mLocClient.stop();
        mSearch.destroy();
        /** 关闭定位图层  */
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        // Nulling mMapView is what the null check in onReceiveLocation tests, so a fix delivered
        // after destruction is dropped.
        mMapView = null;
        //注销广播
        unregisterReceiver(baiduSDKRecevier);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //activity 恢复时同时恢复地图控件
        mMapView.onResume();
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {

            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null) {
                return;
            }

            // Each fix is copied into location-layer data: accuracy from the fix radius, latitude
            // and longitude from the fix, and a fixed direction value.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())   //此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude())//经度
                    .build();
            mBaiduMap.setMyLocationData(locData);

            // isFirstLoc moves the camera only on the first fix; later fixes update the location
            // dot without moving the map, so the user can pan freely.
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng locationPoint = new LatLng(location.getLatitude(),//纬度
                        location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(locationPoint).zoom(18.0f);
                /** 移动到定位点  */
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }



            // GPS (61), network (161) and offline (66) fixes are no error
            if (location.getLocType() != BDLocation.TypeGpsLocation
                    && location.getLocType() != BDLocation.TypeNetWorkLocation
                    && location.getLocType() != BDLocation.TypeOffLineLocation) {
                // Any other location type code is shown in a toast, so a failing fix repeats the
                // toast with every update.
                showToast("错误码:"+location.getLocType());
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {

        }
    }


}
