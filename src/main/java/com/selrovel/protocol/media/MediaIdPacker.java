/*
 * Serializes a MediaId into a short byte array. It writes an array header with the element count,
 * then the type, the sequence, an optional burn marker, and optional height, width and angle. Each
 * integer goes in the smallest form that holds it. Values from -32 to 127 take one byte, and
 * larger ones get a prefix byte followed by 1, 2, 4 or 8 big-endian bytes, which are the forms
 * MediaIdUnpacker.readPackedLong reads back. The stream keeps every byte written, so one packer
 * serves one pack call.
 */
package com.selrovel.protocol.media;

import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;

public class MediaIdPacker {

	/**
	 * The out field writes into this buffer, and pack copies the accumulated bytes out of it at
	 * the end.
	 */
	protected final ByteArrayOutputStream stream = new ByteArrayOutputStream();
	protected final DataOutput out = new DataOutputStream(stream);
	
	public byte[] pack(MediaId id) throws IOException {
		// Two fixed elements, type and sequence. Burn adds one, a positive size or angle adds two
		// (the unpacker finds the angle after the size, even a size of 0) and a positive angle
		// adds one. A plain 640x480 image gives 4.
		boolean sized = id.getHeight() > 0 && id.getWidth() > 0 || id.getAngle() > 0;
		int count = 2;
		if (id.isBurn()) count++;
		if(sized) count += 2;
		if(id.getAngle() > 0) count ++;
		packHeader(count);
		// All type codes (0 to 29) fit in the single raw byte form.
		packShort((short) id.getType().getValue());
        packLong(id.getSequence());
        // Burn is written only when true, as the single marker byte the unpacker checks for.
        if(id.isBurn()) packBoolean(id.isBurn());
		if(sized){
			packInt(id.getHeight());
			packInt(id.getWidth());
			// The angle can only follow height and width, because the unpacker reads it third.
			if(id.getAngle() > 0) {
                packInt(id.getAngle());
            }
		}
		// The bytes are copied before closing. Closing a ByteArrayOutputStream does not clear or
		// invalidate it.
		byte[] data = stream.toByteArray();
		stream.close();
		return data;
	}

	/**
	 * Values below -32 get a prefix byte. Values from -32 to 127 are written as the raw byte,
	 * which the unpacker returns unchanged.
	 */
	private void packByte(byte value) throws IOException {
		if (value < -(1 << 5)) {
			out.write((byte) 0xd0);
			out.write(value);
		} else {
			out.write(value);
		}
	}

	/**
	 * For example, 100 takes one byte, 200 takes two (prefix plus one unsigned byte), and 1000
	 * takes three (prefix plus two bytes).
	 */
	private void packShort(short value) throws IOException {
		if (value < -(1 << 5)) {
			if (value < -(1 << 7)) {
				out.write((byte) 0xd1);
				out.writeShort(value);
			} else {
				out.write((byte) 0xd0);
				out.write((byte) value);
			}
		} else if (value < (1 << 7)) {
			packByte((byte) value);
		} else {
			if (value < (1 << 8)) {
				out.write((byte) 0xcc);
				out.write((byte) value);
			} else {
				out.write((byte) 0xcd);
				out.writeShort(value);
			}
		}
	}

	/**
	 * Positive ranges are 128 to 255 in two bytes, up to 65535 in three bytes, and beyond that in
	 * five bytes. So a width of 640 costs three bytes.
	 */
	private void packInt(int value) throws IOException {
		if (value < -(1 << 5)) {
			if (value < -(1 << 15)) {
				out.write((byte) 0xd2);
				out.writeInt(value);
			} else if (value < -(1 << 7)) {
				out.write((byte) 0xd1);
				out.writeShort((short) value);
			} else {
				out.write((byte) 0xd0);
				out.write((byte) value);
			}
		} else if (value < (1 << 7)) {
			packByte((byte) value);
		} else {
			if (value < (1 << 8)) {
				out.write((byte) 0xcc);
				out.write((byte) value);
			} else if (value < (1 << 16)) {
				out.write((byte) 0xcd);
				out.writeShort((short) value);
			} else {
				out.write((byte) 0xce);
				out.writeInt(value);
			}
		}
	}

	/**
	 * This is the same ladder as packInt plus an eight-byte form beyond the 32-bit range. For
	 * example, a sequence of 100000 is written as a prefix and four bytes.
	 */
	private void packLong(long value) throws IOException {
		if (value < -(1L << 5)) {
			if (value < -(1L << 15)) {
				if (value < -(1L << 31)) {
					out.write((byte) 0xd3);
					out.writeLong(value);
				} else {
					out.write((byte) 0xd2);
					out.writeInt((int) value);
				}
			} else if (value < -(1L << 7)) {
				out.write((byte) 0xd1);
				out.writeShort((short) value);
			} else {
				out.write((byte) 0xd0);
				out.write((byte) value);
			}
		} else if (value < (1L << 7)) {
			packByte((byte) value);
		} else {
			if (value < (1L << 16)) {
				if (value < (1L << 8)) {
					out.write((byte) 0xcc);
					out.write((byte) value);
				} else {
					out.write((byte) 0xcd);
					out.writeShort((short) value);
				}
			} else {
				if (value < (1L << 32)) {
					out.write((byte) 0xce);
					out.writeInt((int) value);
				} else {
					out.write((byte) 0xcf);
					out.writeLong(value);
				}
			}
		}
	}

	/**
	 * Counts under 16 fit in the low four bits of one byte. The counts from pack are at most 6, so
	 * the longer forms are not reached from there.
	 */
	private void packHeader(int size) throws IOException {
		if (size < 16) {
			byte header = (byte) (0x90 | size);
			out.write(header);
		} else if (size < 65536) {
			out.write((byte) 0xdc);
			out.writeShort((short) size);
		} else {
			out.write((byte) 0xdd);
			out.writeInt(size);
		}
	}
	
	/**
	 * Only the true marker is recognised by the unpacker. Any other byte in that position is read
	 * as the height.
	 */
	private void packBoolean(boolean value) throws IOException{
		 if (value) {
             out.writeByte((byte) 0xc3);        	 
         }else{
         	 out.writeByte((byte) 0xc2);
         }
	}

}
