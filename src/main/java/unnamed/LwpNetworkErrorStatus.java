package unnamed;

import com.selrovel.protocol.upload.ErrorMsg;

/**
 * ErrorMsg's upload status for a network error of the LWP protocol; registers itself under its code for EStatus.valueOf.
 */
public class LwpNetworkErrorStatus extends ErrorMsg.EStatus {

    public LwpNetworkErrorStatus(int status, String reason) {
        super(status, reason);
    }
}
