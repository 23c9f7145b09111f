/*
 * Draws one map object (a point, circle, square, bitmap or line) with an optional text label, and
 * reacts to taps near it. The constructor used sets type: the first takes it as an argument, the
 * second fixes it to a bitmap, and the third to a line between two points. draw converts
 * geoPoint1, and geoPoint2 for lines, to screen pixels on every call and picks the shape by type.
 * onTap either queries the SQLite table named by tableDatabase for the row whose colID equals id
 * and lists its fields in a dialog, or shows a toast.
 */
package Basic.Htcom.MapaCanvas;

import Basic.Htcom.Database.DataTable;
import Basic.Htcom.R;
import Basic.Htcom.SQLite.SQLiteHelper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import java.util.ArrayList;
import java.util.List;


public class GeoObjectOverlay extends Overlay implements Comparable
{
	protected static final String CATEGORIA = "HTCOM_ND";
	
	public String id;
	public String label;
	public int corlabel;
	public boolean showlabel;
	/**
	 * Selects the shape in draw; a value that matches no case draws nothing beyond the base
	 * overlay.
	 */
	private int type;
	private static final int DRAW_POINT = 0;
	private static final int DRAW_CIRCLE = 1;
	private static final int DRAW_RECT = 2;
	private static final int DRAW_BITMAP = 3;
	private static final int DRAW_LINE = 4;
	private static final int DRAW_SECTORS = 5;
	private GeoPoint geoPoint1;
	private GeoPoint geoPoint2;
	/**
	 * The shape and the label have separate paints, so the label colour corlabel never changes the
	 * shape colour cor.
	 */
	private Paint paint = new Paint();
	private Paint paintlabel = new Paint();
	public int cor;
	public int resId = R.drawable.bolahtcompeq;
	/**
	 * In pixels, this is the circle radius and the square side, and its half is how far the label
	 * of a point, circle or square is raised above the point.
	 */
	public int size = 5;
	private Context context;
	/**
	 * When true, a tap looks up this object's row in tableDatabase by colID; when false, a tap
	 * only shows a toast.
	 */
	public boolean isDatabase = false;
	public String tableDatabase = "";
	public String grouplabel;
        public String colgrouplabel;
	public String colID = "";


	public GeoObjectOverlay(Context context, String Id, String label, int corlabel, boolean showlabel, int type,
							GeoPoint geopoint, int cor, int size, boolean isdatabase, String table, String colid, String grouplabel,
							String colgrouplabel)
	{
		this.context = context;
		this.id = Id;
		this.label = label;
		this.corlabel = corlabel;
		this.showlabel = showlabel;
		this.type = type;
		this.geoPoint1 = geopoint;
		this.cor = cor;
		this.size = size;
		this.isDatabase = isdatabase;
		this.tableDatabase = table;
		this.colID = colid;
		this.grouplabel = grouplabel;
		this.colgrouplabel = colgrouplabel;
	}

	/**
	 * Bitmap form: resid names a drawable resource that draw decodes, while cor and size keep
	 * their defaults.
	 */
	public GeoObjectOverlay(Context context, String Id, String label, int corlabel, boolean showlabel,
							GeoPoint geopoint, int resid, boolean isdatabase, String table, String colid, String grouplabel,
							String colgrouplabel)
	{
		this.context = context;
		this.id = Id;
		this.label = label;
		this.corlabel = corlabel;
		this.showlabel = showlabel;
		this.geoPoint1 = geopoint;
		this.resId = resid;
		this.isDatabase = isdatabase;
		this.tableDatabase = table;
		this.colID = colid;
		this.grouplabel = grouplabel;
		this.colgrouplabel = colgrouplabel;
		this.type = DRAW_BITMAP;
	}

	/**
	 * Line form: geopoint and point1 become the two ends.
	 */
	public GeoObjectOverlay(Context context, String Id, String label, int corlabel, boolean showlabel,
							GeoPoint geopoint, GeoPoint point1, int cor, boolean isdatabase, String table, String colid,
							String grouplabel, String colgrouplabel)
	{
		this.context = context;
		this.id = Id;
		this.label = label;
		this.corlabel = corlabel;
		this.showlabel = showlabel;
		this.geoPoint1 = geopoint;
		this.geoPoint2 = point1;
		this.cor = cor;
		this.isDatabase = isdatabase;
		this.tableDatabase = table;
		this.colID = colid;
		this.grouplabel = grouplabel;
		this.colgrouplabel = colgrouplabel;
		this.type = DRAW_LINE;
	}

	public void setGeoPoint(GeoPoint geoPoint)
	{
		this.geoPoint1 = geoPoint;
	}
	
	public void setGeoLine(GeoPoint geoPoint, GeoPoint geoPointa)
	{
		this.geoPoint1 = geoPoint;
		this.geoPoint2 = geoPointa;
	}

	public int getType()
	{
		return type;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow)
	{
		super.draw(canvas, mapView, shadow);
		Point ponto;
		// The projection maps the GeoPoint to pixels for the map's current zoom and scroll, so it
		// must be recomputed on each draw.
		ponto = mapView.getProjection().toPixels(geoPoint1, null);
	
		switch (this.type)
		{
			case DRAW_POINT:
				if (geoPoint1 != null)
				{
					this.paint.setColor(cor);
			        canvas.drawPoint(ponto.x, ponto.y, paint);
			        if(showlabel){
						this.paintlabel.setColor(corlabel);
						// Integer division: with size 5 the label baseline sits 2 pixels above the
						// point.
						canvas.drawText(label, ponto.x, ponto.y - this.size/2, this.paintlabel);
					}
				}
				break;
			case DRAW_CIRCLE:
				if (geoPoint1 != null)
				{
					this.paint.setColor(cor);
					canvas.drawCircle(ponto.x, ponto.y, this.size, paint);
					if(showlabel){
						this.paintlabel.setColor(corlabel);
						canvas.drawText(label, ponto.x, ponto.y - this.size/2, this.paintlabel);
					}
				}
				break;
			case DRAW_RECT:
				if (geoPoint1 != null)
				{
					this.paint.setColor(cor);
					// The square is centred on the point, and its side is size rounded down to an
					// even number: size 5 gives a half-width of 2 and a 4-pixel square.
					RectF r1 = new RectF(ponto.x - this.size /2, ponto.y - this.size /2, ponto.x + this.size /2, ponto.y + this.size /2);
				
					canvas.drawRect(r1, paint);
					if(showlabel){
						this.paintlabel.setColor(corlabel);
						canvas.drawText(label, ponto.x, ponto.y - this.size/2, this.paintlabel);
					}
				}
				break;
			case DRAW_BITMAP:
				if (geoPoint1 != null)
				{
					this.paint.setColor(cor);
					Paint paint1 = new Paint();
					// The resource is decoded again on every draw call.
					Bitmap bitmap = BitmapFactory.decodeResource(mapView.getResources(), resId);
					// The bitmap goes into a rectangle of its own size centred on the point, and
					// odd sizes round down: a bitmap 15 pixels wide gets a 14-pixel rectangle and
					// is scaled slightly.
					RectF r2 = new RectF(ponto.x - bitmap.getWidth() /2, ponto.y - bitmap.getHeight() /2, ponto.x + bitmap.getWidth() /2, ponto.y + bitmap.getHeight() /2);
					canvas.drawBitmap(bitmap, null, r2, paint1);
					
					if(showlabel){
						this.paintlabel.setColor(corlabel);
						bitmap = BitmapFactory.decodeResource(mapView.getResources(), resId);
						// The label's baseline sits at the top edge of the bitmap.
						canvas.drawText(label, ponto.x, ponto.y - bitmap.getHeight()/2, this.paintlabel);
					}
				}
				break;
			case DRAW_LINE:
				if (geoPoint1 != null && geoPoint2 != null)
				{
					this.paint.setColor(cor);
					Point ponto1;
					ponto1 = mapView.getProjection().toPixels(geoPoint1, null);
					Point ponto2;
					ponto2 = mapView.getProjection().toPixels(geoPoint2, null);
					
					canvas.drawLine(ponto1.x, ponto1.y, ponto2.x, ponto2.y, paint);
					
					if(showlabel){
						this.paintlabel.setColor(corlabel);
						// The label is placed at the pixel midpoint of the line.
						canvas.drawText(label, (ponto1.x +ponto2.x)/2, (ponto1.y +ponto2.y)/2, this.paintlabel);
					}
				}
				break;
		}
	}

	@Override
	public boolean onTap(GeoPoint p, MapView mapView)
	{
		boolean tapped;
		Point ponto;
		ponto = mapView.getProjection().toPixels(geoPoint1, null);
	
	        // These are screen pixel coordinates, y then x, not degrees.
	        String LatitudeTAP = Integer.toString(ponto.y);
	        String LongitudeTAP = Integer.toString(ponto.x);
	        Log.i(CATEGORIA, "LatitudeTAP: " + LatitudeTAP + " ,Longitude: "
				+ LongitudeTAP);
				
	        // The hit area is a 20 by 20 pixel square centred on geoPoint1's screen position, so
	        // its size on the map does not change with zoom.
	        RectF recf = new RectF(ponto.x - 10,ponto.y - 10,ponto.x + 10,ponto.y + 10);
	            Point newPoint = mapView.getProjection().toPixels(p, null);
	        if (recf.contains(newPoint.x, newPoint.y)){
			if (isDatabase){
				
				SQLiteHelper sqlitehelper = new SQLiteHelper();
				
				// quotes in the id are doubled so it stays a single SQL string literal
				String idSql = String.valueOf(id).replace("'", "''");
				// tableDatabase and colID go into the SQL text as given; only the id value is
				// quoted and escaped.
				DataTable datatableinfo = sqlitehelper.PF_DataCommand_DT("Select * from " + tableDatabase + " where "+ colID + " = '" + idSql + "' limit 1;" );
				
				// With limit 1 there is at most one row, and the one-argument getValueAt below
				// reads whichever row moveFirst selected.
				datatableinfo.moveFirst();
				
				int qtycol = datatableinfo.getColumnCount();
				
				List<String> campos = new ArrayList<String>();
				
				// column 0 is the id column and is skipped
				for(int pp = 1;pp < qtycol;pp++){
					campos.add(datatableinfo.getColumnName(pp) + " : " + datatableinfo.getValueAt(pp));
				}
				
				// Made final so the click listener can index it and show the tapped line in a
				// toast.
				final CharSequence[] itemCampos = campos.toArray(new CharSequence[campos.size()]);
				
				AlertDialog.Builder builderINFO = new AlertDialog.Builder(this.context);
				builderINFO.setTitle("info from : " + tableDatabase);
				
				builderINFO.setIcon(R.drawable.anatelicon);
				
				builderINFO.setItems( itemCampos , new DialogInterface.OnClickListener()
			    {
			        public void onClick(DialogInterface dialog, int item)
			        {
			        	Toast.makeText(GeoObjectOverlay.this.context , itemCampos[item], Toast.LENGTH_LONG).show();
			        }
			    });
				
				AlertDialog alertINFO = builderINFO.create();
				alertINFO.show();
				
			} else {
			Toast.makeText(mapView.getContext(),"Clicou sobre o Overlay: " + label + " " + geoPoint1,Toast.LENGTH_SHORT).show();
			}
			// Returning true reports the tap as handled; taps outside the square go to the base
			// Overlay instead.
			tapped = true;
	        }
		else
		{
			tapped = super.onTap(p, mapView);
		}
		return tapped;
	}

	/**
	 * Equal ids compare as 0. Otherwise the order follows String.hashCode of the ids, not
	 * alphabetical order; ids with the same hash code follow alphabetical order.
	 */
	public int compareTo(Object another)
	{
		// The cast throws ClassCastException if another is not a GeoObjectOverlay, and a null id
		// on either side throws NullPointerException.
		GeoObjectOverlay Geoanother = (GeoObjectOverlay) another;
		if (id.equals(Geoanother.id))
		{
			return 0;
		} else if (id.hashCode() > Geoanother.id.hashCode() || (id.hashCode() == Geoanother.id.hashCode() && id.compareTo(Geoanother.id) > 0))
		{
			return 1;
		} else
		{
			return -1;
		}

	}
}
