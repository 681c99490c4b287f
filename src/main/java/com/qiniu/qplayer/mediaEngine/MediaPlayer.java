/*
 * Wraps a native media engine in an Android player API that turns public calls into native calls
 * and numeric parameter writes, and turns native callbacks into state changes and listener
 * notifications. Native code calls back through static methods that hold only a WeakReference to
 * the player, so callbacks stop once the player is collected. Calls made while the player is
 * PREPARING, or while queued calls are being replayed, go into mPendingTasks and are replayed by
 * runPendingTasks after onPrepared or a -2 error. The expected order is construct, setDataSource,
 * prepareAsync, then start; after release the state is DESTROYED and most calls only report -2008.
 * Event listeners are posted to the main looper, while frame listeners run on the thread the
 * native side calls from.
 */
package com.qiniu.qplayer.mediaEngine;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.PlayerState;
import com.pili.pldroid.player.common.Logger;
import com.pili.pldroid.player.common.Util;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaPlayer {
    /**
     * Handle returned by nativeInit and passed to every native call; release sets it to 0, and
     * getCurrentPosition, getDuration, setPlaySpeed and setVideoEnabled test for 0 so they return
     * early instead of calling native code with a stale handle.
     */
    private long mNativeContext = 0;
    /**
     * Selects the option flag given to nativeInit (16777216 when true, 0 otherwise). It is only
     * read by init, so it has to be set before init runs.
     */
    private boolean mIsHardwareDecode = false;
    private static final String TAG = "QPlayer";
    private String mVideoPath;
    private boolean mIsLooping = false;
    /**
     * FIFO of deferred calls, each tagged with the name of the method that queued it; drained by
     * runPendingTasks and cleared by release.
     */
    private Queue<PendingTask> mPendingTasks;
    /**
     * The task runPendingTasks is replaying right now. isPending compares against it so the
     * replayed call runs instead of queuing itself again. It is volatile because app threads read
     * it while native event threads set it.
     */
    private volatile PendingTask mCurrentTask;
    /**
     * Start time for the prepare and first-render timings. prepareAsync and seekTo reset it; for
     * example, prepareAsync at 1000 ms followed by the first video frame at 1350 ms reports 350.
     */
    private long mStartTimestampMs = -1;
    /**
     * Stays DESTROYED until init sets IDLE and returns to DESTROYED in release; native events and
     * the public control methods move it between the other states.
     */
    private PlayerState mPlayerState = PlayerState.DESTROYED;
    /**
     * Set when the native buffering-start event arrives; the buffering-end event subtracts it to
     * report how long the stall lasted.
     */
    private long mBufferingStartTime = -1;
    private boolean mIsLiveStreaming = false;
    /**
     * Set by pause on live streams and cleared by start once it has told the native side to jump
     * ahead.
     */
    private boolean mIsNeedChaseFrame = false;
    /**
     * Volume as an integer percentage. -1 means setVolume never succeeded; onPrepared sends any
     * value of 0 or more again, so a volume set before opening still reaches the engine.
     */
    private int mVolume = -1;
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    /**
     * Sample rate and channel count come from the native audio-format event and stay 0 until it
     * arrives; audioDataFromNative passes them with every audio frame.
     */
    private int mAudioSampleRate;
    private int mAudioChannels;
    /**
     * Bitrates and frame rates are cached from native statistics events and reported through
     * onInfo as they change.
     */
    private int mVideoBitrate = 0;
    private int mAudioBitrate = 0;
    private int mVideoFps = 0;
    private int mAudioFps = 0;
    /**
     * Parsed from the native metadata event; getMetadata returns null until one has been parsed.
     */
    private JSONObject mMetadata;
    /**
     * These four flags are written on every non-null setAVOptions call; prepareAsync reads them
     * after a successful open to choose the native render mode.
     */
    private boolean mIsVideoDataCallback = false;
    private boolean mIsAudioDataCallback = false;
    private boolean mIsVideoRenderExternal = false;
    private boolean mIsAudioRenderExternal = false;
    /**
     * prepareAsync resets both first-render flags, so the first-frame timing info fires once per
     * prepare rather than once per player.
     */
    private boolean mIsFirstVideoRendered = false;
    private boolean mIsFirstAudioRendered = false;
    /**
     * False from the moment seekTo issues a native seek until the seek-complete event or a -4
     * error. While it is false, seekTo reports -4 instead of seeking, and that error path sets the
     * flag back to true, so the next call after a rejected one goes through.
     */
    private boolean mIsReadyToSeek = true;
    /**
     * Application context used for the receiver registration and for every Util network and device
     * query.
     */
    private Context mAppContext;
    private static final String ACTION_NET = "android.net.conn.CONNECTIVITY_CHANGE";
    /**
     * Last network name seen by the connectivity receiver; a differing name is treated as a
     * network change.
     */
    private String mNetworkName = null;
    /**
     * Created only by setWakeMode; while it is null, start and pause leave wake locks alone.
     */
    private PowerManager.WakeLock mWakeLock = null;
    /**
     * True while runPendingTasks is draining; isPending queues new calls during that window so
     * they run after the tasks already waiting.
     */
    private volatile boolean mIsRunningPendingTasks = false;
    /**
     * Same as the two-argument constructor with no options, so software decoding and default
     * settings apply.
     */
    public MediaPlayer(Context appContext) {
        this(appContext, null);
    }

    /**
     * The steps run in a fixed order. The hardware-decode flag is computed first because init
     * passes it to nativeInit; setAVOptions runs after init because it writes parameters into the
     * native context init creates.
     */
    public MediaPlayer(Context appContext, AVOptions options){
        mIsHardwareDecode = options != null && options.containsKey("mediacodec") && options.getInteger("mediacodec") != 0;
        init(appContext);
        setAVOptions(options);

        // registered on the application context, which release() unregisters from
        if (mAppContext != null && mNetworkStatusReceiver != null) {
            mAppContext.registerReceiver(mNetworkStatusReceiver, new IntentFilter(ACTION_NET));
        }

        // Native events drain the queue on their own thread while app calls add to it.
        mPendingTasks = new ConcurrentLinkedQueue<PendingTask>();
    }

    static {
        // Runs once when the class loads, before any native method can be bound; if the library is
        // absent, loading the class fails with UnsatisfiedLinkError.
        System.loadLibrary("QPlayer");
    }

    /**
     * Listener slots filled by the public setters. A null slot means that kind of event is logged
     * or dropped, not delivered.
     */
    private PreparedListener mOnPreparedListener;
    private InfoListener mOnInfoListener;
    private CompletionListener mOnCompletionListener;
    private ErrorListener mOnErrorListener;
    private BufferingUpdateListener mOnBufferingUpdateListener;
    private VideoSizeChangedListener mOnVideoSizeChangedListener;
    private SeekCompleteListener mOnSeekCompleteListener;
    private VideoFrameListener mOnVideoFrameListener;
    private AudioFrameListener OnAudioFrameListener;

    /**
     * A second release only reports -2008. Otherwise, under the instance lock, it unregisters the
     * receiver, tears down the native context, zeroes the handle, drops the wake lock, and
     * discards every deferred call so none of them runs against the torn-down context.
     */
    public void release(){
        if (mPlayerState == PlayerState.DESTROYED) {
            onError(this, -2008);
        } else {
            Logger.i(TAG, "release + State: " + mPlayerState);
            synchronized (this) {
                if (mAppContext != null && mNetworkStatusReceiver != null) {
                    mAppContext.unregisterReceiver(mNetworkStatusReceiver);
                    mNetworkStatusReceiver = null;
                }
                nativeUninit(mNativeContext);
                mNativeContext = 0;
                releaseWakeLock();

                // Clearing the running flag and current task as well means a later call cannot be
                // mistaken for a replayed one.
                mPendingTasks.clear();
                mCurrentTask = null;
                mIsRunningPendingTasks = false;

                mPlayerState = PlayerState.DESTROYED;
            }   // end of 'synchronized'
            Logger.i(TAG, "release -");
        }
    }

    /**
     * Delegates with no headers, so no header parameter is sent.
     */
    public void setDataSource(final String path){ setDataSource(path, null);   }

    /**
     * Uses the gate shared by most public methods. DESTROYED reports -2008; a call isPending
     * rejects is wrapped in a Runnable that calls this method again with the same arguments and is
     * queued under its name; anything else runs at once. Here running at once only stores the path
     * and headers, and prepareAsync does the actual open.
     */
    public void setDataSource(final String path, final Map<String, String> headers){
        if (mPlayerState == PlayerState.DESTROYED) {
            onError(this, -2008);
        } else if (isPending("setDataSource")) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    setDataSource(path, headers);
                }
            };

            mPendingTasks.add(new PendingTask(task, "setDataSource"));
            Logger.i(TAG, "setDataSource *");
        } else {
            if (headers != null) {
                String headerStringLines = "";  //可换StringBuffer
                // Each entry becomes one "Key: Value\r\n" line in the map's iteration order; for
                // example, {Referer=x} gives "Referer: x\r\n". An empty map sends an empty string.
                for (Map.Entry<String, String> entry: headers.entrySet()) {
                    headerStringLines += entry.getKey();
                    headerStringLines += ": ";
                    headerStringLines += entry.getValue();
                    headerStringLines += "\r\n";
                }

                setParam(285213189, headerStringLines);
            }
            mVideoPath = path;

            Logger.i(TAG, "setDataSource: " + mVideoPath + " State: " + mPlayerState);


        }
    }


    /**
     * Passes the surface to native code as soon as the gate allows, including null, which is what
     * setDisplay sends for a null holder.
     */
    public void setSurface(final Surface surface) {
        if(mPlayerState == PlayerState.DESTROYED){
            onError(this, -2008);
        }else if(isPending("setSurface")){
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    setSurface(surface);
                }
            };
            mPendingTasks.add(new PendingTask(task, "setSurface"));
            Logger.i(TAG, "setSurface *");
        }
        else{
            Logger.i(TAG, "setSurface + State: " + mPlayerState);
            nativeSetView(mNativeContext, surface);
            Logger.i(TAG, "setSurface -");
        }
    }

    /**
     * Unwraps the holder, so a null holder clears the surface through the same gated path.
     */
    public void setDisplay(SurfaceHolder holder){
        if(holder == null){
            setSurface(null);
        }else {
            setSurface(holder.getSurface());
        }
    }

    /**
     * Replaces any existing lock and carries over whether it was held, so a lock that was held
     * before is acquired again. It reads the "power" system service and is not gated on player
     * state.
     */
    public void setWakeMode(final Context context, final int wakeMode){
        boolean wasHeld = false;
        if(this.mWakeLock != null){
            if(this.mWakeLock.isHeld()){

                wasHeld = true;
                this.mWakeLock.release();

            }
            this.mWakeLock=null;
        }

        PowerManager powerManager = (PowerManager)context.getSystemService("power");
        // The caller's wakeMode is ORed with a fixed flag, and the class name serves as the lock
        // tag.
        this.mWakeLock = powerManager.newWakeLock(0x20000000 | wakeMode, PLMediaPlayer.class.getName());
        // Without reference counting, one release undoes any number of acquires, so repeated start
        // calls need only the single release in pause, stop or release.
        this.mWakeLock.setReferenceCounted(false);
        if (wasHeld){
            this.mWakeLock.acquire();
        }
    }

    /**
     * Does nothing when no lock was ever created or it is not currently held.
     */
    private void releaseWakeLock() {
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

    /**
     * Not gated on state; the flag is read only when the native completion event arrives.
     */
    public void setLooping(boolean looping) {
        Logger.i(TAG, "setLooping " + looping);
        mIsLooping = looping;
    }

    /**
     * The missing-path check runs before the state check, so this throws even on a destroyed
     * player that never had a path. On success it leaves the state PREPARING until the native
     * prepared or error event arrives.
     */
    public void prepareAsync(){
        if(mVideoPath == null){
            throw new IllegalStateException("must call setDataSource first !");
        }
        if(mPlayerState == PlayerState.DESTROYED){
            onError(this, -2008);
        }else if(isPending("prepareAsync")){
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    prepareAsync();
                }
            };
            mPendingTasks.add(new PendingTask(task, "prepareAsync"));
            Logger.i(TAG, "prepareAsync *");
        }else{
            Logger.i(TAG, "prepareAsync State: " + mPlayerState);

            // Resetting the first-render flags and the start time here makes the first-frame info
            // measure from this open.
            mIsFirstVideoRendered = false;
            mIsFirstAudioRendered = false;
            mStartTimestampMs = System.currentTimeMillis();
            // Setting PREPARING before nativeOpen means any call made from here until onPrepared
            // or a -2 error is queued by isPending.
            mPlayerState = PlayerState.PREPARING;
            int ret = nativeOpen(mNativeContext, mVideoPath, 0);

            // Any nonzero result from nativeOpen is reported as error -1.
            if(ret != 0){
                Logger.e(TAG, "Invalid surfaceHolder");
                onError(this, -1);
            }else{
                Logger.i(TAG, "nativeOpen: " + ret);

                // The render mode is sent only when some callback or external rendering was
                // requested. It is 1 for external rendering and 0 for callbacks with internal
                // rendering; for example, video-data-callback=1 with video-render-external=0 sends
                // 0.
                if (mIsVideoDataCallback || mIsVideoRenderExternal) {
                    setParam(285213488, mIsVideoRenderExternal ? 1 : 0);
                }

                if (mIsAudioDataCallback || mIsAudioRenderExternal) {
                    setParam(285213489, mIsAudioRenderExternal ? 1 : 0);
                }
            }
        }
    }

    /**
     * Marks the state PLAYING before asking native code to play, then acquires the wake lock if
     * setWakeMode created one.
     */
    public void start(){
        if(mPlayerState == PlayerState.DESTROYED){
            onError(this, -2008);
        }else if(isPending("start")){
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    start();
                }
            };
            mPendingTasks.add(new PendingTask(task, "start"));
            Logger.i(TAG, "start *");
        }
        else{
            Logger.i(TAG, "start + State: " + mPlayerState);

            mPlayerState = PlayerState.PLAYING;

            // a live stream resumed after pause jumps ahead to the live edge
            if (mIsLiveStreaming && mIsNeedChaseFrame) {
                setParam(285212709, 0);
                mIsNeedChaseFrame = false;
            }
            nativePlay(mNativeContext);
            if (mWakeLock != null) {
                mWakeLock.acquire();
            }

            Logger.i(TAG, "start -");
        }
    }

    /**
     * Pausing drops the wake lock; on a live stream it also arms the catch-up that the next start
     * performs.
     */
    public void pause(){
        if(mPlayerState == PlayerState.DESTROYED){
            onError(this, -2008);
        }else if(isPending("pause")){
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    pause();
                }
            };
            mPendingTasks.add(new PendingTask(task, "pause"));
            Logger.i(TAG, "pause *");
        }
        else{
            Logger.i(TAG, "pause + State: " + mPlayerState);

            mPlayerState = PlayerState.PAUSED;

            nativePause(mNativeContext);
            releaseWakeLock();
            if (mIsLiveStreaming) {
                mIsNeedChaseFrame = true;
            }

            Logger.i(TAG, "pause -");
        }
    }

    /**
     * Moves to COMPLETED rather than IDLE and drops the wake lock; the native context stays open
     * until release.
     */
    public void stop(){
        if(mPlayerState == PlayerState.DESTROYED){
            onError(this, -2008);
        }else if(isPending("stop")){
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    stop();
                }
            };
            mPendingTasks.add(new PendingTask(task, "stop"));
            Logger.i(TAG, "stop *");
        }
        else{
            Logger.i(TAG, "stop + State: " + mPlayerState);
            mPlayerState = PlayerState.COMPLETED;

            nativeStop(mNativeContext);
            releaseWakeLock();

            Logger.i(TAG, "stop -");
        }
    }


    /**
     * PLAYING_CACHE counts as playing; native events enter it when data keeps arriving while the
     * state is RECONNECTING.
     */
    public boolean isPlaying() {
        return mPlayerState == PlayerState.PLAYING || mPlayerState == PlayerState.PLAYING_CACHE;
    }


    public PlayerState getPlayerState(){
        return mPlayerState;
    }

    /**
     * Unlike the other gated methods, this one checks PREPARING directly instead of calling
     * isPending, so it is queued only during preparation and runs at once while the queue drains.
     * A seek issued while one is still in flight is rejected with -4.
     */
    public void seekTo(final int pos) {
        if(mPlayerState == PlayerState.DESTROYED){
            onError(this, -2008);
        } else if (!mIsReadyToSeek) {
            onError(this, -4);
        } else if (mPlayerState == PlayerState.PREPARING) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    seekTo(pos);
                }
            };

            mPendingTasks.add(new PendingTask(task, "seekTo"));
            Logger.i(TAG, "seekTo *");
        } else {
            Logger.i(TAG, "seekTo " + pos);

            // When not paused, the seek is announced with the same info code the native
            // buffering-start event sends.
            if (mPlayerState != PlayerState.PAUSED) {
                onInfo(this, 701, 0);
            }

            mStartTimestampMs = System.currentTimeMillis();
            nativeSetPos(mNativeContext, pos);
            // Cleared only after the native call; onSeekComplete or a -4 error sets it back.
            mIsReadyToSeek = false;

            Logger.i(TAG, "seekTo -");
        }
    }

    /**
     * Returns 0 once release has zeroed the handle or when nativeInit produced none; otherwise
     * whatever native code reports.
     */
    public long getCurrentPosition(){
        if (mNativeContext == 0) {
            return 0;
        }
        return nativeGetPos(mNativeContext);
    }

    /**
     * A 0 here also stops the buffering-percent event from dividing by zero.
     */
    public long getDuration(){
        if (mNativeContext == 0) {
            return 0;
        }
        return nativeGetDuration(mNativeContext);
    }

    /**
     * Cached from the last native size event with both dimensions positive; 0 before any arrives.
     */
    public int getVideoWidth(){
        return mVideoWidth;
    }

    public int getVideoHeight(){
        return mVideoHeight;
    }

    /**
     * Both audio values are 0 until the native audio-format event reports positive values.
     */
    public int getAudioSampleRate() {
        return mAudioSampleRate;
    }

    public int getAudioChannels() {
        return mAudioChannels;
    }

    public int getVideoBitrate() {
        return mVideoBitrate;
    }

    public int getAudioBitrate() {
        return mAudioBitrate;
    }

    public int getVideoFps() {
        return mVideoFps;
    }

    public int getAudioFps() {
        return mAudioFps;
    }

    /**
     * Null until setDataSource stores a path.
     */
    public String getDataSource() {
        return mVideoPath;
    }

    public boolean isLooping() {
        return mIsLooping;
    }

    /**
     * Returns -1 when destroyed or when the call is queued; a replayed call reads the value but
     * has nowhere to return it.
     */
    public long getRtmpAudioTimestamp(){
        long timestamp = -1;
        if(mPlayerState == PlayerState.DESTROYED){
            onError(this, -2008);
        }else if(isPending("getRtmpAudioTimestamp")){
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    getRtmpAudioTimestamp();
                }
            };
            mPendingTasks.add(new PendingTask(task, "getRtmpAudioTimestamp"));
            Logger.i(TAG, "getRtmpAudioTimestamp *");
        }
        else{
            timestamp = getParam(285212787, 0);
        }
        return timestamp;
    }
    /**
     * Same gate and -1 result as the audio variant, reading a different native parameter.
     */
    public long getRtmpVideoTimestamp(){
        long timestamp = -1;
        if(mPlayerState == PlayerState.DESTROYED){
            onError(this, -2008);
        }else if(isPending("getRtmpVideoTimestamp")){
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    getRtmpVideoTimestamp();
                }
            };
            mPendingTasks.add(new PendingTask(task, "getRtmpVideoTimestamp"));
            Logger.i(TAG, "getRtmpVideoTimestamp *");
        }
        else{
            timestamp = getParam(285212788, 0);
        }
        return timestamp;
    }

    /**
     * Refused with false without queuing when there is no native context or the stream is live. A
     * queued call also returns false, and its replayed result is dropped. Otherwise the integer
     * speed goes to native code unchanged.
     */
    public boolean setPlaySpeed(final int speed) {
        if (mNativeContext == 0 || mIsLiveStreaming) {
            return false;
        }
        if (isPending("setPlaySpeed")) {
            Runnable task = new Runnable() {
                public void run() {
                    setPlaySpeed(speed);
                }
            };
            mPendingTasks.add(new PendingTask(task, "setPlaySpeed"));
            Logger.i(TAG, "setPlaySpeed *");
            return false;
        }

        setParam(285212674, speed);
        return true;
    }


    /**
     * Values in [0, 1] become a truncated percentage; for example, 0.5f gives 50 and 0.555f gives
     * 55. Out-of-range values, and NaN, which fails both comparisons, are logged and leave mVolume
     * unchanged.
     */
    public void setVolume(final float value) {
        if (mPlayerState == PlayerState.DESTROYED) {
            onError(this, -2008);
        } else if (isPending("setVolume")) {
            Runnable task = new Runnable() {
                public void run() {
                    setVolume(value);
                }
            };
            mPendingTasks.add(new PendingTask(task, "setVolume"));
            Logger.i(TAG, "setVolume *");
        } else {
            if (0 <= value && value <= 1) {
                mVolume = (int)(value * 100);
                setParam(257, mVolume);
            } else {
                Logger.e(TAG, "Invalid volume value");
            }
        }
    }

    /**
     * Returns silently without a native context. Note the inversion: enabled sends 0 and disabled
     * sends 1.
     */
    public void setVideoEnabled(final boolean enabled) {
        if (mNativeContext == 0) {
            return;
        }
        if (isPending("setVideoEnabled")) {
            Runnable task = new Runnable() {
                public void run() {
                    setVideoEnabled(enabled);
                }
            };
            mPendingTasks.add(new PendingTask(task, "setVideoEnabled"));
            Logger.i(TAG, "setVideoEnabled *");
        } else {
            setParam(285212675, enabled ? 0 : 1);
        }
    }

    /**
     * Not gated on state: it sets the Java logger to 0 or 5 and the native log parameter to 4 or 0
     * in one step.
     */
    public void setDebugLoggingEnabled(boolean enabled) {
        Logger.level = enabled ? 0 : 5;
        setParam(285213472, enabled ? 4 : 0);
    }

    /**
     * Builds a fresh map on each call, so changes to it do not touch the stored JSON. Keys whose
     * value getString rejects are logged and left out, and null is returned before any metadata
     * event has been parsed.
     */
    public HashMap<String, String> getMetadata() {
        if (mMetadata == null) {
            Logger.e(TAG, "Null metadata");
            return null;
        }

        HashMap<String, String> map = new HashMap<>();
        Iterator<String> keysItr = mMetadata.keys();
        while(keysItr.hasNext()) {
            try {
                String key = keysItr.next();
                String value = mMetadata.getString(key);
                map.put(key, value);
            } catch (JSONException ex) {
                Logger.e(TAG, "Error when parsing metadata");
                continue;
            }
        }
        return map;
    }

    /**
     * Each key present is forwarded to native code immediately, so this must run while a native
     * context exists; the constructor calls it right after init. A null argument returns before
     * anything changes.
     */
    public void setAVOptions(final AVOptions options) {
        if (options == null) {
            Logger.i(TAG, "Null AVOptions param");
            return;
        }
        if (options.containsKey("dns-server")) {
            setParam(285213192, options.getString("dns-server"));
        }
        if (options.containsKey("domain-list")) {
            // Every domain is sent separately under the same key, in array order; a null or empty
            // array sends nothing.
            String[] list = options.getStringArray("domain-list");
            if (list != null && list.length > 0) {
                for (String domain: list) {
                    setParam(285213193, domain);
                }
            }
        }
        if (options.containsKey("log-level")) {
            Logger.level = options.getInteger("log-level", 2);
        }
        if (options.containsKey("live-streaming")) {
            // Only the exact value 1 turns live mode on; any other value present turns it off.
            mIsLiveStreaming = (options.getInteger("live-streaming", 0) == 1);
        }
        if (options.containsKey("mediacodec")) {
            // This can only set hardware decoding, never clear it, and the flag reaches native
            // code only through the constructor's call to init.
            if (options.getInteger("mediacodec") != 0) {
                mIsHardwareDecode = true;
            }
            Logger.i(TAG, "setAVOptions Hardware Decode: " + mIsHardwareDecode);
        }

        if (options.containsKey("timeout")) {
            int timeout = options.getInteger("timeout");
            setParam(285213184, timeout);
            Logger.i(TAG, "setAVOptions KEY_PREPARE_TIMEOUT: " + timeout);
        }

        if (options.containsKey("cache-buffer-duration")) {
            int duration = options.getInteger("cache-buffer-duration", 500);
            setParam(285213202, duration);
            Logger.i(TAG, "setAVOptions KEY_CACHE_BUFFER_DURATION: " + duration);
        }

        if (options.containsKey("max-cache-buffer-duration")) {
            int duration = options.getInteger("max-cache-buffer-duration", 2000);
            setParam(285213201, duration);
            Logger.i(TAG, "setAVOptions KEY_MAX_CACHE_BUFFER_DURATION: " + duration);
        }

        // The byte array goes straight to nativeSetParam because the setParam overloads accept
        // only an int or a String.
        if (options.containsKey("drm-key")) {
            byte[] drmKey = options.getByteArray("drm-key");
            nativeSetParam(mNativeContext, 285213441, 0, drmKey);
            Logger.i(TAG, "setAVOptions KEY_DRM_KEY");
        }

        if (options.containsKey("cache-dir")) {
            String cacheDir = options.getString("cache-dir");
            // A fixed mode value is sent before the directory path, and the two calls keep that
            // order.
            setParam(285212768, 6);
            setParam(285212769, cacheDir);
            Logger.i(TAG, "setAVOptions cache dir: " + cacheDir);
        }

        if (options.containsKey("prefer-format")) {
            int format = options.getInteger("prefer-format");
            setParam(285212752, format);
            Logger.i(TAG, "setAVOptions prefer format: " + format);
        }

        if (options.containsKey("fast-open")) {
            int fast = options.getInteger("fast-open", 0);
            setParam(33554432, fast);
            Logger.i(TAG, "setAVOptions fast open: " + fast);
        }

        // These four lines run on every non-null call, so options without these keys reset the
        // flags to false.
        mIsVideoDataCallback = (options.getInteger("video-data-callback", 0) == 1);
        mIsAudioDataCallback = (options.getInteger("audio-data-callback", 0) == 1);
        mIsVideoRenderExternal = (options.getInteger("video-render-external", 0) == 1);
        mIsAudioRenderExternal = (options.getInteger("audio-render-external", 0) == 1);
        Logger.i(TAG, "setAVOptions [v_callback, a_callback, v_render, a_render]: " +
                mIsVideoDataCallback + ", " + mIsAudioDataCallback + ", " +
                mIsVideoRenderExternal + ", " + mIsAudioRenderExternal);
    }

    /**
     * Pairs a deferred call with the method name isPending matches. The claimed flag flips once,
     * when the replayed call first passes through isPending, so a second call to that method in
     * the same replay is queued instead.
     */
    private class PendingTask {
        private Runnable task;
        private String methodName;
        private boolean claimed = false;
        PendingTask(Runnable newTask, String newMethodName) {
            task = newTask;
            methodName = newMethodName;
        }
    }

    /**
     * Keeps the application context, builds the library directory as the parent of the files dir
     * plus "/lib/" (for example "/data/data/app/files" gives "/data/data/app/lib/"), creates the
     * native context with a WeakReference to this player, then sends device and app details. The
     * state becomes IDLE even when the version check that follows reports an error.
     */
    private void init(Context context){
        Logger.i(TAG, "init: 2.0.6, QPlayer-v1.1.0.58, 16842810");
        mAppContext = context.getApplicationContext();
        String lbsPath = context.getFilesDir().getParent() + "/lib/";
        mNativeContext = nativeInit(new WeakReference<MediaPlayer>(this), lbsPath , mIsHardwareDecode ? 16777216 : 0);
        mNetworkName = getNetworkName();
        recordBasicInfo();
        mPlayerState = PlayerState.IDLE;
        // the native library must report the build number this wrapper expects
        if (16842810 != getParam(272, 0)) {
            onError(this, -9527);
        } else {
            Logger.i(TAG, "init done: " + mNativeContext);
        }
    }

    /**
     * Each of these native calls, apart from nativeInit, takes the handle that nativeInit returns
     * as its first argument.
     */
    private native long nativeInit(Object weakThis, String packageName, int option);
    private native int nativeSetView(long nativeContext, Object surface);
    private native int nativeGetParam(long nativeContext, int key, int initValue, Object obj);
    private native int nativeSetParam(long nativeContext, int key, int value, Object obj);

    /**
     * The helpers always pass the current handle. The int form sends a null object, and the String
     * form sends 0 as the value with the string as the object.
     */
    private int getParam(int key, int initValue) {
        return nativeGetParam(mNativeContext, key, initValue, null);
    }

    private void setParam(int key, int value) {
        nativeSetParam(mNativeContext, key, value, null);
    }

    private void setParam(int key, String value) {
        nativeSetParam(mNativeContext, key, 0, value);
    }

    private native int nativeUninit(long nativeContext);
    private native int nativeOpen(long nativeContext, String path, int offset);
    private native int nativePlay(long nativeContext);
    private native int nativePause(long nativeContext);
    private native int nativeStop(long nativeContext);
    private native long nativeGetPos(long nativeContext);
    private native int nativeSetPos(long nativeContext, long pos);
    private native long nativeGetDuration(long nativeContext);

    /**
     * Static because native code only holds the weak reference given at init. Frames are dropped
     * once the player is collected, and width and height come from the last size event.
     */
    private static void videoDataFromNative(Object weakThiz,
                                            byte[] data, int size, long timestamp, int renderFormat) {
        MediaPlayer mp = (MediaPlayer)((WeakReference)weakThiz).get();
        if (mp != null) {
            mp.onVideoFrameAvailable(data, size, mp.getVideoWidth(), mp.getVideoHeight(), renderFormat, timestamp);
        }
    }

    /**
     * Sample rate and channels come from the cached audio-format fields, and bits per sample is
     * passed as a fixed 16.
     */
    private static void audioDataFromNative(Object weakThiz,
                                            byte[] data, int size, long timestamp) {
        MediaPlayer mp = (MediaPlayer)((WeakReference)weakThiz).get();
        if (mp != null) {
            mp.onAudioFrameAvailable(data, size, mp.getAudioSampleRate(), mp.getAudioChannels(), 16, timestamp);
        }
    }

    /**
     * @param weakThiz weak reference to the player, used by native.
     * @param name event code.
     * @param param1 the first param.
     * @param param2 the second param.
     * @param param3 extra data, the metadata json string for metadata events.
     */
    private static void postEventFromNative(Object weakThiz,
                                            int name, int param1, int param2, Object param3) {
        // The event is logged in hex before the null check, so events that arrive after the player
        // is collected still appear in the log.
        MediaPlayer mp = (MediaPlayer)((WeakReference)weakThiz).get();

        Logger.i(TAG, "postEventFromNative: " + Integer.toHexString(name) + ", " + param1 + ", " + param2);
        if (mp == null) {
            return;
        }

        switch (name) {
            case 369098753:
                mp.onPrepared(mp);
                break;
            // Besides entering ERROR, the -2 error drains the pending queue, and the replayed
            // calls then run in the ERROR state.
            case 369098754:
                mp.mPlayerState = PlayerState.ERROR;
                mp.onError(mp, -2);
                break;
            case 335544321:
                mp.mPlayerState = PlayerState.ERROR;
                mp.onError(mp, -2003);
                break;
            // connection lost, the native side reconnects
            case 285212674:
            case 285212752:
            case 285212753:
            case 285278210:
            case 285278215:
            case 285278216:
                // The state is left PREPARING during preparation so isPending keeps deferring
                // queued calls until a prepared or failure event arrives.
                if (mp.mPlayerState != PlayerState.PREPARING) {
                    mp.mPlayerState = PlayerState.RECONNECTING;
                }
                mp.onError(mp, -3);
                break;
            // Routed through onSeekComplete, which re-enables seeking before notifying the
            // listener.
            case 369098757:
                mp.onSeekComplete(mp);
                break;
            case 369098758:
                mp.mPlayerState = PlayerState.ERROR;
                mp.onError(mp, -4);
                break;
            // The time since mStartTimestampMs is reported once per prepare when audio first
            // renders; every such event then also sends the info code used for buffering end.
            case 353370113:
                if (!mp.mIsFirstAudioRendered) {
                    mp.mIsFirstAudioRendered = true;
                    long timestamp = System.currentTimeMillis() - mp.mStartTimestampMs;
                    mp.onInfo(mp, 10002, (int)timestamp);
                }
                mp.onInfo(mp, 702, 0);
                break;
            // param1 0 is the end of playback. When looping, the state is left unchanged, an info
            // is sent and a seek to 0 starts again; otherwise the state becomes COMPLETED and the
            // completion listener runs. param1 1 is only logged.
            case 369098759:
                switch(param1) {
                    case 0:
                        if (mp.mIsLooping) {
                            mp.onInfo(mp, 8088, 0);
                            mp.seekTo(0);
                        } else {
                            mp.mPlayerState = PlayerState.COMPLETED;
                            mp.onCompletion(mp);
                        }
                        break;
                    case 1:
                        Logger.i(TAG, "Cached video completed");
                        break;
                    default:
                        break;
                }
                break;
            // Records when buffering began so the matching end event can report its length; param1
            // is passed through as the info extra.
            case 402653206:
                mp.mPlayerState = PlayerState.BUFFERING;
                mp.mBufferingStartTime = System.currentTimeMillis();
                mp.onInfo(mp, 701, param1);
                break;
            // Resumes to PLAYING and reports the stall length; for example, a start at 5000 ms and
            // an end at 5800 ms report 800.
            case 402653207:
                mp.mPlayerState = PlayerState.PLAYING;
                long duration = System.currentTimeMillis() - mp.mBufferingStartTime;
                mp.onInfo(mp, 702, (int)duration);
                break;
            // The percentage is (position + param1) * 100 / duration, capped at 100; for example,
            // position 30000, param1 10000 and duration 100000 give 40. The event is skipped when
            // the duration is 0.
            case 402653185:
                if (mp.getDuration() != 0) {
                    int percent = (int)((float)((mp.getCurrentPosition() + (long)param1) * 100) / mp.getDuration());
                    mp.onBufferingUpdate(mp, percent < 100 ? percent : 100);
                }
                break;
            // Reports the first video frame time once per prepare, then sends the buffering-end
            // info code on every such event.
            case 354418689:
                if (mp.mIsFirstVideoRendered == false) {
                    mp.mIsFirstVideoRendered = true;
                    long timestamp = System.currentTimeMillis() - mp.mStartTimestampMs;
                    mp.onInfo(mp, 3, (int)timestamp);
                }
                mp.onInfo(mp, 702, 0);
                break;
            // Both this case and the next move a RECONNECTING player to PLAYING_CACHE, which
            // isPlaying counts as playing.
            case 353370116:
                mp.onInfo(mp, 10005, param1);
                if (mp.mPlayerState == PlayerState.RECONNECTING) {
                    mp.mPlayerState = PlayerState.PLAYING_CACHE;
                }
                break;
            case 354418692:
                mp.onInfo(mp, 10004, param1);
                if (mp.mPlayerState == PlayerState.RECONNECTING) {
                    mp.mPlayerState = PlayerState.PLAYING_CACHE;
                }
                break;
            case 354418693:
                mp.onInfo(mp, 10001, param1);
                break;
            case 402653187:
                mp.onInfo(mp, 10003, param1);
                break;
            // Each of these four statistics is cached for its getter before being reported as
            // info.
            case 402653191:
                mp.mAudioBitrate = param1;
                mp.onInfo(mp, 20003, param1);
                break;
            case 402653190:
                mp.mVideoBitrate = param1;
                mp.onInfo(mp, 20001, param1);
                break;
            case 402653189:
                mp.mAudioFps = param1;
                mp.onInfo(mp, 20004, param1);
                break;
            case 402653188:
                mp.mVideoFps = param1;
                mp.onInfo(mp, 20002, param1);
                break;

            // A size with a zero or negative dimension is ignored and keeps the last valid size.
            case 354418691:
                if (param1 > 0 && param2 > 0) {
                    mp.mVideoWidth = param1;
                    mp.mVideoHeight = param2;
                    mp.onVideoSizeChanged(mp, param1, param2);
                }
                break;
            // Audio format is stored without any listener call, and only when both values are
            // positive.
            case 353370115:
                if (param1 > 0 && param2 > 0) {
                    mp.mAudioSampleRate = param1;
                    mp.mAudioChannels = param2;
                }
                break;
            // param3 must be a JSON string. On a parse error the previous metadata stays and no
            // info is sent.
            case 285278214:
                try {
                    mp.mMetadata = new JSONObject((String)param3);
                    Logger.i(TAG, "length = " + String.valueOf(mp.mMetadata.length()));
                    mp.onInfo(mp, 340, 0);
                } catch (JSONException ex) {
                    Logger.e(TAG, "JsonException when parsing metadata");
                }
                break;
            case 285212675:
            case 285212754:
            case 285278211:
            case 285278217:
                mp.onInfo(mp, 200, param1);
                break;

            // Sends a fixed 100 percent to the buffering listener without consulting position or
            // duration.
            case 285212768:
                mp.onBufferingUpdate(mp, 100);
                break;

            default:
                break;
        }
    }

    /**
     * Not gated on state; a later call replaces the listener and null stops notifications.
     */
    public void setOnPreparedListener(PreparedListener listener){
        mOnPreparedListener = listener;
    }

    /**
     * preparedTime is the milliseconds between prepareAsync or the last seekTo and the prepared
     * event.
     */
    public interface PreparedListener {
        void onPrepared(MediaPlayer mp, int preparedTime);
    }

    /**
     * PREPARED is set before the queue drains so replayed calls pass isPending. The listener is
     * only posted to the main looper, while the drain runs at once on the event thread, so
     * replayed calls can run before the listener does.
     */
    private void onPrepared(MediaPlayer mp){
        mPlayerState = PlayerState.PREPARED;
        recordNetworkInfo();
        final int preparedTime = (int)(System.currentTimeMillis() - mStartTimestampMs);
        Logger.i(TAG, "onPrepared: " + preparedTime + " ms");

        if (mVolume >= 0) {
            setParam(257, mVolume);
        }

        if (mOnPreparedListener != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            final MediaPlayer player = mp;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mOnPreparedListener.onPrepared(player, preparedTime);
                }
            });
        }
        runPendingTasks(false);
    }

    /**
     * Polls and runs tasks in FIFO order until the queue is empty, then clears the running flag.
     * When it returns early after a replayed prepareAsync, the flag stays set, so new calls keep
     * queuing until a later drain empties the queue.
     */
    private void runPendingTasks(boolean isFailed){
        Runnable runnable = null;
        for(;;){
            if(mPendingTasks.isEmpty()){
                mIsRunningPendingTasks = false;
                return;
            }
            mIsRunningPendingTasks = true;
            mCurrentTask = mPendingTasks.poll();
            runnable = mCurrentTask.task;
            runnable.run();
            // a queued prepare restarts preparing; the remaining tasks wait for it
            if (mCurrentTask.methodName.equals("prepareAsync")) {
                return;
            }
        }
    }

    public void setOnInfoListener(InfoListener listener){
        mOnInfoListener = listener;
    }
    public interface InfoListener{
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    /**
     * Each call creates a Handler on the main looper and posts the listener call there; the
     * boolean the listener returns is ignored.
     */
    private void onInfo(MediaPlayer mp, int what, int extra) {
        Logger.i(TAG, "onInfo: " + what + ", " + extra);
        if (mOnInfoListener != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            final MediaPlayer player = mp;
            final int i = what;
            final int j = extra;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mOnInfoListener.onInfo(player, i, j);
                }
            });
        }
    }

    public void setOnCompletionListener(CompletionListener listener) {
        mOnCompletionListener = listener;
    }
    public interface CompletionListener {
        void onCompletion(MediaPlayer mp);
    }
    /**
     * Delivered on the main looper; the state was already set to COMPLETED by the caller.
     */
    private void onCompletion(MediaPlayer mp) {
        if (mOnCompletionListener != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            final MediaPlayer player = mp;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mOnCompletionListener.onCompletion(player);
                }
            });
        }
    }

    public void setOnErrorListener(ErrorListener listener) {
        mOnErrorListener = listener;
    }
    public interface ErrorListener {
        boolean onError(MediaPlayer mp, int errorCode);
    }
    /**
     * The side effects run before the listener is posted: -2 drains deferred calls, and -4
     * re-enables seekTo. Every other code only notifies, and the listener's return value is
     * ignored.
     */
    private void onError(MediaPlayer mp, int errorCode) {
        switch (errorCode) {
            case -2:
                runPendingTasks(true);
                break;
            case -4:
                mIsReadyToSeek = true;
                break;
            default:
                break;
        }

        if (mOnErrorListener != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            final MediaPlayer player = mp;
            final int code = errorCode;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mOnErrorListener.onError(player, code);
                }
            });
        }
    }

    public void setOnBufferingUpdateListener(BufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }
    public interface BufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    /**
     * Percentages reach the listener as computed by the caller; the capping happens in the event
     * handler.
     */
    private void onBufferingUpdate(MediaPlayer mp, int percent) {
        Logger.i(TAG, "onBufferingUpdate: " + percent);
        if (mOnBufferingUpdateListener != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            final MediaPlayer player = mp;
            final int buffPercent = percent;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mOnBufferingUpdateListener.onBufferingUpdate(player, buffPercent);
                }
            });
        }
    }

    public void setOnVideoSizeChangedListener(VideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }
    public interface VideoSizeChangedListener {
        void onVideoSizeChanged(MediaPlayer mp, int width, int height);
    }
    /**
     * Stores the size on mp, sends a native parameter with value 0, and then posts the new size to
     * the listener.
     */
    private void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        Logger.i(TAG, "onVideoSizeChanged");
        mp.mVideoWidth = width;
        mp.mVideoHeight = height;
        setParam(256, 0);
        if (mOnVideoSizeChangedListener != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            final MediaPlayer player = mp;
            final  int videoWidth = width;
            final  int videoHeight = height;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mOnVideoSizeChangedListener.onVideoSizeChanged(player, videoWidth, videoHeight);
                }
            });
        }
    }

    public void setOnSeekCompleteListener(SeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }
    public interface SeekCompleteListener {
        void onSeekComplete(MediaPlayer mp);
    }
    /**
     * Seeking is re-enabled before the listener is posted, so a seekTo issued from inside the
     * listener is accepted.
     */
    private void  onSeekComplete(MediaPlayer mp) {
        Logger.i(TAG, "onSeekComplete");
        mIsReadyToSeek = true;
        if (mp.mOnSeekCompleteListener != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            final MediaPlayer player = mp;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mOnSeekCompleteListener.onSeekComplete(player);
                }
            });
        }
    }

    public void setOnVideoFrameListener(VideoFrameListener listener) {
        mOnVideoFrameListener = listener;
    }
    public void setOnAudioFrameListener(AudioFrameListener listener) {
        OnAudioFrameListener = listener;
    }
    /**
     * The fifth argument receives the format index computed in onVideoFrameAvailable.
     */
    public interface VideoFrameListener {
        void onVideoFrame(byte[] data, int size, int width, int height,
                          int displayRotation, long timestamp);
    }

    public interface AudioFrameListener {
        void onAudioFrame(byte[] data, int size, int sampleRate, int channels,
                          int bitsPerSample, long timestamp);
    }

    /**
     * Runs synchronously on the native delivery thread. For example, a native format of 16 arrives
     * as 1, and any unlisted value arrives as -1.
     */
    private void onVideoFrameAvailable(byte[] data, int size, int width, int height,
                                       int renderFormat, long timestamp) {
        // maps the native render format to the listener's format index
        int format = -1;
        switch (renderFormat) {
            case 0:
                format = 0;
                break;
            case 16:
                format = 1;
                break;
            case 32:
                format = 2;
                break;
            default:
                break;
        }

        if (mOnVideoFrameListener != null) {
            mOnVideoFrameListener.onVideoFrame(data, size, width, height, format, timestamp);
        }
    }

    /**
     * Passed straight through on the native thread with no main-looper posting.
     */
    private void onAudioFrameAvailable(byte[] data, int size, int sampleRate, int channels,
                                       int bitsPerSample, long timestamp) {
        if (OnAudioFrameListener != null) {
            OnAudioFrameListener.onAudioFrame(data, size, sampleRate, channels, bitsPerSample, timestamp);
        }
    }

    /**
     * Returns null for "Unknown", "None" or an empty type. On "WIFI" it returns the first entry of
     * the Wi-Fi info, otherwise the first entry of the phone info.
     */
    private String getNetworkName() {
        String netType = Util.netType(mAppContext);
        if (netType.equals("Unknown") || netType.equals("None")) {
            return null;
        }
        if (netType.isEmpty()) {
            return null;
        }
        if (Util.netType(mAppContext).equals("WIFI")) {
            return Util.getWifiInfo(mAppContext)[0];    //将首个参数构建返回值
        } else {
            return Util.getPhoneInfo(mAppContext)[0];
        }
    }

    /**
     * Apart from a replayed call claiming its own task, a call is queued exactly when the state is
     * PREPARING or a drain is in progress. For example, start called during preparation is queued;
     * after onPrepared, the drain sets mCurrentTask to that task, and the replayed start claims it
     * and runs.
     */
    private boolean isPending(String methodName) {
        // the task being run from the queue claims its own call once so it is not queued again
        if (mCurrentTask != null && mCurrentTask.methodName.equals(methodName)&& !mCurrentTask.claimed) {
            mCurrentTask.claimed = true;
            return false;
        } else {
            if (!(mPlayerState == PlayerState.PREPARING || mIsRunningPendingTasks)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Each value goes through replaceNull before being sent; the version string is fixed, and the
     * local named packageName holds the result of Util.appVersion.
     */
    private void recordBasicInfo() {
        String deviceId = Util.replaceNull(Util.getDeviceId(mAppContext));
        String appName = Util.replaceNull(Util.appName(mAppContext));
        String packageName = Util.replaceNull(Util.appVersion(mAppContext));
        setParam(553648131, deviceId);
        setParam(553648132, "2.0.6");
        setParam(553648130, appName);
        setParam(553648129, packageName);
    }

    /**
     * Runs at every prepare and on each network change. Signal strengths stay 0 unless the info
     * array has at least two entries and the second is numeric, and nothing is queried when the
     * type is "None".
     */
    private void recordNetworkInfo() {
        int wifiSignalStrength = 0;
        int phoneSignalStrength = 0;

        String wifiBSSID = null;
        String operator = null;

        String netType = Util.netType(mAppContext);

        boolean isNetWIFI = netType.equals("WIFI");
        boolean isNetNone = netType.equals("None");

        if (isNetWIFI) {
            String[] wifiInfo = Util.getWifiInfo(mAppContext);
            if (wifiInfo != null && wifiInfo.length >= 2) {
                wifiBSSID = wifiInfo[0];
                if (Util.isNumber(wifiInfo[1])) {
                    wifiSignalStrength = Integer.parseInt(wifiInfo[1]);
                }
            }
        } else if (!isNetNone) {
            String[] phoneInfo = Util.getPhoneInfo(mAppContext);
            if (phoneInfo != null && phoneInfo.length >= 2) {
                operator = phoneInfo[0];
                if (Util.isNumber(phoneInfo[1])) {
                    phoneSignalStrength = Integer.parseInt(phoneInfo[1]);
                }
            }
        }

        setParam(536870913, Util.replaceNull(netType));
        setParam(536870914, Util.replaceNull(operator));
        setParam(536870915, Util.replaceNull(wifiBSSID));
        setParam(536870916, wifiSignalStrength);
        setParam(536870917, phoneSignalStrength);

        Logger.i(TAG, "network info: " + netType + ", " + operator + ", "+ wifiBSSID + ", " +
                wifiSignalStrength + ", " + phoneSignalStrength);
    }
    /**
     * Reads the "extraInfo" extra. A non-null name that differs from the last one re-records
     * network info and sets a native parameter to 0. The name is stored even when null, so a
     * sequence such as "A", null, "A" counts as a change on the second "A".
     */
    private BroadcastReceiver mNetworkStatusReceiver = new BroadcastReceiver() {   //监听网络的类
        @Override
        @TargetApi(11)
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (ACTION_NET.equals(action)) {
                String name = intent.getStringExtra("extraInfo");
                if (name != null) {
                    String oldName = mNetworkName;
                    if (!name.equals(oldName)) {
                        Logger.i(TAG, "onNetworkChanged !");
                        recordNetworkInfo();
                        setParam(536870912, 0);
                    }
                }
                mNetworkName = name;
            }
        }
    };

}
