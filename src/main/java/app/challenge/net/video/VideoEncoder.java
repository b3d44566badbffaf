/*
 * Turns a sequence of bitmaps into an MP4 video. prepare sets up an AVC encoder that takes NV12
 * input, plus a muxer for the path. addFrame scales, converts and queues each bitmap, timed by its
 * index, then drains whatever output is ready. finish sends end of stream, drains the rest and
 * closes both.
 */
package app.challenge.net.video;

import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import app.core2.Logger;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Encodes bitmap frames into an H.264 MP4 file (MediaCodec and MediaMuxer); frame index i is shown
 * at i / FRAME_RATE seconds. Without an encoder every call does nothing.
 */
public class VideoEncoder {
    public static final Logger LOG = Logger.getLogger(VideoEncoder.class);
    public static final int FRAME_RATE = 10;

    public final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    public MediaCodec codec;
    public MediaMuxer muxer;
    /**
     * Stays -1 until the output format arrives. While it does, drain writes no samples and finish
     * skips muxer.stop.
     */
    public int track = -1;
    public int width;
    public int height;

    public void prepare(String path, int width, int height) {
        this.width = width;
        this.height = height;
        try {
            MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
            // Example: 720 by 1280 gives a bit rate of 3,686,400 bits per second.
            format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 4);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException | RuntimeException e) {
            LOG.error("prepare ===> " + e.getMessage());
            if (codec != null) {
                codec.release();
            }
            codec = null;
        }
    }

    public void addFrame(Bitmap bitmap, int index) {
        if (codec == null) {
            return;
        }
        // Waits up to 10,000 microseconds for an input buffer. If none frees, this frame is not
        // queued, but output is still drained.
        int input = codec.dequeueInputBuffer(10000);
        if (input >= 0) {
            Bitmap frame = Bitmap.createScaledBitmap(bitmap, width, height, true);
            byte[] yuv = toNv12(frame);
            // createScaledBitmap may return the source bitmap when the size already matches, so
            // only a new copy is recycled.
            if (frame != bitmap) {
                frame.recycle();
            }
            ByteBuffer buffer = codec.getInputBuffer(input);
            buffer.clear();
            buffer.put(yuv);
            // Presentation time is in microseconds. Example: index 25 gives 25 * 1,000,000 / 10 =
            // 2,500,000, which is 2.5 seconds.
            codec.queueInputBuffer(input, 0, yuv.length, index * 1000000L / FRAME_RATE, 0);
        }
        drain(false);
    }

    public void finish() {
        if (codec == null) {
            return;
        }
        int input;
        // Draining frees the encoder so an input buffer can come back for the end-of-stream
        // marker.
        while ((input = codec.dequeueInputBuffer(10000)) < 0) {
            drain(false);
        }
        codec.queueInputBuffer(input, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        drain(true);
        codec.stop();
        codec.release();
        // MediaMuxer.stop throws if the muxer never started, which is the case when no output
        // format arrived.
        if (track >= 0) {
            muxer.stop();
        }
        muxer.release();
        codec = null;
    }

    /**
     * Moves encoded output to the muxer; at the end it waits for the end-of-stream buffer.
     */
    public final void drain(boolean end) {
        while (true) {
            int output = codec.dequeueOutputBuffer(info, 10000);
            if (output == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The format arrives before any encoded sample, and the muxer must start before
                // writeSampleData.
                track = muxer.addTrack(codec.getOutputFormat());
                muxer.start();
            } else if (output >= 0) {
                // Codec config buffers are skipped because their data already sits in the format
                // given to addTrack.
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0 && track >= 0) {
                    muxer.writeSampleData(track, codec.getOutputBuffer(output), info);
                }
                codec.releaseOutputBuffer(output, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            } else if (!end) {
                return;
            }
        }
    }

    /**
     * ARGB pixels to NV12: the Y plane, then interleaved U and V for each 2x2 block.
     */
    public static byte[] toNv12(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] argb = new int[w * h];
        bitmap.getPixels(argb, 0, w, 0, 0, w, h);
        // Y takes w*h bytes and chroma one U,V pair per 2x2 block, which is half as much again
        // when width and height are even.
        byte[] yuv = new byte[w * h * 3 / 2];
        int uv = w * h;
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                int c = argb[j * w + i];
                int r = (c >> 16) & 0xff;
                int g = (c >> 8) & 0xff;
                int b = c & 0xff;
                // Integer BT.601 limited-range luma. Example: a white pixel (255, 255, 255) gives
                // ((220*255+128)>>8)+16 = 235.
                yuv[j * w + i] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                // Chroma is taken from the top-left pixel of each 2x2 block rather than averaged.
                // Example: white gives U = V = 128.
                if ((j & 1) == 0 && (i & 1) == 0) {
                    yuv[uv++] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    yuv[uv++] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                }
            }
        }
        return yuv;
    }
}
