/*
 * Builds message identifiers from a random prefix plus a process-wide counter, and pairs each
 * identifier with a per-message sequence number that callers advance with increment.
 */
package com.selrovel.protocol.core;

import com.selrovel.protocol.util.ByteCodec;

import java.nio.ByteBuffer;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public class MessageID {
    static Random random = new Random();
    /**
     * Shared by all threads; the first generated id takes 1, the next takes 2, and so on.
     */
    static AtomicInteger sequence = new AtomicInteger(1);

    String mid;
    int seq;

    public MessageID(String mid, int seq) {
        this.mid = mid;
        this.seq = seq;
    }

    public static MessageID newMid() {
        return new MessageID(genMid(), 0);
    }

    public String getId() {
        return mid;
    }

    public int getSeq() {
        return seq;
    }

    public int increment() {
        // Pre-increment, so on an id from newMid (seq 0) the first call returns 1.
        return ++this.seq;
    }

    public String toString() {
        return mid + " " + seq;
    }

    public static String genMid() {
        return buildId();
    }

    private static String buildId() {
        byte[] random_2_bytes = new byte[2];
        random.nextBytes(random_2_bytes);

        ByteBuffer byteBuffer = ByteBuffer.allocate(4);
        byteBuffer.put(random_2_bytes);
        byteBuffer.put(ByteCodec.toBytes(sequence.getAndIncrement()));

        return ByteCodec.encode(byteBuffer.array());
    }

}
