package unnamed;

import com.selrovel.protocol.upload.ErrorMsg;

/**
 * ErrorMsg's upload status for a file that is not found; registers itself under its code for EStatus.valueOf.
 */
public class FileNotFoundStatus extends ErrorMsg.EStatus {

    public FileNotFoundStatus(int status, String reason) {
        super(status, reason);
    }
}
