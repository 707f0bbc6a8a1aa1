import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Image;

/**
 * The "more games" screen (screen 23). DCWet fills games from resource 65544, builds the screen with
 * build(...) and then runs it through these fields: wanted is the index it wants shown, shown the
 * one shown (a view per game from 0 up, -1 the view for no games, -2 the view for the chosen
 * link), and a reply equal to openReply on a game's view chooses that game's link.
 */
public class MoreGames {
	// The games list: games[row][n] is row `row` of game n (resource 65544).
	static int[][] games;
	// The view shown.
	static View shownView;
	// A view per game.
	static View[] gameViews;
	// The view shown for -1 (no games) and for -2 (the chosen link, which it opens).
	static View noGamesView;
	static View linkView;
	// The index wanted, the index shown, and the game to return to from -2.
	static int wanted;
	static int shown;
	static int returnTo;
	// The reply that opens the shown game's link.
	static int openReply;
	// The number of games.
	static int gameCount;
	// The left and right arrows, drawn beside a game's view while there are two games or more.
	static Image leftArrow;
	static Image rightArrow;
	// A clock in milliseconds that moves the arrows.
	static int clock;
	// The urls, one a game, and the chosen one.
	static String[] gameUrls;
	static String chosenUrl;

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
	static void build(int[] images, int[] entries, int[] names, int[] descriptions, String[] urls, int openKey,
			int backKey) {
		gameUrls = urls;
		chosenUrl = null;
		openReply = openKey;
		clock = 0;
		// DCWet reads gameUrls at the index of the shown game, so a game without a url is not shown.
		gameCount = Math.max(0, Math.min(names.length, urls.length));
		leftArrow = Device.image(LEFT_ARROW);
		rightArrow = Device.image(RIGHT_ARROW);
		int x = gameCount > 1 ? rightArrow.getWidth() + 5 : 0;
		int width = Device.width() - 2 * x;
		gameViews = new View[gameCount];
		for(int n = 0; n < gameCount; n++) {
			View view = new View();
			view.setLayout(1, 3, 1);
			Image image = Device.image(images[n]);
			String name = Device.text(names[n]);
			view.setTitle(image == null ? name : null, image, 1);
			view.setSoftKey(openKey, 0);
			view.setSoftKey(backKey, 1);
			view.setItem(0, 1, name, (Image[]) null, -1);
			view.setItem(1, 1, Device.text(descriptions[n]), (Image[]) null, -1);
			view.setItem(2, 0, Device.text(entries[n]), (Image[]) null, openKey);
			view.setBounds(0, 0, width, Device.height());
			view.select(0);
			gameViews[n] = view;
		}
		noGamesView = new View();
		noGamesView.setLayout(1, 1, 1);
		noGamesView.setSoftKey(backKey, 1);
		noGamesView.setItem(0, 1, Device.text(NO_GAMES), (Image[]) null, -1);
		noGamesView.setBounds(0, 0, Device.width(), Device.height());
		linkView = new Link(names, backKey);
		wanted = gameCount > 0 ? 0 : -1;
		shown = wanted;
		returnTo = 0;
	}

	/**
	 * The view for -2: it names the chosen game and its link, and opens the link with the MIDlet's
	 * platformRequest once it has been shown. A null or "nolink" url opens nothing.
	 */
	private static final class Link extends View {
		private final int[] names;
		private boolean opened;

		Link(int[] names, int backKey) {
			this.names = names;
			setLayout(1, 2, 1);
			setSoftKey(backKey, 1);
			setBounds(0, 0, Device.width(), Device.height());
		}

		void show() {
			boolean opens = opens(chosenUrl);
			setTitle(Device.text(names[returnTo]), (Image) null, 1);
			setItem(0, 1, Device.text(opens ? OPENING : NO_LINK), (Image[]) null, -1);
			setItem(1, 1, opens ? urlText(chosenUrl) : "", (Image[]) null, -1);
			opened = !opens;
			super.show();
		}

		int[] update(int ms) {
			if(!opened) {
				opened = true;
				try {
					GameMIDlet.instance.platformRequest(chosenUrl);
				} catch(ConnectionNotFoundException ex) {
					// The phone cannot open it: the view stays until back.
				}
			}
			return super.update(ms);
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
