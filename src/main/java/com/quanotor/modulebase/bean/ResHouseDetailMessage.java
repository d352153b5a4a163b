/*
 * Carries the property detail message returned for a listing: address, developer, property
 * company, building facts, fees, policy, equity nature and two time values. Nearly every field is
 * a string, so figures such as area, floor count and fees are held as text and returned without
 * parsing. completeTime and useEndDate are longs, and only the default constructor exists, so each
 * field starts as null or 0 until its setter runs.
 */
package com.quanotor.modulebase.bean;

import java.io.Serializable;

/**
 * 描述： 物业详情报文返回
 */
public class ResHouseDetailMessage implements Serializable {
	/**
	 * 物业地址
	 */
	private String addressDetail;
	/**
	 * 开发商
	 */
	private String developerName;
	/**
	 * 物业公司
	 */
	private String propertyCompany;
	/**
	 * 竣工时间
	 */
	private long completeTime;
	/**
	 * 建筑面积
	 */
	private String buildingArea;
	/**
	 * 空调
	 */
	private String airConditioner;
	/**
	 * 楼层总数
	 */
	private String floorNumber;
	/**
	 * 车位
	 */
	private String carport;
	/**
	 * 电梯
	 */
	private String elevator;
	/**
	 * 楼层高度
	 */
	private String floorHigh;
	/**
	 * 物业费
	 */
	private String propertyFee;
	/**
	 * 优惠政策
	 */
	private String governmentPolicy;
	/**
	 * 楼层面积
	 */
	private String floorArea;
	/**
	 * 电力配置
	 */
	private String powerDistr;
	/**
	 * 消防设施
	 */
	private String fireProtection;
	/**
	 * 交换方式
	 */
	private String exchangMode;
	/**
	 * 产权性质
	 */
	private String equityNature;
	/**
	 * 使用到期时间
	 */
	private long useEndDate;


	/**
	 * Each getter returns its field as stored, and none puts a default in place of null.
	 */
	public String getAddressDetail() {
		return addressDetail;
	}

	public void setAddressDetail(String addressDetail) {
		this.addressDetail = addressDetail;
	}

	public String getDeveloperName() {
		return developerName;
	}

	public void setDeveloperName(String developerName) {
		this.developerName = developerName;
	}

	public String getPropertyCompany() {
		return propertyCompany;
	}

	public void setPropertyCompany(String propertyCompany) {
		this.propertyCompany = propertyCompany;
	}

	/**
	 * Returns the raw long, which is 0 when never set; no formatting happens here.
	 */
	public long getCompleteTime() {
		return completeTime;
	}

	public void setCompleteTime(long completeTime) {
		this.completeTime = completeTime;
	}

	/**
	 * Returned as the stored string, with no unit added and no parsing done.
	 */
	public String getBuildingArea() {
		return buildingArea;
	}

	public void setBuildingArea(String buildingArea) {
		this.buildingArea = buildingArea;
	}

	public String getAirConditioner() {
		return airConditioner;
	}

	public void setAirConditioner(String airConditioner) {
		this.airConditioner = airConditioner;
	}

	/**
	 * The floor count is a string here, so it must be parsed before any arithmetic.
	 */
	public String getFloorNumber() {
		return floorNumber;
	}

	public void setFloorNumber(String floorNumber) {
		this.floorNumber = floorNumber;
	}

	public String getCarport() {
		return carport;
	}

	public void setCarport(String carport) {
		this.carport = carport;
	}

	public String getElevator() {
		return elevator;
	}

	public void setElevator(String elevator) {
		this.elevator = elevator;
	}

	public String getFloorHigh() {
		return floorHigh;
	}

	public void setFloorHigh(String floorHigh) {
		this.floorHigh = floorHigh;
	}

	/**
	 * The fee is kept as a string, so its number format is whatever was stored.
	 */
	public String getPropertyFee() {
		return propertyFee;
	}

	public void setPropertyFee(String propertyFee) {
		this.propertyFee = propertyFee;
	}

	public String getGovernmentPolicy() {
		return governmentPolicy;
	}

	public void setGovernmentPolicy(String governmentPolicy) {
		this.governmentPolicy = governmentPolicy;
	}

	public String getFloorArea() {
		return floorArea;
	}

	public void setFloorArea(String floorArea) {
		this.floorArea = floorArea;
	}

	public String getPowerDistr() {
		return powerDistr;
	}

	public void setPowerDistr(String powerDistr) {
		this.powerDistr = powerDistr;
	}

	public String getFireProtection() {
		return fireProtection;
	}

	public void setFireProtection(String fireProtection) {
		this.fireProtection = fireProtection;
	}

	public String getExchangMode() {
		return exchangMode;
	}

	public void setExchangMode(String exchangMode) {
		this.exchangMode = exchangMode;
	}

	public String getEquityNature() {
		return equityNature;
	}

	public void setEquityNature(String equityNature) {
		this.equityNature = equityNature;
	}

	/**
	 * Like completeTime, a raw long that reads 0 until set.
	 */
	public long getUseEndDate() {
		return useEndDate;
	}

	/**
	 * Stores the value unchecked, so zero or negative times are kept as given.
	 */
	public void setUseEndDate(long useEndDate) {
		this.useEndDate = useEndDate;
	}

}
