/*
 * Bundles a database name and a table name with four string lists (columns, plus fields to
 * compare) in one serializable value; the lists are stored as the caller's references, so later
 * changes to them show through.
 */
package Basic.Htcom.Database;

import java.io.Serializable;
import java.util.List;

public class ObjectDataBaseTable implements Serializable {
	
	public String database;
	public String table;
	public List<String> colsInDatatable;
	public List<String> colsInTable;
	public List<String> fieldsToCompareDatatable;
	public List<String> fieldsToComparetable;
	
	
public ObjectDataBaseTable(String database,String table,List<String> colsInDatatable,List<String> colsInTable
		,List<String> fieldsToCompareDatatable,List<String> fieldsToComparetable){
	
	this.database = database;
	this.table = table;
	this.colsInDatatable =colsInDatatable;
	this.colsInTable =colsInTable;
	this.fieldsToCompareDatatable =fieldsToCompareDatatable;
	this.fieldsToComparetable = fieldsToComparetable;

}
}
