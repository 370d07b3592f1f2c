/*
 * Declares what a map view offers: loading marker data, moving or zooming the camera, removing and
 * refreshing markers, and reading a location. It also declares the callback interfaces through
 * which the host supplies marker views and receives clicks.
 */
package com.jh.amapcomponent.mapgroup.impl;

import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.jh.amapcomponent.mapgroup.Model.MapModel;
import com.jh.liveinterface.dto.AreaDto;

import java.util.List;

public interface MapViewImpl {
    void setMapData(List<MapModel> data);

    void setMapChange(List<LatLng> points);

    void setMapChange(LatLng zoomCenter, float r);

    void setMapSelfLocation();

    void setMapChangeLocation(LatLng zoomCenter);

    void setMapBottomView(GetBottomView bottomV);

    void getMapIconView(GetViewCallBack viewCallBack, boolean isClickSetIcon);

    void removerMarker(int position);

    AreaDto getLoactionPoint(int type);

    void notifyItemChanged(int mapDataPosition);

    void notifyDataChanged();

    interface OnMapClickOutsideLisener {
        void onClickViewOutSide(int position, int type);
    }

    /**
     * MapExampleActivity implements this and builds each marker view from the position index.
     */
    interface GetViewCallBack {
        View getClickView(boolean isClick, int position);

        void onPersonClick(String result);

        void onClick(int position);
    }

    interface GetBottomView {
    }
}
