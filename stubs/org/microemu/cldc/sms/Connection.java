/*
 * Stand-in for the phone's SMS sending (JSR-120 "sms:" connections), for runs in MicroEmulator.
 * MicroEmulator's own org.microemu.cldc.sms.Connection does nothing: open() returns null.
 * MicroEmulator's Connector (org.microemu.microedition.io.ConnectorImpl) opens "sms://..." by
 * Class.forName("org.microemu.cldc.sms.Connection"), so this class is picked up when stubs/ is on the
 * class path ahead of the microemu-jsr-120 jar.
 * It only takes the message: it records the address and the text (and prints them). It sends
 * nothing anywhere and never pays or credits any top-up.
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Date;
import java.util.Vector;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements MessageConnection, ClosedConnection {

	/** Every message taken so far, as String[] {address, text}. */
	public static final Vector sent = new Vector();

	private String url;

	public javax.microedition.io.Connection open(String name) throws IOException {
		Connection c = new Connection();
		c.url = name;
		return c;
	}

	public Message newMessage(String type) {
		return newMessage(type, url);
	}

	public Message newMessage(String type, String address) {
		if (!TEXT_MESSAGE.equals(type)) {
			throw new IllegalArgumentException(type);
		}
		Text m = new Text();
		m.address = address;
		return m;
	}

	public int numberOfSegments(Message msg) {
		return 1;
	}

	public Message receive() throws IOException {
		throw new IOException("receiving is not supported");
	}

	public void send(Message msg) throws IOException {
		if (!(msg instanceof TextMessage) || msg.getAddress() == null) {
			throw new IllegalArgumentException();
		}
		String[] taken = new String[] { msg.getAddress(), ((TextMessage) msg).getPayloadText() };
		sent.addElement(taken);
		System.out.println("SMS stand-in took: to " + taken[0] + ": " + taken[1]);
	}

	public void setMessageListener(MessageListener l) throws IOException {
	}

	public void close() throws IOException {
	}

	static final class Text implements TextMessage {
		String address;
		private String text;

		public String getAddress() {
			return address;
		}

		public void setAddress(String addr) {
			address = addr;
		}

		public Date getTimestamp() {
			return null;
		}

		public String getPayloadText() {
			return text;
		}

		public void setPayloadText(String data) {
			text = data;
		}
	}
}
