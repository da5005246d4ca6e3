/*
 * Scalable chat window that shows each chat channel in its own tab and sends typed text through
 * ChatManager. The constructor builds five fixed tabs (global, local, party, guild, log) and one
 * closable tab per open private chat, and records each tab's table and scroll pane in two maps
 * keyed by channel or user name. It then registers itself as a ChatManager listener and replays
 * every stored message, so onMessage() routes both old and live lines to the matching tab.
 * remove() unregisters the listener and clears the chat highlight on the game screen.
 */
package maven;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Clipboard;
import com.lantalio.helmo.tools.LM;
import com.lantalio.helmo.tools.QuickUi;
import com.lantalio.helmo.tools.TabbedPane;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Chat Window
 *
 */
public final class ChatWindow extends ScalableWindow implements ChatListener {
	TextField inputField;
	TextButton sendButton;

	TabbedPane tabs;

	private ScrollPane globalScroll;
	private ScrollPane logScroll;
	private ScrollPane localScroll;
	private ScrollPane partyScroll;
	private ScrollPane guildScroll;
	private Table globalTable;
	private Table logTable;
	private Table localTable;
	private Table partyTable;
	private Table guildTable;

	private ChatManager chatService;

	private float lastScroll = 0;

	/**
	 * Maps a lowercase channel name or private chat user to the tab's table; the scroll map below
	 * uses the same keys, and onMessage() needs an entry in both.
	 */
	private HashMap<String, Table> tablesByChannel = new HashMap<String, Table>();
	private HashMap<String, ScrollPane> scrollsByChannel = new HashMap<String, ScrollPane>();

	private Stage stage;

	public ChatWindow(final ChatManager chatManager, final Stage stage) {
		super(LM.ui("chat"), MainGame.getInstance().getUiSkin(), 1.0f);

		this.chatService = chatManager;
		this.setStage(stage);
		this.stage = stage;

		// input field
		this.inputField = new TextField("", this.getSkin());
		this.inputField.setMaxLength(140);

		// Text submitted through the QuickUi input helper is sent to the selected tab's title
		// unless canceled; this path skips the filter for empty text and lone symbols that the
		// button and Enter apply.
		QuickUi.makeTextFieldMobileCompatible(LM.ui("chat"), this.inputField, this.getStage(), new QuickUi.TextFieldMessageListener() {
			@Override
			public void messageReceived(String message, boolean canceled) {
				if(!canceled) {
					ChatManager.sendChat(message, tabs.getSelectedTitle());
					inputField.setText("");
				}
			}

		});

		float inputWidth = 520;
		if(MainGame.mobile)
			inputWidth = 540;

		this.add(this.inputField).width(inputWidth).height(40).pad(3);

		if(!MainGame.mobile)
			stage.setKeyboardFocus(this.inputField);

		// send button
		this.sendButton = new TextButton(LM.ui("send"), this.getSkin());
		this.sendButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Empty input and the lone characters ".", "/" and "!" are not sent; focus returns
				// to the field either way so typing can continue.
				if (!inputField.getText().equals("") && !inputField.getText().equals(".") && !inputField.getText().equals("/")
					     && !inputField.getText().equals("!")) {
					ChatManager.sendChat(inputField.getText(), tabs.getSelectedTitle());
					inputField.setText("");
					stage.setKeyboardFocus(inputField);

					super.clicked(event, x, y);
				} else {
					stage.setKeyboardFocus(inputField);
				}
			}
		});
		this.add(this.sendButton).width(100).height(40).pad(3);


		// tabs
		this.row();

		// GLOBAL
		this.globalTable = new Table(this.getSkin());
		this.globalScroll = new ScrollPane(this.globalTable, this.getSkin());
		this.globalScroll.setFadeScrollBars(false);

		this.tabs = new TabbedPane(this.getSkin());
		this.tabs.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// No send button is shown while the log tab is selected.
				if (tabs.getSelectedTitle().equalsIgnoreCase("log")) {
					sendButton.setVisible(false);
				} else {
					sendButton.setVisible(true);
				}

				// When the tab pane reports the selected tab's close flag, the private chat with
				// that title is closed in the manager.
				if (tabs.getSelectedClose()) {
					chatManager.closePrivateChat(tabs.getSelectedTitle());
				}
			}
		});


		this.tabs.addTab("Global", this.globalScroll, false);
		this.tablesByChannel.put("global", globalTable);
		this.scrollsByChannel.put("global", globalScroll);


		// LOCAL
		this.localTable = new Table(getSkin());
		this.localScroll = new ScrollPane(this.localTable, this.getSkin());
		this.localScroll.setFadeScrollBars(false);
		this.tabs.addTab("Local", this.localScroll, false);
		this.tablesByChannel.put("local", this.localTable);
		this.scrollsByChannel.put("local", this.localScroll);

		// PARTY
		this.partyTable = new Table(this.getSkin());
		this.partyScroll = new ScrollPane(partyTable, this.getSkin());
		this.partyScroll.setFadeScrollBars(false);
		this.tabs.addTab("Party", this.partyScroll, false);
		this.tablesByChannel.put("party", this.partyTable);
		this.scrollsByChannel.put("party", this.partyScroll);

		// GUILD
		this.guildTable = new Table(this.getSkin());
		this.guildScroll = new ScrollPane(guildTable, this.getSkin());
		this.guildScroll.setFadeScrollBars(false);
		this.tabs.addTab("Guild", this.guildScroll, false);
		this.tablesByChannel.put("guild", this.guildTable);
		this.scrollsByChannel.put("guild", this.guildScroll);

		// COMBAT LOG
		this.logTable = new Table(this.getSkin());
		this.logScroll = new ScrollPane(logTable, this.getSkin());
		this.logScroll.setFadeScrollBars(false);
		this.tabs.addTab("Log", this.logScroll, false);
		this.tablesByChannel.put("log", this.logTable);
		this.scrollsByChannel.put("log", this.logScroll);

		// Privates
		for (String user : chatManager.getPrivateChats().keySet()) {
			this.onChatOpened(user);
		}

		this.add(this.tabs).grow().colspan(2).pad(3).height(350);

		QuickUi.addCloseButtonToWindow(this);
		chatManager.addListener(this);

		// Stored messages are replayed through onMessage() so the tabs show history when the
		// window opens.
		for (ChatLine msg : chatManager.getAllMessages()) {
			this.onMessage(msg);
		}

		this.tabs.setSelectedIndex(0, "Global");
		this.pack();

		MainGame.debugFlag = true;
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		// Enter sends with the same filter as the send button, checked once per frame.
		if (Gdx.input.isKeyJustPressed(Keys.ENTER)) {
			if (!inputField.getText().equals("") && !inputField.getText().equals(".") && !inputField.getText().equals("/")
				     && !inputField.getText().equals("!")) {
				ChatManager.sendChat(inputField.getText(), tabs.getSelectedTitle());
				inputField.setText("");
				stage.setKeyboardFocus(inputField);
			}
		}

		this.globalScroll.act(delta);
	}

	@Override
	public boolean remove() {
		// Unregistering stops the manager from calling onMessage() on a removed window; the debug
		// flag set in the constructor is reset here.
		this.chatService.removeListener(this);
		MainGame.debugFlag = false;

		GameScreen screen = (GameScreen) MainGame.getInstance().getSceneManager().getCurrentScreen();
		screen.setChatHighlight(false);

		return super.remove();
	}

	@Override
	public void onMessage(final ChatLine msg) {
		Label label = new Label(msg.text, this.getSkin(), "small");
		label.setWrap(true);
		label.setAlignment(Align.left);

		Table table;
		ScrollPane scroll;

		if (msg.channel.equals("private")) {
			// Private targets of the form "name|extra" keep only the part before the bar; this
			// rewrites the shared ChatLine, so later replays see the shortened target.
			String[] parts = msg.target.split("\\|");
			if (parts.length == 2)
				msg.target = parts[0];

			// The first private message from someone without a tab opens one for them.
			if (this.tablesByChannel.get(msg.target) == null) {
				this.onChatOpened(msg.target);
			}

			table = this.tablesByChannel.get(msg.target);
			scroll = this.scrollsByChannel.get(msg.target);
		} else {
			table = this.tablesByChannel.get(msg.channel);
			scroll = this.scrollsByChannel.get(msg.channel);
		}

		// Lines for a channel with no tab are dropped silently.
		if (table == null || scroll == null)
			return;

		int amountOfItems = table.getCells().size;
		// Only the newest cell keeps vertical expansion; the previous last cell is set to expand
		// horizontally only, so spare height goes below the newest line and history stays packed
		// at the top.
		if (amountOfItems > 0) {
			table.getCells().get(amountOfItems - 1).expand(true, false);
		}

		label.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Label l = (Label) event.getListenerActor();

				// Clicking a line copies it without bracketed tags and targets the last <name> in
				// it; e.g. "12:00 [Guild] <Bob> hi" copies "12:00 <Bob> hi" and selects Bob.
				Pattern r = Pattern.compile("\\<([^\\>]+?)\\>");
				String str = l.getText().toString();
				Matcher m = r.matcher(str);

				String lastName = "";

				while (m.find())
					lastName = m.group(1);

				l.getText().toString().split("]");
				String copytxt = l.getText().toString().replaceAll("\\s*\\[[^\\]]+\\]\\s*", " ").trim();

				Clipboard clipboard = Gdx.app.getClipboard();
				clipboard.setContents(copytxt);

				if (!lastName.equals("")) {
					// Anything from a "[" onward inside the angle brackets is cut off, so
					// "<Bob[GM]>" targets Bob; the player's own name is skipped.
					String targ = lastName.split("\\[")[0].trim();

					if (!targ.equalsIgnoreCase(MainGame.getInstance().getPlayerInfo().getName())) {
						GameScreen screen = (GameScreen) MainGame.getInstance().getSceneManager().getCurrentScreen();
						screen.getChatManager().selectTarget(targ);
					}

				}
			}
		});

		// Auto-scroll happens only if the view was within 10 pixels of the bottom before the line
		// was added, so reading older messages is not interrupted.
		boolean shouldScroll = (scroll.getScrollY() >= scroll.getMaxY() - 10);

		table.row();
		table.add(label).expandY().growX().top().left();

		// gotta layout for getMaxY() to work the first time
		scroll.layout();
		if (shouldScroll) {
			scroll.setScrollY(scroll.getMaxY());
		}

		// Applies the scroll position at once instead of animating toward it.
		scroll.updateVisualScroll();
	}

	@Override
	public void onChatOpened(String user) {
		Table table = new Table(this.getSkin());
		ScrollPane scroll = new ScrollPane(table, this.getSkin());
		scroll.setFadeScrollBars(false);
		this.tabs.addTab(user, scroll, true);
		this.tablesByChannel.put(user, table);
		this.scrollsByChannel.put(user, scroll);
	}
}
