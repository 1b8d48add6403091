/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.utils.ColorTemplate (the chart library
 * is a renderer; no registry serves this version): the colour sets the app pools for its series.
 * The colours here are the stand-in's own choice.
 */
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

	public static final int[] VORDIPLOM_COLORS = {
			Color.rgb(190, 240, 140), Color.rgb(255, 245, 140), Color.rgb(255, 210, 140),
			Color.rgb(140, 235, 255), Color.rgb(255, 140, 160) };
	public static final int[] JOYFUL_COLORS = {
			Color.rgb(215, 80, 130), Color.rgb(255, 100, 50), Color.rgb(245, 200, 90),
			Color.rgb(105, 165, 130), Color.rgb(50, 135, 155) };
	public static final int[] COLORFUL_COLORS = {
			Color.rgb(195, 40, 60), Color.rgb(255, 100, 0), Color.rgb(245, 200, 0),
			Color.rgb(100, 150, 30), Color.rgb(40, 90, 150) };
	public static final int[] LIBERTY_COLORS = {
			Color.rgb(205, 225, 230), Color.rgb(150, 205, 210), Color.rgb(135, 180, 185),
			Color.rgb(120, 160, 175), Color.rgb(40, 100, 110) };
	public static final int[] PASTEL_COLORS = {
			Color.rgb(65, 85, 130), Color.rgb(120, 65, 90), Color.rgb(210, 160, 80),
			Color.rgb(135, 175, 80), Color.rgb(170, 120, 170) };

	/** Light blue. */
	public static int getHoloBlue() {
		return Color.rgb(51, 181, 229);
	}
}
