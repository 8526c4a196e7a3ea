package org.sytenia.robot.impl;

import org.sytenia.robot.Effector;

/**
 * Writable int device. It notifies at every update, changed or not, as it keeps the unconditional
 * notification.
 */
final class IntEffectorImpl extends IntMotoringDeviceImpl implements Effector {
	public IntEffectorImpl(int uid, String name, int dataType, int dataSize, Object initialValue, int minValue, int maxValue) {
		super(uid, name, dataType, dataSize, initialValue, minValue, maxValue);
	}
}
