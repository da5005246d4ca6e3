/*
 * Entry point of a libGDX game, reached through a single static instance. create builds prefs, the
 * sprite batch, data, font and scene managers, the API client, cameras, shaders and lights,
 * connects the API client and shows the loading screen. Textures, skin, messages, audio and the
 * object registry are assigned only in loadTextures, loadSkin and loadManagers, so their getters
 * return null until those run. render handles debug hotkeys, works out a clamped delta, checks
 * frame time against wall-clock time on desktop, then updates data and scenes and draws the world,
 * lights and UI in that order. resize passes new sizes to the cameras, the scene, the light buffer
 * and every registered ScalableWindow.
 */
package maven;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.lantalio.helmo.tools.AmbientLights;
import com.lantalio.helmo.tools.AssetManager;
import com.lantalio.helmo.tools.FontManager;
import com.lantalio.helmo.tools.GameCamera;
import com.lantalio.helmo.tools.LanguageSpecificMessageManager;
import com.lantalio.helmo.tools.PlayerInformationManager;
import com.lantalio.helmo.tools.Prefs;
import com.lantalio.helmo.tools.ShaderManager;
import com.lantalio.helmo.tools.UiCamera;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedList;

public final class MainGame extends Game {

   public SpriteBatch spriteBatch;
	private ShaderManager shaderManager;	
	SceneManager sceneManager;	
	private ObjectRegistry objectRegistry;
	AssetManager assetManager;
	DataManager dataManager;
	FontManager fontManager;
	private MusicBank musicBank;
	private SoundBank soundBank;
	private AmbientLights ambientLights;
	private long startTime = System.currentTimeMillis();

	
	public static boolean mobile=false;
	public static boolean web=false;
	/**
	 * Clamped frame delta used for game updates; see render.
	 */
	private static float deltaTime=0;
	/**
	 * Sum of clamped deltas, so it falls behind wall-clock time when frames are slow.
	 */
	public static float totalTime=0;
	public static boolean showLights=false;
	public static boolean disabled=false;
	public static boolean hideUi=false;
	public static boolean debugFlag=false;
	public static MiniMapWindow miniMapWindow=null;
	public static BattleUnitWindow battleUnitWindow=null;	
	/**
	 * Sum of unclamped deltas, added at the end of each render.
	 */
	private static float elapsedTime=0;
	/**
	 * Unclamped frame time gathered since the last wall-clock check, desktop only.
	 */
	private float frameAccumulator;
	private long lastCheckTime;
	private long lastFrameTime;
	/**
	 * Number of failed timing checks; render only increases it and never resets it.
	 */
	private int suspicionCount=0;

	/**
	 * Assigned in create, so getInstance returns null before then.
	 */
	private static MainGame instance;
	
	public boolean paused=false;
	/**
	 * Set back to zero by clearResizeListeners.
	 */
	public long idleTime=0;	
	private int refreshRate=60;
	
	World playerState=null;

	UiCamera uiCamera;
	GameCamera worldCamera;
	
	PlayerInformationManager playerInfo;
	Skin uiSkin;	private ApiClient apiClient;

	LanguageSpecificMessageManager messages;
	Prefs prefs;
	
	/**
	 * Windows resized along with the game in resize.
	 */
	private LinkedList<ScalableWindow> resizeListeners;

	@Override
	public final void create () {
		// Start of the first five-second timing window that render compares against
		// frameAccumulator.
		lastCheckTime=System.currentTimeMillis();
		lastFrameTime=lastCheckTime;
		frameAccumulator=0;
		// Silences Gdx.app.log for the whole app, including the API client's connection messages.
		Gdx.app.setLogLevel(Application.LOG_NONE);

		// Assigned first so that managers built below can already reach the game through
		// getInstance.
		instance=this;				
		prefs=new Prefs();		
		spriteBatch=new SpriteBatch();
		if (Gdx.app.getType() == Application.ApplicationType.Android || Gdx.app.getType() == Application.ApplicationType.iOS) {
			//set to mobile
			mobile=true;
		}
		System.out.println("Versão do OpenGL: "+Gdx.graphics.getGLVersion().getDebugVersionString()+" V."+Gdx.graphics.getGLVersion().getMajorVersion());
		if(Gdx.app.getType()==Application.ApplicationType.Desktop) {
			refreshRate=Gdx.graphics.getDisplayMode().refreshRate;

		}
		dataManager=new DataManager();

		fontManager=new FontManager();		
		
		//Initialize list of objects to resize
		resizeListeners=new LinkedList<ScalableWindow>();
		sceneManager=new SceneManager();

		playerInfo=null;
		// The client's constructor starts its update thread here, before connect is called.
		apiClient = new ApiClient();
		worldCamera=new GameCamera();
		uiCamera=new UiCamera();
		shaderManager=new ShaderManager();
		ambientLights=new AmbientLights();
		if(Gdx.app.getType()==Application.ApplicationType.WebGL) {
			web=true;
		}
		// The boolean result is not checked here; a failure leaves its text in the client's
		// lastError.
		apiClient.connect();
		sceneManager.setScreen(new LoadingScreen());	

	}

	
	public final void loadManagers() {		
		messages=new LanguageSpecificMessageManager();
		messages.reloadWithNewLanguage();
		
		musicBank=new MusicBank();
		soundBank=new SoundBank();
		objectRegistry = new ObjectRegistry();
		objectRegistry.load();
	}

	public final void loadSkin() {
		uiSkin = new Skin(Gdx.files.internal("ui/uiskin.json"));
		// Markup is turned on for these four skin fonts so that colour tags in label text are
		// parsed and not drawn as text.
		uiSkin.getFont("default-font").getData().markupEnabled = true;
		uiSkin.getFont("medium-font").getData().markupEnabled = true;
		uiSkin.getFont("large-font").getData().markupEnabled = true;
		uiSkin.getFont("chat-font").getData().markupEnabled = true;
	}

	/** Loads textures into memory */

	public final void loadTextures() {
		
		assetManager=new AssetManager();
		assetManager.putTextureMap("icons", "ui/icons.png",100,100);		
		assetManager.putTexture("blank-chat", "blank.png");
		assetManager.putTexture("blank-border", "blank_border.png");
		assetManager.putTexture("maptag", "maptag.png");
		assetManager.putTexture("mainmenu-background", "mainmenu_background.png");
		assetManager.putTexture("invalid", "invalid.png");
		assetManager.putTexture("collision", "collision.png");
		assetManager.putTexture("interact", "interact.png");
		assetManager.putTexture("center", "center.png");
		assetManager.putTexture("radius_0", "radius_0.png");
		assetManager.putTexture("radius_1", "radius_1.png");
		assetManager.putTexture("radius_2", "radius_2.png");
		assetManager.putTexture("radius_3", "radius_3.png");
		assetManager.putTexture("black", "black.png");
		assetManager.putTexture("health-bar", "ui/statusbar/health.png");
		assetManager.putTexture("background-health-bar", "ui/statusbar/background_health.png");
		assetManager.putTexture("health-bar-ui", "ui/statusbar/health-ui.png");
		assetManager.putTexture("stats-v-back", "ui/statusbar/stats_v_back.png", true);
		assetManager.putTexture("stats-v", "ui/statusbar/stats_v.png", true);
		assetManager.putTexture("stats-v2", "ui/statusbar/stats_v2.png", true);
		assetManager.putTexture("mana-bar", "ui/statusbar/mana.png");
		assetManager.putTexture("exp-bar", "ui/statusbar/exp.png");
		assetManager.putTexture("status-bar-overlay", "ui/statusbar/overlay.png");
		assetManager.putTexture("status-bar-background", "ui/statusbar/background.png");
		assetManager.putTexture("garbage", "ui/garbage.png");
		assetManager.putTexture("hotkeys", "ui/hotkeys.png");
		assetManager.putTexture("light", "light.png");		
		assetManager.putTexture("icon_npc","ui/icon_npc.png");
		assetManager.putTexture("voc-0","ui/vocation/voc-0.png");
		assetManager.putTexture("voc-1","ui/vocation/voc-1.png");
		assetManager.putTexture("voc-2","ui/vocation/voc-2.png");
		assetManager.putTexture("voc-3","ui/vocation/voc-3.png");
		
		assetManager.putTexture("shield_party_leader","ui/shields/party_leader.png");
		assetManager.putTexture("shield_party_member","ui/shields/party_member.png");
		assetManager.putTexture("guild_1","ui/shields/guild_1.png");
		assetManager.putTexture("guild_2","ui/shields/guild_2.png");
		assetManager.putTexture("guild_3","ui/shields/guild_3.png");
		
		assetManager.putTexture("skull_white","ui/skulls/white.png");
		assetManager.putTexture("skull_red","ui/skulls/red.png");
		assetManager.putTexture("skull_black","ui/skulls/black.png");
		assetManager.putTexture("skull_yellow","ui/skulls/yellow.png");
		
		assetManager.putTexture("states_battle","ui/states/battle.png");
		assetManager.putTexture("states_fed","ui/states/fed.png");
		assetManager.putTexture("states_safe","ui/states/safe.png");
		assetManager.putTexture("states_ms","ui/states/ms.png");
		assetManager.putTexture("states_br","ui/states/br.png");
		assetManager.putTexture("states_bd","ui/states/bd.png");
		assetManager.putTexture("states_rm","ui/states/rm.png");
		assetManager.putTexture("states_par","ui/states/par.png");
		assetManager.putTexture("states_bs","ui/states/bs.png");
		assetManager.putTexture("states_xp","ui/states/xp.png");
		assetManager.putTexture("states_bl","ui/states/bl.png");
		assetManager.putTexture("xp_boost","ui/xp_boost.png");
		assetManager.putTexture("patreon_1", "ui/patreon/bronze.png");
		
		assetManager.putTextureMap("exclamation_1","ui/exclamation1.png",16,16);		
		assetManager.putTextureMap("exclamation_2","ui/exclamation2.png",16,16);		
		
		assetManager.putTexture("blank", "sprites/selected_failure.png");
	}
	
	/**
	 * On desktop, scans the running processes for names with certain words and posts the player
	 * name with the matches. On Windows it uses tasklist; on Linux it uses ps ax; on any other OS
	 * nothing is scanned. Errors during the scan are printed and scanning stops, while an
	 * IOException from the post reaches the caller.
	 */
	public static void reportCheats(String name) throws IOException {
		if(Gdx.app.getType()==Application.ApplicationType.Desktop) {
			String strCheat="";
			//Scan process list looking for bots
			if(System.getProperty("os.name").toLowerCase().contains("win")) {
	        	try {
	        	    Process p = Runtime.getRuntime().exec(System.getenv("windir") +"\\system32\\"+"tasklist.exe");
	        	    BufferedReader input =  new BufferedReader(new InputStreamReader(p.getInputStream()));
	        	    String line;
	        	    String processName;
	        	    while ((line = input.readLine()) != null) {
	        	        line=line.toLowerCase();
	        	        line=line.trim();
	        	        // Lines shorter than 30 characters are skipped, and only the first 30
	        	        // characters of the rest are checked.
	        	        if(line.length()>=30) {
	        		        processName = line.substring(0, 30);
	        		        // For each javaw line, wmic lists the command lines of java processes
	        		        // and keeps those containing "bot". With two javaw lines the list is
	        		        // added twice, and continue skips the word check for those lines.
	        		        if(processName.contains("javaw")) {
	        		        	Process p2 = Runtime.getRuntime().exec("wmic process where \"name like 'java%'\" get CommandLine");
	        		        	BufferedReader input2 =  new BufferedReader(new InputStreamReader(p2.getInputStream()));
	        		        	String line2;
	        		        	while ((line2 = input2.readLine()) != null) {
	        		        		if(line2.contains("bot")) {
		        		        		strCheat+=" - "+line2;
		        		        			
		        		        	}
	        		        	}
	        		        	input2.close();
	        		        	continue;
	        		        }	
	        		        if(processName.contains("bot")||processName.contains("pilot")||processName.contains("auto")||processName.contains("macro")||processName.contains("cheat")) {
	        		        	strCheat+=" - "+processName;
	        		        }
	        	        }
	        	    }
	        	    input.close();				    		       
	        	} catch (Exception err) {
	        	    err.printStackTrace();
	        	}
	    	} else if(System.getProperty("os.name").toLowerCase().contains("nux")) {
	    		try {
	        	    Process p = Runtime.getRuntime().exec("ps ax");
	        	    BufferedReader input =  new BufferedReader(new InputStreamReader(p.getInputStream()));
	        	    String line;
	        	    while ((line = input.readLine()) != null) {
	        	        line=line.toLowerCase();
	        	        if(line.contains("bot")||line.contains("pilot")||line.contains("auto")||line.contains("macro")||line.contains("cheat")) {
	        		        	strCheat+=" - "+line;
	        		        }
	        	    }
	        	    input.close();
	        	} catch (Exception err) {
	        	    err.printStackTrace();
	        	}
	    		
	    	}
			
			// Nothing is posted when the scan found no matches.
			if(!strCheat.equals("")) {
				// The name and findings are joined, each finding after " - ", and form-encoded as
				// the one value of data.
				String data_cheats="data="+URLEncoder.encode(name+strCheat, "UTF-8");
				URL cheats = new URL("http://api.example/game/data/cheats/log.php");
				HttpURLConnection con = (HttpURLConnection) cheats.openConnection();
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.getOutputStream().write(data_cheats.getBytes("UTF-8"));;
				// Opening the input stream sends the POST and waits for the response; the body is
				// not read.
				con.getInputStream();
			}
		}		
	}
	
	@Override
	public final void render() {
		// Holding left Ctrl with F1 toggles the UI, with F3 the light overlay, and with F11
		// switches between fullscreen in the current display mode and a window of the current
		// size.
		if(Gdx.input.isKeyJustPressed(Input.Keys.F1)&& Gdx.input.isKeyPressed(Input.Keys.CONTROL_LEFT)) {
			hideUi=!hideUi;
		}
		if(Gdx.input.isKeyJustPressed(Input.Keys.F3)&& Gdx.input.isKeyPressed(Input.Keys.CONTROL_LEFT)) {
			showLights=!showLights;
		}
		if(Gdx.input.isKeyPressed(Input.Keys.CONTROL_LEFT) && Gdx.input.isKeyJustPressed(Input.Keys.F11)) {
            if (!Gdx.graphics.isFullscreen()) {
                Graphics.DisplayMode currentDisplayMode = Gdx.graphics.getDisplayMode();
                Gdx.graphics.setFullscreenMode(currentDisplayMode);
            } else {
                Gdx.graphics.setWindowedMode(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            }
        }
		
		Gdx.gl.glClearColor(0,0,0,1);

		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);//Clear last frame image
		if(mobile)
			deltaTime=Gdx.graphics.getDeltaTime();
		else {
			// 12/360 is 1/30 s, so below 30 frames per second the game slows down and does not
			// take bigger steps. Mobile uses the raw delta.
			deltaTime=Math.min(Gdx.graphics.getDeltaTime(), 12/360f);
			// Adds the unclamped delta so it can be compared with wall-clock time.
			frameAccumulator+=Gdx.graphics.getDeltaTime();
			if(frameAccumulator>=5f) {
				long currentTime=System.currentTimeMillis();
				float timeDifferenceGame=(currentTime-lastCheckTime)/(float)1000;
				//Frame time drifting away from wall-clock time while in game counts as suspicious
				if(((Math.abs(frameAccumulator-timeDifferenceGame))>1.0f)&&(this.getInstance().sceneManager.getState()==1)) {
					// The first two failed checks raise the count to 2; the third sends the player
					// to the login screen and disconnects.
					if(suspicionCount>1) {
						this.getInstance().sceneManager.setScreen(new LoginScreen("Suspected use of illegal software!"));
						dataManager.disconnect();
					} else {
						suspicionCount++;
					}
					
				}
				
				// The window restarts after every check, passed or failed.
				lastCheckTime=currentTime;
				frameAccumulator=0f;
			}
		}
		totalTime=totalTime+deltaTime;
		// Ends a batch left open by the previous frame, since begin would fail while drawing.
		if(spriteBatch.isDrawing())
			spriteBatch.end();
		// Data is updated before scenes, so scenes see this frame's data.
		dataManager.update();
		
		
		sceneManager.update(deltaTime);
		worldCamera.update(deltaTime);
		spriteBatch.setProjectionMatrix(worldCamera.combined());
		spriteBatch.begin();
		sceneManager.render(spriteBatch, worldCamera.getWidth(), worldCamera.getHeight());
		shaderManager.resetShader(spriteBatch);
		if(spriteBatch.isDrawing())
			spriteBatch.end();
		
		
		// Lights are drawn after the world batch has ended, and the list is cleared each frame, so
		// lights have to be added again every frame.
		if(this.getInstance().prefs.getAmbientLights()) {
			ambientLights.render(spriteBatch,worldCamera, deltaTime);
			this.getInstance().ambientLights.arrayLights.clear();
		}
		// The UI uses the UI camera's projection and is drawn last, over the lights.
		if(!hideUi) {
			//Draw ui over lights
			spriteBatch.begin();
			spriteBatch.setProjectionMatrix(uiCamera.combined());
			sceneManager.renderOverlay(spriteBatch, uiCamera.getWidth(), uiCamera.getHeight());
			spriteBatch.end();
		}
		
		// This local hides the static field, so elapsedTime gets the unclamped delta and deltaTime
		// keeps its clamped value.
		float deltaTime = Gdx.graphics.getDeltaTime();
        elapsedTime += deltaTime;
	}
	
	@Override
	public final void resize(final int width, final int height) {
		super.resize(width, height);
		worldCamera.resize(width,height);
		uiCamera.resize(width,height);
		sceneManager.resize(width,height);
		// The light buffer is rebuilt only for a positive size, so a zero-sized window keeps the
		// old one.
		if(width>0&&height>0)
			ambientLights.createFbo(width,height);
		
		for(ScalableWindow listener:resizeListeners) {
			listener.resize(width,height);
		}
	}
	//exit routine
	@Override
	public final void dispose(){
		getInstance().dataManager.disconnect();
		super.dispose();
		spriteBatch.dispose();
		// Ends the JVM with code -1, which also stops the API client's thread.
		System.exit(-1);
	}
	
	
	public final void showConnectionError() {
		sceneManager.setScreen(new ErrorScreen(messages.getMessage(LanguageSpecificMessageManager.Cat.ERROR, "couldNotConnectToHB")));
		dataManager.disconnect();
	}	
	
	/**
	 * reconnect blocks the calling thread for up to about 10 seconds before one of the two screens
	 * is chosen.
	 */
	public final void connectOrError() {
		if (apiClient.reconnect()) {
			//If it works hide
			sceneManager.setScreen(new LoginScreen());
		} else {
			//Show err msg
			showConnectionError();
		}
	}
	
	public final PlayerInformationManager getPlayerInfo() {
		return playerInfo;
	}
	

	public final World getPlayerState() {
		return playerState;
	}

		
	public final void addResizeListener(final ScalableWindow uiElement) {
		resizeListeners.add(uiElement);
	}
	
	public final void removeResizeListener(final ScalableWindow uiElement) {
		resizeListeners.remove(uiElement);
	}
	public final boolean hasResizeListeners() {
		if(resizeListeners.size()>0) {
			return true;
		} else {
			return false;
		}
	}
	
	/** Clearing all resize listeners
	 * 
	 */
	public final void clearResizeListeners() {
	//Reset inreactive counter
		idleTime=0;
		// Removing the list from itself empties it.
		resizeListeners.removeAll(resizeListeners);
	}
	public final int resizeListenerCount() {
		return resizeListeners.size();
	}
	/**
	 * Null until create has run.
	 */
	public static MainGame getInstance() {
		return instance;
	}

	public final DataManager getDataManager() {
		return dataManager;
	}

	public final SceneManager getSceneManager() {
		return sceneManager;
	}
	
	public final ApiClient getApiClient() {
		return apiClient;
	}

	
	public final LanguageSpecificMessageManager getMessages() {
		return messages;
	}
	public final UiCamera getUiCamera() {
		return uiCamera;
	}

	public final GameCamera getWorldCamera() {
		return worldCamera;
	}
	
	public final AssetManager getAssetManager() {
		return assetManager;
	}

	public final Skin getUiSkin() {
		return uiSkin;
	}

	public final Prefs getPrefs() {
		return prefs;
	}
	public final FontManager getFontManager() {
		return fontManager;
	}
	public final ObjectRegistry getObjectRegistry() {
		return objectRegistry;
	}

	public final ShaderManager getShaderManager() {
		return shaderManager;
	}
	public final AmbientLights getAmbientLights() {
		return ambientLights;
	}

	public final SoundBank getSoundBank() {
		return soundBank;
	}

	public static float getElapsedTime() {
		return elapsedTime;
	}
	
}
