package unnamed;

import com.selrovel.protocol.upload.ErrorMsg;

/**
 * ErrorMsg's upload status for an unsupported file format; registers itself under its code for EStatus.valueOf.
 */
public class UnsupportFileFormatStatus extends ErrorMsg.EStatus {

    public UnsupportFileFormatStatus(int status, String reason) {
        super(status, reason);
    }
}
