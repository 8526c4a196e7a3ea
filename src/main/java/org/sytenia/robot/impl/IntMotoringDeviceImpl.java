/*
 * Write side of int devices: each write returns exactly what the matching put returns, adding no
 * checks of its own.
 */
package org.sytenia.robot.impl;

import org.sytenia.robot.MotoringDevice;

/**
 * Public write methods that hand on to the package-private put methods, so they follow the same
 * clamp, resize and fire rules.
 */
abstract class IntMotoringDeviceImpl extends IntDeviceImpl implements MotoringDevice {
	protected IntMotoringDeviceImpl(int uid, String name, int dataType, int dataSize, Object initialValue, int minValue, int maxValue) {
		super(uid, name, dataType, dataSize, initialValue, minValue, maxValue);
	}
	
	@Override
	public boolean write(int data) {
		return put(data);
	}
	
	@Override
	public boolean write(int index, int data) {
		return put(index, data);
	}
	
	@Override
	public int write(int[] data) {
		return put(data);
	}
	
	@Override
	public boolean writeFloat(float data) {
		// A float written here is stored as int. In the tests, a growable int effector given
		// writeFloat(3, 200f) grows to four values, fills the gap with its initial 7 and clamps
		// 200 to 100.
		return putFloat(data);
	}
	
	@Override
	public boolean writeFloat(int index, float data) {
		return putFloat(index, data);
	}
	
	@Override
	public int writeFloat(float[] data) {
		return putFloat(data);
	}
}
