/*
 * Sends one text message from a Runnable and reports how it went. run opens a message connection
 * to the address, sends the payload to that same address, and then calls onSuccess with a status
 * tag. Any exception calls onFailure with a failure tag instead. The connection is closed in
 * finally whenever it was opened, and errors from closing are ignored.
 */
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

final class FetchTask implements Runnable {
    private MessageConnection connection;
    private final String address;
    private final String payload;
    private final Handler onSuccess;
    private final Handler onFailure;

    FetchTask(LobbyClient client, String address, String payload, Handler onSuccess, Handler onFailure) {
        this.address = address;
        this.payload = payload;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
        connection = null;
    }

    public final void run() {
        try {
            try {
                connection = (MessageConnection)Connector.open(address);
                TextMessage message;
                (message = (TextMessage)connection.newMessage("text")).setAddress(address);
                message.setPayloadText(payload);
                connection.send(message);
                onSuccess.handle(new Object[]{null, "smsSOK"});
            } catch (Exception e) {
                onFailure.handle(new Object[]{null, "smsFail"});
            }
        } finally {
            if(connection != null) {
                try {
                    connection.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
