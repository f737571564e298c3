/*
 * Pusher whose keys name SocketClient entries in a map it exposes.
 */
package com.soldato.game.framework.push;

import com.soldato.base.client.SocketClient;

import java.util.Map;

public interface SocketClientPusher extends Pusher {
	Map<String, SocketClient> getScoketClinetMap();
}
