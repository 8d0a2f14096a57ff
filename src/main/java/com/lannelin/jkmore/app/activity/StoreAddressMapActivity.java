/*
 * Shows a store's saved coordinates on a Baidu map and lets the user pick a new spot by tapping
 * the map or dragging the marker. Each pick is reverse-geocoded, and the resulting address is
 * shown and returned to the caller on confirm. onCreate reads the coordinates from the intent,
 * then builds the map, marker and location client in initView/initMyLocation. After that, initData
 * creates the GeoCoder that the tap and drag handlers call. The handlers share lat, address and
 * marker: lat changes at once, while address and the address text change only when a geocode
 * result arrives.
 */
package com.lannelin.jkmore.app.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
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
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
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
import com.lannelin.jkmore.base.BaseActivity;

/**
 * Map screen for choosing a store location; it reports the chosen address and coordinates back
 * through setResult when the confirm button is pressed.
 */
public class StoreAddressMapActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout layoutTop;

    private MapView mMapView;
    /**
     * The single draggable marker on the map; a map tap removes it and replaces it with a new one
     * at the tapped point.
     */
    private Marker marker;
    public BaiduMap mBaiduMap = null;
    private BaiduSDKRecevier baiduSDKRecevier;

    private BitmapDescriptor bitmap;

    /**
     * Location fixes arrive repeatedly, so this flag lets only the first fix re-center the camera.
     */
    boolean isFirstLoc = true;
    private GeoCoder mSearch = null;
    private MyLocationListenner mLocClientListener = new MyLocationListenner();
    private LocationClient mLocClient;
    /**
     * Set only by a successful reverse geocode; while null, confirm returns no NEW* extras.
     */
    private String address;
    private LocationClientOption option;
    private MarkerOptions ooA;
    /**
     * Starts as the store coordinates in initMyLocation, then follows each tap or drag end.
     */
    private LatLng lat;

    private static final int MSG_TOAST = 1;

    private TextView tvStoreAddress;
    private String store_address;
    private double store_longitude;
    private double store_latitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_address_map);
        // Bundle.getDouble yields 0.0 when the key is absent, which would place the marker and
        // camera at latitude 0, longitude 0.
        store_longitude = getIntent().getExtras().getDouble("store_longitude");
        store_latitude = getIntent().getExtras().getDouble("store_latitude");
        Log.d("StoreAddressMapActivity", "store_latitude:" + store_latitude);
        Log.d("StoreAddressMapActivity", "store_longitude:" + store_longitude);
        // 初始化接收广播和百度地图
        initRecevier();
        initView();
        initData();
    }

    @Override
    public void initView() {
        initTitle(false);
        findViewById(R.id.right_1).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.title)).setText("门店地址");
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.bt_confirm).setOnClickListener(this);
         tvStoreAddress = (TextView) findViewById(R.id.tv_store_address);
        if (store_address != "") {
            // The caller's address fills the label until a reverse geocode result replaces it.
            store_address = getIntent().getStringExtra("store_address");
            tvStoreAddress.setText(store_address);
        }
        mMapView = (MapView) findViewById(R.id.store_mapView);
        // 获取百度地图
        mBaiduMap = mMapView.getMap();
        // 隐藏缩放控件
        mMapView.showZoomControls(false);
        // 初始化定位
        initMyLocation();

        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // 添加覆盖物
        // 定义Maker坐标点
        LatLng point = new LatLng(store_latitude, store_longitude);
        // 构建Marker图标
        bitmap = BitmapDescriptorFactory
                .fromResource(R.mipmap.ic_dingwei);
        // 构建MarkerOption，用于在地图上添加Marker
        ooA = new MarkerOptions().position(point).icon(bitmap).draggable(true);
        ooA.animateType(MarkerOptions.MarkerAnimateType.drop);

        marker = (Marker) mBaiduMap.addOverlay(ooA);

        // Only the drag end is handled, by re-geocoding the marker's final position.
        mBaiduMap.setOnMarkerDragListener(onMapClickListener);

    }

    @Override
    protected void initData() {
        // 初始化地理编码检索实例
        mSearch = GeoCoder.newInstance();
        // 设置反地理编码检索结果的监听函数
        mSearch.setOnGetGeoCodeResultListener(onGetGeoCoderResultListener);
    }

    /**
     * 初始化定位
     */
    private void initMyLocation() {
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);

        mLocClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
        option = new LocationClientOption();
        option.setOpenGps(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setIgnoreKillProcess(false);// 设置退出时是否杀死sdk所在进程
        option.setCoorType("bd09ll");// 设置坐标类型
        option.setPriority(1);// 设置Gps优先
        // A fix is requested every 1000 ms, so onReceiveLocation runs repeatedly while the client
        // is started.
        option.setScanSpan(1000);// 设置发起定位请求的间隔

        mLocClient.setLocOption(option);
        mLocClient.registerLocationListener(mLocClientListener); // 注册监听函数
        mLocClient.start(); // 开始监听
        // 设置MyLocationData的属性，定位数据的显示
        MyLocationData locData = new MyLocationData.Builder()
                // 定位数据的准确度100meter之内
                .latitude(store_latitude).accuracy(100)
                // 经度
                .longitude(store_longitude).build();

        float maxZoomLevel = mBaiduMap.getMaxZoomLevel();
        mBaiduMap.setMyLocationData(locData);
        // 地图上位置移动到坐标
        lat = new LatLng(store_latitude, store_longitude);
        // Zooms two levels below the map's maximum; for example, a maximum of 21 gives zoom 19.
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(lat,
                maxZoomLevel - 2);
        mBaiduMap.animateMapStatus(u);
        // 给地图添加监听
        mBaiduMap.setOnMapClickListener(mapClickListener);
    }

    /**
     * SDK广播接收者
     */
    private void initRecevier() {
        // 注册 SDK 广播监听者
        IntentFilter iFilter = new IntentFilter();
        // BaiduSDKRecevier receives only these three actions; the registration is undone in
        // onDestroy.
        iFilter.addAction("permission check ok");
        iFilter.addAction("permission check error");
        iFilter.addAction("network error");
        baiduSDKRecevier = new BaiduSDKRecevier();
        registerReceiver(baiduSDKRecevier, iFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        // Location updates stop while the screen is paused, and onResume restarts them.
        if (mLocClient != null && mLocClient.isStarted()) {
            mLocClient.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 开始定位
        if (mLocClient != null && !mLocClient.isStarted()) {
            mLocClient.start();
        }
        // 激活地图控件
        mMapView.onResume();
    }

    @Override
    protected void onDestroy() {
        if (mLocClient != null && mLocClient.isStarted()) {
            mLocClient.stop();
        }
        // The client is stopped before its listener is removed, and the map view is destroyed
        // before the reference is cleared.
        mLocClient.unRegisterLocationListener(mLocClientListener);
        mMapView.onDestroy();
        mSearch.destroy();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        option.isIgnoreKillProcess = true;
        unregisterReceiver(baiduSDKRecevier);
        mMapView = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.bt_confirm:
                Intent data = new Intent();
                // ADDRESS is always sent; it holds either the caller's address or the latest
                // geocoded one.
                data.putExtra("ADDRESS", tvStoreAddress.getText().toString().trim());
                // lat is non-null from initMyLocation onward, so a successful geocode (address !=
                // null) is the real condition for the NEW* extras.
                if (lat != null && address != null) {
                    data.putExtra("NEWLONGITUDE", lat.longitude);
                    data.putExtra("NEWLATITUDE", lat.latitude);
                    data.putExtra("NEWADDRESS", address);
                    Log.d("StoreAddressMapActivity", "lat.longitude:" + lat.longitude);
                    Log.d("StoreAddressMapActivity", "lat.latitude:" + lat.latitude);
                    Log.d("StoreAddressMapActivity", address);
                }
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    /**
     * 点击图，识别位置成功后的获取经纬度的方法
     */
    private BaiduMap.OnMapClickListener mapClickListener = new BaiduMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {
            // 记录点击位置的经纬度
            lat = new LatLng(latLng.latitude, latLng.longitude);
            // 移动到指定的位置，转换地址
            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
            // The old marker is removed first, so only one marker stays on the map.
            if (marker != null) {
                marker.remove();
                marker = null;
            }
            bitmap = BitmapDescriptorFactory
                    .fromResource(R.mipmap.ic_dingwei);
            // 构建MarkerOption，用于在地图上添加Marker
            ooA = new MarkerOptions().position(latLng).icon(bitmap).zIndex(9)
                    .draggable(true);
            ooA.animateType(MarkerOptions.MarkerAnimateType.drop);

            marker = (Marker) mBaiduMap.addOverlay(ooA);
        }

        @Override
        public boolean onMapPoiClick(MapPoi mapPoi) {
            // POI taps get no special handling here.
            return false;
        }
    };

    /**
     * 响应地图地址转换监听函数
     */
    private OnGetGeoCoderResultListener onGetGeoCoderResultListener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            // On a null or failed result, a toast is shown and address and the label keep their
            // previous values.
            if (result == null
                    || result.error != SearchResult.ERRORNO.NO_ERROR) {
                Toast.makeText(context, "抱歉，未能找到结果", Toast.LENGTH_LONG)
                        .show();
                return;
            } else {
                // 获取到地址
                address = result.getAddress();
                tvStoreAddress.setText(address);


            }
        }

        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            // This activity issues only reverse geocodes, so this callback just reports errors.
            if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                Toast.makeText(context, "抱歉，未能找到结果", Toast.LENGTH_LONG)
                        .show();
                return;
            }
        }
    };

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return;
            // The heading is a fixed 100, and accuracy is not set on real fixes.
            MyLocationData locData = new MyLocationData.Builder()
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            // 要移动地图的坐标
            if (isFirstLoc) {
                isFirstLoc = false;
                // 将视图移动到门店位置
                LatLng ll = new LatLng(store_latitude, store_longitude);
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(18.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                        .newMapStatus(builder.build()));
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * 拖动结束后的事件
     */
    private BaiduMap.OnMarkerDragListener onMapClickListener = new BaiduMap.OnMarkerDragListener() {
        @Override
        public void onMarkerDrag(Marker marker) {
        }

        @Override
        public void onMarkerDragEnd(Marker marker) {
            // 移动到指定的位置，转换地址
            lat = new LatLng(marker.getPosition().latitude,
                    marker.getPosition().longitude);
            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(lat));
        }

        @Override
        public void onMarkerDragStart(Marker marker) {
        }
    };
}
