/*
 * Adds writes; the boolean forms report whether the value was stored, and the array forms return
 * how many values were.
 */
package org.sytenia.robot;

/**
 * A device whose data the application writes for the robot's board.
 */
public interface MotoringDevice extends Device {
	boolean write(int data);
	
	boolean write(int index, int data);
	
	int write(int[] data);
	
	boolean writeFloat(float data);
	
	boolean writeFloat(int index, float data);
	
	int writeFloat(float[] data);
}
