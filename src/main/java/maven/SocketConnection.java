/*
 * WebSocket transport built on a WebSocket client library. open replaces any open session with a
 * new one to getUrl, close disconnects with the given code, and sendText sends a text message.
 * Events from the socket go to a ForwardingSink bound to this connection. Failures in open and
 * close are wrapped in ConnectionException.
 */
package maven;

import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketFrame;

import java.net.URI;

public final class SocketConnection extends WebSocketConnectionBase {

    private final WebSocketFactory socketFactory = new WebSocketFactory();
    private WebSocket session; // WebSocket.
    private boolean closed = false;

    public SocketConnection(final String url) {
        super(url);
    }

    @Override
    public final void open() {
        try {
            if (session != null && session.isOpen()) {
                try {
                    // An open session is closed with AWAY first; a failure there is only passed to
                    // handleError, and the new session is still made.
                    session.disconnect(CloseCode.AWAY.getCode(), null);
                } catch (Exception e) {
                    handleError(e);
                }
            }

            String url = getUrl();
            if (url == null) {
                throw new IllegalArgumentException("The given URI is null.");
            }
            session = socketFactory.createSocket(URI.create(url), 0);

            session.addListener(new ForwardingSink(this));
            // The library's connect blocks until the handshake succeeds or throws, and the catch
            // below wraps that failure.
            session.connect();
        } catch (final Throwable e) {
            throw new ConnectionException("Unable to connect.", e);
        }
    }

    @Override
    public final void close(final CloseCode code, final String message) {
        if (session != null) {
            try {
                session.disconnect(code.getCode(), null);
            } catch (final Throwable e) {
                throw new ConnectionException("Unable to close the web socket.", e);
            }
        }
    }

    @Override
    protected final void sendText(final String data) {
        // Sends one unfragmented frame (fin set) with opcode 1, the text opcode in RFC 6455. open
        // must have created a session before this runs.
        session.sendFrame(new WebSocketFrame()
            .setFin(true)
            .setOpcode(1)
            .setPayload(data)
        );
    }

}
