package com.alsalio.nktms.bridge.pool;

/**
 * The failure of an async call: the server's status (or a client-side code) and its message.
 */
public class AsynEventException extends Exception {

    private final int excpCode;

    public AsynEventException(String message) {
        this(0, message);
    }

    public AsynEventException(int excpCode, String message) {
        super(message);
        this.excpCode = excpCode;
    }

    public int getExcpCode() {
        return excpCode;
    }
}
