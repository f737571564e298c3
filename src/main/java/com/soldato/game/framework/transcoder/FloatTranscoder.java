/*
 * Writes one Float as four big-endian bytes and reads it back boxed; a null or non-Float argument
 * makes encode throw.
 */
package com.soldato.game.framework.transcoder;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class FloatTranscoder implements ITranscoder{

	@Override
	public void encode(DataOutputStream out, Object obj) throws IOException {
		Float f = (Float) obj;
		out.writeFloat(f);
	}

	@Override
	public Object decode(DataInputStream in) throws IOException {
		return in.readFloat();
	}

}
