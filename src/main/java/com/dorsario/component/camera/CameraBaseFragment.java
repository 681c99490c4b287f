/*
 * Provides an abstract camera screen. The surface callbacks open the camera and start preview once
 * the fragment is attached and resumed, and tear it down when the surface goes away or the view is
 * destroyed. Taps outside the bottom bar focus at the touched point. The shutter either shoots at
 * once after a successful tap focus, or focuses at the display centre and shoots from that focus
 * callback, or from a what-1001 handler message after 2 seconds. The captured flag blocks further
 * shots, and the scan tab decides preview and picture sizes after the camera opens.
 */
package com.dorsario.component.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.view.ViewConfigurationCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.dorsario.baselib.util.WeakHandler;
import com.dorsario.baselib.util.StoragePaths;
import com.dorsario.component.R;
import com.dorsario.component.base.BackPressHandler;
import com.dorsario.component.base.BaseFragment;
import com.dorsario.component.dialog.CommonDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

abstract public class CameraBaseFragment extends BaseFragment
        implements Camera.PictureCallback, SurfaceHolder.Callback, View.OnClickListener,
        View.OnTouchListener, WeakHandler.MessageHandler, BackPressHandler {

    /**
     * 扫码冠字号码模式
     */
    public final int MODE_DEFAULT = 0;
    /**
     * 只扫码模式
     */
    public final int MODE_SCAN_QR = 1;
    /**
     * 拍照出题模式
     */
    public final int MODE_TAKE_PHOTO = 2;


    /**
     * The tab index maps to a mode: 0 is SCAN_QR and 1 is TAKE_PHOTO_EXERCISE. get returns null
     * for any other index, and applyScanTab treats null as the default mode.
     */
    public enum ScanTab {
        SCAN_QR(),TAKE_PHOTO_EXERCISE();
        public static ScanTab get(int index) {
            if (index > -1 && index < values().length) {
                return values()[index];
            }
            return null;
        }
    }

    /**
     * Also used as the wake-lock tag.
     */
    public final String TAG = "CameraBaseFragment";

    /**
     * 扫描类型，为null时使用默认模式
     */
    protected ScanTab scanTab;

    protected int getLayoutId() {
        return R.layout.camera_base_fragment;
    }

    private PowerManager powerManager;

    /**
     * Full wake lock created in onCreateView. It is held from onResume to onPause so the screen
     * stays on during preview.
     */
    private PowerManager.WakeLock wakeLock;
    private SurfaceView surfaceView;
    protected SurfaceHolder surfaceHolder;

    protected View controlView;
    protected ImageView lightButton,takePhotoButton, albumButton,closeButton;
    protected View controlBottomLayout;
    protected CameraFocusImageView focusImageView;

    protected CameraManager cameraManager;
    protected String saveDir;
    protected String saveName;
    protected WeakHandler handler;
    /**
     * Set only by a successful tap focus and never cleared here. While it is true, the shutter
     * skips focusing and shoots at once.
     */
    private boolean focused = false;
    /**
     * 是否已经拍了照的标记
     */
    protected boolean captured = false;
    /**
     * Tracks the torch so the button icon matches the state; surfaceDestroyed resets it to off.
     */
    private boolean flashOn = false;
    /**
     * X position at touch down. Horizontal drift from this point decides whether lifting the
     * finger counts as a tap.
     */
    private int touchDownX;
    private boolean touchMoved;
    protected int touchSlop;

    /**
     * Last orientation reported by OrientationManager. It is used as the start angle of the next
     * shutter rotation animation.
     */
    protected int orientation = 0;
    protected OrientationManager.OrientationListener orientationListener = new OrientationManager.OrientationListener() {
        @Override
        public void onRotationChanged(int newOrientation, int oldOrientation) {
            //手机旋转角度发生变化时，给拍照按钮加上相应的动画
            animateRotation(newOrientation, orientation);
            orientation = newOrientation;
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initViews(view);
        initCameraManager();
        saveDir = StoragePaths.getPhotoDir();
        saveName = ImageSaver.getDefaultFileName();
        // 获取指定位置
        Bundle bundle = getArguments();
        // An "output" argument overrides the save location: text after the last separator is the
        // file name and text before it is the directory. For example, "/sdcard/a/b.jpg" gives
        // directory "/sdcard/a" and name "b.jpg". With no separator, lastIndexOf returns -1, so
        // the whole string becomes the name and the default photo directory is kept.
        if (bundle != null) {
            String fileName = bundle.getString("output");
            if (!TextUtils.isEmpty(fileName)) {
                int separatorIndex = fileName.lastIndexOf(File.separator);
                saveName = fileName.substring(separatorIndex + 1);
                if (separatorIndex >= 0) {
                    saveDir = fileName.substring(0, separatorIndex);
                }
            }
        }
        handler = new WeakHandler(this);

        // Paging touch slop for this device in pixels; onTouch compares drift against a quarter of
        // it.
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(getActivity()));
        // Registered here and removed in onDestroyView.
        OrientationManager.getInstance(getActivity()).addListener(orientationListener);

        powerManager = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
        // Only created here; onResume acquires it and onPause releases it.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, TAG);
        return view;
    }

    protected void initViews(View view) {
        surfaceView = (SurfaceView) view.findViewById(R.id.surface_view);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        controlView = view.findViewById(R.id.camera_control_view);
        // The control view lies over the preview and takes every touch, which onTouch turns into
        // tap-to-focus.
        controlView.setOnTouchListener(this);

        lightButton = (ImageView) view.findViewById(R.id.camera_light);
        lightButton.setOnClickListener(this);
        // The flash button is hidden on devices that report no camera flash.
        if (!getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            lightButton.setVisibility(View.GONE);
        }

        closeButton = (ImageView) view.findViewById(R.id.camera_close);
        closeButton.setOnClickListener(this);

        albumButton = (ImageView) view.findViewById(R.id.camera_album);
        albumButton.setOnClickListener(this);

        controlBottomLayout = view.findViewById(R.id.camera_control_bottom_layout);

        focusImageView = (CameraFocusImageView)view.findViewById(R.id.focus_image_view);

        takePhotoButton = (ImageView) view.findViewById(R.id.camera_take_photo);
        takePhotoButton.setOnClickListener(this);
    }

    protected void initCameraManager() {
        cameraManager = new CameraManager(getActivity());
    }

    /**
     * Acts only while the fragment is attached and resumed. It opens the driver on the current
     * holder and starts preview only if the camera is not already open; an opening failure shows a
     * dialog that finishes the activity. The scan tab is applied after opening so that its size
     * settings go to the opened camera. Controls are enabled again whether or not opening was
     * needed.
     */
    protected synchronized void startPreview() {
        if (isAdded() && isResumed()) {
            if (!cameraManager.isOpen()) {
                try {
                    cameraManager.openDriver(surfaceHolder);
                    cameraManager.startPreview();
                } catch (Exception e) {
                    e.printStackTrace();
                    showOpenError();
                }

                applyScanTab();
            }
            setControlsEnabled(true);
        }
    }

    /**
     * Clears the preview callback before preview stops and the driver closes; it does nothing when
     * the camera is not open.
     */
    protected synchronized void stopPreview() {
        if (cameraManager.isOpen()) {
            cameraManager.setPreviewCallback(null);
            cameraManager.stopPreview();
            cameraManager.close();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the holder nulled, a later surfaceCreated no longer starts preview on this dead
        // view.
        surfaceView = null;
        surfaceHolder = null;
        OrientationManager.getInstance(getActivity()).removeListener(orientationListener);
        stopPreview();
        cameraManager = null;
        if(handler != null) {
            // Drops a pending focus-timeout message so it cannot call takePicture after teardown.
            handler.removeMessages(1001);
            handler = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Controls stay disabled until startPreview enables them, which it does only when the
        // fragment is attached and resumed.
        if (surfaceHolder != null) {
            setControlsEnabled(false);
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // do nothing
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Turns the flash off and resets the button icon before the camera closes, so a reopened
        // camera starts with the torch off and the icon matching it.
        if (cameraManager != null) {
            Camera.Parameters params = cameraManager.getParameters();
            if (params != null) {
                // 退出时，关闭闪光灯
                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                cameraManager.setParameters(params);
                flashOn = false;
                if (lightButton != null) {
                    lightButton.setImageResource(R.drawable.camera_light_off);
                }
            }
        }
        if (cameraManager != null) {
            stopPreview();
        }
    }

    /**
     * Does nothing when the fragment is detached. Both the OK button and cancelling the dialog
     * finish the host activity, so the user cannot stay on a screen without a camera.
     */
    private void showOpenError() {
        if (isAdded()) {
            CommonDialog dlg = new CommonDialog(getActivity());
            dlg.setTitle(getString(R.string.camera_open_error_title));
            dlg.setMessage(getActivity().getString(R.string.camera_open_error_des));
            dlg.setOkButton(R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });
            dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if(getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });
            dlg.show();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Message 1001 is the 2-second focus timeout posted by takePhoto. If the focus callback
        // has already shot, takePicture's captured check turns this into a no-op.
        if (msg.what == 1001 && isAdded()) {
            // 对焦超时后直接拍照
            if (cameraManager != null) {
                takePicture();
            }
        }
    }

    /**
     * Covers only the flash and album buttons; takePicture disables the shutter separately.
     */
    public void setControlsEnabled(boolean enabled) {
        lightButton.setEnabled(enabled);
        albumButton.setEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.camera_light) {
            toggleFlash();
        } else if (v.getId() == R.id.camera_take_photo) {
            takePhoto();
        } else if (v.getId() == R.id.camera_close) {
            close();
        } else if (v.getId() == R.id.camera_album) {
            onAlbumClick();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Masking strips the pointer index, so multi-touch events map to the base actions.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = (int) event.getX();
                touchMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal drift counts, measured against a quarter of the slop. For
                // example, with a slop of 32, a drift of more than 8 px marks the gesture as a
                // drag.
                if (Math.abs((int) (event.getX() - touchDownX)) > touchSlop / 4) {
                    touchMoved = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On up or cancel, a touch that lands outside the bottom bar's visible area and
                // was not a drag shows the focus icon and focuses at that point.
                Point clickPoint = new Point((int) event.getX(), (int) event.getY());
                Rect bottomBarRect = new Rect();
                controlBottomLayout.getGlobalVisibleRect(bottomBarRect);
                if(!bottomBarRect.contains(clickPoint.x, clickPoint.y) && !touchMoved) {
                    focusImageView.showAt(clickPoint);
                    focusAt(clickPoint, focusCallback);
                }
                break;
        }
        // Consuming every event, including the down, keeps the move and up events coming to this
        // listener.
        return true;
    }

    /**
     * 打开或关闭闪光灯
     */
    public boolean toggleFlash() {
        // Switches between torch and off rather than using a flash mode, so the light stays on
        // during preview. It returns the new state, or the unchanged state when there is no camera
        // manager.
        if (cameraManager != null) {
            final Camera.Parameters params = cameraManager.getParameters();
            if (flashOn) {
                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                lightButton.setImageResource(R.drawable.camera_light_off);
                flashOn = false;
            } else {
                params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                lightButton.setImageResource(R.drawable.camera_light_on);
                flashOn = true;
            }
            cameraManager.setParameters(params);
        }
        return flashOn;
    }

    /**
     * 关闭摄像头
     */
    public void close() {
        if(getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * 拍照
     */
    public void takePhoto() {
        if (isAdded()) {
            if(cameraManager != null) {
                // Without a prior successful tap focus, focuses at the display centre and shoots
                // from takePhotoFocusCallback. Message 1001 shoots anyway after 2000 ms if that
                // callback never arrives. Whichever of the two comes second finds captured set and
                // takes nothing.
                if (!focused) {
                    // 先对焦再拍照
                    int w = getActivity().getWindowManager().getDefaultDisplay().getWidth();
                    int h = getActivity().getWindowManager().getDefaultDisplay().getHeight();
                    // Centre of the whole display, which focusAt then treats as a point in
                    // control-view pixels.
                    Point p = new Point(w / 2, h / 2);
                    focusAt(p, takePhotoFocusCallback);
                    focusImageView.showAt(p);
                    handler.sendEmptyMessageDelayed(1001, 2000);// 2秒对焦模拟时间
                } else {
                    takePicture();
                }
            }
        }
    }

    // 拍摄
    private void takePicture() {
        // Shoots only while captured is false, and disables the shutter and the other controls
        // while the picture is taken. captured is set whether or not the camera call succeeded.
        if (!captured) {
            try {
                cameraManager.takePicture(this);
            } catch (Exception e) {
                e.printStackTrace();
                showOpenError();
            }
            takePhotoButton.setEnabled(false);
            setControlsEnabled(false);
        }
        captured = true;
    }

    /**
     * Tap-focus result: only success sets focused, which lets the next shutter press skip
     * refocusing. A failure shows the fail icon and leaves the flag unchanged.
     */
    Camera.AutoFocusCallback focusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            if (success) {
                focused = true;
                focusImageView.showSuccess();
            } else {
                focusImageView.showFail();
            }
        }
    };

    /**
     * Shutter-focus result: shoots whatever the outcome because the user already pressed the
     * shutter. It does not set focused.
     */
    Camera.AutoFocusCallback takePhotoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            if (success) {
                focusImageView.showSuccess();
            } else {
                focusImageView.showFail();
            }

            takePicture();
        }};

    /**
     * Builds a focus box 100 out from the point on each side in the camera's area coordinates,
     * -1000..1000 across the preview, clamped to that range. On a 1000 by 2000 preview a point at
     * (100, 1900) becomes (-800, 900) and yields left -900, top 800, right -700, bottom 1000.
     * Devices without focus-area support just autofocus.
     */
    @SuppressLint("NewApi")
    public void focusAt(Point point, Camera.AutoFocusCallback callback) {
        if (cameraManager != null) {
            Camera.Parameters params = cameraManager.getParameters();
            if (params != null && params.getMaxNumFocusAreas() > 0) {
                final List<Camera.Area> focusArea = new ArrayList<>();
                int offset = 100;
                int maxOffset = 1000;
                // Math.max keeps the divisor at least 1, so a control view that has not been laid
                // out yet causes no division by zero.
                int x = point.x * 2000 / Math.max(1, controlView.getWidth()) - 1000;
                int y = point.y * 2000 / Math.max(1, controlView.getHeight()) - 1000;
                int top = y - offset;
                int left = x - offset;
                int bottom = y + offset;
                int right = x + offset;
                if (left < -maxOffset) {
                    left = -maxOffset;
                }
                if (top < -maxOffset) {
                    top = -maxOffset;
                }
                if (right > maxOffset) {
                    right = maxOffset;
                }
                if (bottom > maxOffset) {
                    bottom = maxOffset;
                }
                // Only one area is passed, so its weight of 100 has nothing to compete with; the
                // rectangle alone steers focus.
                focusArea.add(new Camera.Area(new Rect(left, top, right, bottom), 100));
                params.setFocusAreas(focusArea);
                cameraManager.setParameters(params);

                cameraManager.requestAutoFocus(callback);
            } else {
                cameraManager.requestAutoFocus(callback);
            }
        }
    }

    /**
     * Turns the shutter button from the old angle to the new one over 500 ms. Equal angles start
     * no animation.
     */
    public void animateRotation(int newOrientation, int oldOrientation) {
        if (newOrientation != oldOrientation) {
            ObjectAnimator.ofFloat(takePhotoButton, "rotation", oldOrientation, newOrientation).setDuration(500l).start();
        }
    }

    // 扫描模式切换
    protected void applyScanTab() {
        // A null tab selects default mode. The two tabs select QR-only mode and photo mode.
        if (scanTab == null) {
            configureMode(MODE_DEFAULT);
        } else if (scanTab.equals(ScanTab.SCAN_QR)) {
            configureMode(MODE_SCAN_QR);
        } else if (scanTab.equals(ScanTab.TAKE_PHOTO_EXERCISE)) {
            configureMode(MODE_TAKE_PHOTO);
        }
    }


    @SuppressLint("NewApi")
    private void configureMode(int mode) {
        if(cameraManager != null) {
            // Default and photo modes set the largest preview and picture sizes that selectSize
            // picks under three million pixels. QR mode leaves both sizes to the camera manager.
            if (mode == MODE_DEFAULT || mode == MODE_TAKE_PHOTO) {
                // 适用于拍摄和扫描冠字号码
                final Camera.Parameters params = cameraManager.getParameters();
                if (params != null) {
                    int[] previewSize = selectSize(params.getSupportedPreviewSizes());
                    params.setPreviewSize(previewSize[0], previewSize[1]);

                    int[] pictureSize = selectSize(params.getSupportedPictureSizes());
                    params.setPictureSize(pictureSize[0], pictureSize[1]);

                    cameraManager.setParameters(params);
                }
            } else if (mode == MODE_SCAN_QR) {
                // 只用于扫二维码时
                cameraManager.setPictureAndPreviewSize();
            }
        }
    }

    /**
     * 选择最合适的尺寸
     * 以 w*h 最大且 w*h小于300W的值为准
     */
    private int[] selectSize(List<Camera.Size> sizes) {
        // Keeps a size only if neither side is smaller than the current pick and its area is under
        // 3,000,000, so the result depends on list order. Given 1920x1080 and then 1600x1200, the
        // second is rejected because 1600 is less than 1920. The result starts at 0 by 0 and stays
        // there for a null or empty list, or when every size is at or over the limit.
        int[] maxSize = new int[2];
        maxSize[0] = 0;
        maxSize[1] = 0;
        final int max = 3000000;
        if (sizes != null && sizes.size() >= 1) {
            Camera.Size size;
            Iterator<Camera.Size> iterator = sizes.iterator();
            while (iterator.hasNext()) {
                size = iterator.next();
                if (size.width >= maxSize[0] && size.height >= maxSize[1] && size.width * size.height < max) {
                    maxSize[0] = size.width;
                    maxSize[1] = size.height;
                }
            }
        }

        return maxSize;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (wakeLock != null) {
            // Acquiring on each resume and releasing on each pause keeps the lock count balanced
            // across repeated pauses.
            wakeLock.acquire();
        }
    }

    @Override
    public void onPause() {
        if (wakeLock != null) {
            wakeLock.release();
        }
        super.onPause();
    }

    /**
     * 点击相册时调用，由子类重写
     */
    public abstract void onAlbumClick();
}
