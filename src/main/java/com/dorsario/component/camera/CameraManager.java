package com.dorsario.component.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.dorsario.baselib.util.AppEnv;
import com.dorsario.baselib.util.Logger;

import java.io.IOException;

/**
 * This object wraps the Camera service object and expects to be the only one talking to it. The
 * implementation encapsulates the steps needed to take preview-sized images,
 * picture size images.
 */
public class CameraManager {

	private final CameraConfigManager configManager;

	private Camera camera;
	private AutoFocusLooper autoFocusManager;
	private boolean initialized = false;
	private boolean previewing = false;

	/**
	 * A negative id makes openCamera pick the first back-facing camera; nothing here assigns
	 * another value.
	 */
	private int cameraId = -1;

	public CameraManager(Context context) {
		configManager = new CameraConfigManager(context);
	}

	/**
	 * Opens the camera driver and initializes the hardware parameters.
	 * 
	 * @param holder The surface object which the camera will draw preview frames into.
	 * @throws IOException Indicates the camera driver failed to open.
	 */
	public synchronized void openDriver(SurfaceHolder holder) throws IOException {
		long start = System.currentTimeMillis();
		if (camera == null) {
			// openCamera returns null when the device has no cameras or a requested id is out of
			// range, and that is reported as an IOException.
			camera = openCamera(cameraId);
			if (camera == null) {
				throw new IOException();
			}
		}
		camera.setPreviewDisplay(holder);

		// Camera parameters are read into the config manager only on the first successful open;
		// later reopens reuse those values.
		if (!initialized) {
			initialized = true;
			configManager.initFromCameraParameters(camera);
		}
		if (AppEnv.isDebug()) Logger.debug("CameraManager", "SQY: openDriver.theCamera.openDriver Costs" + (System.currentTimeMillis() - start));
		Camera.Parameters parameters = getParameters();
		// The current parameters are snapshotted so that, if applying the desired ones throws, the
		// camera can be restored and configured again with the second argument set to true.
		String parametersFlattened = parameters == null ? null : parameters.flatten(); // Save
		// these,
		// temporarily
		try {
			configManager.setDesiredCameraParameters(camera, false);
		} catch (RuntimeException re) {
			// Reset:
			if (parametersFlattened != null) {
				parameters = getParameters();
				parameters.unflatten(parametersFlattened);
				try {
					setParameters(parameters);
					configManager.setDesiredCameraParameters(camera, true);
				} catch (RuntimeException re2) {
					// Well, darn. Give up
				}
			}
		}
		if (AppEnv.isDebug()) Logger.debug("CameraManager", "SQY: openDriver.theCamera.setPara Costs" + (System.currentTimeMillis() - start));
	}

	/**
	 * Opens a rear-facing camera with {@link Camera#open(int)}, if one exists, or opens camera 0.
	 * 
	 * @param cameraIdP if valid, opens the camera, otherwise opens a back facing camera if there is one.
	 * @return handle to {@link Camera} that was opened
	 */
	public static Camera openCamera(int cameraIdP) {
		int numCameras = Camera.getNumberOfCameras();
		if (numCameras == 0) {
			if (AppEnv.isDebug()) {
				Logger.warn("CameraManager", "No cameras!");
			}
			return null;
		}

		int index = 0;
		// A non-negative id is used as given; a negative one starts a search for a back-facing
		// camera.
		boolean cameraApiV2 = cameraIdP >= 0;
		if (!cameraApiV2) {
			while (index < numCameras) {
				Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
				Camera.getCameraInfo(index, cameraInfo);
				if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
					break;
				}
				index++;
			}
		} else {
			index = cameraIdP;
		}

		Camera camera = null;
		// After a search with no back camera, index equals numCameras, so camera 0 is opened; an
		// explicit out-of-range id returns null instead.
		if (index < numCameras) {
			if (AppEnv.isDebug()) {
				Logger.debug("CameraManager", "Opening camera #" + index);
			}
			camera = Camera.open(index);
		} else {
			if (cameraApiV2) {
				if (AppEnv.isDebug()) {
					Logger.warn("CameraManager", "Requested camera does not exist: " + index);
				}
			} else {
				if (AppEnv.isDebug()) {
					Logger.debug("CameraManager", "No camera facing back; returning camera #0");
				}
				camera = Camera.open(0);
			}
		}
		return camera;
	}

	/**
	 * @return True if the camera is open.
	 */
	public synchronized boolean isOpen() {
		return camera != null;
	}

	/**
	 * Closes the camera driver if still in use.
	 */
	public synchronized void close() {
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	/**
	 * Tells the camera to start drawing preview frames.
	 */
	public synchronized void startPreview() {
		long start = System.currentTimeMillis();

		Camera theCamera = camera;
		// The previewing flag keeps repeated calls from starting a second preview and a second
		// AutoFocusLooper.
		if (theCamera != null && !previewing) {
			theCamera.startPreview();
			if (AppEnv.isDebug()) Logger.debug("CameraManager", "SQY: startPreview.theCamera.startPreview Costs" + (System.currentTimeMillis() - start));
			previewing = true;
			autoFocusManager = new AutoFocusLooper(camera);
			autoFocusManager.startLooping();
			if (AppEnv.isDebug()) Logger.debug("CameraManager", "SQY: startPreview new AutoFocusManager Costs" + (System.currentTimeMillis() - start));
		}
	}

	/**
	 * Tells the camera to stop drawing preview frames.
	 */
	public synchronized void stopPreview() {
		// The autofocus loop is stopped before the preview it focuses for.
		if (autoFocusManager != null) {
			autoFocusManager.stopLooping();
			autoFocusManager = null;
		}
		if (camera != null && previewing) {
			camera.stopPreview();
			previewing = false;
		}
	}

	/**
	 * Sets the callback that receives the preview frames while the camera is previewing.
	 * 
	 * @param callback The callback to be called.
	 */
	public synchronized void setPreviewCallback(Camera.PreviewCallback callback) {
		// Callbacks set before startPreview are ignored, not queued.
		if (camera != null && previewing) {
			camera.setPreviewCallback(callback);
		}
	}

	/**
	 * Returns null when the camera refuses; a null camera also ends in the catch, since
	 * NullPointerException is a RuntimeException.
	 */
	public Camera.Parameters getParameters() {
		Camera.Parameters parameters = null;
		try {
			parameters = camera.getParameters();
		} catch (RuntimeException re) {
			re.printStackTrace();
		}
		return parameters;
	}

	/**
	 * Failures, including a null camera, are only logged, so callers cannot tell whether the
	 * parameters took effect.
	 */
	public void setParameters(Camera.Parameters parameters) {
		try {
			camera.setParameters(parameters);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setPictureAndPreviewSize() {
		Camera.Parameters parameters = getParameters();
		if (parameters != null) {
			Point pictureResolution = configManager.getPictureResolution();
			parameters.setPictureSize(pictureResolution.x, pictureResolution.y);
			Point previewResolution = configManager.getPreviewResolution();
			parameters.setPreviewSize(previewResolution.x, previewResolution.y);

			setParameters(parameters);
		}
	}

	public void takePicture(Camera.PictureCallback pictureCallback) {
		if (camera != null) {
			// Shutter and raw callbacks are null, so only the JPEG data is delivered.
			camera.takePicture(null, null, pictureCallback);
		}
	}

	public void requestAutoFocus(Camera.AutoFocusCallback autoFocusCallback) {
		if (camera != null) {
			// Any pending focus is cancelled so that only the new callback is invoked.
			camera.cancelAutoFocus();
			camera.autoFocus(autoFocusCallback);
		}
	}

}
