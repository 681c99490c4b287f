/*
 * Plays one local video full-screen, described by a MediaItem passed as a Parcelable extra.
 * onCreate wires a VideoController whose show and hide events toggle the top gradient and back
 * button. playMedia sizes the VideoView to the video's aspect ratio, sets its URI and starts
 * looping playback from the stored position. onNewIntent plays a new item in the same instance,
 * and MediaItem writes its fields to the Parcel and reads them back in one fixed order.
 */
package com.dorsario.component.imagecroper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.VideoView;

import com.dorsario.component.R;

public class PreviewVideoActivity extends AppCompatActivity {

    private VideoView videoView;

    public static void start(Context context, MediaItem mediaItem) {
        Intent starter = new Intent(context, PreviewVideoActivity.class);
        // Stored under "MediaItem", the key playMedia reads back.
        starter.putExtra("MediaItem", mediaItem);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);
        videoView = findViewById(R.id.video_view);
        View topGradient = findViewById(R.id.rl_top_gradient);
        View back = findViewById(R.id.iv_back);
        back.setOnClickListener(v -> onBackPressed());
        final VideoController mediaController = new VideoController(this);
        // The top gradient and back button follow the controller's visibility.
        mediaController.setOnShowHideChangeListener(b -> {
            topGradient.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
            back.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
        });
        // The back button starts hidden until the controller first shows.
        back.setVisibility(View.INVISIBLE);

        videoView.setMediaController(mediaController);
        playMedia(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Plays the new item in the same VideoView.
        playMedia(intent);
    }

    private void playMedia(Intent intent) {
        final MediaItem mediaItem = intent.getParcelableExtra("MediaItem");

        int w = mediaItem.getVideoWidth();
        int h = mediaItem.getVideoHeight();

        // Only a positive product sets the ratio: 1920x1080 gives "1920:1080". A zero side keeps
        // the layout's own ratio, and abs keeps the text valid when both sides are negative.
        if (w * h > 0) {
            final ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams)videoView.getLayoutParams();
            lp.dimensionRatio = Math.abs(w) + ":" + Math.abs(h);
            videoView.setLayoutParams(lp);
        }

        videoView.setVideoURI(Uri.parse(mediaItem.getLocalUrl()));
        videoView.requestFocus();

        // Runs once the media is prepared, so the seek to the stored current value (milliseconds
        // for seekTo) happens on a ready player.
        videoView.setOnPreparedListener(mp -> {
            mp.seekTo(mediaItem.getCurrent());
            mp.setLooping(true);
        });
        // VideoView begins playback once preparation completes, even though start is called first.
        videoView.start();
    }





    public static final class MediaItem implements Parcelable {
        private String mLocalUrl;
        private String mRemoteUrl;
        private int mVideoWidth;
        private int mVideoHeight;
        private int duration;
        private int current;

        /**
         * Fields are read in the same order writeToParcel writes them, with current before
         * duration in both.
         */
        protected MediaItem(Parcel in) {
            mLocalUrl = in.readString();
            mRemoteUrl = in.readString();
            mVideoWidth = in.readInt();
            mVideoHeight = in.readInt();
            current = in.readInt();
            duration = in.readInt();
        }

        public MediaItem() {
        }

        @Override
        public int describeContents() {
            return 0;
        }



        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mLocalUrl);
            dest.writeString(mRemoteUrl);
            dest.writeInt(mVideoWidth);
            dest.writeInt(mVideoHeight);
            dest.writeInt(current);
            dest.writeInt(duration);
        }

        public String getLocalUrl() {
            return mLocalUrl;
        }

        public void setLocalUrl(String localUrl) {
            mLocalUrl = localUrl;
        }

        public String getRemoteUrl() {
            return mRemoteUrl;
        }

        public void setRemoteUrl(String remoteUrl) {
            mRemoteUrl = remoteUrl;
        }

        public int getVideoWidth() {
            return mVideoWidth;
        }

        public void setVideoWidth(int videoWidth) {
            mVideoWidth = videoWidth;
        }

        public int getVideoHeight() {
            return mVideoHeight;
        }

        public void setVideoHeight(int videoHeight) {
            mVideoHeight = videoHeight;
        }

        public int getCurrent() {
            return current;
        }

        public void setCurrent(int current) {
            this.current = current;
        }

        /**
         * The int duration is widened to long.
         */
        public long getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        /**
         * Android uses this creator to rebuild items read by getParcelableExtra.
         */
        public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
            @Override
            public MediaItem createFromParcel(Parcel in) {
                return new MediaItem(in);
            }

            @Override
            public MediaItem[] newArray(int size) {
                return new MediaItem[size];
            }
        };
    }
}
