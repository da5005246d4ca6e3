/*
 * Replaces libGDX's global Gdx.net with a wrapper that forwards every Net call unchanged to the
 * instance it replaced. The first install call wraps the current Gdx.net, and later calls return
 * that same wrapper. A static helper opens a WebSocketClient from a host, port and path.
 */
package maven;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.ServerSocket;
import com.badlogic.gdx.net.ServerSocketHints;
import com.badlogic.gdx.net.Socket;
import com.badlogic.gdx.net.SocketHints;

public final class NetWrapper implements Net {
    private final Net delegate;

    /**
     * Private, so instances come only from install, which passes the previous Gdx.net as the
     * delegate.
     */
    private NetWrapper(Net delegate) {
        this.delegate = delegate;
    }

    public static NetWrapper install() {
        // The instanceof check stops a wrapper from being wrapped again, which would nest
        // delegates on repeated calls.
        if (!(Gdx.net instanceof NetWrapper)) Gdx.net = new NetWrapper(Gdx.net);
        // After the check, Gdx.net is a NetWrapper, so the cast holds.
        return (NetWrapper)Gdx.net;
    }

    @Override
    public final void sendHttpRequest(HttpRequest httpRequest, HttpResponseListener httpResponseListener) {
        delegate.sendHttpRequest(httpRequest, httpResponseListener);
    }

    @Override
    public final void cancelHttpRequest(HttpRequest httpRequest) {
        delegate.cancelHttpRequest(httpRequest);
    }

    @Override
    public final ServerSocket newServerSocket(Protocol protocol, String hostname, int port, ServerSocketHints hints) {
        return delegate.newServerSocket(protocol, hostname, port, hints);
    }

    @Override
    public final ServerSocket newServerSocket(Protocol protocol, int port, ServerSocketHints hints) {
        return delegate.newServerSocket(protocol, port, hints);
    }

    @Override
    public final Socket newClientSocket(Protocol protocol, String hostname, int port, SocketHints hints) {
        return delegate.newClientSocket(protocol, hostname, port, hints);
    }

    @Override
    public final boolean openURI(String url) {
        return delegate.openURI(url);
    }

    /**
     * Builds a URL from the three arguments and opens a socket on it through WebSockets.
     */
    public static WebSocketClient openSocket(String host, int port, String path) {
        return WebSockets.newSocket(WebSockets.toUrl(host, port, path));
    }
}
