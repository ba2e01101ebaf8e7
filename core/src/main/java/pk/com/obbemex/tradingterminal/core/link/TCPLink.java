/*
 * One TCP connection to a server. Messages travel as serialized Java objects: the output stream is
 * created and flushed first, and reset after each object; a reader thread puts every object it
 * receives into the FIFOQueue that the MessageCollector empties. When the server ends the connection
 * the link closes itself, so isConnected() turns false and writeData fails.
 */
package pk.com.obbemex.tradingterminal.core.link;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import pk.com.obbemex.tradingterminal.core.util.FIFOQueue;

public class TCPLink implements Runnable {
	private Log logger = LogFactory.getLog(getClass());
	private FIFOQueue queue;
	private Socket socket;
	private volatile ObjectOutputStream out;
	private ObjectInputStream in;

	public TCPLink(FIFOQueue queue) {
		this.queue = queue;
	}

	/**
	 * Connects to host:port and starts reading. Returns false when the connection fails.
	 */
	public boolean initTcpLink(String host, String port) {
		try {
			socket = new Socket(host, Integer.parseInt(port.trim()));
			out = new ObjectOutputStream(socket.getOutputStream());
			out.flush();
			Thread reader = new Thread(this, "TCPLink " + host + ":" + port);
			reader.setDaemon(true);
			reader.start();
			return true;
		} catch (Exception e) {
			logger.error("Unable to connect to " + host + ":" + port, e);
			close();
			return false;
		}
	}

	public void run() {
		try {
			in = new ObjectInputStream(socket.getInputStream());
			while (true)
				queue.add(in.readObject());
		} catch (Exception e) {
			if (!socket.isClosed())
				logger.error("Link closed", e);
			close();
		}
	}

	/**
	 * Sends one message. Returns false when the link is closed or the write fails.
	 */
	public synchronized boolean writeData(Object message) {
		if (out == null)
			return false;
		try {
			out.writeObject(message);
			out.flush();
			out.reset();
			return true;
		} catch (Exception e) {
			logger.error("Unable to send " + message, e);
			return false;
		}
	}

	public boolean isConnected() {
		return socket != null && socket.isConnected() && !socket.isClosed();
	}

	public void close() {
		try {
			if (socket != null)
				socket.close();
		} catch (Exception e) {
		}
		out = null;
	}
}
