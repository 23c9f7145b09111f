/*
 * Opens a JDBC connection to main.sqlite under SQLiteHelper.path through the SQLDroid driver and
 * runs single SQL statements on it, reporting success or failure as a boolean instead of throwing.
 */
package Basic.Htcom.SQLite;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

public class SQLDroidJDBC 
{
	/**
	 * Built when the object is created, so SQLiteHelper.path must already be set by then.
	 */
	private String url = "jdbc:sqldroid:" + getDataPath() + "/main.sqlite";
	private Connection con;
	
	public SQLDroidJDBC()
	{
		try	{ Class.forName("org.sqldroid.SQLDroidDriver"); con = DriverManager.getConnection(url); }
		catch (Exception e) { e.printStackTrace(); } 
	}
	
	private String getDataPath()
	{ return SQLiteHelper.path; }
	
	public boolean executeStatment(String sqlStatement)
	{
		if (con == null) return false;
		try	(Statement statement = con.createStatement()) { statement.execute(sqlStatement); return true; }
		catch (SQLException e) { e.printStackTrace(); return false; }
	}
}
