/*
 * Keeps the socket url and one listener and turns socket events into listener calls. Subclasses
 * supply sendText, and send goes through it. Until setListener is called, every post method drops
 * its event.
 */
package maven;

import java.nio.charset.StandardCharsets;

/** Keeps the url and the listener of a socket and passes socket events on to the listener. **/
public abstract class WebSocketConnectionBase implements WebSocketClient {
	
	private final String url;
	private WebSocketListener listener;
	
	public WebSocketConnectionBase(String url){
		this.url = url;
	}
	
	public String getUrl(){
		return url;
	}
	
	@Override
	public void setListener(WebSocketListener listener){
		this.listener = listener;
	}
	
	@Override
	public void send(String message){
		sendText(message);
	}
	
	protected abstract void sendText(String data);
	
	protected void handleError(Exception e){
		postError(e);
	}
	
	public void postOpen(){
		if (listener != null) listener.onOpen();
	}
	
	public void postClose(CloseCode code, String reason){
		// The close code and reason are not passed on; the listener only hears onClose.
		if (listener != null) listener.onClose();
	}
	
	public void postError(Throwable error){
		if (listener != null) listener.onError(error);
	}
	
	public void postTextMessage(String text){
		if (listener != null) listener.onMessage(text);
	}
	
	public void postBinaryMessage(byte[] data){
		// Binary frames reach the listener as UTF-8 text, through the same onMessage that text
		// frames use.
		if (listener != null) listener.onMessage(new String(data, StandardCharsets.UTF_8));
	}
}
