/*
 * Sends the same tagged requests to the server over a raw TCP socket instead of HTTP. The
 * constructor connects at once with a 60-second read timeout. Each public call runs open(), which
 * reconnects if the socket is closed and wraps it in data and object streams. The call then writes
 * an ObjectConnection tag and its payload, reads the reply and calls close(), which shuts the
 * streams and the socket. Because close() ends the socket, every call after the first reconnects
 * in open().
 */
package Basic.Htcom.Sockets;

import Basic.Htcom.Database.DataTable;
import Basic.Htcom.Database.DataTableInputStream;
import Basic.Htcom.Database.ObjectCommando;
import Basic.Htcom.Database.ObjectConnection;
import Basic.Htcom.Database.VOConnection;

import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.Socket;

public class SocketHTCOM
{

	protected static final String CATEGORIA = "HTCOM_ND";
	private Socket serverSocket; 
	private OutputStream out = null; 
	private InputStream in = null; 
	private ObjectInputStream oin = null; 
	private ObjectOutputStream oout = null; 
	private DataOutputStream dout = null; 
	private DataInputStream din = null;
	private VOConnection voconnection;
	
	public SocketHTCOM(VOConnection voconnection) throws IOException
	{
		Log.i (CATEGORIA, "Entrou no Sockket");
		this.voconnection = voconnection;
		String ip = this.voconnection.getServer();
		int porta = this.voconnection.getPort();
        Log.i (CATEGORIA, "Conectando no socket "+ip+" porta:"+porta);
        serverSocket = new Socket(ip, porta);
        Log.i (CATEGORIA, "Create socket ");
        // Reads that wait 60000 ms (60 s) without data throw SocketTimeoutException.
        serverSocket.setSoTimeout (60000);
        Log.i (CATEGORIA, "Set timeout 60s ");
	}
    private void open() throws IOException 
    {
		// The socket only becomes closed after close() or a failure, so the first call reuses the
		// socket opened by the constructor.
		if (serverSocket.isClosed()) {
			serverSocket = new Socket(voconnection.getServer(), voconnection.getPort());
			serverSocket.setSoTimeout (60000);
		}
		dout=new DataOutputStream(serverSocket.getOutputStream());
		din=new DataInputStream (serverSocket.getInputStream());
		// Creating the object streams exchanges serialization headers: the output stream writes
		// its header at once, and the input stream waits to read the server's header.
		oout = new ObjectOutputStream (serverSocket.getOutputStream());
		oin = new DataTableInputStream (serverSocket.getInputStream());
		Log.i (CATEGORIA, "Conection established.");
    }
    private void close() throws IOException 
    {
    	dout.close();
		din.close();
		oout.close();
		oin.close();
    	serverSocket.close();
    }
    public boolean checkServerSocketStatus () throws IOException
    {
    	// An unreachable server shows up as an IOException from open(), not as false.
    	this.open();
    	boolean result = serverSocket.isConnected();
    	this.close();
    	return result;
    }
	public boolean logar() throws IOException
	{
		boolean resultado = false;	
		try
		{ 
			open();
			Log.i (CATEGORIA , "logar.");
			ObjectConnection objconnection = new ObjectConnection("logar");
			Log.i (CATEGORIA, "objeto.");
			
			oout.writeObject (objconnection);
			Log.i (CATEGORIA, "escrita objeto.");
			oout.writeObject (this.voconnection);
			oout.flush();
			Log.i (CATEGORIA, "flush.");
			
			// The login reply is a primitive boolean, so it is read through din rather than the
			// object stream.
			resultado = din.readBoolean();
			close ();
		}
		catch (IOException e) { serverSocket.close(); throw e; }
		return resultado;
	}
	
	public DataTable BuscarDatatable (ObjectCommando objetocomando) throws IOException
	{
		DataTable datatable = new DataTable();	
		try
		{ 
			open ();
			Log.i (CATEGORIA , "Rodar Comando.");
			ObjectConnection objconnection = new ObjectConnection("comando_Datatable");
			Log.i (CATEGORIA, "objeto.");
			oout.writeObject (objconnection);
			oout.writeObject (objetocomando);
			oout.flush();
			Log.i (CATEGORIA, "flush.");
			datatable = (DataTable) oin.readObject();
		 	Log.i (CATEGORIA, "Recebeu data table.");
		 	close ();
		}
		catch (IOException e) { serverSocket.close(); throw e; }
		catch (Exception e) { serverSocket.close(); throw new IOException(e); }
		return datatable;
	}
}
