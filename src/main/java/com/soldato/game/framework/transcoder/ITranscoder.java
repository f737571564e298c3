/*
 * Pairs writing one value to a data stream with reading the same bytes back.
 */
package com.soldato.game.framework.transcoder;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public interface ITranscoder {

	public void encode(DataOutputStream out,Object obj) throws IOException;

	public Object decode(DataInputStream in) throws IOException;

}
