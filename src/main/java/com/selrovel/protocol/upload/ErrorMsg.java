/*
 * Defines numeric upload error codes and one status object per code. Each EStatus constructor puts
 * itself into a static registry keyed by code, so valueOf can turn a number back into its status.
 * valueOf only finds statuses that have already been constructed. Loading EStatus alone does not
 * initialize ErrorMsg's fields, so lookups return null until one of those fields has been read.
 */
package com.selrovel.protocol.upload;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import unnamed.ChecksumNotMatchStatus;
import unnamed.ClientInterruptStatus;
import unnamed.FileNotFoundStatus;
import unnamed.FileReadErrorStatus;
import unnamed.FileSizeZeroStatus;
import unnamed.LwpNetworkErrorStatus;
import unnamed.UnknownErrorStatus;
import unnamed.UnsupportFileFormatStatus;
import unnamed.UploadParameterEmptyStatus;
import unnamed.UploadServerErrorStatus;
import unnamed.UploadTimeoutStatus;

public interface ErrorMsg {
    /**
     * These are compile-time constants, so reading them does not create the status objects. Codes
     * 40004 and 40012 through 40019 have no entry, and valueOf returns null for them.
     */
    interface Code {
        int FILE_NOT_FOUND = 40001;
        int FILE_SIZE_ZERO = 40002;
        int UPLOAD_PARAMETER_EMPTY = 40003;
        int UPLOAD_TIMEOUT = 40005;
        int LWP_NETWORK_ERROR = 40006;
        int UPLOAD_SERVER_ERROR = 40007;
        int CHECKSUM_NOT_MATCH = 40008;
        int CLIENT_INTERRUPT = 40009;
        int FILE_READ_ERROR = 40010;
        int UNSUPPORT_FILE_FORMAT = 40011;
        int UNKNOWN_ERROR = 40020;
    }

    EStatus FILE_NOT_FOUND = new FileNotFoundStatus(Code.FILE_NOT_FOUND, "File not found");

    EStatus FILE_SIZE_ZERO = new FileSizeZeroStatus(Code.FILE_SIZE_ZERO, "File size zero");

    EStatus UPLOAD_PARAMETER_EMPTY = new UploadParameterEmptyStatus(Code.UPLOAD_PARAMETER_EMPTY, "Upload parameter empty");

    EStatus UPLOAD_TIMEOUT = new UploadTimeoutStatus(Code.UPLOAD_TIMEOUT, "Upload timeout");

    EStatus LWP_NETWORK_ERROR = new LwpNetworkErrorStatus(Code.LWP_NETWORK_ERROR, "LWP protocol network error");

    EStatus UPLOAD_SERVER_ERROR = new UploadServerErrorStatus(Code.UPLOAD_SERVER_ERROR, "Upload server error");

    EStatus CHECKSUM_NOT_MATCH = new ChecksumNotMatchStatus(Code.CHECKSUM_NOT_MATCH, "File checksum not match");

    EStatus CLIENT_INTERRUPT = new ClientInterruptStatus(Code.CLIENT_INTERRUPT, "Client interrupt upload");

    EStatus FILE_READ_ERROR = new FileReadErrorStatus(Code.FILE_READ_ERROR, "File read error");

    EStatus UNSUPPORT_FILE_FORMAT = new UnsupportFileFormatStatus(Code.UNSUPPORT_FILE_FORMAT, "Unsupport file error");

    EStatus UNKNOWN_ERROR = new UnknownErrorStatus(Code.UNKNOWN_ERROR, "Unknown error");

    /**
     * Statuses compare and hash by concrete class, code and reason. toString gives only the code.
     */
    abstract class EStatus {
        /**
         * Guarded by synchronizing on itself in both valueOf and the constructor.
         */
        private static final Map<Integer, EStatus> registry = new HashMap<Integer, EStatus>();
        private final int value_;
        private final String reason_;

        /**
         * Returns null for any code that has no constructed status.
         */
        public static EStatus valueOf(int code) {
            synchronized (registry) {
                return registry.get(code);
            }
        }

        /**
         * A later status built with the same code replaces the earlier registry entry.
         */
        public EStatus(int status, String reason) {
            synchronized (registry) {
                this.value_ = status;
                this.reason_ = reason;
                registry.put(status, this);
            }
        }

        public int code() {
            return value_;
        }

        public String reason() {
            return reason_;
        }

        /**
         * Returns the number only, for example "40008" for the checksum status, not the reason
         * text.
         */
        @Override
        public String toString() {
            return String.valueOf(value_);
        }

        /**
         * Two statuses of different subclasses are never equal, even when code and reason match.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            EStatus status = (EStatus) o;
            return value_ == status.value_ && reason_.equals(status.reason_);
        }

        @Override
        public int hashCode() {
            // Hashes the same two fields that equals compares, keeping hashCode consistent with
            // equals.
            return Arrays.hashCode(new Object[] { value_, reason_ });
        }

    }
}
