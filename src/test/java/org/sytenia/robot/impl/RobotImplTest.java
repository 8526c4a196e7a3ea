/*
 * Checks RobotImpl and its devices through the public interfaces: lookup, clamping and sizing of
 * puts and writes, when each kind is heard, listener bookkeeping, initial values, array reads and
 * float-to-int conversion. JUnit makes a new instance per test method, so each test gets a fresh
 * robot.
 */
package org.sytenia.robot.impl;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.sytenia.robot.Command;
import org.sytenia.robot.Device;
import org.sytenia.robot.Effector;
import org.sytenia.robot.Event;
import org.sytenia.robot.Sensor;

public class RobotImplTest {
	static final int INT = Device.DATA_TYPE_INTEGER, FLOAT = Device.DATA_TYPE_FLOAT;
	
	final RobotImpl robot = new RobotImpl();
	
	/** Records what each notification hands on, as a copy of the values. */
	static class Heard implements Device.DeviceDataChangedListener {
		final List<Object> values = new ArrayList<Object>();
		final List<Long> timestamps = new ArrayList<Long>();
		
		@Override
		public void onDeviceDataChanged(Device device, Object values, long timestamp) {
			// Clones so that each entry keeps the values as they were at that notification,
			// whatever later happens to the handed-on array.
			this.values.add(values instanceof int[] ? ((int[])values).clone() : ((float[])values).clone());
			timestamps.add(timestamp);
		}
	}
	
	@Test
	public void createsDevicesOfEachKindAndFindsThemById() {
		Sensor intSensor = robot.addSensor(1, "int sensor", INT, 1, 0, -10, 10);
		Sensor floatSensor = robot.addSensor(2, "float sensor", FLOAT, 1, 0, -10, 10);
		Effector effector = robot.addEffector(3, "effector", FLOAT, 1, 0, -10, 10);
		Command command = robot.addCommand(4, "command", INT, 1, 0, -10, 10);
		Event event = robot.addEvent(5, "event", FLOAT, 1, 0, -10, 10);
		
		assertSame(intSensor, robot.findDeviceById(1));
		assertSame(floatSensor, robot.findDeviceById(2));
		assertSame(effector, robot.findDeviceById(3));
		assertSame(command, robot.findDeviceById(4));
		assertSame(event, robot.findDeviceById(5));
		assertNull(robot.findDeviceById(6));
		
		// 2.9f put into the int sensor is stored as 2 and reads back as 2.0f; the float sensor
		// keeps 2.9f exactly.
		assertTrue(robot.putFloat(1, 2.9f));
		assertTrue(robot.putFloat(2, 2.9f));
		assertEquals(2.0f, intSensor.readFloat(), 0f);
		assertEquals(2.9f, floatSensor.readFloat(), 0f);
	}
	
	@Test
	public void boardDataReachesSensorClampedAndIsHeardAtUpdate() {
		Sensor sensor = robot.addSensor(1, "sensor", INT, 2, 0, 0, 10);
		Heard heard = new Heard();
		sensor.addDeviceDataChangedListener(heard);
		
		// Range 0 to 10 over two values: 20 clamps to 10 and -5 at index 1 clamps to 0. Three
		// floats then fill only two slots, with 3.5 and 4.5 truncating to 3 and 4, so the put
		// returns 2.
		assertTrue(robot.put(1, 20));
		assertEquals(10, sensor.read());
		assertTrue(robot.put(1, 1, -5));
		assertEquals(0, sensor.read(1));
		assertEquals(2, robot.putFloat(1, new float[] {3.5f, 4.5f, 5.5f}));
		assertEquals(4.0f, sensor.readFloat(1), 0f);
		
		robot.update(42);
		assertArrayEquals(new int[] {3, 4}, (int[])heard.values.get(0));
		assertEquals(Long.valueOf(42), heard.timestamps.get(0));
		
		// Uid 9 was never added, so each put reports nothing stored.
		assertFalse(robot.put(9, 1));
		assertFalse(robot.putFloat(9, 0, 1f));
		assertEquals(0, robot.put(9, new int[] {1}));
	}
	
	@Test
	public void effectorWritesAreClampedSizedAndHeardAtEveryUpdate() {
		Effector fixed = robot.addEffector(1, "fixed", FLOAT, 2, 0, -1, 1);
		// 5f clamps to 1 and -3 at index 1 clamps to -1. Index 2 is past the fixed size of 2, so
		// that write fails.
		assertTrue(fixed.writeFloat(5f));
		assertTrue(fixed.write(1, -3));
		assertFalse(fixed.write(2, 0));
		float[] values = new float[2];
		fixed.readFloat(values);
		assertArrayEquals(new float[] {1f, -1f}, values, 0f);
		
		Effector growable = robot.addEffector(2, "growable", INT, -1, 7, 0, 100);
		Heard heard = new Heard();
		growable.addDeviceDataChangedListener(heard);
		assertTrue(growable.write(0, 1));
		assertTrue(growable.writeFloat(3, 200f));
		
		// Two updates with no write between them give two notifications, so effectors are heard at
		// every update, not only after a write.
		robot.update(1);
		robot.update(2);
		assertEquals(2, heard.values.size());
		assertArrayEquals(new int[] {1, 7, 7, 100}, (int[])heard.values.get(1));
	}
	
	@Test
	public void commandIsHeardOnceAfterWrite() {
		Command command = robot.addCommand(1, "command", INT, 1, 0, 0, 10);
		Heard heard = new Heard();
		command.addDeviceDataChangedListener(heard);
		
		// Update 1 comes before the write, and update 3 comes after the mark was cleared at update
		// 2, so only update 2 is heard.
		robot.update(1);
		command.write(5);
		robot.update(2);
		robot.update(3);
		assertEquals(1, heard.values.size());
		assertArrayEquals(new int[] {5}, (int[])heard.values.get(0));
		assertEquals(Long.valueOf(2), heard.timestamps.get(0));
	}
	
	@Test
	public void eventIsHeardOnceAfterPut() {
		Event event = robot.addEvent(1, "event", FLOAT, 1, 0, 0, 10);
		Heard heard = new Heard();
		event.addDeviceDataChangedListener(heard);
		
		// The same once-only rule holds for an event, with the put coming from the board side.
		robot.putFloat(1, 2.5f);
		robot.update(1);
		robot.update(2);
		assertEquals(1, heard.values.size());
		assertArrayEquals(new float[] {2.5f}, (float[])heard.values.get(0), 0f);
	}
	
	@Test
	public void listenerAddedTwiceIsHeardOnceAndNotAfterRemoval() {
		Sensor sensor = robot.addSensor(1, "sensor", INT, 1, 0, 0, 10);
		Heard heard = new Heard();
		sensor.addDeviceDataChangedListener(heard);
		// The repeat and the null are ignored, and after removal update 2 adds nothing, leaving
		// one entry.
		sensor.addDeviceDataChangedListener(heard);
		sensor.addDeviceDataChangedListener(null);
		robot.update(1);
		sensor.removeDeviceDataChangedListener(heard);
		robot.update(2);
		assertEquals(1, heard.values.size());
	}
	
	@Test
	public void initialValuesRepeatScalarsAndCopyArrays() {
		int[] ints = new int[3];
		// A scalar initial value fills every slot; an array is copied from the front, and a
		// shorter array leaves zeros behind.
		robot.addSensor(1, "scalar", INT, 3, 5, 0, 10).read(ints);
		assertArrayEquals(new int[] {5, 5, 5}, ints);
		robot.addSensor(2, "int array", INT, 3, new int[] {4}, 0, 10).read(ints);
		assertArrayEquals(new int[] {4, 0, 0}, ints);
		float[] floats = new float[3];
		robot.addSensor(3, "float array", FLOAT, 3, new float[] {1.5f, 2.5f}, 0, 10).readFloat(floats);
		assertArrayEquals(new float[] {1.5f, 2.5f, 0f}, floats, 0f);
	}
	
	@Test
	public void arrayReadsZeroTheCallersTailAndReturnTheCopiedCount() {
		Sensor intSensor = robot.addSensor(1, "int", INT, 2, 3, 0, 10);
		Sensor floatSensor = robot.addSensor(2, "float", FLOAT, 2, 3, 0, 10);
		int[] ints = {9, 9, 9};
		float[] floats = {9f, 9f, 9f};
		assertEquals(2, intSensor.read(ints));
		assertEquals(2, floatSensor.readFloat(floats));
		assertArrayEquals(new int[] {3, 3, 0}, ints);
		assertArrayEquals(new float[] {3f, 3f, 0f}, floats, 0f);
		// A growable sensor reports 0 values copied, even with an initial value of 3.
		assertEquals(0, robot.addSensor(3, "growable", INT, -1, 3, 0, 10).read(ints));
	}
	
	@Test
	public void floatToIntTruncatesTowardZeroAndSaturates() {
		// Casting ±Float.MAX_VALUE gives the int limits, so nothing is clamped and the checks see
		// the cast alone: -2.9 truncates to -2, 3e9 saturates to Integer.MAX_VALUE, and NaN gives
		// 0, as Java's float-to-int conversion does.
		Sensor intSensor = robot.addSensor(1, "int", INT, 1, 0, -Float.MAX_VALUE, Float.MAX_VALUE);
		robot.putFloat(1, -2.9f);
		assertEquals(-2, intSensor.read());
		robot.putFloat(1, 3e9f);
		assertEquals(Integer.MAX_VALUE, intSensor.read());
		robot.putFloat(1, Float.NaN);
		assertEquals(0, intSensor.read());
		
		Sensor floatSensor = robot.addSensor(2, "float", FLOAT, 1, 0, -10, 10);
		// An int read of a float sensor truncates the same way, so -2.7 reads as -2.
		robot.putFloat(2, -2.7f);
		assertEquals(-2, floatSensor.read());
	}
}
