/*
 * Turns a MediaId into a URL-safe Base64 token and back, and builds file names and full URLs from
 * a token. Encoding packs the id with MediaIdPacker and then Base64-encodes it without padding or
 * line breaks. Decoding reverses this through MediaIdUnpacker, and any IOException from either
 * step is wrapped in MediaIdEncodingException. One shared instance holds two URL prefixes, chosen
 * by the burn flag, and mediaIdEncoding overwrites both on that shared instance.
 */
package com.selrovel.protocol.media;

import android.util.Base64;

import java.io.IOException;

public class MediaIdEncoding {

	/**
	 * Both static factories return this object, so prefixes set through mediaIdEncoding are seen
	 * by every caller of mediaUrlEncoding.
	 */
	private static final MediaIdEncoding defaultInstance = new MediaIdEncoding();
	public static MediaIdEncoding mediaUrlEncoding(){
		return defaultInstance;
	}

	private  String normalUrlPrefix = "http://media.static.example/media/";
	private  String burnUrlPrefix = "http://media.static.example/media/";
	private int base64Flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

	/**
	 * Changes the shared instance in place instead of building a new one.
	 */
	public static  MediaIdEncoding mediaIdEncoding(
			String normalUrlPrefix, String burnUrlPrefix) {
		defaultInstance.normalUrlPrefix = normalUrlPrefix;
		defaultInstance.burnUrlPrefix = burnUrlPrefix;
		return defaultInstance;
	}

	public String encodingMediaId(MediaId mediaId) throws MediaIdEncodingException {
		try {
			byte[] data = new MediaIdPacker().pack(mediaId);
			return Base64.encodeToString(data, base64Flags);
		} catch (IOException e) {
			throw new MediaIdEncodingException(e);
		}
	}

	public MediaId mediaIdDecoding(String mediaIdEncodedMsg) throws MediaIdEncodingException {
		try {
			byte[] data = Base64.decode(mediaIdEncodedMsg, base64Flags);
			MediaIdUnpacker unpacker = new MediaIdUnpacker(data);
			return unpacker.unpack();
		} catch (IOException e) {
			throw new MediaIdEncodingException(e);
		}
	}

	public String mediaIdToUrlWithParas(String mediaIdEncodedMsg,
			String sizes,boolean isThumbnail,boolean isToWebp) throws MediaIdEncodingException {

		MediaId id = mediaIdDecoding(mediaIdEncodedMsg);
		if(id.isBurn()){
			// The webp suffix goes after the real extension, so a PNG ends in ".png_.webp".
			return burnUrlPrefix + getMediaFileName(id, mediaIdEncodedMsg, sizes,isThumbnail) + (isToWebp?"_.webp":"");
		}else{
			return normalUrlPrefix + getMediaFileName(id, mediaIdEncodedMsg, sizes,isThumbnail) + (isToWebp?"_.webp":"");
		}
	}

	public String getMediaFileName(MediaId id,String mediaIdEncodedMsg, String sizes) throws MediaIdEncodingException {
        return getMediaFileName(id, mediaIdEncodedMsg, sizes, false);
    }

	/**
	 * A null token is rebuilt from id. Image names carry width then height, the optional size and
	 * the _hd mark. For example, a 640x480 PNG with sizes "200x200" gives
	 * token_640_480.200x200.png, or token.tfsprivate_640_480.200x200.png when burned.
	 */
	public String getMediaFileName(MediaId id,String mediaIdEncodedMsg, String sizes,boolean isThumbnail) throws MediaIdEncodingException {
		if (mediaIdEncodedMsg == null) {
			mediaIdEncodedMsg = encodingMediaId(id);
		}
		MediaType tp = id.getType();
		String typeName =  tp.name().toLowerCase();
		// The text after the last underscore becomes the extension, so IMAGE_PNG gives "png" and
		// NORMAL_TFSPRIVATE gives "tfsprivate".
		String extension = typeName.substring(typeName.lastIndexOf("_") + 1);

		String fileName;
		if(typeName.startsWith("image")){
			String sizeParam = "";
			if(sizes != null && sizes.length() > 0) {
				sizeParam = "." + sizes;
            }

			String thumbnailParam = "";
			if (isThumbnail) {
                thumbnailParam = "_hd";
            }

			if(id.isBurn()){
				fileName = mediaIdEncodedMsg + thumbnailParam + ".tfsprivate_"+id.getWidth()+"_"+id.getHeight()+sizeParam+"." + extension;
			}else{
				fileName = mediaIdEncodedMsg + thumbnailParam + "_"+id.getWidth()+"_"+id.getHeight()+sizeParam+"." + extension;
			}
		}else{
			if(id.isBurn()){
				fileName = mediaIdEncodedMsg + ".tfsprivate." + extension;
			}else{
	    		fileName = mediaIdEncodedMsg + "." + extension;
			}
		}
		return fileName;
	}

}
