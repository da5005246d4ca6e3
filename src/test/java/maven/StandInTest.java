package maven;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

import stubs.StandInServer;

/**
 * Base of the tests that run the client against the stand-in: the stand-in listens on the host the client
 * uses (helmo.host, 127.0.0.1 unless given) while the test class runs.
 */
abstract class StandInTest {
	static {
		// Set only when not given, so -Dhelmo.host wins; the static block runs before start()
		// reads DataManager.HOST.
		System.setProperty("helmo.host", System.getProperty("helmo.host", "127.0.0.1"));
	}

	/**
	 * One server for all tests of a class.
	 */
	static StandInServer server;

	@BeforeAll
	static void start() {
		// Fixed port 22123.
		server = StandInServer.start(DataManager.HOST, 22123);
	}

	@AfterAll
	static void stop() {
		server.stop();
	}
}
