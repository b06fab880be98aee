/*
 * Maps the device's two-letter country code to the first field of a matching entry in the
 * CountryCodes string array resource. getCountryZipCode tries the SIM country first and falls back
 * to the default locale's country when the SIM lookup finds no match. Both lookups run on every
 * call.
 */
package com.doodlemobile.doodle_bi.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.doodlemobile.doodle_bi.ResourceIds;

import java.util.Locale;

public class CountryCodeUtil {
	
	public static String getCountryZipCode(Context context){
		  String CountryID = "";
		  String CountryZipCode = "";

		  CountryID=getCountryZipCodeBySim(context);
		  String CountryZipCode2 = "";
		  
		  CountryZipCode2 = getCountryZipCodeBySetting(context);
		  
		  
		  // A SIM result that matched no entry is empty, which selects the locale result; that
		  // result is also empty when nothing matches.
		  if (!CountryID.equals("")){
			  CountryZipCode = CountryID;

		  }else{
			  CountryZipCode = CountryZipCode2;
		  }
		  
		  
		  return(CountryZipCode);
		  
	    } 
		  

		  
		  public static String getCountryZipCodeBySetting(Context context){
		  String CountryID = "";
		  String CountryZipCode = "";

		  
		  //获取默认地区
		    Locale defaultLocale =Locale.getDefault();  
		    CountryID = defaultLocale.getCountry().toUpperCase();  
		  
		  
		  // Each entry must have at least two comma-separated fields: the first is returned and
		  // the second is compared with the upper-cased country. Both sides are trimmed, and the
		  // first match wins.
		  String[] rl =context.getResources().getStringArray(ResourceIds.CountryCodes);
		  for (String g : rl){ 
		   String[] gl = g.split(","); 
		   if(gl[1].trim().equals(CountryID.trim())){ 
		    CountryZipCode = gl[0]; 
		    break;
		   } 
		  } 
		  return CountryZipCode;
		  }
		  
		  public static String getCountryZipCodeBySim(Context context) {
	    String CountryID = "";
	    String CountryZipCode = "";        

	    TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
	        //SIM 国家码为 ISO-3166-1 两位国家码，所以不用转换了
	    CountryID= manager.getSimCountryIso().toUpperCase();
	    // The SIM code was upper-cased above because this comparison is case-sensitive.
	    String[] rl =context.getResources().getStringArray(ResourceIds.CountryCodes);


	    for (String g : rl){
		   String[] gl = g.split(",");
		   if(gl[1].trim().equals(CountryID.trim())){
		       CountryZipCode = gl[0];
		       break;
		    }
	    }
	       return CountryZipCode;
	    }



}
