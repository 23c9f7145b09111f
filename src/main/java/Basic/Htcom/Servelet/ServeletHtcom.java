/*
 * Calls the HtcomServelet servlet over HTTP by writing Java-serialized objects into the request
 * body and reading the reply. Each call builds the URL from the VOConnection's server and port and
 * opens a fresh URLConnection. It then writes an ObjectConnection naming the operation ("logar" or
 * "comando_Datatable"), followed by that operation's payload. The reply is either a single boolean
 * for login or a DataTable read through DataTableInputStream. No connection is kept between calls;
 * only urlServelet is stored, and each call overwrites it.
 */
package Basic.Htcom.Servelet;

import Basic.Htcom.Database.DataTable;
import Basic.Htcom.Database.DataTableInputStream;
import Basic.Htcom.Database.ObjectCommando;
import Basic.Htcom.Database.ObjectConnection;
import Basic.Htcom.Database.VOConnection;

import android.util.Log;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.net.URLConnection;

public class ServeletHtcom
{
    protected static final String CATEGORIA = "HTCOM_ND";
    private VOConnection voconnection;
    private String urlServelet;
    
    /**
     * Only stores the connection settings; nothing is sent until logar or BuscarDatatable runs.
     */
    public ServeletHtcom(VOConnection voconnection) throws IOException
    {
    	Log.i (CATEGORIA, "Entrou no Servelet");
    	this.voconnection = voconnection;
    }
    
    public boolean logar() throws IOException
    {
	 boolean resultado = false;
	 try 
	 {
	 	Log.i (CATEGORIA, "logarMarco.");
	 	Log.i (CATEGORIA , "logar.");
	 	urlServelet="http://"+this.voconnection.getServer()+":"+this.voconnection.getPort()+ "/HTCOM_ServeletServer/HtcomServelet";
	 	Log.i (CATEGORIA, urlServelet);
	 	//Declare the URL of the servlet we are going to execute and then create a connection to it.
	 	URL HTCOMDBservlet = new URL (urlServelet);
	 	Log.i (CATEGORIA, "urlServelet OK");
	 	URLConnection servletConnection = HTCOMDBservlet.openConnection();
	 	Log.i (CATEGORIA, "connection ok");
	 	
	 	Log.i (CATEGORIA, "inform the connection that we will send output and accept input");
	        // Without setDoOutput(true), getOutputStream would fail, so the serialized objects
	        // could not be sent in the request body.
	        servletConnection.setDoOutput(true);
	        servletConnection.setAllowUserInteraction(false);
	        
	        ObjectOutputStream outputToServeletobject = new ObjectOutputStream (servletConnection.getOutputStream());
	        

	        ObjectConnection objconnection = new ObjectConnection("logar");
	        Log.i (CATEGORIA, "objeto.");
	        // The operation tag is written first and the VOConnection follows as its payload; the
	        // two objects are read back in this order.
	        outputToServeletobject.writeObject(objconnection);
	        Log.i (CATEGORIA, "escrita objeto.");
	        outputToServeletobject.writeObject(this.voconnection);
	        Log.i (CATEGORIA, "escrita objeto2.");
	       	outputToServeletobject.flush();
	        Log.i (CATEGORIA, "flush1");
	        Log.i (CATEGORIA, "Imput1");
	      	// Asking for the input stream completes the request, so it must come after the output
	      	// has been flushed.
	      	DataInputStream inputFromServeletdata = new DataInputStream (servletConnection.getInputStream());
	      	Log.i (CATEGORIA, "Imput");
	      	// The whole login reply is one boolean read from the response body.
	      	resultado = inputFromServeletdata.readBoolean();
	      	Log.i (CATEGORIA,"o result"+resultado );
	  	outputToServeletobject.close();
	   	inputFromServeletdata.close();	 		 		 	
	 } 
	 catch (IOException e) { throw e; }
	 catch (Exception e)
	 { Log.i (CATEGORIA, "Erro"); }
	 return resultado;
    }
    
    public DataTable BuscarDatatable (ObjectCommando objetocomando) throws IOException
    {
        	DataTable datatable = new DataTable();
        	 try
        	 {
        		 	
        		 	Log.i (CATEGORIA , "logar.");
        		 	urlServelet="http://"+this.voconnection.getServer()+":"+this.voconnection.getPort()+ "/HTCOM_ServeletServer/HtcomServelet";
        		 	Log.i (CATEGORIA, urlServelet);
        		 	//Declare the URL of the servlet we are going to execute and then create a connection to it.
        		 	URL HTCOMDBservlet = new URL (urlServelet);
        		 	Log.i (CATEGORIA, "urlServelet OK");
        		 	URLConnection servletConnection = HTCOMDBservlet.openConnection();
        		 	Log.i (CATEGORIA, "connection ok");
        		 	
        		 	Log.i (CATEGORIA, "inform the connection that we will send output and accept input");
        	        servletConnection.setDoOutput(true);
        	        servletConnection.setAllowUserInteraction(false);
        	        
        	        ObjectOutputStream outputToServeletobject = new ObjectOutputStream (servletConnection.getOutputStream());
        	        
        	        Log.i (CATEGORIA , "Rodar Comando.");
        	        ObjectConnection objconnection = new ObjectConnection("comando_Datatable");
        	        Log.i (CATEGORIA, "objeto.");
        	        outputToServeletobject.writeObject(objconnection);
        	        
        	        outputToServeletobject.writeObject (objetocomando);
        	        outputToServeletobject.flush();
        	        Log.i (CATEGORIA, "flush.");
     	  	      	// Closing the output ends the request body before the reply is read.
     	  	      	outputToServeletobject.close();
        	        
 			 	  	ObjectInputStream inputFromServeletobject = new DataTableInputStream (servletConnection.getInputStream());
 			 		// The reply must be a single serialized DataTable; anything else fails the
 			 		// cast and is wrapped below.
 			 		datatable = (DataTable)inputFromServeletobject.readObject();
        		      	Log.i (CATEGORIA, "Recebeu data table.");
 			 		inputFromServeletobject.close();
        	 } 
        	 catch (IOException e) { throw e; }
        	 catch (Exception e) { throw new IOException(e); }
        	 
        	return datatable;
    }    
 }
