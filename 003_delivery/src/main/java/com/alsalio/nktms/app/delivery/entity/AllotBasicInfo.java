/*
 * Extends AllotModel with display fields: arrival-station contacts and phones in three slots, the
 * names of both drivers and the operator, and joined driver names and phones.
 */
package com.alsalio.nktms.app.delivery.entity;

public class AllotBasicInfo extends AllotModel {


	public String arriveStationContact1;
	public String arriveStationPhone1;
	
	public String driver1Name;
	public String driver2Name;
	
	public String operatorName;

	public String arriveStationContact2;
	public String arriveStationPhone2;
	
	public String arriveStationContact3;
	public String arriveStationPhone3;
	
	/**
	 * Plain strings with no link in this class to driver1Name, driver2Name or the driver phone
	 * fields of AllotModel.
	 */
	public String driverNames;
	public String driverTels;
	
	
}
