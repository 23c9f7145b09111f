/*
 * Keeps the sets of overlays for an Android MapView and rebuilds the view's overlay list from them
 * on demand. Three sources feed mapPopulate: a single own-location marker, a general set edited
 * through add, remove, alter and clear, and a set of site markers built from a DataTable. Each
 * source has its own plot flag, so callers fill the sets, set the flags and then call mapPopulate.
 * For the site markers, setColors_RF_ANATEL_SITES_DT must run before insert_RF_ANATEL_SITES_DT,
 * because insertion looks up each row's group label in the colour list that method builds.
 */
package Basic.Htcom.MapaCanvas;

import Basic.Htcom.Database.DataTable;

import android.content.Context;
import android.graphics.Color;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class MapOverlayControl {
	
	private boolean plotmylocation=false;
	private GeoObjectOverlay mylocation;
	
	private boolean plotmylistGeoObjectOverlay=false;
	private HashSet<GeoObjectOverlay> mylistGeoObjectOverlay= new HashSet<GeoObjectOverlay>();
	
	private GeoObjectOverlay geoobjectOverlay;
	
	private boolean plotmylistGeoObjectOverlay_RF_ANATEL_SITES=false;
	private boolean hasSelection_RF_ANATEL_SITES;
	public GeoPoint geoPointCenter_RF_ANATEL_SITES;
	
	private HashSet<ObjectColor> myColoursSelectedfrom_RF_ANATEL_SITES= new HashSet<ObjectColor>();
	private List<ObjectColor> myColoursfrom_RF_ANATEL_SITES= new ArrayList<ObjectColor>();
	private List<String> itens_RF_ANATEL_SITES = new ArrayList<String>();
	private HashSet<GeoObjectOverlay> mylistGeoObjectOverlay_RF_ANATEL_SITES= new HashSet<GeoObjectOverlay>();
	
	private Context context;
	private MapView mapview;
	
	public MapOverlayControl(Context context, MapView mapview) {
		this.context=context;
		this.mapview=mapview;
		
	}
	
	/**
	 * The given set is shared rather than copied, so the caller sees edits made here until clear()
	 * swaps in a new set.
	 */
	public MapOverlayControl(Context context, MapView mapview, HashSet<GeoObjectOverlay> mylistGeoObjectOverlay) {
		this.context=context;
		this.mapview=mapview;
		this.mylistGeoObjectOverlay=mylistGeoObjectOverlay;
		
	}
	
	/**
	 * Clears the view's overlays and adds them back each time, so any source whose flag is off
	 * disappears from the map.
	 */
	public  void mapPopulate() {
		mapview.getOverlays().clear();
	    mapview.invalidate();
		
		
		// A missing marker forces the flag off, so a null overlay is never added to the view.
		if (mylocation==null) {
			plotmylocation=false;
		}
		if (plotmylocation) {
			mapview.getOverlays().add(mylocation);
		}
		if (plotmylistGeoObjectOverlay) {
			for (GeoObjectOverlay g : mylistGeoObjectOverlay) {
				mapview.getOverlays().add(g);
			}
		}
		
		if (plotmylistGeoObjectOverlay_RF_ANATEL_SITES) {
			for (GeoObjectOverlay g : mylistGeoObjectOverlay_RF_ANATEL_SITES) {
				mapview.getOverlays().add(g);
			}
		}
	}
	
	public void mapClear() {
		mapview.getOverlays().clear();
	    mapview.invalidate();
	}
	
	public GeoObjectOverlay getMylocation() {
		return mylocation;
	}

	public void setMylocation(GeoObjectOverlay mylocation) {
		this.mylocation = mylocation;
	}
	
	/**
	 * Builds a new marker at the point and drops any earlier one; the view only shows it after the
	 * next mapPopulate.
	 */
	public void setMylocation(GeoPoint geopoint) {
		mylocation = new GeoObjectOverlay(context, "me", "me", Color.BLACK, true, 3, geopoint, 1, 1, false, "", "", "", "");
	}
	
	/**
	 * Needs mylocation to be set first, by either setter, or the call fails on null. It moves the
	 * overlay already on the map, so a redraw is enough and mapPopulate is not needed.
	 */
	public void ModifyPointMylocation(GeoPoint geopoint) {
		mylocation.setGeoPoint(geopoint);
		mapview.invalidate();
		
	}

	public boolean isPlotmylocation() {
		return plotmylocation;
	}

	public void setPlotmylocation(boolean plotmylocation) {
		this.plotmylocation = plotmylocation;
	}
	
	public boolean add(GeoObjectOverlay geoobjectOverlay) {
		return mylistGeoObjectOverlay.add(geoobjectOverlay);
	}
	
	public boolean contains(GeoObjectOverlay geoobjectOverlay) {
		return mylistGeoObjectOverlay.contains(geoobjectOverlay);
	}

	public boolean remove(GeoObjectOverlay geoobjectOverlay) {
		return mylistGeoObjectOverlay.remove(geoobjectOverlay);
	}
	
	/**
	 * Empties the current set before replacing it, so a set passed to the constructor is emptied
	 * for its owner too.
	 */
	public void clear() {
		mylistGeoObjectOverlay.clear();
		mylistGeoObjectOverlay= new HashSet<GeoObjectOverlay>();
		
	}
	
	public int size() {
		return mylistGeoObjectOverlay.size();
		
	}
	
	/**
	 * HashSet.add keeps the element already stored when an equal one is offered, so removing first
	 * is what lets the new object, with its changed fields, take that place. Returns false and
	 * adds nothing when no equal element is present.
	 */
	public boolean alter(GeoObjectOverlay geoobjectOverlay) {
		boolean result=false;
		if (mylistGeoObjectOverlay.contains(geoobjectOverlay)) {
			//precisa remover o HashSet tanbem
			mylistGeoObjectOverlay.remove(geoobjectOverlay);
			mylistGeoObjectOverlay.add(geoobjectOverlay);
			
			result=true;
		}

		return result;
		
	}

	/**
	 * Does the same replacement as alter but adds the overlay when it is absent, so it returns
	 * true on both paths.
	 */
	public boolean alterIfNotAdd(GeoObjectOverlay geoobjectOverlay) {
		boolean result=false;
		
		if (mylistGeoObjectOverlay.contains(geoobjectOverlay)) {
			//precisa remover o HashSet tanbem
			mylistGeoObjectOverlay.remove(geoobjectOverlay);

			mylistGeoObjectOverlay.add(geoobjectOverlay);
			
			result=true;
		}
		else {
			mylistGeoObjectOverlay.add(geoobjectOverlay);
			result=true;
		}

		return result;
		
	}
	
	public boolean isPlotmylistGeoObjectOverlay() {
		return plotmylistGeoObjectOverlay;
	}

	public void setPlotmylistGeoObjectOverlay(boolean plotmylistGeoObjectOverlay) {
		this.plotmylistGeoObjectOverlay = plotmylistGeoObjectOverlay;
	}
	
	public void insert_RF_ANATEL_SITES_DT(DataTable datatable, String colID, String colLabel, String colLat, String colLon, String table, String colGroupLabel, int max_data_view) {
		double latitude;
		double longitude;
		int latitudeE6;
		int longitudeE6;
		GeoPoint geopontt;
		
		// Each call replaces both the site markers and their text items, so nothing from an
		// earlier load is kept.
		mylistGeoObjectOverlay_RF_ANATEL_SITES= new HashSet<GeoObjectOverlay>();
		itens_RF_ANATEL_SITES = new ArrayList<String>();
		int cont=0;
		int cor;
		
		// Rewinds the cursor so reading always starts at the first row.
		datatable.resetMove();
		while (datatable.moveNext()) {
			latitude = Double.parseDouble(datatable.getValueAt(colLat));
			longitude = Double.parseDouble(datatable.getValueAt(colLon));
			// The cast truncates to microdegrees, for example -23.5505 becomes -23550500. A
			// non-numeric coordinate throws NumberFormatException.
			latitudeE6 = (int)(latitude * 1E6);
			longitudeE6 = (int)(longitude * 1E6);

			geopontt = new GeoPoint(latitudeE6, longitudeE6);

			if (hasSelection_RF_ANATEL_SITES) {
				cor=getColors_RF_ANATEL_SITES_DT(datatable.getValueAt(colGroupLabel)) ;

			}
			else {
				cor=getColors_RF_ANATEL_SITES_DT(datatable.getValueAt(colGroupLabel)) ;

			}
			
			
			mylistGeoObjectOverlay_RF_ANATEL_SITES.add(new GeoObjectOverlay(context, datatable.getValueAt(colID),
                datatable.getValueAt(colLabel), Color.BLACK, false, 1, geopontt, cor, 5, true, table, colID, datatable.getValueAt(colGroupLabel), colGroupLabel));
			
			
			
			// Needs a numeric Dist_from_CENTER column. The value is rounded away from zero to two
			// places, so 3.141 becomes 3.15.
			double distt=Double.parseDouble(datatable.getValueAt("Dist_from_CENTER"));

			int decimalPlace = 2;
			BigDecimal bd = new BigDecimal(distt);
			bd = bd.setScale(decimalPlace, BigDecimal.ROUND_UP);
			distt = bd.doubleValue();
			
			
			// For example "S1- \nGroupA\n3.15 Km". Items are kept in row order, which is not the
			// order of the markers held in the HashSet.
			String itenInsert= "" + datatable.getValueAt(colID) + "- " + "\n" + datatable.getValueAt(colGroupLabel) +"\n"+  distt + " Km";
			itens_RF_ANATEL_SITES.add(itenInsert);
			
			cont++;
			// Stops after max_data_view rows. When that value is zero or less, the test first runs
			// after one row, so exactly one row is read.
			if(cont>=max_data_view){
				break;
			}
		}
		
		
		
		
	}
	
	/**
	 * Starts wherever the table's cursor is, so callers rewind it first. Colours cycle through
	 * positions 1 to 9: the counter resets on reaching 10, so the tenth row gets red again.
	 */
	public void setColors_RF_ANATEL_SITES_DT(DataTable datatable, String colGroupLabel) {
		myColoursfrom_RF_ANATEL_SITES= new ArrayList<ObjectColor>();
		int qtycolorsMax=10;
		int qtycolor=1;
		while (datatable.moveNext()) {
			
			myColoursfrom_RF_ANATEL_SITES.add(new ObjectColor(datatable.getValueAt(colGroupLabel), returnColour(qtycolor) ));
			qtycolor++;
			
			if(qtycolor>=qtycolorsMax){
				qtycolor=1;

			}
		}
		
	}
	
	/**
	 * Returns the colour of the first entry whose label matches, found by a linear scan. It
	 * returns black when nothing matches or the list is empty.
	 */
	public int getColors_RF_ANATEL_SITES_DT(String colGroupLabel) {
		ObjectColor objcolor;
		int colour=Color.BLACK;
		for(Iterator<ObjectColor> it=myColoursfrom_RF_ANATEL_SITES.iterator(); it.hasNext();)
		{
			objcolor =it.next();
			if (objcolor.getDescr().equals(colGroupLabel)) {
				colour=objcolor.getColor();
				break;
			}

		}

		return colour;
	}

	public boolean isPlotmylistGeoObjectOverlay_RF_ANATEL_SITES() {
		return plotmylistGeoObjectOverlay_RF_ANATEL_SITES;
	}

	public void setPlotmylistGeoObjectOverlay_RF_ANATEL_SITES(
			boolean plotmylistGeoObjectOverlayRFANATELSITES) {
		this.plotmylistGeoObjectOverlay_RF_ANATEL_SITES = plotmylistGeoObjectOverlayRFANATELSITES;
	}

	public List<String> getItens_RF_ANATEL_SITES() {
		return itens_RF_ANATEL_SITES;
	}

	public HashSet<GeoObjectOverlay> getMylistGeoObjectOverlay_RF_ANATEL_SITES() {
		return mylistGeoObjectOverlay_RF_ANATEL_SITES;
	}

	public List<ObjectColor> getMyColoursfrom_RF_ANATEL_SITES() {
		return myColoursfrom_RF_ANATEL_SITES;
	}

	public HashSet<ObjectColor> getMyColoursSelectedfrom_RF_ANATEL_SITES() {
		return myColoursSelectedfrom_RF_ANATEL_SITES;
	}

	public boolean isHasSelection_RF_ANATEL_SITES() {
		return hasSelection_RF_ANATEL_SITES;
	}
	
	/**
	 * Positions 1 to 10 map to fixed Android colours, and any other value gives black.
	 */
	public int returnColour(int position) {
		int colour=Color.BLACK;
		
		switch (position) {
		case 1:
			colour=Color.RED;
			break;
			
		case 2:
			colour=Color.GREEN;
			break;
		
		case 3:
			colour=Color.BLUE;
			break;
			
		case 4:
			colour=Color.MAGENTA;
			break;
		
		case 5:
			colour=Color.YELLOW;
			break;
			
		case 6:
			colour=Color.CYAN;
			break;
			
		case 7:
			colour=Color.GRAY;
			break;
			
		case 8:
			colour=Color.WHITE;
			break;
			
		case 9:
			colour=Color.LTGRAY;
			break;
			
		case 10:
			colour=Color.DKGRAY;
			break;

		default:
			
			break;
		}
		
	    return colour;
	}
	
	

}
