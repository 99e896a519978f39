package unnamed;

import com.selrovel.protocol.upload.ErrorMsg;

/**
 * ErrorMsg's upload status for a file of size zero; registers itself under its code for EStatus.valueOf.
 */
public class FileSizeZeroStatus extends ErrorMsg.EStatus {

    public FileSizeZeroStatus(int status, String reason) {
        super(status, reason);
    }
}
