package com.gprinterio;

/**
 * Stand-in for the label printer vendor SDK's GpCom (its result codes); the SDK is not served by
 * any registry.
 */
public class GpCom {
    public enum ERROR_CODE {
        SUCCESS, FAILED
    }
}
