/*
 * Contract for sending a packet to a target named by a string key.
 */
package com.soldato.game.framework.push;

import com.soldato.base.msg.MsgPack;

public interface Pusher {
	void asyncPush(String key, MsgPack pack);


}
