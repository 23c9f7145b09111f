/*
 * Shows an image and a text file, both downloaded from the configured server, on one screen.
 * onCreate opens a cancelable progress dialog and starts this activity as a background thread. run
 * fetches both files over HTTP on port 8080, then posts a Runnable through handler so that the
 * views are set on the main thread. The close button finishes the activity.
 */
package Basic.Htcom.DinamicInformation;

import Basic.Htcom.Database.VOConnection;
import Basic.Htcom.Http.Http;
import Basic.Htcom.R;
import Basic.Htcom.SQLite.SQLiteHelper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class HTCOMDinamicInformation extends Activity implements Runnable
{
	protected static final String CATEGORIA = "HTCOM_ND";

	private ProgressDialog dialog;
	private Handler handler = new Handler();
	private ImageView htcomdinamicinformationImageView01;
	private ImageButton btnClose;
	SQLiteHelper sqlitehelper = new SQLiteHelper();
	/**
	 * Field initializers run at construction, so the connection object is read once, before
	 * onCreate.
	 */
	private VOConnection voconnection = sqlitehelper.getConnection();
    @Override
    protected void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);
        setContentView(R.layout.htcomdinamicinformation);
        
        htcomdinamicinformationImageView01 = (ImageView) this
				.findViewById(R.id.htcomdinamicinformationImageView01);
        
		this.dialog = ProgressDialog.show(this,
				"Download from HTCOM_ND WEB Service",
				"Getting Image...Please Wait!", false, true);
		
		// Runs run on a new thread, keeping the network calls off the main thread.
		new Thread(this).start();
		
				this.btnClose = (ImageButton) findViewById(R.id.HeaderImageButtonClose);
				
				this.btnClose.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Log.i(CATEGORIA, "Finish Application!");
						HTCOMDinamicInformation.this.finish();
					}
					
				});
	
    }
	
	@Override
	public void run()
	{
		try
		{
			String stringImagem = "http://" + voconnection.getServer() + ":8080" + "/HTCOM_ServeletServer/bola10k.jpg";
			
			Log.i(CATEGORIA, stringImagem);
			
			byte[] bytes = Http.getInstance(Http.NORMAL)
			.downloadImagem(stringImagem);
			
			Log.i(CATEGORIA, "Criando Bitmap com BitmapFactory " + bytes);
			
			// If the image download yields null, bytes.length throws here, the catch returns, and
			// the text file is never requested.
			final Bitmap imagem = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			
			String stringTexto = "http://" + voconnection.getServer() + ":8080" + "/HTCOM_ServeletServer/HTCOM_conteudo.txt";
			
			Log.i(CATEGORIA, stringTexto);
			
			final String arquivo = Http.getInstance(Http.NORMAL).downloadArquivo(stringTexto);
			Log.i(CATEGORIA, "Texto retornado: " + arquivo);

			// UI updates must run on the main thread
			handler.post(new Runnable()
			{

				@Override
				public void run()
				{
					htcomdinamicinformationImageView01.setImageBitmap(imagem);
					
					dialog.setMessage("Getting Text...Please Wait!");
					
					TextView htcomdinamicinformationTextViewText = (TextView)findViewById(
							R.id.htcomdinamicinformationTextViewText);
					htcomdinamicinformationTextViewText.setText(arquivo);
				}
			});
		} catch (Exception e) {
			// Any failure ends the thread without showing anything in the views.
			return;
		} finally {
			// Runs on the worker thread whether the downloads succeeded or not, so the dialog is
			// dismissed even when the catch returns.
			this.dialog.dismiss();
		}

	}
}
