/*
 * Checks that both pushers write a MsgPack as one frame: ints for message ID, user ID and body
 * length, then the body. AbstractSessionPusher is driven with a DummySession under a key.
 * TestPusher is driven through a SocketClient connected to a loopback ServerSocket, and the frame
 * is read off the accepted socket.
 */
package com.soldato.game.framework.push;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.soldato.base.client.SocketClient;
import com.soldato.base.msg.MsgPack;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.DummySession;
import org.apache.mina.core.session.IoSession;
import org.junit.Test;

public class PusherTest {

	private static MsgPack pack(int msgID, byte... body) {
		MsgPack pack = new MsgPack(msgID);
		pack.setUserID(5);
		pack.setBody(body);
		return pack;
	}

	@Test
	public void sessionPusherSendsOnlyToTheSessionUnderAKnownKey() {
		final List<IoBuffer> sent = new ArrayList<IoBuffer>();
		DummySession session = new DummySession();
		session.setHandler(new IoHandlerAdapter() {
			@Override
			public void messageSent(IoSession session, Object message) {
				sent.add((IoBuffer) message);
			}
		});
		final Map<String, IoSession> sessions = new HashMap<String, IoSession>();
		sessions.put("player", session);
		AbstractSessionPusher pusher = new AbstractSessionPusher() {
			@Override
			public Map<String, IoSession> getSessionMap() {
				return sessions;
			}
		};

		pusher.asyncPush("player", pack(7, (byte) 1, (byte) 2));
		// An unknown key and a null packet are both expected to send nothing, so only the first
		// push yields a frame.
		pusher.asyncPush("nobody", pack(8));
		pusher.asyncPush("player", null);

		assertEquals(1, sent.size());
		IoBuffer frame = sent.get(0);
		assertEquals(7, frame.getInt());
		assertEquals(5, frame.getInt());
		// Body length 2, then the two body bytes.
		assertEquals(2, frame.getInt());
		assertEquals(1, frame.get());
		assertEquals(2, frame.get());
		assertEquals(0, frame.remaining());
	}

	@Test
	public void testPusherDeliversTheFrameThroughItsSocketClient() throws Exception {
		// Port 0 picks a free port; a backlog of 1 is enough for the one client.
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		try {
			TestPusher pusher = new TestPusher();
			// SocketClient's constructor connects before returning, so the accept below finds the
			// connection already made.
			pusher.getScoketClinetMap().put("server", new SocketClient("127.0.0.1", server.getLocalPort(), null, 2000));
			Socket accepted = server.accept();
			// A missing frame fails the test after 5 seconds instead of blocking forever.
			accepted.setSoTimeout(5000);

			pusher.asyncPush("server", pack(1111, (byte) 9));

			DataInputStream in = new DataInputStream(accepted.getInputStream());
			assertEquals(1111, in.readInt());
			assertEquals(5, in.readInt());
			byte[] body = new byte[in.readInt()];
			in.readFully(body);
			assertArrayEquals(new byte[] { 9 }, body);
			accepted.close();
		} finally {
			server.close();
		}
	}
}
