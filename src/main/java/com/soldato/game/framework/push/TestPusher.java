/*
 * Runnable demo of the socket-client push path: main registers one client under a key, then pushes
 * a packet to that key.
 */
package com.soldato.game.framework.push;

import com.soldato.base.client.SocketClient;
import com.soldato.base.msg.MsgPack;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TestPusher extends AbstractSocketClientPusher {

	/**
	 * Concurrent map, so registration and lookup may happen on different threads.
	 */
	private Map<String, SocketClient> map = new ConcurrentHashMap<String, SocketClient>();

	@Override
	public Map<String, SocketClient> getScoketClinetMap() {
		return map;
	}

	public static void main(String[] args) {
		TestPusher p = new TestPusher();

		p.getScoketClinetMap().put("127.0.0.1", new SocketClient("127.0.0.1", 65011, null, 123));

		// The key must equal the one put into the map; otherwise sendPack logs a warning and sends
		// nothing.
		p.asyncPush("127.0.0.1", new MsgPack(1111));
	}

}
