/*
 * Hosts a PublicMapFragment in a FrameLayout built in code. When the fragment calls onInitFinish,
 * it registers this activity as the marker view callback, hands it three markers and zooms to a
 * center with a radius. The marker list, NAMES and POINTS share one index, so getClickView and
 * onClick look up NAMES by the position they receive.
 */
package com.jh.amapcomponent.example;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.jh.amapcomponent.mapgroup.Model.MapModel;
import com.jh.amapcomponent.mapgroup.fragment.PublicMapFragment;
import com.jh.amapcomponent.mapgroup.impl.MapViewImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图组件示例：承载PublicMapFragment并显示几个标记点
 */
public class MapExampleActivity extends FragmentActivity implements PublicMapFragment.MapListner, MapViewImpl.GetViewCallBack {
    private static final String[] NAMES = {"天安门", "故宫", "景山公园"};
    /**
     * Each row is a latitude/longitude pair held as strings, matching MapModel's string
     * coordinates. Row i belongs to NAMES[i], so both arrays must keep the same length and order.
     */
    private static final String[][] POINTS = {{"39.908722", "116.397499"}, {"39.916345", "116.397155"}, {"39.925280", "116.396930"}};

    private PublicMapFragment mapFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        // The fragment transaction needs a container id, and generateViewId supplies one that does
        // not clash with other view ids.
        content.setId(View.generateViewId());
        setContentView(content);
        mapFragment = new PublicMapFragment(this);
        getSupportFragmentManager().beginTransaction().add(content.getId(), mapFragment).commit();
    }

    public PublicMapFragment getMapFragment() {
        return mapFragment;
    }

    @Override
    public void onInitFinish() {
        // This activity becomes the GetViewCallBack, so marker views and clicks come back through
        // getClickView, onClick and onPersonClick.
        mapFragment.getMapIconView(this, false);
        List<MapModel> data = new ArrayList<>();
        for (int i = 0; i < NAMES.length; i++) {
            // The flag ids become place0, place1 and place2, and none is marked top.
            data.add(new MapModel("place" + i, POINTS[i][0], POINTS[i][1], false));
        }
        mapFragment.setMapData(data);
        // Centers on the second point, and 2000 is passed as the radius parameter r.
        mapFragment.setMapChange(new LatLng(39.916345, 116.397155), 2000);
    }

    @Override
    public View getClickView(boolean isClick, int position) {
        TextView view = new TextView(this);
        view.setText(NAMES[position]);
        view.setGravity(Gravity.CENTER);
        view.setPadding(12, 6, 12, 6);
        view.setTextColor(Color.WHITE);
        // isClick picks between two background colors so a clicked marker looks different from the
        // rest.
        view.setBackgroundColor(isClick ? Color.parseColor("#E53935") : Color.parseColor("#1E88E5"));
        return view;
    }

    @Override
    public void onPersonClick(String result) {
        Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(int position) {
        Toast.makeText(this, NAMES[position], Toast.LENGTH_SHORT).show();
    }
}
