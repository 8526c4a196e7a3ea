/*
 * Adds public write methods to float devices that follow the same rules as the base's put methods:
 * the same dataLock, clamping into [minValue, maxValue], resizing of variable-length devices, and
 * a fire() call after each successful store. Int writes are widened to float before clamping.
 * Array writes overwrite from index 0, reset slots past the input to 0, and return the count
 * stored.
 */
package org.sytenia.robot.impl;

import org.sytenia.robot.MotoringDevice;

abstract class FloatMotoringDeviceImpl extends FloatDeviceImpl implements MotoringDevice {
	protected FloatMotoringDeviceImpl(int uid, String name, int dataType, int dataSize, Object initialValue, float minValue, float maxValue) {
		super(uid, name, dataType, dataSize, initialValue, minValue, maxValue);
	}
	
	@Override
	public boolean write(int data) {
		return writeFloat(data);
	}
	
	@Override
	public boolean write(int index, int data) {
		return writeFloat(index, data);
	}
	
	/**
	 * Example: bounds [0, 100], length 3, input {150, 20} stores {100, 20, 0} and returns 2.
	 */
	@Override
	public int write(int[] data) {
		if (data == null) return 0;
		int dataLen = data.length;
		if (dataLen <= 0) return 0;
		
		int len = 0;
		
		synchronized (dataLock) {
			float[] thisData = this.data;
			// A variable-length device takes the input's length, so a later shorter write shrinks
			// it.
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
	public boolean writeFloat(float data) {
		synchronized (dataLock) {
			float[] thisData = this.data;
			// A fixed-size device with no slots returns false without firing.
			if (thisData == null || thisData.length <= 0) {
				if (dataSize >= 0) return false;
				this.data = thisData = new float[1];
			}
			// NaN fails both comparisons and is stored unclamped.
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
	public boolean writeFloat(int index, float data) {
		if (index < 0) return false;
		
		synchronized (dataLock) {
			float[] thisData = this.data;
			// A variable-length device grows to index+1, filling the slots before index from
			// initialValue; a fixed one returns false for an out-of-range index.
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
	 * Same flow as write(int[]) without the int-to-float conversion.
	 */
	@Override
	public int writeFloat(float[] data) {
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
}
