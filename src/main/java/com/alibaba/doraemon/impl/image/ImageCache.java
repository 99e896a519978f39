/*
 * Caches image bodies in the shared "IMAGECACHE" cache, acting as the CacheClient that request
 * handling calls to save, read and remove entries by cache key. Bodies over 500 KB are streamed
 * into the cache, and smaller ones are read whole and written in one write. fillCache stores an
 * image directly under a caller-chosen key, from given bytes or from a local file. getCache and
 * hasCache look entries up by a plain key. Hits are exposed as ImageResponse or as an
 * ImageRequestInputStream over the stored data.
 */
package com.alibaba.doraemon.impl.image;

import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.cache.Cache;
import com.alibaba.doraemon.cache.CacheEntity;
import com.alibaba.doraemon.request.CacheClient;
import com.alibaba.doraemon.request.Request;
import com.alibaba.doraemon.request.RequestInputStream;
import com.alibaba.doraemon.request.Response;
import com.alibaba.doraemon.utils.ByteArrayPool;
import com.alibaba.doraemon.utils.CommonUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Map;

public class ImageCache implements CacheClient {
	
	public final static String IMAGECACHE_ARTIFACT = "IMAGECACHE";
	
	/**
	 * 存文件的阀值,大于该值则存文件，小于该值时存内存
	 */
	private static final int MaxContentSizeToFile = 1024 * 500;
	
	public ImageCache() {
        Cache cache = (Cache) Doraemon.getArtifact(IMAGECACHE_ARTIFACT);
        // Every method fetches the same artifact again, so it must be registered before an
        // ImageCache is built, or this call throws a NullPointerException.
        cache.setCacheDir("image");
    }

	@Override
	public boolean onSaveData(Request request, InputStream inputStream, long dataLength, byte[] description) {
		Cache cache = (Cache) Doraemon.getArtifact(IMAGECACHE_ARTIFACT);
		// 大于MaxContentSizeToFile时，写文件
		if (dataLength > MaxContentSizeToFile) {
            String key = request.getCacheKey();
            if (inputStream != null) {
                return cache.appendHuge(key, inputStream, description);
            }
        } else {
            boolean result = false;
            String key = request.getCacheKey();
            if (inputStream != null) {
                byte[] imageData = null;
                int length = (int) dataLength;
                try {
                    // The pooled buffer is returned in the finally block even when the read or the
                    // write throws. An IOException leaves result false.
                    imageData = ByteArrayPool.getBuf(length, false);
                    // A stream that ends early throws EOFException, so nothing partial is cached.
                    new DataInputStream(inputStream).readFully(imageData, 0, length);
                    result = cache.write(key, imageData, description);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    ByteArrayPool.returnBuf(imageData);
                }
            }
            return result;
        }
        // Reached only when a body over the limit arrives with no stream, which counts as a failed
        // save.
        return false;
	}

	@Override
	public Response onReadData(Request request) {
		Cache cache = (Cache)Doraemon.getArtifact(IMAGECACHE_ARTIFACT);
		String key = request.getCacheKey();
		CacheEntity entity = cache.read(key);
		// A miss yields null rather than an error response.
		return entity != null ? new ImageResponse(entity) : null;
	}

	/*package*/ class ImageResponse implements Response {

		public ImageResponse(CacheEntity cache) {
			byte[] desc = cache.getCacheDescription();
			if (desc != null) {
				// The stored description is parsed as a JSON map of headers; without one the
				// headers are an empty map.
				mMap = CommonUtils.json2Map(new String(desc));
			} else {
				mMap = new HashMap<String, String>();
			}
			mCache = cache;
			mDataInputStream = cache.getCacheData();
			// The length comes from the stored content-length header if present, else from the
			// entity's length only when the entity is complete; otherwise it stays -1.
			String length = mMap.get("content-length");
			if (length != null) {
				mLength = Long.parseLong(length);
			} else {
				if (cache.isIntegrity()) {
					mLength = cache.length();
				}
			}
		}
		@Override
		public boolean isSuccess() {
			// A cache hit is always reported as a successful 200 response with no error text.
			return true;
		}

		@Override
		public String getErrorDescription() {
			return null;
		}

		@Override
		public int getStatusCode() {
			return 200;
		}

		@Override
		public Map<String, String> getResponseHeaders() {
			return mMap;
		}

		@Override
		public String getResponseHeader(String name) {
			return mMap != null ? mMap.get(name) : null;
		}

		@Override
		public RequestInputStream getResponseBody() {
			return new ImageRequestInputStream(mDataInputStream, (int)mCache.length());
		}

		private long mLength = -1;
		private Map<String, String> mMap;
		private CacheEntity mCache;
		private InputStream mDataInputStream;
		public long dataLength(){
			return mLength;
		}
	}

	/**
	 * Caches an image under the key filePathName, taking it from imageData when given or else from the
	 * local file at url. It returns the bytes only when they are small enough to keep in memory.
	 * Otherwise it returns null, and also returns null for an empty filePathName, no cache, or an
	 * unreadable source.
	 */
	public byte[] fillCache(String url, byte[] imageData, String filePathName) {
		if (TextUtils.isEmpty(filePathName)) {
			imageData = null;
		} else {
			Cache cache = (Cache)Doraemon.getArtifact(IMAGECACHE_ARTIFACT);
			if (cache == null) {
				imageData = null;
			} else { 
				if (imageData != null) {
					// For example, 511999 bytes are written as given and returned, while 512000
					// bytes take the file branch and yield null.
					if (imageData.length < MaxContentSizeToFile) {
						cache.write(filePathName, imageData, null);
						return imageData;
					} else {
						
						// Large data is read back from the file at filePathName rather than taken
						// from imageData.
						FileInputStream inputStream = getInputStream(filePathName);
						if (inputStream != null) {
							try {
								// The stream is closed whether wirteHuge returns or throws. The
								// caller gets null because the image is now kept as a file.
								cache.wirteHuge(filePathName, inputStream, null);
							} finally {
								try {
									inputStream.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
							imageData = null;
							return imageData;
						}
						// No file at filePathName, so nothing is cached.
						imageData = null;
					}
				} else {
					if (!TextUtils.isEmpty(url)) {
						FileInputStream inputStream = getInputStream(url);
						FileChannel channel = null;
						if (inputStream != null) {
							try {
								channel = inputStream.getChannel();
								if (channel != null) {
									// The size of the source file picks the path: under 512000
									// bytes it is read into memory, cached and returned; otherwise
									// it is streamed to the cache and null is returned.
									if (channel.size() < MaxContentSizeToFile) {
										ByteBuffer buf = ByteBuffer.allocate((int)channel.size());
										// A single read may fill only part of the buffer, so
										// reading repeats until the buffer is full or end of file.
										// A file that comes up short leaves space remaining and
										// caches nothing.
										while (buf.hasRemaining() && channel.read(buf) >= 0) {
										}
										if (buf.hasRemaining()) {
											imageData = null;
										} else {
											imageData = buf.array();
											cache.write(filePathName, imageData, null);
										}
									} else {
										cache.wirteHuge(filePathName, inputStream, null);
										imageData = null;
									}
								} else {
									imageData = null;
								}
							} catch (IOException e) {
								e.printStackTrace();
								imageData = null;
							} finally {
								// The stream and its channel are closed in separate try blocks, so
								// a failure closing one still lets the other close.
								try {
									if (inputStream != null) {
										inputStream.close();
									}
								} catch (IOException e) {
									e.printStackTrace();
								}
								try {
									if (channel != null) {
										channel.close();
									}
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						} else {
							imageData = null;
						}
					} else {
						imageData = null;
					}
				}
			}
		}
		return imageData;
	}
	
	/**
	 * Returns null when the path does not exist or cannot be opened, which fillCache treats as an
	 * unreadable source.
	 */
	private FileInputStream getInputStream(String localUrl) {
		FileInputStream inputStream = null;
		try {
			File localFile = new File(localUrl);
			if (localFile != null && localFile.exists()) {
				inputStream = new FileInputStream(localFile);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		return inputStream;
	}
	
	public boolean hasCache(String url) {
		Cache cache = (Cache)Doraemon.getArtifact(IMAGECACHE_ARTIFACT);
		return cache.has(url);
	}
	
	public RequestInputStream getCache(String url) {
		Cache cache = (Cache)Doraemon.getArtifact(IMAGECACHE_ARTIFACT);
		CacheEntity entity = cache.read(url);
		// Only a complete entry is handed out. An incomplete one is treated like a miss and yields
		// null.
		if (entity != null && entity.isIntegrity()) {
			return new ImageRequestInputStream(entity.getCacheData(), (int)entity.length());
		} else {
			return null;
		}
	}
	
	@Override
	public boolean onRemoveData(Request request) {
		Cache cache = (Cache)Doraemon.getArtifact(IMAGECACHE_ARTIFACT);
		String key = request.getCacheKey();
		return cache.remove(key);
	}
	
	/**
	 * Forwards every stream call to the wrapped cache data and adds only a fixed length and a
	 * whole-body read.
	 */
	class ImageRequestInputStream extends  RequestInputStream{

		public  ImageRequestInputStream(InputStream input, int length) {
			mInputStream = input;
			mLength = length;

		}
		
		private InputStream mInputStream;
		private int mLength;
		@Override
		public byte[] toBytes() {
			byte[] imageData = null;
			// Returns null for lengths of 0 or less or of 512000 and above, and for a short or
			// failing read. Large images must then be read through the stream methods.
			if(mLength < MaxContentSizeToFile &&  mLength > 0){
				imageData = new byte[mLength]; 
				try {
					new DataInputStream(mInputStream).readFully(imageData);
				} catch (IOException e) {
					e.printStackTrace();
					imageData = null;
				}
			}
			return imageData;
		}

		@Override
		public int length() {
			return mLength;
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
		public int read() throws IOException {
			return mInputStream.read();
		}

		@Override
		public int read(byte[] buffer) throws IOException {
			return mInputStream.read(buffer);
		}

		@Override
		public int read(byte[] buffer, int byteOffset, int byteCount)
				throws IOException {
			return mInputStream.read(buffer, byteOffset, byteCount);
		}

		@Override
		public synchronized void reset() throws IOException {
			mInputStream.reset();
		}

		@Override
		public long skip(long byteCount) throws IOException {
			return mInputStream.skip(byteCount);
		}
		
	}

}
