package unnamed;

import com.selrovel.protocol.upload.ErrorMsg;

/**
 * ErrorMsg's upload status for an upload that timed out; registers itself under its code for EStatus.valueOf.
 */
public class UploadTimeoutStatus extends ErrorMsg.EStatus {

    public UploadTimeoutStatus(int status, String reason) {
        super(status, reason);
    }
}
