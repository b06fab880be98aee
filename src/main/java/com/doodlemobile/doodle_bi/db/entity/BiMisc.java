/*
 * Room entity for a generic table named after the class. Each row is found by a non-null string
 * key and carries five free string slots and five long slots; the class gives these slots no
 * meaning. BiMiscDao_Impl reads these getters when binding its insert statement.
 */
package com.doodlemobile.doodle_bi.db.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class BiMisc {
    /**
     * Because this is the primary key and the DAO inserts with OR ABORT, a second insert with the
     * same key fails instead of storing another row.
     */
    @PrimaryKey @NonNull
    public String key;

    public String str1;
    public String str2;
    public String str3;
    public String str4;
    public String str5;

    /**
     * Unset long slots hold 0, so a stored 0 cannot be told apart from a slot that was never set.
     */
    public long num1;
    public long num2;
    public long num3;
    public long num4;
    public long num5;

    /**
     * The only constructor requires the key, and every other column starts as null or 0.
     */
    public BiMisc(@NonNull String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public long getNum1() {
        return num1;
    }

    public long getNum2() {
        return num2;
    }

    public long getNum3() {
        return num3;
    }

    public long getNum4() {
        return num4;
    }

    public long getNum5() {
        return num5;
    }

    public String getStr1() {
        return str1;
    }

    public String getStr2() {
        return str2;
    }

    public String getStr3() {
        return str3;
    }

    public String getStr4() {
        return str4;
    }

    public String getStr5() {
        return str5;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setNum1(long num1) {
        this.num1 = num1;
    }

    public void setNum2(long num2) {
        this.num2 = num2;
    }

    public void setNum3(long num3) {
        this.num3 = num3;
    }

    public void setNum4(long num4) {
        this.num4 = num4;
    }

    public void setNum5(long num5) {
        this.num5 = num5;
    }

    public void setStr1(String str1) {
        this.str1 = str1;
    }

    public void setStr2(String str2) {
        this.str2 = str2;
    }

    public void setStr3(String str3) {
        this.str3 = str3;
    }

    public void setStr4(String str4) {
        this.str4 = str4;
    }

    public void setStr5(String str5) {
        this.str5 = str5;
    }
}
