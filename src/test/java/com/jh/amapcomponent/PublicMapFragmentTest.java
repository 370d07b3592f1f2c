/*
 * Exercises PublicMapFragment through MapExampleActivity, covering markers, click and outside-tap
 * callbacks, camera bounds, location and geocoding, track drawing and permission requests.
 * Callbacks append strings to the shared log, and the tests compare its exact order, clearing it
 * between phases. The list helper reads the fragment's private overlay fields by name, so renaming
 * those fields breaks these tests.
 */
package com.jh.amapcomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.brirolio.APP123.AppTestBase;
import com.jh.amapcomponent.example.MapExampleActivity;
import com.jh.amapcomponent.mapgroup.Model.MapModel;
import com.jh.amapcomponent.mapgroup.fragment.PublicMapFragment;
import com.jh.amapcomponent.mapgroup.impl.MapViewImpl;
import com.jh.amapcomponent.mapgroup.utils.MapUtils;
import com.jh.liveinterface.dto.AreaDto;
import com.jh.location.LocationService;
import com.pelmedor.commonlib.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The SDK draws nothing without its native engine: overlays are read from the fragment's own lists. */
public class PublicMapFragmentTest extends AppTestBase {
	/**
	 * Ordered record of every callback call; assertions compare it element by element.
	 */
	private final List<String> log = new ArrayList<String>();
	private MapExampleActivity activity;

	/**
	 * getClickView logs isClick and the position and returns a plain TextView as the marker's
	 * view; onPersonClick and onClick log what they receive.
	 */
	private final MapViewImpl.GetViewCallBack views = new MapViewImpl.GetViewCallBack() {
		public View getClickView(boolean isClick, int position) {
			log.add("view " + isClick + " " + position);
			return new TextView(activity);
		}

		public void onPersonClick(String result) {
			log.add("person " + result);
		}

		public void onClick(int position) {
			log.add("click " + position);
		}
	};

	/**
	 * AppTestBase.start returns only after the loopers are idle and started activities have been
	 * followed; the activity field is also what getClickView builds its TextView from.
	 */
	private PublicMapFragment start() {
		activity = (MapExampleActivity) start(MapExampleActivity.class, new Intent(app, MapExampleActivity.class));
		PublicMapFragment fragment = activity.getMapFragment();
		// Logs each outside event as position then type, which the traces below rely on.
		fragment.setMapOutSideLisener((position, type) -> log.add("outside " + position + " " + type));
		return fragment;
	}

	/**
	 * Three models a hundredth of a degree apart; only the second has its flag set, and it is the
	 * one checked at 39.91, 116.41.
	 */
	private static List<MapModel> models() {
		return new ArrayList<MapModel>(Arrays.asList(new MapModel("a", "39.90", "116.40", false), new MapModel("b", "39.91", "116.41", true),
				new MapModel("c", "39.92", "116.42", false)));
	}

	/**
	 * Unchecked cast: the element type is whatever the caller assigns, so a wrong type only fails
	 * when an element is used.
	 */
	@SuppressWarnings("unchecked")
	private static <T> List<T> list(PublicMapFragment fragment, String name) throws Exception {
		Field field = PublicMapFragment.class.getDeclaredField(name);
		field.setAccessible(true);
		return (List<T>) field.get(fragment);
	}

	@Test
	public void showsMapWithExampleMarkersAndDetachesKeptLayoutOnRecreation() throws Exception {
		PublicMapFragment fragment = start();
		assertTrue(fragment.getView().findViewById(R.id.mapview) instanceof MapView);
		// The example activity is expected to place three markers, the second titled place1@@1.
		List<Marker> markers = list(fragment, "mapScreenMarkers");
		assertEquals(3, markers.size());
		assertEquals("place1@@1", markers.get(1).getTitle());

		fragment.setMarkerClick(1);
		assertEquals("故宫", ShadowToast.getTextOfLatestToast());

		// A second onCreateView must return the kept root detached from its old parent, since
		// Android refuses to add a view that still has one.
		View kept = fragment.onCreateView(activity.getLayoutInflater(), null, null);
		assertNull(kept.getParent());
	}

	/**
	 * Rebuilds the activity the way the system does after a configuration change; the restored
	 * fragment must again hold three markers.
	 */
	@Test
	public void activityRecreatedBySystemRestoresItsMapFragment() throws Exception {
		ActivityController<MapExampleActivity> controller = Robolectric.buildActivity(MapExampleActivity.class,
				new Intent(app, MapExampleActivity.class)).setup();
		controller.recreate();
		waitIdle();
		assertEquals(3, list(controller.get().getMapFragment(), "mapScreenMarkers").size());
	}

	@Test
	public void markersFromDataSwapIconsOnClickAndKeepIndexesOnRemoval() throws Exception {
		PublicMapFragment fragment = start();
		// The view callback is registered before the data, so setMapData asks for each marker's
		// unclicked view, logging view false 0 to 2.
		fragment.getMapIconView(views, false);
		fragment.setMapData(models());
		List<Marker> markers = list(fragment, "mapScreenMarkers");
		assertEquals(Arrays.asList("view false 0", "view false 1", "view false 2"), log);
		assertEquals(new LatLng(39.91, 116.41), markers.get(1).getPosition());

		log.clear();
		fragment.setMarkerClick(2);
		fragment.setMarkerClick(2);
		// Position 9 is out of range and must log nothing, while both clicks on 2 each report.
		fragment.setMarkerClick(9);
		assertEquals(Arrays.asList("click 2", "click 2"), log);

		log.clear();

		// With icon swapping on, the trace is: clicking 0 reports outside 2 with type 2 and
		// restores 2's view, then marks 0; clicking 1 does the same from 0; a map click reports
		// outside 1 with type 1; a second map click reports position -1 because nothing is
		// selected.
		fragment.setisClickSetIcon(true);
		fragment.setMarkerClick(0);
		fragment.setMarkerClick(1);
		fragment.onMapClick(new LatLng(39.0, 116.0));
		fragment.onMapClick(new LatLng(39.0, 116.0));
		assertEquals(Arrays.asList("outside 2 2", "view false 2", "view true 0", "outside 0 2", "view false 0",
				"view true 1", "outside 1 1", "view false 1", "outside -1 1"), log);

		log.clear();
		fragment.setMarkerClick(2);
		// Touch moves 30 pixels from x 10 to x 40; after clicking 2 with nothing selected, this
		// drag must report outside 2 with type 3 and restore 2's unclicked view.
		fragment.onTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		fragment.onTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 40, 10, 0));
		assertEquals(Arrays.asList("outside -1 2", "view true 2", "outside 2 3", "view false 2"), log);

		log.clear();
		// The removed marker stays in the list at index 0, so the later indexes do not shift.
		fragment.removerMarker(0);
		assertTrue(markers.get(0).isRemoved());
		fragment.setMarkerClick(1);
		fragment.notifyItemChanged(2);
		fragment.notifyDataChanged();
		fragment.reFrushmarker();
		// notifyItemChanged(2) asks for one clicked view, notifyDataChanged for all three with
		// isClick true, and reFrushmarker for all three with isClick false, including the removed
		// index 0.
		assertEquals(Arrays.asList("outside -1 2", "view true 1", "view true 2", "view true 0", "view true 1",
				"view true 2", "view false 0", "view false 1", "view false 2"), log);

		fragment.clearMapData();
		// With marker 1 still selected, clearing must report outside 1 with type 0 as the
		// second-to-last entry.
		assertEquals("outside 1 0", log.get(log.size() - 2));
	}

	@Test
	public void cameraFitsBoundsOfCentreAndRadius() {
		PublicMapFragment fragment = start();
		LatLng centre = new LatLng(39.9, 116.4);
		// A radius of 2.5 must yield a north edge and a west edge each 2500 metres from the
		// centre, within 5 metres.
		LatLngBounds bounds = MapUtils.getLatLngBounds(centre, 2.5f);
		assertEquals(2500, AMapUtils.calculateLineDistance(centre, new LatLng(bounds.northeast.latitude, 116.4)), 5);
		assertEquals(2500, AMapUtils.calculateLineDistance(centre, new LatLng(39.9, bounds.southwest.longitude)), 5);
		fragment.setMapChange(centre, 2500);

		CameraPosition target = new CameraPosition(centre, 14, 0, 0);
		fragment.setOncameraChangeLisener(new com.amap.api.maps.AMap.OnCameraChangeListener() {
			public void onCameraChange(CameraPosition position) {
				log.add("change " + position.zoom);
			}

			public void onCameraChangeFinish(CameraPosition position) {
				log.add("finish " + position.zoom);
			}
		});
		fragment.setOnCameraChangeFinish(position -> log.add("done " + position.zoom));
		fragment.onCameraChange(target);
		fragment.onCameraChangeFinish(target);
		// The fragment's change listener runs first; on finish, the setOnCameraChangeFinish
		// callback runs before the AMap listener's own finish.
		assertEquals(Arrays.asList("change 14.0", "done 14.0", "finish 14.0"), log);

		AreaDto point = fragment.getLoactionPoint(0);
		// Only positivity is checked for index 0, not exact coordinates.
		assertTrue(point.getLat() > 0 && point.getLng() > 0);
	}

	@Test
	public void myLocationKeepsFixAndReportsGeocodeFailureCode() throws Exception {
		PublicMapFragment fragment = start();
		fragment.initLocation();
		final List<String> states = new ArrayList<String>();
		fragment.setMyLocationChangeListener((ok, address) -> states.add(ok + " " + address));
		Location fix = new Location("gps");
		fix.setLatitude(39.95);
		fix.setLongitude(116.35);
		fragment.onMyLocationChange(fix);
		// After a fix, index -1 must return that fix's coordinates exactly.
		assertEquals(39.95, fragment.getLoactionPoint(-1).getLat(), 1e-9);
		assertEquals(116.35, fragment.getLoactionPoint(-1).getLng(), 1e-9);

		fragment.getAddress(new LocationService.LatLng(39.9, 116.4), activity, (ok, address) -> states.add(ok + " " + address));
		long end = System.currentTimeMillis() + 30000;
		// Polls because both results may arrive after the loopers first go idle; the 30-second cap
		// keeps a missing callback from hanging the test.
		while (states.size() < 2 && System.currentTimeMillis() < end) {
			waitIdle();
			Thread.sleep(20);
		}
		assertTrue(states.size() >= 2);
		for (String state : states) {
			// Each state must read false followed by a numeric code, and that code must not be
			// 1000.
			assertTrue(state, state.matches("false \\d+") && !state.equals("false 1000"));
		}
	}

	@Test
	public void drawsTrackWithMovingMarkersAndClearsIt() throws Exception {
		PublicMapFragment fragment = start();
		fragment.getMapIconView(views, false);
		fragment.drawCircle(new LatLng(39.9, 116.4), null, null, 2, 500);
		List<LatLng> line = Arrays.asList(new LatLng(39.90, 116.40), new LatLng(39.91, 116.41), new LatLng(39.92, 116.42));
		List<List<LatLng>> lines = Arrays.asList(line, line);
		// The first run covers all three points and the second only the last two, so the second
		// mover starts at 39.91, 116.41.
		List<List<LatLng>> runs = Arrays.asList(new ArrayList<LatLng>(line), new ArrayList<LatLng>(line.subList(1, 3)));
		int icon = R.drawable.store_info_location;
		fragment.drawLine(lines, runs, icon, icon, 100, 7);
		// Copied so the markers can still be checked after clearTrack empties the fragment's own
		// list.
		List<SmoothMoveMarker> movers = new ArrayList<SmoothMoveMarker>(list(fragment, "smoothMoveMarkers"));
		assertEquals(2, list(fragment, "polylines").size());
		assertEquals(new LatLng(39.91, 116.41), movers.get(1).getPosition());
		fragment.drawTrackAnim();

		fragment.onMarkerClick(movers.get(0).getMarker());
		fragment.onMarkerClick(movers.get(1).getMarker());
		// The first mover must report self and the second other, each followed by 7, the last
		// argument given to drawLine.
		assertEquals(Arrays.asList("person self:7", "person other:7"), log);

		// Mode 2 must remove the polylines but leave the movers; mode 1 then removes both movers'
		// markers.
		fragment.clearTrack(2);
		assertTrue(list(fragment, "polylines").isEmpty());
		assertFalse(movers.get(0).getMarker().isRemoved());
		fragment.clearTrack(1);
		assertTrue(movers.get(0).getMarker().isRemoved() && movers.get(1).getMarker().isRemoved());
	}

	@Test
	public void locationPermissionIsCheckedAndAskedFor() {
		PublicMapFragment fragment = start();
		final List<Boolean> results = new ArrayList<Boolean>();
		// Without the permission, the check must request ACCESS_FINE_LOCATION and report false;
		// after the grant, the same call reports true.
		fragment.checkLoactionPermission(results::add);
		assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
				.contains(Manifest.permission.ACCESS_FINE_LOCATION));
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		fragment.checkLoactionPermission(results::add);
		assertEquals(Arrays.asList(false, true), results);
	}
}
