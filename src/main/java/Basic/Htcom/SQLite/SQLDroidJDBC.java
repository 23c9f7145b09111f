package Basic.Htcom.SQLite;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class SQLDroidJDBC 
{
	private String url = "jdbc:sqldroid:" + getDataPath() + "/main.sqlite";
	private Connection con;
	
	public SQLDroidJDBC()
	{
		try	{ Class.forName("org.sqldroid.SQLDroidDriver"); con = DriverManager.getConnection(url); }
		catch (Exception e) { e.printStackTrace(); } 
	}
	
	private String getDataPath()
	{ return SQLiteHelper.path; }
	
	public void executeStatment(String sqlStatement)
	{
		try	{ con.createStatement().execute(sqlStatement); }
		catch (SQLException e) { }
	}
}
