package unnamed;

import com.selrovel.protocol.upload.ErrorMsg;

/**
 * ErrorMsg's upload status for a file that cannot be read; registers itself under its code for EStatus.valueOf.
 */
public class FileReadErrorStatus extends ErrorMsg.EStatus {

    public FileReadErrorStatus(int status, String reason) {
        super(status, reason);
    }
}
