/*
 * Wraps a request body source (byte array, arbitrary stream, disk cache entry or local file) as a
 * RequestInputStream that forwards every read to mInputStream and reports a known length. The
 * static factories return null when the source is empty or missing, or when it could not be
 * opened. toBytes drains the stream and then calls reset so the body can be read again. In the
 * base class that rewind depends on the wrapped stream supporting mark, while the cache and file
 * subclasses override reset to reopen their source from the start.
 */
package com.alibaba.doraemon.impl.request;

import android.text.TextUtils;

import com.alibaba.doraemon.request.RequestInputStream;
import com.alibaba.doraemon.utils.ByteArrayPool;
import com.alibaba.wukong.im.BytesOutputStream;
import com.alibaba.wukong.im.CacheManager;
import com.alibaba.wukong.im.DiskLruCache;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class OutInputStream extends RequestInputStream implements Cloneable {

	/**
	 * Byte count reported by length(); toBytes also uses it as the mark limit and as the output
	 * buffer's starting size.
	 */
	protected int mLength;
	protected InputStream mInputStream = null;
	public static final int MaxBufferedSize = 8 * 1024;

	protected OutInputStream() {
		this(null, 0);
	}

	protected OutInputStream(InputStream in, int length) {
		this.mInputStream = in;
		this.mLength = length;
	}

	@Override
	public byte[] toBytes() {
		BytesOutputStream out = new BytesOutputStream(mLength);
		byte[] bytes = null;
		byte[] buffer = null;
		try {
			// Marks the current position so the reset in the finally block returns here; the
			// subclasses ignore the mark and reopen instead.
			mark(mLength);
			// Pooled 1024-byte buffer, always handed back to the pool in the finally block.
			buffer = ByteArrayPool.getBuf(1024);
			int len;
			while ((len = read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}

			bytes = out.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			ByteArrayPool.returnBuf(buffer);
			try {
				// rewind so the stream can be read again
				reset();
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Stays null if reading threw, but the stream has still been reset by then.
		return bytes;
	}

	public static OutInputStream fromBytes(byte[] bytes) {
		OutInputStream body = null;
		// A null or zero-length array yields no body rather than an empty one.
		if (bytes != null && bytes.length > 0) {
			InputStream in = new ByteArrayInputStream(bytes);
			body = new OutInputStream(in, bytes.length);
		}
		return body;
	}

	public static OutInputStream fromInputStream(InputStream in, long limit) {
		OutInputStream body = null;
		if (in != null) {
			// BufferedInputStream supports mark, and sizing its buffer to limit lets toBytes mark
			// the whole body; for example, limit 4096 gives a 4096-byte buffer.
			if (!in.markSupported()) {
				in = new BufferedInputStream(in, (int) limit);
				body = new OutInputStream(in, (int) limit);
			} else {
				body = new OutInputStream(in, (int) limit);
			}
		}
		return body;
	}

	public static OutInputStream fromDiskLurCache(String key) {
		OutInputStream body = null;
		if (!TextUtils.isEmpty(key)) {
			body = new DiskLurCacheInputStream(key);
			// The constructor swallows open errors, and a missing cache or entry leaves the stream
			// null, so either case is reported as no body.
			if (body.mInputStream == null) {
				body = null;
			}
		}
		return body;
	}

	public static OutInputStream fromLocalFile(String path) {
		OutInputStream body = null;
		if (!TextUtils.isEmpty(path)) {
			File file = new File(path);
			// A path that does not exist returns null without opening anything.
			if (file.exists()) {
				body = new LocalFileInputStream(file);
				if (body.mInputStream == null) {
					body = null;
				}
			}
		}
		return body;
	}

	@Override
	public int length() {
		return mLength;
	}

	@Override
	public int read() throws IOException {
		return mInputStream.read();
	}

	@Override
	public int available() throws IOException {
		return mInputStream.available();
	}

	@Override
	public void close() throws IOException {
		mInputStream.close();
	}

	@Override
	public void mark(int readlimit) {
		mInputStream.mark(readlimit);
	}

	@Override
	public boolean markSupported() {
		return mInputStream.markSupported();
	}

	@Override
	public int read(byte[] buf) throws IOException {
		return mInputStream.read(buf);
	}

	@Override
	public int read(byte[] buffer, int offset, int length) throws IOException {
		return mInputStream.read(buffer, offset, length);
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	@Override
	public synchronized void reset() throws IOException {
		mInputStream.reset();
	}

	@Override
	public long skip(long n) throws IOException {
		return mInputStream.skip(n);
	}

	public static final int MAX_BUFFER_STREAM_SIZE = 1024;

	/**
	 * Serves value index 0 of the cache snapshot stored under name; reset reopens the snapshot, so
	 * every rewind restarts from the first byte.
	 */
	static class DiskLurCacheInputStream extends OutInputStream implements Cloneable {
		private final String name;

		public DiskLurCacheInputStream(String name) {
			super();
			this.name = name;
			try {
				open();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		@Override
		public synchronized void reset() throws IOException {
			open();
		}

		private void open() throws IOException {
			// Closes the previous stream and clears the length before fetching again, so a failed
			// lookup leaves mInputStream null and mLength 0.
			if (mInputStream != null) {
				mInputStream.close();
				mInputStream = null;
				this.mLength = 0;
			}
			DiskLruCache cache = CacheManager.getInstance(null)
					.getDiskCache();
			if (cache != null) {
				DiskLruCache.Snapshot snapshot = cache.get(name);
				if (snapshot != null) {
					this.mLength = (int) snapshot.getLength(0);
					this.mInputStream = new BufferedInputStream(snapshot.getInputStream(0), MAX_BUFFER_STREAM_SIZE);
				}
			}
		}

		// returns a fresh stream over the cache entry, not a copy of this object
		@Override
		public Object clone() throws CloneNotSupportedException {
			InputStream in = null;
			DiskLruCache cache = CacheManager.getInstance(null)
					.getDiskCache();
			if (cache != null) {
				try {
					DiskLruCache.Snapshot snapshot = cache.get(name);
					if (snapshot != null) {
						in = new BufferedInputStream(snapshot.getInputStream(0), MAX_BUFFER_STREAM_SIZE);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return in;
		}

	}

	static class LocalFileInputStream extends OutInputStream implements Cloneable {
		private final File file;
		/**
		 * Raw file stream kept next to the buffered wrapper so that open and close can release it
		 * directly.
		 */
		private FileInputStream fileStream;

		public LocalFileInputStream(File file) {
			super();
			this.file = file;
			this.fileStream = null;
			try {
				open();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		@Override
		public synchronized void reset() throws IOException {
			open();
		}

		private void open() throws IOException {
			if (mInputStream != null) {
				mInputStream.close();
				mInputStream = null;
				this.mLength = 0;
			}

			if (fileStream != null) {
				fileStream.close();
			}
			// The length comes from the file on disk at the time of opening and is cast to int.
			this.mLength = (int) file.length();
			this.fileStream = new FileInputStream(file);
			this.mInputStream = new BufferedInputStream(fileStream, MAX_BUFFER_STREAM_SIZE);
		}

		@Override
		public void close() throws IOException {
			mInputStream.close();
			fileStream.close();
		}

		// returns a fresh stream over the file, not a copy of this object
		@Override
		public Object clone() throws CloneNotSupportedException {
			InputStream in = null;
			try {
				in = new BufferedInputStream(new FileInputStream(file), MAX_BUFFER_STREAM_SIZE);
			} catch (FileNotFoundException e) {
			}
			// Null when the file can no longer be opened.
			return in;
		}

	}

}
