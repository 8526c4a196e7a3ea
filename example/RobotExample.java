/*
 * Builds a robot of four devices, prints what speed and beeped hand their listeners, and lets
 * StandInBoard carry wheels data into speed and beep data into beeped. Devices must be created and
 * connected before the writes for the links to hear them.
 */
import java.util.Arrays;

import org.sytenia.robot.Command;
import org.sytenia.robot.Device;
import org.sytenia.robot.Effector;
import org.sytenia.robot.Event;
import org.sytenia.robot.Sensor;
import org.sytenia.robot.impl.RobotImpl;

/**
 * A robot whose effector drives its sensor and whose command raises its event, through the
 * stand-in board.
 */
public class RobotExample {
	public static void main(String[] args) {
		RobotImpl robot = new RobotImpl();
		Effector wheels = robot.addEffector(1, "wheels", Device.DATA_TYPE_INTEGER, 2, 0, -100, 100);
		Sensor speed = robot.addSensor(2, "speed", Device.DATA_TYPE_FLOAT, 2, 0, -100, 100);
		Command beep = robot.addCommand(3, "beep", Device.DATA_TYPE_INTEGER, 1, 0, 0, 10);
		Event beeped = robot.addEvent(4, "beeped", Device.DATA_TYPE_INTEGER, 1, 0, 0, 10);
		
		Device.DeviceDataChangedListener printer = new Device.DeviceDataChangedListener() {
			@Override
			public void onDeviceDataChanged(Device device, Object values, long timestamp) {
				// Values arrive as int[] or float[] according to the device's data type, so the
				// runtime type picks the cast.
				String text = values instanceof int[] ? Arrays.toString((int[])values) : Arrays.toString((float[])values);
				System.out.println(timestamp + " " + device.getName() + " " + text);
			}
		};
		speed.addDeviceDataChangedListener(printer);
		beeped.addDeviceDataChangedListener(printer);
		
		StandInBoard board = new StandInBoard(robot);
		board.connect(wheels, speed.getId());
		board.connect(beep, beeped.getId());
		
		// 250 is out of range and is clamped to 100.
		wheels.write(new int[] {250, -40});
		beep.write(3);
		// Links hear during an update and put at the next step, so data written above reaches
		// speed and beeped only at step 2.
		for (long timestamp = 1; timestamp <= 3; timestamp++) {
			board.step(timestamp);
		}
		
		float[] values = new float[2];
		speed.readFloat(values);
		System.out.println("speed readFloat " + Arrays.toString(values) + ", read " + speed.read() + " " + speed.read(1));
	}
}
