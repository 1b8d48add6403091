package com.example.util;

import android.webkit.WebSettings;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * WebView字号设置：登记的WebSettings在update()时统一使用textSize
 */
public class BrowserSettings {
	public static WebSettings.TextSize textSize = WebSettings.TextSize.NORMAL;
	private static BrowserSettings instance;
	private List<WeakReference<WebSettings>> observers = new ArrayList<WeakReference<WebSettings>>();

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
		observers.add(new WeakReference<WebSettings>(settings));
		settings.setTextSize(textSize);
	}

	/**
	 * 把当前字号应用到所有登记的WebSettings
	 */
	public void update() {
		for (Iterator<WeakReference<WebSettings>> it = observers.iterator(); it.hasNext();) {
			WebSettings settings = it.next().get();
			if (settings == null) {
				it.remove();
			} else {
				settings.setTextSize(textSize);
			}
		}
	}
}
