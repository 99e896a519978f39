package unnamed;

import com.selrovel.protocol.upload.ErrorMsg;

/**
 * ErrorMsg's upload status for a file whose checksum does not match; registers itself under its code for EStatus.valueOf.
 */
public class ChecksumNotMatchStatus extends ErrorMsg.EStatus {

    public ChecksumNotMatchStatus(int status, String reason) {
        super(status, reason);
    }
}
