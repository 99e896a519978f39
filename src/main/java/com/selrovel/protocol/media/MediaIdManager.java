package com.selrovel.protocol.media;

/**
 * Provide the static utils for handling MediaId
 */
public class MediaIdManager {

    /**
     * Check whether the uri is a kind of MediaId uri
     * @param uri
     * @return
     */
    public static boolean isMediaIdUri(String uri) {
        // The "@" prefix marks a media id uri, and the encoded id is everything after it.
        return uri != null && uri.startsWith("@") && uri.length() > 1;
    }

    /**
     * Transfer the MediaId uri to Http Url, or if not, will return the original uri
     * @param uri
     * @param burn
     * @return
     * @throws MediaIdEncodingException
     */
    public static String transferTo(String uri, boolean burn) throws MediaIdEncodingException {
        // Converts only when burn is true. With burn false even a media id uri comes back
        // unchanged. A failure keeps only its message, not its cause.
        if (burn && isMediaIdUri(uri)) {
        	try {
                return MediaIdEncoding.mediaUrlEncoding().mediaIdToUrlWithParas(uri.substring(1), null,false,false);
			} catch (Throwable e) {
				throw new MediaIdEncodingException(e.getMessage());
			}
        } else {
            return uri;
        }
    }

    /**
     * Transfer any kind of uri to Http Url, or if not, will return the original uri
     * @param uri
     * @return
     */
    public static String transferToHttpUrl(String uri) throws MediaIdEncodingException {
    	return transferToHttpWithParas(uri, null, false);
    }
    
	 /**
     * Transfer any kind of uri to Http Url, 
     * @param uri
     * @param sizes : TFS的尺寸后缀
     * @param isToWebp 是否转换成webp格式
     * @return 如果不是mediaId uri，会返回原来的。同transferToHttpUrl功能，多了TFS参数
     */
    public static String transferToHttpWithParas(String uri,String sizes,boolean isToWebp) throws MediaIdEncodingException {
    	// A null or non-media uri is returned as is.
    	if (isMediaIdUri(uri)) {
    		try {
    			return MediaIdEncoding.mediaUrlEncoding().mediaIdToUrlWithParas(uri.substring(1), sizes,false,isToWebp);
			} catch (Throwable e) {
				throw new MediaIdEncodingException(e);
			}
    	}else {
			return uri;
		}
    }

    /**
     * Transfer the MediaId Object to MediaId uri
     * @param id
     * @return
     * @throws MediaIdEncodingException
     */
    public static String transferToMediaIdFrom(MediaId id) throws MediaIdEncodingException {
        if (id != null) {
            // A new instance is enough here, since encoding never reads the url prefixes.
            return "@" + new MediaIdEncoding().encodingMediaId(id);
        }
        throw new MediaIdEncodingException("mediaId object empty");
    }

    /**
     * Transfer the MediaId Uri to original file name
     * @param uri
     * @return
     * @throws MediaIdEncodingException
     */
    public static String transferToOriginalFileName(String uri) throws MediaIdEncodingException {
        if (isMediaIdUri(uri)) {
            String mediaId = uri.substring(1);
            MediaId id = MediaIdEncoding.mediaUrlEncoding().mediaIdDecoding(mediaId);
            // The file name is built without a size suffix.
            return MediaIdEncoding.mediaUrlEncoding().getMediaFileName(id, mediaId, null);
        }
        return uri;
    }
    
    /**
     * Transfer the MediaId Uri to original file name
     * @param id
     * @param uri
     * @return
     * @throws MediaIdEncodingException
     */
    public static String transferToOriginalFileName(MediaId id,String uri) throws MediaIdEncodingException {
        if(isMediaIdUri(uri)){
        	return MediaIdEncoding.mediaUrlEncoding().getMediaFileName(id, uri.substring(1), null);
        }else{
        	// Without a media id uri, the name embeds a fresh encoding of id.
        	return MediaIdEncoding.mediaUrlEncoding().getMediaFileName(id, null, null);
        }
    }

    /**
     * Transfer any kind of uri to MediaId object, if the uri is not MediaId uri, the result is null object.
     * @param uri
     * @return
     * @throws MediaIdEncodingException
     */
    public static MediaId transferToMediaIdObj(String uri) throws MediaIdEncodingException {
    	if(isMediaIdUri(uri)){
	    	try {
				return MediaIdEncoding.mediaUrlEncoding().mediaIdDecoding(uri.substring(1));
			} catch (Throwable e) {
				throw new MediaIdEncodingException(e);
			}
    	}else{
    		// Non-media uris give null rather than an exception.
    		return null;
    	}
    }

	/**
     * Get the original file name of the gif thumbnail file
     * @param uri mediaId
     * @return
     * @throws MediaIdEncodingException
     */
	public static String getGifThumbFileName(String uri) throws MediaIdEncodingException {
		if (isMediaIdUri(uri)) {
            String mediaId = uri.substring(1);
			MediaId id = MediaIdEncoding.mediaUrlEncoding().mediaIdDecoding(mediaId);
			if (!checkMediaType(id, MediaType.IMAGE_GIF)) {
				return transferToOriginalFileName(id, null);
			} else {
				// A GIF thumbnail is addressed as a JPG id with the same burn flag, size and
				// sequence. Angle is not copied, so it encodes without one.
				MediaId jpgId = new MediaId(MediaType.IMAGE_JPG);
				jpgId.setBurn(id.isBurn());
				jpgId.setHeight(id.getHeight());
				jpgId.setSequence(id.getSequence());
				jpgId.setWidth(id.getWidth());
				return transferToOriginalFileName(jpgId, null);
			}
		}else{
			return uri;
		}
	}

	/**
	 * Transfer the media uri(mediaid:@xxxxxxxxxxxxxx)
     * @param uri (mediaid)
     * @param sizes
     * @return GIF的缩略图的wap地址
     * @throws MediaIdEncodingException
	 */
	public static String getGifThumbHttpUrl(String uri,String sizes,boolean webp) throws MediaIdEncodingException {
		if (isMediaIdUri(uri)) {
            String mediaId = uri.substring(1);
			MediaId id = MediaIdEncoding.mediaUrlEncoding().mediaIdDecoding(mediaId);
			if (!checkMediaType(id, MediaType.IMAGE_GIF)) {
				return transferToHttpWithParas(uri, sizes, webp);
			} else {
				// Same JPG substitution as getGifThumbFileName, turned into a media id uri before
				// building the url.
				MediaId jpgId = new MediaId(MediaType.IMAGE_JPG);
				jpgId.setBurn(id.isBurn());
				jpgId.setHeight(id.getHeight());
				jpgId.setSequence(id.getSequence());
				jpgId.setWidth(id.getWidth());
				String gifUri = "@" + MediaIdEncoding.mediaUrlEncoding().encodingMediaId(jpgId);
				return transferToHttpWithParas(gifUri, sizes, webp);
			}
		}else{
			return uri;
		}
	}

    /**
     * Check the target uri is match to the target type
     * @param uri
     * @param type
     * @return
     * @throws MediaIdEncodingException
     */
    public static boolean checkMediaType(String uri, MediaType type) throws MediaIdEncodingException {
        // A null type or a non-media uri answers false without decoding. A decode failure is
        // thrown, not answered false.
        if (type == null || !isMediaIdUri(uri)) {
            return false;
        } else {
            try {
                MediaId id = MediaIdEncoding.mediaUrlEncoding().mediaIdDecoding(uri.substring(1));
                return id.getType().equals(type);
            } catch (Throwable e) {
                throw new MediaIdEncodingException(e);
            }
        }
    }

	/**
	 * Check the MediaId object is match to the target type
	 * @param id
	 * @param type
	 * @return
	 * @throws MediaIdEncodingException
	 */
	public static boolean checkMediaType(MediaId id, MediaType type) throws MediaIdEncodingException {
		if (type == null || id == null || id.getType() == null) {
			return false;
		} else {
			return id.getType().equals(type);
		}
	}

    /**
     * Transfer a media http url back to a MediaId uri, or if not possible, return the original url.
     * @param uri
     * @return
     */
    public static String transferToMediaIdFromUrl(String uri) {
	    if (uri == null){
	    	return null;
	    }else if (isMediaIdUri(uri)){
	    	return uri;
	    }
    	int index = uri.lastIndexOf(".");
        // Needs a dot beyond position 7 that is not the last character. If "IMAGE_" plus the
        // extension names a MediaType, the url is read as an image name; "jpeg" names none and
        // goes the non-image way.
        if (index > 7 && index < uri.length() - 1) {
			MediaType type = null;
			String suffix = ("image_" + uri.substring(index + 1)).toUpperCase();
			try {
				type = MediaType.valueOf(suffix);
			} catch (Throwable e) {}

			int slashIndex = uri.lastIndexOf("/");

            if (slashIndex < index) {
                String name;
                if(type != null){
                    // image names carry "_width_height" before the extension
                    name = uri.substring(slashIndex + 1, index);
                    // Strips the trailing width and height segments: ".../abc_640_480.jpg" gives
                    // "@abc". With fewer than two such underscores the url is returned unchanged.
                    for (int i = 0; i < 2; i++) {
                        int rfindIndex = name.lastIndexOf("_");
                        if (rfindIndex > 0) {
                            name = name.substring(0, rfindIndex);
                        } else {
                        	return uri;
                        }

                    }
                    name = "@" + name;
                }else{
	                // Non-image names keep everything before the extension: ".../abc.mp3" gives
	                // "@abc".
	                name = "@" + uri.substring(slashIndex + 1, index);
                }

                try {
                    // A candidate is kept only if it decodes into an http url. A decode failure is
                    // swallowed and the original url returned.
                    if(!isMediaIdUri(transferToHttpUrl(name))) {
						return name;
                    }
                } catch (MediaIdEncodingException e) {}
            }
        }
        return uri;
    }

	/**
	 * 获取文件的后缀名
	 * @param fileName
	 * @return the result will be in Upper case. eg.  JPG
	 */
	private static String extractExtension(String fileName) {
		String type = null;
		int index = fileName.lastIndexOf(".");
		if(index != -1 && index != fileName.length() - 1){
			type = fileName.substring(index + 1).toUpperCase();
		}
		return type;
	}

	/**
	 * 文件类型是否支持(或与客户端显示有关) a.svg b.yuv file type is not support
	 */
    public static boolean isTypeSupported(String fileName) {
    	String fileType = extractExtension(fileName);
        boolean typeIsSupport = false;

        for (MediaType type : MediaType.values()) {
        	// Matches on the tail of the constant name, so "DOC" matches OFFICE_DOC and "RM"
        	// matches VIDEO_RM. fileType is already upper case.
        	if (fileType != null && type.name().endsWith(fileType)) {
        		return true;
        	}
        }

        //JPEG 没有单独的 MediaType，这里单独判断
        if ("JPEG".equals(fileType)) {
        	typeIsSupport = true;
        }
        return typeIsSupport;
    }
    
    /**
     * 假如需要更换域名，请求先设置此方法,供内部url转换使用
     * @param normalPrefix
     * @param burnPrefix
     */
    public static void setDefaultDomain(String normalPrefix,String burnPrefix){
    	// Rewrites the prefixes of the shared encoding instance, so it affects every later url
    	// conversion in the process.
    	MediaIdEncoding.mediaIdEncoding(normalPrefix, burnPrefix);
    }

}
