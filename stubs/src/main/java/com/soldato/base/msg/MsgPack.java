package com.soldato.base.msg;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.future.WriteFuture;
import org.apache.mina.core.session.IoSession;

/**
 * Stand-in for the maker's base library, which no registry serves: a packet of a message ID, a
 * user ID and a body, written to a session as one frame of three big-endian ints (message ID, user
 * ID, body length) followed by the body.
 */
public class MsgPack {
	private int msgID;
	private int userID;
	private byte[] body = new byte[0];

	public MsgPack(int msgID) {
		this.msgID = msgID;
	}

	public int getMsgID() {
		return msgID;
	}

	public int getUserID() {
		return userID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public byte[] getBody() {
		return body;
	}

	public void setBody(byte[] body) {
		this.body = body;
	}

	public WriteFuture sendTo(IoSession session) {
		IoBuffer frame = IoBuffer.allocate(12 + body.length);
		frame.putInt(msgID).putInt(userID).putInt(body.length).put(body).flip();
		return session.write(frame);
	}
}
