/*
 * Static entry points for performance records; each is formatted with String.format and sent at
 * error level to a shared logger. installFileLogger replaces that logger with a raw-output
 * FileLogger. logRecord and logSummary also remember their last line, and logSummary's key feeds
 * logOnce, which writes at most once per pair of reason and last summary key.
 */
package com.selrovel.protocol.log;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.LogOpenListener;

public class PerfLogger {

    /**
     * Public and reassigned by installFileLogger, so records logged before that call go to the
     * default logger.
     */
    public static Logger logger = LogManager.defaultLogger();

    public static String lastRecord = null;

    public static String lastSummary = null;

    public static FileLogger installFileLogger(File logDir) {
        // Raw output keeps lines free of timestamp and level, and a threshold of 3 writes to disk
        // after every third queued line.
        logger = new FileLogger(logDir, "", true, true, new LogOpenListener(), 3);
        return (FileLogger) logger;
    }

    public static void logRecord(long timeInMillis, String tag1, String duration, String tag2, String endpoint) {
        String format = "";
        String record = String.format(format, timeInMillis, tag1, tag2, endpoint, duration);

        write(record);

        lastRecord = record;
    }

    public static void logSummary(String name, String key, String value) {
        String format = "";
        String summary = String.format(format, name, key, value);

        write(summary);

        lastSummary = summary;
        lastKey = key;
    }

    public static void logTiming(long interval, long siPrecision, long nonSiPortion, boolean siUsed, long nonSiInterval, boolean tcpConnEstablished) {
        String logFormat = "";
        write(logFormat, interval, siPrecision, nonSiPortion, siUsed ? 1 : 0, nonSiInterval, tcpConnEstablished ? 0 : 1);
    }

    static final byte[] EMPTY_MARKER = new byte[0];

    private static void write(String format, Object... items) {
        String line = String.format(format, items);
        logger.error(line);
    }

    public static void logOnce(String reason, long connIntv, int numHost, int numUnknownHost) {
        // Example: reason "x" after logSummary with key "k" forms key "xk"; before any summary,
        // lastKey is null and the key is "xnull".
        String key = reason + lastKey;
        // putIfAbsent returns null only for the first caller with a key, so concurrent callers
        // still write once; keys are never removed.
        if (seenKeys.putIfAbsent(key, EMPTY_MARKER) == null) {
            String logOnceFormat = "";
            write(logOnceFormat, reason, connIntv, numHost, numUnknownHost);
        }
    }

    public static void logTransfer(int responseBytes, long payloadBytes, long connElapsed, boolean failed) {
        String transferLogFormat = "";
        write(transferLogFormat, responseBytes, payloadBytes, connElapsed, failed ? 0 : 1);
    }

    public static void logDownloader(int endsAt, long headerBytes, long downloadIntv, boolean failed) {
        String downloaderLogFormat = "";
        write(downloaderLogFormat, endsAt, headerBytes, downloadIntv, failed ? 0 : 1);
    }

    public static void logNetwork(long receivedBytes, long downloadIntv, boolean failed) {
        String networkLogFormat = "";
        write(networkLogFormat, receivedBytes, downloadIntv, failed ? 0 : 1);
    }

    public static ConcurrentHashMap<String, byte[]> seenKeys = new ConcurrentHashMap<String, byte[]>();
    static String lastKey = null;

}
