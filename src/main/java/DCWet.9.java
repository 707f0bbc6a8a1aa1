import java.util.Vector;
import javax.microedition.lcdui.Graphics;

public class DCWet extends c {
	
	private Object[] a_7;
	private boolean d_3;
	private int b_5;
	private int c_4;

	private static Object[] g_3;
	// tile size in pixels
	private static int h = 8;
	private static int i = 8;
	
	
	private static boolean f_2;
	private static void a(Object[] data, Graphics graphics)
	{
	
		k = ((int[])data[4])[14];
	    l = ((int[])data[4])[15];

		if (((int[])data[4])[3] == 0)
			return;

		a(data, graphics, k, l);
		if (((byte[][])data[9]) != null && ((Object[])data[14]) != null)
		{
			graphics.setColor(10485745);
			graphics.fillRect(0, 0, k, l);
			
			//tiles loop
			for (int y = (((int[])data[4])[13] ) / i; 
					y < Math.min(((byte[][])data[9]).length, 1 + (((int[])data[4])[13] + ((int[])data[4])[15])/ i); y++)
			{
				for (int x = (((int[])data[4])[12]) / h; 
						x < Math.min(((byte[][])data[9])[0].length, 1 + (((int[])data[4])[12] + ((int[])data[4])[14])/ h); x++)
				{
					int b = ((byte[][])data[9])[y][x];
					if (((int[][])data[16])[b][0] != -1) // tile has a graphic
					{


						int tx = x * h;
						int ty = y * i;
						int ax = tx - ((int[])data[4])[12];
						int ay = ty - ((int[])data[4])[13];
						// Row 0 lies at the bottom of the view. With height 160 and ay 0, ayy is
						// 152.
						int ayy = ((int[])data[4])[15] - i - ay;

						int tileMidX = ax + h / 2;
						int tileMidY = ayy + i / 2;

						a s = a_3((Object[])data[14], ((int[][])data[16])[b][0]);
					
						int lx = tileMidX - s.a_3[0];
						int rx = lx + s.a_3[2];
						int ly = tileMidY - s.a_3[1];
						int ry = ly + s.a_3[3];

						// Skips sprites whose bounds lie fully outside the view.
						if (lx > ((int[])data[4])[14] || rx < 0 || ry < 0 || ly > ((int[])data[4])[15])
						{
							// offview - do nothing
						}
						else
						{
							if (s != null && b != 0)
								s.a(graphics, tileMidX, tileMidY);
						}
					}
				}
			}

			
			// Resets to the full display before clipping back to the view for entities.
			graphics.setClip(0, 0, d.d_3(), d.a());

			a(data, graphics, k, l);
			
			
			
		//Ents loop
		for (int index = 0; index < ((Vector)data[6]).size(); index++) {
				Object[] ent = (Object[])((Vector)data[6]).elementAt(index);
				if (ent != null)
				{

					boolean selected = ((Object[])data[11]) == ent ? true : false;
					boolean active = true;
					if (((Object[])data[11]) != null)
						active = (((int[])((Object[])data[11])[1])[0] == 1) ? true : false;
					int l = b_6(g_3, ((int[])ent[1])[3]);
					int t = c_4(g_3, ((int[])ent[1])[4]);

					a entSprite;

					// Falls back to the other of the two sprite slots. This assumes index 11 is 0
					// or 1. An entity with neither slot set is not drawn.
					if (((a[])ent[4])[((int[])ent[1])[11]] != null)
						entSprite = ((a[])ent[4])[((int[])ent[1])[11]];
					else if (((a[])ent[4])[(((int[])ent[1])[11] + 1) % 2] != null)
						entSprite = ((a[])ent[4])[(((int[])ent[1])[11] + 1) % 2];
					else
						continue;
					if ((((int[])ent[1])[0]) == 44 && ((((int[])ent[1])[9]) != 5))
						entSprite.b(0);

					if ((((int[])ent[1])[0]) == 300 && ((((int[])ent[1])[9]) != 5))
						entSprite.b( 1 +((((int[])ent[1])[2])));

					entSprite.a(graphics, l, t);

					if ((((int[])ent[1])[0]) == 44 && ((((int[])ent[1])[9]) != 5)) {
						
						if (((((int[])ent[1])[2])) <= 0)
						{
							entSprite.b(1 );
							entSprite.a(graphics, l, t);
						}
						
						else if (((((int[])ent[1])[2])) > 0)
						{

							entSprite.b(1 + ((((int[])ent[1])[2])));
							entSprite.a(graphics, l, t);
						}
					}
					
					graphics.setColor(0);
					if ((((int[])ent[1])[17] & 0x800) != 0)
					{
						int barWidth = h;
						// The fill is proportional to [14] / [15], for example 8 * 3 / 4 = 6 px. A
						// [15] of 0 throws ArithmeticException.
						int barR = barWidth * ((int[])ent[1])[14] / ((int[])ent[1])[15];
						graphics.setColor(0xFF0000);
						graphics.fillRect(l - (barWidth /2), t + 2, barWidth, 5);
						graphics.setColor(0x00FF00);
						graphics.fillRect(l - (barWidth /2), t + 2, barR, 5);
						graphics.setColor(0xFFFFFF);
						graphics.drawRect(l - (barWidth /2), t + 2, barWidth, 5);
					}
					if ((((int[])ent[1])[1]) > 0 && ((((int[])ent[1])[9]) == 0 || (((int[])ent[1])[9]) == 1) && active)
					{
						a s = a_3((Object[])g_3[14], 65571);
						s.a(graphics, l, t - entSprite.a_3[3]); 
					}
					
					if (((int[])g_3[4])[17] == 2 && ((int[])ent[1])[0] == 1)
					{
						a s = a_3((Object[])g_3[14], 65573);
							// Uses frame [10] * 2. When the entity is selected, 1 is added while
							// b_3(ent) mod 200 is 100 to 199, so the frame alternates.
							s.b(((((int[])ent[1])[10]) << 1) + (selected ? (b_3(ent) % 200) / 100 : 0));
							s.a(graphics, l, t - entSprite.a_3[3]); 
					}
				}
			} // for index

			if (((boolean[])data[3])[0])
			{
				graphics.setClip(0, 0, d.d_3(), d.a());
				if (((int[])data[4])[3] == 17)
				{
					graphics.setColor(0);
					// Black bands of height d.a() >> 4 are drawn. The bottom band starts at view
					// height - band + 1. With a 320 px display and a 280 px view, the band is 20
					// and the bottom one starts at 261, 60 high. The HUD is then skipped.
					graphics.fillRect(0, 0, ((int[])data[4])[14], d.a() >> 4);
					graphics.fillRect(0, d.a() - (d.a() - ((int[])data[4])[15] + (d.a() >> 4)) + 1, 
							((int[])data[4])[14], d.a() - ((int[])data[4])[15] + (d.a() >> 4));
					return;
				}
				
				if (((int[])data[4])[17] != 2)
				{
					a s = a_3((Object[])data[14], 65559);
					s.b(((int[])data[4])[19]);
					s.a(graphics, 2 + s.a_3[2] / 2, 2 + s.a_3[3] / 2);
				}

				if (((int[])data[4])[3] == 14 || ((int[])data[4])[3] == 12 || ((int[])data[4])[3] == 11
						|| ((Object[])data[11]) == null)
					return;

				if (((int[])data[4])[17] == 2 && ((Object[])data[11]) != null && (((int[])((Object[])data[11])[1])[0] == 1))
					g.a((Object[])data[7], graphics, ((String[])data[5])[((int[])data[4])[4]], 2, 2, 20);

				
				if (((Object[])data[11]) != null && (((int[])((Object[])data[11])[1])[0] == 1)
						&& ((int[])data[4])[3] == 13 && 
						((((int[])((Object[])data[11])[1])[9] == 2) || (((int[])((Object[])data[11])[1])[9] == 1) || (((int[])((Object[])data[11])[1])[9] == 0)))
				{
					int ex = b_6(data, d((Object[])data[11]));
					int ey = c_4(data, e((Object[])data[11]) + (((int[])((Object[])data[11])[1])[25]) / 2);
					int power = ((int[])data[0])[((int[])data[4])[4]] + 10000;
					
					int w = (power * e.b(((int[])data[0])[((int[])data[4])[4]])) >> 10;
					
					int dy = (power * e.a(((int[])data[0])[((int[])data[4])[4]])) >> 10;
					// Scales the 1024ths product to pixels. With power 10000 and factor 1024, w is
					// 10000 * 8 * 15 >> 16 = 18.
					w = (w * h * 15) >> 16;
					dy = (dy * h * 15) >> 16;
					graphics.setColor(0);
					graphics.drawLine(ex, ey, ex + w, ey - dy);
				}
				
				if (((int[])data[4])[3] == 7 || ((int[])data[4])[3] == 3 || ((int[])data[4])[3] == 4 
						||((int[])data[4])[3] == 5 || ((int[])data[4])[3] == 6)
				{
					// draw nothing
				}
				else
				{


					// horizontal gauge, green to yellow to red

					if (((int[])((Object[])data[11])[1])[0] == 1)
					{	int v = 0;
						String label = null;
						if (((Object[])data[11]) != null)
						{
							if (((int[])((Object[])data[11])[1])[0] == 1)
							{
								if (a_15(data, false) || ((int[])data[4])[17] == 2)
								{
									// v is a_6 in 1024ths of 5000, so 2500 gives 512. The label
									// blinks on for half of every 400 b_3 units.
									v = (a_6((Object[])data[11]) << 10) / 5000;
									if (((int[])data[4])[7] <= 0 && a_6((Object[])data[11]) >= 5000 && b_3((Object[])data[11]) % 400 < 200)
										label = (String)data[10];
								}
							}
							else if (((int[])((Object[])data[11])[1])[0] == 4)
								v = (a_6((Object[])data[11]) << 10) / 1500;
							else if (((int[])((Object[])data[11])[1])[0] != 6 && ((int[])((Object[])data[11])[1])[9] != 1)
								v = 1024;
						}
						
						int left = a_3((Object[])data[14], 65564).a_3[2] + g.a((Object[])data[8], String.valueOf(((int[][])data[15])[((int[])data[4])[4]][((int[])data[2])[((int[])data[4])[4]] - 100])) + 2;

						int top = ((int[])data[4])[15] - a_3((Object[])data[14], 65564).a_3[3];
						
						int w = (((int[])data[4])[14] / 2);
						
						int widthpart = a_3((Object[])data[14], 65564).a_3[2] / 2;
						
					    graphics.setColor(0);
						graphics.drawRect(left, top, w, widthpart);
						// Converts v to pixels and keeps it below w. The colour runs green to
						// yellow over the first half and yellow to red over the second.
						v = (w * v) >> 10;
					    if ( v >= w) v = w - 1;
					   
						graphics.setColor(v <= (w >> 1) ? e.a(0xFF00, 0xFFFF00, v * 0xFF / (w >> 1)) : e.a(0xFFFF00, 0xFF0000, 0xFF * (v - (w >> 1)) / (w >> 1)));
						graphics.fillRect(left + 1, top + 1, w - v - 1, widthpart - 1);
						
						if (label != null && ((Object[])data[7]) != null)
							g.a((Object[])data[7], graphics, label, left + (w >> 1), top - 2, 33);
					}
					
					// vertical gauge filled from the bottom

					if (((int[])((Object[])data[11])[1])[0] == 1)
					{
						int top = (((int[])data[4])[15]);
						int hp = (((int[])data[4])[15]) / 3;


						a s = a_3((Object[])data[14], 65564);


						top = top - hp - (s.a_3[3] << 1);
						
						int w = a_3((Object[])data[14], 65564).a_3[2] / 2;
						
					    graphics.setColor(0);
						graphics.drawRect(2, top, w, hp);
						// j is in 1024ths of the gauge height. The colour is computed before level
						// is clamped to hp - 1.
						int level = (j * hp) >> 10;
					    graphics.setColor(level <= (hp >> 1) ? e.a(0xFFFF00, 0xFF00, level * 0xFF / (hp >> 1)) : e.a(0xFFFF00, 0xFF0000, 0xFF * (level - (hp >> 1)) / (hp >> 1)));
	

					    if (level >= hp)
					    	level = hp - 1;
					    graphics.fillRect(3, top + hp - level, w - 1, level);
					}
					


					if (((int[])((Object[])data[11])[1])[0] == 1 && f_2)
					{
						int top = (((int[])data[4])[15]);
						a s = a_3((Object[])data[14], 65564);
						s.b(((int[])data[2])[((int[])data[4])[4]] - 100);
						
						int widthpart = s.a_3[2] / 2;
						s.a(graphics, widthpart, top - s.a_3[3] / 2); 

						// Negative counts are not printed.
						if (((int[][])data[15])[((int[])data[4])[4]][((int[])data[2])[((int[])data[4])[4]] - 100] >=0)
							g.a((Object[])data[8], graphics, String.valueOf(((int[][])data[15])[((int[])data[4])[4]][((int[])data[2])[((int[])data[4])[4]] - 100]), widthpart + s.a_3[2] / 2 + 1, top, 36);
					}
				}
			}
		}	
	}
	
	
	private static void b_5(Object[] data, int n, int state)
	{
		// State 0 sets the action bit and state 1 clears it. Other states are ignored.
		if (state == 0 || state == 1)
		{
			int key = d.a_7(n);
			int action = 0;

			// key codes are the keypad digits '0'..'9'
			if (key == 52 || n == 52)
				action = 1;
			else if (key == 54 || n == 54)
				action = 2;
			else if (key == 50 || n == 50)
				action = 4;
			else if (key == 56 || n == 56)
				action = 8;
			else if (key == 53 || n == 53)
				action = 256;
			else if (key == 49 || n == 49)
			{
				if (((int[])data[4])[1] == 0 && (((int[])data[4])[3] == 13 && ((Object[])data[11]) != null
						&& ((int[])((Object[])data[11])[1])[0] == 1
						&& ((int[])((Object[])data[11])[1])[9] != 3
						&& ((int[])((Object[])data[11])[1])[9] != 9 || ((int[])data[4])[3] == 17))
					action = 16;
			}
			else if ((key == 48 || n == 48) && j <= 0 && state == 0 && ((int[])data[4])[3] == 13
					&& ((Object[])data[11]) != null && (((int[])((Object[])data[11])[1])[0] == 1))
				k(data);

			if (state == 0)
				((int[])data[4])[1] = ((int[])data[4])[1] | action;
			else if (state == 1)
				((int[])data[4])[1] = ((int[])data[4])[1] & ~action;
		}
	}
	

	// view size
	private static int k;
	private static int l;

	// scroll bounds
	private static int f_3 = 500;
	private static int g_4 = 300;
	private static int j = 0;

	/**
	 * Returns the first type 1 entity with a positive [14], or null.
	 */
	private static Object[] a_16(Object[] data, int n)
	{
		for (int index = 0; index < ((Vector)data[6]).size(); index++) {
			Object[] ent = (Object[])((Vector)data[6]).elementAt(index);
			if (ent != null && ((int[])ent[1])[14] > 0 && ((int[])ent[1])[0] == 1)
				return ent;
		}
		
		
		return null;
	}
	
	
	private static void c(Object[] data, int w, int h)
	{
		((int[])data[4])[14] = w;
		((int[])data[4])[15] = h;
	}
	
	private static void d(Object[] data, int stepX, int stepY)
	{
		((int[])data[4])[12] = ((int[])data[4])[12] + stepX;
		((int[])data[4])[13] = ((int[])data[4])[13] + stepY;

		// The right edge is clamped to f_3 before the left edge is clamped to 0. When the view is
		// wider than f_3, 0 wins. With f_3 500, width 240 and x 300, x becomes 260.
		if (((int[])data[4])[12] + ((int[])data[4])[14] > f_3)
				((int[])data[4])[12] = ((int[])data[4])[12] - ( ((int[])data[4])[12] + ((int[])data[4])[14] - f_3);
		
		// The vertical limit is g_4 plus three quarters of the view height, for example 300 + 120
		// = 420 for a height of 160. In state 17 it is twice g_4.
		int wh = g_4 + ((((int[])data[4])[15] * 3) >> 2);
		if (((int[])data[4])[3] == 17)
			wh = g_4 << 1;
		
		if (((int[])data[4])[13] + ((int[])data[4])[15] > wh)
				((int[])data[4])[13] = ((int[])data[4])[13] - (((int[])data[4])[13] + ((int[])data[4])[15] - wh);
		
		if (((int[])data[4])[12] < 0)
			((int[])data[4])[12] = 0;
		
		if (((int[])data[4])[13] < 0)
			((int[])data[4])[13] = 0;
	}
	
	private static void a(Object[] data, Graphics g, int width, int height)
	{
	
		if (width > ((int[])data[4])[14])
			width = width - (width - ((int[])data[4])[14]);
			
		if (height > ((int[])data[4])[15])
			height = height - (height - ((int[])data[4])[15]);
			
		// The clip is limited to the view size. A negative size gives an empty clip.
		if (width < 0 || height < 0)
		{
			g.setClip(0, 0, 0, 0);
		}
		else
			g.setClip(0, 0, width, height);
	}
	
	private static int b_6(Object[] data, int x)
	{

		// Converts a 16.16 fixed-point x to a screen column: x * h >> 16 gives pixels, minus
		// scroll x. With h = 8, x = 3 << 16 and scroll 10, the result is 14. x * h must fit in an
		// int, so x stays below 1 << 28.
		return ((x * h) >> 16) - ((int[])data[4])[12];
		
	}
	
	private static int c_4(Object[] data, int y)
	{
		// Screen y grows downward but world y grows upward, so the value is flipped against the
		// view height. With i = 8, y = 2 << 16, view height 200 and scroll 0, the result is 184.
		return ((int[])data[4])[15] - (((y * i) >> 16) - ((int[])data[4])[13]);
	}
}
