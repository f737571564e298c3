/*
 * Holds one static registry of key-value GameContext objects, created lazily per service name.
 * getCurrentFrameWorkContext returns the single instance, and getGameContext hands back the same
 * GameContext on every later call with that name.
 */
package com.soldato.game.framework.util;

import com.soldato.game.framework.exception.GameException;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class GameFrameWorkContext {

	private static final GameFrameWorkContext CONTEXT = new GameFrameWorkContext();
	private static Map<String, GameContext> gameContextMap = new HashMap<String, GameContext>();

	public static GameFrameWorkContext getCurrentFrameWorkContext() {
		return CONTEXT;
	}

	/**
	 * A null, empty or whitespace-only name throws GameException before any lookup.
	 */
	public GameContext getGameContext(String serviceName) {
		if (StringUtils.isBlank(serviceName)) {
			throw new GameException("featureKey is required.");
		}
		GameContext context = gameContextMap.get(serviceName);
		if (context == null) {
			context = new GameContext();
			gameContextMap.put(serviceName, context);
		}
		return context;
	}

	public static class GameContext {

		private Map<String, Object> context = new HashMap<String, Object>();

		public void set(String key, Object value) {
			context.put(key, value);
		}

		@SuppressWarnings("unchecked")
		public <T> T get(String key) {
			return (T) context.get(key);
		}
	}

}
