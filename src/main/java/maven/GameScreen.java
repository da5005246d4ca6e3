/*
 * Runs the in-game screen: create() builds the world, snapshot manager, floating text, chat
 * manager, a row of icon buttons along the top right, a loot button and an optional touchpad on a
 * scene2d stage, and registers the screen for server packets. Each frame update() advances
 * controls, snapshots, floating text, the world and then the stage, while render draws the world
 * and renderOverlay draws status text, chat, the player HUD, the stage, the warp fade, controls
 * and floating text in that order. Input reaches this screen first and then the stage, and
 * handlePacket routes chat, text effects, kicks, NPC dialogs, server-driven windows, hotkey data
 * and ping echoes to their owners. update, render, resize, input and packet handling all use
 * fields that create assigns, so create must run first; dispose saves hotkeys and unregisters the
 * packet handler.
 */
package maven;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.lantalio.helmo.tools.ControlsManager;
import com.lantalio.helmo.tools.FontManager;
import com.lantalio.helmo.tools.LM;
import com.lantalio.helmo.tools.LanguageSpecificMessageManager;
import com.lantalio.helmo.tools.PlayerInformationManager;
import com.lantalio.helmo.tools.QuickUi;
import com.lantalio.helmo.tools.WorldSnapshotManager;

import java.util.HashMap;

/**
 * Serves as the first input processor in the multiplexer built by create and as a packet handler
 * on the game's data manager; the three mode fields hold the player's target mode (0 to 2), follow
 * flag (0 or 1) and stance (0 to 2).
 */
public final class GameScreen extends BaseScreen implements InputProcessor, PacketHandler {

    // virtual controller
    ControlsManager controls;

    // ui stage
    Stage stage;
    
    // chat window system
    ChatManager chatManager;
    
    // the current active dialog window
    private NpcDialogWindow npcDialog;
    
    // effects for player
    private PlayerHud effects;
    
    // user interface hotkey bar
    private HotkeyBar hud;
    
    // quick look at currently targeted agents or clicked
    private PartyListPanel targets;
    
    // floating text manager
    FloatingTextManager chat;
    
	/**
	 * Static, so every instance shares it; the constructor and resize set it to 100 scaled by the
	 * UI zoom, so zoom 1.5 gives 150. Each top-row slot is iconSize plus 4 pixels of padding on
	 * both sides.
	 */
	private static int iconSize = 100;
	
    // selection texture
    private Texture selectTexture;
    
    // world that we are modeling
    private World world;
    
    // sends out state updates to server, interpolates between states
    private WorldSnapshotManager snapshots;
    
    private TextField inputField = null;

    // input actions
	private ImageButton homeButton;
    private ImageButton chatButton;
    private ImageButton inventoryButton;
    private ImageButton mapButton;
    private ImageButton followButton;
    ImageButton attackButton;
    ImageButton modeButton;
    private ImageButton lootButton;
    
    // touchpad control
    private Touchpad joypad;

    // attack mode for player
    int attackMode = 0;

	// follow mode for player
	int followMode = 0;

	// combat mode for player
	int combatMode = 0;

    // ping information
	private float pingTimer = 0;
	/**
	 * Estimated one-way latency in milliseconds, half of the last measured round trip, shown under
	 * the FPS line.
	 */
	private long ping = 0;
	/**
	 * Wall-clock milliseconds when the last ping packet was sent; updatePing subtracts it from the
	 * echo's arrival time.
	 */
	private long pingSent = 0;
	
	// main menu
	private PauseMenuWindow menu;
	
	// map of the dialog windows
	private HashMap<String, DialogWindow> windows;

    /**
     * Initialize the game and world that we want to model
     */
    
    public GameScreen(String name) {
    	super(1);
    	iconSize = (int) (100 * MainGame.getInstance().prefs.getZoomUi());
    	
    	// Player information lives on the game instance and outlasts this screen; it is created
    	// only when absent, and the name is set in both cases.
    	if ( MainGame.getInstance().playerInfo == null ) {
    	   	 MainGame.getInstance().playerInfo = new PlayerInformationManager();
    	}
    	MainGame.getInstance().playerInfo.setName(name);
    }

    @Override
    public final void create() {
        // Clearing the flag lets the chat button open a chat window; while it is set, a click only
        // clears the chat highlight.
        MainGame.debugFlag = false;
        controls = new ControlsManager(this);

        // ui stage
        stage = new Stage(MainGame.getInstance().uiCamera.getScreenViewport(),
        		MainGame.getInstance().spriteBatch);
      
        // selection texture
        MainGame.getInstance().assetManager.putTexture("Select", "sprites/selected_success.png");
        // The texture is registered under the key "Select" and read straight back through the same
        // key.
        selectTexture = MainGame.getInstance().assetManager.getTexture("Select");

        // create the world
        world = new World(this);
        // Publishing the world as the game's player state is how the button handlers, sendModes
        // and clearTarget reach the current player.
        MainGame.getInstance().playerState = world;
        
        // snapshot manager
        snapshots = new WorldSnapshotManager(world);
        
        // chat / babble
        chat = new FloatingTextManager();
        
        // chat windows
        chatManager = new ChatManager();
        
        // dialog windows
        windows = new HashMap<>();
        
        // register this screen as packet handler
        MainGame.getInstance().dataManager.addPacketHandler(this);

        // handle to a camera for the world
        MainGame.getInstance().worldCamera.zoom(1.0f);
        
        // home button click
        homeButton = QuickUi.getIconButton(QuickUi.IconType.HOME);
		// setBounds only fixes the size here; the position it sets is replaced on the next line.
		homeButton.setBounds(0, 0, iconSize, iconSize);
		// Anchors the button to the top-right corner with a 4-pixel top margin; at 1920x1080 and
		// iconSize 100 it sits at x 1820, y 976.
		homeButton.setPosition(Gdx.graphics.getWidth() - homeButton.getWidth() - 0,
							   Gdx.graphics.getHeight() - homeButton.getHeight() - 4);
		
		homeButton.addListener(new ClickListener() {
			@Override
			public final void clicked(final InputEvent event, final float x, final float y) {
				openMenu();
				super.clicked(event, x, y);
			}
		});
		stage.addActor(homeButton);

        // chat button click
        chatButton = QuickUi.getIconButton(QuickUi.IconType.CHAT);
		chatButton.setBounds(0, 0, iconSize, iconSize);
		// One slot further left than home: 1920 - 100 - 108 gives x 1712 at iconSize 100.
		chatButton.setPosition(Gdx.graphics.getWidth() - homeButton.getWidth() - (4 + iconSize + 4),
				   			   Gdx.graphics.getHeight() - homeButton.getHeight() - 4);
		
		chatButton.addListener(new ClickListener() {
			@Override
			public final void clicked(final InputEvent event, final float x, final float y) {
				if (!MainGame.debugFlag) {
		            ChatWindow chat = new ChatWindow(chatManager, stage);
		            chat.centerOnScreen();
		            stage.addActor(chat);
				}
				setChatHighlight(false);
				super.clicked(event, x, y);
			}
		});
		stage.addActor(chatButton);
		
        // inventory button click
        inventoryButton = QuickUi.getIconButton(QuickUi.IconType.INVENTORY);
        inventoryButton.setBounds(0, 0, iconSize, iconSize);
        // Shifting left by one doubles the slot width, so this is two slots left of home: x 1604
        // at 1920 wide and iconSize 100.
        inventoryButton.setPosition(Gdx.graphics.getWidth() - homeButton.getWidth() - ((4 + iconSize + 4) << 1),
				   			   		Gdx.graphics.getHeight() - homeButton.getHeight() - 4);
		
        inventoryButton.addListener(new ClickListener() {
			@Override
			public final void clicked(final InputEvent event, final float x, final float y) {
				// Opening the inventory sends a ScreenEvent named contentMenu with an empty
				// parameter map; nothing is shown locally.
				MainGame.getInstance().dataManager.send(new ScreenEvent("contentMenu", new HashMap<String, String>()));
				super.clicked(event, x, y);
			}
		});
		stage.addActor(inventoryButton);
		
		// map button click
		mapButton = QuickUi.getIconButton(QuickUi.IconType.MAP);
		mapButton.setBounds(0, 0, iconSize, iconSize);
		// Three slots left of home, x 1496 at 1920 wide and iconSize 100.
		mapButton.setPosition(Gdx.graphics.getWidth() - homeButton.getWidth() - (4 + iconSize + 4) * 3,
				   			  Gdx.graphics.getHeight() - homeButton.getHeight() - 4);
      
		mapButton.addListener(new ClickListener() {
			@Override
			public final void clicked(final InputEvent event, final float x, final float y) {
				// The mini map and the battle unit window are toggled on their own, each opened
				// when MainGame holds no instance of it and removed otherwise, so one click can
				// open one and close the other.
				if (MainGame.miniMapWindow == null) {
		            MiniMapWindow miniMap = new MiniMapWindow(stage);
		            stage.addActor(miniMap);
				} else {
					MainGame.miniMapWindow.remove();
				}
				
				if (MainGame.battleUnitWindow == null) {
					BattleUnitWindow over = new BattleUnitWindow(stage);
		            stage.addActor(over);
				} else {
					MainGame.battleUnitWindow.remove();
				}
				super.clicked(event, x, y);
			}
		});
		stage.addActor(mapButton);
		
		// follow button click
		followButton = QuickUi.getIconButtonCheck(QuickUi.IconType.FOLLOW);
		followButton.setBounds(0, 0, iconSize, iconSize);
		// Shifting left by two gives four slots: x 1388 at 1920 wide and iconSize 100.
		followButton.setPosition(Gdx.graphics.getWidth() - homeButton.getWidth() - ((4 + iconSize + 4) << 2),
				   			     Gdx.graphics.getHeight() - homeButton.getHeight() - 4);
      
		followButton.addListener(new ClickListener() {
			@Override
			public final void clicked(final InputEvent event, final float x, final float y) {
				// followMode flips between 0 and 1 on every click. The banner and the push to the
				// player through setCombatMode happen only when a player exists, and sendModes can
				// push the flag later.
				String result = "Follow the deactivated target!";

				if (followMode == 0) {
					followMode = 1;
					result = "Follow activated target!";
				} else {
					followMode = 0;
				}
				
				if (MainGame.getInstance().playerState.getPlayer() != null) {
					chat.addOrReplace(new ScreenBanner(result, chat));
					MainGame.getInstance().playerState.getPlayer().setCombatMode(followMode);
				}
				super.clicked(event, x, y);
			}
		});
		stage.addActor(followButton);

		// combat processing
		attackButton = QuickUi.getIconButtonCheck(QuickUi.IconType.ATTACK1);
		attackButton.setBounds(0, 0, iconSize, iconSize);
		// Offset by a fixed 65 pixels plus five slots rather than by the home button width; at
		// 1920 wide and iconSize 100 that is 1920 - 65 - 540 = 1315.
		attackButton.setPosition(Gdx.graphics.getWidth() - 65 - (4 + iconSize + 4) * 5,
				   			     Gdx.graphics.getHeight() - homeButton.getHeight() - 4);
      
		attackButton.addListener(new ClickListener() {
			@Override
			public final void clicked(final InputEvent event, final float x, final float y) {
				String result;
				super.clicked(event, x, y);
				
				// Cycles 0 to 1 to 2 and back to 0, and the banner names the mode being entered.
				// The checked state is set explicitly, so the button stays checked in modes 1 and
				// 2 and unchecked in 0.
				if (attackMode == 0) {
					result = "Passive selection.";
					attackMode = 1;
					attackButton.setChecked(true);
					// A new check button is built only to borrow its style, which swaps the icon
					// to match the mode.
					attackButton.setStyle(QuickUi.getIconButtonCheck(QuickUi.IconType.ATTACK1).getStyle());
					
				} else if (attackMode == 1) {
					result = "Attack player mode activated.";
					attackMode = 2;
					attackButton.setChecked(true);
					attackButton.setStyle(QuickUi.getIconButtonCheck(QuickUi.IconType.ATTACK2).getStyle());
					
				} else {
					result = "Attack player mode disabled.";
					attackMode = 0;
					attackButton.setChecked(false);
					attackButton.setStyle(QuickUi.getIconButtonCheck(QuickUi.IconType.ATTACK1).getStyle());
				}
				
				if (MainGame.getInstance().playerState.getPlayer() != null) {
					chat.addOrReplace(new ScreenBanner(result, chat));
					MainGame.getInstance().playerState.getPlayer().setTargetMode(attackMode);
				}
			}
		});
		stage.addActor(attackButton);
		
		// combat processing mode
		modeButton = QuickUi.getIconButtonCheck(QuickUi.IconType.MODE1);
		modeButton.setBounds(0, 0, iconSize, iconSize);
		// Fixed 140-pixel offset plus five slots: x 1240 at 1920 wide and iconSize 100.
		modeButton.setPosition(Gdx.graphics.getWidth() - 140 - (4 + iconSize + 4) * 5,
				   			   Gdx.graphics.getHeight() - homeButton.getHeight() - 4);
      
		modeButton.addListener(new ClickListener() {
			@Override
			public final void clicked(final InputEvent event, final float x, final float y) {
				String result;
				super.clicked(event, x, y);
				
				// Cycles the stance through 0, 1 and 2 with its own banners, setting the checked
				// state and icon each time; the player gets the stance before the banner is
				// queued.
				if (combatMode == 0) {
					result = "Balanced attack.";
					combatMode = 1;
					modeButton.setChecked(true);
					modeButton.setStyle(QuickUi.getIconButtonCheck(QuickUi.IconType.MODE1).getStyle());
					
				} else if (combatMode == 1) {
					result = "Full attack.";
					combatMode = 2;
					modeButton.setChecked(true);
					modeButton.setStyle(QuickUi.getIconButtonCheck(QuickUi.IconType.MODE2).getStyle());

				} else {
					combatMode = 0;
					result = "Full defense.";
					modeButton.setChecked(false);
					modeButton.setStyle(QuickUi.getIconButtonCheck(QuickUi.IconType.MODE1).getStyle());
				}
				
				if (MainGame.getInstance().playerState.getPlayer() != null) {
					MainGame.getInstance().playerState.getPlayer().setStance(combatMode);
					chat.addOrReplace(new ScreenBanner(result, chat));
				}
			}
		});
		stage.addActor(modeButton);

		
		// loot
		float x = 150;
		// The loot button's distance from the right edge is 150 pixels on desktop and 475 on
		// mobile. It is scaled by the UI zoom and truncated, so zoom 1.2 on desktop gives 180, y
		// 378 and size 120.
		if (MainGame.mobile) {
			x = 475;
		}
		x = (int) (x * MainGame.getInstance().prefs.getZoomUi());
		
		float y = (int) (315 * MainGame.getInstance().prefs.getZoomUi());
		float cur = (int) (100 * MainGame.getInstance().prefs.getZoomUi());
		
		lootButton = QuickUi.getIconButton(QuickUi.IconType.LOOT);
		lootButton.setBounds(0, 0, cur, cur);
		lootButton.setPosition(Gdx.graphics.getWidth() - x, y);
      
		lootButton.addListener(new ClickListener() {
			@Override
			public final void clicked(final InputEvent event, final float x, final float y) {
				// Sends a ScreenEvent named lootDeposit with an empty parameter map.
				MainGame.getInstance().dataManager.send(new ScreenEvent("lootDeposit", new java.util.HashMap<String, String>()));
				super.clicked(event, x, y);
			}
		});
		stage.addActor(lootButton);
        
        // create the joypad to control the game
        if ((MainGame.mobile) && (MainGame.getInstance().prefs.getTouchpad()) && !(MainGame.getInstance().prefs.getJoystick())) {
        	// Only reached on mobile with the touchpad preference on and the joystick preference
        	// off; the touchpad can also be added or removed later through createJoypad and
        	// removeJoypad.
        	createJoypad();
        }
        
        // create the player HUD
        effects = new PlayerHud(world);
        
        // create the hot key bar
        hud = new HotkeyBar(this);
        
        // create the battle list panel
        targets = new PartyListPanel(this);
        
        // the user interaction
        InputMultiplexer multiplexer = new InputMultiplexer(this, stage);
        // The screen comes before the stage, so its handlers see each event first. Every handler
        // here returns false except keyDown when Escape opens the menu, so other input still
        // reaches the stage.
        Gdx.input.setInputProcessor(multiplexer);
    }
    
    public final void createJoypad() {
        // Guarded so repeated calls never add a second touchpad; removeJoypad resets the field so
        // the touchpad can be built again.
        if (joypad == null) {
            // The first argument is the dead zone radius, scaled by the joystick zoom like the
            // size and position below.
            joypad = new Touchpad(30.0f * MainGame.getInstance().prefs.getZoomJoy(), MainGame.getInstance().uiSkin);
            joypad.setBounds(30, 30, (300.0f * MainGame.getInstance().prefs.getZoomJoy()), 300.0f * MainGame.getInstance().prefs.getZoomJoy());
            // Replaces the 30,30 position given by setBounds; zoom 1 puts the pad at 80,80 with a
            // 300-pixel square.
            joypad.setPosition(80.0f * MainGame.getInstance().prefs.getZoomJoy(), 80.0f * MainGame.getInstance().prefs.getZoomJoy());

            joypad.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                	// Knob changes are ignored while the game has resize listeners.
                	if (!MainGame.getInstance().hasResizeListeners()) {
                		// Touchpad knob percentages run from -1 to 1 on each axis, with 0 at the
                		// centre, and are passed straight to the controls.
                		float x = ((Touchpad) actor).getKnobPercentX();
                		float y = ((Touchpad) actor).getKnobPercentY();

                		controls.touchUpdate(x, y);
                	}
                }
            });
            stage.addActor(joypad);
        }
    }

    public final void removeJoypad() {
        if (joypad != null) {
	        // Removes the actor by identity from the stage's actor array instead of calling remove
	        // on the actor.
	        stage.getActors().removeValue(joypad, true);
	        joypad = null;
        }
    }

	/**
	 * Update game one logical frame at a time
	 * @param delta current time per frame
	 */
    @Override
	public final void update(final float delta) {
		// Controls are marked unfocused while a text field owns keyboard focus and focused
		// otherwise; touchDown clears that focus again.
		if (!(stage.getKeyboardFocus() instanceof TextField)) {
			controls.setFocused(true);
		} else {
			controls.setFocused(false);
		}
		
		// connection ping checking
		pingTimer += delta;
		// Every 10 accumulated seconds a ping packet goes out and its send time is recorded; the
		// timer resets to 0, so any surplus past 10 is dropped.
		if (pingTimer >= 10) {
			MainGame.getInstance().dataManager.send(new SimplePacket());
			pingSent = System.currentTimeMillis();
			pingTimer = 0;
		}
		
		// update controls
		controls.update(false, delta, true);
		
		// interpolate between states with snapshots
		snapshots.update(delta);
		
		// update floating text
		chat.update(delta);

		// update the world
		world.update(delta);
		
		// display changes based on state changes
		stage.act();
	}

    @Override
    public final void render(final SpriteBatch sb, final float width, final float height) {
    	world.render(sb);
    }
    
    @Override
    public final void renderOverlay(final SpriteBatch sb, final float width, final float height) {
		// Lines are centred horizontally and stacked down from the top edge: FPS first, then ping,
		// each lower line placed its own height plus 3 pixels below the one before.
		BitmapFont text = MainGame.getInstance().fontManager.getFont(FontManager.Fonts.PIXELATED, FontManager.Sizes.SMALL);
		GlyphLayout glyph = new GlyphLayout(text, "FPS: " + Gdx.graphics.getFramesPerSecond());
		
		text.draw(sb, glyph, (width / 2) - (glyph.width / 2), (height - glyph.height));
		float newy = (height - glyph.height);

		glyph = new GlyphLayout(text, "Ping: " + ping);
		newy -= (glyph.height + 3);
		text.draw(sb, glyph, (width / 2) - (glyph.width / 2),
				newy);
		
		// Position, chunk and tile lines appear only when showLights is on and a player exists.
		if (MainGame.showLights) {
	        
			if (world.getPlayer() != null) {
				glyph = new GlyphLayout(text, 
					"X: " + (int) (world.getPlayer().getLocation().getX())
					+ " Y: " + (int) (world.getPlayer().getLocation().getY()));
				
				newy -= (3 + glyph.height);
				text.draw(sb, glyph, (width / 2) - (glyph.width / 2),
						newy);
				
				glyph = new GlyphLayout(text, 
						"cX: " + (world.getPlayer().getLocation().getChunkX())
						+ " cY: " + (world.getPlayer().getLocation().getChunkY())
						+ " MAP: " + (world.getPlayer().getLocation().map.getName()));
				
				newy -= (3 + glyph.height);
				text.draw(sb, glyph, (width / 2) - (glyph.width / 2),
						newy);
				
				
				glyph = new GlyphLayout(text, 
						"TX: " + (world.getPlayer().getLocation().getTileX())
						+ " TY: " + (world.getPlayer().getLocation().getTileY()));
				
				newy -= (3 + glyph.height);
				text.draw(sb, glyph, (width / 2) - (glyph.width / 2),
						newy);
			}
		}

    	chatManager.render(sb, false);
    	effects.render(sb);
		// The stage was built on the game's shared sprite batch and begins and ends it inside
		// draw, and SpriteBatch.begin fails if drawing is already under way; the batch is
		// restarted after so later drawing lands above the stage.
		sb.end();
		
        // handle a stage on top
		stage.draw();
		sb.begin();
		
        // draw fade if warping
        world.renderFade(sb);
        
        // render controls
        controls.render(sb);
        
        // display current screen elements
        chat.draw(sb);
    }

    /**
     * Reposition and resize the ui elements
     */
    @Override
    public final void resize(final int width, final int height) {
    	// Recentres an existing menu, relays out controls and the hotkey bar, then recomputes
    	// iconSize from the current UI zoom before moving and resizing every button.
    	if (menu != null) {
    		menu.centerOnScreen();
    	}
    	controls.resize(width, height);
    	hud.relayout();
    	iconSize = (int) (100 * MainGame.getInstance().prefs.getZoomUi());
    	
		// Each button's x offset uses its width as it stood before setSize runs on the following
		// lines, and every y uses the home button's height.
		homeButton.setPosition(Gdx.graphics.getWidth() - homeButton.getWidth() - 0,
							   Gdx.graphics.getHeight() - homeButton.getHeight() - 4);
		homeButton.setSize(iconSize, iconSize);
		homeButton.getImage().setSize(iconSize, iconSize);
		
		chatButton.setPosition(Gdx.graphics.getWidth() - chatButton.getWidth() - (4 + iconSize + 4),
				   			   Gdx.graphics.getHeight() - homeButton.getHeight() - 4);
		chatButton.setSize(iconSize, iconSize);
		chatButton.getImage().setSize(iconSize, iconSize);
		
		inventoryButton.setPosition(Gdx.graphics.getWidth() - inventoryButton.getWidth() - ((4 + iconSize + 4) << 1),
				   			   		Gdx.graphics.getHeight() - homeButton.getHeight() - 4);
		inventoryButton.setSize(iconSize, iconSize);
		inventoryButton.getImage().setSize(iconSize, iconSize);
		
		mapButton.setPosition(Gdx.graphics.getWidth() - mapButton.getWidth() - (4 + iconSize + 4) * 3,
				   			  Gdx.graphics.getHeight() - homeButton.getHeight() - 4);
		mapButton.setSize(iconSize, iconSize);
		mapButton.getImage().setSize(iconSize, iconSize);
		
		followButton.setPosition(Gdx.graphics.getWidth() - inventoryButton.getWidth() - ((4 + iconSize + 4) << 2),
				   			     Gdx.graphics.getHeight() - homeButton.getHeight() - 4);
		followButton.setSize(iconSize, iconSize);
		followButton.getImage().setSize(iconSize, iconSize);
		
		attackButton.setPosition(Gdx.graphics.getWidth() - 65 - (4 + iconSize + 4) * 5,
				   			     Gdx.graphics.getHeight() - homeButton.getHeight() - 4);
		attackButton.setSize(iconSize, iconSize);
		attackButton.getImage().setSize(iconSize, iconSize);
		
		modeButton.setPosition(Gdx.graphics.getWidth() - 140 - (4 + iconSize + 4) * 5,
				   			   Gdx.graphics.getHeight() - homeButton.getHeight() - 4);
		modeButton.setSize(iconSize, iconSize);
		modeButton.getImage().setSize(iconSize, iconSize);
		
		// Same loot placement as create, written as one expression: 150 or 475 scaled by the UI
		// zoom and truncated.
		float x = (int) ((MainGame.mobile ? 475 : 150) * MainGame.getInstance().prefs.getZoomUi());
		float y = (int) (315 * MainGame.getInstance().prefs.getZoomUi());
		float cur = (int) (100 * MainGame.getInstance().prefs.getZoomUi());
		lootButton.setPosition(Gdx.graphics.getWidth() - x, y);
		lootButton.setSize(cur, cur);
		lootButton.getImage().setSize(cur, cur);
		
		// Only the touchpad's size and position are refreshed; its dead zone keeps the value from
		// creation.
		if (MainGame.mobile && joypad != null) {
            joypad.setBounds(30, 30, (300.0f * MainGame.getInstance().prefs.getZoomJoy()), 300.0f * MainGame.getInstance().prefs.getZoomJoy());
            joypad.setPosition(80.0f * MainGame.getInstance().prefs.getZoomJoy(), 80.0f * MainGame.getInstance().prefs.getZoomJoy());
		}
		
		if (npcDialog != null) {
			// Keeps the NPC dialog centred horizontally, 20 pixels above the bottom.
			npcDialog.setPosition(Gdx.graphics.getWidth() / 2 - npcDialog.getWidth() / 2, 20);
		}
    }

    /**
     * dispose of the game world graphics
     */
    @Override
    public final void dispose() {
        // Tears down controls, snapshots and the world, then saves the hotkey bar's bindings and
        // leaves the data manager's handler list.
        controls.dispose();
        snapshots.dispose();
        world.dispose();
        hud.saveHotkeys();
        MainGame.getInstance().dataManager.removePacketHandler(this);
    }

    /**
     * Handle key down requests for player
     */
    @Override
    public final boolean keyDown(final int keycode) {
    	// escape key
    	if (keycode == Input.Keys.ESCAPE) {
    		// Escape is consumed only when it actually opens a menu; if a menu is already showing,
    		// the key falls through to the hotkey bar like any other.
    		if (openMenu() == true) {
    			return true;
    		}
    	}
		
		// Every key not consumed above goes to the hotkey bar, and false is returned so the stage
		// still sees it.
		hud.triggerKeyBinding(keycode);
        return false;
    }
    
	private boolean openMenu() {
		// A menu whose stage is null has been taken off the stage, so a new one is built; returns
		// true only when one was opened.
		if (menu == null || menu.getStage() == null) {
			menu = new PauseMenuWindow(this, stage);
			menu.centerOnScreen();
			stage.addActor(menu);
			return true;
		}
		return false;
    }

    /**
     * Handle key up requests for player
     */
    @Override
    public final boolean keyUp(final int keycode) {
        return false;
    }

    /**
     * Clear the keyboard focus on touch
     */
    @Override
    public final boolean touchDown(final int x, final int y, final int pointer, 
    		final int button) {
        // Touching anywhere drops text-field focus, which gives the movement controls back to the
        // player in update.
        stage.setKeyboardFocus(null);
        return false;
    }

    @Override
    public final boolean touchUp(final int x, final int y, final int pointer, 
    		final int button) {
        return false;
    }

    @Override
    public final boolean touchCancelled(final int x, final int y, final int pointer, 
    		final int button) {
        return false;
    }

    @Override
    public final boolean touchDragged(final int x, final int y, final int pointer) {
        return false;
    }

    @Override
    public final boolean mouseMoved(final int x, final int y) {
        return false;
    }

    @Override
    public final boolean scrolled(final float x, final float y) {
        return false;
    }

    @Override
    public final boolean keyTyped(final char character) {
        return false;
    }

	/**
	 * @return the controls
	 */
	public final ControlsManager getControls() {
		return controls;
	}

	/**
	 * @return the world
	 */
	public final World getWorld() {
		return world;
	}

	/**
	 * @return the chat
	 */
	public final FloatingTextManager getChat() {
		return chat;
	}
	
	/**
	 * @return stage
	 */
	public final Stage getStage() {
		return stage;
	}
	
	/**
	 * @return hud
	 */
	public final HotkeyBar getHud() {
		return hud;
	}
	
	/**
	 * @return the battle list panel
	 */
	public final PartyListPanel getTargetManager() {
		return targets;
	}
	
	/**
     * @return the chat manager
     */
    public final ChatManager getChatManager() {
    	return chatManager;
    }
    
    @Override
    public final boolean handlePacket(final Packet data) {
    	// Dispatches on the numeric packet type and casts to the matching packet class; any type
    	// not listed returns false, reporting the packet unhandled here.
    	switch (data.packetType) {
    	
    	case 9:
        	// Type 9 is a chat message for the chat manager.
        	chatManager.receive((ChatMessage) data);
    		return true;
    		
    	case 8:
    		// Type 8 is a text effect handed to the floating text manager.
    		chat.addEvent((TextEffectPacket) data);
    		return true;
    		
    	case 2:
    		KickPacket kick = (KickPacket) data;
    		// Type 2 replaces this screen with the login screen: reason 1 shows a kick message
    		// with the packet's extra text, reason 3 a localised player-deleted error, and any
    		// other reason a plain login screen.
    		if (kick.reason == 1) {
    			MainGame.getInstance().sceneManager.setScreen(
    					new LoginScreen("You were kicked from the server!\n" + kick.alt));
    		} else if (kick.reason == 3) {
    			MainGame.getInstance().sceneManager.setScreen(
    					new LoginScreen(LM.getMsg(LanguageSpecificMessageManager.Cat.ERROR, "playerDeleted")));
    		} else {
    			MainGame.getInstance().sceneManager.setScreen(
    					new LoginScreen());
    		}
    		return true;
    	
    	case 14:
    		DialogPacket d = (DialogPacket) data;
    		// A new dialog packet always removes the previous NPC dialog first, even when no new
    		// one is shown.
    		if (npcDialog != null) {
    			npcDialog.remove();
    		}
    		
    		String msg = "";
    		// With usesId, the name is a key into the NPC dialog messages under the packet's
    		// prefix, and a null or empty key ends handling with no dialog; otherwise the name is
    		// shown as given.
    		if (d.usesId) {
    			if (d.name == null || d.name.equals("")) {
	    			return true;
	    		}
    			
    			msg = MainGame.getInstance().messages.getNpcDialogById(
    					d.prefix, d.name).name;
    		} else {
    			msg = d.name;
    		}
    		
    		// The player's target is cleared and movement stopped before the dialog appears.
    		clearTarget();
    		npcDialog = new NpcDialogWindow(msg, d);
    		npcDialog.setPosition(Gdx.graphics.getWidth() / 2 - npcDialog.getWidth() / 2, 20);
    		stage.addActor(npcDialog);
    		return true;
    		
    	case 17: {
    		//dialogs
    		ServerRequest e = (ServerRequest) data;
    		
    		String key = e.id;
    		// Requests for ids with no open window are ignored, as are commands other than msg and
    		// close. close removes the window from the stage, while its map entry is dropped only
    		// through removeWindow.
    		if (windows.containsKey(key)) {
    			if (e.command.equals("msg")) {
    				windows.get(key).setMsg(e.data.get("msg"));
    			} else if (e.command.equals("close")) {
    				windows.get(key).remove();
    			}
    		}
    		return true;
    		}
    		
    	case 19:
    		WindowPacket windowData = (WindowPacket) data;
    		if (windowData.data.type.equals("H")) {
    			if (windowData.data.id.equals("H")) {
    				hud.applyServerData(windowData.data);
    			} else if (windowData.data.id.equals("I")) {
    				String item = windowData.data.data.get("item");
    				if (item != null) {
    					hud.consumeItem(item);
    				}
    			} else {
    				hud.applyCooldowns(windowData.data);
    			}
    			
    		} else {
    			// Known ids update their open window. An unknown id builds, registers, centres and
    			// shows a new form only when a player exists, and is otherwise dropped while still
    			// counted as handled.
    			if (windows.containsKey(windowData.data.id)) {
        			windows.get(windowData.data.id).update(windowData.data);
        		} else {
        			if (MainGame.getInstance().playerState.getPlayer() != null) {
	        			DialogWindow dialog = FormFactory.createFormByFormData(windowData.data, this);
	        			windows.put(windowData.data.id, dialog);
	        	        dialog.centerOnScreen();
	        	        stage.addActor(dialog);
        			}
        		}
    		}
    		return true;
    		
    	// Type 30 is the echo of the ping sent from update.
    	case 30:
    		updatePing();
    		return true;
    	}
    	return false;
    }

	/**
	 * Update the server ping data
	 */
	public final void updatePing() {
		// Half of the round trip since the last send; a ping sent at 1000 ms and echoed at 1080 ms
		// gives 40. The cast to int applies to the difference before the division.
		ping = (int) (System.currentTimeMillis() - pingSent) / 2;
	}

	/**
	 * Used for external clearing of targeted agents
	 */
	public final void clearTarget() {
		// The target is cleared only when a player exists, but movement is stopped in every case.
		if (MainGame.getInstance().playerState.getPlayer() != null) {
			MainGame.getInstance().playerState.getPlayer().clearTarget();
		}
    	controls.stopMovement();
	}

	/**
	 * Close the npc dialog and clear the target lists
	 */
	public final void cleanup() {
		// The NPC dialog is taken off the stage, while the field keeps its reference.
		if (npcDialog != null) {
			npcDialog.remove();
		}
		
		if (targets != null) {
			// The target panel and any open battle unit window are rebuilt from current state.
			targets.rebuildEntries();
		}
		
		if (MainGame.battleUnitWindow != null) {
			MainGame.battleUnitWindow.refreshUnits();
		}
	}

	/**
	 * @param form the dialog window to forget
	 */
	public final void removeWindow(final DialogWindow form) {
		// Forgets a window by its id so a later window packet with that id builds a fresh form.
		windows.remove(form.getId());
	}

	/**
	 * @return true when the pointer is over one of the buttons
	 */
	public final boolean isPointerOverUi() {
		// Covers the eight icon buttons, using each button's click-listener hover state.
		if (homeButton.isOver() || inventoryButton.isOver()
				|| chatButton.isOver() || followButton.isOver()
				|| attackButton.isOver() || modeButton.isOver()
				|| lootButton.isOver() || mapButton.isOver()) {
			return true;
		}
		return false;
	}

	/**
	 * Load the hotkeys and send the current modes to the player
	 */
	public final void sendModes() {
		// Hotkeys are loaded even when no player exists; the three mode fields are pushed only
		// when one does, with followMode going through setCombatMode as the follow button does.
		hud.loadHotkeys();
		
		if (MainGame.getInstance().playerState.getPlayer() != null) {
			MainGame.getInstance().playerState.getPlayer().setTargetMode(attackMode);
			MainGame.getInstance().playerState.getPlayer().setCombatMode(followMode);
			MainGame.getInstance().playerState.getPlayer().setStance(combatMode);
		}
	}
	
	/**
	 * @param b whether the chat button is highlighted
	 */
	public final void setChatHighlight(final boolean b) {
		if (b) {
			// Gold tints the chat icon; white with full alpha restores its normal colour.
			chatButton.getImage().setColor(Color.GOLD);
		} else {
			chatButton.getImage().setColor(1, 1, 1, 1);
		}
	}

	public final void triggerFollowClick() {
		// Calls every ClickListener on the follow button with a null event at 0,0, including any
		// the button registered itself, so followMode flips and the banner shows as on a real
		// click.
		Array<EventListener> l = followButton.getListeners();
		
		for (int i = 0; i < l.size; i++) {
			if (l.get(i) instanceof ClickListener) {
				((ClickListener) l.get(i)).clicked(null, 0, 0);
			}
		}
	}
}
