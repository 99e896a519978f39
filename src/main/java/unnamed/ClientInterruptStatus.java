package unnamed;

import com.selrovel.protocol.upload.ErrorMsg;

/**
 * ErrorMsg's upload status for an upload the client interrupted; registers itself under its code for EStatus.valueOf.
 */
public class ClientInterruptStatus extends ErrorMsg.EStatus {

    public ClientInterruptStatus(int status, String reason) {
        super(status, reason);
    }
}
