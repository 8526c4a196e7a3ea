package org.sytenia.robot.impl;

import org.sytenia.robot.Effector;

/**
 * Writable float device. It notifies at every update, changed or not, as it keeps the unconditional
 * notification.
 */
final class FloatEffectorImpl extends FloatMotoringDeviceImpl implements Effector {
	public FloatEffectorImpl(int uid, String name, int dataType, int dataSize, Object initialValue, float minValue, float maxValue) {
		super(uid, name, dataType, dataSize, initialValue, minValue, maxValue);
	}
}
