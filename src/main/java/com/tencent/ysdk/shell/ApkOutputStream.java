/*
 * Buffers ZIP records and raw bytes in an 8192-byte ByteBuffer and writes them through the file's
 * channel, keeping a running offset. Small writes collect in the buffer and flushBuffer drains it.
 * Anything that still does not fit after a flush goes straight to the channel, so the bytes in the
 * file follow call order. getPosition adds the flushed count to the pending count, and seekTo and
 * skipBytes move the channel and that count together.
 */
package com.tencent.ysdk.shell;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class ApkOutputStream extends RandomAccessFile {
	
	public ByteBuffer writeBuffer = ByteBuffer.allocate(8192);
	public FileChannel channel;
	/**
	 * Bytes handed to the channel or skipped over; bytes still waiting in writeBuffer are not
	 * counted here.
	 */
	public int writtenBytes = 0;
	
	public ApkOutputStream(String name) throws FileNotFoundException {
		super(name, "rw");
		channel = getChannel();
	}
	
	private synchronized void writeDirect(ByteBuffer data) throws IOException {
		int len = channel.write(data);
		writtenBytes += len;
	}

	public synchronized void flushBuffer() throws IOException {
		if (writeBuffer.position() > 0) {
			writtenBytes += writeBuffer.position();
			((Buffer) writeBuffer).flip();
			channel.write(writeBuffer);
			((Buffer) writeBuffer).clear();
		}
	}
	
	public synchronized void seekTo(int offset) throws IOException {
		channel.position(offset);
		writtenBytes = offset;
	}
	
	public synchronized void writeRecord(DataDescriptor dd) throws IOException {
		// Four 4-byte fields make 16 bytes; the signature is put as given, without the
		// little-endian conversion the other three get.
		if (writeBuffer.remaining() < 16) {
			flushBuffer();
		}
		writeBuffer.putInt(dd.signature);
		writeBuffer.putInt(ZipUtil.toLittleEndian(dd.crc));
		writeBuffer.putInt(ZipUtil.toLittleEndian(dd.compressedSize));
		writeBuffer.putInt(ZipUtil.toLittleEndian(dd.uncompressedSize));
	}
	
	public synchronized void writeLocalFileHeader(LocalFileHeader lfh) throws IOException {
		// The fixed part is a 4-byte signature, five shorts, three ints and two shorts: 4 + 10 +
		// 12 + 4 = 30 bytes.
		if (writeBuffer.remaining() < 30) {
			flushBuffer();
		}
		// local file header signature "PK\3\4"
		writeBuffer.putInt(1347093252);
		writeBuffer.putShort(ZipUtil.toLittleEndian(lfh.versionNeeded));
		writeBuffer.putShort(ZipUtil.toLittleEndian(lfh.flags));
		writeBuffer.putShort(ZipUtil.toLittleEndian(lfh.method));
		writeBuffer.putShort(ZipUtil.toLittleEndian(lfh.modTime));
		writeBuffer.putShort(ZipUtil.toLittleEndian(lfh.modDate));
		writeBuffer.putInt(ZipUtil.toLittleEndian(lfh.crc));
		writeBuffer.putInt(ZipUtil.toLittleEndian(lfh.compressedSize));
		writeBuffer.putInt(ZipUtil.toLittleEndian(lfh.uncompressedSize));
		writeBuffer.putShort(ZipUtil.toLittleEndian(lfh.nameLength));
		writeBuffer.putShort(ZipUtil.toLittleEndian(lfh.extraLength));
		
		if (lfh.nameLength > 0) {
			if (writeBuffer.remaining() < lfh.nameLength) {
				flushBuffer();
			}
			// Only a name longer than the whole 8192-byte buffer is still too big here; the buffer
			// was just flushed, so writing it directly keeps the file order.
			if (writeBuffer.remaining() < lfh.nameLength) {
				writeDirect(ByteBuffer.wrap(lfh.name));
			} else {
				writeBuffer.put(lfh.name);
			}
		}
		
		if (lfh.extraLength > 0) {
			if (writeBuffer.remaining() < lfh.extraLength) {
				flushBuffer();
			}
			if (writeBuffer.remaining() < lfh.extraLength) {
				writeDirect(ByteBuffer.wrap(lfh.extra));
			} else {
				writeBuffer.put(lfh.extra);
			}
		}
	}

	public synchronized int getPosition() {
		return writtenBytes + writeBuffer.position();
	}

	@Override
	public synchronized int skipBytes(int n) throws IOException {
		// Pending bytes are flushed first so they land before the gap, and n is always reported as
		// skipped.
		flushBuffer();
		channel.position(channel.position() + n);
		writtenBytes += n;
		return n;
	}

	public synchronized void write(ByteBuffer data) throws IOException {
		if (writeBuffer.remaining() < data.remaining()) {
			flushBuffer();
		}
		if (writeBuffer.remaining() < data.remaining()) {
			writeDirect(data);
		} else {
			writeBuffer.put(data);
		}
	}
	
}
