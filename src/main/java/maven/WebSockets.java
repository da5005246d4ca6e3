/*
 * Static entry point that hands socket creation to the Factory stored in its public field, and
 * builds ws URLs from host, port and path.
 */
package maven;

/** Creates web sockets through the installed factory. **/
public final class WebSockets {
	
	public static Factory factory;
	
	private WebSockets(){
	}
	
	public static WebSocketClient newSocket(String url){
		// Throws NullPointerException if no factory was installed first.
		return factory.create(url);
	}
	
	public static String toUrl(String host, int port, String path){
		return "ws://" + host + ":" + port + "/" + path;
	}
	
	public interface Factory {
		public abstract WebSocketClient create(String url);
	}
}
