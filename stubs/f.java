/**
 * Stand-in for the online service that the game's screens 24 to 30 talked to. No code of the
 * project shows that server and none can be had, so this answers "no service": nothing is shown,
 * every question is answered no, and a request ends at once without a result.
 */
public class f {
	boolean b_3;
	boolean c_3;
	g a;

	void a() {
	}

	boolean a(int state) {
		return false;
	}

	// Any code other than 0 (busy) and 4 (success) ends the service screen.
	int a_3(int ms) {
		return 1;
	}

	String a_4() {
		return null;
	}
}
