/*
 * Hosts an AMap map in a Fragment and drives it from outside callers. setMapData turns a MapModel
 * list into markers titled "flag@@position", and that position links each marker back to the list
 * index. Marker taps, map taps and drags then swap icons between selected and unselected views
 * taken from a GetViewCallBack. Camera, touch and my-location events are passed on to registered
 * listeners, and location fixes can trigger reverse geocoding. drawLine and drawTrackAnim draw
 * textured routes with markers that move along them. onCreateView must run before any other
 * method, because it sets aMap and the route lists that the other methods use without checks.
 */
package com.jh.amapcomponent.mapgroup.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.jh.amapcomponent.mapgroup.Model.MapModel;
import com.jh.amapcomponent.mapgroup.impl.MapViewImpl;
import com.jh.amapcomponent.mapgroup.utils.GetLocationUtils;
import com.jh.amapcomponent.mapgroup.utils.MapUtils;
import com.jh.amapcomponent.utils.LocationUtils;
import com.jh.common.app.application.AppSystem;
import com.jh.liveinterface.dto.AreaDto;
import com.jh.location.LocationService;
import com.pelmedor.commonlib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the AMap listener interfaces itself; setMapConfig registers this instance for marker
 * clicks, map clicks, camera changes and touches, and initLocation registers it for location
 * fixes.
 */
public class PublicMapFragment extends Fragment implements AMap.OnMarkerClickListener,
        AMap.OnMapClickListener, AMap.OnCameraChangeListener, AMap.OnMapTouchListener, MapViewImpl, AMap.OnMyLocationChangeListener {
    private final String TAG = "zhaiyd";
    private MapView mapView;
    private View mapLayout;

    private boolean isSelfLocation = false;
    private GeocodeSearch geocoderSearch;
    /**
     * Set through setMyLocationChangeListener(AMap.OnMyLocationChangeListener); onMyLocationChange
     * forwards each fix to it after storing the coordinates.
     */
    public AMap.OnMyLocationChangeListener myLocationChangeListener;
    /**
     * When true, tapping a marker swaps it to its selected icon and later taps or drags restore
     * the old icon; when false, onMapAllClick returns at once and a marker tap only reports its
     * position through onClick.
     */
    public boolean isClickSetIcon = false;

    /**
     * Taken from the MapView once in onCreateView; most methods dereference it with no null check.
     */
    private AMap aMap;

    private AMap.OnCameraChangeListener cameraChangeListener;
    private OnMapChangeFinish chageFinish;
    /**
     * Copy of the list last passed to setMapData; clearMapData empties it.
     */
    private List<MapModel> datas;

    private OnAddress addressListner;

    /**
     * Markers in the order they were added by setMapData; setMarkerClick, removerMarker,
     * reFrushmarker and notifyItemChanged all treat an index here as the data position.
     */
    private List<Marker> mapScreenMarkers = new ArrayList<>();

    private MapListner mapListner;

    /**
     * The marker now shown with its selected icon, or null when none is selected; onMapAllClick
     * and setMapData clear it.
     */
    private Marker mCurrentMarker;

    private MapViewImpl.OnMapClickOutsideLisener onClickViewOutSide;

    /**
     * Supplies each marker's icon view through getClickView(selected, position) and receives
     * onClick and onPersonClick reports.
     */
    private MapViewImpl.GetViewCallBack viewCallBack;//view地图数据回调


    public PublicMapFragment() {
    }

    /**
     * The listener's onInitFinish is called from setMapConfig, which runs on every onCreateView.
     */
    public PublicMapFragment(MapListner listner) {
        mapListner = listner;
        isSelfLocation = isSelfLocation;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated and mapView.onCreate runs only on the first call. Later calls
        // reuse the same view after detaching it from its old parent, because a View can have only
        // one parent.
        if (mapLayout == null) {
            mapLayout = inflater.inflate(R.layout.fragment_public_map, null);
            mapView = (MapView) mapLayout.findViewById(R.id.mapview);
            mapView.onCreate(savedInstanceState);

            if (aMap == null) {
                aMap = mapView.getMap();
            }
        } else {
            ViewGroup parent = (ViewGroup) mapLayout.getParent();
            if (parent != null) {
                parent.removeView(mapLayout);
            }
        }

        // Both route lists are created together here; clearMapData, drawLine and drawTrackAnim use
        // them without null checks.
        if (polylines == null) {
            polylines=new ArrayList<>();
            smoothMoveMarkers=new ArrayList<>();
        }

        // Runs on every view creation, including reuse, so the map cache is dropped, the map is
        // reloaded and the listeners are registered again each time.
        aMap.removecache();
        aMap.reloadMap();
        aMap.runOnDrawFrame();
        setMapConfig();


        return mapLayout;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Turns off the zoom buttons, tilt and rotate gestures and the map's text labels, registers
     * the listeners, and then tells mapListner that the map is ready.
     */
    private void setMapConfig() {

        UiSettings uis = aMap.getUiSettings();
        uis.setZoomControlsEnabled(false);
        uis.setTiltGesturesEnabled(false);//倾斜手势是否可用
        uis.setRotateGesturesEnabled(false);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnMapClickListener(this);
        aMap.setOnCameraChangeListener(this);
        aMap.setOnMapTouchListener(this);
        aMap.showMapText(false);


        if (mapListner != null) {
            mapListner.onInitFinish();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * Only one external camera listener is held; onCameraChange and onCameraChangeFinish both
     * forward to it.
     */
    public void setOncameraChangeLisener(AMap.OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }


    /**
     * 初始化当前用户定位
     */
    public void initLocation() {
        // The style is kept in a field so that setLocationBitmap can swap its icon later; before
        // this runs, setLocationBitmap does nothing.
        myLocationStyle = new MyLocationStyle();


        // The location is refreshed every 2000 ms, and the transparent stroke and fill hide the
        // accuracy circle around the icon.
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.store_info_location));


        myLocationStyle.strokeColor(Color.TRANSPARENT);
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        // Enabling the location layer together with this listener makes onMyLocationChange run on
        // each fix.
        aMap.setMyLocationEnabled(true);

        aMap.setOnMyLocationChangeListener(this);


        // The overload below lets the caller choose the type.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_FOLLOW_NO_CENTER);
        aMap.setMyLocationStyle(myLocationStyle);
    }

    /**
     * Same setup as initLocation(), but it takes a MyLocationStyle location-type constant from the
     * caller.
     */
    public void initLocation(int locationtype) {
        myLocationStyle = new MyLocationStyle();


        myLocationStyle.interval(2000);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.store_info_location));


        myLocationStyle.strokeColor(Color.TRANSPARENT);
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        aMap.setMyLocationEnabled(true);

        aMap.setOnMyLocationChangeListener(this);


        myLocationStyle.myLocationType(locationtype);
        aMap.setMyLocationStyle(myLocationStyle);
    }

    public void setMapDismissLisener() {

    }


    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * marker由小到大的生长动画
     */
    private void startGrowAnimation(Marker marker) {
        // Scales the marker from 0 to full size on both axes over 1000 ms at a constant rate; a
        // null marker is ignored.
        if (marker != null) {
            Animation animation = new ScaleAnimation(0, 1, 0, 1);
            animation.setInterpolator(new LinearInterpolator());
            animation.setDuration(1000);
            marker.setAnimation(animation);
            marker.startAnimation();
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(cameraPosition);
        }
    }

    public void setOnCameraChangeFinish(OnMapChangeFinish chageFinish) {
        this.chageFinish = chageFinish;
    }

    /**
     * chageFinish is notified first, then cameraChangeListener.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

        if (chageFinish != null) {
            chageFinish.onMapChangeFinish(cameraPosition);
        }

        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChangeFinish(cameraPosition);
        }


    }


    /**
     * 地图点击消失气泡的监听
     */
    public void setMapOutSideLisener(MapViewImpl.OnMapClickOutsideLisener lisener) {
        onClickViewOutSide = lisener;
    }


    @Override
    public void onMapClick(LatLng latLng) {
        // A tap on an empty map area is reported to onMapAllClick as type 1.
        onMapAllClick(1);
    }

    public void onMapAllClick(int type) {
        if (isClickSetIcon == false) {
            return;
        }
        if (mCurrentMarker == null) {
            if (onClickViewOutSide != null) {
                onClickViewOutSide.onClickViewOutSide(-1, type);
            }

        } else {
            String flag = mCurrentMarker.getTitle();
            if (!TextUtils.isEmpty(flag)) {
                String[] datas = flag.split("@@");
                // Only a title that splits into exactly two parts restores the icon, so a flag
                // that itself contains "@@" skips the restore. mCurrentMarker is still cleared, as
                // long as the title is not empty.
                if (datas != null && datas.length == 2) {
                    try {
                        int position = Integer.valueOf(datas[1]);
                        if (onClickViewOutSide != null) {
                            onClickViewOutSide.onClickViewOutSide(position, type);
                        }
                        if (viewCallBack != null) {
                            mCurrentMarker.setIcon(BitmapDescriptorFactory.fromView(viewCallBack.getClickView(false, position)));
                        } else {
                            mCurrentMarker.setIcon(BitmapDescriptorFactory.fromView(null));
                        }
                        aMap.runOnDrawFrame();
                    } catch (Exception e) {

                    }
                }
                mCurrentMarker = null;
            }
        }
    }


    /**
     * Screen position in pixels of the last ACTION_DOWN, read again on ACTION_UP.
     */
    private float x, y;

    @Override
    public void onTouch(MotionEvent event) {
        // A release more than 5 px from the press on either axis counts as a drag and clears the
        // selection with type 3. For example, down at (100,100) and up at (104,107) gives dy = 7 >
        // 5. Smaller moves count as taps and are handled by onMapClick or onMarkerClick.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            x = event.getX();
            y = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (Math.abs(event.getX() - x) > 5 || Math.abs(event.getY() - y) > 5) {
                onMapAllClick(3);
            }
        }
    }

    /**
     * 传入中心点和半径（米）画圆
     */

    public void drawCircle(LatLng latLng, String fullColor, String strockColor, int strockWidth, int m) {
        // An empty colour string is replaced by the default, and the strings are parsed with
        // Color.parseColor, so "#AARRGGBB" or "#RRGGBB" forms are accepted. The radius m is in
        // metres.
        if (TextUtils.isEmpty(fullColor)) {
            fullColor = "#4d44C0EE";
        }
        if (TextUtils.isEmpty(strockColor)) {
            strockColor = "#302DB2FF";
        }
        try {
            // If the colour strings cannot be parsed the fallback draws a 1000 metre circle in the
            // default colours.
            aMap.addCircle(new CircleOptions().center(latLng)
                    .radius(m)
                    .fillColor(Color.parseColor(fullColor))
                    .strokeColor(Color.parseColor(strockColor))
                    .strokeWidth(strockWidth));
        } catch (Exception e) {
            aMap.addCircle(new CircleOptions()
                    .center(latLng)
                    .radius(1000)
                    .fillColor(Color.parseColor("#4d44C0EE"))
                    .strokeColor(Color.parseColor("#302DB2FF"))
                    .strokeWidth(strockWidth));

        }
    }

    public void setisClickSetIcon(boolean isClick) {
        isClickSetIcon = isClick;
    }

    /**
     * Simulates a tap on the marker at that index; an index at or above the marker count is
     * ignored.
     */
    public void setMarkerClick(int position) {
        if (mapScreenMarkers == null || position >= mapScreenMarkers.size()) {
            return;
        }
        onMarkerClick(mapScreenMarkers.get(position));
    }


    @Override
    public boolean onMarkerClick(Marker marker) {
        String flag = marker.getTitle();
        Object object = marker.getObject();
        if (object != null) {
            if (viewCallBack != null) {
                String result = object.toString();
                viewCallBack.onPersonClick(result);
            }
        } else {
            if (flag == null) {
                onMapAllClick(1);
            } else if (!isClickSetIcon || mCurrentMarker == null || (mCurrentMarker.getTitle() == null || (!mCurrentMarker.getTitle().equalsIgnoreCase(marker.getTitle())))) {
                onMapAllClick(2);
                mCurrentMarker = marker;

                // With selection off, the marker only reports the position parsed from its title;
                // a title without "@@" makes datas[1] throw, and the catch ignores it.
                if (isClickSetIcon == false) {
                    if (!TextUtils.isEmpty(flag)) {
                        String[] datas = flag.split("@@");
                        try {
                            if (viewCallBack != null) {
                                viewCallBack.onClick(Integer.valueOf(datas[1]));
                            }
                        } catch (Exception e) {

                        }
                    }

                } else {

                    // The tapped marker is raised so its selected icon, getClickView(true,
                    // position), draws above neighbouring markers.
                    marker.setToTop();//把当前点击的marker置于最上层
                    if (!TextUtils.isEmpty(flag)) {
                        String[] datas = flag.split("@@");
                        if (datas != null && datas.length == 2) {
                            try {
                                int position = Integer.valueOf(datas[1]);
                                if (viewCallBack != null) {
                                    marker.setIcon(BitmapDescriptorFactory.fromView(viewCallBack.getClickView(true, position)));
                                } else {
                                    marker.setIcon(BitmapDescriptorFactory.fromView(null));
                                }
                                aMap.runOnDrawFrame();
                            } catch (Exception e) {

                            }
                        }
                    }
                }
            }
        }
        return true;

    }

    private GetLocationUtils getLocationUtils;


    /**
     * 根据屏幕位置获取坐标
     */

    public LatLng transScreenPoint(int x, int y) {

        // Converts pixel coordinates in the map view to latitude and longitude through the current
        // projection, so the result follows the camera.
        Point p = new Point(x, y);
        LatLng latLng = aMap.getProjection().fromScreenLocation(p);

        return latLng;
    }


    /**
     * 根据经纬度获取详细地址
     *
     * @param addr
     */
    public void getAddress(LocationService.LatLng point, Context currentActivity, OnAddress addr) {

        // The GeocodeSearch is built with the first caller's context and then reused. The listener
        // is replaced on every call, so a reply that arrives after a later call reaches the later
        // call's OnAddress.
        if (geocoderSearch == null) {
            geocoderSearch = new GeocodeSearch(currentActivity);

        }

        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                // Success with a result delivers the formatted address. Success without a result
                // reports nothing. Any other code is reported as onState(false, code as text).
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    if (result != null && result.getRegeocodeAddress() != null) {
                        RegeocodeAddress regeoaddress = result.getRegeocodeAddress();
                        String address = regeoaddress.getFormatAddress();
                        addr.onState(true, address);


                    }
                } else {
                    addr.onState(false, "" + rCode);
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }

        });

        LatLonPoint latLonPoint = new LatLonPoint(point.latitude, point.longitude);
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
                GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求

    }

    /**
     * Assigned by either initLocation overload; setLocationBitmap reads it.
     */
    private MyLocationStyle myLocationStyle;

    /**
     * Replaces the location icon with an image drawn from the view. It returns silently if the
     * view, the map or the style (set by initLocation) is missing.
     */
    public void setLocationBitmap(View view) {

        if (view == null) {
            return;
        }
        if (aMap == null) {
            return;
        }


        if (myLocationStyle == null) {
            return;
        }

        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromView(view));
        aMap.setMyLocationStyle(myLocationStyle);
    }


    @Override
    public void setMapData(List<MapModel> data) {
        // Clearing mCurrentMarker before onMapAllClick(0) means that, with selection on, the
        // outside listener is told (-1, 0) rather than having an old icon restored.
        mCurrentMarker = null;
        datas = data == null ? null : new ArrayList<>(data);
        ArrayList<Marker> addMarkers = new ArrayList<>();
        new ArrayList<>();
        if (data == null) {
            return;
        }
        try {

            if (data != null && data.size() > 0) {
                onMapAllClick(0);
                AppSystem.getInstance().getAppId();
                // datas is a copy of data, so the two sizes are equal and the loop starts at index
                // 0.
                int startInde = datas.size() - data.size();

                Log.e("wlj", "setMapData--" + data.size());

                for (int i = startInde; i < data.size(); i++) {
                    MapModel storeInfo = data.get(i);

                    if (storeInfo == null) {
                        continue;
                    }

                    // Latitude and longitude are parsed from strings; a null or non-numeric value
                    // throws and goes to the catch below.
                    LatLng latLng = new LatLng(Double.parseDouble((storeInfo
                            .getOrdinateLat())), Double.parseDouble((storeInfo
                            .getOrdinateLon())));
                    MarkerOptions markerOption = setMarKerOptions(storeInfo, latLng, i);
                    Marker marker = aMap.addMarker(markerOption);
                    // Markers flagged isTop are raised above the others as they are added.
                    if (storeInfo.isTop()) {
                        marker.setToTop();
                    }
                    addMarkers.add(marker);


                }

                // Old markers are removed only after all new ones were added, so the map never
                // shows an empty frame; if parsing a coordinate throws, the new ones already added
                // are removed and the old markers stay.
                for (Marker m : mapScreenMarkers) {
                    m.remove();
                }
                mapScreenMarkers.clear();
                mapScreenMarkers.addAll(addMarkers);

            }
        } catch (Exception e) {
            for (Marker m : addMarkers) {
                m.remove();
            }
            Log.e("logCrash", e == null ? "地图setMapData错误--" : "地图setMapData错误" + e.toString());
        }


    }


    /**
     * Redraws every marker with its unselected icon, using the position parsed from its title. A
     * marker with a malformed title, or a null viewCallBack, throws inside the try and is skipped.
     */
    public void reFrushmarker() {//全部刷新
        if (mapScreenMarkers != null && mapScreenMarkers.size() > 0) {
            for (Marker m : mapScreenMarkers) {
                if (m != null) {
                    try {
                        String title = m.getTitle();
                        String[] flags = title.split("@@");
                        m.setIcon(BitmapDescriptorFactory.fromView(viewCallBack.getClickView(false, Integer.parseInt(flags[1]))));
                    } catch (Exception e) {

                    }

                }
            }

            aMap.runOnDrawFrame();
        }

    }

    /**
     * Sets the given view as the icon of the marker at that list index; an index at or above the
     * size is ignored.
     */
    public void reFrushmarker(int position, View view) {//刷新指定位置
        if (mapScreenMarkers != null && position < mapScreenMarkers.size()) {
            Marker m = mapScreenMarkers.get(position);
            if (m != null) {
                try {
                    m.setIcon(BitmapDescriptorFactory.fromView(view));
                    aMap.runOnDrawFrame();
                } catch (Exception e) {

                }

            }
        }

    }

    private MarkerOptions setMarKerOptions(MapModel storeInfo, LatLng latLng, int position) {
        MarkerOptions markerOption = null;
        String stringFlag = storeInfo.getflagId();
        if (stringFlag == null) {
            stringFlag = "map";
        }

        markerOption = new MarkerOptions().position(latLng).title(stringFlag + "@@" + position);


        if (viewCallBack != null) {
            markerOption.icon(BitmapDescriptorFactory.fromView(viewCallBack.getClickView(false, position)));
        } else {
            markerOption.icon(BitmapDescriptorFactory.fromView(null));
        }

        // The anchor centres the icon horizontally and puts the coordinate three quarters of the
        // way down the icon.
        markerOption.anchor(0.5f, 0.75f);
        return markerOption;
    }

    private void setAnimation(ArrayList<Marker> addMarkers, ArrayList<Marker> growMarkers) {

        ArrayList<Marker> addMarkersSame = new ArrayList<>();

        for (Marker marker : growMarkers) {

            for (Marker screenMarker : mapScreenMarkers) {
                String newTitle = marker.getTitle();
                String screenTitle = screenMarker.getTitle();
                if (TextUtils.isEmpty(screenTitle) || TextUtils.isEmpty(newTitle)) {
                    continue;
                }
                String newFlag = newTitle.split("@@")[0];
                String screenFlag = screenTitle.split("@@")[0];
                if (TextUtils.isEmpty(screenFlag) || TextUtils.isEmpty(newFlag)) {
                    continue;
                }
                if (newFlag.equals(screenFlag)) {
                    addMarkersSame.add(marker);
                    break;
                }
            }

        }
        growMarkers.removeAll(addMarkersSame);

        for (Marker marker : growMarkers) {

            startGrowAnimation(marker);

        }
        for (Marker marker : mapScreenMarkers) {
            marker.remove();

        }
        mapScreenMarkers.clear();
        mapScreenMarkers.addAll(addMarkers);

    }

    @Override
    public void setMapChange(List<LatLng> points) {

    }

    @Override
    public void setMapChange(LatLng zoomCenter, float r) {
        if (aMap != null) {
            // Fits the camera to bounds that MapUtils builds from the centre and r divided by
            // 1000, with 50 px of padding, animating the move.
            aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(MapUtils.getLatLngBounds(zoomCenter, r / 1000f), 50));
        }

    }

    /**
     * Returns the bounds of the region now visible on screen, or null before the map exists.
     */
    public LatLngBounds getLatLngBounds() {

        if (aMap != null) {
            return aMap.getProjection().getVisibleRegion().latLngBounds;
        }

        return null;
    }

    @Override
    public void setMapSelfLocation() {

    }

    @Override
    public void setMapChangeLocation(LatLng zoomCenter) {
        if (zoomCenter != null) {

            Point ponit = aMap.getProjection().toScreenLocation(zoomCenter);
        }


    }

    @Override
    public void setMapBottomView(MapViewImpl.GetBottomView bottomV) {

    }


    @Override
    public void getMapIconView(MapViewImpl.GetViewCallBack viewCallBack, boolean isClickSetIcon) {
        this.viewCallBack = viewCallBack;
        this.isClickSetIcon = isClickSetIcon;
    }




    @Override
    public void removerMarker(int position) {
        // The marker is removed from the map and destroyed, but its entry stays in
        // mapScreenMarkers, so later indices still match data positions.
        if (position < mapScreenMarkers.size()) {
            Marker marker = mapScreenMarkers.get(position);
            if (marker != null) {
                marker.remove();
                marker.destroy();

            }
        }
    }


    /**
     * Coordinates of the last location fix; both are 0 until the first fix arrives.
     */
    private double selfLng;
    private double selfLat;


    public void setMyLocationChangeListener(OnAddress addr) {
        addressListner = addr;
    }

    @Override
    public void onMyLocationChange(Location location) {
        selfLat = location.getLatitude();
        selfLng = location.getLongitude();
        if (myLocationChangeListener != null) {
            myLocationChangeListener.onMyLocationChange(location);
        }// 定位回调监听
        if (addressListner != null) {
            LocationService.LatLng point = new LocationService.LatLng(location.getLatitude(), location.getLongitude());

            getAddress(point, getActivity(), addressListner);
        }


    }

    @Override
    public AreaDto getLoactionPoint(int type) {
        AreaDto area = new AreaDto();
        if (type == -1) {
            // Type -1 returns the last location fix, type 0 the camera centre and other types an
            // empty AreaDto.
            area.setLng(selfLng);
            area.setLat(selfLat);
        } else if (type == 0) {
            LatLng centerPoint = aMap.getCameraPosition().target;
            area.setLng(centerPoint.longitude);
            area.setLat(centerPoint.latitude);
        }


        return area;
    }

    /**
     * Called from onCameraChangeFinish once the camera has stopped moving.
     */
    public interface OnMapChangeFinish {
        public void onMapChangeFinish(CameraPosition cameraPosition);
    }

    /**
     * Called from setMapConfig each time the view is created.
     */
    public interface MapListner {
        public void onInitFinish();
    }

    @Override
    public void notifyItemChanged(int mapDataPosition) {
        if (mapScreenMarkers != null && mapDataPosition < mapScreenMarkers.size()) {
            Marker m = mapScreenMarkers.get(mapDataPosition);
            if (m != null) {
                if (viewCallBack != null) {
                    m.setIcon(BitmapDescriptorFactory.fromView(viewCallBack.getClickView(true, mapDataPosition)));
                } else {
                    m.setIcon(BitmapDescriptorFactory.fromView(null));
                }
                aMap.runOnDrawFrame();
            }

        }

    }

    @Override
    public void notifyDataChanged() {
        int size;
        if (mapScreenMarkers != null && mapScreenMarkers.size() > 0) {
            size = mapScreenMarkers.size();
            for (int i = 0; i < size; i++) {
                Marker m = mapScreenMarkers.get(i);
                if (viewCallBack != null) {
                    if (m != null) {
                        m.setIcon(BitmapDescriptorFactory.fromView(viewCallBack.getClickView(true, i)));
                    }
                } else {
                    if (m != null) {
                        m.setIcon(BitmapDescriptorFactory.fromView(null));
                    }

                }
            }
            aMap.runOnDrawFrame();
        }


    }

    public void setMyLocationChangeListener(AMap.OnMyLocationChangeListener listener) {
        this.myLocationChangeListener = listener;
    }

    /**
     * Hands the permission check to LocationUtils using the hosting activity.
     */
    public void checkLoactionPermission(LocationUtils.OnCheckPromiss listener) {
        LocationUtils.checkLocationPermission(getActivity(), listener);
    }

    public interface OnAddress {
        public void onState(boolean isSucess, String address);
    }

    /**
     * Route lines added by drawLine; clearTrack removes them from the map.
     */
    private List<Polyline> polylines;

    /**
     * One moving marker per route drawn by drawLine, in the same order as polylines.
     */
    private List<SmoothMoveMarker> smoothMoveMarkers;


    public void clearMapData() {
        // Selection is cleared with type 0 before the markers are removed. clear(true) then
        // removes all overlays while keeping the my-location layer, and the local lists are
        // emptied to match.
        onMapAllClick(0);
        if (datas!=null) {
            datas.clear();
        }
        aMap.clear(true);
        mapScreenMarkers.clear();
        polylines.clear();
        smoothMoveMarkers.clear();
    }

    /**
     * 信令轨迹播放
     */
    public void drawTrackAnim(){
        // Starts every moving marker added by drawLine, raising each above the other overlays
        // first.
        for (int i=0;i<smoothMoveMarkers.size();i++){
            SmoothMoveMarker  marker=smoothMoveMarkers.get(i);
            marker.getMarker().setToTop();
            marker.startSmoothMove();
        }
    }


    /**
     * 信令跟踪轨迹画线
     * 信令画路线
     */
   public void drawLine(List<List<LatLng>> latLngsDrawLine,List<List<LatLng>> latLnglist,int lineTextureRes,int personIconRes,int  duration,int type){

        // The two lists are read in parallel: latLngsDrawLine[i] is drawn as the line and
        // latLnglist[i] is the path of its moving marker. latLnglist needs at least as many
        // entries, and each path needs at least one point.
        for (int i=0;i<latLngsDrawLine.size();i++){

            List<LatLng> points=latLngsDrawLine.get(i);

            List<LatLng> pointsRun=latLnglist.get(i);

            // Each route is drawn 18 px wide with the texture resource and gradient colouring.
            Polyline   mPolyline = aMap.addPolyline(new PolylineOptions()
                    .setCustomTexture(BitmapDescriptorFactory.fromResource(lineTextureRes))
                    .addAll(points).useGradient(true)
                    .width(18));
            polylines.add(mPolyline);
            SmoothMoveMarker smoothMarker = new SmoothMoveMarker(aMap);
            smoothMarker.setDescriptor(BitmapDescriptorFactory.fromResource(personIconRes));
            // The start point is the path's own first point, so the nearest index found is
            // normally 0 and the marker runs the whole path.
            LatLng drivePoint = pointsRun.get(0);
            Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(
                    pointsRun, drivePoint);
            pointsRun.set(pair.first, drivePoint);
            List<LatLng> subList = pointsRun.subList(pair.first, pointsRun.size());
            smoothMarker.setPoints(subList);
            smoothMarker.setTotalDuration(duration);
            Marker marker=smoothMarker.getMarker();
            marker.setToTop();
            // The first route's marker is tagged "self:" plus type and every other marker "other:"
            // plus type; onMarkerClick passes this string to onPersonClick.
            if (i==0) {
                marker.setObject("self:" + type);
            }else {
                marker.setObject("other:"+type);
            }
            smoothMoveMarkers.add(smoothMarker);
        }


    }


    /***
     * 清除跟踪轨迹
     *
     * @param tracktype 1 删除轨迹线和移动点 2 只删除轨迹线
     */
    public void clearTrack(int  tracktype){

         //判断类型
            if (polylines!=null&&(tracktype==1||tracktype==2)){
                for (int i=0;i<polylines.size();i++){
                    polylines.get(i).remove();
                }
            }
            // Type 1 also removes and destroys the moving markers and empties their list; type 2
            // keeps them so drawTrackAnim can still run them.
            if (smoothMoveMarkers!=null&&tracktype==1){
                for (int i=0;i<smoothMoveMarkers.size();i++){
                    smoothMoveMarkers.get(i).getMarker().remove();
                    smoothMoveMarkers.get(i).getMarker().destroy();
                }
                smoothMoveMarkers.clear();
            }
        // The polyline list is emptied for every type, so with a type other than 1 or 2 the lines
        // stay on the map but are no longer tracked.
        polylines.clear();
    }


}
