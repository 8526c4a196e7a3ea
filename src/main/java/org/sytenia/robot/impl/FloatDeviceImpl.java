package org.sytenia.robot.impl;

import org.sytenia.robot.Device;

abstract class FloatDeviceImpl extends DeviceImpl {
	/**
	 * Read as a Float, Integer, float[] or int[]; any other type, null included, leaves the slots
	 * untouched, so new arrays keep their zeros.
	 */
	private final Object initialValue;
	protected final float minValue, maxValue;
	
	protected final Object dataLock = new Object();
	protected float[] data;
	
	protected FloatDeviceImpl(int uid, String name, int dataType, int dataSize, Object initialValue, float minValue, float maxValue) {
		super(uid, name, dataType, dataSize);
		
		this.initialValue = initialValue;
		this.minValue = minValue;
		this.maxValue = maxValue;
		
		// A negative dataSize marks a variable-length device: data stays null and the put methods
		// size it on demand.
		if (dataSize < 0) return;
		
		data = new float[dataSize];
		fillInitialValue(data, 0, dataSize);
	}
	
	/**
	 * Fills data[start, end) from initialValue: a scalar is repeated, and an array is copied by
	 * matching index with positions past its length set to 0. Example: initialValue float[]{1, 2},
	 * start 1, end 4 gives data[1]=2, data[2]=0, data[3]=0.
	 */
	protected void fillInitialValue(float[] data, int start, int end) {
		Object value = initialValue;
		
		if (value instanceof Float) {
			float v = (Float)value;
			for (int i = start; i < end; i++) {
				data[i] = v;
			}
		} else if (value instanceof Integer) {
			float v = (Integer)value;
			for (int i = start; i < end; i++) {
				data[i] = v;
			}
		} else if (value instanceof float[]) {
			float[] v = (float[])value;
			int len = Math.min(end, v.length);
			// The source array ends at or before start, so the whole range is zeroed.
			if (start >= len) {
				for (int i = start; i < end; i++) {
					data[i] = 0f;
				}
			} else {
				// Copies from index start of v, not from 0, so a grown tail continues the initial
				// values at the same positions.
				System.arraycopy(v, start, data, start, len-start);
				for (int i = len; i < end; i++) {
					data[i] = 0f;
				}
			}
		} else if (value instanceof int[]) {
			int[] v = (int[])value;
			int len = Math.min(end, v.length);
			if (start >= len) {
				for (int i = start; i < end; i++) {
					data[i] = 0f;
				}
			} else {
				for (int i = start; i < len; i++) {
					data[i] = v[i];
				}
				for (int i = len; i < end; i++) {
					data[i] = 0f;
				}
			}
		}
	}
	
	@Override
	public int read() {
		// Truncates toward zero: a stored 2.7 reads as 2, and -2.7 as -2.
		return (int)readFloat();
	}

	@Override
	public int read(int index) {
		return (int)readFloat(index);
	}
	
	/**
	 * Copies at most min(stored, caller) values, truncated to int, and returns that count; caller
	 * slots past it are set to 0. A null or empty caller array, or data not yet created, returns 0
	 * and leaves the caller's array as it was.
	 */
	@Override
	public int read(int[] data) {
		if (data == null) return 0;
		int dataLen = data.length;
		if (dataLen <= 0) return 0;
		
		int len = 0;
		synchronized (dataLock) {
			float[] thisData = this.data;
			if (thisData == null) return 0;
			len = Math.min(thisData.length, dataLen);
			for (int i = 0; i < len; i++) {
				data[i] = (int)thisData[i];
			}
		}
		// Zero-filling runs outside the lock because it touches only the caller's array.
		for(int i = len ; i < dataLen; i++) {
			data[i] = 0;
		}
		return len;
	}

	@Override
	public float readFloat() {
		synchronized (dataLock) {
			float[] thisData = this.data;
			// An empty or not-yet-created array reads as 0.0f instead of throwing.
			if (thisData == null || thisData.length <= 0) return 0.0f;
			return thisData[0];
		}
	}
	
	@Override
	public float readFloat(int index) {
		if (index < 0) return 0.0f;
		synchronized (dataLock) {
			float[] thisData = this.data;
			if (thisData == null || index >= thisData.length) return 0.0f;
			return thisData[index];
		}
	}
	
	@Override
	public int readFloat(float[] data) {
		if (data == null) return 0;
		int dataLen = data.length;
		if (dataLen <= 0) return 0;
		
		int len = 0;
		synchronized (dataLock) {
			float[] thisData = this.data;
			if (thisData == null) return 0;
			len = Math.min(thisData.length, dataLen);
			System.arraycopy(thisData, 0, data, 0, len);
		}
		for(int i = len ; i < dataLen; i++) {
			data[i] = 0.0f;
		}
		return len;
	}
	
	/**
	 * Widens the int to float and takes the float path, so clamping uses the float bounds.
	 */
	@Override
	boolean put(int data) {
		return putFloat(data);
	}
	
	@Override
	boolean put(int index, int data) {
		return putFloat(index, data);
	}
	
	/**
	 * Overwrites from index 0 with clamped values and returns how many were stored; slots past the
	 * input are reset to 0, not kept. Example: length 4, input {5, -9}, bounds [0, 10] leaves {5,
	 * 0, 0, 0} and returns 2.
	 */
	@Override
	int put(int[] data) {
		if (data == null) return 0;
		int dataLen = data.length;
		if (dataLen <= 0) return 0;
		
		int len = 0;
		
		synchronized (dataLock) {
			float[] thisData = this.data;
			// A variable-length device adopts the input's length, replacing the array whenever
			// lengths differ; a fixed-length device never reallocates here.
			if (dataSize < 0 && (thisData == null || thisData.length != dataLen)) {
				this.data = thisData = new float[dataLen];
			}
			
			if (thisData == null) return 0;
			
			int thisLen = thisData.length;
			// A fixed zero-length device stores nothing and does not fire.
			if (thisLen <= 0) return 0;
			
			len = Math.min(thisLen, dataLen);
			
			float minValue = this.minValue;
			float maxValue = this.maxValue;
			
			for (int i = 0; i < len; i++) {
				float value = data[i];
				if (value < minValue) {
					value = minValue;
				} else if (value > maxValue) {
					value = maxValue;
				}
				thisData[i] = value; 
			}
			for(int i = len; i < thisLen; i++) {
				thisData[i] = 0.0f;
			}
			
			// fire() runs only after the whole array is updated and while dataLock is still held.
			fire();
			return len;
		}
	}
	
	@Override
	boolean putFloat(float data) {
		synchronized (dataLock) {
			float[] thisData = this.data;
			// A fixed-size device with no slots rejects the write; a variable-length one gets a
			// single slot.
			if (thisData == null || thisData.length <= 0) {
				if (dataSize >= 0) return false;
				this.data = thisData = new float[1];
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
	boolean putFloat(int index, float data) {
		if (index < 0) return false;
		
		synchronized (dataLock) {
			float[] thisData = this.data;
			// A variable-length array grows to index+1 with the slots below index filled from
			// initialValue; a fixed-length device returns false for an out-of-range index.
			// Example: length 2, index 4 gives length 5 with slots 2 and 3 from initialValue.
			if (thisData == null) {
				if (dataSize >= 0) return false;
				this.data = thisData = new float[index+1];
				fillInitialValue(thisData, 0, index);
			} else if (index >= thisData.length) {
				if (dataSize >= 0) return false;
				float[] newData = new float[index+1];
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
	 * Same sizing, clamping and zero-tail rules as put(int[]), without the int conversion.
	 */
	@Override
	int putFloat(float[] data) {
		if (data == null) return 0;
		int dataLen = data.length;
		if (dataLen <= 0) return 0;
		
		int len = 0;
		
		synchronized (dataLock) {
			float[] thisData = this.data;
			if (dataSize < 0 && (thisData == null || thisData.length != dataLen)) {
				this.data = thisData = new float[dataLen];
			}
			
			if (thisData == null) return 0;
			
			int thisLen = thisData.length;
			if (thisLen <= 0) return 0;
			
			len = Math.min(thisLen, dataLen);
			
			float minValue = this.minValue;
			float maxValue = this.maxValue;
			
			for (int i = 0; i < len; i++) {
				float value = data[i];
				if (value < minValue) {
					value = minValue;
				} else if (value > maxValue) {
					value = maxValue;
				}
				thisData[i] = value; 
			}
			for(int i = len; i < thisLen; i++) {
				thisData[i] = 0.0f;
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
