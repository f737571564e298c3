/*
 * Writes one Long as eight big-endian bytes and reads it back boxed; a null or non-Long argument
 * makes encode throw.
 */
package com.soldato.game.framework.transcoder;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class LongTranscoder implements ITranscoder{

	@Override
	public void encode(DataOutputStream out, Object obj) throws IOException {
		Long l = (Long) obj;
		out.writeLong(l);
	}

	@Override
	public Object decode(DataInputStream in) throws IOException {
		return in.readLong();
	}

}
