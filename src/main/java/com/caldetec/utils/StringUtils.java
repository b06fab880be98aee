/*
 * Static text helpers for the game's UI: spacing after punctuation, number and time formatting,
 * version parsing and comparison, bracket handling, rounding and letter casing. The methods are
 * independent except that coinValueToString falls back to valueToString and the time formatters
 * share insertZero for two-digit padding. millsTimeToString reuses one static StringBuilder across
 * calls.
 */
package com.caldetec.utils;

import java.util.Arrays;

public class StringUtils {
    /**
     * Adds a space after , . ! or ? unless that character is last or is already followed by a
     * space or newline. Example: "Hi,there." becomes "Hi, there.". Null returns null.
     */
    public static String addSpace(String text){
        if(text == null)return null;

        StringBuilder result = new StringBuilder();
        int length  = text.length();
        for(int i=0; i<length; i++){
            char c = text.charAt(i);
            result.append(c);
            if((c == ',' || c == '.' || c == '!' || c == '?') && i<length-1 && text.charAt(i+1) != '\n' && text.charAt(i+1) != ' '){
                result.append(' ');
            }
        }
        return result.toString();
    }
    /**
     * Below 100000 this uses comma grouping. From 100000 up it shows thousands with one truncated
     * decimal digit and a k suffix. Example: 123456 gives h=123 and l=4, so "123.4k". 150000 gives
     * "150k" because a zero tenth is dropped.
     */
    public static String coinValueToString(int value){
        if(value < 100000){
            return valueToString(value);
        }else{
            int h = value/1000;
            String result = h+"";
            int l = (value-h*1000)/100;
            if(l>0)result += "."+l;
            result += "k";
            return result;
        }
    }
    /**
     * Returns 1 if version1 is newer, -1 if older and 0 if equal, comparing major, minor and patch
     * in that order after dropping every character except digits and dots. An empty version1
     * returns 0. Otherwise both filtered strings need three dot-separated numbers, or parsing
     * throws. Example: "v1.10.2" against "1.9.9" returns 1 since 10 > 9.
     */
    public static int compareVersion(String version1, String version2){
        if(version1.equals(""))return 0;
        StringBuilder ver1 = new StringBuilder();
        for(int i=0;i<version1.length();i++){
            char c = version1.charAt(i);
            if((c>='0' && c<='9') || c=='.')ver1.append(c);
        }
        StringBuilder ver2 = new StringBuilder();
        for(int i=0;i<version2.length();i++){
            char c = version2.charAt(i);
            if((c>='0' && c<='9') || c=='.')ver2.append(c);
        }
        version1 = ver1.toString();
        version2 = ver2.toString();
        // Identical filtered strings return 0 before any parsing.
        if(version1.equals(version2))return 0;

        int[] array1 = new int[3];
        int[] array2 = new int[3];
        String[] strs1 = version1.split("\\.");
        String[] strs2 = version2.split("\\.");
        array1[0] = Integer.parseInt(strs1[0]);
        array1[1] = Integer.parseInt(strs1[1]);
        array1[2] = Integer.parseInt(strs1[2]);
        array2[0] = Integer.parseInt(strs2[0]);
        array2[1] = Integer.parseInt(strs2[1]);
        array2[2] = Integer.parseInt(strs2[2]);
        if(array1[0] == array2[0] && array1[1] == array2[1] && array1[2] == array2[2]){
            return 0;
        }else if(array1[0] > array2[0]){
            return 1;
        }else if(array1[0] == array2[0] && array1[1] > array2[1]){
            return 1;
        }else if(array1[0] == array2[0] && array1[1] == array2[1] && array1[2] > array2[2]){
            return 1;
        }else{
            return -1;
        }
    }
    /**
     * Removes every top-level bracketed span, brackets included. The i-th character of
     * startBracket pairs with the i-th of endBracket, and nesting is tracked. An unmatched closer
     * or unbalanced counts print a debug line and return text unchanged. Example: with "([" and
     * ")]", "a(b[c])d[e]f" gives "adf".
     */
    public static String dealBracket(String text, String startBracket, String endBracket){
        int[] brackets = new int[text.length()];
        int[] bracketPosS=new int[text.length()];
        int b1 = 0;
        int[] bracketPosE=new int[text.length()];
        int b2 = 0;

        int count = 0;
        for(int i=0;i<text.length();i++){
            for(int j=0;j<startBracket.length();j++){
                if(text.charAt(i) == startBracket.charAt(j)){
                    if(count == 0){
                        bracketPosS[b1] = i;
                        b1++;
                    }
                    // brackets acts as a stack of opener indices, so each closer must match the
                    // most recent opener.
                    brackets[count] = j;
                    count++;
                }else if(text.charAt(i)==endBracket.charAt(j)){
                    if(count > 0 && brackets[count-1]==j){
                        count--;
                        if(count==0){
                            bracketPosE[b2] = i;
                            b2++;
                        }
                    }else{
                        System.out.println("-----------------DEBUG:dealBracket error");
                        return text;
                    }
                }
            }
        }
        if(b1 != b2){
            System.out.println("-----------------DEBUG:dealBracket error");
            return text;
        }
        if(b1 == 0){
            return text;
        }
        StringBuilder result = new StringBuilder();
        result.append(text.substring(0, bracketPosS[0]));
        // Keeps the text between each span's closer and the next span's opener.
        for(int i=0; i<b2-1; i++){
            result.append(text.substring(bracketPosE[i]+1, bracketPosS[i+1]));
        }
        result.append(text.substring(bracketPosE[b2-1]+1));
        return result.toString();
    }
    /**
     * Fills bracketPosS and bracketPosE with the start and end index of each top-level {...} span
     * and returns the span count. Returns -1 after a debug print when a } has no opener or a {
     * stays open. Both arrays must hold one entry per span. Example: "a{b{c}}d{e}" gives starts 1
     * and 8, ends 6 and 10, and returns 2.
     */
    public static int getBracketPos(String text, int[] bracketPosS, int[] bracketPosE){
        int b1 = 0;
        int b2 = 0;

        int count = 0;
        for(int i=0;i<text.length();i++){
            if(text.charAt(i) == '{'){
                if(count == 0){
                    bracketPosS[b1] = i;
                    b1++;
                }
                count++;
            }else if(text.charAt(i)=='}'){
                if(count > 0){
                    count--;
                    if(count==0){
                        bracketPosE[b2] = i;
                        b2++;
                    }
                }else{
                    System.out.println("-----------------DEBUG:dealBracket error");
                    return -1;
                }
            }
        }
        if(b1 != b2){
            System.out.println("-----------------DEBUG:dealBracket error");
            return -1;
        }
        return b1;
    }
    /**
     * index is 1-based. Returns the position of the index-th occurrence of ch, or -1 if there are
     * fewer. Example: ("a.b.c", '.', 2) gives 3.
     */
    public static int getCharacterPosition(String text, char ch, int index){
        int count = 0;
        for(int i=0; i<text.length(); i++){
            if(text.charAt(i) == ch){
                count++;
                if(count == index){
                    return i;
                }
            }
        }
        return -1;
    }
    /**
     * Cuts at the first character at or above 'A' in char order, which covers every letter. So
     * "1.2.3beta" gives "1.2.3", and getVersionSuffix returns "beta". With no such character, the
     * whole string is the version and the suffix has no characters.
     */
    public static String getVersion(String version){
        int end = version.length();
        for(int i=0;i<version.length();i++){
            if(version.charAt(i) >= 'A'){
                end = i;
                break;
            }
        }
        return version.substring(0, end);
    }
    public static String getVersionSuffix(String version){
        int start = version.length();
        for(int i=0;i<version.length();i++){
            if(version.charAt(i) >= 'A'){
                start = i;
                break;
            }
        }
        return version.substring(start, version.length());
    }
    /**
     * Cleared on each call; toString returns a new String, so earlier results are unaffected.
     */
    static StringBuilder millsSb = new StringBuilder();
    /**
     * Formats milliseconds as mm:ss with minutes not wrapped at an hour. Example: 125000 gives
     * 02:05, and 3725000 gives 62:05.
     */
    public static String millsTimeToString(int mills){
        int seconds = mills/1000;
        int min = seconds/60;
        int second = seconds-min*60;
        millsSb.delete(0, millsSb.length());
        millsSb.append(insertZero(min) + ":" + insertZero(second));
        return millsSb.toString();
    }
    /**
     * Pads values below 10 with a leading zero, so 7 becomes 07 and 12 stays 12.
     */
    public static String insertZero(int num){
        if(num<10){
            return "0"+num;
        }else{
            return ""+num;
        }
    }
    public static String lblText(String color, String text){
        String result = "";
        result += "[" + color + "]" + text + "[]";
        return result;
    }
    public static void main(String[] args) {
        System.out.println((int) 34);
        return;
    }
    /**
     * Rounds the magnitude up once its fraction reaches 0.3 and keeps the sign. Example: 2.4 gives
     * 3, 2.2 gives 2, -2.5 gives -3.
     */
    public static int pageRound(float a){
        int sign = 1;
        if(a<0){
            sign = -1;
        }
        float a1 = Math.abs(a);

        int b = (int)(a1);

        if(b + 0.3f > a1){
            return sign * b;
        }else{
            return sign * (b+1);
        }
    }
    /**
     * Rounds half away from zero: 2.5 gives 3, 2.4 gives 2, -2.5 gives -3.
     */
    public static int round(float a){
        int sign = 1;
        if(a<0){
            sign = -1;
        }
        float a1 = Math.abs(a);

        int b = (int)(a1);

        if(b + 0.5f > a1){
            return sign * b;
        }else{
            return sign * (b+1);
        }
    }
    /**
     * Sorts by UTF-16 code unit, so uppercase letters come before lowercase: "bAa" gives "Aab".
     */
    public static String sortString(String a) {
        char[] chars = new char[a.length()];
        for(int i=0; i<a.length(); i++){
            chars[i] = a.charAt(i);
        }
        Arrays.sort(chars);
        StringBuilder sb = new StringBuilder();
        for(int i=0; i<chars.length; i++){
            sb.append(chars[i]);
        }
        return sb.toString();
    }
    /**
     * Takes milliseconds, and negatives become 0. Hours appear only when nonzero. Example: 3725000
     * gives 01:02:05, and 65000 gives 01:05.
     */
    public static String timeToString(int time){
        time = Math.max(0, time/1000);
        int h = time/3600;
        time = time - 3600*h;

        int m = time/60;
        time = time - 60*m;
        int s = time;

        StringBuilder sb = new StringBuilder();
        if(h!=0)sb.append(insertZero(h)+":");
        sb.append(insertZero(m)+ ":" + insertZero(s));
        return sb.toString();
    }
    /**
     * Takes seconds, not milliseconds. More than 24 hours shows days and leftover hours, but
     * exactly 24 hours still uses hh:mm:ss. Example: 90000 gives h=25, so "1D 1H". 86400 gives
     * 24:00:00.
     */
    public static String timeToStringDay(int time){
        time = Math.max(0, time);
        int h = time/3600;
        time = time - 3600*h;

        int m = time/60;
        time = time - 60*m;
        int s = time;

        StringBuilder sb = new StringBuilder();
        if(h>24){
            int d = h/24;
            sb.append(d + "D " + (h-d*24) + "H");
        }else{
            if(s==0 && h==0 && m==0){
                sb.append("00:00:00");
            }else{
                sb.append(insertZero(h)+":" + insertZero(m)+ ":" + insertZero(s));
            }
        }
        return sb.toString();
    }
    /**
     * Seconds to hh:mm:ss with hours never wrapped. Example: 90061 gives 25:01:01.
     */
    public static String timeToStringLlx(int time){
        time = Math.max(0, time);
        int h = time/3600;
        time = time - 3600*h;

        int m = time/60;
        time = time - 60*m;
        int s = time;

        StringBuilder sb = new StringBuilder();
        if(s==0 && h==0 && m==0){
            sb.append("00:00:00");
        }else{
            sb.append(insertZero(h)+":" + insertZero(m)+ ":" + insertZero(s));
        }

        return sb.toString();
    }
    /**
     * Walks the digits from the right, inserting a comma after every third unless at the first
     * character, then reverses. Example: 1234567 gives 1,234,567.
     */
    public static String valueToString(int value){
        String num = Integer.toString(value);
        int count = 0;
        StringBuilder result = new StringBuilder();
        for(int i=num.length()-1; i>=0; i--){
            result.append(num.charAt(i));
            count++;
            if(count==3 && i!=0){
                result.append(',');
                count = 0;
            }
        }
        result.reverse();
        return result.toString();
    }
    /**
     * Upper-cases the first letter and lower-cases the rest by shifting character codes by 32, so
     * it expects ASCII letters and a non-empty word. Example: "hELLO" gives "Hello".
     */
    public static String wordFormat(String word){
        StringBuilder dis = new StringBuilder();
        if(word.charAt(0)>'Z'){
            dis.append((char)(word.charAt(0)-32));
        }else{
            dis.append((char)(word.charAt(0)));
        }
        for(int i=1; i<word.length(); i++){
            if(word.charAt(i)>='a'){
                dis.append((char)(word.charAt(i)));
            }else{
                dis.append((char)(word.charAt(i)+32));
            }
        }
        return dis.toString();
    }
}
