package com.soldato.base.client;

import com.soldato.base.msg.MsgPack;

import java.net.InetSocketAddress;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandler;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.service.SimpleIoProcessorPool;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.transport.socket.nio.NioProcessor;
import org.apache.mina.transport.socket.nio.NioSession;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

/**
 * Stand-in for the maker's base library, which no registry serves: one MINA connection to
 * host:port, opened by the constructor, on daemon threads so that it never keeps the JVM alive.
 */
public class SocketClient {
	private IoSession session;

	/** A null handler ignores whatever the server sends back. */
	public SocketClient(String host, int port, IoHandler handler, int connectTimeoutMillis) {
		Executor daemons = Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "SocketClient-" + host + ":" + port);
				t.setDaemon(true);
				return t;
			}
		});
		NioSocketConnector connector = new NioSocketConnector(daemons, new SimpleIoProcessorPool<NioSession>(NioProcessor.class, daemons));
		connector.setConnectTimeoutMillis(connectTimeoutMillis);
		connector.setHandler(handler == null ? new IoHandlerAdapter() : handler);
		ConnectFuture future = connector.connect(new InetSocketAddress(host, port));
		session = future.awaitUninterruptibly().getSession();
	}

	/** Writes the pack on this connection and waits until it is written. */
	public void send(MsgPack pack) {
		pack.sendTo(session).awaitUninterruptibly();
	}
}
