/*
 * Checks that GameFrameWorkContext hands back one GameContext per service name and refuses a blank
 * name with a GameException. Also checks that GameConfig returns the value stored under a key.
 */
package com.soldato.game.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.soldato.game.framework.exception.GameException;

import java.util.Collections;

import org.junit.Test;

public class UtilTest {

	@Test
	public void contextIsKeptPerServiceNameAndBlankNamesAreRefused() {
		GameFrameWorkContext frameWork = GameFrameWorkContext.getCurrentFrameWorkContext();
		GameFrameWorkContext.GameContext battle = frameWork.getGameContext("battle");
		// The same name must give the same object, and a different name a different one.
		assertSame(battle, frameWork.getGameContext("battle"));
		assertNotSame(battle, frameWork.getGameContext("shop"));
		try {
			frameWork.getGameContext(" ");
			fail("a blank service name was accepted");
		} catch (GameException expected) {
		}
	}

	@Test
	public void configReturnsTheValueUnderItsKey() {
		GameConfig config = new GameConfig(Collections.<String, Object> singletonMap("port", 65011));
		int port = config.<Integer> getConfig("port");
		assertEquals(65011, port);
	}
}
