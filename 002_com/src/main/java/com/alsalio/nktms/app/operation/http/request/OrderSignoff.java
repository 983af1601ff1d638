/*
 * Plain holder for order sign-off details; it carries no TMSApi annotation.
 */
package com.alsalio.nktms.app.operation.http.request;

public class OrderSignoff {
	
	public String signerName;
	public String comments;
	public int pickup;
	public String idNo;
	
	public Integer gatherType;

}
