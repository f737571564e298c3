/*
 * Writes one Integer as four big-endian bytes and reads it back boxed; a null or non-Integer
 * argument makes encode throw.
 */
package com.soldato.game.framework.transcoder;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class IntegerTranscoder implements ITranscoder{

	@Override
	public void encode(DataOutputStream out, Object obj) throws IOException {
		Integer i = (Integer) obj;
		out.writeInt(i);
	}

	@Override
	public Object decode(DataInputStream in) throws IOException {
		return in.readInt();
	}

}
