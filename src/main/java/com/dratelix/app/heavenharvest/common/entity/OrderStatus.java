/*
 * Plain holder for three string values, status, num and staType, with a setter and getter each and
 * no validation or conversion.
 */
package com.dratelix.app.heavenharvest.common.entity;

/**
 * Numeric-looking values such as num stay strings, so callers parse them themselves if they need
 * numbers.
 */
public class OrderStatus {
	private String status;
	private String num;
	private String staType;
	
	public OrderStatus() {
		
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	
	public void setNum(String num) {
		this.num = num;
	}
	
	public void setStaType(String staType) {
		this.staType = staType;
	}
	
	public String getStatus() {
		return status;
	}
	
	public String getNum() {
		return num;
	}
	
	public String getStaType() {
		return staType;
	}

}
