// Stand-in for Google Maps v1 (com.google.android.maps), which no registry serves: only the members the app calls.
package com.google.android.maps;

public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		mapView.center = point;
		mapView.invalidate();
	}

	/**
	 * Moves at once; the library animates the move.
	 */
	public void animateTo(GeoPoint point) {
		setCenter(point);
	}

	public int setZoom(int zoomLevel) {
		mapView.zoom = Math.max(1, Math.min(21, zoomLevel));
		mapView.invalidate();
		return mapView.zoom;
	}

	public boolean zoomIn() {
		int old = mapView.zoom;
		return setZoom(old + 1) != old;
	}

	public boolean zoomOut() {
		int old = mapView.zoom;
		return setZoom(old - 1) != old;
	}
}
