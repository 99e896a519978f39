package com.melverio.android.rourou.util;

/**
 * 异常工具
 * 为上报的异常附加说明信息
 */
public final class ExceptionUtils {

    private ExceptionUtils() {
    }

    /**
     * 把一条说明作为首个栈帧插入异常的堆栈, 上报的堆栈文本中即可看到它。
     * 每次调用插在最前, 所以最后添加的说明显示在最上面。
     *
     * @param throwable 异常
     * @param clazz     说明所属的类, 作为栈帧的类名
     * @param message   说明内容, 作为栈帧的方法名
     */
    public static void addMessage(Throwable throwable, Class clazz, String message) {
        if (throwable == null || clazz == null) {
            return;
        }
        StackTraceElement[] trace = throwable.getStackTrace();
        StackTraceElement[] newTrace = new StackTraceElement[trace.length + 1];
        newTrace[0] = new StackTraceElement(clazz.getName(), String.valueOf(message),
                clazz.getSimpleName() + ".java", -1);
        System.arraycopy(trace, 0, newTrace, 1, trace.length);
        throwable.setStackTrace(newTrace);
    }
}
