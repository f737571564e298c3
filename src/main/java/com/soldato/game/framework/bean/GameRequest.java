/*
 * Base for decoded requests, holding the message ID, version, current user ID and the session the
 * packet came on. LogicDispatcher sets ID, session and user after decoding; it does not set
 * msgVer.
 */
package com.soldato.game.framework.bean;

import org.apache.mina.core.session.IoSession;

public abstract class GameRequest {
	private int msgID;
	private int msgVer;
	private int currentUserID;

	private IoSession session;

	public int getMsgID() {
		return msgID;
	}

	public void setMsgID(int msgID) {
		this.msgID = msgID;
	}

	public int getMsgVer() {
		return msgVer;
	}

	public void setMsgVer(int msgVer) {
		this.msgVer = msgVer;
	}

	public IoSession getSession() {
		return session;
	}

	public void setSession(IoSession session) {
		this.session = session;
	}

	public int getCurrentUserID() {
		return currentUserID;
	}



	public void setCurrentUserID(int currentUserID) {
		this.currentUserID = currentUserID;
	}
}
