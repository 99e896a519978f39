// Stand-in for the missing LWP/IDL SDK class (not served by any registry): a media id that can't be
// packed or read.
package com.selrovel.protocol.media;

public class MediaIdEncodingException extends Exception {

    public MediaIdEncodingException(String message) {
        super(message);
    }

    public MediaIdEncodingException(Throwable cause) {
        super(cause);
    }
}
