/*
 * Drives LogicDispatcher through a GameFacade built from plain maps, recording what handlers
 * receive and what DummySessions are sent. The tests cover a decoded typed request and its encoded
 * answer, fallback to the DEFAULT_HANDLER_ID handler, and compat handlers taking the raw packet.
 * They also cover an ID nobody handles, and how decode and handler failures are thrown. Request
 * bodies are written with writeUTF and writeInt, the layout the tests expect StringTranscoder and
 * IntegerTranscoder to read.
 */
package com.soldato.game.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.soldato.base.msg.MsgPack;
import com.soldato.game.framework.annotation.DefaultValue;
import com.soldato.game.framework.annotation.FieldType;
import com.soldato.game.framework.annotation.Ignore;
import com.soldato.game.framework.bean.GameRequest;
import com.soldato.game.framework.bean.GameResponse;
import com.soldato.game.framework.exception.GameException;
import com.soldato.game.framework.handler.GameLogicHandler;
import com.soldato.game.framework.handler.GameLogicHandlerCompat;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.DummySession;
import org.apache.mina.core.session.IoSession;
import org.junit.Test;

public class LogicDispatcherTest {

	/**
	 * ID is static and note is ignored, so the body holds name, score and, optionally, level.
	 */
	public static class ScoreRequest extends GameRequest {
		public static final int ID = 100;
		private String name;
		@Ignore
		private String note = "untouched";
		private int score;
		@DefaultValue("3")
		private int level;
	}

	public static class ScoreResponse extends GameResponse {
		private String name;
		private long total;
		@FieldType(type = Integer.class)
		private Object level;

		public ScoreResponse(IoSession[] sessions, String name, long total, int level) {
			super(sessions);
			this.name = name;
			this.total = total;
			this.level = level;
		}

		@Override
		public int getResponseMsgID() {
			return 501;
		}
	}

	/** Answers the sender with name and score times level; no answer for score 0, throws below 0. */
	public static class ScoreHandler implements GameLogicHandler<ScoreRequest, ScoreResponse> {
		/**
		 * Keeps the last request so tests can inspect its decoded fields after dispatch.
		 */
		private ScoreRequest seen;

		@Override
		public ScoreResponse doExec(ScoreRequest req) {
			seen = req;
			if (req.score < 0) {
				throw new IllegalStateException("negative score");
			}
			// The int product is widened to the long total, e.g. 7 * 3 = 21L.
			return req.score == 0 ? null : new ScoreResponse(new IoSession[] { req.getSession() }, req.name, req.score * req.level, req.level);
		}
	}

	public static class RawHandler implements GameLogicHandlerCompat {
		private MsgPack seen;
		private IoSession seenSession;

		@Override
		public void doExec(MsgPack pkg, IoSession session) {
			seen = pkg;
			seenSession = session;
		}
	}

	/**
	 * JUnit makes a new instance for each test method, so each test starts with an empty list.
	 * Every session() the test creates shares it.
	 */
	private final List<IoBuffer> sent = new ArrayList<IoBuffer>();

	private DummySession session() {
		DummySession session = new DummySession();
		session.setHandler(new IoHandlerAdapter() {
			@Override
			public void messageSent(IoSession session, Object message) {
				// The assertions right after dispatch rely on the frame arriving here before
				// dispatch returns.
				sent.add((IoBuffer) message);
			}
		});
		return session;
	}

	/**
	 * compat is passed as null where a test needs no compat handler.
	 */
	private static LogicDispatcher dispatcher(final Map<Integer, GameLogicHandler<? extends GameRequest, ? extends GameResponse>> typed,
			final Map<Integer, GameLogicHandlerCompat> compat) {
		return new LogicDispatcher(new GameFacade() {
			@Override
			public Map<Integer, GameLogicHandler<? extends GameRequest, ? extends GameResponse>> getFacadeMap() {
				return typed;
			}

			@Override
			public Map<Integer, GameLogicHandlerCompat> getFacadeCompatMap() {
				return compat;
			}
		});
	}

	private static Map<Integer, GameLogicHandler<? extends GameRequest, ? extends GameResponse>> typed(int msgID, ScoreHandler handler) {
		Map<Integer, GameLogicHandler<? extends GameRequest, ? extends GameResponse>> map = new HashMap<Integer, GameLogicHandler<? extends GameRequest, ? extends GameResponse>>();
		map.put(msgID, handler);
		return map;
	}

	/**
	 * A null score leaves only the name in the body, to test a short body. User ID 42 lets the
	 * tests check that it reaches the request.
	 */
	private static MsgPack pack(int msgID, String name, Integer score) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeUTF(name);
		if (score != null) {
			out.writeInt(score);
		}
		MsgPack pack = new MsgPack(msgID);
		pack.setUserID(42);
		pack.setBody(bytes.toByteArray());
		return pack;
	}

	@Test
	public void typedHandlerGetsDecodedRequestAndItsResponseReachesTheSession() throws IOException {
		ScoreHandler handler = new ScoreHandler();
		DummySession session = session();

		assertTrue(dispatcher(typed(ScoreRequest.ID, handler), null).dispatch(pack(ScoreRequest.ID, "ann", 7), session));

		assertEquals("ann", handler.seen.name);
		assertEquals(7, handler.seen.score);
		// The body ended after score, so level took its @DefaultValue of 3.
		assertEquals(3, handler.seen.level);
		assertEquals("untouched", handler.seen.note);
		assertEquals(100, handler.seen.getMsgID());
		assertEquals(42, handler.seen.getCurrentUserID());
		assertSame(session, handler.seen.getSession());

		assertEquals(1, sent.size());
		IoBuffer frame = sent.get(0);
		// 501 comes from getResponseMsgID, followed by user ID 0, since encodeResponse sets none.
		assertEquals(501, frame.getInt());
		assertEquals(0, frame.getInt());
		byte[] body = new byte[frame.getInt()];
		frame.get(body);
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
		assertEquals("ann", in.readUTF());
		// 21 is score 7 times the default level 3.
		assertEquals(21L, in.readLong());
		assertEquals(3, in.readInt());
		// Nothing follows the three fields: the sessions held by the superclass are not encoded.
		assertEquals(0, in.available());
	}

	@Test
	public void unknownIdGoesToDefaultHandlerThenToCompatHandler() throws IOException {
		ScoreHandler fallback = new ScoreHandler();
		// 999 has no typed handler of its own, so the default-ID handler decodes it. Score 0 makes
		// that handler return null.
		assertTrue(dispatcher(typed(GameFacade.DEFAULT_HANDLER_ID, fallback), null).dispatch(pack(999, "bob", 0), session()));
		assertEquals(999, fallback.seen.getMsgID());
		assertTrue("a null response sends nothing", sent.isEmpty());

		RawHandler raw = new RawHandler();
		Map<Integer, GameLogicHandlerCompat> compat = new HashMap<Integer, GameLogicHandlerCompat>();
		compat.put(999, raw);
		// The typed map has neither 999 nor a default entry, so the compat handler gets the very
		// packet and session.
		LogicDispatcher dispatcher = dispatcher(typed(100, new ScoreHandler()), compat);
		MsgPack pack = pack(999, "bob", 1);
		DummySession session = session();
		assertTrue(dispatcher.dispatch(pack, session));
		assertSame(pack, raw.seen);
		assertSame(session, raw.seenSession);

		// 998 is in neither map, so dispatch reports it as not taken.
		assertFalse(dispatcher.dispatch(pack(998, "bob", 1), session));
	}

	@Test
	public void shortBodyAndFailingHandlerAreThrown() throws IOException {
		LogicDispatcher dispatcher = dispatcher(typed(100, new ScoreHandler()), null);
		try {
			// The body lacks score and score has no default, so decoding reads past the end of the
			// body.
			dispatcher.dispatch(pack(100, "ann", null), session());
			fail("a body without the score was decoded");
		} catch (GameException e) {
			assertTrue(e.getCause() instanceof IOException);
		}
		try {
			dispatcher.dispatch(pack(100, "ann", -1), session());
			fail("the handler's failure was lost");
		} catch (RuntimeException e) {
			// The handler's own exception is expected to arrive wrapped, with an
			// InvocationTargetException as the cause.
			assertTrue(e.getCause() instanceof InvocationTargetException);
		}
	}
}
