package unnamed;

import com.selrovel.protocol.upload.ErrorMsg;

/**
 * ErrorMsg's upload status for an unknown error; registers itself under its code for EStatus.valueOf.
 */
public class UnknownErrorStatus extends ErrorMsg.EStatus {

    public UnknownErrorStatus(int status, String reason) {
        super(status, reason);
    }
}
