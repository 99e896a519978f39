/*
 * Counts positive error codes per code. Once the running total reaches the threshold, it reports
 * the per-code counts as one JSON object under the "failure" tag and starts counting afresh.
 */
package com.selrovel.protocol.log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class BizLogger {
    private static Map<Integer, AtomicInteger> errorCounts = new HashMap<Integer, AtomicInteger>();
    private static AtomicInteger totalErrors = new AtomicInteger();
    private static int reportThreshold = 100;

    public static void logErrCode(int errCode) {
        // Zero and negative codes are ignored and never count toward the threshold.
        if (errCode > 0) {
            if (!errorCounts.containsKey(errCode)) {
                errorCounts.put(errCode, new AtomicInteger());
            }
            AtomicInteger counter = errorCounts.get(errCode);
            if (counter != null) {
                counter.incrementAndGet();
                totalErrors.incrementAndGet();
                if (totalErrors.get() >= reportThreshold) {
                    reportErrors();
                }
            }
        }
    }

    public static void reportErrors() {
        // The map is swapped and the total zeroed before the report is built, so codes logged
        // afterward start a new batch; e.g. 60 errors of code 5 and 40 of code 7 report as
        // {"5":"60","7":"40"}, with counts as strings.
        Map<Integer, AtomicInteger> swap = errorCounts;
        errorCounts = new HashMap<Integer, AtomicInteger>();
        totalErrors.set(0);
        try {
            Map<String, String> stats = new HashMap<String, String>();
            for (Map.Entry<Integer, AtomicInteger> entry : swap.entrySet()){
                int code = entry.getKey();
                int counter = entry.getValue().get();
                stats.put(Integer.toString(code), Integer.toString(counter));
            }
            String counters = new JSONObject(stats).toString();
            StatsReporter.report("failure", counters);
        }catch (Throwable t) {

        }
    }
}
