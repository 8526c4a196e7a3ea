/*
 * Holds a float device's values in one array guarded by dataLock, clamps each stored value into
 * [minValue, maxValue], and serves int and float readers and writers from that same array. A
 * non-negative dataSize fixes the length at construction, filled from initialValue; a negative one
 * leaves data null until a put creates or resizes it. Int reads truncate stored floats toward
 * zero, and int puts are widened to float before clamping. Each successful put calls fire() while
 * still holding dataLock, and notifyDeviceDataChanged hands the live array to every registered
 * listener.
 */
package org.sytenia.robot.impl;

import org.sytenia.robot.Command;

final class FloatCommandImpl extends FloatMotoringDeviceImpl implements Command {
	public FloatCommandImpl(int uid, String name, int dataType, int dataSize, Object initialValue, float minValue, float maxValue) {
		super(uid, name, dataType, dataSize, initialValue, minValue, maxValue);
	}
	
	@Override
	void notifyDeviceDataChanged(long timestamp) {
		if (isFired()) {
			super.notifyDeviceDataChanged(timestamp);
		}
	}
}
