/*
 * Checked exception that keeps its message in its own field, read through getMessge.
 */
package talsaLin.talsaLin;

/**
 * 异常
 */
public class MachineException extends Exception {
	String messge;
	public MachineException(String message) {
		messge=message;
	}
	
	public String getMessge() {
		return messge;
	}
}
