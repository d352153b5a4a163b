/*
 * Opens the map screen three ways: from a property, from a unit, and with no arguments. Through
 * the AMap API it asserts that exactly one marker sits on the expected point with its info window
 * open, and that the camera is centred there at zoom 18. assertPinnedAt holds every check, so all
 * three routes are held to the same rule.
 */
package com.quanotor.commission.share.module.home.propertydetail.location;

import android.os.Bundle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.quanotor.commission.share.R;
import com.quanotor.commission.share.StubServerRule;
import com.quanotor.commission.share.module.home.propertydetail.DetailScreens;
import com.quanotor.commission.share.module.home.propertydetail.PropertyDetailActivity;
import com.quanotor.commission.share.module.home.propertydetail.unitdetail.UnitDetailActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LocationActivityTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    @Before
    public void setUp() {
        DetailScreens.clearStorage();
    }

    /**
     * Coordinates are compared within 1e-9 because they travel as doubles. The zoom is compared
     * with zero tolerance.
     */
    private static void assertPinnedAt(LocationActivity map, double latitude, double longitude) {
        assertTrue(DetailScreens.texts(map).contains("地图"));
        AMap aMap = ((MapView) map.findViewById(R.id.map_view_location_activity)).getMap();
        List<Marker> markers = aMap.getMapScreenMarkers();
        // A second marker of any kind fails here, before any position is read.
        assertEquals(1, markers.size());
        assertEquals(latitude, markers.get(0).getPosition().latitude, 1e-9);
        assertEquals(longitude, markers.get(0).getPosition().longitude, 1e-9);
        assertTrue(markers.get(0).isInfoWindowShown());
        LatLng camera = aMap.getCameraPosition().target;
        assertEquals(latitude, camera.latitude, 1e-9);
        assertEquals(longitude, camera.longitude, 1e-9);
        assertEquals(18f, aMap.getCameraPosition().zoom, 0f);
    }

    @Test
    public void showsThePropertyOnTheMap() {
        PropertyDetailActivity detail = DetailScreens.openShowing(PropertyDetailActivity.class,
                DetailScreens.args("property_id", "1001"), "福田中心商务大厦");
        detail.findViewById(R.id.ll_address).performClick();
        // Clicking the detail screen's address row passes property 1001's coordinates to the map
        // screen.
        assertPinnedAt(DetailScreens.follow(detail, LocationActivity.class), 22.5431, 114.0579);

        UnitDetailActivity unit = DetailScreens.openShowing(UnitDetailActivity.class, DetailScreens.args("unit_id", "2006"), "物业信息");
        // A unit's address icon leads to the same screen, but with that unit's own coordinates.
        unit.findViewById(R.id.iv_address).performClick();
        assertPinnedAt(DetailScreens.follow(unit, LocationActivity.class), 22.72, 113.82);
    }

    @Test
    public void withoutCoordinatesShowsTheDefaultPlace() {
        // An empty bundle carries no coordinates, so the screen must fall back to its fixed
        // default point.
        assertPinnedAt(DetailScreens.open(LocationActivity.class, new Bundle()), 39.906901, 116.397972);
    }
}
