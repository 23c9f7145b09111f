// Stand-in for Google Maps v1 (com.google.android.maps), which no registry serves: only the members the app calls.
// It loads no tiles: it draws a blank map with its overlays, and hands a tap to the overlays, top first.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
	GeoPoint center = new GeoPoint(0, 0);
	int zoom = 1;
	private boolean satellite;
	private boolean streetView;
	private boolean traffic;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private final Projection projection = new Projection(this);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return controller;
	}

	public Projection getProjection() {
		return projection;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	public int getZoomLevel() {
		return zoom;
	}

	public boolean isSatellite() {
		return satellite;
	}

	public void setSatellite(boolean on) {
		satellite = on;
	}

	public boolean isStreetView() {
		return streetView;
	}

	public void setStreetView(boolean on) {
		streetView = on;
	}

	public boolean isTraffic() {
		return traffic;
	}

	public void setTraffic(boolean on) {
		traffic = on;
	}

	/**
	 * Ignored here; the library shows zoom controls when this is true.
	 */
	public void setBuiltInZoomControls(boolean on) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(232, 228, 216));
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			// One pass with shadow false only; the library first draws every overlay with shadow
			// true, then again with false.
			overlay.draw(canvas, this, false);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			GeoPoint p = projection.fromPixels((int) event.getX(), (int) event.getY());
			List<Overlay> list = new ArrayList<Overlay>(overlays);
			for (int i = list.size() - 1; i >= 0; i--) {
				if (list.get(i).onTap(p, this)) {
					break;
				}
			}
		}
		return true;
	}
}
