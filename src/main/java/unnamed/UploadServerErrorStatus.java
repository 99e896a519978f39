package unnamed;

import com.selrovel.protocol.upload.ErrorMsg;

/**
 * ErrorMsg's upload status for an error of the upload server; registers itself under its code for EStatus.valueOf.
 */
public class UploadServerErrorStatus extends ErrorMsg.EStatus {

    public UploadServerErrorStatus(int status, String reason) {
        super(status, reason);
    }
}
