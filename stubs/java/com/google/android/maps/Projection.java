// Stand-in for Google Maps v1 (com.google.android.maps), which no registry serves: only the members the app calls.
// Web Mercator at the view's zoom, with the map centre at the middle of the view.
package com.google.android.maps;

import android.graphics.Point;

public class Projection {
	private final MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	private double worldSize() {
		return 256.0 * Math.pow(2, mapView.zoom);
	}

	private double worldX(double longitude) {
		return (longitude + 180.0) / 360.0 * worldSize();
	}

	private double worldY(double latitude) {
		double sin = Math.sin(Math.toRadians(latitude));
		return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize();
	}

	public Point toPixels(GeoPoint in, Point out) {
		if (out == null) {
			out = new Point();
		}
		GeoPoint c = mapView.center;
		out.x = (int) Math.round(worldX(in.getLongitudeE6() / 1E6) - worldX(c.getLongitudeE6() / 1E6) + mapView.getWidth() / 2.0);
		out.y = (int) Math.round(worldY(in.getLatitudeE6() / 1E6) - worldY(c.getLatitudeE6() / 1E6) + mapView.getHeight() / 2.0);
		return out;
	}

	public GeoPoint fromPixels(int x, int y) {
		GeoPoint c = mapView.center;
		double wx = x - mapView.getWidth() / 2.0 + worldX(c.getLongitudeE6() / 1E6);
		double wy = y - mapView.getHeight() / 2.0 + worldY(c.getLatitudeE6() / 1E6);
		double longitude = wx / worldSize() * 360.0 - 180.0;
		double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / worldSize()))));
		return new GeoPoint((int) Math.round(latitude * 1E6), (int) Math.round(longitude * 1E6));
	}
}
