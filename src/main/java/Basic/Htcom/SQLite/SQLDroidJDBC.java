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
		try	{ con = DriverManager.getConnection(url); }
		catch (SQLException e) { e.printStackTrace(); } 
	}
	
	private String getDataPath()
	{ return null; }
	
	public void executeStatment(String sqlStatement)
	{
		try	{ con.createStatement().execute(sqlStatement); }
		catch (SQLException e) { }
	}
}
