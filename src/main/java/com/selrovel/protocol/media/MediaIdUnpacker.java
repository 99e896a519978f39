/*
 * Rebuilds a MediaId from the bytes MediaIdPacker writes. unpack reads the header count and
 * accepts only 1 to 6 elements. It then reads the type and sequence and, for longer arrays, an
 * optional burn marker followed by height, width and angle. readPackedLong turns a first byte into
 * a value, reading as many further bytes as its prefix demands. The stream is closed after a
 * successful unpack, so each unpacker decodes one id.
 */
package com.selrovel.protocol.media;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class MediaIdUnpacker {
        private final DataInputStream input;
        
        public MediaIdUnpacker(byte[] data) {
            this.input = new DataInputStream(new ByteArrayInputStream(data));
        }
        public MediaId unpack() throws IOException, MediaIdEncodingException {
        	MediaId mediaId;
        	byte header = readByte();
            int length = 0;
            // Any header that is not the short array form leaves length at 0 and ends in the
            // exception below.
            if ((header & 0xf0) == 0x90) {
                length = header & 0x0f;
            }
        	if (length > 0 && length <= 6){
                // An unknown code makes getMediaType throw MediaIdEncodingException.
                short typeValue = (short) readPackedLong(readNextByte());
        		mediaId = new MediaId(MediaType.getMediaType(typeValue));
                long sequence = readPackedLong(readNextByte());
                mediaId.setSequence(sequence);
        		int width, height, angle = -1;
        		// With two or fewer elements no optional fields follow, so size stays 0 and angle
        		// stays -1, meaning unset.
        		if(length <= 2){
                    height = width = 0;
        		}else{
        			// is burn
        			int nextByte = readNextByte() & 0xff;
        			// Trace: a count of 3 with burn gives height and width 0. A count of 4 without
        			// burn reads height then width.
        			if(nextByte == 0xc3){
        				mediaId.setBurn(true);
        				height = length > 3 ? (int) readPackedLong(readNextByte()) : 0;
        			}else{
        				height = (int) readPackedLong(nextByte);
        			}
        			width = length > 3 ? (int) readPackedLong(readNextByte()) : 0;
        			byte angleByte = readNextByte();
        			// Angle is taken as a single byte or with a prefix byte. End of data (-1)
        			// leaves it unset.
        			angle = (int) readPackedLong(angleByte);
        		}
        		mediaId.setHeight(height);
        		mediaId.setWidth(width);
        		if(angle > -1) mediaId.setAngle(angle);
        		this.close();
        		return mediaId;
        	}else{
        		throw new MediaIdEncodingException("count: " + length);
        	}
        	
        }
        /**
         * A first byte with the top bit clear (0 to 127) or the top three bits set (-32 to -1) is
         * the value itself. This includes the -1 that readNextByte returns at end of data.
         * Otherwise the prefix picks the width and sign, so a prefix of 0xcd followed by 0x02 0x80
         * gives 640.
         */
        private long readPackedLong(int firstByte) throws IOException {
            if ((firstByte & 0x80) == 0 || (firstByte & 0xe0) == 0xe0) {
                return firstByte;
            }
            switch (firstByte & 0xff) {
            case 0xd3:
                return readLong();
            case 0xd2:
                return readInt();
            case 0xd1:
                return readShort();
            case 0xd0:
                return readByte();
            case 0xcf:
                return readLong();
            case 0xce:
                // Masking keeps four-byte unsigned values above the int range positive.
                return readInt() & ((1L << 32) - 1L);
            case 0xcd:
                return readShort() & 0xffff;
            case 0xcc:
                return readByte() & 0xff;
            default:
                throw new IOException("Invalid byte: " + firstByte);
            }
        }
        /**
         * Unlike readByte, this returns -1 at end of data instead of throwing EOFException, which
         * lets the trailing angle be optional.
         */
        private byte readNextByte() throws IOException {
            final int next = input.read();
            if (next < 0) {
                return -1;
            }
            return (byte) next;
        }
        /**
         * DataInputStream throws EOFException here when the data runs out.
         */
        private byte readByte() throws IOException {
            return input.readByte();
        }

        private short readShort() throws IOException {
            return input.readShort();
        }

        private int readInt() throws IOException {
            return input.readInt();
        }

        private long readLong() throws IOException {
            return input.readLong();
        }

        public void close() throws IOException {
            input.close();
        }
}
