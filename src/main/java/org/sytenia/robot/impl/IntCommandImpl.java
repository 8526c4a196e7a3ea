/*
 * Int command device whose listener notification reaches the int base only when isFired() returns
 * true; otherwise the call does nothing.
 */
package org.sytenia.robot.impl;

import org.sytenia.robot.Command;

final class IntCommandImpl extends IntMotoringDeviceImpl implements Command {
	public IntCommandImpl(int uid, String name, int dataType, int dataSize, Object initialValue, int minValue, int maxValue) {
		super(uid, name, dataType, dataSize, initialValue, minValue, maxValue);
	}
	
	@Override
	void notifyDeviceDataChanged(long timestamp) {
		if (isFired()) {
			super.notifyDeviceDataChanged(timestamp);
		}
	}
}
