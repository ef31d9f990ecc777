/*
 * Builds a two-slot table of cameras when constructed, with slot 0 for the back-facing camera and
 * slot 1 for the front-facing one, each holding a device camera index and its sensor orientation.
 * openCamera then opens a camera by slot, sets its display orientation from that table and the
 * current orientation, and records whether the opened camera has flash and autofocus. The table
 * and both flags are static, so they are shared by all instances. An instance must be built before
 * getOrientation is called, and the flash and autofocus getters describe the camera opened most
 * recently.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.hardware.Camera;

import com.brinotro.jjg.teacher.util.AppInfo;
import com.brinotro.jjg.teacher.util.ErrorReporter;
import com.brinotro.jjg.teacher.util.Logger;

import java.util.List;

final class CameraHelper
{
	/**
	 * False until a camera opens; each non-null openCamera overwrites both flags from that
	 * camera's parameters.
	 */
	private static boolean autoFocusSupported = false;
	private static boolean flashSupported = false;
	private int cameraCount;
	/**
	 * Indexed by slot (0 back, 1 front); each value is the device camera index to open for that
	 * slot.
	 */
	private static int cameraIds[];
	private static int cameraOrientations[];
	/**
	 * Starts from the SDK check, then initCameras narrows it to devices reporting exactly two
	 * cameras.
	 */
	private boolean frontSupported;

	public CameraHelper()
	{
		// Must be set before initCameras, which branches on it and may change it.
		frontSupported = AppInfo.getSdkVersion() > 9;
		initCameras();
	}

	public static boolean isAutoFocusSupported()
	{
		return autoFocusSupported;
	}

	public static boolean isFlashSupported()
	{
		return flashSupported;
	}

	public static int getOrientation(int i)
	{
		return cameraOrientations[i];
	}

	public final boolean isFrontSupported()
	{
		return frontSupported;
	}

	/**
	 * 
	 * @param cameraId
	 *            相机id,值是0或者1
	 * @param oritentation
	 *            当前是怎么样样式，
	 */
	public final int getDisplayOrientation(int cameraId, int oritentation)
	{
		// Adding 360 keeps the result non-negative, because Java's % keeps the sign of the
		// dividend; e.g. front sensor 270 with orientation 90 gives (-90+270+360)%360 = 180, and
		// back sensor 90 with orientation 0 gives 90.
		if (cameraId != 1 && cameraId != 0)
		{
			throw new IllegalArgumentException("Invalid camera type");
		}
		Logger.debugMessage((new StringBuilder("CameraOri: "))
				.append(cameraOrientations[cameraId]).append(" curOri: ")
				.append(oritentation).toString());
		// 如果多个摄像头，切前置摄像头，那么恰好和后置相当，那么就要用负的
		if (cameraCount > 1 && cameraId == 1)
			return ((-oritentation + cameraOrientations[cameraId]) + 360) % 360;
		else
			return (oritentation + cameraOrientations[cameraId]) % 360;
	}

	public final Camera openCamera(int cameraId, int orientation)
	{
		Camera camera;
		int i = 0;
		// Without front support the default camera opens and cameraId is ignored; otherwise the
		// slot is mapped to a device index.
		if (!frontSupported)
			camera = Camera.open();
		else if (cameraId != 1 && cameraId != 0)
			throw new IllegalArgumentException("Invalid camera type");
		else
			camera = Camera.open(cameraIds[cameraId]);
		if (camera != null)
		{
			// Worked values: front sensor 270 with orientation 0 gives (360-270)%360 = 90, and
			// with orientation 90 gives 0; back sensor 90 with orientation 0 gives 90.
			if (!frontSupported)
				i = cameraOrientations[0];
			else if (cameraId == 1)
				i = (360 - (cameraOrientations[1] + orientation) % 360) % 360;
			else
				i = (-orientation + cameraOrientations[0] + 360) % 360;

			Logger.debugMessage((new StringBuilder("camera setdiaplayorientation "))
					.append(String.valueOf(i)).toString());
			camera.setDisplayOrientation(i);
			android.hardware.Camera.Parameters param = camera.getParameters();
			List list = param.getSupportedFlashModes();
			// Flash counts only if both "off" and "on" are listed; a null list gives false.
			if (list != null && list.contains("off") && list.contains("on"))
				flashSupported = true;
			else
				flashSupported = false;
			List list2 = param.getSupportedFocusModes();
			if (list2 != null && list2.contains("auto"))
				autoFocusSupported = true;
			else
				autoFocusSupported = false;
		}
		return camera;
	}

	private void initCameras()
	{
		// Both slots are fixed to camera 0 at 90 degrees, so a front request reaches the same
		// camera.
		if (!frontSupported)
		{
			cameraCount = 1;
			cameraIds = new int[2];
			cameraOrientations = new int[2];
			cameraIds[0] = 0;
			cameraOrientations[0] = 90;
			cameraIds[1] = 0;
			cameraOrientations[1] = 90;
		} else
		{
			Logger.debugMessage("initCameras, front supported");
			try
			{
				cameraCount = android.hardware.Camera.getNumberOfCameras();
				if (cameraCount <= 0)
				{
					frontSupported = false;
					return;
				}
				// One camera, or more than two, leaves this false, so openCamera falls back to
				// Camera.open().
				frontSupported = cameraCount == 2;
				int count;
				// Both arrays are at least two long so slot 1 can always be indexed; with one
				// camera the loop copies it into both slots.
				if (cameraCount == 1)
					count = 2;
				else
					count = cameraCount;
				cameraIds = new int[count];
				cameraOrientations = new int[count];
				// Only slots 0 and 1 are ever written, and when two cameras share a facing the
				// later one wins.
				if (cameraCount > 2)
				{
					ErrorReporter.reportMessage("[UM_ERROR]: ",
							"This device has 3 more cameras!");
				}
				Logger.debugMessage("Traversing all cameras...");
				for (int i = 0; i < cameraCount; i++)
				{
					android.hardware.Camera.CameraInfo cameraInfo = new android.hardware.Camera.CameraInfo();
					android.hardware.Camera.getCameraInfo(i, cameraInfo);
					int facing = cameraInfo.facing;
					int orientation = cameraInfo.orientation;
					Logger.debugMessage((new StringBuilder(
							"====Camera id "))
							.append(i)
							.append(", facing = ")
							.append(facing)
							.append(", orientation = ")
							.append(orientation)
							.toString());
					// A facing other than 0 or 1 is skipped.
					if (facing == 0)
					{
						cameraIds[0] = i;
						cameraOrientations[0] = orientation;
						if (cameraCount == 1)
						{
							cameraIds[1] = i;
							cameraOrientations[1] = orientation;
						}
					} else if (facing == 1)
					{
						cameraIds[1] = i;
						cameraOrientations[1] = orientation;
						if (cameraCount == 1)
						{
							cameraIds[0] = i;
							cameraOrientations[0] = orientation;
						}
					}
				}
				return;

			} catch (IllegalArgumentException illegalargumentexception)
			{
				illegalargumentexception.printStackTrace();
			} catch (SecurityException securityexception)
			{
				securityexception.printStackTrace();
			}
			return;
		}
	}
}
