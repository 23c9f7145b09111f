/*
 * Shows a two-entry list and opens a different screen for each entry through an implicit intent
 * with action HTCOM_ND and an entry-specific category. A header close button finishes this
 * activity.
 */
package Basic.Htcom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;

public class Menu extends Activity {
	
	//Categoria a ser usada no LOGCAT
	protected static final String CATEGORIA = "HTCOM_ND";
	
	private ListView listview;
	
	private ImageButton btnClose;
	
	
	public void onCreate(Bundle icicle) {
	
		super.onCreate(icicle);
		setContentView(R.layout.menu);
		
		//Lista de Valores de Menu
		String [] itensMenu = new String [] { "Anatel Site Information", "Get Dinamic Information from HTCOM" };

		// The array order defines the positions handled in the click switch below, so reordering
		// or adding items requires matching changes to the cases.
		ArrayAdapter<String> arrayadapter = new ArrayAdapter<String>(this, 
				 android.R.layout.simple_list_item_1, itensMenu); 
		
		listview = (ListView) findViewById(R.id.MenuListView);
		    
		listview.setAdapter(arrayadapter);
		
		//Adiciona Listener na lista
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id){
				
				    // Position 0 opens the HTCOM_ND_ANATEL category and position 1 opens
				    // HTCOM_ND_HTCOMDINAMICINFORMATION; any other position does nothing.
				    switch(position){
				    
				    case 0:
				    
				    	Intent intent = new Intent("HTCOM_ND").addCategory("HTCOM_ND_ANATEL");
					    startActivity(intent);
					    Log.i(CATEGORIA, "Anatel Site Information"); break;
				    
				    case 1:
				    	  
				    	Intent intent1 = new Intent("HTCOM_ND").addCategory("HTCOM_ND_HTCOMDINAMICINFORMATION");
					    startActivity(intent1);
					    Log.i(CATEGORIA, "Get Dinamic Information from HTCOM");break;
				    
				    
				    }
			}
		});
		
		//Set Close Button Event
		btnClose = (ImageButton) findViewById(R.id.HeaderImageButtonClose);
		
		btnClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.i(CATEGORIA, "Finish Application!");

				// Login finished itself before opening this screen, so there is no login screen
				// beneath this one to return to.
				Menu.this.finish();

			}
		});
		
		
	}
	
	 
}
