import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Views (menus and text screens) and text styles. */
public class g {
	static void a(Object[] style, Font font, int colour, int outline) {
		// Behaviour comes with issue 3.
	}

	static void a(Object[] title, Object[] text, Object[] bold) throws IOException {
		// Behaviour comes with issue 3.
	}

	static void a(a first, a second) {
		// Behaviour comes with issue 3.
	}

	static void a(Graphics graphics, int x, int y, int w, int h, int top, int bottom, int n) {
		// Behaviour comes with issue 3.
	}

	static int a(Object[] style) {
		return 0; // Behaviour comes with issue 3.
	}

	static int a(Object[] style, String text) {
		return 0; // Behaviour comes with issue 3.
	}

	static void a(Object[] style, Graphics graphics, String text, int x, int y, int anchor) {
		// Behaviour comes with issue 3.
	}

	static String[] a(String text, Object[] style, int width) {
		return new String[0]; // Behaviour comes with issue 3.
	}

	void a(int layoutA, int itemCount, int layoutB) {
		// Behaviour comes with issue 3.
	}

	void a(int style) {
		// Behaviour comes with issue 3.
	}

	int a() {
		return 0; // Behaviour comes with issue 3.
	}

	void a(String title, Image image, int align) {
		// Behaviour comes with issue 3.
	}

	void a(String title, a anim, int align) {
		// Behaviour comes with issue 3.
	}

	void a(int softKeyId, int side) {
		// Behaviour comes with issue 3.
	}

	void a(int item, int kind, String text, Image[] icons, int link) {
		// Behaviour comes with issue 3.
	}

	void a(int item, int kind, String text, a anim, int link) {
		// Behaviour comes with issue 3.
	}

	void a(int item, String text, Image[] icons, String[] options, Image[] optionIcons, int link) {
		// Behaviour comes with issue 3.
	}

	void a(int item, String text, a anim, String[] options, a optionAnim, int link) {
		// Behaviour comes with issue 3.
	}

	void a(int[] blinkPattern) {
		// Behaviour comes with issue 3.
	}

	void b(Object[] title, Object[] text, Object[] bold) {
		// Behaviour comes with issue 3.
	}

	void a(int x, int y, int w, int h) {
		// Behaviour comes with issue 3.
	}

	void b(int item) {
		// Behaviour comes with issue 3.
	}

	int b() {
		return 0; // Behaviour comes with issue 3.
	}

	void a_3() {
		// Behaviour comes with issue 3.
	}

	int[] a_4(int ms) {
		return null; // Behaviour comes with issue 3.
	}

	void c(int key, int action) {
		// Behaviour comes with issue 3.
	}

	void a(Graphics graphics) {
		// Behaviour comes with issue 3.
	}

	void a(Graphics graphics, int x, int y) {
		// Behaviour comes with issue 3.
	}

	void c(int item) {
		// Behaviour comes with issue 3.
	}

	void d(int item, int option) {
		// Behaviour comes with issue 3.
	}

	int a_5(int item) {
		return 0; // Behaviour comes with issue 3.
	}

	void e(int item, int value) {
		// Behaviour comes with issue 3.
	}

	void b_4() {
		// Behaviour comes with issue 3.
	}
}
