/*
 * Decodes the first video track of a file on a background thread and turns each decoded frame into
 * a Bitmap of a target size, appended to a list the caller supplies. configure sets the output
 * format and target size; frames are kept only if it ran before startDecoding, which starts the
 * thread. run calls decodeVideo, which sets up MediaExtractor and MediaCodec and drives the
 * decodeFrames loop. Each frame goes through imageToBytes to NV21, then to JPEG and a Bitmap,
 * which addFrame scales and centre-crops. Progress, completion and errors reach a FrameListener,
 * and cancel ends the loop through a volatile flag.
 */
package app.video.frames;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class VideoFrameExtractor implements Runnable {

	public String sourcePath;
	/**
	 * This is the requested decoder output format. decodeVideo sets it on the MediaFormat only
	 * when the codec lists it among its colour formats.
	 */
	public final int decodeColorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible;
	public ColorFormat outputFormat;
	public Thread thread;
	/**
	 * The flag is volatile so that a cancel from another thread is seen by the decode loop, which
	 * checks it once per iteration.
	 */
	public volatile boolean stopped = false;
	public ArrayList<Bitmap> frames;
	public FrameListener listener;
	public Throwable error;
	public int targetWidth,targetHeight;
	/**
	 * scale stays 0 until the first frame, when addFrame fixes the scale and centring offset for
	 * all later frames. Only one of offsetX and offsetY is set; the other stays 0.
	 */
	public float scale = 0,offsetX = 0,offsetY = 0;


	public interface FrameListener {
		void onDecodeComplete(ArrayList<Bitmap> frames);
		void onFrameCount(int frameCount);
		void onDecodeStart();
		void onError(Throwable e);
	}


	/**
	 * 开始执行帧提取
	 *
	 * @throws Throwable
	 */
	public void startDecoding(String sourcePath, ArrayList<Bitmap> frames) throws Throwable {
		this.sourcePath = sourcePath;
		this.frames = frames;
		// A later call while thread is set starts no new decode, though it still replaces
		// sourcePath and frames.
		if (thread == null) {
			thread = new Thread(this, "decode");
			thread.start();
			// Only a failure the decode thread has already stored at this point is rethrown here.
			// Later failures reach the listener through onError.
			if (error != null) {
				throw error;
			}
		}
	}

	/**
	 * 设置回调
	 *
	 * @param listener
	 */
	public void setListener(FrameListener listener) {
		this.listener = listener;
	}

	public void configure(String destination, ColorFormat outputFormat, int targetWidth, int targetHeight) throws IOException {
		this.outputFormat = outputFormat;
		this.targetWidth = targetWidth;
		this.targetHeight = targetHeight;

		// check output directory
		File dir = new File(destination);
		// A missing destination is created together with its parents. An existing path that is not
		// a directory is rejected.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		else if (!dir.isDirectory()) {
			throw new IOException("Not a directory");
		}
	}
	

	/**
	 * Main read loop
	 * @param extractor
	 * @param decoder
	 * @param format
	 */
	public final void decodeFrames(MediaCodec decoder, MediaExtractor extractor, MediaFormat format) {
		MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

		// Both dequeue calls take their timeout in microseconds, so this is one second.
		final int TIMEOUT = 1000000;
		boolean sawInput = false;
		boolean sawOutput = false;

		int frameSaveCount = 0;

		decoder.configure(format, null, null, 0);
		decoder.start();
		// Input feeding and output draining share each pass, so the codec keeps receiving samples
		// while frames come out. The loop ends when the output reports end of stream or when the
		// decode is cancelled.
		while (!sawOutput && !stopped) {
			// read input
			if (!sawInput) {
				int inputBufId = decoder.dequeueInputBuffer(TIMEOUT);
				if (inputBufId >= 0) {
					ByteBuffer dstBuf = decoder.getInputBuffer(inputBufId);

					int sampleSize = extractor.readSampleData(dstBuf, 0);
					// A negative size means the track has no more samples. An empty buffer flagged
					// end of stream then tells the codec to emit its remaining frames.
					if (sampleSize < 0) {
						decoder.queueInputBuffer(inputBufId, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
						sawInput = true;
					}
					else {
						long presentationTimeUs = extractor.getSampleTime();

						decoder.queueInputBuffer(inputBufId, 0, sampleSize, presentationTimeUs, 0);
						extractor.advance();
					}
				}
			}

			// write output
			boolean writeFrame = false;
			// Negative results, such as try-again or a format change, are passed over, and the
			// loop simply goes round again.
			int outputBufId = decoder.dequeueOutputBuffer(info, TIMEOUT);
			if (outputBufId >= 0) {
				if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
					sawOutput = true;
				}

				Log.i("Tag","info.size = " + info.size + "-----" + Thread.currentThread().getName());
				// Only buffers that carry data count as frames, so frameSaveCount numbers the
				// frames from 1 upward.
				writeFrame = info.size != 0;


				if (writeFrame) {
					// convert the decoded frame and add it to the frame list
					frameSaveCount++;

					if (listener != null) {
						listener.onFrameCount(frameSaveCount);
					}

					// The Image views the codec's output buffer, so it must be taken before
					// releaseOutputBuffer hands that buffer back.
					Image image = decoder.getOutputImage(outputBufId);

					if (outputFormat != null)
						addFrame(image);
					// The Image is closed before its output buffer goes back to the codec. A codec
					// without flexible YUV output gives none.
					if (image != null)
						image.close();

					// The decoder was configured without a surface, so releasing with render true
					// displays nothing.
					decoder.releaseOutputBuffer(outputBufId, true);

				}
			}
		}
		// This also fires after a cancel, and it passes whatever frames have been added so far.
		if (listener != null) {
			listener.onDecodeComplete(frames);
		}
	}

	public void cancel() {
		stopped = true;
	}



	/**
	 * Find first video track in the movie.
	 */
	public static int findVideoTrack(MediaExtractor extractor) {
		// Returns the index of the first track whose MIME type starts with video/, or -1 when no
		// track matches.
		int numTracks = extractor.getTrackCount();
		for (int i = 0; i < numTracks; i++) {
			MediaFormat format = extractor.getTrackFormat(i);
			String mime = format.getString(MediaFormat.KEY_MIME);
			if (mime.startsWith("video/")) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * imageToBytes accepts only these three YUV 4:2:0 formats.
	 */
	public static boolean isSupportedImageFormat(Image image){
		switch (image.getFormat()){
			case ImageFormat.YUV_420_888:
			case ImageFormat.NV21:
			case ImageFormat.YV12:
				return  true;
		}
		return false;
	}


	private static final int COLOR_FormatI420 = 1;
	private static final int COLOR_FormatNV21 = 2;

	/**
	 * Copies the crop region of a YUV 4:2:0 Image into one tightly packed array, either planar
	 * I420 or NV21 with interleaved V and U, reading the chroma planes at half width and half
	 * height. For a 640x480 crop the array holds 307200 luma bytes and 153600 chroma bytes, 460800
	 * in all.
	 */
	public static byte[] imageToBytes(Image image, int type) {
		if (type != COLOR_FormatI420 && type != COLOR_FormatNV21)
			throw new IllegalArgumentException("only support COLOR_FormatI420 " + "and COLOR_FormatNV21");
		if (!isSupportedImageFormat(image))
			throw new RuntimeException("can't convert Image to byte array, format " + image.getFormat());


		Rect crop = image.getCropRect();
		int format = image.getFormat();
		int width = crop.width();
		int height = crop.height();
		Image.Plane[] planes = image.getPlanes();

		int pixelCount = width * height;
		byte[] data = new byte[pixelCount * ImageFormat.getBitsPerPixel(format) / 8];
		// This scratch row serves planes whose samples are not adjacent. A chroma row at pixel
		// stride 2 and 320 samples reads 639 bytes into it.
		byte[] rowData = new byte[planes[0].getRowStride()];
		int channelOffset = 0;
		int outputStride = 1;
		for (int planeIndex = 0; planeIndex < planes.length; ++planeIndex) {
			if (planeIndex == 0) {
				channelOffset = 0;
				outputStride = 1;
			} else if (type == COLOR_FormatI420 && planeIndex == 1) {
				// In I420, U starts directly after the pixelCount luma bytes.
				channelOffset = pixelCount;
				outputStride = 1;
			} else if (type == COLOR_FormatI420 && planeIndex == 2) {
				// In I420, V follows Y (pixelCount) and U (pixelCount/4), so it starts at
				// pixelCount*1.25, e.g. 384000 for 640x480.
				channelOffset = (int) (pixelCount * 1.25);
				outputStride = 1;
			} else if (type == COLOR_FormatNV21 && planeIndex == 1) {
				// In NV21, V fills even slots from pixelCount and U fills odd slots from
				// pixelCount+1, each stepping by 2.
				channelOffset = pixelCount + 1;
				outputStride = 2;
			} else if (type == COLOR_FormatNV21 && planeIndex == 2) {
				channelOffset = pixelCount;
				outputStride = 2;
			}
			ByteBuffer buffer = planes[planeIndex].getBuffer();
			int rowStride = planes[planeIndex].getRowStride();
			int pixelStride = planes[planeIndex].getPixelStride();
			int left = crop.left;
			int top = crop.top;
			// The chroma planes are subsampled by two, so the crop origin is halved for them; a
			// crop at (10, 6) starts the chroma at (5, 3).
			if (planeIndex != 0) {
				left >>= 1;
				top >>= 1;
			}
			// Seeks to the crop origin within this plane, moving pixelStride bytes per column and
			// rowStride bytes per row.
			buffer.position(pixelStride * left + rowStride * top);
			int shift = (planeIndex == 0) ? 0 : 1;
			int w = width >> shift;
			int h = height >> shift;
			for (int row = 0; row < h; row++) {
				int length;
				// When bytes are contiguous in both the source and the destination, the whole row
				// is copied in one call.
				if (pixelStride == 1 && outputStride == 1) {
					length = w;
					buffer.get(data, channelOffset, length);
					channelOffset += length;
				} else {
					// Reads from the first to the last sample of the row, (w - 1) * pixelStride +
					// 1 bytes, then picks every pixelStride-th byte into the output.
					length = (w - 1) * pixelStride + 1;
					buffer.get(rowData, 0, length);
					for (int col = 0; col < w; col++) {
						data[channelOffset] = rowData[col * pixelStride];
						channelOffset += outputStride;
					}
				}
				// Jumps over the row padding to the start of the next row. The jump is skipped
				// after the last row, so the position never moves past the final sample read.
				if (row < h - 1) {
					buffer.position(buffer.position() + rowStride - length);
				}
			}
		}
		return data;
	}


	/**
	 * Converts a decoded Image to NV21, then to a JPEG at quality 100, then to a Bitmap. It
	 * appends a targetWidth x targetHeight version to frames, scaled to cover the target and cut
	 * around the centre.
	 */
	public final void addFrame(Image mediaImage){

		Rect crop = mediaImage.getCropRect();

		YuvImage yuvImage = new YuvImage(imageToBytes(mediaImage, COLOR_FormatNV21), ImageFormat.NV21, crop.width(), crop.height(), null);

		ByteArrayOutputStream out = new ByteArrayOutputStream();

		yuvImage.compressToJpeg(new Rect(0, 0, crop.width(), crop.height()), 100, out);

		Bitmap decoded = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());

		//scale为0说明是第一次执行裁剪 计算每帧的目标裁剪位置
		if (scale == 0){
			// For a 1920x1080 frame and a 720x720 target, 1920*720 > 720*1080, so scale = 720/1080
			// ≈ 0.667. The scaled frame is then 1280 wide, and offsetX = (720 - 1280) * 0.5 =
			// -280.
			if (crop.width() * targetHeight > targetWidth * crop.height()){
				scale = (float) targetHeight / crop.height();
				offsetX = (targetWidth - crop.width() * scale) * 0.5f;
			}else {
				scale = (float) targetWidth / crop.width();
				offsetY = (targetHeight - crop.height() * scale) * 0.5f;
			}
		}

		Log.i("Tag","scale = " + scale + "    scaleBitmap width = " + (int)(crop.width() * scale) + "     scaleBitmap height = " + (int)(crop.height() * scale) + "   targetBitmap offsetX = " + (int)Math.abs(offsetX) + "     targetBitmap offsetY = " + (int)Math.abs(offsetY) +
				"   targetBitmap width = " + targetWidth + "   targetBitmap height = " + targetHeight );



		// A frame of the target size is stored without resizing or cropping. At scale 1 with a
		// larger other side it is still cropped below.
		if (scale == 1 && crop.width() == targetWidth && crop.height() == targetHeight){
			frames.add(decoded);
		}else {
			Bitmap scaled = Bitmap.createScaledBitmap(decoded,(int)(crop.width() * scale),(int)(crop.height() * scale),false);
			// offsetX and offsetY are zero or negative, so their absolute value is the left or top
			// edge of the centred crop, 280 in the example above.
			Bitmap cropped = Bitmap.createBitmap(scaled,(int) Math.abs(offsetX),(int) Math.abs(offsetY),targetWidth,targetHeight,null,false);
			frames.add(cropped);
			// Only the cropped bitmap is kept, and the decoded and scaled intermediates are
			// recycled to free their pixel memory.
			scaled.recycle();
			decoded.recycle();
		}
		try {
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}


	/**
	 * Performs a linear search of the colour formats that the codec advertises.
	 */
	public final boolean supportsColorFormat(int colorFormat, MediaCodecInfo.CodecCapabilities caps) {
		for (int cf : caps.colorFormats) {
			if (cf == colorFormat) {
				return true;
			}
		}
		return false;
	}


	/**
	 * Prints the codec's colour format constants to standard output, separated by tabs.
	 */
	public final void printColorFormats(MediaCodecInfo.CodecCapabilities caps) {
		System.out.print("supported color format: ");
		for (int cf : caps.colorFormats) {
			System.out.print(cf + "\t");
		}
		System.out.println();
	}

	/**
	 * Opens the file, selects its first video track and creates a decoder for it, asking for
	 * flexible YUV output when that format is listed. It then runs decodeFrames on the calling
	 * thread. The finally block releases the decoder and extractor after success and after failure
	 * alike.
	 */
	public void decodeVideo(String path) throws IOException {
		MediaExtractor extractor = null;
		MediaCodec decoder = null;
		try {
			File videoFile = new File(path);
			extractor = new MediaExtractor();
			extractor.setDataSource(videoFile.toString());
			int trackIndex = findVideoTrack(extractor);
			if (trackIndex < 0) {
				// A file with no video track fails here, and run passes the failure to onError.
				throw new RuntimeException("No video track found in " + path);
			}
			extractor.selectTrack(trackIndex);
			MediaFormat mediaFormat = extractor.getTrackFormat(trackIndex);
			String mime = mediaFormat.getString(MediaFormat.KEY_MIME);
			decoder = MediaCodec.createDecoderByType(mime);
			printColorFormats(decoder.getCodecInfo().getCapabilitiesForType(mime));
			if (supportsColorFormat(decodeColorFormat, decoder.getCodecInfo().getCapabilitiesForType(mime))) {
				mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, decodeColorFormat);
				Log.i("VideoToFrames", "set decode color format to type " + decodeColorFormat);
			}
			else {
				Log.i("VideoToFrames", "unable to set decode color format, color format type " + decodeColorFormat + " not supported");
			}

			decodeFrames(decoder, extractor, mediaFormat);

			decoder.stop();
		}
		finally {
			// release decoder and extractor
			if (decoder != null) {
				decoder.stop();
				decoder.release();
			}
			if (extractor != null) {
				extractor.release();
			}
		}
	}

	@Override
	public void run() {
		// Any Throwable is stored in error and passed to the listener rather than escaping the thread.
		try {
			// onDecodeStart runs on the decode thread, and so do all later listener calls.
			if (listener != null) {
				listener.onDecodeStart();
			}
			decodeVideo(sourcePath);
		}
		catch (Throwable t) {
			this.error = t;
			if (listener != null) {
				listener.onError(t);
			}
		}
	}
}
