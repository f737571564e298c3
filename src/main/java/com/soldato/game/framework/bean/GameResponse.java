/*
 * Base for handler results: a subclass names the message ID to encode under, and LogicDispatcher
 * sends the encoded packet to each session in the array.
 */
package com.soldato.game.framework.bean;

import org.apache.mina.core.session.IoSession;

public abstract class GameResponse {
	//要发送给哪些用户
	private IoSession[] sessions;

	public GameResponse(IoSession[] sessions) {
		// The array is stored by reference, not copied.
		this.sessions = sessions;
	}

	public IoSession[] getSessions() {
		return sessions;
	}


	//由子类实现，编码用的数据包编号
	public abstract int getResponseMsgID();
}
