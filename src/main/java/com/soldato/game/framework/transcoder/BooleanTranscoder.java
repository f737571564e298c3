/*
 * Writes one Boolean as a single byte and reads it back boxed; a null or non-Boolean argument
 * makes encode throw.
 */
package com.soldato.game.framework.transcoder;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class BooleanTranscoder implements ITranscoder{

	@Override
	public void encode(DataOutputStream out, Object obj) throws IOException {
		Boolean bool = (Boolean) obj;
		out.writeBoolean(bool);
	}

	@Override
	public Object decode(DataInputStream in) throws IOException {
		return in.readBoolean();
	}

}
