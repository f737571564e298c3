/*
 * Unchecked base for game errors, so callers need not declare it; the constructors take a message,
 * a cause, or both.
 */
package com.soldato.game.framework.exception;

public class GameException extends RuntimeException {

	private static final long serialVersionUID = 6389640065728562970L;

	public GameException(String msg) {
		super(msg);
	}

	public GameException(Exception e) {
		super(e);
	}

	public GameException(String msg, Exception e) {
		super(msg, e);
	}
}
