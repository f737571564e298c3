/*
 * Builds a packet body from the command-line arguments, dispatches it once, and prints what each
 * session is sent. The body is a String followed by ints, the layout JoinRequest declares, so a
 * JOIN packet decodes into name, score and level. A CHAT packet is passed on untouched, and
 * printingSession reads it back with the same layout. The handler maps are filled before the
 * dispatcher is built from the facade that returns them. The lobby session must be in the pusher's
 * map before a chat is dispatched, or the push finds no session to write to.
 */
package com.soldato.game.example;

import com.soldato.base.msg.MsgPack;
import com.soldato.game.framework.GameFacade;
import com.soldato.game.framework.LogicDispatcher;
import com.soldato.game.framework.annotation.DefaultValue;
import com.soldato.game.framework.bean.GameRequest;
import com.soldato.game.framework.bean.GameResponse;
import com.soldato.game.framework.handler.GameLogicHandler;
import com.soldato.game.framework.handler.GameLogicHandlerCompat;
import com.soldato.game.framework.push.AbstractSessionPusher;
import com.soldato.game.framework.push.Pusher;
import com.soldato.game.framework.transcoder.IntegerTranscoder;
import com.soldato.game.framework.transcoder.StringTranscoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.DummySession;
import org.apache.mina.core.session.IoSession;

/**
 * How a game joins the framework: a GameFacade with a typed handler for JOIN_ID, which answers the
 * sender, and a compat handler for CHAT_ID, which pushes the raw packet on to the lobby through an
 * AbstractSessionPusher. The sessions are MINA DummySessions that print what they are sent.
 * <p>
 * Arguments: msgID name score [level], the body of the packet that the player sends.
 */
public class GameExample {
	public static final int JOIN_ID = 1001, JOIN_RESPONSE_ID = 1002, CHAT_ID = 2001;

	/**
	 * Decoded in declared order: name, score, then level. Level takes 1 only when the body ends
	 * after score, e.g. arguments 1001 ann 5 give level 1.
	 */
	public static class JoinRequest extends GameRequest {
		private String name;
		private int score;
		@DefaultValue("1")
		private int level;
	}

	/**
	 * Encoded as greeting then power. The sessions passed to the superclass are not written, since
	 * only this class's own fields are encoded.
	 */
	public static class JoinResponse extends GameResponse {
		private String greeting;
		private int power;

		public JoinResponse(IoSession[] sessions, String greeting, int power) {
			super(sessions);
			this.greeting = greeting;
			this.power = power;
		}

		@Override
		public int getResponseMsgID() {
			return JOIN_RESPONSE_ID;
		}
	}

	/**
	 * For arguments 1001 ann 5 2 this answers the sender alone with "welcome ann (user 7) at level
	 * 2" and power 5 * 2 = 10, sent as message JOIN_RESPONSE_ID.
	 */
	public static class JoinHandler implements GameLogicHandler<JoinRequest, JoinResponse> {
		@Override
		public JoinResponse doExec(JoinRequest req) {
			String greeting = "welcome " + req.name + " (user " + req.getCurrentUserID() + ") at level " + req.level;
			return new JoinResponse(new IoSession[] { req.getSession() }, greeting, req.score * req.level);
		}
	}

	/**
	 * Forwards the very packet it was given, so the lobby sees the player's message ID, user ID
	 * and body unchanged.
	 */
	public static class ChatHandler implements GameLogicHandlerCompat {
		private Pusher pusher;

		public ChatHandler(Pusher pusher) {
			this.pusher = pusher;
		}

		@Override
		public void doExec(MsgPack pkg, IoSession session) {
			// The key must match the one main puts into the LobbyPusher's map.
			pusher.asyncPush("lobby", pkg);
		}
	}

	/**
	 * The map starts empty; main registers the lobby session in it before dispatching.
	 */
	public static class LobbyPusher extends AbstractSessionPusher {
		private Map<String, IoSession> sessions = new HashMap<String, IoSession>();

		@Override
		public Map<String, IoSession> getSessionMap() {
			return sessions;
		}
	}

	/** A session that prints each frame it is sent; the example's bodies are a String and ints. */
	private static DummySession printingSession(final String name) {
		DummySession session = new DummySession();
		session.setHandler(new IoHandlerAdapter() {
			@Override
			public void messageSent(IoSession session, Object message) throws IOException {
				// Reads the frame in the order MsgPack.sendTo writes it: message ID, user ID and
				// body length as ints, then the body.
				IoBuffer frame = (IoBuffer) message;
				int msgID = frame.getInt(), userID = frame.getInt();
				byte[] body = new byte[frame.getInt()];
				frame.get(body);
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
				// Expects the body to start with a String, which holds for a JOIN response
				// (greeting first) and for a chat forwarded from main's packet. Whatever follows
				// is read 4 bytes at a time as ints.
				StringBuilder text = new StringBuilder("\"" + new StringTranscoder().decode(in) + "\"");
				while (in.available() > 0) {
					text.append(", ").append(new IntegerTranscoder().decode(in));
				}
				System.out.println(name + " was sent message " + msgID + " (user " + userID + "): " + text);
			}
		});
		return session;
	}

	public static void main(String[] args) throws IOException {
		// Name and score are required; level is optional and defaults through @DefaultValue.
		if (args.length < 3) {
			System.out.println("usage: msgID name score [level]   (" + JOIN_ID + " joins, " + CHAT_ID + " chats to the lobby)");
			return;
		}
		LobbyPusher pusher = new LobbyPusher();
		pusher.getSessionMap().put("lobby", printingSession("lobby"));
		// Typed handlers get a decoded request. Compat handlers get the raw MsgPack and session.
		// CHAT_ID sits only in the compat map.
		final Map<Integer, GameLogicHandler<? extends GameRequest, ? extends GameResponse>> handlers = new HashMap<Integer, GameLogicHandler<? extends GameRequest, ? extends GameResponse>>();
		handlers.put(JOIN_ID, new JoinHandler());
		final Map<Integer, GameLogicHandlerCompat> compatHandlers = new HashMap<Integer, GameLogicHandlerCompat>();
		compatHandlers.put(CHAT_ID, new ChatHandler(pusher));
		LogicDispatcher dispatcher = new LogicDispatcher(new GameFacade() {
			@Override
			public Map<Integer, GameLogicHandler<? extends GameRequest, ? extends GameResponse>> getFacadeMap() {
				return handlers;
			}

			@Override
			public Map<Integer, GameLogicHandlerCompat> getFacadeCompatMap() {
				return compatHandlers;
			}
		});

		// Writes the layout JoinRequest reads: the name, then each remaining argument as an int. A
		// non-numeric argument throws NumberFormatException before anything is dispatched.
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(body);
		new StringTranscoder().encode(out, args[1]);
		for (int i = 2; i < args.length; i++) {
			new IntegerTranscoder().encode(out, Integer.valueOf(args[i]));
		}
		MsgPack pack = new MsgPack(Integer.parseInt(args[0]));
		// This user ID is what the JOIN greeting reports and what the lobby prints for a chat.
		pack.setUserID(7);
		pack.setBody(body.toByteArray());

		// A JOIN answer goes to this player session; a chat goes to the lobby instead. As the
		// tests show, an ID with no handler in either map and no default handler is not taken.
		boolean taken = dispatcher.dispatch(pack, printingSession("player"));
		System.out.println("dispatch " + (taken ? "took" : "did not take") + " message " + pack.getMsgID());
	}
}
