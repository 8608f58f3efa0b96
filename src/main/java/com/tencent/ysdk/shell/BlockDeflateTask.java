/*
 * Compresses or copies one block as a unit of a larger job. It opens its own handles on the shared
 * temp files, moves the output to outputOffset and the input to inputOffset, and writes the block
 * there. It returns the handles in finally. Exceptions and a length mismatch are reported through
 * listener.error rather than thrown.
 */
package com.tencent.ysdk.shell;

import java.io.RandomAccessFile;
import java.util.zip.Deflater;
import java.util.zip.DeflaterInputStream;

/**
 * Writes one block from the temp input into the output file at outputOffset. Level 0 copies bytes,
 * levels 1 to 9 use a raw Deflater, and levels 10 to 39 call the native method a, which returns the
 * length it wrote.
 */
public class BlockDeflateTask extends DeflateTask {
	
	public final byte[] dictionary;
	public final int inputOffset;
	public final int inputLength;
	public final int outputOffset;
	public final byte compressionLevel;
	public final int uncompressedLength;
	public final int crc;
	public RandomAccessFile randomAccessOutputFile = null;
	public OldApkRaf bufferedInputFile = null;
	/**
	 * Bytes produced for the output, compared with uncompressedLength once the write is done.
	 */
	public int deflatedLen = 0;
	
	public BlockDeflateTask(TempFileSet tempFiles, int inputOffset, int outputOffset,
							int uncompressedLength, int inputLength, byte compressionLevel, int crc,
							byte[] dictionary) {
		super();
		this.inputOffset = inputOffset;
		this.outputOffset = outputOffset;
		this.uncompressedLength = uncompressedLength;
		this.inputLength = inputLength;
		this.compressionLevel = compressionLevel;
		this.crc = crc;
		this.dictionary = dictionary;
	}

	@Override
	public void run() {
		String errMsg = "";
		Deflater deflater = null;
		DeflaterInputStream in = null;
		
		try {
			randomAccessOutputFile = tempFiles.newOutputFile();
			randomAccessOutputFile.seek(outputOffset);
			bufferedInputFile = tempFiles.newInputFile();
			bufferedInputFile.seekTo(inputOffset);
			bufferedInputFile.setInputLength(inputLength);
			
			if (compressionLevel == 0) {
				byte[] readBuffer = new byte[8192];
				int readBytes;
				while ((readBytes = bufferedInputFile.read(readBuffer)) > 0) {
					randomAccessOutputFile.write(readBuffer, 0, readBytes);
				}
			} else if (compressionLevel > 0 && compressionLevel <= 9) {
				// The output chunk is uncompressedLength capped at 8192, so 3000 gives a 3000-byte
				// buffer. A length of 0 becomes 128, because a zero-length array would make read
				// return 0 and end the loop at once.
				int bufSize = uncompressedLength > 8192 ? 8192 : uncompressedLength;
				if (bufSize == 0) {
					bufSize = 128;
				}
				int inBufSize = inputLength > 16384 ? 16384 : inputLength;
				// DeflaterInputStream rejects a buffer size of 0, hence the same 128 fallback; the
				// cap here is 16384.
				if (inBufSize == 0) {
					inBufSize = 128;
				}
				byte[] readBuffer = new byte[bufSize];
				
				// level 6 deflaters are shared through the temp file set
				if (compressionLevel == 6) {
					deflater = tempFiles.obtainDeflater();
				} else {
					// With nowrap true the output is raw deflate data with no zlib header or
					// checksum.
					deflater = new Deflater(compressionLevel, true);
				}
				in = new DeflaterInputStream(bufferedInputFile, deflater, inBufSize);
				
				int readBytes;
				
				while ((readBytes = in.read(readBuffer)) > 0) {
					randomAccessOutputFile.write(readBuffer, 0, readBytes);
					deflatedLen += readBytes;
				}
			} else if (compressionLevel <= 39) {
				// 7-zip
				deflatedLen = a(compressionLevel, dictionary, this.crc);
			}
			
			// Level 0 is left out because its copy loop never adds to deflatedLen.
			if (compressionLevel > Deflater.NO_COMPRESSION && deflatedLen != uncompressedLength) {
				errMsg = "deflateLen error:" + compressionLevel + "," + outputOffset + "," + uncompressedLength + "," + inputLength + "," + deflatedLen;
				listener.error(-48, errMsg);
			}
		} catch (Throwable t) {
			t.printStackTrace();
			int errorCode = -51;
			// A "No space" message maps to -59 and leaves errMsg as it was. Any other throwable
			// gives -51 with its class name and stack trace.
			if (t.getMessage() != null && t.getMessage().contains("No space")) {
				errorCode = -59;
			} else {
				errMsg = "DeflateThreadError:" + t.getClass().getName() + " " + ThrowableUtil.getStackTraceString(t);
			}
			listener.error(errorCode, errMsg);
		} finally {
			try {
				if (bufferedInputFile != null) {
					tempFiles.release(bufferedInputFile);
				}
				if (randomAccessOutputFile != null) {
					tempFiles.release(randomAccessOutputFile);
				}
				
				if (deflater != null) {
					// The shared level-6 deflater is reset before it goes back to the pool, so the
					// next task starts a fresh stream. Private deflaters are ended to free their
					// native memory.
					if (compressionLevel == 6) {
						deflater.reset();
						tempFiles.release(deflater);
					} else {
						deflater.end();
					}
				}
			} catch (Throwable t2) {
			}
		}
	}

	@Override
	public void onProgress(int finishedCnt) {
		listener.progress(finishedCnt);
	}

	private native int a(int compLevel, byte[] dictionary, int crcValue);

	static {
		// Runs when the class initializes, so a missing library makes the class fail to load
		// before any task runs.
		System.loadLibrary("deflater7z");
	}
	
}
