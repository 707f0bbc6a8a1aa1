import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Image;

/**
 * The "more games" screen (screen 23). DCWet fills a_8 from resource 65544, builds the screen with
 * a(...) and then runs it through these fields: b is the index it wants shown, a_5 the one shown
 * (a view per game from 0 up, -1 the view for no games, -2 the view for the chosen link), and a
 * reply equal to e on a game's view chooses that game's link.
 */
public class b {
	// The games list: a_8[row][n] is row `row` of game n (resource 65544).
	static int[][] a_8;
	// The view shown.
	static g a;
	// A view per game.
	static g[] a_3;
	// The view shown for -1 (no games) and for -2 (the chosen link, which it opens).
	static g b_3;
	static g c_3;
	// The index wanted, the index shown, and the game to return to from -2.
	static int b;
	static int a_5;
	static int c_2;
	// The reply that opens the shown game's link.
	static int e;
	// The number of games.
	static int f;
	// The left and right arrows, drawn beside a game's view while there are two games or more.
	static Image a_7;
	static Image b_4;
	// A clock in milliseconds that moves the arrows.
	static int d_2;
	// The urls, one a game, and the chosen one.
	static String[] a_6;
	static String a_4;

	// The arrows' images.
	private static final int LEFT_ARROW = 65752;
	private static final int RIGHT_ARROW = 65753;
	// Texts: no games; the link is being opened; the game has no link.
	private static final int NO_GAMES = 200;
	private static final int OPENING = 201;
	private static final int NO_LINK = 202;

	/**
	 * Builds the screen. Game n has the image images[n], the name names[n], the description
	 * descriptions[n] and an entry entries[n] that opens urls[n] (all text ids but the image).
	 * Every view has openKey (a "select" soft key) on the left and backKey on the right.
	 */
	static void a(int[] images, int[] entries, int[] names, int[] descriptions, String[] urls, int openKey,
			int backKey) {
		a_6 = urls;
		a_4 = null;
		e = openKey;
		d_2 = 0;
		// DCWet reads a_6 at the index of the shown game, so a game without a url is not shown.
		f = Math.max(0, Math.min(names.length, urls.length));
		a_7 = d.a_6(LEFT_ARROW);
		b_4 = d.a_6(RIGHT_ARROW);
		int x = f > 1 ? b_4.getWidth() + 5 : 0;
		int width = d.d_3() - 2 * x;
		a_3 = new g[f];
		for(int n = 0; n < f; n++) {
			g view = new g();
			view.a(1, 3, 1);
			Image image = d.a_6(images[n]);
			String name = d.a_8(names[n]);
			view.a(image == null ? name : null, image, 1);
			view.a(openKey, 0);
			view.a(backKey, 1);
			view.a(0, 1, name, (Image[]) null, -1);
			view.a(1, 1, d.a_8(descriptions[n]), (Image[]) null, -1);
			view.a(2, 0, d.a_8(entries[n]), (Image[]) null, openKey);
			view.a(0, 0, width, d.a());
			view.b(0);
			a_3[n] = view;
		}
		b_3 = new g();
		b_3.a(1, 1, 1);
		b_3.a(backKey, 1);
		b_3.a(0, 1, d.a_8(NO_GAMES), (Image[]) null, -1);
		b_3.a(0, 0, d.d_3(), d.a());
		c_3 = new Link(names, backKey);
		b = f > 0 ? 0 : -1;
		a_5 = b;
		c_2 = 0;
	}

	/**
	 * The view for -2: it names the chosen game and its link, and opens the link with the MIDlet's
	 * platformRequest once it has been shown. A null or "nolink" url opens nothing.
	 */
	private static final class Link extends g {
		private final int[] names;
		private boolean opened;

		Link(int[] names, int backKey) {
			this.names = names;
			a(1, 2, 1);
			a(backKey, 1);
			a(0, 0, d.d_3(), d.a());
		}

		void a_3() {
			boolean opens = opens(a_4);
			a(d.a_8(names[c_2]), (Image) null, 1);
			a(0, 1, d.a_8(opens ? OPENING : NO_LINK), (Image[]) null, -1);
			a(1, 1, opens ? urlText(a_4) : "", (Image[]) null, -1);
			opened = !opens;
			super.a_3();
		}

		int[] a_4(int ms) {
			if(!opened) {
				opened = true;
				try {
					c.a_6.platformRequest(a_4);
				} catch(ConnectionNotFoundException ex) {
					// The phone cannot open it: the view stays until back.
				}
			}
			return super.a_4(ms);
		}

		// The url with a line break after its '?' and before each '&', so that it fits the screen.
		private static String urlText(String url) {
			StringBuffer text = new StringBuffer();
			for(int n = 0; n < url.length(); n++) {
				char ch = url.charAt(n);
				if(ch == '&') {
					text.append('\n');
				}
				text.append(ch);
				if(ch == '?') {
					text.append('\n');
				}
			}
			return text.toString();
		}

		private static boolean opens(String url) {
			return url != null && !"nolink".equals(url);
		}
	}
}
