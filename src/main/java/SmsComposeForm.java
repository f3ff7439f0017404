/*
 * A form for writing a text message and sending it with the wireless messaging API. The
 * constructor adds a phone number field of up to 15 characters, a message field of up to 600
 * characters filled with the given text, and send and exit commands, and registers itself as its
 * own command listener. On exit, the callback gets this form. On send, the destination is checked,
 * an sms connection is opened, the text is sent, and the connection is then closed. A failure
 * shows an alert.
 */
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsComposeForm extends Form implements CommandListener {

	private TextField destinationField;
	private TextField messageField;
	private Command sendCommand;
	private Command exitCommand;
	private Display display;
	private Handler callback;

	public SmsComposeForm(String title, String smsText, Handler callback,
			Display display) {
		super(title);
		destinationField = new TextField(PropertiesLoader
				.lookup("077")
				+ ":", "", 15, TextField.PHONENUMBER);
		messageField = new TextField(PropertiesLoader.lookup("105")
				+ ":", smsText, 600, TextField.ANY);
		sendCommand = new Command(PropertiesLoader.lookup("250"),
				Command.OK, 0);
		exitCommand = new Command(PropertiesLoader.lookup("031"),
				Command.EXIT, 1);
		this.callback = callback;
		this.append(destinationField);
		this.append(messageField);

		this.addCommand(sendCommand);
		this.addCommand(exitCommand);

		this.display = display;
		this.setCommandListener(this);
	}

	public final void commandAction(Command command, Displayable displayable) {
		MessageConnection conn = null;

		// User wants to exit the form
		if (command == exitCommand) {
			// The callback receives a two-element array, with a Command2 whose id is -1 first and
			// this form second.
			callback.handle( new Object[] {new Command2( -1, "", callback), this });
		}
		// User wants to send the message
		else if (command == sendCommand) {
			// Getting the destination and payload text
			String destination = destinationField.getString();
			String text = messageField.getString();

			// Checking if destination is ok.
			if (destination.equals("")) {
				Alert alert = new Alert(PropertiesLoader.lookup("251"));

				alert.setString(PropertiesLoader.lookup("253"));
				alert.setTimeout(2000);
				this.display.setCurrent(alert);
			} else {
				// Starting the connection for the short message.
				try {
					conn = (MessageConnection) Connector.open("sms://"
							+ destination);
				} catch (Exception e1) {
					Alert alert = new Alert("Alert");
					alert.setString(PropertiesLoader.lookup("091"));
					alert.setTimeout(2000);
					this.display.setCurrent(alert);
					// Returning here skips the send, and there is no connection to close.
					return;
				}
				// Now we try to send the message. First we create a
				// TextMessage object
				try {
					TextMessage message = (TextMessage) conn
							.newMessage(MessageConnection.TEXT_MESSAGE);

					message.setAddress("sms://" + destination);
					message.setPayloadText(text);

					// A successful send shows nothing to the user.
					conn.send(message); // Now we put the message on the network.
				}
				// Something went wrong. Alert the user.
				catch (Exception e) {
					Alert alert = new Alert(PropertiesLoader.lookup("251"), "", null,
							AlertType.INFO);

					// A failed send shows an alert that stays until it is dismissed, unlike the
					// two-second alerts above.
					alert.setTimeout(Alert.FOREVER);
					alert.setString(PropertiesLoader.lookup("252"));
					this.display.setCurrent(alert);
				} finally {
					// The close runs after both success and failure, and any error from it is
					// ignored.
					if (conn != null) {
						try {
							conn.close();
						} catch (IOException e) {
						}
					}
				}
			}
		}
	}
}
