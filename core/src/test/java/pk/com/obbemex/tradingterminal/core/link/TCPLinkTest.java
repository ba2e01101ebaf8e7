/*
 * Checks TCPLink against a local ServerSocket that plays the server. Objects the link writes
 * arrive through Java serialization, objects the server writes are put on the link's FIFOQueue in
 * order, and connecting to a closed port returns false.
 */
package pk.com.obbemex.tradingterminal.core.link;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.jupiter.api.Test;

import pk.com.obbemex.messages.LoginMessage;
import pk.com.obbemex.tradingterminal.core.util.FIFOQueue;

class TCPLinkTest {

	@Test
	void sendsObjectsAndQueuesWhatTheServerSends() throws Exception {
		ServerSocket server = new ServerSocket(0);
		FIFOQueue queue = new FIFOQueue();
		TCPLink link = new TCPLink(queue);
		assertTrue(link.initTcpLink("localhost", "" + server.getLocalPort()));
		Socket socket = server.accept();
		// The server side creates and flushes its output stream before opening its input, because
		// an ObjectInputStream blocks until it reads the peer's stream header; the other order
		// could hang both ends.
		ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
		out.flush();
		ObjectInputStream in = new ObjectInputStream(socket.getInputStream());

		assertTrue(link.writeData(new LoginMessage("DEMO", "SECRET", "", -1, true)));
		assertEquals("DEMO", ((LoginMessage) in.readObject()).getUserId());

		out.writeObject("first");
		out.writeObject("second");
		out.flush();
		// remove waits until the link's reader has queued each object, so no sleep is needed.
		assertEquals("first", queue.remove());
		assertEquals("second", queue.remove());
		link.close();
		server.close();
	}

	@Test
	void refusedConnectionIsReported() throws Exception {
		ServerSocket server = new ServerSocket(0);
		int port = server.getLocalPort();
		// Closing the server frees the port, so a connect to it is refused.
		server.close();
		assertFalse(new TCPLink(new FIFOQueue()).initTcpLink("localhost", "" + port));
	}
}
