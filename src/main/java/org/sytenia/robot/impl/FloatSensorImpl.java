/*
 * Float sensor device that takes storage, reads and unconditional listener notification unchanged
 * from the float base.
 */
package org.sytenia.robot.impl;

import org.sytenia.robot.Sensor;

final class FloatSensorImpl extends FloatDeviceImpl implements Sensor {
	public FloatSensorImpl(int uid, String name, int dataType, int dataSize, Object initialValue, float minValue, float maxValue) {
		super(uid, name, dataType, dataSize, initialValue, minValue, maxValue);
	}
}
