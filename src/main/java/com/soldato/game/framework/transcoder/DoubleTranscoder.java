/*
 * Writes one Double as eight big-endian bytes and reads it back boxed; a null or non-Double
 * argument makes encode throw.
 */
package com.soldato.game.framework.transcoder;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DoubleTranscoder implements ITranscoder{

	@Override
	public void encode(DataOutputStream out, Object obj) throws IOException {
		Double d = (Double) obj;
		out.writeDouble(d);
	}

	@Override
	public Object decode(DataInputStream in) throws IOException {
		return in.readDouble();
	}

}
