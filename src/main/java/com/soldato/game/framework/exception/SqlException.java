/*
 * GameException subtype for sql errors, per its note; each constructor only forwards its message
 * and cause to the parent.
 */
package com.soldato.game.framework.exception;

/**
 * 说明: sql内部错误 <br/>
 */
public class SqlException extends GameException {

	private static final long serialVersionUID = 3688450286248493850L;

	public SqlException(String msg) {
		super(msg);
	}

	public SqlException(Exception e) {
		super(e);
	}

	public SqlException(String msg, Exception e) {
		super(msg, e);
	}

}
