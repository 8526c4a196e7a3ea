/*
 * Read side shared by every device: int and float reads convert between the two types, array reads
 * fill the caller's array, and listeners receive the whole data array with a timestamp.
 */
package org.sytenia.robot;

/**
 * A robot's device holding int or float data, clamped to a range. Listeners hear of its data at
 * each update.
 */
public interface Device {
	int DATA_TYPE_INTEGER = 0;
	int DATA_TYPE_FLOAT = 1;
	
	int getId();
	
	String getName();
	
	int getDataType();
	
	/**
	 * The fixed number of values, or a negative number for a device that grows with its writes.
	 */
	int getDataSize();
	
	int read();
	
	int read(int index);
	
	/**
	 * Copies up to data.length values, zeroes the rest of data and returns the count copied.
	 */
	int read(int[] data);
	
	float readFloat();
	
	float readFloat(int index);
	
	int readFloat(float[] data);
	
	void addDeviceDataChangedListener(DeviceDataChangedListener listener);
	
	void removeDeviceDataChangedListener(DeviceDataChangedListener listener);
	
	interface DeviceDataChangedListener {
		/**
		 * @param values the device's int[] or float[] data
		 */
		void onDeviceDataChanged(Device device, Object values, long timestamp);
	}
}
