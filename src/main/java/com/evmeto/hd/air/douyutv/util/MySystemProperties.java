package com.evmeto.hd.air.douyutv.util;

import java.lang.reflect.Method;

/*****************************************************************
 *
 * Util Class for Get SystemPropreties
 *
 *****************************************************************/
public class MySystemProperties {

	/**
	 * Reads android.os.SystemProperties through reflection because the class is not part of the
	 * public SDK.
	 */
	private static final String TAG = "MySystemProperties";
	private static Class<?> systemPropertiesClass = null;
	private static Method getMethod = null;
	private static Method getIntMethod = null;
	
	/**
	 * @param key
	 * @return the property value, or null on failure
	 */
	public static String get(String key) {
		initReflection();
		String value = null;
		try {
			value = (String) getMethod.invoke(systemPropertiesClass, new Object[] {key});
		} catch (Exception e) {
		    e.printStackTrace();
		}
		return value;
	}

	/**
	 * @param key
	 * @param def
	 * @return the property value, or def on failure
	 */
	public static int getInt(String key, int def) {
		initReflection();
		int value = def;
		try {
			value = (Integer)getIntMethod.invoke(systemPropertiesClass,
					new Object[]{key, def});
		} catch (Exception e) {
		    e.printStackTrace();
		}
		return value;
	}
	
	/**
	 * @return the Android's SDK Version of Device
	 */
	public static int getSdkVersion() {
	  // Returns -1 when the property cannot be read.
	  return getInt("ro.build.version.sdk", -1);
	}
	
	/**
	 * Looks up the class and its methods once. If the lookup fails, the method fields stay null
	 * and get and getInt fall back through their catch blocks.
	 */
	private static void initReflection() {
		try {
			if(systemPropertiesClass == null) {
				systemPropertiesClass = Class.forName("android.os.SystemProperties");
				getMethod = systemPropertiesClass.getDeclaredMethod("get", new Class<?>[] { String.class });
	    	    getIntMethod = systemPropertiesClass.getDeclaredMethod("getInt", new Class<?>[] { String.class, Integer.TYPE });
			}
		} catch (Exception e) {
		    e.printStackTrace();
		}
	}
}
