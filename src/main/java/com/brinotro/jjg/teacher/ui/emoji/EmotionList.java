/*
 * Holds the lines of the emotions/txt_emotions.txt asset in one shared list, which load fills and
 * the static methods serve by index and count.
 */
package com.brinotro.jjg.teacher.ui.emoji;

import android.content.Context;
import android.content.res.AssetManager;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.exception.AppException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class EmotionList  {
	private static EmotionList INSTANCE = new EmotionList();
	
	private List emotions = new ArrayList();
	
	/**
	 * Reads UTF-8 lines and appends them, so a second call adds them again. A read error becomes
	 * AppException with code 40000.
	 */
	public static final synchronized void load() {
		Context context = JJGApp.appContext;
		AssetManager am = context.getAssets();
		String s = null;
		try {
			InputStream is = am.open("emotions/txt_emotions.txt");
			BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			while ((s = br.readLine()) != null) {
				INSTANCE.emotions.add(s);
			}
		} catch(IOException e) {
			throw new AppException(40000, e);
		}
	}
	
	public static EmotionList getInstance() {
		return INSTANCE;
	}
	
	/**
	 * Throws IndexOutOfBoundsException for an id outside 0 to getCount() - 1.
	 */
	public static String getEmotion(int id) {
		return (String)INSTANCE.emotions.get(id);
	}
	
	public static int getCount() {
		return INSTANCE.emotions.size();
	}
}
