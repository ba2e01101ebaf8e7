/*
 * Stand-in for the broker's servers that the terminal talks to (the message server on
 * localhost:6789, and later the feed and support servers). It is not part of the product: it keeps
 * its state in memory, seeded from stubs/data.properties, and answers the terminal's requests from
 * that state. Start it with the command in the README.
 */
package stubs;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Properties;

public class StandInServer {
	final Properties data = new Properties();

	public StandInServer(String dataFile) throws Exception {
		InputStream in = new FileInputStream(dataFile);
		try {
			data.load(in);
		} finally {
			in.close();
		}
	}

	int port() {
		return Integer.parseInt(data.getProperty("port", "6789"));
	}

	/** Accepts connections for ever, one thread each. */
	public void serve(ServerSocket server) throws Exception {
		System.out.println("stand-in message server listening on port " + server.getLocalPort());
		while (true) {
			final Socket socket = server.accept();
			System.out.println("connection from " + socket.getRemoteSocketAddress());
			new Thread(new Runnable() {
				public void run() {
					session(socket);
				}
			}).start();
		}
	}

	void session(Socket socket) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
			out.flush();
			ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
			while (true) {
				Object request = in.readObject();
				System.out.println("received " + request);
			}
		} catch (Exception e) {
			System.out.println("connection closed: " + e);
		}
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(args.length > 0 ? args[0] : "stubs/data.properties");
		server.serve(new ServerSocket(server.port()));
	}
}
