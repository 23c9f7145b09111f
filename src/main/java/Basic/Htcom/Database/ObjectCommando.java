/*
 * Pairs a command string with the name of the database it targets, as one serializable value.
 */
package Basic.Htcom.Database;

import java.io.Serializable;

public class ObjectCommando implements Serializable {	
	public String comando;
	public String database;
	
	public ObjectCommando(String comando, String database){
		this.comando = comando;
		this.database = database;
	}
	
}
