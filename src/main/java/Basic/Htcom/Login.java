/*
 * Presents a login form that restores saved server settings from a local SQLite store, lets the
 * user save them back, and attempts a login on a background thread. The login button builds a
 * VOConnection held in a field, shows a progress dialog and calls fazLogin. The thread in fazLogin
 * picks the socket or servlet client by connection type and hands the boolean outcome, or an
 * IOException, to methods that post back through the Handler. On success the connection is stored,
 * the menu screen is opened by intent, and this activity finishes.
 */
package Basic.Htcom;

import Basic.Htcom.Database.VOConnection;
import Basic.Htcom.Database.VOPreferences;
import Basic.Htcom.SQLite.SQLiteHelper;
import Basic.Htcom.Servelet.ServeletHtcom;
import Basic.Htcom.Sockets.SocketHTCOM;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.io.IOException;

public class Login extends Activity{
	
	//Define Constant
	
		//Categoria a ser usada no LOGCAT
		protected static final String CATEGORIA = "HTCOM_ND";
		
		/**
		 * Shown by the login click before fazLogin starts and dismissed by whichever UI callback
		 * runs afterwards, so it must be assigned before the worker thread can finish.
		 */
		private ProgressDialog dialog;
		
		//Criando Handler
		private Handler handler =new Handler();
		
		//Definir atributos
		
		    //EditText's
			EditText eTextServer;
			EditText eTextPort;
			EditText eTextUser; 
			EditText eTextPassword;
		
			//RadioButton
			RadioGroup radiogroup;
			RadioButton rbuseRMI;
			RadioButton rbuseServelet;
			
			//Button
			Button btnsavePreferences;
			Button btnLogin;
			
			//Conexao SQLite
			SQLiteHelper sqlitehelper;
			
			//Image Button do Header
			ImageButton btnClose;
			
			//Criando VO de connexao
			private VOConnection voconection;
		
		/**
		 * Binds the views and pre-fills the form from stored preferences only when checkCreation
		 * returns true, then wires the close, save and login buttons; the password field is never
		 * pre-filled because the preferences object carries no password.
		 */
		public void onCreate(Bundle icicle) {
			
			super.onCreate(icicle);
			setContentView(R.layout.login);
			
			//Recuperar os ID
			
			//EditText
			eTextServer = (EditText) findViewById(R.id.LoginEditTextServer);
			eTextPort = (EditText) findViewById(R.id.LoginEditTextPort);
			eTextUser = (EditText) findViewById(R.id.LoginEditTextUser);
			eTextPassword = (EditText) findViewById(R.id.LoginEditTextPassword);  
			
			//RadioButton
			radiogroup = (RadioGroup) findViewById(R.id.LoginRadioGroup);
			
			rbuseRMI = (RadioButton) findViewById(R.id.LoginRadioButtonRMI);
			rbuseServelet = (RadioButton) findViewById(R.id.LoginRadioButtonServelet);
			
			//Instance the SQLiteHelper
			sqlitehelper = new SQLiteHelper(Login.this);

			Log.d(CATEGORIA, "Inicializacao");
			
			boolean dbcheak =  sqlitehelper.checkCreation();
			
			Log.d(CATEGORIA, "creation : "+dbcheak);

			if(dbcheak){
				
				//Obtendo Preferencias
					
				VOPreferences vopreferences = sqlitehelper.getPreferences();
				
				eTextServer.setText(vopreferences.getServer());
				// setText with a bare int would be read as a string resource id, so the port is
				// concatenated into a String first.
				eTextPort.setText(""+vopreferences.getPort());
				eTextUser.setText(vopreferences.getUser());
				
				// Stored type 0 selects the RMI radio button; any other stored value selects the
				// servlet one.
				if(vopreferences.getTypecon()==0){
					rbuseRMI.setChecked(true);
				}else{
					rbuseServelet.setChecked(true);
				}
				
			
			}
			

			//Set Close Button Event
			btnClose = (ImageButton) findViewById(R.id.HeaderImageButtonClose);
			
			btnClose.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Log.i(CATEGORIA, "Finish Application!");

					Login.this.finish();

				}
			});
				
			//Button Save Preferences - Save the values on the SQLite DB
			btnsavePreferences = (Button) findViewById (R.id.LoginButtonSavePreferences);
			
			btnsavePreferences.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {

						String veTextServer = eTextServer.getText().toString();
						String veTextPort = eTextPort.getText().toString();
						// An empty port becomes 0 only for the log line below; the value that is
						// saved is parsed again after validation has ruled out an empty field.
						int veTextPort_Int = veTextPort.equals("") ? 0 : Integer.parseInt(veTextPort);
						String veTextUser = eTextUser.getText().toString();
						String veTextPassword = eTextPassword.getText().toString();
						//Se o valor for 0 ele est marcado para RMI, diferente disto ele est marcado para WebService
						boolean typecon = (R.id.LoginRadioButtonRMI == radiogroup.getCheckedRadioButtonId());
						
						Log.i(CATEGORIA, "Server: "+veTextServer);
						Log.i(CATEGORIA, "Port: "+veTextPort+"("+veTextPort_Int+")");
						Log.i(CATEGORIA, "User: "+veTextUser);
						// The password is masked in the log and is not copied into the saved
						// preferences below.
						Log.i(CATEGORIA, "Password: "+(veTextPassword.equals("") ? "" : "********"));
						
						//Validation
						if( (!veTextServer.equals("")) && (!veTextPort.equals("")) && (!veTextUser.equals("")) ){
							
							//Save the Values on SQLite DB to Recover  next 
							VOPreferences vopreferences = new VOPreferences();
							vopreferences.setServer(eTextServer.getText().toString());
							vopreferences.setPort(Integer.parseInt(eTextPort.getText().toString()));
							vopreferences.setUser(eTextUser.getText().toString());
							// Maps the radio choice to the stored code: RMI checked gives 0,
							// anything else, including no selection, gives 1, which is the same
							// encoding onCreate reads back.
							if(typecon){vopreferences.setTypecon(0);}else{vopreferences.setTypecon(1);}
							
							boolean dbcheak =  sqlitehelper.savePreferences(vopreferences);
							
							if(dbcheak){
								Toast.makeText(getApplicationContext(), "Preferences Saved",Toast.LENGTH_SHORT).show();									
								
							}else{
								
								Toast.makeText(getApplicationContext(), "Problem to Save Preferences!",Toast.LENGTH_SHORT).show();
							}
							

						}else{
							Toast.makeText(getApplicationContext(), "To Save Preferences you should Have at least:\nServer\nPort\nUserEmail",Toast.LENGTH_SHORT).show();
						}						
					
				}


				
			});
			
				
			//Button Login - Make Login and redirect to Menu
			btnLogin = (Button) findViewById (R.id.LoginButtonLogin);
			
			btnLogin.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {

						String veTextServer = eTextServer.getText().toString();
						String veTextPort = eTextPort.getText().toString();
						int veTextPort_Int = veTextPort.equals("") ? 0 : Integer.parseInt(veTextPort);
						String veTextUser = eTextUser.getText().toString();
						String veTextPassword = eTextPassword.getText().toString();
						//Se o valor for 0 ele est marcado para RMI, diferente disto ele est marcado para WebService
						boolean typecon = (R.id.LoginRadioButtonRMI == radiogroup.getCheckedRadioButtonId());
						
						Log.i(CATEGORIA, "Server: "+veTextServer);
						Log.i(CATEGORIA, "Port: "+veTextPort+"("+veTextPort_Int+")");
						Log.i(CATEGORIA, "User: "+veTextUser);
						Log.i(CATEGORIA, "Password: "+(veTextPassword.equals("") ? "" : "********"));
						
						//Validation
						if( (!veTextServer.equals("")) && (!veTextPort.equals("")) && (!veTextUser.equals("")) ){
							
							voconection = new VOConnection();				
							voconection.setServer(eTextServer.getText().toString());
							voconection.setPort(Integer.parseInt(eTextPort.getText().toString()));
							voconection.setUser(eTextUser.getText().toString());
							voconection.setPassword(eTextPassword.getText().toString());
							
							// Connection type uses the same 0/1 encoding as the preferences; the
							// dialog is created before fazLogin so that the callbacks posted from
							// the worker have something to dismiss, and it is cancelable by the
							// user.
							if(typecon){voconection.setTypecon(0);String msgdialog = "Login on HTCOMND Server over RMI...Wait!"; dialog= ProgressDialog.show(Login.this, "Try Login!",msgdialog, false, true);}else{voconection.setTypecon(1);String msgdialog = "Login on HTCOMND Server over WebService...Wait!"; dialog= ProgressDialog.show(Login.this, "Try Login!",msgdialog, false, true);}
							
							Log.i(CATEGORIA, "ESTA AQUI");
							
							// Returns at once; the outcome arrives later through atualiza_login or
							// atualizaTela_Erro on the UI thread.
							fazLogin();
								
						}else{
							Toast.makeText(getApplicationContext(), "To login you should Have at least:\nServer\nPort\nUserEmail",Toast.LENGTH_SHORT).show();
						}						
					
				}

				
			});
			
}
		
	//Faz Login: 
		
		private void fazLogin()
		{
			
			// Runs the network call off the UI thread; it reads the voconection field, not a copy,
			// so it sees whatever object the latest login click stored there.
			Thread t = new Thread() {
				
				public void run()
				{
					
					try {
						
						boolean boolresult;
						
						// Type 0, the RMI choice, goes through SocketHTCOM and any other type
						// through ServeletHtcom; both expose logar, whose boolean decides between
						// opening the menu and the wrong-credentials message.
						if(voconection.getTypecon()==0){
							
							Log.i(CATEGORIA, "Entrou no Socket");
							
							SocketHTCOM   sockethtcom = new SocketHTCOM(voconection);
							
							boolresult = sockethtcom.logar();
						
							String resultado = "o Resultado e "+boolresult;
							
							Log.i(CATEGORIA, resultado);

							
						}else{
							
							Log.i(CATEGORIA, "Entrou no Servelet");
							
							ServeletHtcom servelethtcom = new ServeletHtcom(voconection);
							
							boolresult = servelethtcom.logar();
						
							String resultado = "o Resultado e "+boolresult;
							
							Log.i(CATEGORIA, resultado);
							
						}
						
						// Only reached when logar returns normally; an IOException skips this and
						// takes the error path instead.
						atualiza_login(boolresult);
					
					} catch (IOException e) {
						
						e.printStackTrace();
						
						Log.i(CATEGORIA, "Erro");
						
						atualizaTela_Erro();

						
					}

				}
				
			};
			t.start();		
			
		}
		
		//Mostra Mensagem de erro caso nao seje possivel se  conectar
		private void atualizaTela_Erro()
		{
			// Posting to the Handler, which was created with this activity on the UI thread, moves
			// the dialog and toast work off the worker thread.
			handler.post(new Runnable() {
				public void run()
				{
					dialog.dismiss();

					Toast.makeText(Login.this, "Error in Connection!", Toast.LENGTH_SHORT).show();
				}
			});
			
		}
				
		//Atualiza tela com o resultado do login; se TRUE salva a conexao e abre o Menu
		private void atualiza_login(boolean resultado)
		{
			// Copied to a final local so the anonymous Runnable can capture it.
			final boolean resultadofinal = resultado;
			handler.post(new Runnable() {
				public void run()
				{
					dialog.dismiss();
					if(resultadofinal == true){
						// The connection is persisted before navigating; if saving fails, the user
						// stays on this screen with a message and no menu is opened.
						boolean dbsave =  sqlitehelper.saveConnection(voconection);
						if(dbsave){
						    // Resolved by action HTCOM_ND plus category HTCOM_ND_MENU, so the
						    // receiving activity must declare a matching intent filter.
						    Intent intent = new Intent("HTCOM_ND").addCategory("HTCOM_ND_MENU");
						    startActivity(intent);
						    
						    // Finishing removes the login screen from the back stack, so leaving
						    // the menu does not return here.
						    Login.this.finish();

						}else{
							Toast.makeText(getApplicationContext(), "Problem to Save Connection!",Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(Login.this, "User or Password are wrong!", Toast.LENGTH_SHORT).show();
					}
					
				}
			});
			
		}
	
		
}
