/*
 * Holds a target object name, a method name and a message string. Each new instance is stamped
 * with a sequence number from a static counter that all instances share.
 */
package com.ixtenix.unity;

public class UnityMessageWrapper {
    private static int orderGenerator = 0;
    private String objectName;
    private String methodName;
    private String message;
    public final int order;

    public UnityMessageWrapper(String objectName, String methodName, String message) {
        this.objectName = objectName;
        this.methodName = methodName;
        this.message = message;
        // The value is read before the increment, so the first instance gets order 0, the next 1,
        // and so on.
        this.order = orderGenerator;

        orderGenerator++;
    }

    public String getObjectName() {
        return objectName;
    }

    public String getMethodName() {
        return methodName;
    }

    public String getMessage() {
        return message;
    }
}
