/*
 * Stand-in for the robot's board, which these machines don't have. It loops the robot's outputs
 * back into its inputs: what an effector or command hands its listeners at an update is put into
 * the paired sensor or event at the next step.
 */
import java.util.ArrayList;
import java.util.List;

import org.sytenia.robot.Device;
import org.sytenia.robot.impl.RobotImpl;

public class StandInBoard {
	private final RobotImpl robot;
	private final List<Link> links = new ArrayList<Link>();
	
	public StandInBoard(RobotImpl robot) {
		this.robot = robot;
	}
	
	/**
	 * Listens to output, keeping a copy of the data that each update hands it, for the input of
	 * uid inputUid.
	 */
	public void connect(Device output, int inputUid) {
		Link link = new Link(inputUid);
		links.add(link);
		output.addDeviceDataChangedListener(link);
	}
	
	/**
	 * Puts into each connected input the copy last heard from its output since the previous step,
	 * forgets it, then updates the robot.
	 */
	public void step(long timestamp) {
		for (Link link: links) {
			if (link.heard instanceof int[]) {
				robot.put(link.inputUid, (int[])link.heard);
			} else if (link.heard instanceof float[]) {
				robot.putFloat(link.inputUid, (float[])link.heard);
			}
			link.heard = null;
		}
		robot.update(timestamp);
	}
	
	private static class Link implements Device.DeviceDataChangedListener {
		final int inputUid;
		Object heard;
		
		Link(int inputUid) {
			this.inputUid = inputUid;
		}
		
		@Override
		public void onDeviceDataChanged(Device device, Object values, long timestamp) {
			if (values instanceof int[]) {
				heard = ((int[])values).clone();
			} else if (values instanceof float[]) {
				heard = ((float[])values).clone();
			}
		}
	}
}
