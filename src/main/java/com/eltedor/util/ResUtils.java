/*
 * Turns resource names into integer ids for each resource type. initRes reads the public static
 * fields of the app's generated R$drawable, R$layout, R$string, R$style and R$id classes by
 * reflection into static maps, and getID looks a name up in the map for the requested type.
 * Because the maps are shared static state, initRes has to run, on any instance, before getID
 * returns real ids.
 */
package com.eltedor.util;

import com.android.tiger.MyApplication;

import java.lang.reflect.Field;
import java.util.HashMap;

public class ResUtils {

	/**
	 * Type codes passed to getID; each code selects one of the maps below.
	 */
	public static final int DRAWABLE = 1;

	public static final int LAYOUT = 2;

	public static final int STRING = 3;

	public static final int STYLE = 4;

	public static final int ID = 5;

	public static final int COLOR = 6;

	public static final int ARRAY = 7;

	public static final int ANIM = 8;

	public static final int DIMEN = 9;

	public static final int RAW = 10;

	public static final int XML = 11;

	/**
	 * Static maps from resource name to id, one per type code, shared by every caller.
	 */
	static HashMap<String, Integer> drawableMap = new HashMap<String, Integer>();

	static HashMap<String, Integer> layoutMap = new HashMap<String, Integer>();

	static HashMap<String, Integer> stringMap = new HashMap<String, Integer>();

	static HashMap<String, Integer> styleMap = new HashMap<String, Integer>();

	static HashMap<String, Integer> idMap = new HashMap<String, Integer>();

	static HashMap<String, Integer> colorMap = new HashMap<String, Integer>();

	static HashMap<String, Integer> arrayMap = new HashMap<String, Integer>();

	static HashMap<String, Integer> animMap = new HashMap<String, Integer>();

	static HashMap<String, Integer> dimenMap = new HashMap<String, Integer>();

	static HashMap<String, Integer> rawMap = new HashMap<String, Integer>();

	static HashMap<String, Integer> xmlMap = new HashMap<String, Integer>();

	/**
	 * Returns -1 for an unknown type, an unknown name or a map that was never filled.
	 */
	public static int getID(int type, String name) {
		int id = -1;
		try {
			switch (type) {
			case DRAWABLE:
				// A name that is not in the map gives null, and unboxing it throws; the catch
				// below turns that into -1.
				id = drawableMap.get(name);
				break;
			case LAYOUT:
				id = layoutMap.get(name);
				break;
			case STRING:
				id = stringMap.get(name);
				break;
			case STYLE:
				id = styleMap.get(name);
				break;
			case ID:
				id = idMap.get(name);
				break;
			case COLOR:
				id = colorMap.get(name);
				break;
			case ARRAY:
				id = arrayMap.get(name);
				break;
			case ANIM:
				id = animMap.get(name);
				break;
			case DIMEN:
				id = dimenMap.get(name);
				break;
			case RAW:
				id = rawMap.get(name);
				break;
			case XML:
				id = xmlMap.get(name);
				break;
			default:
				break;
			}
		} catch (Exception ex) {
			id = -1;
		} catch (Throwable t) {
			id = -1;
		}
		return id;
	}

	/**
	 * Only the drawable, layout, string, style and id maps are filled here, so the other types
	 * stay empty and return -1 unless something else fills them.
	 */
	public void initRes() {
		try {
			// Clearing first makes a repeat call replace the old entries instead of mixing them.
			drawableMap.clear();
			layoutMap.clear();
			stringMap.clear();
			styleMap.clear();
			idMap.clear();
			colorMap.clear();
			arrayMap.clear();
			animMap.clear();
			dimenMap.clear();
			rawMap.clear();
			xmlMap.clear();
			String packagename = MyApplication.getContext().getPackageName();
			// All five classes are loaded before any map is filled, so one missing class ends the
			// whole method in the outer catch with every map empty.
			Class<?> drawableClass = Class.forName(packagename + ".R$drawable");
			Class<?> layoutClass = Class.forName(packagename + ".R$layout");
			Class<?> stringClass = Class.forName(packagename + ".R$string");
			Class<?> styleClass = Class.forName(packagename + ".R$style");
			Class<?> idClass = Class.forName(packagename + ".R$id");
			for (Field field : drawableClass.getFields()) {
				try {
					String keyName = field.getName();
					// The fields are static, so the object passed to getInt is ignored.
					int value = field.getInt(field);
					drawableMap.put(keyName, value);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
			for (Field field : layoutClass.getFields()) {
				try {
					String keyName = field.getName();
					int value = field.getInt(field);
					layoutMap.put(keyName, value);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
			for (Field field : stringClass.getFields()) {
				try {
					String keyName = field.getName();
					int value = field.getInt(field);
					stringMap.put(keyName, value);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
			for (Field field : styleClass.getFields()) {
				try {
					String keyName = field.getName();
					int value = field.getInt(field);
					styleMap.put(keyName, value);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}

			for (Field field : idClass.getFields()) {
				try {
					String keyName = field.getName();
					int value = field.getInt(field);
					idMap.put(keyName, value);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
		}

	}
}
