/*
 * Saves, reads and removes audio bodies in the shared "AUDIOCACHE" cache, keyed by each request's
 * cache key. Bodies over 500 KB are streamed into the cache with appendHuge. Smaller ones are read
 * whole into a pooled buffer and written in one piece. A hit comes back as an AudioResponse whose
 * headers are rebuilt from the stored description and whose body is the stored data stream.
 */
package com.alibaba.doraemon.impl.audio;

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
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class AudioCache implements CacheClient {
	
	public final static String AUDIOCACHE_ARTIFACT = "AUDIOCACHE";
	
	/**
	 * 存文件的阀值，大于该值则存文件
	 */
	private static final int MaxContentSizeToFile = 1024 * 500;
	
	public AudioCache() {
		Cache cache = (Cache)Doraemon.getArtifact(AUDIOCACHE_ARTIFACT);
		// Every method fetches the same artifact again, so it must be registered before an
		// AudioCache is built, or setCacheDir here throws a NullPointerException.
		cache.setCacheDir("audio");
    }

	@Override
	public boolean onSaveData(Request request, InputStream inputStream, long dataLength, byte[] description) {
		Cache cache = (Cache)Doraemon.getArtifact(AUDIOCACHE_ARTIFACT);
		// The limit is 512000 bytes: a length of exactly 512000 still takes the in-memory path
		// below, while 512001 goes to appendHuge.
		if (dataLength > MaxContentSizeToFile) {
			String key = request.getCacheKey();
			if (inputStream != null) {
				return cache.appendHuge(key, inputStream, description); 
			}
			return false;
		}
		
		boolean result = false;
		String key = request.getCacheKey();
		if (inputStream != null) {
			byte[] audioData = null;
			// On this path dataLength is at most 512000, so the cast keeps the value.
			int length = (int) dataLength;
			try {
				audioData = ByteArrayPool.getBuf(length, false);
				// A stream that ends early throws EOFException, so nothing partial is cached.
				new DataInputStream(inputStream).readFully(audioData, 0, length);
				result = cache.write(key, audioData, description);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// The pooled buffer goes back whether the read or the write succeeds or throws,
				// and an IOException leaves result false.
				ByteArrayPool.returnBuf(audioData);
			}
		}
		return result;
	}

	@Override
	public Response onReadData(Request request) {
		Cache cache = (Cache)Doraemon.getArtifact(AUDIOCACHE_ARTIFACT);
		String key = request.getCacheKey();
		CacheEntity entity = cache.read(key);
		return entity != null ? new AudioResponse(entity) : null;
	}
	
	@Override
	public boolean onRemoveData(Request request) {
		Cache cache = (Cache)Doraemon.getArtifact(AUDIOCACHE_ARTIFACT);
		String key = request.getCacheKey();
		return cache.remove(key);
	}

	
	/*package*/ class AudioResponse implements Response {

		public AudioResponse(CacheEntity cache) {
			// The stored description is parsed as a JSON map of headers; with no description the
			// headers are an empty map.
			byte[] desc = cache.getCacheDescription();
			if (desc != null) {
				mMap = CommonUtils.json2Map(new String(desc));
			} else {
				mMap = new HashMap<String, String>();
			}
			this.mCache = cache;
			mDataInputStream = mCache.getCacheData();
			// The length comes from the stored content-length header if present, else from the
			// entity's length but only when the entity is complete; otherwise it stays -1.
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
			return new AudioRequestInputStream(mDataInputStream, (int)mCache.length());
		}

		private long mLength = -1;
		private Map<String, String> mMap;
		private CacheEntity mCache;
		private InputStream mDataInputStream;
		public long dataLength(){
			return mLength;
		}
	}

	
	
	class AudioRequestInputStream extends  RequestInputStream{

		public  AudioRequestInputStream(InputStream input, int length) {
			mInputStream = input;
			mLength = length;

		}
		
		private InputStream mInputStream;
		private int mLength;
		@Override
		public byte[] toBytes() {
			byte[] audioData = null;
			// Returns null for lengths of 0 or less or of 512000 and above, and for a short or
			// failing read, so large entries can only be read through the stream methods.
			if(mLength < MaxContentSizeToFile &&  mLength > 0){
				audioData = new byte[mLength]; 
				try {
					new DataInputStream(mInputStream).readFully(audioData);
				} catch (IOException e) {
					e.printStackTrace();
					audioData = null;
				}
			}
			return audioData;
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
