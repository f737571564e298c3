/*
 * Writes a String as a two-byte length then modified UTF-8, so encode throws on null or on more
 * than 65535 encoded bytes.
 */
package com.soldato.game.framework.transcoder;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class StringTranscoder implements ITranscoder{

	@Override
	public void encode(DataOutputStream out, Object obj) throws IOException {
		String str = (String) obj;
		out.writeUTF(str);
	}

	@Override
	public Object decode(DataInputStream in) throws IOException {
		return in.readUTF();
	}

}
