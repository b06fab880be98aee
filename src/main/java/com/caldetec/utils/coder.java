/*
 * Rebuilds a string by XOR-ing each int with 200 into a character, then Base64-decoding the
 * characters.
 */
package com.caldetec.utils;

import com.badlogic.gdx.utils.Base64Coder;

public class coder{
    public static String decode(int[] j){
        StringBuilder sb = new StringBuilder();
        for(int i=0; i<j.length; i++){
            int k =  (j[i]^200);
            sb.append((char) k);
        }
        return Base64Coder.decodeString(sb.toString());
    }
}
