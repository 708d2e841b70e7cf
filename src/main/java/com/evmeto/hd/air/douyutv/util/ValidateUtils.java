/*
 * Regex helpers that count or strip matches, test whole-string matches, and check phone numbers,
 * email addresses and digit strings. Every check compiles its pattern on each call through
 * matches2. getPhoneOperator groups an 11-character number by its first three characters.
 */
package com.evmeto.hd.air.douyutv.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidateUtils {

    public static int countMatches(String regex, String str) {
        
        int count = 0;

        Matcher mat = Pattern.compile(regex).matcher(str);
        // Counts matches that do not overlap, left to right: "a" in "banana" gives 3, and "aa" in
        // "aaaa" gives 2.
        while (mat.find()) {
            count++;
        }
        
        return count;
    }
    
    public static String removeMatches(String regex, String str) {
        Matcher mat = Pattern.compile(regex).matcher(str);
        StringBuffer sb = new StringBuffer();
        while (mat.find()) {
            // Replacing each match with an empty string and then adding the tail gives the same
            // result as replaceAll(regex, "").
            mat.appendReplacement(sb, "");
        }
        mat.appendTail(sb);

        return sb.toString();
    }

    public static boolean matches2(String regex, String str) {
        // matches() needs the whole string to match, not just part of it.
        return Pattern.compile(regex).matcher(str).matches();
    }

    public static boolean isPhoneNumber(String phoneNumber) {
        // Accepts 11 digits beginning with 13x, 147, 15x other than 154, or 18x; for example
        // 13812345678 passes and 15412345678 fails.
        String PHONE_NUMBER = "^(13[0-9]|147|15[0-35-9]|18[0-9])\\d{8}$";
        return matches2(PHONE_NUMBER, phoneNumber);
    }

    public static boolean isEmail(String email) {
        return matches2("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$", email);
    }

    public static boolean isDigits(String str) {
        // The star also matches the empty string, so an empty input counts as digits.
        return matches2("[0-9]*", str);
    }

    public static int getPhoneOperator(String phoneNumber) {
        int type = 0;
        // Returns -1 for null or a trimmed length other than 11, and 0 for an 11-character value
        // whose prefix is in no group, including one that is not digits.
        if (phoneNumber != null && phoneNumber.trim().length() == 11) {
            String first3 = phoneNumber.trim().substring(0, 3);
            //匹配移动的号段 
            if (first3.equals("134") || first3.equals("135") || first3.equals("136") || first3.equals("137") || first3.equals("138") || first3.equals("139") 
                    || first3.equals("147") || first3.equals("150") || first3.equals("151") || first3.equals("152") || first3.equals("157") 
                    || first3.equals("158") || first3.equals("159") || first3.equals("182") || first3.equals("187") || first3.equals("188") 
                    || first3.equals("183") || first3.equals("184")) { 
                type = 1; 
            }
            //匹配联通的号段
            if (first3.equals("130") || first3.equals("131") || first3.equals("132") || first3.equals("155") || first3.equals("156") || first3.equals("185") || first3.equals("186")) {
                type = 2; 
            } 
             
            //匹配电信的号段 
            if (first3.equals("133") || first3.equals("153") || first3.equals("180") || first3.equals("189") || first3.equals("181")) { 
                type = 3; 
            }
        } else {
            type = -1;
        }
        
        return type;
    }
}
