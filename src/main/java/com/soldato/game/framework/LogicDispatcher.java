/*
 * Routes each incoming MsgPack to a handler from a GameFacade's two registries. The typed path
 * comes first: it finds the handler's doExec by reflection, caching it per handler class, decodes
 * the packet into that method's request type, invokes it, and encodes and sends any response. Only
 * when no typed handler applies, not even the default, does the compat path run; it passes the raw
 * packet and session and logs the run time. Both registries are fetched once in the constructor.
 */
package com.soldato.game.framework;

import com.soldato.base.msg.MsgPack;
import com.soldato.game.framework.bean.GameRequest;
import com.soldato.game.framework.bean.GameResponse;
import com.soldato.game.framework.handler.GameLogicHandler;
import com.soldato.game.framework.handler.GameLogicHandlerCompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;
import org.apache.mina.core.session.IoSession;

public class LogicDispatcher {
	private static Logger logger = Logger.getLogger(LogicDispatcher.class);

	private GameFacade facade;

	// 正常业务逻辑,包含一个Request，和一个Response
	private Map<Integer, GameLogicHandler<? extends GameRequest, ? extends GameResponse>> facadeMap;
	// 兼容业务逻辑
	private Map<Integer, GameLogicHandlerCompat> facadeCompatMap;
	/**
	 * Keyed by handler class name; a ConcurrentHashMap, as session threads dispatch and fill it
	 * concurrently.
	 */
	private final Map<String, Method> METHOD_CACHE = new ConcurrentHashMap<String, Method>();
	/**
	 * Name findMethod looks for; it is the one method GameLogicHandler declares.
	 */
	private final static String METHOD_NAME = "doExec";



	public LogicDispatcher(GameFacade facade) {
		this.facade = facade;
		if (this.facade == null) {
			logger.error("facade is null.");
		}
		// Both maps are read once here, and dispatch never asks the facade again.
		facadeMap = this.facade.getFacadeMap();
		facadeCompatMap = this.facade.getFacadeCompatMap();
	}



	/**
	 * A packet goes to a compat handler only when dispatchTyped declines it; a typed default handler
	 * therefore shadows every compat entry.
	 */
	public boolean dispatch(MsgPack pack, IoSession session) {
		boolean isInvoke = dispatchTyped(pack, session);
		if (!isInvoke) {
			isInvoke = dispatchCompat(pack, session);
		}
		return isInvoke;
	}



	@SuppressWarnings("unchecked")
	private boolean dispatchTyped(MsgPack pack, IoSession session) {
		if (facadeMap == null) {
			return false;
		}
		// Example: a packet with ID 5 and no entry for 5 goes to the handler stored under
		// DEFAULT_HANDLER_ID (0). Only when neither exists does this return false, so the compat
		// registry gets a turn.
		GameLogicHandler<? extends GameRequest, ? extends GameResponse> handler = facadeMap.get(pack.getMsgID());
		if (handler == null) {
			// 未定义数据包分发的，由默认的包处理
			handler = facadeMap.get(GameFacade.DEFAULT_HANDLER_ID);
			if (handler == null) {
				return false;
			}
		}

		// reflection
		Method method = METHOD_CACHE.get(handler.getClass().getName());
		// On a miss the lookup result is stored, so later packets for the same handler class skip
		// the getMethods scan. Concurrent misses may both scan, and the later put wins.
		if (method == null) {
			method = findMethod(handler);
			METHOD_CACHE.put(handler.getClass().getName(), method);
		}
		// The concrete doExec's first parameter is the handler's REQ type, which tells
		// MsgPackParser which request class to build.
		Class<?> reqClass = method.getParameterTypes()[0];

		GameRequest req = MsgPackParser.decodeRequest(reqClass, pack);
		// These values come from the packet header and the live session, so the handler sees the
		// packet's own ID and user.
		req.setMsgID(pack.getMsgID());
		req.setSession(session);
		req.setCurrentUserID(pack.getUserID());

		// Reflection and handler failures are rethrown unchecked, so dispatch never returns false
		// for a failing handler. A response that the handler returns goes to each of its sessions.
		try {
			GameResponse resp = (GameResponse) method.invoke(handler, req);
			if (resp != null) {
				MsgPack respPack = MsgPackParser.encodeResponse(resp);
				for (IoSession target : resp.getSessions()) {
					respPack.sendTo(target);
				}
			}
		} catch (IllegalArgumentException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e);
		}

		return true;
	}

	/** 兼容老的逻辑 */
	private boolean dispatchCompat(MsgPack pack, IoSession session) {
		if (facadeCompatMap == null) {
			return false;
		}
		GameLogicHandlerCompat handler = facadeCompatMap.get(pack.getMsgID());
		if (handler == null) {
			return false;
		}
		// Wall-clock timing around the handler only, logged at info for every compat call.
		long begin = System.currentTimeMillis();
		handler.doExec(pack, session);
		long end = System.currentTimeMillis();
		logger.info("logic invoke - " + handler.getClass().getName() + " exec time:" + (end - begin) + "ms");

		return true;
	}

	/**
	 * Scans the handler class's public methods for doExec. Bridge methods are skipped because a
	 * generic handler also exposes a doExec taking GameRequest, while the non-bridge one carries
	 * the concrete request type that dispatchTyped decodes into. Returns null when no match is
	 * found or the scan throws SecurityException.
	 */
	private Method findMethod(GameLogicHandler<?, ?> handler) {
		try {
			for (Method m : handler.getClass().getMethods()) {
				if (m.isBridge()) {
					continue;
				}

				if (m.getName() == METHOD_NAME) {
					return m;
				}
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}

		return null;
	}
}
