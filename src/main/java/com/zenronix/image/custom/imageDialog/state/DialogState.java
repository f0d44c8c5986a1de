/*
 * Process-wide static screen height and width, readable without an instance.
 */
package com.zenronix.image.custom.imageDialog.state;

public class DialogState {
	public static int screenHeight;
	public static int screenWidth;
}
