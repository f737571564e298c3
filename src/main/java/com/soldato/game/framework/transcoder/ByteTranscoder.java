/*
 * Writes one Byte as a single raw byte and reads it back boxed; a null or non-Byte argument makes
 * encode throw.
 */
package com.soldato.game.framework.transcoder;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ByteTranscoder implements ITranscoder{

	@Override
	public void encode(DataOutputStream out, Object obj) throws IOException {
		Byte b = (Byte) obj;
		out.writeByte(b);
	}

	@Override
	public Object decode(DataInputStream in) throws IOException {
		return in.readByte();
	}

}
