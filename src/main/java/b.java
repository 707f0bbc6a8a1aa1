import javax.microedition.lcdui.Image;

/** The "more games" screen. */
public class b {
	static int[][] a_8;
	static g a;
	static g[] a_3;
	static g b_3;
	static g c_3;
	static int b;
	static int a_5;
	static int c_2;
	static int e;
	static int f;
	static Image a_7;
	static Image b_4;
	static int d_2;
	static String[] a_6;
	static String a_4;

	static void a(int[] r1, int[] r3, int[] r0, int[] r2, String[] urls, int softKeyId, int n) {
		// Behaviour comes with issue 6.
	}
}
