import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Views (menus and text screens) and text styles.
 *
 * A style is a 3-slot array: the font, the colour and the outline colour (-1 for none). A view has
 * a title, two soft keys and numbered items: entries that lead to a link, text paragraphs, and
 * entries with options. Items that are never added are absent.
 */
public class View {
	// Item kinds: an entry, a text paragraph, an entry with options.
	private static final int ENTRY = 0;
	private static final int TEXT = 1;
	private static final int OPTIONS = 2;
	// Pixels around the items and between the title and the items.
	private static final int MARGIN = 4;

	private static Object[] defaultTitle;
	private static Object[] defaultText;
	private static Object[] defaultBold;
	// Drawn beside the selected entry, and at the top or bottom while there is more to scroll to.
	private static Animation marker;
	private static Animation scrollMark;

	// layoutA: 1 centres the items vertically, 0 puts them at the top. layoutB: 1 centres each
	// item, 0 aligns it left.
	private int layoutA;
	private int layoutB;
	private int style;
	private String title;
	private Image titleImage;
	private Animation titleAnim;
	private int titleAlign;
	private final int[] softKeys = {-1, -1};
	private Object[] titleStyle;
	private Object[] textStyle;
	private Object[] boldStyle;

	private int[] kinds = new int[0];
	private String[] texts;
	private Image[][] icons;
	private Animation[] anims;
	private String[][] options;
	private Image[][] optionIcons;
	private Animation[] optionAnims;
	private int[] links;
	private boolean[] locked;
	private int[] chosen;
	private int[] numbers;
	private int[][] blinks;
	// The paragraphs wrapped to the width, made when first drawn.
	private String[][] wrapped;
	private int last = -1;

	private int selected;
	private int scroll;
	private int x;
	private int y;
	private int width;
	private int height;
	private int time;
	private int[] reply;

	// Fills a style.
	static void makeStyle(Object[] style, Font font, int colour, int outline) {
		style[0] = font;
		style[1] = new Integer(colour);
		style[2] = new Integer(outline);
	}

	// Sets the styles that views use when they are given none.
	static void setDefaultStyles(Object[] title, Object[] text, Object[] bold) throws IOException {
		if(title == null || text == null || bold == null) {
			throw new IOException("a default style is missing");
		}
		defaultTitle = title;
		defaultText = text;
		defaultBold = bold;
	}

	static void setDecorations(Animation first, Animation second) {
		marker = first;
		scrollMark = second;
	}

	// Fills a rectangle with a vertical gradient from top to bottom, in bands of n pixels.
	static void drawGradient(Graphics graphics, int x, int y, int w, int h, int top, int bottom, int n) {
		for(int row = 0; row < h; row += n) {
			graphics.setColor(FixedMath.blend(top, bottom, row * 255 / h));
			graphics.fillRect(x, y + row, w, Math.min(n, h - row));
		}
	}

	private static Font font(Object[] style) {
		return style == null || style[0] == null ? Font.getDefaultFont() : (Font) style[0];
	}

	private static int outline(Object[] style) {
		return style == null || style[2] == null ? -1 : ((Integer) style[2]).intValue();
	}

	// The line height of a style.
	static int lineHeight(Object[] style) {
		return font(style).getHeight() + (outline(style) == -1 ? 0 : 2);
	}

	// The width of a text in a style.
	static int textWidth(Object[] style, String text) {
		return font(style).stringWidth(text) + (outline(style) == -1 ? 0 : 2);
	}

	// Draws a text in a style at an anchor point, its outline around it.
	static void drawText(Object[] style, Graphics graphics, String text, int x, int y, int anchor) {
		graphics.setFont(font(style));
		int outline = outline(style);
		if(outline != -1) {
			graphics.setColor(outline);
			graphics.drawString(text, x - 1, y, anchor);
			graphics.drawString(text, x + 1, y, anchor);
			graphics.drawString(text, x, y - 1, anchor);
			graphics.drawString(text, x, y + 1, anchor);
		}
		graphics.setColor(style == null || style[1] == null ? 0 : ((Integer) style[1]).intValue());
		graphics.drawString(text, x, y, anchor);
	}

	// Wraps a text into lines no wider than width; a newline starts a new line.
	static String[] wrap(String text, Object[] style, int width) {
		Vector lines = new Vector();
		int start = 0;
		while(start <= text.length()) {
			int end = text.indexOf('\n', start);
			String paragraph = text.substring(start, end == -1 ? text.length() : end);
			StringBuffer line = new StringBuffer();
			int at = 0;
			while(at < paragraph.length()) {
				int space = paragraph.indexOf(' ', at);
				String word = paragraph.substring(at, space == -1 ? paragraph.length() : space);
				at = space == -1 ? paragraph.length() : space + 1;
				String joined = line.length() == 0 ? word : line + " " + word;
				if(textWidth(style, joined) <= width || line.length() == 0) {
					line.setLength(0);
					line.append(joined);
				} else {
					lines.addElement(line.toString());
					line.setLength(0);
					line.append(word);
				}
			}
			lines.addElement(line.toString());
			if(end == -1) {
				break;
			}
			start = end + 1;
		}
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}

	// The layout bytes and the number of items.
	void setLayout(int layoutA, int itemCount, int layoutB) {
		this.layoutA = layoutA;
		this.layoutB = layoutB;
		kinds = new int[itemCount];
		for(int n = 0; n < itemCount; n++) {
			kinds[n] = -1;
		}
		texts = new String[itemCount];
		icons = new Image[itemCount][];
		anims = new Animation[itemCount];
		options = new String[itemCount][];
		optionIcons = new Image[itemCount][];
		optionAnims = new Animation[itemCount];
		links = new int[itemCount];
		locked = new boolean[itemCount];
		chosen = new int[itemCount];
		numbers = new int[itemCount];
		blinks = new int[itemCount][];
		wrapped = new String[itemCount][];
	}

	void setStyle(int style) {
		this.style = style;
	}

	int getStyle() {
		return style;
	}

	void setTitle(String title, Image image, int align) {
		this.title = title;
		titleImage = image;
		titleAlign = align;
	}

	void setTitle(String title, Animation anim, int align) {
		this.title = title;
		titleAnim = anim;
		titleAlign = align;
	}

	// The soft key on a side: 0 left, 1 right.
	void setSoftKey(int softKeyId, int side) {
		softKeys[side] = softKeyId;
	}

	// Adds an entry (kind 0) or a text paragraph (kind 1).
	void setItem(int item, int kind, String text, Image[] icons, int link) {
		add(item, kind, text, link);
		this.icons[item] = icons;
	}

	void setItem(int item, int kind, String text, Animation anim, int link) {
		add(item, kind, text, link);
		anims[item] = anim;
	}

	// Adds an entry with options.
	void setOptionItem(int item, String text, Image[] icons, String[] options, Image[] optionIcons, int link) {
		setItem(item, ENTRY, text, icons, link);
		kinds[item] = OPTIONS;
		this.options[item] = options;
		this.optionIcons[item] = optionIcons;
	}

	void setOptionItem(int item, String text, Animation anim, String[] options, Animation optionAnim, int link) {
		setItem(item, ENTRY, text, anim, link);
		kinds[item] = OPTIONS;
		this.options[item] = options;
		optionAnims[item] = optionAnim;
	}

	private void add(int item, int kind, String text, int link) {
		kinds[item] = kind;
		texts[item] = text == null ? "" : text;
		wrapped[item] = null;
		links[item] = link;
		last = item;
	}

	// The last item added flashes by this rhythm: shown, hidden, shown, ... milliseconds.
	void setBlink(int[] blinkPattern) {
		if(last != -1) {
			blinks[last] = blinkPattern;
		}
	}

	void setStyles(Object[] title, Object[] text, Object[] bold) {
		titleStyle = title;
		textStyle = text;
		boldStyle = bold;
		wrapped = new String[kinds.length][];
	}

	void setBounds(int x, int y, int w, int h) {
		this.x = x;
		this.y = y;
		width = w;
		height = h;
		scroll = 0;
		wrapped = new String[kinds.length][];
	}

	// Selects an item, or the first entry after it that can be selected.
	void select(int item) {
		if(kinds.length == 0) {
			return;
		}
		selected = Math.max(0, Math.min(item, kinds.length - 1));
		if(!selectable(selected)) {
			move(1);
		}
	}

	int getSelected() {
		return selected;
	}

	// Shown (again): shows its soft keys and forgets any earlier answer.
	void show() {
		Device.clearSoftKeys();
		Device.showSoftKey(softKeys[0], 0);
		Device.showSoftKey(softKeys[1], 1);
		reply = null;
	}

	// Advances the view; answers {1, link} once an entry is chosen, {0, id} once a soft key is
	// pressed, else null.
	int[] update(int ms) {
		time += ms;
		advance(titleAnim, ms);
		advance(marker, ms);
		advance(scrollMark, ms);
		for(int n = 0; n < kinds.length; n++) {
			advance(anims[n], ms);
			advance(optionAnims[n], ms);
		}
		int[] answer = reply;
		reply = null;
		return answer;
	}

	private static void advance(Animation anim, int ms) {
		if(anim != null) {
			anim.advance(ms);
		}
	}

	// Input: action 0 a key pressed, 3 a soft key whose id is key.
	void keyEvent(int key, int action) {
		if(action == 3) {
			if(Device.softKeyKind(key) == 0) {
				choose();
			} else {
				reply = new int[]{0, key};
			}
			return;
		}
		if(action != 0 || kinds.length == 0) {
			return;
		}
		int digit = Device.keyDigit(key);
		switch(digit) {
			case Canvas.KEY_NUM2:
				if(!move(-1)) {
					scroll -= lineHeight(text());
				}
				break;
			case Canvas.KEY_NUM8:
				if(!move(1)) {
					scroll += lineHeight(text());
				}
				break;
			case Canvas.KEY_NUM4:
			case Canvas.KEY_NUM6:
				if(kinds[selected] == OPTIONS && options[selected].length > 0) {
					int count = options[selected].length;
					chosen[selected] = (chosen[selected] + (digit == Canvas.KEY_NUM6 ? 1 : count - 1)) % count;
				}
				break;
			case Canvas.KEY_NUM5:
				choose();
				break;
			default:
				break;
		}
	}

	private void choose() {
		if(kinds.length > 0 && selectable(selected) && !locked[selected] && links[selected] != -1) {
			reply = new int[]{1, links[selected]};
		}
	}

	private boolean selectable(int item) {
		return kinds[item] == ENTRY || kinds[item] == OPTIONS;
	}

	// Moves the selection by step, wrapping; false when no entry can be selected.
	private boolean move(int step) {
		for(int n = 1; n <= kinds.length; n++) {
			int item = (selected + step * n % kinds.length + kinds.length) % kinds.length;
			if(selectable(item)) {
				selected = item;
				return true;
			}
		}
		return false;
	}

	private Object[] text() {
		return textStyle != null ? textStyle : defaultText;
	}

	private Object[] bold() {
		return boldStyle != null ? boldStyle : defaultBold;
	}

	private Object[] titleFont() {
		return titleStyle != null ? titleStyle : defaultTitle;
	}

	void draw(Graphics graphics) {
		draw(graphics, 0, 0);
	}

	// Draws the view moved by dx, dy.
	void draw(Graphics graphics, int dx, int dy) {
		int left = x + dx;
		int top = y + dy;
		if(style == 5) {
			graphics.setColor(0x306c96);
			graphics.fillRect(left, top, width, height);
			graphics.setColor(0xffffff);
			graphics.drawRect(left, top, width - 1, height - 1);
		}
		int titleHeight = drawTitle(graphics, left, top);
		int areaTop = top + titleHeight + MARGIN;
		int areaHeight = height - titleHeight - MARGIN - lineHeight(bold());
		Object[] lines = lines();
		int[] tops = new int[lines.length + 1];
		for(int n = 0; n < lines.length; n++) {
			tops[n + 1] = tops[n] + ((int[]) ((Object[]) lines[n])[1])[1];
		}
		int content = tops[lines.length];
		int offset = 0;
		if(content <= areaHeight) {
			scroll = 0;
			offset = layoutA == 1 ? (areaHeight - content) / 2 : 0;
		} else {
			for(int n = 0; n < lines.length; n++) {
				int[] info = (int[]) ((Object[]) lines[n])[1];
				if(info[0] == selected && selectable(selected) && info[2] == 1) {
					scroll = Math.max(Math.min(scroll, tops[n]), tops[n + 1] - areaHeight);
				}
			}
			scroll = Math.max(0, Math.min(scroll, content - areaHeight));
		}
		graphics.setClip(left, areaTop, width, areaHeight);
		for(int n = 0; n < lines.length; n++) {
			int lineTop = areaTop + offset + tops[n] - scroll;
			if(lineTop + tops[n + 1] - tops[n] > areaTop && lineTop < areaTop + areaHeight) {
				drawLine(graphics, (Object[]) lines[n], left, lineTop);
			}
		}
		graphics.setClip(0, 0, Device.width(), Device.height());
		if(scrollMark != null && content > areaHeight) {
			if(scroll > 0) {
				scrollMark.draw(graphics, left + width / 2, areaTop);
			}
			if(scroll < content - areaHeight) {
				scrollMark.draw(graphics, left + width / 2, areaTop + areaHeight);
			}
		}
	}

	private int drawTitle(Graphics graphics, int left, int top) {
		int anchor = titleAlign == 1 ? Graphics.HCENTER : titleAlign == 2 ? Graphics.RIGHT : Graphics.LEFT;
		int at = titleAlign == 1 ? left + width / 2 : titleAlign == 2 ? left + width - MARGIN : left + MARGIN;
		if(titleAnim != null && titleAnim.shorts != null) {
			titleAnim.draw(graphics, at, top + MARGIN + titleAnim.shorts[1]);
			return MARGIN + titleAnim.shorts[3];
		}
		if(titleImage != null) {
			graphics.drawImage(titleImage, at, top + MARGIN, Graphics.TOP | anchor);
			return MARGIN + titleImage.getHeight();
		}
		if(title != null && title.length() > 0) {
			drawText(titleFont(), graphics, title, at, top + MARGIN, Graphics.TOP | anchor);
			return MARGIN + lineHeight(titleFont());
		}
		return 0;
	}

	// The lines to show: each {text, {item, height, first line of its item}}.
	private Object[] lines() {
		Vector lines = new Vector();
		for(int item = 0; item < kinds.length; item++) {
			if(kinds[item] == -1 || !shown(item)) {
				continue;
			}
			if(kinds[item] == TEXT) {
				if(wrapped[item] == null) {
					wrapped[item] = wrap(texts[item], text(), width - 2 * MARGIN);
				}
				for(int n = 0; n < wrapped[item].length; n++) {
					lines.addElement(new Object[]{wrapped[item][n], new int[]{item, lineHeight(text()), n == 0 ? 1 : 0}});
				}
				continue;
			}
			int lineHeight = lineHeight(bold()) + 2;
			Image icon = icon(item);
			if(icon != null) {
				lineHeight = Math.max(lineHeight, icon.getHeight() + 2);
			}
			String label = texts[item];
			if(kinds[item] == OPTIONS && options[item].length > 0) {
				label = label + " < " + options[item][chosen[item]] + " >";
			}
			if(numbers[item] > 1) {
				StringBuffer stars = new StringBuffer(label).append(' ');
				for(int n = 1; n < numbers[item]; n++) {
					stars.append('*');
				}
				label = stars.toString();
			}
			lines.addElement(new Object[]{label, new int[]{item, lineHeight, 1}});
		}
		Object[] result = new Object[lines.size()];
		lines.copyInto(result);
		return result;
	}

	// False while a blinking item is in a hidden part of its rhythm.
	private boolean shown(int item) {
		int[] pattern = blinks[item];
		if(pattern == null) {
			return true;
		}
		int total = 0;
		for(int n = 0; n < pattern.length; n++) {
			total += pattern[n];
		}
		int at = total == 0 ? 0 : time % total;
		for(int n = 0; n < pattern.length; n++) {
			if(at < pattern[n]) {
				return n % 2 == 0;
			}
			at -= pattern[n];
		}
		return true;
	}

	private Image icon(int item) {
		Image[] set = icons[item];
		if(set == null || set.length == 0) {
			return null;
		}
		return item == selected && set.length > 1 && set[1] != null ? set[1] : set[0];
	}

	private void drawLine(Graphics graphics, Object[] line, int left, int top) {
		int[] info = (int[]) line[1];
		int item = info[0];
		boolean isSelected = item == selected && selectable(item);
		Object[] lineStyle = kinds[item] == TEXT || !isSelected ? text() : bold();
		String label = (String) line[0];
		int textWidth = textWidth(lineStyle, label);
		Image icon = kinds[item] == TEXT ? null : icon(item);
		Animation anim = kinds[item] == OPTIONS && optionAnims[item] != null ? optionAnims[item] : anims[item];
		int iconWidth = icon != null ? icon.getWidth() + 2 : anim != null && anim.shorts != null ? anim.shorts[2] + 2 : 0;
		int start = layoutB == 1 ? left + (width - textWidth - iconWidth) / 2 : left + MARGIN + (marker == null ? 0 : 6);
		int middle = top + info[1] / 2;
		if(icon != null) {
			graphics.drawImage(icon, start, middle, Graphics.LEFT | Graphics.VCENTER);
		} else if(anim != null && anim.shorts != null) {
			anim.draw(graphics, start + anim.shorts[0], middle - anim.shorts[3] / 2 + anim.shorts[1]);
		}
		drawText(lineStyle, graphics, label, start + iconWidth, middle - lineHeight(lineStyle) / 2, Graphics.TOP | Graphics.LEFT);
		if(isSelected && marker != null && marker.shorts != null) {
			marker.draw(graphics, start - 2 - marker.shorts[2] + marker.shorts[0], middle - marker.shorts[3] / 2 + marker.shorts[1]);
		}
	}

	// Locks an item: it can be selected but not chosen.
	void lock(int item) {
		locked[item] = true;
	}

	void setOption(int item, int option) {
		chosen[item] = option;
	}

	int getOption(int item) {
		return chosen[item];
	}

	// A number shown by an entry: value - 1 stars.
	void setNumber(int item, int value) {
		numbers[item] = value;
	}

	// Releases what the view holds.
	void release() {
		setLayout(0, 0, 0);
		title = null;
		titleImage = null;
		titleAnim = null;
	}
}
