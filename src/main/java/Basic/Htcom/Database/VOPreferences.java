/*
 * Holds server, port, user and connection type as plain get/set pairs. It implements Serializable
 * so that it and its subclass VOConnection can be written as objects. LoginTest shows typecon
 * saved as 0 through the RMI button and 1 through the servlet button.
 */
package Basic.Htcom.Database;

import java.io.Serializable;

/**
 * Login preferences kept in the SQLite preferences table. typecon 0 is RMI, any other value is
 * the servlet.
 */
public class VOPreferences implements Serializable {
	private String server;
	private int port;
	private String user;
	private int typecon;

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public int getTypecon() {
		return typecon;
	}

	public void setTypecon(int typecon) {
		this.typecon = typecon;
	}
}
