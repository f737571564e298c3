/*
 * Older handler contract: it gets the raw packet and session and sends any reply itself.
 */
package com.soldato.game.framework.handler;

import com.soldato.base.msg.MsgPack;

import org.apache.mina.core.session.IoSession;

/**
 * 说明: 新版本的代码应实现 GameLogicHandler <br/>
 */
public interface GameLogicHandlerCompat {
	void doExec(MsgPack pkg, IoSession session);
}
