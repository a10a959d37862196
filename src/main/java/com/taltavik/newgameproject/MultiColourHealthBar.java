/*
 * When the class loads, its static initializer builds a local table of nineteen RGB triples.
 * Entries written with a leading zero, such as 01 or 000, are octal literals equal to 1 and 0.
 */
package com.taltavik.newgameproject;

public class MultiColourHealthBar {
	static {
		// RGB values
		int[][] colors = {
				{ 255, 0, 0 },
				{ 7, 121, 234 },
				{ 69, 219, 79 },
				{ 255, 240, 10 },
				{ 01, 63, 135 },
				{ 51, 255, 204 },
				{ 255, 127, 00 },
				{ 102, 153, 255 },
				{ 0, 153, 000 },
				{ 255, 204, 000 },
				{ 113, 000, 211 },
				{ 255, 153, 255 },
				{ 255, 153, 102 },
				{ 51, 255, 102 },
				{ 255, 255, 51 },
				{ 255, 102, 255 },
				{ 51, 153, 255 },
				{ 255, 153, 51 },
				{ 153, 51, 255 } };
	}
	
	/**
	 * Being a non-static inner class, each HealthFrame needs an enclosing MultiColourHealthBar
	 * instance.
	 */
	public class HealthFrame {
	}
}
