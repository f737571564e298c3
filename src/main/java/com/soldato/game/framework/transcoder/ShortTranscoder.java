/*
 * Writes one Short as two big-endian bytes and reads it back boxed; a null or non-Short argument
 * makes encode throw.
 */
package com.soldato.game.framework.transcoder;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ShortTranscoder implements ITranscoder{

	@Override
	public void encode(DataOutputStream out, Object obj) throws IOException {
		Short s = (Short) obj;
		out.writeShort(s);
	}

	@Override
	public Object decode(DataInputStream in) throws IOException {
		return in.readShort();
	}

}
