package unnamed;

import com.selrovel.protocol.upload.ErrorMsg;

/**
 * ErrorMsg's upload status for an upload with an empty parameter; registers itself under its code for EStatus.valueOf.
 */
public class UploadParameterEmptyStatus extends ErrorMsg.EStatus {

    public UploadParameterEmptyStatus(int status, String reason) {
        super(status, reason);
    }
}
