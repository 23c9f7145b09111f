/*
 * Copies every row of a JDBC ResultSet or an Android Cursor into memory as String arrays, so the
 * rows can be read back later by index or by column name. A DataSource call fills columns,
 * colCount, rowCount and cache, and sets DataSourceStatus. The move methods then walk a shared row
 * pointer, and the one-argument getValueAt overloads read whichever row it selects. Reading every
 * row with a moveNext loop works because loading leaves the pointer at -1, and the first moveNext
 * selects row 0.
 */
package Basic.Htcom.Database;

import android.database.Cursor;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.Vector;

public class DataTable implements Serializable {	
	
	private String tableName;
	private String tableSchemaName;
	
	private String [] columns;

	private String [] columnsLabel;
	
	private String [] columnsType;
	
	private String [] columnsTypeName;
	
	private int [] columnsDisplaySize;
	
	private int colCount;
	
	private int rowCount;

	// current row; -1 means no row selected
	private int ponteiro=-1;

	/**
	 * True only after a DataSource call read its source without an exception; while it is false,
	 * every move method returns false and clears the row pointer.
	 */
	private boolean DataSourceStatus=false;
	
	private Statement statement;

	private String currentURL;

	/**
	 * Holds one String[] per row, each of length colCount, in source order; both DataSource
	 * methods replace it rather than append to it.
	 */
	private Vector cache = new Vector(); 
	
	/**
	 * Result of the last move call, kept so GetStatusPointer can report it.
	 */
	private boolean statusPointer;
	public DataTable() {
	}
	
	public DataTable(Cursor cursor) {
		this.DataSource(cursor);
	}
	
	public DataTable(ResultSet rs) {
		this.DataSource(rs);
	}
	public String getColumnName(int n){
		return this.columns[n];
	}
	/**
	 * Names must match the loaded columns exactly and case-sensitively; returns the first matching
	 * index, or -1 when no column matches or nothing is loaded.
	 */
	public int getColumnPos(String ColumnName){
		int i=0;
		int e=-1;
		for (i=0;i<this.colCount;i++) {
			if (this.columns[i].equals(ColumnName)) {
				e=i;
				break;
			}
		}
		if (i==this.colCount) {
			e=-1;
		}
		return e;
	}
	public String getColumnType(int n){
		return this.columnsType[n];
	}
	/**
	 * Returns null for an unknown name; for a table loaded from a Cursor every type entry is null,
	 * so any name also yields null.
	 */
	public String getColumnType(String ColumnName){
		int i=0;
		int e=-1;
		for (i=0;i<this.colCount;i++) {
			if (this.columns[i].equals(ColumnName)) {
				e=i;
				break;
			}
		}
		if (i==this.colCount) {
			e=-1;
			return null;
		} else {
			return this.columnsType[e];
		}
	}
	
	public int getColumnCount() {
		return this.colCount;
	}
	
	public int getRowCount() {
		return this.rowCount;
	}
	
	/**
	 * Indices are zero-based, row first and then column; an index outside cache or outside the row
	 * throws ArrayIndexOutOfBoundsException rather than returning null.
	 */
	public String getValueAt(int i, int j) {
		String saida=null;

		String linha[] = (String[])cache.elementAt(i);
		saida= linha[j];
		
		return saida;
	}
	
	
	/**
	 * An unknown column name gives null, but a row index out of range still throws.
	 */
	public String getValueAt(int i, String campo) {
		int e=0;
		String saida=null;

			for (e=0;e<this.colCount;e++) {
				if (this.columns[e].equals(campo)) {
					break;
				}
			}
			if (e==this.colCount) {
				saida=null;
			} else {
				String linha[] = (String[])cache.elementAt(i);
				saida=linha[e];
			}
			return saida;
	}
	
	/**
	 * Reads the row at the pointer, so a move method must have selected a row first; at position
	 * -1 elementAt throws.
	 */
	public String getValueAt(String ColumnName) {
		int i=this.ponteiro;
		int e=0;
		String saida=null;
	
			for (e=0;e<this.colCount;e++) {
				if (this.columns[e].equals(ColumnName)) {
					break;
				}
			}
			if (e==this.colCount) {
				saida=null;
			} else {
				String linha[] = (String[])cache.elementAt(i);
				saida=linha[e];
			}
			return saida;
	}
	
	public String getValueAt(int ColumnIndex) {
		int i=this.ponteiro;
		String saida=null;

		String linha[] = (String[])cache.elementAt(i);
		saida= linha[ColumnIndex];

		return saida;
	
	}

	/**
	 * Any exception while reading, even part-way through the rows, discards every row read so far
	 * and leaves an empty table with DataSourceStatus false; the exception is only printed.
	 */
	public void DataSource(ResultSet resultado1) {
		String record[];
		this.ponteiro=0;
		this.cache = new Vector();
		try {
			ResultSetMetaData rsmd = resultado1.getMetaData();
			this.colCount=rsmd.getColumnCount();
			this.columns=new String[this.colCount];
			this.columnsType=new String[this.colCount];
			
		    // JDBC numbers columns from 1 while the arrays start at 0, hence h-1 here and i+1 in
		    // getString below.
		    for (int h=1; h <= this.colCount;h++) {
		        	this.columns[h-1]=rsmd.getColumnName(h);
		        	this.columnsType[h-1]=rsmd.getColumnClassName(h);
		    }

		    while (resultado1.next()) {
		    	record = new String[this.colCount];
		    	for(int i = 0; i < this.colCount; i++) {
		    		// getString gives null for an SQL NULL, so cells can hold null.
		    		record[i] = resultado1.getString(i+1);
		    		}
		    	cache.addElement(record);
		    }

		    this.rowCount=this.cache.size();
		   
		    this.DataSourceStatus=true;
		    
		    // Leaves no row selected, so the first moveNext lands on row 0.
		    this.ponteiro=-1;
		    
		} catch (Exception e) {
			this.cache = new Vector();
			this.colCount=0;
		    this.rowCount=0;
		    e.printStackTrace();
		    this.DataSourceStatus=false;
		    this.ponteiro=-1;
		}
	    
	}
	public void DataSource(Cursor resultado1) {
		String record[];
		this.ponteiro=0;
		this.cache = new Vector();
		try {
			// Cursor columns are numbered from 0, so unlike the ResultSet overload no offset is
			// needed.
			this.colCount=resultado1.getColumnCount();
			this.columns=resultado1.getColumnNames();
			// No entries of this array are written for a Cursor source, which is why getColumnType
			// returns null here.
			this.columnsType=new String[this.colCount];

		    // moveToNext advances from the Cursor's current position, so rows it has already
		    // passed are not copied.
		    while (resultado1.moveToNext()) {
		    	record = new String[this.colCount];
		    	for(int i = 0; i < this.colCount; i++) {
		    		record[i] = resultado1.getString(i);
		    		}
		    	cache.addElement(record);
		    }

		    this.rowCount=this.cache.size();
		   
		    this.DataSourceStatus=true;
		    
		    this.ponteiro=-1;
		} catch (Exception e) {
			this.cache = new Vector();
			this.colCount=0;
		    this.rowCount=0;
		    e.printStackTrace();
		    this.DataSourceStatus=false;
		    this.ponteiro=-1;
		}
	    
	}
	
	/**
	 * Always returns true; the next moveNext then selects row 0.
	 */
	public boolean resetMove() {
		this.ponteiro=-1;
		return true;
	}
	
	public boolean moveFirst(){
		if (this.DataSourceStatus) {
			this.statusPointer=true;
			this.ponteiro=0;
		} else {
			this.statusPointer=false;
			this.ponteiro=-1;
		}
		return this.statusPointer;
	}
	
	public boolean moveLast(){
		if (this.DataSourceStatus) {
			this.statusPointer=true;
			this.ponteiro=this.rowCount-1;
		} else {
			this.statusPointer=false;
			this.ponteiro=-1;
		}
		return this.statusPointer;
	}
	
	/**
	 * The sign of n is dropped, so moveTo(-2) selects row 2 just as moveTo(2) does; an n equal to
	 * or above rowCount clears the pointer and returns false.
	 */
	public boolean moveTo(int n){
		int e=Math.abs(n);

		if (this.DataSourceStatus) {
			if (e>=this.rowCount) {
				this.statusPointer=false;
				this.ponteiro=-1;
			} else {
				this.ponteiro=e;
				this.statusPointer=true;
			}
		} else {
			this.statusPointer=false;
			this.ponteiro=-1;
		}
		return this.statusPointer;
	}
	
	/**
	 * With three rows, starting from -1 the calls select rows 0, 1 and 2 and return true; the
	 * fourth call passes row 2, resets the pointer to -1 and returns false, so a following loop
	 * starts again at row 0.
	 */
	public boolean moveNext() {
		if (this.DataSourceStatus) {
			this.ponteiro++;
			if (this.ponteiro>=this.rowCount) {
				this.statusPointer=false;
				this.ponteiro=-1;
			} else {
				this.statusPointer=true;
			}
		} else {
			this.statusPointer=false;
			this.ponteiro=-1;
		}
		
		return this.statusPointer;
	}

	/**
	 * Stepping back from row 0, or with no row selected, leaves no row selected and returns false.
	 */
	public boolean movePrevious() {
		if (this.DataSourceStatus) {
			this.ponteiro--;
			if (this.ponteiro<0) {
				this.statusPointer=false;
				this.ponteiro=-1;
			} else {
				this.statusPointer=true;
			}
		} else {
			this.statusPointer=false;
			this.ponteiro=-1;
		}
		
		return this.statusPointer;
	}


	public int getPosition() {
		return this.ponteiro;
	}
	
	public boolean GetStatusPointer(){
		return this.statusPointer;
	}
	
	public boolean GetDataSourceStatus(){
		return this.DataSourceStatus;
	}
}
