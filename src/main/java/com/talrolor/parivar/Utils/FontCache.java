/*
 * Caches Typeface objects loaded from the app's assets in one static map keyed by asset path. A
 * font is loaded on its first request, and later calls return the same instance. getFont accepts
 * any path; the named getters are fixed-path shortcuts into the same map, so getFont with
 * fonts/gujarati.ttf and getgujaratifont share one entry.
 */
package com.talrolor.parivar.Utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class FontCache {

	private static Map<String, Typeface> fontMap = new HashMap<String, Typeface>();

	/**
	 * On a miss, the font is created from the given asset path and stored before it is returned;
	 * keys compare exactly, so paths differing only in case are cached as separate entries.
	 */
	public static Typeface getFont(Context context, String fontname) {
		Typeface tf = null;
		if (fontMap.containsKey(fontname))
			return fontMap.get(fontname);
		else {
			tf = Typeface.createFromAsset(context.getAssets(), fontname);
			fontMap.put(fontname, tf);
		}
		return tf;
	}

	public static Typeface getgujaratifont(Context context) {
		Typeface tf = null;
		if (fontMap.containsKey("fonts/gujarati.ttf"))
			return fontMap.get("fonts/gujarati.ttf");
		else {
			tf = Typeface
					.createFromAsset(context.getAssets(), "fonts/gujarati.ttf");
			fontMap.put("fonts/gujarati.ttf", tf);
		}
		return tf;
	}

	public static Typeface getKAP024font(Context context) {
		Typeface tf = null;
		if (fontMap.containsKey("fonts/KAP024.TTF"))
			return fontMap.get("fonts/KAP024.TTF");
		else {
			tf = Typeface
					.createFromAsset(context.getAssets(), "fonts/KAP024.TTF");
			fontMap.put("fonts/KAP024.TTF", tf);
		}
		return tf;
	}

	public static Typeface getKAP015font(Context context) {
		Typeface tf = null;
		if (fontMap.containsKey("fonts/KAP015.TTF"))
			return fontMap.get("fonts/KAP015.TTF");
		else {
			tf = Typeface
					.createFromAsset(context.getAssets(), "fonts/KAP015.TTF");
			fontMap.put("fonts/KAP015.TTF", tf);
		}
		return tf;
	}

	public static Typeface getHARIKRISfont(Context context) {
		Typeface tf = null;
		if (fontMap.containsKey("fonts/HARIKRIS.TTF"))
			return fontMap.get("fonts/HARIKRIS.TTF");
		else {
			tf = Typeface
					.createFromAsset(context.getAssets(), "fonts/HARIKRIS.TTF");
			fontMap.put("fonts/HARIKRIS.TTF", tf);
		}
		return tf;
	}

	/**
	 * The LATO fonts are looked up at the assets root, not under fonts/.
	 */
	public static Typeface getLATO_BOLD(Context context) {
		Typeface tf = null;
		if (fontMap.containsKey("LATO-BOLD.TTF"))
			return fontMap.get("LATO-BOLD.TTF");
		else {
			tf = Typeface
					.createFromAsset(context.getAssets(), "LATO-BOLD.TTF");
			fontMap.put("LATO-BOLD.TTF", tf);
		}
		return tf;
	}


	public static Typeface getLATO_SEMIBOLD(Context context) {
		Typeface tf = null;
		if (fontMap.containsKey("LATO-SEMIBOLD.TTF"))
			return fontMap.get("LATO-SEMIBOLD.TTF");
		else {
			tf = Typeface
					.createFromAsset(context.getAssets(), "LATO-SEMIBOLD.TTF");
			fontMap.put("LATO-SEMIBOLD.TTF", tf);
		}
		return tf;
	}
}
