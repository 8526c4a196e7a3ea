/*
 * Shared base of all devices: fixed identity, a listener list locked on itself, and a fired mark.
 * Subclasses supply data storage through the put methods and the notification step. update runs
 * that step and then clears the mark, and RobotImpl calls update for every device once a cycle.
 */
package org.sytenia.robot.impl;

import java.util.ArrayList;
import java.util.List;

import org.sytenia.robot.Device;

/**
 * Base of every device: its identity, its listeners guarded by their own list, and the fired mark
 * that a put or write sets and update clears.
 */
abstract class DeviceImpl implements Device {
	private final int uid;
	private final String name;
	private final int dataType;
	protected final int dataSize;
	
	/**
	 * Protected so that subclasses can notify from it. add and remove lock on the list itself, so
	 * iterating it needs the same lock.
	 */
	protected final List<Device.DeviceDataChangedListener> listeners = new ArrayList<Device.DeviceDataChangedListener>();
	/**
	 * Volatile so that a mark set on one thread is seen by the thread running update.
	 */
	private volatile boolean fired;
	
	protected DeviceImpl(int uid, String name, int dataType, int dataSize) {
		this.uid = uid;
		this.name = name;
		this.dataType = dataType;
		this.dataSize = dataSize;
	}
	
	@Override
	public int getId() {
		return uid;
	}
	
	@Override
	public String getName() {
		return name;
	}
	
	@Override
	public int getDataType() {
		return dataType;
	}
	
	@Override
	public int getDataSize() {
		return dataSize;
	}
	
	@Override
	public void addDeviceDataChangedListener(Device.DeviceDataChangedListener listener) {
		// Null and repeated listeners are ignored, so each listener is notified at most once per
		// update.
		if (listener == null) return;
		synchronized(listeners) {
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}
	
	@Override
	public void removeDeviceDataChangedListener(Device.DeviceDataChangedListener listener) {
		synchronized(listeners) {
			listeners.remove(listener);
		}
	}
	
	protected void fire() {
		fired = true;
	}
	
	protected boolean isFired() {
		return fired;
	}
	
	/**
	 * Notifies the listeners with timestamp, then clears the fired mark.
	 */
	void update(long timestamp) {
		notifyDeviceDataChanged(timestamp);
		// Cleared only after notifying, so during the notification step isFired still tells
		// whether this cycle saw a put or write.
		fired = false;
	}
	
	abstract boolean put(int data);
	
	abstract boolean put(int index, int data);
	
	abstract int put(int[] data);
	
	abstract boolean putFloat(float data);
	
	abstract boolean putFloat(int index, float data);
	
	abstract int putFloat(float[] data);
	
	abstract void notifyDeviceDataChanged(long timestamp);
}
