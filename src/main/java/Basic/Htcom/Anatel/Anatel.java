/*
 * Runs a map screen that shows the device position and a layer of RF sites fetched from a remote
 * server and cached in a local SQLite table. onCreate prepares the one-row configuration table
 * CONF_RF_ANATEL_SITES, the connection settings, the map and a location listener, then opens the
 * About dialog; after that the options menu drives map layers, location and address entry, cache
 * settings, the list of cached sites and the help dialogs. A refresh runs fazComando on a worker
 * thread, which queries the server around the map center, trims and fills the RF_ANATEL_SITES
 * cache, colors sites by NomeEntidade and loads them into the overlay. If the fetch throws
 * IOException, the same steps run on the cached rows instead. Progress text and the final map
 * update reach the UI thread through handler posts, which also time each step with d1, d2, d11 and
 * d22.
 */
package Basic.Htcom.Anatel;

import Basic.Htcom.Database.DataTable;
import Basic.Htcom.Database.ObjectCommando;
import Basic.Htcom.Database.VOConnection;
import Basic.Htcom.MapaCanvas.GeoObjectOverlay;
import Basic.Htcom.MapaCanvas.MapOverlayControl;
import Basic.Htcom.MapaCanvas.MyArrayAdapter;
import Basic.Htcom.MapaCanvas.MyArrayAdapterWC;
import Basic.Htcom.R;
import Basic.Htcom.SQLite.SQLiteHelper;
import Basic.Htcom.Servelet.ServeletHtcom;
import Basic.Htcom.Sockets.SocketHTCOM;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is also its own LocationListener, so onLocationChanged writes the same latitude,
 * longitude and bestProvider fields that onCreate, the menu handlers and fazComando read.
 */
public class Anatel extends MapActivity  implements LocationListener{
	/**
	 * Log tag for every message in this class; it also appears in the refresh progress dialog
	 * title and in the final result toast.
	 */
	protected static final String CATEGORIA="HTCOM_ND";
	/**
	 * Starts true, so fixes move the map from launch. onLocationChanged moves the my-location
	 * point and animates the map only while this is true; the Status Follow My Location dialog is
	 * the only place that flips it.
	 */
	private boolean followme=true;	
	/**
	 * Menu item ids. Each value is a case key in onMenuItemSelected, so the ids across the map,
	 * layer and help groups must stay distinct; they currently run 0 to 19 with no repeats.
	 */
	private static final int MAPCONTROL_AMPLIACAO = 0;
	private static final int MAPCONTROL_REDUCAO = 1;
	private static final int MAPCONTROL_VIEWSATELITE = 2;
	private static final int MAPCONTROL_VIEWRUAS = 3;	
	private static final int MAPCONTROL_VIEWTRAFEGO = 4;
	private static final int MAPCONTROL_GENERALCONTROL = 5;
	private static final int MAPCONTROL_GETLOCATION = 6;
	private static final int MAPCONTROL_GETADDRESS = 7;
	private static final int MAPCONTROL_GETPROVIDERLIST = 8;
	private static final int MAPCONTROL_FOLLOWME = 9;
	
	/**
	 * Ids for the Anatel RF Sites submenu. LAYERCONTROL_ANATELRFSITESREDRAWFILTER has a case in
	 * onMenuItemSelected but no item in onCreateOptionsMenu.
	 */
	private static final int LAYERCONTROL_ANATELRFSITESGET = 10;
	private static final int LAYERCONTROL_ANATELRFSITESPER = 11;
	private static final int LAYERCONTROL_ANATELRFSITESPERVIEW = 12;
	private static final int LAYERCONTROL_ANATELRFSITESREDRAWFILTER = 13;
	private static final int LAYERCONTROL_ANATELRFSITESLEGEND = 14;
	
	/**
	 * Ids for the Help submenu; HELP_CLOSE finishes the activity the same way the header close
	 * button does.
	 */
	private static final int HELP_ABOUT = 15;
	private static final int HELP_HELPCONTENTS = 16;
	private static final int HELP_PORTAL = 17;
	private static final int HELP_EMAIL = 18;
	private static final int HELP_CLOSE = 19;
	

	private MapView mapview;
	private MapController controlador;
	private MapOverlayControl mapoverlaycontrol;
	private ProgressDialog dialogo;
	/**
	 * Created while the activity is constructed on the main thread, so the handler is bound to the
	 * main looper and every Runnable the worker thread posts through it runs on the UI thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Last map center seen. dispatchTouchEvent, Set / Get Location, the redraw filter and
	 * fazComando all overwrite it, so it has no single owner.
	 */
	private GeoPoint mapcenter;
	private GeoObjectOverlay mylocation;
	/**
	 * Owns the local database that holds both CONF_RF_ANATEL_SITES and the RF_ANATEL_SITES cache;
	 * every SQL string in this class goes through it.
	 */
	SQLiteHelper sqlitehelper;
	/**
	 * Connection settings taken from the helper. Typecon selects the transport in fazComando, and
	 * ImeTel feeds every email subject.
	 */
	private VOConnection voconnection;
	private LocationManager locationManager;
	/**
	 * Rewritten by onCreate, onLocationChanged and several dialogs. With the default Criteria used
	 * there, the chosen provider can differ from the fine-accuracy one picked at startup.
	 */
	private String bestProvider;
	private Location location;
	/**
	 * Last known device position in decimal degrees. onCreate and onLocationChanged write these
	 * fields, and fazComando sends them to the server connection via setLat and setLon.
	 */
	double latitude;
	double longitude;
	/**
	 * Step timer: d1 marks the start of the current refresh step and d2 the moment a step message
	 * or the final update is shown.
	 */
	private long d1, d2;
	/**
	 * Whole-refresh timer: d11 is set when the refresh starts and d22 when the map update
	 * finishes; their difference is the total time in the final toast.
	 */
	private long d11, d22;
	private ImageButton btnClose;
	
	/**
	 * The database setup runs first, then the layout, the connection settings, the map, location
	 * tracking and finally the About dialog. Later menu actions depend on the configuration row
	 * existing from this step.
	 */
	public void onCreate(Bundle savedInstanceState) {
		Log.i(CATEGORIA, "Criou Anatel");
		//Cria o banco
		sqlitehelper= new SQLiteHelper(Anatel.this);
		sqlitehelper.checkCreation();
		
		//Definitions of the database configuration 
		int maxData = 2000;// maximum amount of data to keep at the database
		int maxTrastion = 200;//maximum amount to insert at each update  
		int maxDistancia = 30; //maximum distance in km to check for new registrations
		int maxDataView = 1000;//maximum amount to view at each update
		
		// IF NOT EXISTS makes this a no-op when the table is already there, so settings saved by
		// Persistence Configuration survive a restart.
		sqlitehelper.P_DataComand_ONLY("CREATE TABLE IF NOT EXISTS CONF_RF_ANATEL_SITES (Max_Data INTEGER NOT NULL, Max_Trasition INTEGER NOT NULL,Max_Distance_KM INTEGER NOT NULL,Max_Data_View INTEGER NOT NULL);");
		DataTable datatableCretion = sqlitehelper.PF_DataCommand_DT("SELECT * FROM CONF_RF_ANATEL_SITES;");
		// Keeps the table at exactly one row. Zero rows get the defaults inserted; more than one
		// row makes the table be dropped, recreated and given a single default row; exactly one
		// row is kept. Later reads use row 0 only.
		if(datatableCretion.getRowCount()==0){
			sqlitehelper.P_DataComand_ONLY("INSERT INTO CONF_RF_ANATEL_SITES(Max_Data,Max_Trasition,Max_Distance_KM,Max_Data_View) VALUES ("+maxData+","+maxTrastion+","+maxDistancia+","+maxDataView+");");
			Log.d(CATEGORIA, "Database CONF_RF_ANATEL_SITES created");	
		}else if(datatableCretion.getRowCount()>1){
			sqlitehelper.P_DataComand_ONLY("DROP TABLE IF EXISTS CONF_RF_ANATEL_SITES;");
			sqlitehelper.P_DataComand_ONLY("CREATE TABLE IF NOT EXISTS CONF_RF_ANATEL_SITES (Max_Data INTEGER NOT NULL, Max_Trasition INTEGER NOT NULL,Max_Distance_KM INTEGER NOT NULL,Max_Data_View INTEGER NOT NULL);");
			sqlitehelper.P_DataComand_ONLY("INSERT INTO CONF_RF_ANATEL_SITES(Max_Data,Max_Trasition,Max_Distance_KM,Max_Data_View) VALUES ("+maxData+","+maxTrastion+","+maxDistancia+","+maxDataView+");");
			Log.d(CATEGORIA, "Database CONF_RF_ANATEL_SITES with more than 1 register...Database ajusted");	
		}else{
			Log.d(CATEGORIA, "Database CONF_RF_ANATEL_SITES already created");
		}			
		
		//----------------
		super.onCreate(savedInstanceState);
		setContentView(R.layout.anatel);
		//----------
		//Aloca conexão
		voconnection=sqlitehelper.getConnection();
		// Typecon 0 makes fazComando use SocketHTCOM and gives the progress dialog its RMI title;
		// any other value selects ServeletHtcom and the WebService title.
		voconnection.setServer("server.example");
		voconnection.setPort(9075);
		voconnection.setTypecon(0);
		TelephonyManager telephonyManager=null;
		// Any failure getting the telephony service leaves it null. The next block's catch then
		// turns the null into an empty device id.
		try{
		telephonyManager =(TelephonyManager)getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
		}catch(Exception e){
			telephonyManager=null;
		}
		String getDeviceId="";
		try{
		// Any exception here, including the NullPointerException from a null manager, leaves the
		// id empty. Email subjects then read "(Android-)-Duvida!" or "(Android-)-Critica!".
		getDeviceId=telephonyManager.getDeviceId(); // IMEI
		}catch(Exception e){
			getDeviceId="";
		}
		Log.i(CATEGORIA, "getDeviceId "+getDeviceId);
		voconnection.setImeTel(getDeviceId);  			
		voconnection.setTelType("Android");  	
		
		//---------	
       mapview=(MapView)findViewById(R.id.mapa_Anatel);
       controlador= mapview.getController();
       mapoverlaycontrol= new MapOverlayControl(Anatel.this,mapview);
       
       mapview.setStreetView(false);
       mapview.setSatellite(false);
       mapview.setTraffic(false);
       // All three map layers start off. The Google Map Layer Control dialog later reads these
       // flags back to pre-check its items.
       mapview.setBuiltInZoomControls(true);
       
       //-------------
       //Verificar GPS
       Log.i(CATEGORIA, "Verificar GPS");
       locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
       // Asks for a fine-accuracy provider with no altitude, bearing, speed or cost. Passing true
       // to getBestProvider limits the choice to enabled providers.
       Criteria criteria = new Criteria();       
       criteria.setAccuracy(Criteria.ACCURACY_FINE);
       criteria.setAltitudeRequired(false);
       criteria.setBearingRequired(false);
       criteria.setSpeedRequired(false);
       criteria.setCostAllowed(false);
       criteria.setPowerRequirement(Criteria.POWER_HIGH);  
       bestProvider = locationManager.getBestProvider(criteria, true);
       Log.i(CATEGORIA, ""+bestProvider);
       try{
    	   // A minimum time of 0 and a minimum distance of 0 ask for updates as often as the
    	   // provider gives them. Because the call is inside the try, any exception here or from a
    	   // null last-known location skips straight to the fixed fallback coordinates.
    	   locationManager.requestLocationUpdates(bestProvider, 0, 0, this);
           location = locationManager.getLastKnownLocation(bestProvider);
           latitude = location.getLatitude();
           longitude = location.getLongitude(); 
    	   }catch(Exception e){
    		  //fallback coordinates
    		  latitude=-23.52970; 
    		  longitude=-46.66683333333334;
    	      Log.i(CATEGORIA, "Error Location"); 
    	}
       Log.i(CATEGORIA, "Latitude: "+latitude+" ,Longitude: "+longitude);
       // GeoPoint takes microdegrees as int. The cast truncates toward zero, so 10.5 becomes
       // 10500000 and 1.2345678 becomes 1234567.
       int latitudeE6 =(int) (latitude*1000000);
  	   int longitudeE6 =(int) (longitude*1000000);
  	   
  	   // The start position is given to the overlay control with plotting switched on, and the
  	   // overlay is populated before the map is centered on that same point at zoom 16.
  	   mapoverlaycontrol.setMylocation(new GeoPoint(latitudeE6, longitudeE6));
  	   mapoverlaycontrol.setPlotmylocation(true);
  	   mapoverlaycontrol.mapPopulate();
  	   //----------------------
  	   controlador.setCenter(new GeoPoint(latitudeE6, longitudeE6));
	   controlador.setZoom(16);

		// The header close button ends the activity; onDestroy then removes the location updates.
		btnClose = (ImageButton) findViewById(R.id.HeaderImageButtonClose);
		btnClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.i(CATEGORIA, "Finish Application!");
				finish();
			}
		});
		
		//-------------------------------
		//dialogo inicial
		LayoutInflater inflaterD = (LayoutInflater) Anatel.this.getSystemService(Anatel.LAYOUT_INFLATER_SERVICE);
		View layoutD = inflaterD.inflate(R.layout.dialog_inicial,
				(ViewGroup) findViewById(R.id.layout_root));
		
		AlertDialog.Builder builderABOUT = new AlertDialog.Builder(Anatel.this);
			builderABOUT.setView(layoutD);
			builderABOUT.setIcon(R.drawable.bolamenu);

			builderABOUT.setTitle("About HTCOM_STD_MOB");
		final AlertDialog alertABOUT = builderABOUT.create();
			
		Button portal = (Button) layoutD.findViewById(R.id.ButtonPortal);
		portal.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://www.portal.example"));
				startActivity(browserIntent);
			}
		});
		
		// Tutorial cancels About first, then builds a new Help Contents dialog, so only one of the
		// two is ever on screen.
		Button bTutorial = (Button) layoutD.findViewById(R.id.ButtonTutoHelp);
		bTutorial.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				alertABOUT.cancel();	
				//---------------------------------
				//Chama dialogo HelpContents
				LayoutInflater inflaterHH = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				View layoutHH = inflaterHH.inflate(R.layout.dialog_help,
							(ViewGroup) findViewById(R.id.layout_root));
				AlertDialog.Builder builderHELPEPROV = new AlertDialog.Builder(Anatel.this);
				builderHELPEPROV.setView(layoutHH);
				builderHELPEPROV.setIcon(R.drawable.bolamenu);
				builderHELPEPROV.setTitle("Help Contents");
				final AlertDialog alertHELPEPROV = builderHELPEPROV.create();	
				
				Button portalh = (Button)  layoutHH.findViewById(R.id.ButtonPortal);
				portalh.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
							Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.portal.example"));
							startActivity(browserIntent);// préciso do contexto da activity
						}
				});
		
				// Help's email button closes Help and opens a new email form. Its send handler
				// matches the other email forms in this class.
				Button sendEmailh = (Button) layoutHH.findViewById(R.id.ButtonEmail);
				sendEmailh.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						alertHELPEPROV.cancel();

						Context mContextE = Anatel.this;
						LayoutInflater inflaterE = (LayoutInflater) mContextE.getSystemService(
										LAYOUT_INFLATER_SERVICE);
						View layoutE = inflaterE.inflate(R.layout.dialog_email,
								(ViewGroup) findViewById(R.id.layout_root));

						AlertDialog.Builder builderEMAIL = new AlertDialog.Builder(mContextE);
						builderEMAIL.setView(layoutE);
						builderEMAIL.setIcon(R.drawable.bolamenu);

						builderEMAIL.setTitle("Email To: support@mail.example");
						final AlertDialog alertEMAIL = builderEMAIL.create();

						Button send = (Button) layoutE.findViewById(R.id.emailsendbutton);
						final EditText emailtext = (EditText) layoutE.findViewById(R.id.emailtext);
						final RadioGroup radiogroup = (RadioGroup) layoutE.findViewById(R.id.EmailRadioGroup);
						
						send.setOnClickListener(new View.OnClickListener() {

							public void onClick(View v) {
								Intent emailIntent = new Intent(Intent.ACTION_SEND);
								// The intent does not have a URI, so declare the MIME type
								emailIntent.setType("message/rfc822");
								// The recipient is fixed. The subject is "(Android-" plus the
								// stored device id plus ")-" and then a suffix picked by the radio
								// group.
								emailIntent.putExtra(Intent.EXTRA_EMAIL,new String[] { "support@mail.example" });
								boolean typeSubject = false;
								// When RadioEmailDuvida is checked, the subject ends in
								// "Duvida!". Any other choice, or none, gives "Critica!".
								if (R.id.RadioEmailDuvida == radiogroup
										.getCheckedRadioButtonId()) {
									typeSubject = true;
								}
								if (typeSubject) {
									emailIntent.putExtra(Intent.EXTRA_SUBJECT,"(Android-" + voconnection.getImeTel()+ ")-" + "Duvida!");
								} else {
									emailIntent.putExtra(Intent.EXTRA_SUBJECT,"(Android-" + voconnection.getImeTel()+ ")-" + "Critica!");
								}
								// The body is the EditText content as typed. createChooser lets
								// the user pick the mail app, and the form is cancelled right
								// after the chooser starts.
								emailIntent.putExtra(Intent.EXTRA_TEXT,emailtext.getText());
								startActivity(Intent.createChooser(emailIntent,"Send mail..."));

								alertEMAIL.cancel();
						
							}
						});

						alertEMAIL.show();
					}
				});					
				//---------------------------------------------------------------------	
				Button closehelp = (Button) layoutHH.findViewById(R.id.ButtonOKAbout);
				closehelp.setOnClickListener(new View.OnClickListener() {				
				public void onClick(View v) {
						alertHELPEPROV.cancel();
					}
				});
				alertHELPEPROV.show();
			
			}
		});
		
		//---------------------------------
		//Chamar Email
		Button sendEmail = (Button) layoutD.findViewById(R.id.ButtonEmail);
		// About's email button closes About and opens the same email form as the one in Help, with
		// the same subject and body rules.
		sendEmail.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				alertABOUT.cancel();

				LayoutInflater inflaterE = (LayoutInflater) getSystemService(
						LAYOUT_INFLATER_SERVICE);
				View layoutE = inflaterE.inflate(R.layout.dialog_email,
						(ViewGroup) findViewById(R.id.layout_root));

				AlertDialog.Builder builderEMAIL = new AlertDialog.Builder(
						Anatel.this);
				builderEMAIL.setView(layoutE);
				builderEMAIL.setIcon(R.drawable.bolamenu);

				builderEMAIL.setTitle("Email To: support@mail.example");
				final AlertDialog alertEMAIL = builderEMAIL.create();

				Button send = (Button) layoutE.findViewById(R.id.emailsendbutton);
				final EditText emailtext = (EditText) layoutE.findViewById(R.id.emailtext);
				final RadioGroup radiogroup = (RadioGroup) layoutE.findViewById(R.id.EmailRadioGroup);

				send.setOnClickListener(new View.OnClickListener() {

							public void onClick(View v) {
								Intent emailIntent = new Intent(
										Intent.ACTION_SEND);
								// The intent does not have a URI, so declare the MIME type
								emailIntent.setType("message/rfc822");
								emailIntent.putExtra(Intent.EXTRA_EMAIL,
										new String[] { "support@mail.example" });
								boolean typeSubject = false;

								if (R.id.RadioEmailDuvida == radiogroup
										.getCheckedRadioButtonId()) {
									typeSubject = true;
								}

								if (typeSubject) {
									emailIntent.putExtra(
											Intent.EXTRA_SUBJECT,
											"(Android-" + voconnection.getImeTel()
													+ ")-" + "Duvida!");									
								} else {
									emailIntent.putExtra(
											Intent.EXTRA_SUBJECT,
											"(Android-" + voconnection.getImeTel()
													+ ")-" + "Critica!");
								}
								emailIntent.putExtra(Intent.EXTRA_TEXT,
										emailtext.getText());
								startActivity(Intent.createChooser(emailIntent,
										"Send mail..."));

								alertEMAIL.cancel();
							
							}
						});

				alertEMAIL.show();
			}
		});
		
		//---------------------------------
		//Chamar Close dialog ABOUT
		Button closeAbout = (Button) layoutD.findViewById(R.id.ButtonOKAbout);
		// OK only closes About. No other state changes, so the map underneath is ready to use.
		closeAbout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				alertABOUT.cancel();
			}
		});

		alertABOUT.show();
		//-------------
		
	}
	
	/**
	 * MapActivity requires this method; returning false reports that no route is shown on the map.
	 */
	@Override
	protected boolean isRouteDisplayed() {

		return false;
	}
	
	 /**
	  * Returns true when D-pad up or down zoomed the map. All other keys go to the superclass.
	  */
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		  
	    	boolean desenhamapa = false;
	    	switch (keyCode) {
	    	case KeyEvent.KEYCODE_DPAD_UP:
	    		controlador.zoomIn();
	    		desenhamapa = true;
	    		break;

	    	case KeyEvent.KEYCODE_DPAD_DOWN:
	    		controlador.zoomOut();
	    		desenhamapa = true;
	    		break;
	    	default:
	    		// Any other key keeps the framework's handling, and its result becomes the return
	    		// value.
	    		desenhamapa = super.onKeyDown(keyCode, event);
	    	}
	    	
	    	
	    	return desenhamapa;
	    }
	 
	 
		//----------------------------------------------------------------------------------------
		//---------------------------------Menu---------------------------------------------------
		//----------------------------------------------------------------------------------------

		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// The superclass result is taken before the submenus are added and is returned
			// unchanged at the end.
			boolean supRetVal = super.onCreateOptionsMenu(menu);
			//---------------------------------------
						SubMenu MAPCONTROL = menu.addSubMenu("Map Control");
						MAPCONTROL.setIcon(R.drawable.googlearthicon);
						MAPCONTROL.setHeaderIcon(R.drawable.googlearthicon);
						
						// The third argument is the order within the submenu. Only items 5 to 9
						// are added to Map Control, so ids 0 to 4 have no entry in this menu.
						MAPCONTROL.add(0, MAPCONTROL_GENERALCONTROL, 5, "Google Map Layer Control");
						MAPCONTROL.add(0, MAPCONTROL_GETADDRESS, 6, "Set Address");
						MAPCONTROL.add(0, MAPCONTROL_GETLOCATION, 7, "Set / Get Location");
						MAPCONTROL.add(0, MAPCONTROL_GETPROVIDERLIST, 8, "Get Location Provider List");
						MAPCONTROL.add(0, MAPCONTROL_FOLLOWME, 9, "Status Follow My Location");
						//--------------------------------------------
						SubMenu LAYERCONTROL = menu.addSubMenu("Anatel RF Sites");
						LAYERCONTROL.setIcon(R.drawable.anatelicon);
						LAYERCONTROL.setHeaderIcon(R.drawable.anatelicon);
						
						// Refresh starts the remote fetch in fazComando. The other three items
						// only read or change the local cache and overlay.
						LAYERCONTROL.add(0, LAYERCONTROL_ANATELRFSITESGET, 1, "Refresh / Get Server Data");
						LAYERCONTROL.add(0, LAYERCONTROL_ANATELRFSITESPER, 2, "Persistence Configuration");
						LAYERCONTROL.add(0, LAYERCONTROL_ANATELRFSITESPERVIEW, 3, "View Persistence Data");
						LAYERCONTROL.add(0, LAYERCONTROL_ANATELRFSITESLEGEND, 3, "Legend");

						//--------------------------------------------
						SubMenu HELPER = menu.addSubMenu("Help");
						HELPER.setIcon(R.drawable.bolamenu);
						HELPER.setHeaderIcon(R.drawable.bolamenu);
						
						// Portal and email are reachable here and from the About dialog built in
						// onCreate; both paths build the same dialogs.
						HELPER.add(0, HELP_ABOUT, 1, "About");
						HELPER.add(0, HELP_HELPCONTENTS, 2, "Help Contents");
						HELPER.add(0, HELP_PORTAL, 2, "Portal Meu Sinal");
						HELPER.add(0, HELP_EMAIL, 2, "Email To:");
						HELPER.add(0, HELP_CLOSE, 3, "Close Aplication");
						
						
			//----------------------------------------
			return supRetVal;
		}
		
		
		
		@Override
		public boolean onMenuItemSelected(int featureId, MenuItem item) {

			// Each branch only opens a dialog or starts a task and then breaks. Every path ends at
			// the superclass call after the switch, whose value is returned.
			switch (item.getItemId()) {
			
			case MAPCONTROL_AMPLIACAO:
				controlador.zoomIn();

				break;
			case MAPCONTROL_REDUCAO:
				controlador.zoomOut();
				break;
			case MAPCONTROL_VIEWSATELITE:
				mapview.setSatellite(!mapview.isSatellite());
				break;
			case MAPCONTROL_VIEWRUAS:
				mapview.setStreetView(!mapview.isStreetView());
				break;
			case MAPCONTROL_VIEWTRAFEGO:
				mapview.setTraffic(!mapview.isTraffic());
				break;
			case MAPCONTROL_GENERALCONTROL:	
				// Builds a multi-choice dialog whose checks start from the current map flags, so
				// each row shows whether that layer is on.
				final CharSequence[] itemsGENERALCONTROL = { "Show Satellite",
						"Show Street/Roads","Show Traffic"};
				boolean[] googleLayerControl = {
						mapview.isSatellite(),
						mapview.isStreetView(),
						mapview.isTraffic()
						};
				
				AlertDialog.Builder builderGENERALCONTROL = new AlertDialog.Builder(Anatel.this);
				builderGENERALCONTROL
						.setTitle("Google Map Layer Control");
				builderGENERALCONTROL.setIcon(R.drawable.googlearthicon);
				builderGENERALCONTROL.setMultiChoiceItems(itemsGENERALCONTROL,
						googleLayerControl, new DialogInterface.OnMultiChoiceClickListener() {
							// Each click flips the map's current state rather than copying
							// isChecked. The checks were seeded from that same state, so check
							// mark and layer stay in step.
							public void onClick(DialogInterface dialog, int which, boolean isChecked) {
				                switch(which){
								case 0:
									mapview.setSatellite(!mapview.isSatellite());
									break;
								case 1:
									mapview.setStreetView(!mapview.isStreetView());
									break;
								case 2:
									mapview.setTraffic(!mapview.isTraffic());
									break;								
							
								default:
									break;
								}
							}
						});
				AlertDialog alertGENERALCONTROL = builderGENERALCONTROL
						.create();
				alertGENERALCONTROL.show();
				break;
		
			case MAPCONTROL_GETLOCATION:		

				 // Reads the live center, not the device fix, so the dialog opens showing whatever
				 // spot the user has panned to.
				 mapcenter = mapview.getMapCenter();
				int latitudeE6 = mapcenter.getLatitudeE6();
				int longitudeE6 = mapcenter.getLongitudeE6();
				// Microdegrees back to degrees, e.g. 10500000 / 1000000.0 gives 10.5. The string
				// and CharSequence copies exist only so the text fields can take them.
				double latitudeconv=((double) (latitudeE6))/1000000 ;
				double longitudeconv= ((double) (longitudeE6))/1000000;
				
				Log.i(CATEGORIA, "Latitude: "+latitudeconv+" ,Longitude: "+longitudeconv);
				String latitudeconvT=""+latitudeconv;
				String longitudeconvT=""+longitudeconv;
				Log.i(CATEGORIA, "Latitude: "+latitudeconvT+" ,Longitude: "+longitudeconvT);
				final CharSequence latitudeconvC =latitudeconvT;
				final CharSequence longitudeconvC =longitudeconvT;
				Log.i(CATEGORIA, "Latitude: "+latitudeconvC+" ,Longitude: "+longitudeconvC);
				
				LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(R.layout.dialog_anatel_getposition,
		                					   (ViewGroup)findViewById(R.id.layout_root));

				AlertDialog.Builder builderGETLOCATION = new AlertDialog.Builder(Anatel.this);
			     			builderGETLOCATION.setView(layout);
			     			builderGETLOCATION.setIcon(R.drawable.googlearthicon);
			      
			     			builderGETLOCATION.setTitle("Set / Get Location");
			    final AlertDialog alertGETLOCATION = builderGETLOCATION.create();
			    
			    final EditText eTextlat = (EditText)layout.findViewById(R.id.DialogMapEditTextLat);
			    eTextlat.setText(latitudeconvC);
			    final EditText eTextlon = (EditText)layout.findViewById(R.id.DialogMapEditTextLon);
			    eTextlon.setText(longitudeconvC);
			    
			    Button BSetLocation = (Button)layout.findViewById(R.id.DialogMapButtonSet);	 	    
				BSetLocation.setOnClickListener(new View.OnClickListener() {					
					// Empty or non-numeric text makes parseDouble throw. The catch shows a toast
					// and leaves the dialog open so the values can be corrected.
					public void onClick(View v) {
						try{
							double latitude=Double.parseDouble(eTextlat.getText().toString());
							double longitude=Double.parseDouble(eTextlon.getText().toString());
							
							// Same truncating microdegree conversion as in onCreate; the map then
							// centers on the point at zoom 16.
							int latitudeE6 =(int) (latitude*1000000);
							int longitudeE6 =(int) (longitude*1000000);
							
							controlador.setCenter(new GeoPoint(latitudeE6, longitudeE6));
							controlador.setZoom(16);
							
							alertGETLOCATION.cancel();
						}catch(Exception e){
							Toast.makeText(Anatel.this.getApplicationContext(), "There is some wrong with Coordinates!", Toast.LENGTH_SHORT).show();
						}
					}
				});
				
				Button BGetMyLocation = (Button)layout.findViewById(R.id.DialogMapButtonGetMyPosition);	 	    
				BGetMyLocation.setOnClickListener(new View.OnClickListener() {					
					// Fills the two text fields with the last known fix but does not move the map;
					// the user still has to press Set.
					public void onClick(View v) {
						Log.i(CATEGORIA, "Verificar GPS");
						locationManager = (LocationManager) Anatel.this.getSystemService(LOCATION_SERVICE);
						Criteria criteria = new Criteria();
						       // A default Criteria is used here, not the fine-accuracy one from
						       // onCreate, and the result replaces the bestProvider field.
						       bestProvider = locationManager.getBestProvider(criteria, true);
						       Log.i(CATEGORIA, bestProvider);
						try{
						           // A null provider or a null last-known location throws inside
						           // the try, and the toast is all the user sees.
						           location = locationManager.getLastKnownLocation(bestProvider);
						           double latitude = location.getLatitude();
						           double longitude = location.getLongitude();
								   String latitudeconvT=""+latitude;
									String longitudeconvT=""+longitude;
						    	   
						       Log.i(CATEGORIA, "Latitude: "+latitudeconvT+" ,Longitude: "+longitudeconvT);
						       final CharSequence latitudeconvC =latitudeconvT;
							   final CharSequence longitudeconvC =longitudeconvT;
						      
						       eTextlat.setText(latitudeconvC);
							   eTextlon.setText(longitudeconvC);
						}catch(Exception e){
							Toast.makeText(Anatel.this.getApplicationContext(), "There is some wrong with Location Manager!", Toast.LENGTH_SHORT).show();
						}
					}
				});
			    
			    alertGETLOCATION.show();
				break;
				
			// Geocodes free text to a map position. Only the first match is used.
			case MAPCONTROL_GETADDRESS:
				//---------------
				LayoutInflater inflaterA = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
				View layoutA = inflaterA.inflate(R.layout.dialog_anatel_getaddress,
		                					   (ViewGroup)findViewById(R.id.layout_root));

				AlertDialog.Builder builderGETADDRESS = new AlertDialog.Builder(Anatel.this);
			     builderGETADDRESS.setView(layoutA);
			     builderGETADDRESS.setIcon(R.drawable.googlearthicon);
			      
			     builderGETADDRESS.setTitle("Set Address");
			     final AlertDialog alertGETADDRESS = builderGETADDRESS.create();
			    
			    final EditText eAddress = (EditText)layoutA.findViewById(R.id.DialogMapEditAddress);
				 	    
				Button BSetLocationA = (Button)layoutA.findViewById(R.id.DialogMapButtonSetMyPosition);	 	    
				BSetLocationA.setOnClickListener(new View.OnClickListener() {					
					public void onClick(View v) {
						try{
							String addresss=eAddress.getText().toString();
							final Geocoder geocoder = new Geocoder(getApplicationContext());
							// A maximum of one result is requested. An empty result list makes
							// get(0) throw, and a geocoder IOException also lands in the catch, so
							// both show the address toast and keep the dialog open.
							final Address myAdress = geocoder.getFromLocationName(addresss, 1).get(0);
							
							double latitude=myAdress.getLatitude();
							double longitude=myAdress.getLongitude();
							
							int latitudeE6 =(int) (latitude*1000000);
							int longitudeE6 =(int) (longitude*1000000);
							
							controlador.setCenter(new GeoPoint(latitudeE6, longitudeE6));
							controlador.setZoom(16);
							
							alertGETADDRESS.cancel();
							
						}catch(Exception e){
							Toast.makeText(Anatel.this.getApplicationContext(), "There is some wrong with Address!", Toast.LENGTH_SHORT).show();
						}
						
					}
				});
				  alertGETADDRESS.show();
				 //---------------   
				break;
				
			// Lists every location provider and marks the one getBestProvider picks now with a
			// suffix.
			case MAPCONTROL_GETPROVIDERLIST:
				LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
				List<String> nomes = lm.getAllProviders();
				
				Criteria criteria = new Criteria();       
				// The list comes from the local manager lm, but the best provider is asked of the
				// locationManager field, and the answer overwrites bestProvider.
				bestProvider = locationManager.getBestProvider(criteria, true);
			
				 int pont=0;
			      // pont tracks the index of st. Only the first equal name is changed, e.g. a best
			      // provider "gps" in the list ["passive", "gps"] becomes "gps - Used as best
			      // Provider!" at index 1.
			      for(String st:nomes){
			    	  if(st.equals(bestProvider)){
			    		  st+=" - Used as best Provider!";
			    		  // set does not change the list size and the loop breaks right after, so
			    		  // replacing an element inside the for-each is allowed here.
			    		  nomes.set(pont, st);
			    		  break;
			    		  }
			    	  pont++;
			    	   
			      }
				// The array is built after the marking, so the dialog and the click toast both
				// show the suffixed name.
				final CharSequence[] itemsGETPROVIDERLIST =nomes.toArray(
						new CharSequence[nomes.size()]);

				AlertDialog.Builder builderGETPROVIDERLIST = new AlertDialog.Builder(
						Anatel.this);
				builderGETPROVIDERLIST.setTitle("List of Lacator Provider!");
				builderGETPROVIDERLIST.setIcon(R.drawable.googlearthicon);
				builderGETPROVIDERLIST.setItems(itemsGETPROVIDERLIST,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int item) {
								Toast.makeText(Anatel.this.getApplicationContext(),
										itemsGETPROVIDERLIST[item], Toast.LENGTH_SHORT).show();
							}
						});
				AlertDialog alertGETPROVIDERLIST = builderGETPROVIDERLIST.create();
				alertGETPROVIDERLIST.show();
				
				break;
				
			case MAPCONTROL_FOLLOWME:
				// A one-item multi-choice dialog pre-checked with the current followme value.
				final CharSequence[] itemsFOLLOWME = { "Follow my Location"};
				boolean BitemsFOLLOWME[] = {followme};
				AlertDialog.Builder builderFOLLOWME = new AlertDialog.Builder(Anatel.this);
				builderFOLLOWME
						.setTitle("Status Follow My Location");
				builderFOLLOWME.setIcon(R.drawable.googlearthicon);
				builderFOLLOWME.setMultiChoiceItems(itemsFOLLOWME,
						BitemsFOLLOWME, new DialogInterface.OnMultiChoiceClickListener() {
							public void onClick(DialogInterface dialog, int which, boolean isChecked) {
				                switch(which){
								case 0:
									// Flips the field rather than reading isChecked, matching the
									// seeded check state.
									followme=!followme;
									if(followme){
										Log.i(CATEGORIA, "Verificar GPS");
										locationManager = (LocationManager) Anatel.this.getSystemService(LOCATION_SERVICE);
										Criteria criteria = new Criteria();
										       bestProvider = locationManager.getBestProvider(criteria, true);
										       Log.i(CATEGORIA, bestProvider);
								  			  
											    try{
											           // When following is switched on, the last known fix
											           // moves the my-location point and animates the map
											           // at once, without waiting for the next
											           // onLocationChanged.
											           location = locationManager.getLastKnownLocation(bestProvider);
											           double latitude = location.getLatitude();
											           double longitude = location.getLongitude();
										
										           int latitudeE6 =(int) (latitude*1000000);
										  		   int longitudeE6 =(int) (longitude*1000000);
										  		  
										  		   mapoverlaycontrol.ModifyPointMylocation(new GeoPoint(latitudeE6, longitudeE6));
												//---------------------------
										  controlador.animateTo(new GeoPoint(latitudeE6, longitudeE6));
										  //-------------------------
								    	   }catch(Exception e){
												Toast.makeText(Anatel.this.getApplicationContext(), "There is some wrong with Location Manager!", Toast.LENGTH_SHORT).show();
								    	   }
									}		
									break;
								default:
									break;
								}
							}
						});
				AlertDialog alertFOLLOWME = builderFOLLOWME
						.create();
				alertFOLLOWME.show();
				break;	
		
			
			//-------------------------------------
			case LAYERCONTROL_ANATELRFSITESGET:
				// Starts a refresh: shows the progress dialog, resets both timers and hands the
				// work to fazComando, which returns at once because the work runs on its own
				// thread.
				Log.i(CATEGORIA, "clicou no dialogo pegar anatel");	
				String titlemain;
				// Only the dialog text depends on Typecon; fazComando makes the same test to
				// choose the transport.
				if(voconnection.getTypecon()==0){
					titlemain="Trying to get Anatel RF Sites over RMI...Please Wait!";
				}else{
					titlemain="Trying to get Anatel RF Sites over WebService...Please Wait!";
				}
				
				// Indeterminate is false and cancelable is true. The worker thread later rewrites
				// this dialog's message and atualiza_Resultado dismisses it.
				dialogo  = ProgressDialog.show(Anatel.this,"Try Get Remote Data from " + CATEGORIA + " Server!",titlemain ,false, true);
				// Both start marks are set together; d11 stays fixed for the whole refresh while
				// DialogMessageWithHandler moves d1 forward after each step.
				d11=System.currentTimeMillis();
				d1 = System.currentTimeMillis();
				
				fazComando();
				break;
			// Opens the cache settings dialog, pre-filled from the single configuration row and
			// showing the current cached row count.
			case LAYERCONTROL_ANATELRFSITESPER:
				LayoutInflater inflater1 = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
				View layout1 = inflater1.inflate(R.layout.dialog_anatel_configure_persistence,
		                					   (ViewGroup)findViewById(R.id.DialogConfigurePersistenceLayout_root));
	     		//---------------------------------
				DataTable datatableconf = sqlitehelper.PF_DataCommand_DT("SELECT * FROM CONF_RF_ANATEL_SITES;");
				
				// Row 0 is read without a check; onCreate's repair step guarantees the table holds
				// exactly one row.
				String maxData=datatableconf.getValueAt(0, "Max_Data");
				String maxTrastion=datatableconf.getValueAt(0, "Max_Trasition");
				String maxDistancia=datatableconf.getValueAt(0, "Max_Distance_KM");
				String maxDataView=datatableconf.getValueAt(0, "Max_Data_View");
				
				// The current size of the RF_ANATEL_SITES cache, shown as a label and not edited.
				int qtyreg_RF_ANATEL_SITES= sqlitehelper.PF_DataCommand_QTYROWS("Select * from RF_ANATEL_SITES;");
				
				final EditText eDialogConfigurePersistenceEditTextMaxDataatPercistence =(EditText) layout1.findViewById(R.id.DialogConfigurePersistenceEditTextMaxDataatPercistence);
				eDialogConfigurePersistenceEditTextMaxDataatPercistence.setText(maxData);
				
				final TextView tDialogConfigurePersistenceTextViewToatalAmauntofData=(TextView) layout1.findViewById(R.id.DialogConfigurePersistenceTextViewToatalAmauntofData);
				tDialogConfigurePersistenceTextViewToatalAmauntofData.setText("Current amount of Data : "+qtyreg_RF_ANATEL_SITES);
				
				final EditText eDialogConfigurePersistenceEditTextMaxTransitionData = (EditText) layout1.findViewById(R.id.DialogConfigurePersistenceEditTextMaxTransitionData);
				eDialogConfigurePersistenceEditTextMaxTransitionData.setText(maxTrastion);
				
				final EditText eDialogConfigurePersistenceEditTextMaxTransitionDataDist = (EditText) layout1.findViewById(R.id.DialogConfigurePersistenceEditTextMaxTransitionDataDist);
				eDialogConfigurePersistenceEditTextMaxTransitionDataDist.setText(maxDistancia);
				
				final EditText eDialogConfigurePersistenceEditTextMaxDataView =(EditText) layout1.findViewById(R.id.DialogConfigurePersistenceEditTextMaxDataView);
				eDialogConfigurePersistenceEditTextMaxDataView.setText(maxDataView);
			
				// Clearing needs a non-cancelable Yes/No confirmation. Back does not dismiss it,
				// so one of the two buttons has to be pressed.
				final Button bDialogConfigurePersistenceButtonClearPersistenceData = (Button) layout1.findViewById(R.id.DialogConfigurePersistenceButtonClearPersistenceData);
				bDialogConfigurePersistenceButtonClearPersistenceData.setOnClickListener(new View.OnClickListener() {					
					public void onClick(View v) {
						AlertDialog.Builder builder = new AlertDialog.Builder(Anatel.this);
						builder.setMessage("Are you sure you want delete persistence data?")
						       .setCancelable(false)
						       .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						           public void onClick(DialogInterface dialog, int id) {
						        	   // The whole cache table is dropped, not emptied, so the
						        	   // label is set to 0 directly instead of counting again.
						        	   sqlitehelper.P_DataComand_ONLY("DROP TABLE IF EXISTS RF_ANATEL_SITES;");
						        	   tDialogConfigurePersistenceTextViewToatalAmauntofData.setText("Current amount of Data : 0");
						        	   dialog.cancel();
						           }
						       })
						       .setNegativeButton("No", new DialogInterface.OnClickListener() {
						           public void onClick(DialogInterface dialog, int id) {
						                dialog.cancel();
						           }
						       });
						AlertDialog alert = builder.create();
						alert.show();
						
					}
				});
		
				// Save replaces the configuration row with the four edited values after range
				// limits are applied.
				final Button bDialogConfigurePersistenceButtonSaveConfiguration = (Button) layout1.findViewById(R.id.DialogConfigurePersistenceButtonSaveConfiguration);
				bDialogConfigurePersistenceButtonSaveConfiguration.setOnClickListener(new View.OnClickListener() {					
					public void onClick(View v) {
						// Non-numeric text in any field throws here, before anything is written to
						// the table. The catch then shows a toast and leaves the dialog open.
						try{
						int maxDataint=Integer.parseInt(eDialogConfigurePersistenceEditTextMaxDataatPercistence.getText().toString());
				    	int maxTrastionint=Integer.parseInt(eDialogConfigurePersistenceEditTextMaxTransitionData.getText().toString());
				    	int  maxDistanciaint=Integer.parseInt(eDialogConfigurePersistenceEditTextMaxTransitionDataDist.getText().toString());
				    	int maxDataViewint = Integer.parseInt(eDialogConfigurePersistenceEditTextMaxDataView.getText().toString());
				    	// Ranges applied before saving: Max_Data 0 to 10000, Max_Trasition 1 to
				    	// 5000, Max_Distance_KM 1 to 200, Max_Data_View 0 to 1000. For example
				    	// 20000 becomes 10000, -5 becomes 0 and a distance of 0 becomes 1.
				    	if(maxDataint>10000)maxDataint=10000;
				    	if(maxDataint<=0)maxDataint=0;
				    	if(maxTrastionint>5000)maxTrastionint=5000;
				    	if(maxTrastionint<=1)maxTrastionint=1;
				    	if(maxDistanciaint>200)maxDistanciaint=200;
				    	if(maxDistanciaint<=1)maxDistanciaint=1;
				    	if(maxDataViewint>1000)maxDataViewint=1000;
				    	if(maxDataViewint<=0)maxDataViewint=0;
						// Drop, create and insert keep the table at exactly one row, which is the
						// rule every reader of row 0 relies on.
						sqlitehelper.P_DataComand_ONLY("DROP TABLE IF EXISTS CONF_RF_ANATEL_SITES;");
						sqlitehelper.P_DataComand_ONLY("CREATE TABLE IF NOT EXISTS CONF_RF_ANATEL_SITES (Max_Data INTEGER NOT NULL, Max_Trasition INTEGER NOT NULL,Max_Distance_KM INTEGER NOT NULL,Max_Data_View INTEGER NOT NULL);");
						sqlitehelper.P_DataComand_ONLY("INSERT INTO CONF_RF_ANATEL_SITES(Max_Data,Max_Trasition,Max_Distance_KM,Max_Data_View) VALUES ("+maxDataint+","+maxTrastionint+","+maxDistanciaint+","+maxDataViewint+");");
						Log.d(CATEGORIA, "Database CONF_RF_ANATEL_SITES Update!");	
						Toast.makeText(getApplicationContext(), "Database CONF_RF_ANATEL_SITES Update!", Toast.LENGTH_SHORT).show();
						}catch(NumberFormatException e){
							Toast.makeText(Anatel.this.getApplicationContext(), "There is some wrong with Configuration!", Toast.LENGTH_SHORT).show();
						}
					}
				});
				
		
				AlertDialog.Builder builderPersistenceConfiguration = new AlertDialog.Builder(Anatel.this);
	     			builderPersistenceConfiguration.setView(layout1);
	     			builderPersistenceConfiguration.setIcon(R.drawable.anatelicon);
	     			builderPersistenceConfiguration.setTitle("Persistence Configuration RF_ANATEL_SITES");
	     		builderPersistenceConfiguration.create().show();
	     		break;
				
				//Persistence View Data
			case LAYERCONTROL_ANATELRFSITESPERVIEW:
				
				// Lists the items the overlay control holds from the last load. A tap looks up
				// that station in the cache, centers the map on it and lists its fields.
				List<String> listfromlastconsult = mapoverlaycontrol.getItens_RF_ANATEL_SITES();
				final CharSequence[] itemCamposChar = listfromlastconsult.toArray(new CharSequence[listfromlastconsult.size()]);

				AlertDialog.Builder builderViewPersistentData = new AlertDialog.Builder(Anatel.this);
				builderViewPersistentData.setTitle("View Persistence Data");
				builderViewPersistentData.setIcon(R.drawable.anatelicon);
				builderViewPersistentData.setInverseBackgroundForced(false);
				builderViewPersistentData.setItems(itemCamposChar,
						new DialogInterface.OnClickListener() {
							
							public void onClick(DialogInterface dialog, int item){
								// The station key is the text before the first "-" in the list
								// entry, e.g. "ABC-Name" gives "ABC".
								String myitemconj=itemCamposChar[item].toString();
								Log.i(CATEGORIA, myitemconj);
								String myitem = myitemconj.split("-")[0];
								Log.i(CATEGORIA, "meu item ="+myitem);
								Toast.makeText(Anatel.this,itemCamposChar[item], Toast.LENGTH_LONG).show();
							    String tableDatabase="RF_ANATEL_SITES";
							    // Single quotes are doubled so the key fits inside the SQL string
							    // literal, e.g. O'X becomes O''X. Limit 1 returns at most one row.
							    Log.i(CATEGORIA, "Select * from "+tableDatabase+" where Estacao = '"+myitem.replace("'", "''")+"' limit 1;");
							    DataTable datatableinfo = sqlitehelper.PF_DataCommand_DT("Select * from "+tableDatabase+" where Estacao = '"+myitem.replace("'", "''")+"' limit 1;");
							   datatableinfo.moveFirst();
							   int qtycol = datatableinfo.getColumnCount();
							   List<String> campos = new ArrayList<String>();
							   // Starts at column 1, so the first column of the row is left out of
							   // the list; each entry reads "name : value".
							   for(int pp=1;pp<qtycol;pp++){
								  campos.add(datatableinfo.getColumnName(pp)+" : "+datatableinfo.getValueAt(pp)); 
							   }
							    // LATD_C and LOND_C hold decimal degrees. They go through the same
							    // microdegree conversion before the map centers on the site,
							    // without changing the zoom.
							    double latsite = Double.parseDouble(datatableinfo.getValueAt("LATD_C"));
							    double lonsite = Double.parseDouble(datatableinfo.getValueAt("LOND_C"));

								int latitudeE6 =(int) (latsite*1000000);
							    int longitudeE6 =(int) (lonsite*1000000);
							    //center the mapview
							    controlador.setCenter(new GeoPoint(latitudeE6, longitudeE6));
							    
							   final CharSequence[]  itemCampos =campos.toArray(new CharSequence[campos.size()]);
								AlertDialog.Builder builderINFO = new AlertDialog.Builder(Anatel.this);
								builderINFO.setTitle("info from : "+tableDatabase);
								builderINFO.setIcon(R.drawable.anatelicon);
								builderINFO.setItems(itemCampos,
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int item) {
												Toast.makeText(Anatel.this,itemCampos[item], Toast.LENGTH_LONG).show();
											}
										});
								AlertDialog alertINFO = builderINFO.create();
								alertINFO.show();
								
							}
				});
				AlertDialog alertViewPersistentData = builderViewPersistentData.create();
				alertViewPersistentData.show();
				
				break;
				
				//Redraw Filter
			case LAYERCONTROL_ANATELRFSITESREDRAWFILTER:
				
				// Counts cached sites per NomeEntidade with the largest group first, and gives
				// that table to the overlay control to rebuild its colors.
				DataTable datatableDesc1 = sqlitehelper.PF_DataCommand_DT("SELECT NomeEntidade,COUNT(*) AS QTY FROM RF_ANATEL_SITES GROUP BY NomeEntidade ORDER BY QTY DESC;");
				mapoverlaycontrol.setColors_RF_ANATEL_SITES_DT(datatableDesc1,"NomeEntidade");
				
				// The center is read and logged in both microdegrees and degrees; the values are
				// not used further in this case.
				mapcenter = mapview.getMapCenter();				
				int  latitudeE61 = mapcenter.getLatitudeE6();
				int  longitudeE61 = mapcenter.getLongitudeE6();
				Log.i(CATEGORIA, "Latitude: "+latitudeE61+" ,Longitude: "+longitudeE61);
				double latitude_dec=((double)(latitudeE61))/1000000;
				double longitude_dec=((double)(longitudeE61))/1000000;
				Log.i(CATEGORIA, "Latitude: "+latitude_dec+" ,Longitude: "+longitude_dec);
			
				LayoutInflater inflaterFilter = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
				View layoutFilter = inflaterFilter.inflate(R.layout.dialog_anatel_redrawfilter,
		                								(ViewGroup)findViewById(R.id.DialogAnatelRedrawFilterLayout_root));
				
				//preenche a lista de Entidades para a seleção
				ListView DialogAnatelRedrawFilterListViewEntidades = (ListView) layoutFilter.findViewById(R.id.DialogAnatelRedrawFilterListViewEntidades);
					    
				// Fills the entity list from the overlay control's current colors using the
				// MyArrayAdapterWC adapter.
				DialogAnatelRedrawFilterListViewEntidades.setAdapter(new MyArrayAdapterWC(Anatel.this, mapoverlaycontrol.getMyColoursfrom_RF_ANATEL_SITES()));
				DialogAnatelRedrawFilterListViewEntidades.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			    	@Override
			    	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {    		
			    		}
				});
				final ListView DialogAnatelRedrawFilterListViewEntidadesSelection = (ListView) layoutFilter.findViewById(R.id.DialogAnatelRedrawFilterListViewEntidadesSelection);
				
				break;
				
				
			// The legend reuses the overlay control's colors, so it reflects the most recent
			// thematization from a refresh.
			case LAYERCONTROL_ANATELRFSITESLEGEND:
				LayoutInflater inflaterLegend = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
				View layoutLegend = inflaterLegend.inflate(R.layout.dialog_anatel_legend,
		                								(ViewGroup)findViewById(R.id.Dialog_Anatel_legend_LinerLayout));
	     				
				ListView Dialog_Anatel_legend_ListView = (ListView) layoutLegend.findViewById(R.id.Dialog_Anatel_legend_ListView);
					    
				// Uses MyArrayAdapter here, where the redraw filter uses MyArrayAdapterWC over the
				// same colors.
				Dialog_Anatel_legend_ListView.setAdapter(new MyArrayAdapter(Anatel.this, mapoverlaycontrol.getMyColoursfrom_RF_ANATEL_SITES()));				
				Dialog_Anatel_legend_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			    	@Override
			    	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {    		
			    		}
				});
				AlertDialog.Builder builderLegend = new AlertDialog.Builder(Anatel.this);
					builderLegend.setView(layoutLegend);
					builderLegend.setIcon(R.drawable.anatelicon);
					builderLegend.setTitle("Legend from RF_ANATEL_SITES");
					builderLegend.create().show();
				
				break;

				
			//------------------------------------------	
			case HELP_ABOUT:
	
				// Rebuilds the same About dialog that onCreate shows at startup, with the same
				// four buttons.
				LayoutInflater inflaterD = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View layoutD = inflaterD.inflate(R.layout.dialog_inicial,
						(ViewGroup) findViewById(R.id.layout_root));

				AlertDialog.Builder builderABOUT = new AlertDialog.Builder(this);
					builderABOUT.setView(layoutD);
					builderABOUT.setIcon(R.drawable.bolamenu);

					builderABOUT.setTitle("About HTCOM_STD_MOB");
				final AlertDialog alertABOUT = builderABOUT.create();
					
				Button portal = (Button) layoutD.findViewById(R.id.ButtonPortal);
				portal.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						Intent browserIntent = new Intent(Intent.ACTION_VIEW,
								Uri.parse("http://www.portal.example"));
						startActivity(browserIntent);
					}
				});
				
				Button bTutorial = (Button) layoutD.findViewById(R.id.ButtonTutoHelp);
				bTutorial.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						alertABOUT.cancel();	
						//---------------------------------
						//Chama dialogo HelpContents
						LayoutInflater inflaterHH = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
						View layoutHH = inflaterHH.inflate(R.layout.dialog_help,
									(ViewGroup) findViewById(R.id.layout_root));
						AlertDialog.Builder builderHELPEPROV = new AlertDialog.Builder(Anatel.this);
						builderHELPEPROV.setView(layoutHH);
						builderHELPEPROV.setIcon(R.drawable.bolamenu);
						builderHELPEPROV.setTitle("Help Contents");
						final AlertDialog alertHELPEPROV = builderHELPEPROV.create();	
						
						Button portalh = (Button)  layoutHH.findViewById(R.id.ButtonPortal);
						portalh.setOnClickListener(new View.OnClickListener() {
							
							public void onClick(View v) {
									Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.portal.example"));
									startActivity(browserIntent);// préciso do contexto da activity
								}
						});
				
						Button sendEmailh = (Button) layoutHH.findViewById(R.id.ButtonEmail);
						sendEmailh.setOnClickListener(new View.OnClickListener() {

							public void onClick(View v) {
								alertHELPEPROV.cancel();

								Context mContextE = Anatel.this;
								LayoutInflater inflaterE = (LayoutInflater) mContextE.getSystemService(
												LAYOUT_INFLATER_SERVICE);
								View layoutE = inflaterE.inflate(R.layout.dialog_email,
										(ViewGroup) findViewById(R.id.layout_root));

								AlertDialog.Builder builderEMAIL = new AlertDialog.Builder(mContextE);
								builderEMAIL.setView(layoutE);
								builderEMAIL.setIcon(R.drawable.bolamenu);

								builderEMAIL.setTitle("Email To: support@mail.example");
								final AlertDialog alertEMAIL = builderEMAIL.create();

								Button send = (Button) layoutE.findViewById(R.id.emailsendbutton);
								final EditText emailtext = (EditText) layoutE.findViewById(R.id.emailtext);
								final RadioGroup radiogroup = (RadioGroup) layoutE.findViewById(R.id.EmailRadioGroup);
								
								send.setOnClickListener(new View.OnClickListener() {

									public void onClick(View v) {
										Intent emailIntent = new Intent(Intent.ACTION_SEND);
										// The intent does not have a URI, so declare the MIME type
										emailIntent.setType("message/rfc822");
										emailIntent.putExtra(Intent.EXTRA_EMAIL,new String[] { "support@mail.example" });
										boolean typeSubject = false;
										if (R.id.RadioEmailDuvida == radiogroup
												.getCheckedRadioButtonId()) {
											typeSubject = true;
										}
										if (typeSubject) {
											emailIntent.putExtra(Intent.EXTRA_SUBJECT,"(Android-" + voconnection.getImeTel()+ ")-" + "Duvida!");
										} else {
											emailIntent.putExtra(Intent.EXTRA_SUBJECT,"(Android-" + voconnection.getImeTel()+ ")-" + "Critica!");
										}
										emailIntent.putExtra(Intent.EXTRA_TEXT,emailtext.getText());
										startActivity(Intent.createChooser(emailIntent,"Send mail..."));
				
										alertEMAIL.cancel();
									
									}
								});
				
								alertEMAIL.show();
							}
						});					
						//---------------------------------------------------------------------	
						Button closehelp = (Button) layoutHH.findViewById(R.id.ButtonOKAbout);
						closehelp.setOnClickListener(new View.OnClickListener() {				
						public void onClick(View v) {
								alertHELPEPROV.cancel();
							}
						});
						alertHELPEPROV.show();
					
					}
				});
				
				//Chamar Email
				Button sendEmail = (Button) layoutD.findViewById(R.id.ButtonEmail);
				// Same email form as in onCreate's About dialog: About closes and the new form
				// opens in its place.
				sendEmail.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						alertABOUT.cancel();

						LayoutInflater inflaterE = (LayoutInflater) Anatel.this.getSystemService(
								Anatel.LAYOUT_INFLATER_SERVICE);
						View layoutE = inflaterE.inflate(R.layout.dialog_email,
								(ViewGroup) findViewById(R.id.layout_root));

						AlertDialog.Builder builderEMAIL = new AlertDialog.Builder(
								Anatel.this);
						builderEMAIL.setView(layoutE);
						builderEMAIL.setIcon(R.drawable.bolamenu);

						builderEMAIL.setTitle("Email To: support@mail.example");
						final AlertDialog alertEMAIL = builderEMAIL.create();

						Button send = (Button) layoutE.findViewById(R.id.emailsendbutton);
						final EditText emailtext = (EditText) layoutE.findViewById(R.id.emailtext);
						final RadioGroup radiogroup = (RadioGroup) layoutE.findViewById(R.id.EmailRadioGroup);

						send.setOnClickListener(new View.OnClickListener() {

									public void onClick(View v) {
										Intent emailIntent = new Intent(
												Intent.ACTION_SEND);
										// The intent does not have a URI, so declare the MIME type
										emailIntent.setType("message/rfc822");
										emailIntent.putExtra(Intent.EXTRA_EMAIL,
												new String[] { "support@mail.example" });
										boolean typeSubject = false;

										if (R.id.RadioEmailDuvida == radiogroup
												.getCheckedRadioButtonId()) {
											typeSubject = true;
										}

										if (typeSubject) {
											emailIntent.putExtra(
													Intent.EXTRA_SUBJECT,
													"(Android-" + voconnection.getImeTel()
															+ ")-" + "Duvida!");									
										} else {
											emailIntent.putExtra(
													Intent.EXTRA_SUBJECT,
													"(Android-" + voconnection.getImeTel()
															+ ")-" + "Critica!");
										}
										emailIntent.putExtra(Intent.EXTRA_TEXT,
												emailtext.getText());
										startActivity(Intent.createChooser(emailIntent,
												"Send mail..."));

										alertEMAIL.cancel();
									
									}
								});

						alertEMAIL.show();
					}
				});
				
				//Chamar Close dialog ABOUT
				Button closeAbout = (Button) layoutD.findViewById(R.id.ButtonOKAbout);
				closeAbout.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						alertABOUT.cancel();
					}
				});

				alertABOUT.show();	
				
				break;

			// Opens Help Contents directly; it matches the dialog reached from About's tutorial
			// button.
			case HELP_HELPCONTENTS:
				//---------------------------------
				//Chama dialogo HelpContents
				LayoutInflater inflaterHH = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
				View layoutHH = inflaterHH.inflate(R.layout.dialog_help,
							(ViewGroup) findViewById(R.id.layout_root));
				AlertDialog.Builder builderHELPEPROV = new AlertDialog.Builder(this);
				builderHELPEPROV.setView(layoutHH);
				builderHELPEPROV.setIcon(R.drawable.bolamenu);
				builderHELPEPROV.setTitle("Help Contents");
				final AlertDialog alertHELPEPROV = builderHELPEPROV.create();	
				
				Button portalh = (Button)  layoutHH.findViewById(R.id.ButtonPortal);
				portalh.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
							Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.portal.example"));
							startActivity(browserIntent);// préciso do contexto da activity
						}
				});
		
				// Help's email button closes Help first and then shows a new email form built from
				// the same layout.
				Button sendEmailh = (Button) layoutHH.findViewById(R.id.ButtonEmail);
				sendEmailh.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						alertHELPEPROV.cancel();

						LayoutInflater inflaterE = (LayoutInflater) Anatel.this.getSystemService(
										LAYOUT_INFLATER_SERVICE);
						View layoutE = inflaterE.inflate(R.layout.dialog_email,
								(ViewGroup) findViewById(R.id.layout_root));

						AlertDialog.Builder builderEMAIL = new AlertDialog.Builder(Anatel.this);
						builderEMAIL.setView(layoutE);
						builderEMAIL.setIcon(R.drawable.bolamenu);

						builderEMAIL.setTitle("Email To: support@mail.example");
						final AlertDialog alertEMAIL = builderEMAIL.create();

						Button send = (Button) layoutE.findViewById(R.id.emailsendbutton);
						final EditText emailtext = (EditText) layoutE.findViewById(R.id.emailtext);
						final RadioGroup radiogroup = (RadioGroup) layoutE.findViewById(R.id.EmailRadioGroup);
						
						send.setOnClickListener(new View.OnClickListener() {

							public void onClick(View v) {
								Intent emailIntent = new Intent(Intent.ACTION_SEND);
								// The intent does not have a URI, so declare the MIME type
								emailIntent.setType("message/rfc822");
								emailIntent.putExtra(Intent.EXTRA_EMAIL,new String[] { "support@mail.example" });
								boolean typeSubject = false;
								if (R.id.RadioEmailDuvida == radiogroup
										.getCheckedRadioButtonId()) {
									typeSubject = true;
								}
								if (typeSubject) {
									emailIntent.putExtra(Intent.EXTRA_SUBJECT,"(Android-" + voconnection.getImeTel()+ ")-" + "Duvida!");
								} else {
									emailIntent.putExtra(Intent.EXTRA_SUBJECT,"(Android-" + voconnection.getImeTel()+ ")-" + "Critica!");
								}
								emailIntent.putExtra(Intent.EXTRA_TEXT,emailtext.getText());
								startActivity(Intent.createChooser(emailIntent,"Send mail..."));

								alertEMAIL.cancel();
							
							}
						});

						alertEMAIL.show();
					}
				});					
				//---------------------------------------------------------------------	
				Button closehelp = (Button) layoutHH.findViewById(R.id.ButtonOKAbout);
				closehelp.setOnClickListener(new View.OnClickListener() {				
				public void onClick(View v) {
						alertHELPEPROV.cancel();
					}
				});
				alertHELPEPROV.show();
			
				break;
			// Sends the portal address to whichever app handles ACTION_VIEW.
			case HELP_PORTAL:
				Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.portal.example"));
				startActivity(browserIntent);
				
			break;
			// Opens the email form on its own, with no About or Help dialog before it.
			case HELP_EMAIL:
				
				
				LayoutInflater inflaterE = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
				View layoutE = inflaterE.inflate(R.layout.dialog_email,
						(ViewGroup) findViewById(R.id.layout_root));

				AlertDialog.Builder builderEMAIL = new AlertDialog.Builder(this);
						builderEMAIL.setView(layoutE);
						builderEMAIL.setIcon(R.drawable.bolamenu);

						builderEMAIL.setTitle("Email To: support@mail.example");
				final AlertDialog alertEMAIL = builderEMAIL.create();

				Button send = (Button) layoutE.findViewById(R.id.emailsendbutton);
				final EditText emailtext = (EditText) layoutE.findViewById(R.id.emailtext);
				final RadioGroup radiogroup = (RadioGroup) layoutE.findViewById(R.id.EmailRadioGroup);
				
				send.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						Intent emailIntent = new Intent(Intent.ACTION_SEND);
						// The intent does not have a URI, so declare the MIME type
						emailIntent.setType("message/rfc822");
						emailIntent.putExtra(Intent.EXTRA_EMAIL,new String[] { "support@mail.example" });
						boolean typeSubject = false;
						if (R.id.RadioEmailDuvida == radiogroup
								.getCheckedRadioButtonId()) {
							typeSubject = true;
						}
						if (typeSubject) {
							emailIntent.putExtra(Intent.EXTRA_SUBJECT,"(Android-" + voconnection.getImeTel()+ ")-" + "Duvida!");
						} else {
							emailIntent.putExtra(Intent.EXTRA_SUBJECT,"(Android-" + voconnection.getImeTel()+ ")-" + "Critica!");
						}
						emailIntent.putExtra(Intent.EXTRA_TEXT,emailtext.getText());
						startActivity(Intent.createChooser(emailIntent,"Send mail..."));

						alertEMAIL.cancel();
					
					}
				});

				alertEMAIL.show();
			
				break;
			// Same exit as the header close button; onDestroy removes the location updates
			// afterward.
			case HELP_CLOSE:
				Log.i(CATEGORIA, "Finish Application!");
				finish();
				break;
			}

			// Reached after every case, including handled ones, so the superclass result is always
			// what this method returns.
			return super.onMenuItemSelected(featureId, item);
		}	
		
		@Override
		public void onLocationChanged(Location location) {
					// The position is the delivered fix. Updates are then requested from the
					// provider that is best now.
					Criteria criteria = new Criteria();

					// Uses a default Criteria, unlike the fine-accuracy one in onCreate, and
					// registers this listener again with the provider chosen now.
					bestProvider = locationManager.getBestProvider(criteria, true);
					locationManager.requestLocationUpdates(bestProvider, 0, 0, this);

				    // The parameter shadows the location field, which is left unchanged. The
				    // latitude and longitude fields are updated on every fix, and fazComando later
				    // reads them.
				    latitude = location.getLatitude();
		            longitude = location.getLongitude();
		            
		            int latitudeE6 =(int) (latitude*1000000);
		  		    int longitudeE6 =(int) (longitude*1000000);
		  		    // While following is off, fixes still update the fields but neither the point
		  		    // nor the camera moves.
		  		    if(followme){
		  		    	mapoverlaycontrol.ModifyPointMylocation(new GeoPoint(latitudeE6, longitudeE6));
		  			  controlador.animateTo(new GeoPoint(latitudeE6, longitudeE6));
		  		    }
		        
		}

		/**
		 * No action when a provider is turned off; the next onLocationChanged picks a provider
		 * again.
		 */
		@Override
		public void onProviderDisabled(String arg0) {
			
		}

		@Override
		public void onProviderEnabled(String arg0) {
			
		}

		@Override
		public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
			
		}
		
		/**
		 * Asks the system for the location service on each call, apart from the locationManager
		 * field.
		 */
		private LocationManager getLocationManager() {
		    LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		    return locationManager;
		}
		
		/**
		 * Records the map center before each touch reaches the views, so mapcenter holds the
		 * center as it was before that touch.
		 */
		public boolean dispatchTouchEvent(MotionEvent ev) {
			mapcenter = mapview.getMapCenter();
				 return super.dispatchTouchEvent(ev);
		}
		
		  protected void onDestroy(){
			  super.onDestroy();
			  // Stops fixes to this activity once it is destroyed, so onLocationChanged no longer
			  // runs against its map and overlay.
			  locationManager.removeUpdates(this);
		  }
		
		
		//Busca no servidor os sites RF da Anatel em volta do centro do mapa
		private void fazComando(){
					
			//-----------
			Thread thread = new Thread(){
								// All of this runs on a worker thread. Every change to the
								// progress dialog or the map overlay list goes through handler
								// posts in DialogMessageWithHandler and atualiza_Resultado.
								public void run(){
										
										// The server gets the device position from the last fix,
										// while the query below is built around the map center, so
										// the two can differ.
										voconnection.setLat(latitude);
										voconnection.setLon(longitude);
										Log.i(CATEGORIA, "IME: "+voconnection.getImeTel());
										mapcenter = mapview.getMapCenter();
										int  latitudeE61 = mapcenter.getLatitudeE6();
										int longitudeE61 = mapcenter.getLongitudeE6();
										Log.i(CATEGORIA, "Latitude: "+latitudeE61+" ,Longitude: "+longitudeE61);
										double latitude_dec=((double)(latitudeE61))/1000000;
										double longitude_dec=((double)(longitudeE61))/1000000;
										Log.i(CATEGORIA, "Latitude: "+latitude_dec+" ,Longitude: "+longitude_dec);
										
										// Stores the center used for this query on the overlay
										// control.
										mapoverlaycontrol.geoPointCenter_RF_ANATEL_SITES= new GeoPoint(latitudeE61, longitudeE61);
										
										DataTable datatableconf = sqlitehelper.PF_DataCommand_DT("SELECT * FROM CONF_RF_ANATEL_SITES;");
										
										// The four limits are parsed from row 0 on each refresh,
										// so values saved in Persistence Configuration apply to
										// the next refresh without a restart.
										int maxData=Integer.parseInt(datatableconf.getValueAt(0, "Max_Data"));
										int maxTrastion=Integer.parseInt(datatableconf.getValueAt(0, "Max_Trasition"));
										int maxDistancia=Integer.parseInt(datatableconf.getValueAt(0, "Max_Distance_KM"));
										int maxDataView=Integer.parseInt(datatableconf.getValueAt(0, "Max_Data_View"));	
										Log.i(CATEGORIA, "Max Distancia "+maxDistancia);
										Log.i(CATEGORIA, "Max Transition "+maxTrastion);
										
										try {
										// Selects group RF_SCM_SMP sites within Max_Distance_KM of
										// the map center, nearest first, capped at Max_Trasition
										// rows. The distance is a haversine-form great-circle
										// formula: PI()/360 times a degree difference gives the
										// half-angle in radians. The same expression is written
										// twice, once as Dist_from_CENTER and once in the WHERE
										// clause. Grouping by NumEntidade and Estacao folds
										// repeated rows and keeps the MAX of height, radius,
										// altitude and dates. With limits 30 and 200, at most the
										// 200 nearest sites within 30 are returned.
										String comando = "Select Estacao,Servico,NomeEntidade,NumEntidade,Situacao,CaraterSecundario,IndConfidencial,TipoClasseEstacao,MAX(Altura) as AlturaMax,MAX(Raio) as RaioMax,Latitude,Longitude,LATD_C,LOND_C,MAX(Altitude) as AltitudeMAX,TipoEstacao,TipoClasseCorrespondencia,NomeMunicipio,CodMunicipio,Endereco,UF,MAX(DATA_INCLUSION) as DATA_INCLUSION,MAX(DATA_LASTVERIFICATION) as DATA_LASTVERIFICATION,GRUPO_C," +
												"(12693.1*ASIN(SQRT(POW(SIN((PI()/360)*(`LATD_C` - "+ latitude_dec + " )),2)+ COS(`LATD_C`*PI()/180)* COS( "+ latitude_dec+ " * PI()/180)*POW(SIN((PI()/360)*(`LOND_C` - "+longitude_dec+" )),2)))) as Dist_from_CENTER" +
												" from anatel.sitar where GRUPO_C='RF_SCM_SMP' and (12693.1*ASIN(SQRT(POW(SIN((PI()/360)*(`LATD_C` - "+ latitude_dec + " )),2)+ COS(`LATD_C`*PI()/180)* COS( "+ latitude_dec + " * PI()/180)*POW(SIN((PI()/360)*(`LOND_C` - "+longitude_dec+" )),2))))<= "+maxDistancia+" group by NumEntidade,Estacao order by Dist_from_CENTER limit "+ maxTrastion+";";
										Log.i(CATEGORIA, comando);
										String database = "anatel";
										Log.i(CATEGORIA, "criou o comando");
										ObjectCommando objetocomando= new ObjectCommando(comando,database);
										
										DataTable datatable= new DataTable();
										SocketHTCOM sockethtcom;
										ServeletHtcom servelethtcom;
										// Typecon 0 fetches over SocketHTCOM and any other value
										// over ServeletHtcom; both take the same command object
										// and return a DataTable.
										if(voconnection.getTypecon()==0){
											sockethtcom = new SocketHTCOM(voconnection);
											datatable = sockethtcom.BuscarDatatable(objetocomando);
										}else{
											
											servelethtcom = new ServeletHtcom(voconnection);
											datatable = servelethtcom.BuscarDatatable(objetocomando);
										}
										
										Log.i(CATEGORIA, "Qty de dados da Tabela Recebida: "+datatable.getColumnCount()+"c  X "+datatable.getRowCount()+"r");
										
										// DialogMessageWithHandler replaces the
										// progress dialog text with this step's message plus the
										// time since the previous step.
										DialogMessageWithHandler("Success in obtaining data from HTCOMND Server!","Trying to insert data at Persitent Database...Please Wait!");
									 
										// The cached row count before this fetch's rows are added
										// decides whether the purge below runs.
										int qtyreg_RF_ANATEL_SITES= sqlitehelper.PF_DataCommand_QTYROWS("Select * from RF_ANATEL_SITES;");
										Log.i(CATEGORIA, "QTY Persistence RF_ANATEL_SITES = "+qtyreg_RF_ANATEL_SITES);
										// Purge rule: once the stored count reaches Max_Data, the
										// oldest ids are removed before new rows go in. Because
										// Max_Data may be saved as 0, this block then runs on every
										// fetch that finds stored rows.
										if(qtyreg_RF_ANATEL_SITES>=maxData && qtyreg_RF_ANATEL_SITES>0){
										    Log.i(CATEGORIA, "Deve apagar "+maxTrastion+" da base !");
										    DataTable datatabletemp = sqlitehelper.PF_DataCommand_DT("select min(_id_NDH) as min from RF_ANATEL_SITES limit 1;");
										    // Deletes the block of Max_Trasition ids starting at
										    // the smallest one. With a minimum _id_NDH of 101 and
										    // Max_Trasition 200, ids below 301 go, which is at
										    // most 200 rows, and fewer if ids have gaps.
										    int qtyadeletar = Integer.parseInt(datatabletemp.getValueAt(0, 0))+maxTrastion; 
										    Log.i(CATEGORIA, "Deletar os regitros menores que  = "+qtyadeletar);
										    sqlitehelper.P_DataComand_ONLY("DELETE FROM RF_ANATEL_SITES WHERE _id_NDH<"+qtyadeletar+";");
										    qtyreg_RF_ANATEL_SITES= sqlitehelper.PF_DataCommand_QTYROWS("Select * from RF_ANATEL_SITES;");
										    Log.i(CATEGORIA, "Resultado: QTY Persistence RF_ANATEL_SITES = "+qtyreg_RF_ANATEL_SITES);
										}
										
										// The fetched rows go to the helper with Estacao as the
										// key column argument; how rows matching cached ones are
										// handled is decided in that helper.
										sqlitehelper.createInsertTablefromDatatableCondicional(datatable, "RF_ANATEL_SITES","Estacao",false);
										DialogMessageWithHandler("Success in insert data at Persitent Database!","Trying get Thematization...Please Wait!");
										// Colors come from the whole cache, not just this fetch,
										// grouped by NomeEntidade with the largest group first.
										DataTable datatableDesc = sqlitehelper.PF_DataCommand_DT("SELECT NomeEntidade,COUNT(*) AS QTY FROM RF_ANATEL_SITES GROUP BY NomeEntidade ORDER BY QTY DESC;");
										int qtyteste = datatableDesc.getRowCount();
										Log.i(CATEGORIA, "qty group = "+qtyteste);
										
										
										mapoverlaycontrol.setColors_RF_ANATEL_SITES_DT(datatableDesc, "NomeEntidade");
										
										DialogMessageWithHandler("Created Thematization!","Trying Populate data at MapControler...Please Wait!");
										
									    // Loads this fetch's rows into the overlay by Estacao,
									    // LATD_C and LOND_C, colored by NomeEntidade, with
									    // Max_Data_View as the final argument.
									    mapoverlaycontrol.insert_RF_ANATEL_SITES_DT(datatable, "Estacao", "Estacao", "LATD_C", "LOND_C","RF_ANATEL_SITES","NomeEntidade" ,maxDataView);
									    DialogMessageWithHandler("Populated data at MapControler!","Trying Update MapView...Please Wait!");
										//--------------------------------
										mapoverlaycontrol.setPlotmylistGeoObjectOverlay_RF_ANATEL_SITES(true);
										
										// true selects the server-success toast. This post is
										// queued after the step messages above, so on the UI
										// thread it runs after them.
										atualiza_Resultado(true);
										//----------------------------------
										} catch (IOException e) {
											e.printStackTrace();
											
											// The fallback runs only for IOException from the
											// fetch. It reuses the cached rows around the same map
											// center.
											DialogMessageWithHandler("Error getting remote data!","Attempt to obtain data persistent...Please Wait!");
											// Asks the helper to fill Dist_from_CENTER for cached
											// rows from LATD_C and LOND_C relative to the map
											// center, so the next query can sort the cache by that
											// column.
											sqlitehelper.distanceFunction("RF_ANATEL_SITES", "_id_NDH", "Dist_from_CENTER", "LATD_C", "LOND_C", latitude_dec, longitude_dec,null);
											DialogMessageWithHandler("Update distance from persistent data!","Attempt to obtain data persistent...Please Wait!");
											// The fallback always takes the 300 nearest cached
											// rows, whatever Max_Trasition says; Max_Data_View is
											// still passed to the overlay below.
											DataTable datatablepersistence =sqlitehelper.PF_DataCommand_DT("SELECT * FROM RF_ANATEL_SITES ORDER BY Dist_from_CENTER ASC LIMIT 300;");
											DialogMessageWithHandler("Success in obtaining data from persistent data!","Trying get Thematization...Please Wait!");
											DataTable datatableDesc11 = sqlitehelper.PF_DataCommand_DT("SELECT NomeEntidade,COUNT(*) AS QTY FROM RF_ANATEL_SITES GROUP BY NomeEntidade ORDER BY QTY DESC;");
											mapoverlaycontrol.setColors_RF_ANATEL_SITES_DT(datatableDesc11,"NomeEntidade");
											DialogMessageWithHandler("Created Thematization!","Trying Populate data at MapControler...Please Wait!");
										    mapoverlaycontrol.insert_RF_ANATEL_SITES_DT(datatablepersistence, "Estacao", "Estacao", "LATD_C", "LOND_C","RF_ANATEL_SITES","NomeEntidade" ,maxDataView);						
										    DialogMessageWithHandler("Populated data at MapControler!","Trying Update MapView...Please Wait!");
										    mapoverlaycontrol.setPlotmylistGeoObjectOverlay_RF_ANATEL_SITES(true);
										   
										    // false selects the toast text that reports the
										    // connection error and an update from the cache.
										    atualiza_Resultado(false);
										}
									}
								};
								// Starting the thread returns at once; the menu handler breaks
								// while the fetch runs and the progress dialog stays up.
								thread.start();
				
				}
		
			//--------------------------------------------------------
		//Mostra no Map Canvas Google
		private void atualiza_Resultado(final boolean resultado) {
			// Runs on the UI thread through the handler. It finishes both timers, repopulates the
			// overlay, dismisses the progress dialog and shows the result toast.
			handler.post(new Runnable() {
				public void run() {
					d2 = System.currentTimeMillis();
					d22 = System.currentTimeMillis();
					int teste1;
					String timerr;
					
					// Same formatting as DialogMessageWithHandler. This is the time of the last step since
					// d1.
					long dts=(d2 - d1)/1000;
					if(dts<1){
						long dtf= d2 - d1;
						timerr="("+dtf+"msec)";
					}else if(dts<60){
						long dtf= dts;
						timerr="("+dtf+"sec)";
					}else if(dts<3600){
						long dtf= dts/60;
						timerr="("+dtf+"min)";
					}else{
						long dtf= dts/3600;
						timerr="("+dtf+"hor)";
					}
					
					//------------------------------
					long dtts=(d22 - d11)/1000;
					String timerrt;
					
					if(dtts<1){
						long dttf= d22 - d11;
						timerrt="("+dttf+"msec)";
					}else if(dtts<60){
						long dttf= dtts;
						timerrt="("+dttf+"sec)";
					}else if(dtts<3600){
						long dttf= dtts/60;
						timerrt="("+dttf+"min)";
					}else{
						long dttf= dtts/3600;
						timerrt="("+dttf+"hor)";
					}
					
					Log.i(CATEGORIA, "OK");
						teste1 = mapoverlaycontrol.size();
						Log.i(CATEGORIA, "Qty " + teste1);
					
					// The overlay is repopulated before the dialog is dismissed, so the new sites
					// are in place when the toast appears.
					mapoverlaycontrol.mapPopulate();
					dialogo.dismiss();
					String menssage;
					if(resultado==true){
						 menssage ="Success in Update MapView! "+timerr+"\nSuccess Update Data from "+CATEGORIA+" Server! Total elapsed Time "+timerrt;
					}else{
						 menssage ="Success in Update MapView! "+timerr+"\nError at Connection!\nSuccess Update Data from Persistence! Total elapsed Time "+timerrt;
					}
					Toast.makeText(Anatel.this,menssage, Toast.LENGTH_LONG).show();
				}
			});
			
		}
		
		/**
		 * Posts a progress update to the UI thread. The dialog text is the finished step's
		 * message, its elapsed time, a newline and the next step's message.
		 */
		private void DialogMessageWithHandler(final String menssageInit,final String menssageEnd) {
			handler.post(new Runnable() {
				public void run() {
					// d2 and d1 are read and d1 is reset inside the posted Runnable, so each
					// interval runs between UI-thread runs of these posts, not between the
					// worker's calls.
					d2 = System.currentTimeMillis();
					String timerr;
					long dts=(d2 - d1)/1000;
					if(dts<1){
						long dtf= d2 - d1;
						timerr="("+dtf+"msec)";
					}else if(dts<60){
						long dtf= dts;
						timerr="("+dtf+"sec)";
					}else if(dts<3600){
						long dtf= dts/60;
						timerr="("+dtf+"min)";
					}else{
						long dtf= dts/3600;
						timerr="("+dtf+"hor)";
					}
					// For example "Created Thematization! (4sec)" on the first line and "Trying
					// Populate data at MapControler...Please Wait!" on the second.
					String menssage=menssageInit+" "+timerr+"\n"+menssageEnd;
					Log.i(CATEGORIA, menssage);
					dialogo.setMessage(menssage);
					// Resetting d1 here makes the next message, or the final update, time only its
					// own step.
					d1 = System.currentTimeMillis();
				}
			}
			);
		}


		
}
