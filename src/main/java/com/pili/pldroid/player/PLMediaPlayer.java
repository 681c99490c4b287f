/*
 * Wraps the engine MediaPlayer: most public methods forward to it, and internal adapter listeners
 * pass engine callbacks on to the user's listeners with this wrapper as the source. The data
 * source, headers, display or surface and options are cached as they are set. When the engine
 * reports a hardware decode failure in mediacodec mode 2, the wrapper uses that cache to rebuild
 * the engine in software mode on the main thread and prepare it again. The usual order is
 * setDataSource, then setDisplay or setSurface, then prepareAsync and start. The stopped flag
 * follows prepareAsync and stop so that release can stop a running engine first.
 */
package com.pili.pldroid.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.pili.pldroid.player.common.Logger;
import com.qiniu.qplayer.mediaEngine.MediaPlayer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class PLMediaPlayer {

    /**
     * Codes compared against the what value of OnInfoListener; the wrapper itself emits only
     * MEDIA_INFO_SWITCHING_SW_DECODE, and any other info code reaches the listener exactly as the
     * engine reported it.
     */
    public static final int MEDIA_INFO_UNKNOWN = 1;
    public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    public static final int MEDIA_INFO_AUDIO_RENDERING_START = 10002;
    public static final int MEDIA_INFO_VIDEO_GOP_TIME = 10003;
    public static final int MEDIA_INFO_VIDEO_FRAME_RENDERING = 10004;
    public static final int MEDIA_INFO_AUDIO_FRAME_RENDERING = 10005;
    public static final int MEDIA_INFO_VIDEO_ROTATION_CHANGED = 10001;

    public static final int MEDIA_INFO_VIDEO_BITRATE = 20001;
    public static final int MEDIA_INFO_VIDEO_FPS = 20002;
    public static final int MEDIA_INFO_AUDIO_BITRATE = 20003;
    public static final int MEDIA_INFO_AUDIO_FPS = 20004;
    public static final int MEDIA_INFO_LOOP_DONE = 8088;
    public static final int MEDIA_INFO_METADATA = 340;
    public static final int MEDIA_INFO_CONNECTED = 200;
    public static final int MEDIA_INFO_SWITCHING_SW_DECODE = 802;
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;
    /**
     * Sent to OnErrorListener when the engine reports error 0, and by notifyError when a restart
     * throws.
     */
    public static final int MEDIA_ERROR_UNKNOWN = -1;
    /**
     * The only error code the error adapter intercepts, and only while mediaCodecMode is 2.
     */
    public static final int ERROR_CODE_HW_DECODE_FAILURE = -2003;
    public static final int ERROR_CODE_OPEN_FAILED = -2;
    public static final int ERROR_CODE_IO_ERROR = -3;
    public static final int ERROR_CODE_SEEK_FAILED = -4;

    public static final int ERROR_CODE_PLAYER_VERSION_NOT_MATCH = -9527;
    public static final int ERROR_CODE_PLAYER_DESTROYED = -2008;

    /**
     * Values arriving as the format argument of onVideoFrameAvailable, which the video adapter
     * forwards unchanged.
     */
    public static final int VIDEO_FORMAT_YUV420P = 0;
    public static final int VIDEO_FORMAT_JPEG = 1;
    public static final int VIDEO_FORMAT_SEI = 2;

    /**
     * Replaced by initPlayer during restartPlayer and reset, so callers must never hold on to the
     * engine instance across those calls.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Read from the "mediacodec" option; the fallback sets it to 0, so a second hardware failure
     * on the same wrapper goes to the error listener instead of restarting again.
     */
    private int mediaCodecMode = 0;

    private Context appContext;
    /**
     * True until prepareAsync succeeds and again after stop; release checks it to decide whether
     * stop is needed first.
     */
    private boolean stopped = true;
    /**
     * Cached only after the engine call returns without throwing, so a rejected source leaves the
     * previous values for restartPlayer to replay.
     */
    private String dataSource = null;
    private Map<String, String> dataSourceHeaders = null;
    private SurfaceHolder display = null;
    private Surface surface = null;
    /**
     * Never null after construction; the fallback writes mediacodec 0 into it, so later restarts
     * and resets keep software decoding.
     */
    private AVOptions avOptions = null;

    /**
     * May be null at any time; each adapter reads its field when the event arrives, so a listener
     * swap takes effect on the next event and survives engine rebuilds.
     */
    private OnInfoListener infoListener;
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnBufferingUpdateListener bufferingUpdateListener;
    private OnSeekCompleteListener seekCompleteListener;
    private OnVideoSizeChangedListener videoSizeChangedListener;
    private OnErrorListener errorListener;

    private OnVideoFrameListener videoFrameListener;
    private OnAudioFrameListener audioFrameListener;


    /**
     * Each adapter is registered on every new engine by initPlayer and replaces the engine
     * argument with this wrapper before forwarding.
     */
    private MediaPlayer.VideoSizeChangedListener internalVideoSizeListener = new MediaPlayer.VideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            if (videoSizeChangedListener != null) {
                videoSizeChangedListener.onVideoSizeChanged(PLMediaPlayer.this, width, height);
            }
        }
    };

    private MediaPlayer.PreparedListener internalPreparedListener = new MediaPlayer.PreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp, int preparedTime) {
            if (preparedListener != null) {
                preparedListener.onPrepared(PLMediaPlayer.this, preparedTime);
            }

        }
    };

    private MediaPlayer.SeekCompleteListener internalSeekCompleteListener = new MediaPlayer.SeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            if (seekCompleteListener != null) {
                seekCompleteListener.onSeekComplete(PLMediaPlayer.this);
            }
        }
    };

    private MediaPlayer.InfoListener internalInfoListener = new MediaPlayer.InfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (infoListener != null) {
                infoListener.onInfo(PLMediaPlayer.this, what, extra);
            }
            // Returns true to the engine whatever the user's listener returns, including when no
            // listener is set.
            return true;
        }
    };

    private MediaPlayer.BufferingUpdateListener internalBufferingUpdateListener = new MediaPlayer.BufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            if (bufferingUpdateListener != null) {
                bufferingUpdateListener.onBufferingUpdate(PLMediaPlayer.this, percent);
            }
        }
    };

    private MediaPlayer.CompletionListener internalCompletionListener = new MediaPlayer.CompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            if (completionListener != null) {
                completionListener.onCompletion(PLMediaPlayer.this);
            }
        }
    };

    private MediaPlayer.VideoFrameListener internalVideoFrameListener = new MediaPlayer.VideoFrameListener() {
        @Override
        public void onVideoFrame(byte[] frameData, int size, int width, int height, int format, long timestamp) {
            if (videoFrameListener != null) {
                videoFrameListener.onVideoFrameAvailable(frameData, size, width, height, format, timestamp);
            }
        }
    };

    /**
     * The engine supplies sampleRate before channels, while the public interface declares channels
     * first; the adapter swaps them, so an engine call with 44100 and 2 reaches the user as
     * channels 2, sampleRate 44100.
     */
    private MediaPlayer.AudioFrameListener internalAudioFrameListener = new MediaPlayer.AudioFrameListener() {
        @Override
        public void onAudioFrame(byte[] frameData, int size, int sampleRate, int channels, int frameLen, long timestamp) {
            if (audioFrameListener != null) {
                audioFrameListener.onAudioFrameAvailable(frameData, size, channels, sampleRate, frameLen, timestamp);
            }
        }
    };

    private MediaPlayer.ErrorListener internalErrorListener = new MediaPlayer.ErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what) {
            // An engine code of 0 becomes -1; every other code passes through unchanged.
            int errorCode = what == 0 ?
                    MEDIA_ERROR_UNKNOWN : what;

            if (errorCode == ERROR_CODE_HW_DECODE_FAILURE) {
                // hardware decoding failed: fall back to software decoding and restart
                if (mediaCodecMode == 2) {
                    // Modes other than 2 skip this block and report -2003 to the error listener.
                    // The option is updated before restartPlayer so that initPlayer builds the new
                    // engine in software mode, and the info event fires before the rebuild, which
                    // is only posted and has not yet run.
                    mediaCodecMode = 0;
                    avOptions.setInteger("mediacodec", mediaCodecMode);

                    if (infoListener != null) {
                        infoListener.onInfo(PLMediaPlayer.this, MEDIA_INFO_SWITCHING_SW_DECODE, 0);
                    }
                    restartPlayer();
                    // Returning true reports the error as handled, and the user's OnErrorListener
                    // is not called for this failure.
                    return true;
                }
            }

            if (errorListener != null) {
                // The listener's return value goes back to the engine; with no listener the error
                // is reported as unhandled.
                return errorListener.onError(PLMediaPlayer.this, errorCode);
            }
            return false;
        }
    };

    public PLMediaPlayer(Context context, AVOptions options) {
        // Only the application context is kept, so the wrapper never holds an Activity.
        appContext = context.getApplicationContext();
        avOptions = options == null ? new AVOptions() : options;
        // The decode mode the options ask for; in mode 2 a hardware failure falls back to software.
        mediaCodecMode = avOptions.getInteger("mediacodec", 0);
        // Receives the caller's options, not avOptions: with null options the engine is built with
        // null and setAVOptions is skipped, while avOptions keeps a default object that later
        // restarts and resets pass instead.
        initPlayer(options);
    }

    public PLMediaPlayer(Context context) {
        this(context, null);
    }

    /**
     * Creates the engine, attaches all nine adapters, then applies the options; every other method
     * dereferences mediaPlayer, so this must run first.
     */
    private void initPlayer(AVOptions options) {
        mediaPlayer = new MediaPlayer(appContext, options);
        mediaPlayer.setOnPreparedListener(internalPreparedListener);
        mediaPlayer.setOnInfoListener(internalInfoListener);
        mediaPlayer.setOnErrorListener(internalErrorListener);
        mediaPlayer.setOnCompletionListener(internalCompletionListener);
        mediaPlayer.setOnBufferingUpdateListener(internalBufferingUpdateListener);
        mediaPlayer.setOnSeekCompleteListener(internalSeekCompleteListener);
        mediaPlayer.setOnVideoSizeChangedListener(internalVideoSizeListener);
        mediaPlayer.setOnVideoFrameListener(internalVideoFrameListener);
        mediaPlayer.setOnAudioFrameListener(internalAudioFrameListener);
        setAVOptions(options);
    }

    /**
     * Does not replace the engine afterwards; only reset or a restart builds a new one.
     */
    public void release() {
        if (!stopped) {
            stop();
        }
        mediaPlayer.release();
    }

    public void setDebugLoggingEnabled(boolean flag) {
        mediaPlayer.setDebugLoggingEnabled(flag);
    }

    public PlayerState getPlayerState() {
        return mediaPlayer.getPlayerState();
    }

    public HashMap<String, String> getMetadata() {
        return mediaPlayer.getMetadata();
    }

    private void setAVOptions(AVOptions options) {
        // Null options leave the engine's own settings untouched.
        if(options != null) {
            mediaPlayer.setAVOptions(options);
        }
    }

    public long getRtmpAudioTimestamp() {
        return mediaPlayer.getRtmpAudioTimestamp();
    }

    public long getRtmpVideoTimestamp() {
        return mediaPlayer.getRtmpVideoTimestamp();
    }

    public void setDisplay(SurfaceHolder sh) {
        // Cached for restartPlayer, which prefers the display over the surface when both were set.
        mediaPlayer.setDisplay(sh);
        display = sh;
    }

    public void setSurface(Surface surface) {
        mediaPlayer.setSurface(surface);
        this.surface = surface;
    }

    /**
     * @param context the Context to use
     * @param mode    the power/wake mode to set
     */
    public void setWakeMode(Context context, int mode) {
        mediaPlayer.setWakeMode(context, mode);
    }

    /**
     * Not implemented; only logs a message.
     *
     * @param screenOn ignored
     */
    public void setScreenOnWhilePlaying(boolean screenOn) {
        Logger.log("PLMediaPlayer", "not implemented !");
    }

    public void setDataSource(String filePath) throws IOException {
        setDataSource(filePath, null);
    }

    public void setDataSource(String filePath, Map<String, String> headers) throws IOException {
        // If the engine throws IOException, the cached source and headers keep their previous
        // values.
        mediaPlayer.setDataSource(filePath, headers);
        dataSource = filePath;
        dataSourceHeaders = headers;
    }

    public String getDataSource() {
        // Asks the engine rather than returning the cached dataSource.
        return mediaPlayer.getDataSource();
    }

    public void prepareAsync() throws IllegalStateException {
        mediaPlayer.prepareAsync();
        // Set only after the engine accepted the call; a thrown IllegalStateException leaves
        // stopped unchanged.
        stopped = false;
    }

    public boolean setPlaySpeed(int speedRate) {
        return mediaPlayer.setPlaySpeed(speedRate);
    }

    public void setVolume(float leftVolume, float rightVolume) {
        // Only leftVolume reaches the engine; rightVolume is not used.
        mediaPlayer.setVolume(leftVolume);
    }

    public void start() throws IllegalStateException {
        mediaPlayer.start();
    }

    public void pause() throws IllegalStateException {
        mediaPlayer.pause();
    }

    public void stop() throws IllegalStateException {
        mediaPlayer.stop();
        stopped = true;
    }

    /**
     * Posted to the main looper, so the teardown runs in a later message on the main thread and
     * not inside onError's call stack.
     */
    private void restartPlayer() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The old engine is stopped and released before initPlayer replaces the field,
                    // and the new engine picks up the re-registered adapters and mediacodec 0 from
                    // avOptions.
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    initPlayer(avOptions);
                    // Null headers select the one-argument overload.
                    if (dataSourceHeaders == null) {
                        mediaPlayer.setDataSource(dataSource);
                    } else {
                        mediaPlayer.setDataSource(dataSource, dataSourceHeaders);
                    }

                    if (display != null) {
                        mediaPlayer.setDisplay(display);
                    } else if (surface != null) {
                        mediaPlayer.setSurface(surface);
                    }

                    // A successful prepare calls the user's OnPreparedListener again through the
                    // new engine's adapter; stopped stays false from the first prepare.
                    mediaPlayer.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyError();
                }
            }
        });
    }

    private void notifyError() {
        if (errorListener != null) {
            errorListener.onError(this, MEDIA_ERROR_UNKNOWN);
        }
    }

    public void seekTo(long millseconds) throws IllegalStateException {
        // The int cast wraps positions above Integer.MAX_VALUE milliseconds; for example
        // 2147483648 becomes -2147483648.
        mediaPlayer.seekTo((int) millseconds);
    }


    /**
     * Builds a fresh engine with avOptions and keeps the user's listeners, but does not reapply
     * the cached source, display or surface, so the caller must set them again before
     * prepareAsync.
     */
    public void reset() {
        release();
        initPlayer(avOptions);
    }


    public int getVideoWidth() {
        return mediaPlayer.getVideoWidth();
    }

    public int getVideoHeight() {
        return mediaPlayer.getVideoHeight();
    }

    public long getVideoBitrate() {
        return mediaPlayer.getVideoBitrate();
    }

    public int getVideoFps() {
        return mediaPlayer.getVideoFps();
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    public long getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    public long getDuration() {
        return mediaPlayer.getDuration();
    }

    public void setLooping(boolean isLooping) {
        mediaPlayer.setLooping(isLooping);
    }

    public boolean isLooping() {
        return mediaPlayer.isLooping();
    }

    public void setOnInfoListener(OnInfoListener infoListener) {
        // Plain field assignment; no engine call is made because the adapter reads the field on
        // each event.
        this.infoListener = infoListener;
    }

    public void setOnPreparedListener(OnPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    public void setOnCompletionListener(OnCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener bufferingUpdateListener) {
        this.bufferingUpdateListener = bufferingUpdateListener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener onSeekCompleteListener) {
        this.seekCompleteListener = onSeekCompleteListener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener onVideoSizeChangedListener) {
        this.videoSizeChangedListener = onVideoSizeChangedListener;
    }

    public void setOnErrorListener(OnErrorListener onErrorListener) {
        this.errorListener = onErrorListener;
    }

    public void setOnVideoFrameListener(OnVideoFrameListener onVideoFrameListener) {
        this.videoFrameListener = onVideoFrameListener;
    }

    public void setOnAudioFrameListener(OnAudioFrameListener onAudioFrameListener) {
        this.audioFrameListener = onAudioFrameListener;
    }

    public interface OnInfoListener {

        /**
         * The return value is not used by the info adapter.
         */
        boolean onInfo(PLMediaPlayer mp, int what, int extra);
    }

    public interface OnPreparedListener {
        /**
         * preparedTime is passed through from the engine unchanged.
         */
        void onPrepared(PLMediaPlayer mp, int preparedTime);
    }

    public interface OnCompletionListener {
        void onCompletion(PLMediaPlayer mp);
    }


    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(PLMediaPlayer mp, int percent);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(PLMediaPlayer mp);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(PLMediaPlayer mp, int width, int height);
    }

    public interface OnErrorListener {
        /**
         * The return value goes back to the engine, except for a hardware failure in mode 2, which
         * never reaches this listener.
         */
        boolean onError(PLMediaPlayer mp, int errorCode);
    }

    public interface OnVideoFrameListener {
        public void onVideoFrameAvailable(byte[] frameData, int size, int width, int height, int format, long timestamp);
    }

    public interface OnAudioFrameListener {
        public void onAudioFrameAvailable(byte[] frameData, int size, int channels, int sampleRate, int frameLen, long timestamp);
    }
}
