// Stand-in for the HTCOM ND server, which can't be had here: a small working replacement over loopback.
// Socket ("RMI") side: object streams both ways; "logar" + VOConnection is answered with one raw boolean,
// "comando_Datatable" + ObjectCommando with the DataTable of the SQL run on the database through JDBC.
// HTTP side: the same two requests at /HTCOM_ServeletServer/HtcomServelet, and the files of stubs/server/files.
// The database is MariaDB, loaded from stubs/server/anatel.sql.
package htcomnd.server;

import Basic.Htcom.Database.DataTable;
import Basic.Htcom.Database.ObjectCommando;
import Basic.Htcom.Database.ObjectConnection;
import Basic.Htcom.Database.VOConnection;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class HtcomNdServer {
	private static final String URL = System.getProperty("htcom.db.url", "jdbc:mariadb://localhost:3306/htcom");
	private static final String USER = System.getProperty("htcom.db.user", "htcom");
	private static final String PASSWORD = System.getProperty("htcom.db.password", "htcom");
	private static final File FILES = new File(System.getProperty("htcom.files", "stubs/server/files"));

	static {
		try {
			Class.forName("org.mariadb.jdbc.Driver"); // registered for this class loader: each Robolectric sandbox has its own
		} catch (ClassNotFoundException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	private final int socketPort;
	private final int httpPort;
	private ServerSocket serverSocket;
	private Thread acceptor;
	private HttpServer httpServer;

	public HtcomNdServer(int socketPort, int httpPort) {
		this.socketPort = socketPort;
		this.httpPort = httpPort;
	}

	public static void main(String[] args) throws IOException {
		int socketPort = args.length > 0 ? Integer.parseInt(args[0]) : 9075;
		int httpPort = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
		new HtcomNdServer(socketPort, httpPort).start();
		System.out.println("HTCOM ND stand-in: socket " + socketPort + ", http " + httpPort);
	}

	public void start() throws IOException {
		serverSocket = new ServerSocket(socketPort);
		acceptor = new Thread(() -> {
			while (!serverSocket.isClosed()) {
				try {
					Socket socket = serverSocket.accept();
					new Thread(() -> serveSocket(socket)).start();
				} catch (IOException e) {
					// closed by stop()
				}
			}
		});
		acceptor.setDaemon(true);
		acceptor.start();

		httpServer = HttpServer.create(new InetSocketAddress(httpPort), 0);
		httpServer.createContext("/HTCOM_ServeletServer/", this::serveHttp);
		httpServer.start();
	}

	public void stop() throws IOException {
		serverSocket.close();
		try {
			acceptor.join(); // the port refuses only once accept() has returned
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		httpServer.stop(0);
	}

	private void serveSocket(Socket socket) {
		try (Socket s = socket) {
			ObjectOutputStream out = new ObjectOutputStream(s.getOutputStream());
			out.flush();
			ObjectInputStream in = new ObjectInputStream(s.getInputStream());
			answer(in, s.getOutputStream(), out);
		} catch (IOException e) {
			// a client that only checks the connection closes with no request
		}
	}

	private void serveHttp(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (path.endsWith("/HtcomServelet")) {
			exchange.sendResponseHeaders(200, 0);
			answer(new ObjectInputStream(exchange.getRequestBody()), exchange.getResponseBody(), null);
			exchange.close();
			return;
		}
		File file = new File(FILES, path.substring(path.lastIndexOf('/') + 1));
		if (!file.isFile()) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.sendResponseHeaders(200, file.length());
		try (OutputStream body = exchange.getResponseBody()) {
			Files.copy(file.toPath(), body);
		}
	}

	// Reads one request and writes its answer: the login answer is one raw boolean, a command's
	// answer a DataTable object (the socket side has written its object stream header already).
	private void answer(ObjectInputStream in, OutputStream raw, ObjectOutputStream out) throws IOException {
		try {
			ObjectConnection request = (ObjectConnection) in.readObject();
			if ("logar".equals(request.funcao)) {
				VOConnection login = (VOConnection) in.readObject();
				DataOutputStream data = new DataOutputStream(raw);
				data.writeBoolean(checkLogin(login));
				data.flush();
			} else if ("comando_Datatable".equals(request.funcao)) {
				ObjectCommando command = (ObjectCommando) in.readObject();
				if (out == null) {
					out = new ObjectOutputStream(raw);
				}
				out.writeObject(runCommand(command));
				out.flush();
			}
		} catch (ClassNotFoundException e) {
			throw new IOException(e);
		}
	}

	private boolean checkLogin(VOConnection login) {
		try (Connection con = DriverManager.getConnection(URL, USER, PASSWORD);
				PreparedStatement st = con.prepareStatement("SELECT 1 FROM htcom.accounts WHERE user = ? AND password = ?")) {
			st.setString(1, login.getUser());
			st.setString(2, login.getPassword());
			try (ResultSet rs = st.executeQuery()) {
				return rs.next();
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}

	private DataTable runCommand(ObjectCommando command) {
		try (Connection con = DriverManager.getConnection(URL, USER, PASSWORD)) {
			con.setCatalog(command.database);
			try (ResultSet rs = con.createStatement().executeQuery(command.comando)) {
				return new DataTable(rs);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return new DataTable();
		}
	}
}
