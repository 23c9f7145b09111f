/*
 * Stores app settings and arbitrary tables in one local SQLite database file and runs SQL against
 * it. Every operation opens the file through openConexao, works on the static handle banco, and
 * closes it again through closeConexao, so no method expects an open connection beforehand; only
 * PF_DataCommand_CS leaves it open. The preferences and connectionn tables each end up holding one
 * row, which the save methods rewrite and the get methods read back into value objects. DataTable
 * rows are written into tables that get a generated _id_NDH key, and can be matched against
 * existing rows by key fields. Outcome flags for connection and command calls are kept in instance
 * fields for the caller to read afterwards.
 */
package Basic.Htcom.SQLite;

import Basic.Htcom.Database.DataTable;
import Basic.Htcom.Database.VOConnection;
import Basic.Htcom.Database.VOPreferences;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class SQLiteHelper {

	protected final static String CATEGORIA = "HTCOM_ND";
	/**
	 * Directory the database file is opened from. It is static, so the Context constructor's
	 * update applies to every instance, including ones built with the no-argument constructor.
	 */
	static String path = "/data/data/Basic.Htcom/databases/";//path padrao do android
	private static String nomeBancoDeDados = "HTCOM_ND_DATABASE";
	
	/**
	 * One handle shared by all instances because it is static. Each method reassigns it, so two
	 * instances used at the same time act on the same connection, and a close by one affects the
	 * other.
	 */
	private static SQLiteDatabase banco = null;
	/**
	 * Result of the last P_/PF_ command or distanceFunction call; null until one of them has run.
	 */
	private String dataComandErrorDescrip;
	private boolean dataComandErrorStatus;
	/**
	 * These three describe the outcome of the last openConexao or closeConexao.
	 * isDataConnectionStatus is true only between a successful open and the next close.
	 */
	private String dataConnectionStatusErrorDesc = "Connection Closed!";
	private boolean dataConnectionStatusError = false;
	private boolean dataConnectionStatus = false;
	/**
	 * Leaves banco and path as they are, so the file location is the default path unless a
	 * Context-based instance has already updated it.
	 */
	public SQLiteHelper(){
		
	}
	/**
	 * Opens or creates the file through the Context and stores its real parent directory, with a
	 * trailing slash, in path. Later openConexao calls then resolve path + nomeBancoDeDados to
	 * this same file.
	 */
	public SQLiteHelper(Context ctx){
		banco = ctx.openOrCreateDatabase(nomeBancoDeDados, SQLiteDatabase.CREATE_IF_NECESSARY, null);
		path = ctx.getDatabasePath(nomeBancoDeDados).getParent() + "/";
	}
	/**
	 * There is no try/catch here, so a failure to open propagates to the caller. The status fields
	 * below are set only after the open succeeds.
	 */
	public void openConexao(){
		 banco = SQLiteDatabase.openOrCreateDatabase(path + nomeBancoDeDados, null);
		 dataConnectionStatusErrorDesc = "Connection opened!";
		 dataConnectionStatus = true;
		 dataConnectionStatusError = false;
	}
	public void closeConexao(){
		try{
			 // A null banco makes isOpen throw NullPointerException. The general catch turns that
			 // into dataConnectionStatusError = true with the exception's message.
			 if(banco.isOpen()){
				 banco.close();
				 dataConnectionStatusErrorDesc = "Connection Closed!";
				 dataConnectionStatus = false;
			 }else{
				 dataConnectionStatusErrorDesc = "Connection Closed!";
				 dataConnectionStatus = false;
			 }
			 dataConnectionStatusError = false;
		 }catch(SQLException esql){
			 esql.printStackTrace();
			 dataConnectionStatusErrorDesc = esql.getMessage();
			 dataConnectionStatus = false;
			 dataConnectionStatusError = true;
		 }catch(Exception e){
			 e.printStackTrace();
			 dataConnectionStatusErrorDesc = e.getMessage();
			 dataConnectionStatus = false;
			 dataConnectionStatusError = true;
		 }
	}
	public String getDataConnectionStatusErrorDesc(){
		return dataConnectionStatusErrorDesc;
	}
	public boolean isDataConnectionStatusError(){
		return dataConnectionStatusError;
	}
	public boolean isDataConnectionStatus(){
		return dataConnectionStatus;
	}
	//garante que a tabela preferences exista com exatamente um registro padrao
	public boolean checkCreation(){
		boolean aux = true;
		try{
			
			// Clearing banco before openConexao means the handle used below is always the one
			// opened in this call.
			banco = null;
			String server = "10.0.2.2";
			int port   = 9075;
			String user = "";
			
			int typecon = 0;
			
			openConexao();
			
			// The table is created only if it is absent, so existing rows survive until the count
			// below decides what happens to them.
			banco.execSQL("CREATE TABLE IF NOT EXISTS preferences (server CHAR(100) NOT NULL, port INTEGER NOT NULL,user CHAR(100) NOT NULL,typecon INTEGER NOT NULL);");
			Cursor c = banco.query("preferences", null, null, null, null, null, null);
			int qtyRows = c.getCount();
			c.close();
			String qtyRowsStr = ""+qtyRows;
			Log.d(CATEGORIA,qtyRowsStr);
			// The row count decides the repair. With 0 rows the default row is added; with more
			// than 1, every row is dropped and the default rewritten; exactly 1 row is left
			// untouched. For example, 3 rows become 1 default row.
			if(qtyRows == 0){
				// The values are concatenated into the statement text rather than bound; here they
				// are the fixed defaults set above.
				banco.execSQL("INSERT INTO preferences(server,port,user,typecon) VALUES "+"('"+server+"',"+port+",'"+user+"',"+typecon+");");
				Log.d(CATEGORIA,"Database preferences created");
			}else if(qtyRows>1){
				banco.execSQL("DROP TABLE IF EXISTS preferences;");
				banco.execSQL("CREATE TABLE IF NOT EXISTS preferences (server CHAR(100) NOT NULL, port INTEGER NOT NULL,user CHAR(100) NOT NULL,typecon INTEGER NOT NULL);");
				banco.execSQL("INSERT INTO preferences(server,port,user,typecon) VALUES "+"('"+server+"',"+port+",'"+user+"',"+typecon+");");
				Log.d(CATEGORIA,"Database preferences with more than 1 register...Database ajusted");
			}else{
				Log.d(CATEGORIA,"Database preferences already created");
			}
			closeConexao();
		}catch(SQLException e){
			aux = false;
			Log.d(CATEGORIA,e.getMessage());
		}
		return aux;
	}

	
	public VOPreferences getPreferences(){
		VOPreferences vopreferences = new VOPreferences();
		try{
		
		banco = null;
	    openConexao();
		Cursor c = banco.query("preferences", null, null, null, null, null, null);
		c.getCount();
		// A fresh cursor sits before the first row, so move(1) lands on the first row. If the
		// table is empty the move fails and the getters below throw; the catch then returns the
		// untouched VOPreferences created at the start.
		c.move(1);
				vopreferences.setServer(c.getString(c.getColumnIndex("server")));
				vopreferences.setPort(c.getInt(c.getColumnIndex("port")));
				vopreferences.setUser(c.getString(c.getColumnIndex("user")));
				vopreferences.setTypecon(c.getInt(c.getColumnIndex("typecon")));
		c.close();
		closeConexao();
		}catch(Exception e){
			Log.d(CATEGORIA,e.getMessage());
			closeConexao();
			banco = null;
		}  
		return vopreferences;
	}
	public boolean savePreferences(VOPreferences vopreferences){
		boolean aux = true;
		try{
			
			banco = null;
			String server = vopreferences.getServer();
			int port   = vopreferences.getPort();
			String user = vopreferences.getUser();
			
			int typecon = vopreferences.getTypecon();
			
			openConexao();
			
			banco.execSQL("CREATE TABLE IF NOT EXISTS preferences (server CHAR(100) NOT NULL, port INTEGER NOT NULL,user CHAR(100) NOT NULL,typecon INTEGER NOT NULL);");
			Cursor c = banco.query("preferences", null, null, null, null, null, null);
			int qtyRows = c.getCount();
			c.close();
			String qtyRowsStr = ""+qtyRows;
			Log.d(CATEGORIA,qtyRowsStr);
			// Any existing rows, even a single one, are discarded by dropping the table, so
			// afterwards it always holds exactly the row passed in.
			if(qtyRows == 0){
				// The values bind to the ? placeholders in column order: server, port, user,
				// typecon.
				banco.execSQL("INSERT INTO preferences(server,port,user,typecon) VALUES (?,?,?,?);", new Object[]{server, port, user, typecon});
				Log.d(CATEGORIA,"Database preferences created");
			}else{
				banco.execSQL("DROP TABLE IF EXISTS preferences;");
				banco.execSQL("CREATE TABLE IF NOT EXISTS preferences (server CHAR(100) NOT NULL, port INTEGER NOT NULL,user CHAR(100) NOT NULL,typecon INTEGER NOT NULL);");
				banco.execSQL("INSERT INTO preferences(server,port,user,typecon) VALUES (?,?,?,?);", new Object[]{server, port, user, typecon});
				Log.d(CATEGORIA,"Database preferences with more than 1 register...Database ajusted");
			}
			closeConexao();
		}catch(SQLException e){
			aux = false;
			Log.d(CATEGORIA,e.getMessage());
		}
		return aux;
	}
	
	public boolean saveConnection(VOConnection voconnection){
		boolean aux = true;
		try{
			
			banco = null;
			String server = voconnection.getServer();
			int port   = voconnection.getPort();
			String user = voconnection.getUser();
			String pass = voconnection.getPassword();
			int typecon = voconnection.getTypecon();
			openConexao();
			// The table is dropped on every call, so connectionn holds only the most recently
			// saved connection, with its password in the senha column.
			banco.execSQL("DROP TABLE IF EXISTS connectionn;");
			banco.execSQL("CREATE TABLE IF NOT EXISTS connectionn (server CHAR(100) NOT NULL, port INTEGER NOT NULL,user CHAR(100) NOT NULL, senha CHAR(20) NOT NULL,typecon INTEGER NOT NULL);");
			banco.execSQL("INSERT INTO connectionn(server,port,user,senha,typecon) VALUES (?,?,?,?,?);", new Object[]{server, port, user, pass, typecon});
			Log.d(CATEGORIA,"Database connectionn created!");
			closeConexao();
		}catch(SQLException e){
			aux = false;
			Log.d(CATEGORIA,e.getMessage());
		}
		return aux;
	}
	
	public VOConnection getConnection(){
		VOConnection voconnection = new VOConnection();
		try{
		
		banco = null;
	    openConexao();
		Cursor c = banco.query("connectionn", null, null, null, null, null, null);
		c.getCount();
		// This is the same first-row read as in getPreferences. With no saved connection the
		// getters throw, and the empty VOConnection is returned.
		c.move(1);
		   voconnection.setServer(c.getString(c.getColumnIndex("server")));
		   voconnection.setPort(c.getInt(c.getColumnIndex("port")));
		   voconnection.setUser(c.getString(c.getColumnIndex("user")));
		   voconnection.setPassword(c.getString(c.getColumnIndex("senha")));
		   voconnection.setTypecon(c.getInt(c.getColumnIndex("typecon")));
		c.close();
		closeConexao();
		}catch(Exception e){
			Log.d(CATEGORIA,e.getMessage());
			closeConexao();
			banco = null;
		}  
		return voconnection;
	}
	//cria a tabela vazia apenas com as colunas do datatable
	//essa metodo cria uma coluna especial como PK com Integer autoincrement, nome _id_NDH; caso o datatable tenha uma coluna com esse nome,
	//ela recebe o sufixo _1, _2, ... mantendo como PK o _id_NDH
	public boolean createTablefromDatatable(DataTable datatable,String TableName){
		// Returns false without touching the database when the DataTable has no valid data source.
		if( datatable.GetDataSourceStatus() == true){
			int j = 1;
			int imax = datatable.getColumnCount();
			openConexao();
			// Any existing table of this name, with all its rows, is dropped before the new layout
			// is built.
			banco.execSQL("DROP TABLE IF EXISTS "+TableName+";");
			String stringCreation = "_id_NDH INTEGER primary Key autoincrement";
			String colnamee;
			String colnameeType;
			for(int i =0; i < imax;i++){
				colnamee = datatable.getColumnName(i);
				colnameeType = datatable.getColumnType(i);
				// j counts duplicates: the first column named _id_NDH becomes _id_NDH_1 and the
				// second becomes _id_NDH_2, so the generated key keeps its name.
				if(colnamee.equals("_id_NDH")){
					colnamee = colnamee + "_" + j;
					j++;
				}
				Log.d(CATEGORIA,colnamee+" | "+colnameeType);
				// Each Java class name maps to one SQLite column type, and a type not listed adds
				// no column. For example, columns cod (java.lang.Integer) and nome
				// (java.lang.String) give "_id_NDH INTEGER primary Key autoincrement,cod
				// INTEGER,nome VARCHAR(255)".
				if(colnameeType.equals("java.lang.Boolean")){ 
					stringCreation = stringCreation+","+colnamee+" BOOLEAN";
				}
				if(colnameeType.equals("java.lang.Float")){ 
					stringCreation = stringCreation+","+colnamee+" FLOAT";
				}
				if(colnameeType.equals("java.lang.String")){ 
					stringCreation = stringCreation+","+colnamee+" VARCHAR(255)";
				}
				if(colnameeType.equals("java.lang.Double")){ 
					stringCreation = stringCreation+","+colnamee+" DOUBLE";
				}
				if(colnameeType.equals("java.sql.Time")){ 
					stringCreation = stringCreation+","+colnamee+" TIME";
				}
				if(colnameeType.equals("java.sql.Date")){ 
					stringCreation = stringCreation+","+colnamee+" DATE";
				}
				if(colnameeType.equals("java.lang.Integer")){ 
					stringCreation = stringCreation+","+colnamee+" INTEGER";
				}
				if(colnameeType.equals("[B")){ 
					stringCreation = stringCreation+","+colnamee+" BLOB";
				}
				// java.lang.Long columns are declared DOUBLE, not INTEGER.
				if(colnameeType.equals("java.lang.Long")){ 
					stringCreation = stringCreation+","+colnamee+" DOUBLE";
				}
				if(colnameeType.equals("java.sql.Timestamp")){ 
					stringCreation = stringCreation+","+colnamee+" TIMESTAMP";
				}
			}
			banco.execSQL("CREATE TABLE IF NOT EXISTS "+TableName+" ("+stringCreation+");");
			closeConexao();
			return true;
		}else{
			return false;
		}
	}
	
	//cria a tabela e preenche os registros
		//essa metodo cria uma coluna especial como PK com Integer autoincrement, nome _id_NDH; caso o datatable tenha uma coluna com esse nome,
		//ela recebe o sufixo _1, _2, ... mantendo como PK o _id_NDH
		public boolean createInsertTablefromDatatable(DataTable datatable,String TableName){
			// True only when at least one row was inserted. A DataTable with columns but no rows
			// returns false even though the table was created.
			boolean insertSome = false;
			String dataHeader;
			if( datatable.GetDataSourceStatus() == true){
				int j = 1;
				int imax = datatable.getColumnCount();
				openConexao();
				banco.execSQL("DROP TABLE IF EXISTS "+TableName+";");
				String stringCreation = "_id_NDH INTEGER primary Key autoincrement";
				String colnamee;
				String colnameeType;
				for(int i =0; i < imax;i++){
					colnamee = datatable.getColumnName(i);
					colnameeType = datatable.getColumnType(i);
					if(colnamee.equals("_id_NDH")){
						colnamee = colnamee + "_" + j;
						j++;
					}
					Log.d(CATEGORIA,colnamee+" | "+colnameeType);
					if(colnameeType.equals("java.lang.Boolean")){ 
						stringCreation = stringCreation+","+colnamee+" BOOLEAN";
					}
					if(colnameeType.equals("java.lang.Float")){ 
						stringCreation = stringCreation+","+colnamee+" FLOAT";
					}
					if(colnameeType.equals("java.lang.String")){ 
						stringCreation = stringCreation+","+colnamee+" VARCHAR(255)";
					}
					if(colnameeType.equals("java.lang.Double")){ 
						stringCreation = stringCreation+","+colnamee+" DOUBLE";
					}
					if(colnameeType.equals("java.sql.Time")){ 
						stringCreation = stringCreation+","+colnamee+" TIME";
					}
					if(colnameeType.equals("java.sql.Date")){ 
						stringCreation = stringCreation+","+colnamee+" DATE";
					}
					if(colnameeType.equals("java.lang.Integer")){ 
						stringCreation = stringCreation+","+colnamee+" INTEGER";
					}
					if(colnameeType.equals("[B")){ 
						stringCreation = stringCreation+","+colnamee+" BLOB";
					}
					if(colnameeType.equals("java.lang.Long")){ 
						stringCreation = stringCreation+","+colnamee+" DOUBLE";
					}
					if(colnameeType.equals("java.sql.Timestamp")){ 
						stringCreation = stringCreation+","+colnamee+" TIMESTAMP";
					}
				}
				banco.execSQL("CREATE TABLE IF NOT EXISTS "+TableName+" ("+stringCreation+");");
				// moveNext advances the DataTable's own row position, which is not reset here, so
				// the rows read are those after its current position.
				while(datatable.moveNext()){
					String camposHeader = "";
					dataHeader = "";
					Object[] valores = new Object[imax];
					// j restarts at 1 for each row so that renamed _id_NDH columns get the same
					// suffixes as in the CREATE step.
					j = 1;
					for(int i =0; i < imax;i++){
						colnamee = datatable.getColumnName(i);
						valores[i] = datatable.getValueAt(i);
						if(colnamee.equals("_id_NDH")){
							colnamee = colnamee + "_" + j;
							j++;
						}
						// Builds matching lists: columns cod and nome give "cod,nome" and "?,?",
						// and valores binds to the placeholders in the same order.
						if(i == 0){
							camposHeader = colnamee;
							dataHeader = "?";
						}else{
							camposHeader = camposHeader+","+colnamee;
							dataHeader = dataHeader+",?";
						}
					}
					banco.execSQL("INSERT INTO "+TableName+"("+camposHeader+") VALUES "+"("+dataHeader+");", valores);
					insertSome = true;
				}
				closeConexao();		
				return insertSome;
			}else{
				return insertSome;
			}
		}
		//cria a tabela se nao existir e preenche os registros
				//essa metodo cria uma coluna especial como PK com Integer autoincrement, nome _id_NDH; caso o datatable tenha uma coluna com esse nome,
				//ela recebe o sufixo _1, _2, ... mantendo como PK o _id_NDH
				//condicional: campos separados por && usados para localizar um registro ja existente; se existir, ele e atualizado (update) ou descartado
				public boolean createInsertTablefromDatatableCondicional(DataTable datatable,String TableName,String condicional,boolean update){
					// Spaces are stripped before splitting, so "cod && filial" yields
					// ["cod","filial"].
					String[] condicionalAnd = condicional.replaceAll(" ", "").replaceAll("  ", "").replaceAll("   ", "").split("&&");
					String dataHeader;
					boolean insertSome = false;
					int qtyreg = 0;
					int qtyinsert = 0;
					int qtyupdate = 0;
					int qtydescarte = 0;
					if( datatable.GetDataSourceStatus() == true){
						// qtyreg is used only in the log summary at the end.
						qtyreg = datatable.getRowCount();
						int j = 1;
						int imax = datatable.getColumnCount();
						// Unlike the other create methods, the table is not dropped here. CREATE
						// TABLE IF NOT EXISTS keeps an existing table's rows and layout, so
						// matching runs against data already stored.
						openConexao();
						String stringCreation = "_id_NDH INTEGER primary Key autoincrement";
						String colnamee;
						String colnameeType;
						for(int i =0; i < imax;i++){
							colnamee = datatable.getColumnName(i);
							colnameeType = datatable.getColumnType(i);
							if(colnamee.equals("_id_NDH")){
								colnamee = colnamee + "_" + j;
								j++;
							}
							Log.d(CATEGORIA,colnamee+" | "+colnameeType);
							if(colnameeType.equals("java.lang.Boolean")){ 
								stringCreation = stringCreation+","+colnamee+" BOOLEAN";
							}
							if(colnameeType.equals("java.lang.Float")){ 
								stringCreation = stringCreation+","+colnamee+" FLOAT";
							}
							if(colnameeType.equals("java.lang.String")){ 
								stringCreation = stringCreation+","+colnamee+" VARCHAR(255)";
							}
							if(colnameeType.equals("java.lang.Double")){ 
								stringCreation = stringCreation+","+colnamee+" DOUBLE";
							}
							if(colnameeType.equals("java.sql.Time")){ 
								stringCreation = stringCreation+","+colnamee+" TIME";
							}
							if(colnameeType.equals("java.sql.Date")){ 
								stringCreation = stringCreation+","+colnamee+" DATE";
							}
							if(colnameeType.equals("java.lang.Integer")){ 
								stringCreation = stringCreation+","+colnamee+" INTEGER";
							}
							if(colnameeType.equals("[B")){ 
								stringCreation = stringCreation+","+colnamee+" BLOB";
							}
							if(colnameeType.equals("java.lang.Long")){ 
								stringCreation = stringCreation+","+colnamee+" DOUBLE";
							}
							if(colnameeType.equals("java.sql.Timestamp")){ 
								stringCreation = stringCreation+","+colnamee+" TIMESTAMP";
							}
						}
						banco.execSQL("CREATE TABLE IF NOT EXISTS "+TableName+" ("+stringCreation+");");
						while(datatable.moveNext()){
							String stringCondicional = "";
							int itemp = 0;
							String[] valoresCondicional = new String[condicionalAnd.length];
							j = 1;
							for(String campotemp:condicionalAnd){
								// Condition values are read by the original field name, before any
								// _id_NDH renaming, and are bound as strings to the WHERE
								// placeholders.
								valoresCondicional[itemp] = datatable.getValueAt(campotemp);
								if(campotemp.equals("_id_NDH")){
									campotemp = campotemp + "_" + j;
									j++;
								}
								// Two fields give "cod = ? and filial = ?".
								if(itemp == 0){
									stringCondicional = campotemp+" = ?";
								}else{
									stringCondicional = stringCondicional+" and "+campotemp+" = ?";
								}
								itemp++;
							}
							Cursor c = banco.query(TableName, null, stringCondicional, valoresCondicional, null, null, null);
							int qtyRows = c.getCount();
							c.close();
							// No matching row means an insert. One or more matches means an update
							// when update is true; otherwise the row is counted as discarded.
							if(qtyRows == 0){
								String camposHeader = "";
								dataHeader = "";
								Object[] valores = new Object[imax];
								j = 1;
								for(int i =0; i < imax;i++){
									colnamee = datatable.getColumnName(i);
									valores[i] = datatable.getValueAt(i);
									if(colnamee.equals("_id_NDH")){
										colnamee = colnamee + "_" + j;
										j++;
									}
									if(i == 0){
										camposHeader = colnamee;
										dataHeader = "?";
									}else{
										camposHeader = camposHeader+","+colnamee;
										dataHeader = dataHeader+",?";
									}
								}
								banco.execSQL("INSERT INTO "+TableName+"("+camposHeader+") VALUES "+"("+dataHeader+");", valores);
								insertSome = true;
								qtyinsert++;
							}else{
								if(update){
									String camposHeader = "";
									// SET placeholders come first and WHERE placeholders after, so
									// valores holds the column values followed by the condition
									// values. With 3 columns and 2 condition fields it is
									// [v0,v1,v2,c0,c1].
									Object[] valores = new Object[imax + valoresCondicional.length];
									j = 1;
									for(int i =0; i < imax;i++){
										colnamee = datatable.getColumnName(i);
										valores[i] = datatable.getValueAt(i);
										if(colnamee.equals("_id_NDH")){
											colnamee = colnamee + "_" + j;
											j++;
										}
										if(i == 0){
											camposHeader = colnamee+" = ?";
										}else{
											camposHeader = camposHeader+", "+colnamee+" = ?";
										}
									}
									System.arraycopy(valoresCondicional, 0, valores, imax, valoresCondicional.length);
									// Every stored row that matches the condition is updated, not
									// only the first.
									banco.execSQL("UPDATE "+TableName+" SET "+camposHeader+" WHERE "+stringCondicional+";", valores);
									qtyupdate++;
								}else{
									qtydescarte++;
								}
							}
						}
						closeConexao();
					}
					Log.d(CATEGORIA, "QtyRegDatatable = "+qtyreg);
					Log.d(CATEGORIA, "QtyRegInsert = "+qtyinsert);
					if(update){
						Log.d(CATEGORIA, "QtyRegDescart = "+qtyupdate);
					}else{
						Log.d(CATEGORIA, "QtyRegDescart = "+qtydescarte);
					}
					// Updates and discards never set insertSome, so a run that only updated rows
					// returns false.
					return insertSome;
				}
		
	//deleta tabela
	public void deleteTable(String TableName){
		// TableName goes into the statement text unchanged.
		openConexao();
		banco.execSQL("DROP TABLE IF EXISTS "+TableName+";");
		closeConexao();
	}
	
	/**
	 * Runs one statement that returns no rows. openConexao sits outside the try, so an open
	 * failure propagates, while a statement failure only sets the command status fields.
	 */
	public void P_DataComand_ONLY(String sqlcomand){
		openConexao();
		try{
			banco.execSQL(sqlcomand);
			dataComandErrorDescrip = "SQL Command OK";
			dataComandErrorStatus = false;
		}catch(SQLException esql){
			esql.printStackTrace();
			dataComandErrorDescrip = "SQL Command Not OK";
			dataComandErrorStatus = true;
		}catch(Exception e){
			e.printStackTrace();
			dataComandErrorDescrip = "SQL Command Not OK";
			dataComandErrorStatus = true;
		}
		closeConexao();
	}
	/**
	 * The connection is left open so the returned cursor can still be read; the caller closes the
	 * cursor and then calls closeConexao. On failure the result is null and
	 * isDataComandErrorStatus is true.
	 */
	public Cursor PF_DataCommand_CS(String sqlcomand){
		openConexao();
		Cursor cursor = null;
		try{
			 cursor = banco.rawQuery(sqlcomand, null);
			dataComandErrorDescrip = "SQL Command OK";
			dataComandErrorStatus = false;
		}catch(SQLException esql){
			esql.printStackTrace();
			dataComandErrorDescrip = "SQL Command Not OK";
			dataComandErrorStatus = true;
		}catch(Exception e){
			e.printStackTrace();
			dataComandErrorDescrip = "SQL Command Not OK";
			dataComandErrorStatus = true;
		}
		return cursor;
	}
	/**
	 * Returns 0 both for an empty result and for a failed statement, so callers tell the two apart
	 * with isDataComandErrorStatus.
	 */
	public int PF_DataCommand_QTYROWS(String sqlcomand){
		openConexao();
		Cursor cursor = null;
		int qtyrows = 0;
		try{
			 cursor = banco.rawQuery(sqlcomand, null);
			 qtyrows = cursor.getCount();
			 cursor.close();
			dataComandErrorDescrip = "SQL Command OK";
			dataComandErrorStatus = false;
		}catch(SQLException esql){
			esql.printStackTrace();
			dataComandErrorDescrip = "SQL Command Not OK";
			dataComandErrorStatus = true;
		}catch(Exception e){
			e.printStackTrace();
			dataComandErrorDescrip = "SQL Command Not OK";
			dataComandErrorStatus = true;
		}
		closeConexao();
		return qtyrows;
	}
	/**
	 * The column count comes from the shape of the result set, so it is returned even when the
	 * query yields no rows.
	 */
	public int PF_DataCommand_QTYCOLUMNS(String sqlcomand){
		openConexao();
		Cursor cursor = null;
		int qtycolumns = 0;
		try{
			 cursor = banco.rawQuery(sqlcomand, null);
			 qtycolumns = cursor.getColumnCount();
			 cursor.close();
			dataComandErrorDescrip = "SQL Command OK";
			dataComandErrorStatus = false;
		}catch(SQLException esql){
			esql.printStackTrace();
			dataComandErrorDescrip = "SQL Command Not OK";
			dataComandErrorStatus = true;
		}catch(Exception e){
			e.printStackTrace();
			dataComandErrorDescrip = "SQL Command Not OK";
			dataComandErrorStatus = true;
		}
		closeConexao();
		return qtycolumns;
	}
	/**
	 * On any failure an empty DataTable is returned and the error flag is set; the cursor count is
	 * only logged.
	 */
	public DataTable PF_DataCommand_DT(String sqlcomand){
		DataTable dt = new DataTable();
		openConexao();
		Cursor cursor = null;
		try{
			cursor = banco.rawQuery(sqlcomand, null);
			int qtyteste = cursor.getCount();
			Log.d(CATEGORIA, "Qty no cursor =" + qtyteste);
			dt = new DataTable(cursor);
			boolean testee = dt.GetDataSourceStatus();
			Log.d(CATEGORIA,"Acerto no preenchimento do datasource: " + testee);
			Log.d(CATEGORIA,"SQL Command OK");
			dataComandErrorDescrip = "SQL Command OK";
			dataComandErrorStatus = false;
		}catch(SQLException e){
			e.printStackTrace();
			dt = new DataTable();
			dataComandErrorDescrip = "SQL Command Not OK";
			dataComandErrorStatus = true;
			Log.d(CATEGORIA,"Deu erro");
		}catch(Exception e){
			e.printStackTrace();
			dt = new DataTable();
			dataComandErrorDescrip = "SQL Command Not OK";
			dataComandErrorStatus = true;
			Log.d(CATEGORIA,"Deu erro1");
		}
		closeConexao();
		return dt;
	}
	public String getDataComandErrorDescrip() {
		return dataComandErrorDescrip;
	}
	public boolean isDataComandErrorStatus() {
		return dataComandErrorStatus;
	}
	public void distanceFunction(String Table,String fieldKeyReference,String fieldToUpdate,String fieldLat,String fieldLon,double latRef,double lonRef,String whereStmCondicional){
		try{
		String s = null;
				// A null or empty condition passes null as the selection, which makes the query
				// return every row.
				if(whereStmCondicional == null || whereStmCondicional.equals("")){
					s = null;
				}else{
					s = whereStmCondicional;
				}
				openConexao();
						Cursor c = banco.query(Table, null, s, null, null, null, null);
						// Each row's own key value is used to update it while the cursor over the
						// same table is still being read. Every row that shares that key value
						// receives this row's distance.
						while(c.moveToNext()){
									// Math.PI / 360.0 times a degree difference gives half that
									// angle in radians: a 2 degree difference gives about 0.01745.
									// Identical table and reference coordinates give a distance of
									// 0.
									double latTab = c.getDouble(c.getColumnIndex(fieldLat));
									double lonTab = c.getDouble(c.getColumnIndex(fieldLon));
									//distancia em km pela formula de haversine
									double distcalcKm = 12693.1 * Math.asin(Math.sqrt(
											Math.pow(Math.sin(Math.PI / 360.0 * (latTab - latRef)), 2.0)
											+ Math.cos(Math.PI * latTab / 180.0) * Math.cos(Math.PI * latRef / 180.0)
											* Math.pow(Math.sin(Math.PI / 360.0 * (lonTab - lonRef)), 2.0)));
									String valuefieldKeyReference = c.getString(c.getColumnIndex(fieldKeyReference));
									// The distance is written into the statement as a Java double
									// literal; only the key value is bound.
									String preparedStatment = 
											"UPDATE "+Table+" SET "+fieldToUpdate+" = "+distcalcKm+
											" WHERE "+ fieldKeyReference + " = ?;";
									banco.execSQL(preparedStatment, new Object[]{valuefieldKeyReference});
									// Status is set once per updated row, so when the query
									// returns no rows the command status keeps its previous value.
									dataComandErrorDescrip = "SQL Command OK";
									dataComandErrorStatus = false;
						}
			}catch(Exception e){
					e.printStackTrace();
					dataComandErrorDescrip = "SQL Command Not OK";
					dataComandErrorStatus = true;
			}
			// This runs after the catch, so the connection is closed after both success and
			// failure.
			closeConexao();
	}
}
