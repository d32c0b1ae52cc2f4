/*
 * Picks one of six fixed palette colors at random on each call.
 */
package com.jalmetor.dev.utils;

import android.graphics.Color;

import java.util.Random;

public class RandomColorUtil {
	private static int orange = Color.parseColor("#FFA500");
	private static int skyblue = Color.parseColor("#87CEEB");
	private static int pred = Color.parseColor("#FF5378");
	private static int sandybrown = Color.parseColor("#F4A460");
	private static int limegreen = Color.parseColor("#32CD32");
	private static int mediumpurple = Color.parseColor("#9370DB");
	private static int[] colors = { orange, skyblue, pred, sandybrown,
			limegreen, mediumpurple };

	public static int getRandomColor() {
		Random rand = new Random();
		// The bound 6 must match the length of colors; adding a color without raising it leaves
		// that color unreachable.
		return colors[rand.nextInt(6)];
	}
}
