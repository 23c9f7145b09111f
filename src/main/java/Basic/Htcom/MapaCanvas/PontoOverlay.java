/*
 * Draws one map point as a dot, circle, square or bitmap, with an optional text label above it,
 * and reacts to taps near that point. The type field picks the shape from the DRAW_ constants, and
 * unknown values fall back to a plain dot. The geographic position is projected to screen pixels
 * on every draw and every tap, so setGeoPoint takes effect at the next redraw.
 */
package Basic.Htcom.MapaCanvas;

import Basic.Htcom.R;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.Log;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

public class PontoOverlay extends Overlay {

	private static final int DRAW_POINT = 0;
	private static final int DRAW_CIRCLE = 1;
	private static final int DRAW_RECT = 2;
	private static final int DRAW_BITMAP = 3;

	private Paint paint = new Paint();
	private GeoPoint geoPoint;

	private int cor;

	private int type;
	private String id;
	private String label;
	/**
	 * This default bitmap is used unless the first constructor supplies another resource.
	 */
	private int resId = R.drawable.bolahtcompeq;
	/**
	 * Gives the circle radius and the square side in pixels; it stays 5 unless the size
	 * constructor sets it.
	 */
	private int size = 5;
	private boolean showlabel;

	protected static final String CATEGORIA = "HTCOM_ND";


	public PontoOverlay(String id, String label, GeoPoint geoPoint, int type,
			int resid, boolean showlabel, int color) {
		this.geoPoint = geoPoint;
		this.cor = color;
		this.id = id;
		this.label = label;
		this.type = type;
		this.showlabel = showlabel;
		this.resId = resid;

	}

	public PontoOverlay(String id, String label, GeoPoint geoPoint, int type,
			boolean showlabel, int color) {
		this.geoPoint = geoPoint;
		this.cor = color;
		this.id = id;
		this.label = label;
		this.type = type;
		this.showlabel = showlabel;
	}

	public PontoOverlay(String id, String label, GeoPoint geoPoint, int type,
			boolean showlabel, int color, int size) {
		this.geoPoint = geoPoint;
		this.cor = color;
		this.id = id;
		this.label = label;
		this.type = type;
		this.showlabel = showlabel;
		this.size = size;
	}

	public void setGeoPoint(GeoPoint geoPoint) {
		this.geoPoint = geoPoint;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		super.draw(canvas, mapView, shadow);

		if (geoPoint != null) {
			paint.setColor(this.cor);
			Point ponto = mapView.getProjection().toPixels(this.geoPoint, null);
			switch (type) {
			case DRAW_POINT:
				canvas.drawPoint(ponto.x, ponto.y, paint);
				break;
			case DRAW_CIRCLE:
				canvas.drawCircle(ponto.x, ponto.y, size, paint);
				break;
			case DRAW_RECT:
				// Uses integer division, so size 5 gives a half-width of 2 and a 4-pixel square
				// centred on the point.
				RectF r = new RectF(ponto.x - size / 2, ponto.y - size / 2,
						ponto.x + size / 2, ponto.y + size / 2);
				canvas.drawRect(r, paint);
				break;
			case DRAW_BITMAP:
				// The bitmap is drawn with a default Paint, so cor does not tint it. The resource
				// is decoded again on every draw.
				Paint paint = new Paint();
				Bitmap bitmap = BitmapFactory.decodeResource(
						mapView.getResources(), resId);

				RectF r2 = new RectF(ponto.x - bitmap.getWidth() / 2, ponto.y
						- bitmap.getHeight() / 2, ponto.x + bitmap.getWidth()
						/ 2, ponto.y + bitmap.getHeight() / 2);
				canvas.drawBitmap(bitmap, null, r2, paint);
				
				break;
			default:
				canvas.drawPoint(ponto.x, ponto.y, this.paint);
			}

			// The label uses the field paint in colour cor. Its baseline sits at the shape's top
			// edge: half the bitmap height above the point, or size/2 above it for other shapes.
			if (showlabel) {
				if (type == DRAW_BITMAP) {
					Bitmap bitmap = BitmapFactory.decodeResource(
							mapView.getResources(), resId);
					canvas.drawText(label, ponto.x, ponto.y - bitmap.getHeight()/2, paint);
				}
				else {
					canvas.drawText(label, ponto.x, ponto.y - size/2, paint);

				}
				
			}

		}

	}

	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		boolean result = false;
		Point ponto = mapView.getProjection().toPixels(this.geoPoint, null);
		Log.i(CATEGORIA, "LatitudeTAP: " + ponto.y + " ,Longitude: "
				+ ponto.x);
		// The hit area is a fixed 10-by-10-pixel box around the point, whatever the drawn size or
		// bitmap.
		RectF recf = new RectF(ponto.x - 5, ponto.y - 5, ponto.x + 5, ponto.y + 5);
		Point newPoint = mapView.getProjection().toPixels(p, null);
		if (recf.contains(newPoint.x, newPoint.y)) {
			// fazer alguma coisa
			Toast.makeText(mapView.getContext(),
					"Clicou sobre o Overlay: " + label + " " + geoPoint,
					Toast.LENGTH_SHORT).show();
			result = true;

		} else {
			// A tap outside the box is passed on to the base Overlay's handling.
			result = super.onTap(geoPoint, mapView);
		}
		return result;

	}

}
