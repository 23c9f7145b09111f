/*
 * Carries a login: it adds password, imeTel, telType, lat and lon to the stored preferences.
 * Because it is a VOPreferences it is Serializable, so these fields travel with the inherited ones
 * when the object is written.
 */
package Basic.Htcom.Database;

/**
 * Connection to the HTCOM ND server: the preferences plus the password and the phone's data,
 * written to the server as the login request.
 */
public class VOConnection extends VOPreferences {
	private String password;
	private String imeTel;
	private String telType;
	private double lat;
	private double lon;

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getImeTel() {
		return imeTel;
	}

	public void setImeTel(String imeTel) {
		this.imeTel = imeTel;
	}

	public void setTelType(String telType) {
		this.telType = telType;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}
}
