/*
 * Typed handler contract: doExec turns a decoded request into a response, or null when nothing
 * should be sent.
 */
package com.soldato.game.framework.handler;

import com.soldato.game.framework.bean.GameRequest;
import com.soldato.game.framework.bean.GameResponse;

public interface GameLogicHandler<REQ extends GameRequest, RESP extends GameResponse> {
	RESP doExec(REQ req);
}
