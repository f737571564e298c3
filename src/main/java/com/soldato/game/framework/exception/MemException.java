/*
 * GameException subtype for mem errors, per its note; each constructor only forwards its message
 * and cause to the parent.
 */
package com.soldato.game.framework.exception;

/**
 * 说明: mem内部错误 <br/>
 */
public class MemException extends GameException {

	private static final long serialVersionUID = -7041586429813465943L;

	public MemException(String msg) {
		super(msg);
	}

	public MemException(Exception e) {
		super(e);
	}

	public MemException(String msg, Exception e) {
		super(msg, e);
	}
}
