/*
 * Supplies the two handler registries LogicDispatcher reads at construction, one of typed handlers
 * and one of compat handlers, both keyed by message ID.
 */
package com.soldato.game.framework;

import com.soldato.game.framework.bean.GameRequest;
import com.soldato.game.framework.bean.GameResponse;
import com.soldato.game.framework.handler.GameLogicHandler;
import com.soldato.game.framework.handler.GameLogicHandlerCompat;

import java.util.Map;

public interface GameFacade {
	/**
	 * Key in the typed registry whose handler serves any message ID that has no entry of its own.
	 */
	public final static int DEFAULT_HANDLER_ID = 0;

	Map<Integer, GameLogicHandler<? extends GameRequest, ? extends GameResponse>> getFacadeMap();


	Map<Integer, GameLogicHandlerCompat> getFacadeCompatMap();

}
