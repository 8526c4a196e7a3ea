/*
 * Int device the application can only read and listen to, since it adds no write methods; the
 * board fills it through RobotImpl.put.
 */
package org.sytenia.robot.impl;

import org.sytenia.robot.Sensor;

/**
 * Int sensor. Reading, clamping and notification are inherited unchanged.
 */
final class IntSensorImpl extends IntDeviceImpl implements Sensor {
	public IntSensorImpl(int uid, String name, int dataType, int dataSize, Object initialValue, int minValue, int maxValue) {
		super(uid, name, dataType, dataSize, initialValue, minValue, maxValue);
	}
}
