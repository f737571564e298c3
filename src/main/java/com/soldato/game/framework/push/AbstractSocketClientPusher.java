/*
 * Sends a pushed packet through the SocketClient that the subclass's map holds under the key, over
 * a client connection instead of a server session.
 */
package com.soldato.game.framework.push;

import com.soldato.base.client.SocketClient;
import com.soldato.base.msg.MsgPack;

import org.apache.log4j.Logger;

public abstract class AbstractSocketClientPusher extends AbstractPusher implements SocketClientPusher {

	private static Logger logger = Logger.getLogger(AbstractSocketClientPusher.class);


	@Override
	protected void sendPack(String key, MsgPack pack) {
		SocketClient client = getScoketClinetMap().get(key);
		// A missing client is logged and the packet dropped without an exception.
		if (client == null) {
			logger.warn("socket client is null.");
			return;
		}

		client.send(pack);
	}


}
