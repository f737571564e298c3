/*
 * Sends a pushed packet to the IoSession that the subclass's session map holds under the key.
 */
package com.soldato.game.framework.push;

import com.soldato.base.msg.MsgPack;

import org.apache.log4j.Logger;
import org.apache.mina.core.session.IoSession;

public abstract class AbstractSessionPusher extends AbstractPusher implements SessionPusher {
	private static Logger logger = Logger.getLogger(AbstractSessionPusher.class);


	@Override
	protected void sendPack(String key, MsgPack pack) {
		IoSession session = getSessionMap().get(key);
		// An unknown key is logged and the packet dropped; no exception reaches the caller.
		if (session == null) {
			logger.warn("sesion is null.");
			return;
		}

		pack.sendTo(session);
	}


}
