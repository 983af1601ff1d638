// Stand-in for the Urovo PDA SDK's trigger modes (android.device.scanner.configuration).
package android.device.scanner.configuration;

public enum Triggering {
    HOST, CONTINUOUS, PULSE
}
