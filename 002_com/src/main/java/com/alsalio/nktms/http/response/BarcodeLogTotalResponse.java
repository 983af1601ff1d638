/*
 * Holds piece and order totals for each scan outcome (normal, less, more, fly, error, abnormal)
 * plus the overall sums.
 */
package com.alsalio.nktms.http.response;

import java.io.Serializable;

public class BarcodeLogTotalResponse implements Serializable {
  public int normalPieceTotal;
  public int normalOrderTotal;
  public int lessPieceTotal;
  public int lessOrderTotal;
  public int morePieceTotal;
  public int moreOrderTotal;
  public int flyPieceTotal;
  public int flyOrderTotal;
  public int errorPieceTotal;
  public int errorOrderTotal;
  public int abnormalPieceTotal;
  public int abnormalOrderTotal;
  public int sumPieceTotal;
  public int sumOrderTotal;
}
