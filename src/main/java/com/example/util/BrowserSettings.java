package com.example.util;

import android.webkit.WebSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * WebView字号设置：登记的WebSettings在update()时统一使用textSize
 */
public class BrowserSettings {
	public static WebSettings.TextSize textSize = WebSettings.TextSize.NORMAL;
	private static BrowserSettings instance;
	private List<WebSettings> observers = new ArrayList<WebSettings>();

	public static BrowserSettings getInstance() {
		if (instance == null) {
			instance = new BrowserSettings();
		}
		return instance;
	}

	/**
	 * 登记WebSettings，并立即使用当前字号
	 */
	public void addObserver(WebSettings settings) {
		observers.add(settings);
		settings.setTextSize(textSize);
	}

	/**
	 * 把当前字号应用到所有登记的WebSettings
	 */
	public void update() {
		for (WebSettings settings : observers) {
			settings.setTextSize(textSize);
		}
	}
}
