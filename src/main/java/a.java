import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Animations and sprite images. */
public class a {
	short[] a_3;
	int a_4;

	a() {
	}

	a(short[][] data, boolean loop) {
		// Behaviour comes with issue 3.
	}

	static short[][] a(int id, boolean now) {
		return null; // Behaviour comes with issue 3.
	}

	static short[][] a(int[] ids, boolean now) {
		return null; // Behaviour comes with issue 3.
	}

	static int b_3() {
		return 0; // Behaviour comes with issue 3.
	}

	static void c() {
		// Behaviour comes with issue 3.
	}

	static void b() {
		// Behaviour comes with issue 3.
	}

	static Image a(int id, int frame, int n) {
		return null; // Behaviour comes with issue 3.
	}

	void a(a into) {
		// Behaviour comes with issue 3.
	}

	void a(int ms) {
		// Behaviour comes with issue 3.
	}

	boolean a_3() {
		return true; // Behaviour comes with issue 3.
	}

	void b(int frame) {
		// Behaviour comes with issue 3.
	}

	void a(Graphics graphics, int x, int y) {
		// Behaviour comes with issue 3.
	}
}
