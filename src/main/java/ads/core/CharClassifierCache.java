package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;
import com.ironsource.adqualitysdk.sdk.i.ufe73;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public final class CharClassifierCache {
    public static final String primaryKeyword = StringFog.decrypt("", "");
    public static volatile CharClassifierCache sInstance = null;
    public static volatile boolean sDebugMode = false;
    public static final String secondaryKeyword = StringFog.decrypt("", "");
    public final HashMap nameCache;
    public final HashMap typeCache;
    public final HashMap keyCache;
    public final HashMap valueCache;
    public final Classification[] charTable;
    public final Classification[] singleCharTable;
    public final boolean debug;
    public static final List knownKeys = Arrays.asList(StringFog.decrypt("", ""), StringFog.decrypt("", ""), StringFog.decrypt("", ""), StringFog.decrypt("", ""), StringFog.decrypt("", ""), StringFog.decrypt("", ""), StringFog.decrypt("", ""));

    public CharClassifierCache() {
        this.charTable = new Classification[128];
        this.singleCharTable = new Classification[128];
        this.nameCache = new HashMap();
        this.typeCache = new HashMap();
        this.keyCache = new HashMap();
        this.valueCache = new HashMap();
        this.debug = sDebugMode;
        String chars = StringFog.decrypt("", "");
        for (int i = 0; i < chars.length(); i++) {
            char ch = chars.charAt(i);
            this.charTable[ch] = new Classification(ufe73.ｋ, String.valueOf(ch));
        }
        for (String str : Arrays.asList(StringFog.decrypt("", ""), StringFog.decrypt("", ""), StringFog.decrypt("", ""), StringFog.decrypt("", ""), StringFog.decrypt("", ""), StringFog.decrypt("", ""), StringFog.decrypt("", ""), StringFog.decrypt("", ""))) {
            this.singleCharTable[str.charAt(0)] = new Classification(ufe73.ｋ, str);
        }
        for (String name : (List<String>) knownKeys) {
            this.nameCache.put(name, new Classification(ufe73.ﾒ, name));
        }
        this.nameCache.put(StringFog.decrypt("", ""), new Classification(ufe73.ﺙ, StringFog.decrypt("", "")));
        this.nameCache.put(StringFog.decrypt("", ""), new Classification(ufe73.ﺙ, StringFog.decrypt("", "")));
    }

    public static synchronized void releaseInstance() {
        CharClassifierCache charClassifierCache = sInstance;
        sInstance = null;
        if (charClassifierCache != null) {
            charClassifierCache.clearCaches();
        }
    }

    public final synchronized Classification classify(String str) {
        if (!this.debug) {
            return new Classification((primaryKeyword.equals(str) || secondaryKeyword.equals(str)) ? ufe73.ﺙ : knownKeys.contains(str) ? ufe73.ﾒ : ufe73.ﾇ, str);
        }
        return lookupOrCreate(this.nameCache, ufe73.ﾇ, str);
    }

    public final synchronized Classification classifyTyped(String str) {
        return lookupOrCreate(this.typeCache, ufe73.ﻛ, str);
    }

    public final synchronized Classification classifySpecial(String str) {
        return lookupOrCreate(this.keyCache, ufe73.ﻐ, str);
    }

    public final synchronized void clearCaches() {
        this.nameCache.clear();
        this.typeCache.clear();
        this.keyCache.clear();
        this.valueCache.clear();
    }

    public final Classification pairOf(char c, char c1) {
        if (!this.debug) {
            return new Classification(ufe73.ｋ, "" + c + c1);
        }
        return this.singleCharTable[c];
    }

    public final synchronized Classification classifyFooter(String str) {
        return lookupOrCreate(this.valueCache, ufe73.ﻏ, str);
    }

    public final Classification lookupOrCreate(HashMap map, ufe73 kind, String str) {
        if (!this.debug) {
            return new Classification(kind, str);
        }
        Classification classification = (Classification) map.get(str);
        if (classification == null) {
            classification = new Classification(kind, str);
            map.put(str, classification);
        }
        return classification;
    }
}
