/*
 * Adapts WebSocket client callbacks to a SocketConnection: each event becomes one post call on the
 * handler given at construction. Connect, send and unexpected errors all route through onError
 * into postError. A disconnect becomes postClose with a CloseCode looked up from whichever close
 * frame the closedByServer flag selects, plus that frame's reason.
 */
package maven;

import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFrame;

import java.util.List;
import java.util.Map;

public final class ForwardingSink extends WebSocketAdapter {
    private final SocketConnection handler;

    public ForwardingSink(SocketConnection handler) {
        this.handler = handler;
    }

    @Override
    public final void onError(WebSocket t, WebSocketException e) {
        handler.postError(e);
    }

    @Override
    public final void onConnected(WebSocket t, Map<String, List<String>> headers) {
        handler.postOpen();
    }

    @Override
    public final void onDisconnected(WebSocket t, WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame, boolean closedByServer) {
        // The closedByServer flag picks which of the two frames carries the close code and reason.
        if (closedByServer) {
            reportClose(serverCloseFrame.getCloseCode(), serverCloseFrame.getCloseReason());
        } else {
            reportClose(clientCloseFrame.getCloseCode(), clientCloseFrame.getCloseReason());
        }
    }

    private void reportClose(int closeCode, String reason) {
        // CloseCode.ABNORMAL is the fallback passed to byCode for close codes it does not map.
        handler.postClose(CloseCode.byCode(closeCode, CloseCode.ABNORMAL), reason);
    }

    @Override
    public final void onConnectError(WebSocket t, WebSocketException e) {
        this.onError(t, e);
    }

    @Override
    public final void onSendError(WebSocket t, WebSocketException e, WebSocketFrame frame) {
        this.onError(t, e);
    }

    @Override
    public final void onUnexpectedError(WebSocket t, WebSocketException e) {
        this.onError(t, e);
    }

    @Override
    public final void onBinaryMessage(WebSocket t, byte[] data) {
        // Null or zero-length payloads are dropped, so postBinaryMessage only receives at least
        // one byte.
        if (data != null && data.length > 0) {
            handler.postBinaryMessage(data);
        }
    }

    @Override
    public final void onTextMessage(WebSocket t, String text) {
        // Likewise, null or empty text never reaches postTextMessage.
        if (text != null && text.length() > 0) {
            handler.postTextMessage(text);
        }
    }
}
