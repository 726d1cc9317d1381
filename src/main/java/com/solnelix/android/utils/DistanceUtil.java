/*
 * Computes great-circle distances in metres between points given in degrees, using the haversine
 * formula on a sphere of radius 6378137 m. It also formats a distance as a metre or kilometre
 * string.
 */
package com.solnelix.android.utils;

import java.math.BigDecimal;

public class DistanceUtil {

	private static final double EARTH_RADIUS = 6378137.0;

	/**
	 * 求两个经纬度之间的距离 (弧度法)
	 * 注意：传进来的经纬度是角度制(即普通的经度)
	 */
	public static double getDistance(double mylatitude, double mylongitude,
			double otherlatitude, double otherlongitude) {
			 
		// Worked case: two points one degree of latitude apart on one meridian give 2·asin(sin
		// 0.5°) ≈ 0.017453 rad, about 111319 m.
		double radLat1 = toRadians(mylatitude);
		double radLat2 = toRadians(otherlatitude);

		double radLng1 = toRadians(mylongitude);
		double radLng2 = toRadians(otherlongitude);

		double a = radLat1 - radLat2;
		double b = radLng1 - radLng2;
		double num =  Math.round(2 * Math.asin(Math.sqrt( Math.pow(
				Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2))) * EARTH_RADIUS * 10000) / 10000;
		return num;
	}
	
	/**
	 * 求两个经纬度之间的距离 (弧度法)
	 */
	public static double getDistance2(double mylongitude, double mylatitude,
			double otherlongitude, double otherlatitude) {
		
		// Same formula as getDistance, but this method takes longitude before latitude for each
		// point, so callers must order the arguments that way.
		double num =  Math.round(2 * Math.asin(Math.sqrt( Math.pow(
				Math.sin((toRadians(mylatitude)-toRadians(otherlatitude)) / 2), 2) + Math.cos(toRadians(mylatitude))
				* Math.cos(toRadians(otherlatitude))
				* Math.pow(Math.sin((toRadians(mylongitude)-toRadians(otherlongitude)) / 2), 2))) * EARTH_RADIUS * 10000) / 10000;

		return num;
	}
	
	
	/***
	 * 把距离单位转换
	 */
	public static String  friendlyDistance(double distance){
		
		// Below 1000 the double is printed as is with "m", so 250.0 gives "250.0m". From 1000 up
		// it is rounded half-up to two decimals, divided by 1000 and truncated to an int, so
		// 1999.0 gives "1km". NaN matches no branch and returns "NaN".
		String value= String.valueOf(distance);
		if(distance<100){
			value=distance+"m";
		}else if(distance>=100&&distance<1000){
			value=distance+"m";
		}else if(distance>=1000){
			BigDecimal bd = new BigDecimal(distance);  
			bd = bd.setScale(2,  BigDecimal.ROUND_HALF_UP);
			 value = (int)(bd.doubleValue() / 1000)+"km";
		}
		 
		return value;
	}

	/**
	 * 获取弧度
	 */
	private static double toRadians(double degrees) {
		return degrees * Math.PI / 180;
	}
}
