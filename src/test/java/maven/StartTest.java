package maven;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertNotNull;

/** The start job: the loading steps run to the login screen, which shows the error screen when no server answers. */
class StartTest {
	@BeforeAll
	static void noServer() {
		// Nothing listens there while this test runs, so the login API refuses at once.
		System.setProperty("helmo.host", System.getProperty("helmo.host", "127.0.0.1"));
	}

	@Test
	void loadsToTheConnectionErrorAndReconnectFailsAgain() {
		// Kept across polls: the login screen may show for only a few frames before the error
		// screen, and |= keeps what was seen.
		boolean[] sawLogin = new boolean[1];
		BaseScreen[] error = new BaseScreen[1];
		ClientHarness.run(60000,
				() -> ClientHarness.screen() instanceof LoadingScreen,
				() -> {
					sawLogin[0] |= ClientHarness.screen() instanceof LoginScreen;
					return ClientHarness.screen() instanceof ErrorScreen;
				},
				() -> {
					assertNotNull(MainGame.getInstance().getUiSkin(), "the loading steps built the skin");
					TextButton reconnect = ClientHarness.find(TextButton.class, "Reconnect");
					assertNotNull(reconnect);
					error[0] = ClientHarness.screen();
					ClientHarness.click(reconnect);
					return true;
				},
				// the reconnect tried again and failed again: a new error screen
				() -> ClientHarness.screen() instanceof ErrorScreen && ClientHarness.screen() != error[0] && sawLogin[0]);
	}
}
