/*
 * Draws a straight line in one colour between two geographic points, computing both pixel ends
 * from the map projection on each draw. setGeoHop swaps in new ends for the next redraw, and taps
 * go unchanged to the base Overlay.
 */
package Basic.Htcom.MapaCanvas;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

public class LineOverlay extends Overlay {
	
    private Paint paint = new Paint();
    private GeoPoint geoPoint1;
    private GeoPoint geoPoint2;
    private int cor;
    private String id;
    private String label;

    public LineOverlay(String id, String label, GeoPoint geoPoint1, GeoPoint geoPoint2, int cor) {
    	this.geoPoint1 = geoPoint1;
        this.geoPoint2 = geoPoint2;
        this.cor = cor;
    }
    
    /**
     * The view is not redrawn here; the new ends appear at the next draw.
     */
    public void setGeoHop(GeoPoint geoPoint1, GeoPoint geoPoint2) {
    	this.geoPoint1 = geoPoint1;
        this.geoPoint2 = geoPoint2;
    }
    
    @Override
    public void draw(Canvas canvas, MapView mapView,
            boolean shadow) {
        super.draw(canvas, mapView, shadow);
        // Nothing is drawn until both ends are set.
        if (geoPoint1 != null  && geoPoint2 != null) {
            paint.setColor(this.cor);
            Point ponto1;
			// Both ends are projected on every draw because their pixel positions change with zoom
			// and scroll.
			ponto1 = mapView.getProjection().toPixels(this.geoPoint1, null);
			Point ponto2;
			ponto2 = mapView.getProjection().toPixels(this.geoPoint2, null);
			
            canvas.drawLine(ponto1.x, ponto1.y, ponto2.x, ponto2.y, paint);
        }
    }
   
    @Override
    public boolean onTap(GeoPoint p, MapView mv) {
            return super.onTap(p, mv);
    }
}
