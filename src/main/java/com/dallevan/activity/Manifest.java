/*
 * Holds the custom push-message permission name as a string constant.
 */
package com.dallevan.activity;

public final class Manifest {

	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.dallevan.activity.permission.JPUSH_MESSAGE";
	}
}
