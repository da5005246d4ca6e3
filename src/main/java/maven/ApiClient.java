/*
 * Keeps one WebSocket connection to an API server and matches each reply to its request by a
 * random id. The send helpers prefix every message with a UUID, store the callback in
 * pendingCallbacks and put the framed text in sendQueue. A background thread started by the
 * constructor calls update about sixty times a second, which sends at most one queued message
 * every 0.15 seconds while connected. Replies shaped like id/status;field;... arrive on the socket
 * listener, which parses them, calls the matching callback and removes it. connect creates the
 * socket that reconnect and update rely on.
 */
package maven;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class ApiClient {
    /**
     * Reset to a fixed message on each connect call; connect, reconnect and the error listener
     * only append to it after that.
     */
    public String lastError = "";
    private WebSocketClient socket;
    /**
     * Volatile because the socket listener writes it while the update thread and reconnect's wait
     * loop read it.
     */
    private volatile boolean connected = false;
    private volatile boolean reconnecting = false;
	private volatile boolean ready = false;
    /**
     * Concurrent because send adds entries while the socket listener reads and removes them on its
     * own thread.
     */
    private ConcurrentHashMap<String, ApiCallback> pendingCallbacks;
    /**
     * FIFO of framed messages, touched only inside the synchronized send and update, which both
     * lock this client.
     */
    private ArrayList<String> sendQueue;
    private long lastConnectAttempt;
    private float sendTimer = 0;
    private boolean running = true;
    private Thread thread;
    private float tickTimer=0;
    
    private static final float SEND_INTERVAL = 0.15f;
    
    public ApiClient() {
        pendingCallbacks = new ConcurrentHashMap<>();
        sendQueue = new ArrayList<>();
        // The loop advances update by a fixed 1/60 s step and sleeps for whatever remains of that
        // step.
        thread = new Thread(new Runnable() {
    	    @Override
    	    public synchronized void run() {
    	        while (running) {
        	        long startTime = System.currentTimeMillis();
    	            update(1f/60f);

    	            // Example: if update took 5 ms, 16.67 - 5 = 11.67 is cast to 11 ms of sleep;
    	            // an update that takes longer than 16.67 ms gives a negative value, so the
    	            // loop runs again at once.
    	            long sleepTime = (long)((1f/60f) * 1000 - (System.currentTimeMillis() - startTime));
    	            if (sleepTime >= 0) {
    	                try { Thread.sleep(sleepTime); }
    	                catch (InterruptedException e) { e.printStackTrace(); }
    	            }
    	        }
    	    }
    	});
        thread.start();
    }
    
    public boolean connect() {
        try {
        	// Set before the attempt, so a thrown exception is appended to this text and the
        	// caller can read both.
        	lastError="Not connect api from login!";
        	PlayerProximity.installFactory();
            NetWrapper.install();
            socket = NetWrapper.openSocket(DataManager.HOST, 22123, "001");
            socket.setListener(new PlayerProximity() {
                @Override
                public boolean onOpen() { 
                	Gdx.app.log("WS", "Connected to API!");
                	connected = true;
                	return true;
            	}
                @Override
                public boolean onClose() { 
                	connected = false;
                	return true;
            	}
                @Override
                public boolean onMessage(String data) { 
                	try {
                		// Example: "abc/1;x;y" gives id "abc", success 1 and data {"x","y"}, while
                		// "abc/0" gives data {"No data"}. A missing '/' or a non-numeric status
                		// throws and the catch returns false.
                		String[] parts = data.split("/");
                		String idRequest = parts[0];

                		String[] fields = parts[1].split(";");
                		int success = Integer.parseInt(fields[0]);

                		String[] filteredData;
                		if (fields.length > 1) {
                		    filteredData = new String[fields.length - 1];
                		    for (int i = 0; i < filteredData.length; i++) {
                		        filteredData[i] = fields[i + 1];
                		    }
                		} else {
                		    filteredData = new String[] { "No data" };
                		}

                		// For an id with no pending entry, such as a keepalive sent without a
                		// callback, get returns null, the call throws and the catch returns false.
                		ApiCallback callback = pendingCallbacks.get(idRequest);
                		callback.onResponse(success, filteredData);
                		// Removed only after the callback returns, so an entry whose callback
                		// throws stays in the map.
                		pendingCallbacks.remove(idRequest);
                		return true;
                	} catch (Exception e) {
                		return false;
                	}
                }
                @Override
                public boolean onError(Throwable t) {
                	lastError+="Error from HB: "+t.getMessage();
                	Gdx.app.log("WS", "Error from HB: "+lastError);
                	return true;
                }
            });
            socket.open();
            return true;
        } catch (Exception e) {
            lastError = lastError + " - Erro:" + e.getMessage();
            return false;
        }
    }
    
    /**
     * Busy-waits on the calling thread until the listener sets connected, and gives up when 10
     * seconds pass after open returns. On that timeout reconnecting stays true.
     */
    public boolean reconnect() {
        try {
            reconnecting = true;
            System.out.println("WS Reconnecting from HB");
            socket.open();
            lastConnectAttempt = System.currentTimeMillis();
            while (!connected) {
                if (System.currentTimeMillis() - lastConnectAttempt > 10000) {
                    return false;
                }
            }
            reconnecting = false;
            return true;
        } catch (Exception e) {
            lastError = lastError + " - Erro Reconnect: " + e.getMessage();
            return false;
        }
    }
    
    public synchronized void update(float dt) {
        if (!connected) return;
        // Advances by a fixed 1/60 s and ignores dt, so the timing follows how many times update
        // is called.
        sendTimer += 1f/60f;
        if (sendTimer >= SEND_INTERVAL && sendQueue.size() > 0) {
            // Resets rather than subtracting the interval, so time spent idle does not let a backlog
            // go out one per frame.
            sendTimer = 0;
            // Sending from the head and then removing it keeps messages in the order send queued
            // them.
            socket.send(sendQueue.get(0));
            sendQueue.remove(0);
        }
        
        tickTimer+= 1f/60f;
        // 180 seconds of fixed steps means 10800 calls, about three minutes at the thread's
        // nominal rate, and only while connected because of the early return.
        if (tickTimer >= 180) {
        	tickTimer=0;
        	int DATA_KEEPALIVE = 10;
        	send(773 + ";" + DATA_KEEPALIVE, null);
        }
        
    }
    
    /**
     * Each call gets a new UUID as its request id. While disconnected, nothing is queued and the
     * callback is answered at once with -1 and "No data".
     */
    private synchronized void send(String message, ApiCallback callback) {
        String id = UUID.randomUUID().toString();
        if (callback != null) {
            pendingCallbacks.put(id, callback);
        }
        String msg = id + "/" + message;
        if (connected) {
            sendQueue.add(msg);
        } else {
        	Gdx.app.log("Server Connect", " NOT Connected");
            if (callback != null) {
                callback.onResponse(-1, new String[]{"No data"});
            }
        }
    }
    
    /**
     * The leading number chooses the request type: 0 here, 2 for queries, 5 for status, 6 for
     * lookups by token. Fields are joined with ';' just as the listener splits replies.
     */
    public void sendLogin(String user, String hash, String client, ApiCallback callback) {
        send("0;" + user + ";" + hash + ";" + client, callback);
    }
    
    public void sendQuery(String action, String value, ApiCallback callback) {
        send("2;" + action + ";" + value, callback);
    }
    
    public void requestStatus(ApiCallback callback) {
        send("5;0", callback);
    }
    
    public void requestByName(String token, ApiCallback callback) {
        send("6;0;" + token, callback);
    }
	/**
	 * Sent with no callback, so any reply to it finds no pending entry.
	 */
	public void sendKeepalive() {
		send("899", null);		
	}

    public boolean isConnected() {
        return connected;
    }
}
