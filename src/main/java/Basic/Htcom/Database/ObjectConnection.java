/*
 * Wraps a single funcao string in a serializable object.
 */
package Basic.Htcom.Database;

import java.io.Serializable;

public class ObjectConnection implements Serializable {	
	public String funcao;
	
	public ObjectConnection(String funcao){
		this.funcao = funcao;
	}
	
}
