/**
 * Stand-in for the online service that the game's screens 24 to 30 talked to. No code of the
 * project shows that server and none can be had, so this answers "no service": nothing is shown,
 * every question is answered no, and a request ends at once without a result.
 */
public class Service {
	boolean available;
	boolean hidden;
	View view;

	void start() {
	}

	boolean ask(int state) {
		return false;
	}

	// Any code other than 0 (busy) and 4 (success) ends the service screen.
	int update(int ms) {
		return 1;
	}

	String label() {
		return null;
	}
}
