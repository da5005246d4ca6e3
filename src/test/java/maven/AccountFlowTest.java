package maven;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.lantalio.helmo.tools.LM;
import org.junit.jupiter.api.Test;
import stubs.AccountArea;
import stubs.StandInServer;

import static maven.ClientHarness.*;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The account jobs, from the login screen to the world and back, against the stand-in started in this JVM. */
class AccountFlowTest extends StandInTest {
	/** On the rename screen: types the new name and presses Confirm. */
	static boolean rename(String name) {
		// Returning false leaves this step unfinished while another screen shows.
		if (!(screen() instanceof RenameCharacterScreen))
			return false;
		((RenameCharacterScreen) screen()).nameField.setText(name);
		return click(LM.ui("confirm"));
	}

	@Test
	void aMadeUpAccountLogsInAndAWrongPasswordIsRefused() {
		run(30000,
				() -> login("ann", "first"),
				// the account exists from its first login on; the back button leads to the login screen
				() -> screen() instanceof AccountScreen && shows(LM.ui("createNew")),
				() -> {
					// The back button is the image button with empty text.
					click(find(ImageButton.class, ""));
					return true;
				},
				() -> login("ann", "second"),
				() -> screen() instanceof LoginScreen && shows(LM.error("loginFailed")));
	}

	@Test
	void charactersAreCreatedListedAndRenamed() {
		run(30000,
				() -> login("bea", "pw"),
				() -> screen() instanceof AccountScreen && click(LM.ui("createNew")),
				() -> createCharacter("Bea"),
				// the new character is listed
				() -> screen() instanceof AccountScreen && shows("Bea") && click(LM.ui("createNew")),
				() -> createCharacter("bea"),
				() -> shows(LM.error("nameTaken")),
				() -> createCharacter("Cid"),
				() -> screen() instanceof AccountScreen && shows("Cid") && click(LM.ui("rename")),
				() -> rename("Cid"),
				// Bea may not take the name Cid holds
				() -> shows(LM.error("nameTaken")),
				() -> rename("Bad!"),
				() -> shows(LM.error("nameInvalid")),
				() -> rename("Dora"),
				// unpaid, the rename's 200 Helmo Coins are missing and the name stays
				() -> {
					if (!shows(LM.error("playerNotBalance"))) return false;
					click(find(ImageButton.class, ""));
					return true;
				},
				() -> screen() instanceof AccountScreen && shows("Bea") && !shows("Dora"),
				() -> {
					// Once the account is marked paid, the same rename goes through.
					server.area(AccountArea.class).setPaid("Bea", true);
					return click(LM.ui("rename"));
				},
				() -> rename("Dora"),
				() -> screen() instanceof AccountScreen && shows("Dora") && shows("Cid") && !shows("Bea"));
	}

	@Test
	void theRefreshedListShowsTheCharacterSlotsWhole() {
		run(30000,
				() -> login("gil", "pw"),
				() -> screen() instanceof AccountScreen && click(LM.ui("createNew")),
				() -> createCharacter("Gil"),
				// back on the account screen the refreshed list holds Gil's slot, and the scroll pane is sized to that list
				() -> {
					if (!(screen() instanceof AccountScreen) || !shows("Gil"))
						return false;
					ScrollPane pane = field(field(screen(), "dialog"), "scrollPane");
					float slot = find(Label.class, "Gil").getParent().getHeight();
					// A slot taller than 150, inside a pane no more than 100 taller than that
					// slot.
					assertTrue(slot > 150 && pane.getHeight() >= slot && pane.getHeight() <= slot + 100,
							"slot " + slot + " in a scroll pane " + pane.getHeight() + " high");
					return true;
				});
	}

	@Test
	void playEntersTheWorldLogoutAndAKickReturnToTheLoginScreen() {
		String kickText = "Cleaning up the meadow";
		run(60000, then(enterWorld("eve", "Eve"),
				() -> "meadow".equals(MainGame.getInstance().getPlayerState().getMap().getName()),
				() -> {
					((GameScreen) screen()).keyDown(Input.Keys.ESCAPE);
					return click(LM.ui("logout"));
				},
				() -> screen() instanceof LoginScreen && server.session("Eve") == null,
				() -> login("eve", "pw"),
				() -> screen() instanceof AccountScreen && click(LM.ui("play")),
				() -> screen() instanceof GameScreen && server.session("Eve") != null,
				() -> {
					// The kick text must show on the login screen the client falls back to.
					server.kick(server.session("Eve"), 1, kickText);
					return true;
				},
				() -> screen() instanceof LoginScreen && shows(kickText)));
	}

	@Test
	void withTheStandInStoppedTheErrorScreenThenReconnectOnceItRuns() {
		// Stopped before the first step, so the client's first connection fails.
		server.stop();
		run(30000,
				() -> screen() instanceof ErrorScreen,
				() -> {
					// Restarted before the reconnect click, so the retry finds it running.
					server = StandInServer.start(DataManager.HOST, 22123);
					return click(LM.ui("tapRecon"));
				},
				() -> screen() instanceof LoginScreen,
				() -> login("fay", "pw"),
				() -> screen() instanceof AccountScreen);
	}
}
