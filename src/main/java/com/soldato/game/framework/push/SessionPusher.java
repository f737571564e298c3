/*
 * Pusher whose keys name IoSession entries in a map it exposes.
 */
package com.soldato.game.framework.push;

import java.util.Map;

import org.apache.mina.core.session.IoSession;

public interface SessionPusher extends Pusher{
	Map<String, IoSession> getSessionMap();
}
