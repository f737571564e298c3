/*
 * Wraps a caller-supplied map; getConfig returns null for a missing key and casts unchecked to the
 * caller's type.
 */
package com.soldato.game.framework.util;

import java.util.Map;

public class GameConfig {

	private Map<String, Object> configMap;

	public GameConfig(Map<String, Object> configMap) {
		this.configMap = configMap;
	}

	@SuppressWarnings("unchecked")
	public <T> T getConfig(String key) {
		return (T) configMap.get(key);
	}

}
