package com.selrovel.protocol.media;

import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Writes a media id as a MessagePack array: type, sequence, then an optional burn flag, height,
 * width and angle. Each integer takes its smallest form.
 */
public class MediaIdPacker {

	protected final ByteArrayOutputStream stream = new ByteArrayOutputStream();
	protected final DataOutput out = new DataOutputStream(stream);
	
	/**
	 * Bytes collect in this instance's stream, so a packer serves a single pack call.
	 */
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
		packShort((short) id.getType().getValue());
        packLong(id.getSequence());
        // Burn is written only when true, so the unpacker tells it from height by its marker byte.
        if(id.isBurn()) packBoolean(id.isBurn());
		if(sized){
			// Height precedes width, the order the unpacker reads them in.
			packInt(id.getHeight());
			packInt(id.getWidth());
			if(id.getAngle() > 0) {
                packInt(id.getAngle());
            }
		}
		byte[] data = stream.toByteArray();
		stream.close();
		return data;
	}

	private void packByte(byte t) throws IOException {
		// Values from -32 up fit a one-byte negative fixint. Lower values need the 0xd0 prefix
		// plus one byte.
		if (t < -(1 << 5)) {
			out.write((byte) 0xd0);
			out.write(t);
		} else {
			out.write(t);
		}
	}

	private void packShort(short t) throws IOException {
		if (t < -(1 << 5)) {
			if (t < -(1 << 7)) {
				out.write((byte) 0xd1);
				out.writeShort(t);
			} else {
				out.write((byte) 0xd0);
				out.write((byte) t);
			}
		} else if (t < (1 << 7)) {
			packByte((byte) t);
		} else {
			if (t < (1 << 8)) {
				out.write((byte) 0xcc);
				out.write((byte) t);
			} else {
				out.write((byte) 0xcd);
				out.writeShort(t);
			}
		}
	}

	private void packInt(int t) throws IOException {
		if (t < -(1 << 5)) {
			if (t < -(1 << 15)) {
				out.write((byte) 0xd2);
				out.writeInt(t);
			} else if (t < -(1 << 7)) {
				out.write((byte) 0xd1);
				out.writeShort((short) t);
			} else {
				out.write((byte) 0xd0);
				out.write((byte) t);
			}
		} else if (t < (1 << 7)) {
			packByte((byte) t);
		} else {
			// Non-negative values take the shortest unsigned form: 200 becomes 0xcc 0xc8, and 300
			// becomes 0xcd 0x01 0x2c.
			if (t < (1 << 8)) {
				out.write((byte) 0xcc);
				out.write((byte) t);
			} else if (t < (1 << 16)) {
				out.write((byte) 0xcd);
				out.writeShort((short) t);
			} else {
				out.write((byte) 0xce);
				out.writeInt(t);
			}
		}
	}

	private void packLong(long t) throws IOException {
		if (t < -(1L << 5)) {
			if (t < -(1L << 15)) {
				if (t < -(1L << 31)) {
					out.write((byte) 0xd3);
					out.writeLong(t);
				} else {
					out.write((byte) 0xd2);
					out.writeInt((int) t);
				}
			} else if (t < -(1L << 7)) {
				out.write((byte) 0xd1);
				out.writeShort((short) t);
			} else {
				out.write((byte) 0xd0);
				out.write((byte) t);
			}
		} else if (t < (1L << 7)) {
			packByte((byte) t);
		} else {
			if (t < (1L << 16)) {
				if (t < (1L << 8)) {
					out.write((byte) 0xcc);
					out.write((byte) t);
				} else {
					out.write((byte) 0xcd);
					out.writeShort((short) t);
				}
			} else {
				if (t < (1L << 32)) {
					out.write((byte) 0xce);
					out.writeInt((int) t);
				} else {
					out.write((byte) 0xcf);
					out.writeLong(t);
				}
			}
		}
	}

	private void packHeader(int n) throws IOException {
		// Fewer than 16 elements fit in one header byte: 4 elements give 0x94.
		if (n < 16) {
			byte b = (byte) (0x90 | n);
			out.write(b);
		} else if (n < 65536) {
			out.write((byte) 0xdc);
			out.writeShort((short) n);
		} else {
			out.write((byte) 0xdd);
			out.writeInt(n);
		}
	}
	
	private void packBoolean(boolean b) throws IOException{
		 if (b) {
             out.writeByte((byte) 0xc3);        	 
         }else{
         	 out.writeByte((byte) 0xc2);
         }
	}

}
