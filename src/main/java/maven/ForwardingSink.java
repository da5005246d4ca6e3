package maven;

/**
 * Adapts socket client callbacks into posts on the owning SocketConnection; every error path
 * funnels through onError.
 */
public final class ForwardingSink extends SocketAdapter {
    private final SocketConnection handler;

    public ForwardingSink(SocketConnection handler) {
        this.handler = handler;
    }

    @Override
    public final void onError(SocketError e) {
        handler.postError(e);
    }

    @Override
    public final void onConnected() {
        handler.postOpen();
    }

    @Override
    public final void onDisconnected(SocketFrame args, SocketFrame men, boolean monitor) {
        // The monitor flag picks which of the two frames carries the close code and reason.
        if (monitor) {
            reportError(args.getCloseCode(), args.getCloseReason());
        } else {
            reportError(men.getCloseCode(), men.getCloseReason());
        }
    }

    private void reportError(int a, String mimeType) {
        // Close codes that CloseCode does not recognise map to ABNORMAL.
        handler.postClose(CloseCode.byCode(a, CloseCode.ABNORMAL), mimeType);
    }

    @Override
    public final void onConnectError(SocketClient t, SocketError e) {
        this.onError(e);
    }

    @Override
    public final void onSendError(SocketClient t, SocketError e) {
        this.onError(e);
    }

    @Override
    public final void onUnexpectedError(SocketClient t, SocketError e) {
        this.onError(e);
    }

    @Override
    public final void onBinaryMessage(byte[] data) {
        // Null or zero-length messages are dropped and never posted.
        if (data != null && data.length > 0) {
            handler.postBinaryMessage(data);
        }
    }

    @Override
    public final void onTextMessage(String text) {
        if (text != null && text.length() > 0) {
            handler.postTextMessage(text);
        }
    }
}
