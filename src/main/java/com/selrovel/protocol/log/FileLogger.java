/*
 * Buffers log entries in memory and appends them in batches to one file per day in a log
 * directory, while passing each message on to an optional delegate logger. Level methods call
 * write, which queues an Entry under the lock when logging is enabled and the level meets
 * Config.FILE_LOG_LEVEL, then calls flushPending. flushPending writes nothing until the queue
 * holds flushThreshold entries; then it opens the dated file, swaps the queue out under the lock
 * and writes each formatted entry as UTF-8. Any failure to create the file turns file logging off
 * for the rest of the object's life.
 */
package com.selrovel.protocol.log;

import com.selrovel.protocol.Config;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import com.selrovel.protocol.util.TimeFormat;

public class FileLogger implements Logger {
    /**
     * Receives every message, even when file logging is disabled or the level is filtered out.
     */
    Logger delegate;

    public static interface OpenListener {
        void onOpened();
    }

    public static enum Level {
        DEBUG,
        INFO,
        WARN,
        ERROR
    }

    /**
     * Set only by the constructor when the directory exists; cleared by disable and never set
     * back.
     */
    boolean enabled = false;
    boolean rawOutput = false;
    /**
     * Stored and exposed by isKeepNewlines only; formatting here does not look at it.
     */
    boolean keepNewlines = false;

    File logDir;
    String fileNamePrefix;
    FileOutputStream outputStream;
    /**
     * Guarded by lock when entries are added and when flushPending swaps it for a fresh list.
     */
    List<Entry> pending;
    ReentrantLock lock;
    OpenListener openListener;
    int flushThreshold = 20;
    private final String fieldSeparator = " ";
    private final String lineSeparator = System.getProperty("line.separator");

    class Entry {
        Level level;
        Date time;
        String message;
        Throwable throwable;

        Entry(Level level, String message, Throwable throwable) {
            this.level = level;
            this.time = new Date();
            this.message = message;
            this.throwable = throwable;
        }

        /**
         * Raw mode writes only the message and a line break. Otherwise the line is timestamp,
         * process id, level and message separated by spaces, then the throwable's message (or its
         * class name when the message is null), and then its stack trace on the following lines.
         */
        public StringBuilder format() {
            StringBuilder builder = new StringBuilder();
            if (rawOutput) {
                builder.append(message).append(lineSeparator);
            } else {
                builder.append(TimeFormat.formatTimestamp(time)).append(fieldSeparator);
                builder.append(android.os.Process.myPid()).append(fieldSeparator);
                builder.append(level.name()).append(fieldSeparator);
                builder.append(message);
                if (throwable != null) {
                    builder.append(fieldSeparator);
                    if (throwable.getMessage() == null) {
                        builder.append(throwable.getClass().getName());
                    } else {
                        builder.append(throwable.getMessage());
                    }
                }
                if (throwable != null) {
                    builder.append(lineSeparator);
                    PrintWriter printWriter = null;
                    try {
                        StringWriter stringWriter = new StringWriter();
                        printWriter = new PrintWriter(stringWriter);
                        throwable.printStackTrace(printWriter);
                        builder.append(stringWriter.toString());
                    } catch (Throwable e1) {
                        // ignore
                    } finally {
                        if (printWriter != null) {
                            try {
                                printWriter.close();
                            } catch (Exception e) {
                                // ignore
                            }
                        }
                    }
                }
                builder.append(lineSeparator);
            }
            return builder;
        }
    }

    public FileLogger(File logDir, String fileNamePrefix) {
        this(logDir, fileNamePrefix, false, false, null, 20);
    }

    public FileLogger(File logDir, String fileNamePrefix, boolean rawOutput, boolean keepNewlines, OpenListener openListener, int flushThreshold) {
        pending = new ArrayList<Entry>();
        lock = new ReentrantLock();
        this.fileNamePrefix = fileNamePrefix;
        this.openListener = openListener;
        this.rawOutput = rawOutput;
        this.keepNewlines = keepNewlines;
        this.flushThreshold = flushThreshold;
        // A null or missing directory leaves enabled false, so write queues nothing and only the
        // delegate sees messages.
        if (logDir != null && logDir.exists()) {
            enabled = true;
            this.logDir = logDir;
        }
    }

    public File getLogDir() {
        return logDir;
    }

    public void setDelegate(Logger delegate) {
        this.delegate = delegate;
    }

    public String getFileNamePrefix() {
        return fileNamePrefix;
    }

    public boolean isKeepNewlines() {
        return keepNewlines;
    }

    @Override
    public void debug(String message) {
        write(Level.DEBUG, message, null);
        if (delegate != null)
            delegate.debug(message);
    }

    @Override
    public void debugf(String format, Object... args) {
        debug(String.format(format, args));
    }

    @Override
    public void warnf(String format, Object... args) {
        warn(String.format(format, args));
    }

    @Override
    public void infof(String format, Object... args) {
        info(String.format(format, args));
    }

    @Override
    public void warn(String message) {
        write(Level.WARN, message, null);
        if (delegate != null)
            delegate.warn(message);
    }

    @Override
    public void info(String message) {
        write(Level.INFO, message, null);
        if (delegate != null)
            delegate.info(message);
    }

    @Override
    public void error(String message) {
        write(Level.ERROR, message, null);
        if (delegate != null)
            delegate.error(message);
    }

    @Override
    public void logError(String message, Throwable throwable) {
        write(Level.ERROR, message, throwable);
        if (delegate != null)
            delegate.logError(message, throwable);
    }

    /**
     * Puts the entry at the head of the queue so it is written before older pending entries, and
     * skips the level check that write applies.
     */
    public void insertWarn(String message) {
        if (enabled) {
            lock.lock();
            try {
                pending.add(0, new Entry(Level.WARN, message, null));
            } finally {
                lock.unlock();
            }
            flushPending();
        }
    }

    private void write(Level level, String message, Throwable throwable) {
        // Example: with FILE_LOG_LEVEL at WARN, debug and info are not queued while warn and error
        // are, since the check compares enum ordinals DEBUG 0 through ERROR 3.
        if (enabled && level.ordinal() >= Config.FILE_LOG_LEVEL.ordinal()) {
            lock.lock();
            try {
                pending.add(new Entry(level, message, throwable));
            } finally {
                lock.unlock();
            }
            flushPending();
        }
    }

    public void flushPending() {
        // Example: with the default threshold of 20, the first 19 entries only queue and the 20th
        // makes this write all 20 at once.
        if (pending.size() >= flushThreshold) {
            try {
                Date now = new Date();
                File file = fileFor(now);

                // Its return value is ignored; whether a stream is open is judged from
                // outputStream below.
                openFile(file);

                List<Entry> toWrite;
                lock.lock();
                try {
                    toWrite = pending;
                    pending = new ArrayList<Entry>();
                } finally {
                    lock.unlock();
                }

                // Entries are taken off the queue before this point, so a batch is lost when no
                // stream is open or when writing throws.
                if (outputStream == null) {
                    disable();
                } else if (file.length() > Config.MAX_LOG_FILE_SIZE) {
                } else {
                    for (Entry entry : toWrite) {
                        if (entry != null)
                            outputStream.write(entry.format().toString().getBytes("utf-8"));
                    }
                    outputStream.flush();
                }
            } catch (Exception e) {
                // ignore
            }
        }
    }

    public File fileFor(Date time) {
        // One file per date, named prefix_date.log, so on a new day openFile sees a missing file
        // and starts a new stream.
        return new File(logDir, String.format("%s_%s.log",
                fileNamePrefix, TimeFormat.formatDate(time)));
    }

    private boolean openFile(File file) {
        if (!file.exists()) {
            try {
                if (!file.getParentFile().exists()) {
                    boolean dirsCreated = file.getParentFile().mkdirs();
                    if (!dirsCreated) {
                        disable();
                        return false;
                    }
                }
                boolean created = file.createNewFile();
                if (!created) {
                    disable();
                    return false;
                }
                // The current stream belongs to an older file, so it is closed here and a new one
                // is opened below in append mode.
                if (outputStream != null) {
                    outputStream.close();
                    outputStream = null;
                }
            } catch (IOException e) {
                disable();
                return false;
            }
        }
        // An already open stream is reused without checking that it points at this file, and the
        // listener fires only when a new stream is opened.
        if (outputStream == null) {
            try {
                outputStream = new FileOutputStream(file, true);
                if (openListener != null) {
                    openListener.onOpened();
                }
                return true;
            } catch (FileNotFoundException e) {
                // ignore
            }
        }
        return false;
    }

    private void disable() {
        enabled = false;
    }
}
