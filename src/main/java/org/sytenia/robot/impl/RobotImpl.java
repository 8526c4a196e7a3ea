/*
 * Registry and entry point for a robot's devices. The add methods pick the int or float class by
 * data type, the put methods route board data to a device by uid, and update drives one
 * notification cycle. All of them share the device map under its own lock.
 */
package org.sytenia.robot.impl;

import java.util.LinkedHashMap;
import java.util.Map;

import org.sytenia.robot.Command;
import org.sytenia.robot.Device;
import org.sytenia.robot.Effector;
import org.sytenia.robot.Event;
import org.sytenia.robot.Sensor;

/**
 * A robot's devices, kept by uid in the order added. The board puts sensor and event data in by
 * uid, and calls update once a cycle so that every device notifies its listeners.
 */
public class RobotImpl {
	/**
	 * LinkedHashMap keeps insertion order for update. The map is also the lock for every access,
	 * including whole update cycles.
	 */
	private final Map<Integer, DeviceImpl> devices = new LinkedHashMap<Integer, DeviceImpl>();
	
	public Sensor addSensor(int uid, String name, int dataType, int dataSize, Object initialValue, float minValue, float maxValue) {
		if (dataType == Device.DATA_TYPE_FLOAT) {
			return add(new FloatSensorImpl(uid, name, dataType, dataSize, initialValue, minValue, maxValue));
		}
		// Any type other than DATA_TYPE_FLOAT gives an int device, and the float bounds are cast
		// to int, truncating toward zero: -0.5 to 9.9 becomes 0 to 9, and ±Float.MAX_VALUE
		// saturates to the int limits.
		return add(new IntSensorImpl(uid, name, dataType, dataSize, initialValue, (int)minValue, (int)maxValue));
	}
	
	public Effector addEffector(int uid, String name, int dataType, int dataSize, Object initialValue, float minValue, float maxValue) {
		if (dataType == Device.DATA_TYPE_FLOAT) {
			return add(new FloatEffectorImpl(uid, name, dataType, dataSize, initialValue, minValue, maxValue));
		}
		return add(new IntEffectorImpl(uid, name, dataType, dataSize, initialValue, (int)minValue, (int)maxValue));
	}
	
	public Command addCommand(int uid, String name, int dataType, int dataSize, Object initialValue, float minValue, float maxValue) {
		if (dataType == Device.DATA_TYPE_FLOAT) {
			return add(new FloatCommandImpl(uid, name, dataType, dataSize, initialValue, minValue, maxValue));
		}
		return add(new IntCommandImpl(uid, name, dataType, dataSize, initialValue, (int)minValue, (int)maxValue));
	}
	
	public Event addEvent(int uid, String name, int dataType, int dataSize, Object initialValue, float minValue, float maxValue) {
		if (dataType == Device.DATA_TYPE_FLOAT) {
			return add(new FloatEventImpl(uid, name, dataType, dataSize, initialValue, minValue, maxValue));
		}
		return add(new IntEventImpl(uid, name, dataType, dataSize, initialValue, (int)minValue, (int)maxValue));
	}
	
	private <T extends DeviceImpl> T add(T device) {
		synchronized(devices) {
			// A second device with an existing uid replaces the first in the map but keeps the
			// first device's place in update order; the replaced device is no longer found or
			// updated.
			devices.put(device.getId(), device);
		}
		return device;
	}
	
	public Device findDeviceById(int uid) {
		return find(uid);
	}
	
	private DeviceImpl find(int uid) {
		synchronized(devices) {
			return devices.get(uid);
		}
	}
	
	public boolean put(int uid, int data) {
		DeviceImpl device = find(uid);
		// An unknown uid gives false, or 0 for the array forms, and no device is touched.
		return device != null && device.put(data);
	}
	
	public boolean put(int uid, int index, int data) {
		DeviceImpl device = find(uid);
		return device != null && device.put(index, data);
	}
	
	public int put(int uid, int[] data) {
		DeviceImpl device = find(uid);
		return device == null ? 0 : device.put(data);
	}
	
	public boolean putFloat(int uid, float data) {
		DeviceImpl device = find(uid);
		return device != null && device.putFloat(data);
	}
	
	public boolean putFloat(int uid, int index, float data) {
		DeviceImpl device = find(uid);
		return device != null && device.putFloat(index, data);
	}
	
	public int putFloat(int uid, float[] data) {
		DeviceImpl device = find(uid);
		return device == null ? 0 : device.putFloat(data);
	}
	
	/**
	 * Called by the board once a cycle: every device, in the order added, notifies its listeners
	 * with timestamp, and then its fired mark is cleared.
	 */
	public void update(long timestamp) {
		// Listeners run while the map is locked, so adds and puts from other threads wait for the
		// cycle to end. A listener that adds a device from this thread would break the iteration.
		synchronized(devices) {
			for (DeviceImpl device: devices.values()) {
				device.update(timestamp);
			}
		}
	}
}
