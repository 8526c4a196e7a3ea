/*
 * Stores an int device's values in one array guarded by dataLock and clamps each store into
 * [minValue, maxValue]. A non-negative dataSize fixes the length at construction, filled from
 * initialValue; a negative one leaves data null until a put creates or resizes it. Float reads
 * widen stored ints, while float puts first cast each value to int, truncating toward zero, and
 * only then clamp. Each successful put calls fire() while holding dataLock, and
 * notifyDeviceDataChanged gives each listener the live array.
 */
package org.sytenia.robot.impl;

import org.sytenia.robot.Device;

abstract class IntDeviceImpl extends DeviceImpl {
	/**
	 * Read as an Integer, Float, int[] or float[]; any other type, null included, leaves the slots
	 * untouched.
	 */
	private final Object initialValue;
	protected final int minValue, maxValue;
	
	protected final Object dataLock = new Object();
	protected int[] data;
	
	protected IntDeviceImpl(int uid, String name, int dataType, int dataSize, Object initialValue, int minValue, int maxValue) {
		super(uid, name, dataType, dataSize);
		
		this.initialValue = initialValue;
		this.minValue = minValue;
		this.maxValue = maxValue;
		
		// A negative dataSize marks a variable-length device whose array the put methods create on
		// demand.
		if (dataSize < 0) return;
		
		data = new int[dataSize];
		fillInitialValue(data, 0, dataSize);
	}
	
	/**
	 * Fills data[start, end) from initialValue: a scalar is repeated, and an array is copied by
	 * matching index with positions past its length set to 0.
	 */
	protected void fillInitialValue(int[] data, int start, int end) {
		Object value = initialValue;
		
		if (value instanceof Integer) {
			int v = (Integer)value;
			for (int i = start; i < end; i++) {
				data[i] = v;
			}
		} else if (value instanceof Float) {
			// A Float initial value is truncated toward zero, so 3.9f becomes 3.
			int v = (int)(float)(Float)value;
			for (int i = start; i < end; i++) {
				data[i] = v;
			}
		} else if (value instanceof int[]) {
			int[] v = (int[])value;
			int len = Math.min(end, v.length);
			if (start >= len) {
				for (int i = start; i < end; i++) {
					data[i] = 0;
				}
			} else {
				// Copies from index start of v, so a grown tail keeps the initial values at their
				// own positions.
				System.arraycopy(v, start, data, start, len-start);
				for (int i = len; i < end; i++) {
					data[i] = 0;
				}
			}
		} else if (value instanceof float[]) {
			float[] v = (float[])value;
			int len = Math.min(end, v.length);
			if (start >= len) {
				for (int i = start; i < end; i++) {
					data[i] = 0;
				}
			} else {
				for (int i = start; i < len; i++) {
					// The cast truncates toward zero; NaN becomes 0 and out-of-range floats
					// saturate at Integer.MIN_VALUE or Integer.MAX_VALUE.
					data[i] = (int)v[i];
				}
				for (int i = len; i < end; i++) {
					data[i] = 0;
				}
			}
		}
	}
	
	@Override
	public int read() {
		synchronized (dataLock) {
			int[] thisData = this.data;
			// An empty or not-yet-created array reads as 0.
			if (thisData == null || thisData.length <= 0) return 0;
			return thisData[0];
		}
	}

	@Override
	public int read(int index) {
		if (index < 0) return 0;
		synchronized (dataLock) {
			int[] thisData = this.data;
			if (thisData == null || index >= thisData.length) return 0;
			return thisData[index];
		}
	}
	
	/**
	 * Copies at most min(stored, caller) values and returns that count, zeroing the caller's
	 * remaining slots; a null or empty array, or no data yet, returns 0.
	 */
	@Override
	public int read(int[] data) {
		if (data == null) return 0;
		int dataLen = data.length;
		if (dataLen <= 0) return 0;
		
		int len = 0;
		synchronized (dataLock) {
			int[] thisData = this.data;
			if (thisData == null) return 0;
			len = Math.min(thisData.length, dataLen);
			System.arraycopy(thisData, 0, data, 0, len);
		}
		for(int i = len ; i < dataLen; i++) {
			data[i] = 0;
		}
		return len;
	}

	/**
	 * Widens the stored int; magnitudes above 2^24 may round to the nearest representable float.
	 */
	@Override
	public float readFloat() {
		return read();
	}
	
	@Override
	public float readFloat(int index) {
		return read(index);
	}
	
	@Override
	public int readFloat(float[] data) {
		if (data == null) return 0;
		int dataLen = data.length;
		if (dataLen <= 0) return 0;
		
		int len = 0;
		synchronized (dataLock) {
			int[] thisData = this.data;
			if (thisData == null) return 0;
			len = Math.min(thisData.length, dataLen);
			for (int i = 0; i < len; i++) {
				data[i] = thisData[i];
			}
		}
		for(int i = len ; i < dataLen; i++) {
			data[i] = 0.0f;
		}
		return len;
	}
	
	/**
	 * A fixed-size device with no slots returns false; a variable-length one gets a single slot.
	 */
	@Override
	boolean put(int data) {
		synchronized (dataLock) {
			int[] thisData = this.data;
			if (thisData == null || thisData.length <= 0) {
				if (dataSize >= 0) return false;
				this.data = thisData = new int[1];
			}
			if (data < minValue) {
				data = minValue;
			} else if (data > maxValue) {
				data = maxValue;
			}
			thisData[0] = data;
			fire();
			return true;
		}
	}
	
	@Override
	boolean put(int index, int data) {
		if (index < 0) return false;
		
		synchronized (dataLock) {
			int[] thisData = this.data;
			// A variable-length array grows to index+1 with the slots below index filled from
			// initialValue; a fixed one returns false for an out-of-range index.
			if (thisData == null) {
				if (dataSize >= 0) return false;
				this.data = thisData = new int[index+1];
				fillInitialValue(thisData, 0, index);
			} else if (index >= thisData.length) {
				if (dataSize >= 0) return false;
				int[] newData = new int[index+1];
				int len = thisData.length;
				System.arraycopy(thisData, 0, newData, 0, len);
				fillInitialValue(newData, len, index);
				this.data = thisData = newData;
			}
			
			if (data < minValue) {
				data = minValue;
			} else if (data > maxValue) {
				data = maxValue;
			}
			thisData[index] = data;
			fire();
			return true;
		}
	}
	
	/**
	 * Example: length 3, bounds [0, 10], input {12, 4} stores {10, 4, 0} and returns 2; a
	 * variable-length device would instead become length 2.
	 */
	@Override
	int put(int[] data) {
		if (data == null) return 0;
		int dataLen = data.length;
		if (dataLen <= 0) return 0;
		
		int len = 0;
		
		synchronized (dataLock) {
			int[] thisData = this.data;
			// A variable-length device adopts the input's length whenever lengths differ; a
			// fixed-length one never reallocates.
			if (dataSize < 0 && (thisData == null || thisData.length != dataLen)) {
				this.data = thisData = new int[dataLen];
			}
			if (thisData == null) return 0;
			
			int thisLen = thisData.length;
			// A fixed zero-length device stores nothing and does not fire.
			if (thisLen <= 0) return 0;
			
			len = Math.min(thisLen, dataLen);
			
			int minValue = this.minValue;
			int maxValue = this.maxValue;
			
			for (int i = 0; i < len; i++) {
				int value = data[i];
				if (value < minValue) {
					value = minValue;
				} else if (value > maxValue) {
					value = maxValue;
				}
				thisData[i] = value; 
			}
			for(int i = len; i < thisLen; i++) {
				thisData[i] = 0;
			}
			
			fire();
			return len;
		}
	}
	
	/**
	 * Casts before clamping: 5.9f with bounds [0, 10] stores 5, and 1e12f saturates to
	 * Integer.MAX_VALUE and then clamps to 10.
	 */
	@Override
	boolean putFloat(float data) {
		return put((int)data);
	}
	
	@Override
	boolean putFloat(int index, float data) {
		return put(index, (int)data);
	}
	
	@Override
	int putFloat(float[] data) {
		if (data == null) return 0;
		int dataLen = data.length;
		if (dataLen <= 0) return 0;
		
		int len = 0;
		
		synchronized (dataLock) {
			int[] thisData = this.data;
			if (dataSize < 0 && (thisData == null || thisData.length != dataLen)) {
				this.data = thisData = new int[dataLen];
			}
			if (thisData == null) return 0;
			
			int thisLen = thisData.length;
			if (thisLen <= 0) return 0;
			
			len = Math.min(thisLen, dataLen);
			
			int minValue = this.minValue;
			int maxValue = this.maxValue;
			
			for (int i = 0; i < len; i++) {
				// Each value is truncated to int before the clamp, as in putFloat(float).
				int value = (int)data[i];
				if (value < minValue) {
					value = minValue;
				} else if (value > maxValue) {
					value = maxValue;
				}
				thisData[i] = value; 
			}
			for(int i = len; i < thisLen; i++) {
				thisData[i] = 0;
			}
			
			fire();
			return len;
		}
	}
	
	@Override
	void notifyDeviceDataChanged(long timestamp) {
		// Iterates under the listeners lock and passes each listener this device, the current data
		// array itself and the timestamp.
		synchronized(listeners) {
			for(Device.DeviceDataChangedListener listener: listeners) {
				listener.onDeviceDataChanged(this, data, timestamp);
			}
		}
	}
}
