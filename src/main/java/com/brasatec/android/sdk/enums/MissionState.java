/*
 * Lists four mission states; toString returns, for each, a string identical to its constant name.
 */
package com.brasatec.android.sdk.enums;

public enum MissionState {
	STARTED("STARTED"), COMPLETED_SUCCESS("COMPLETED_SUCCESS"), COMPLETED_FAILED("COMPLETED_FAILED"), 
	ABANDONED("ABANDONED");
	
	private final String state;
	
	private MissionState(String missionState){
		this.state = missionState;
	}
	
	public String toString(){
		return this.state;		
	}
}
