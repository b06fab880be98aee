/*
 * Small static numeric helpers: a float tolerance check, rounding to two decimals, integer powers,
 * lower and upper bound binary searches over sorted int ranges, and a quartile printout that main
 * exercises.
 */
package com.caldetec.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Locale;

public class MyMathUtils {
	public static final float ROUNDING_ERROR = 1E-4f;
	/**
	 * Locale.ROOT keeps '.' as the decimal separator, so Float.parseFloat in getRound can read the
	 * formatted text back.
	 */
	static DecimalFormat df =new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
	 public static void fourDivsion(float[] nums) {
		 if(nums==null||nums.length<4)
			 return;
		 int n=nums.length;
		 // Sorts the caller's array in place.
		 Arrays.sort(nums);
		 for(int i=0;i<nums.length;i++) {
			 System.out.print(nums[i]+" ");
		 }
		 System.out.println();
		 System.out.println(n);
		 // The quartiles are the sorted values at indexes n/4 and 3n/4; for main's 11 values these
		 // are indexes 2 and 8, giving 15 and 43.
		 float q1=nums[n/4];
		 float q3=nums[3*n/4];
	    System.out.println(q1+"  "+q3);
	 }
	
	 public static float getPow(float a,int n) {
		 float res=a;
		 for(int i=1;i<n;i++) {
			 res=res*a;
		 }
		 return  res;
	 }
	public static boolean isEqual(float a, float b) {
		return Math.abs(a - b) <= ROUNDING_ERROR;
	}
	public static float getRound(float a) {
		
       return Float.parseFloat(df.format(a));   

	}
	
	public static boolean isEqual(double a, double b) {
		return Math.abs(a - b) <= ROUNDING_ERROR;
	}
	
	/**
	 * Returns the first index in [l, h) whose value is not below target, or h if there is none;
	 * the range must be sorted ascending.
	 */
	public static int lowerBound(int[] nums,int l,int h,int target) {
		int left=l;
		int right=h;
		while(left<right) {
			int mid=(left+right)/2;
			if(nums[mid]<target)
				left=mid+1;
		    else
		    	right=mid;
		}
		return left;
	}
	
	/**
	 * Same search, but it stops at the first value strictly greater than target.
	 */
	public static int upperBound(int[] nums,int l,int h,int target) {
		int left=l;
		int right=h;
		while(left<right) {
			int mid=(left+right)/2;
			if(nums[mid]<=target)
				left=mid+1;
			else
				right=mid;
		}
		return left;
	}
	
	public static void main(String[] args) {
		float nums[]= {6,47,49,15,42,41,7,39,43,40,36};
		fourDivsion(nums);;
		
	}
}
