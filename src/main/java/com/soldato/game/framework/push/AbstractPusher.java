/*
 * Template for pushing a packet by key: asyncPush logs the caller and packet, drops a null packet,
 * then passes the rest to sendPack, which each subclass implements by looking the key up in its
 * own map.
 */
package com.soldato.game.framework.push;

import com.soldato.base.msg.MsgPack;

import org.apache.log4j.Logger;

public abstract class AbstractPusher implements Pusher {
	private static Logger logger = Logger.getLogger(AbstractSocketClientPusher.class);


	@Override
	public void asyncPush(final String key, final MsgPack pack) {
		StackTraceElement[] es = Thread.currentThread().getStackTrace();
		if (es.length >= 3) {
			// Index 2 is the caller of asyncPush, since 0 is getStackTrace and 1 is asyncPush; the
			// length check covers shorter traces.
			StackTraceElement e = es[2];
			String log = String.format("invoker - %s - %s - %s - line:%s key:%s packID:%s userID:%s", e.getFileName(), e.getClassName(),
					e.getMethodName(), e.getLineNumber(), key, pack == null ? "null" : pack.getMsgID(), pack == null ? "null" : pack.getUserID());
			logger.debug(log);
		}

		// This check comes after the log, so even a null push records who made it.
		if (pack == null) {
			return;
		}

		sendPack(key, pack);
	}

	protected abstract void sendPack(String key, MsgPack pack);
}
