package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonAdConfig {

    public JSONObject json = new JSONObject();
    public LinkedHashMap entryMap;
    public String name;
    public String version;
    public String sourceUrl;
    public String trackingId;
    public String networkId;
    public String sessionId;
    public Scope rootNode;
    public Scope owner;
    public AdConfig4 settings;
    public static final String KEY_CONFIG = StringFog.decrypt(
            "",
            ""
    );
    public static final String KEY_TARGETING = StringFog.decrypt(
            "",
            ""
    );
    public static final String KEY_ENTRIES = StringFog.decrypt(
            "",
            ""
    );
    public static final String KEY_EXCLUDED_IDS = StringFog.decrypt(
            "",
            ""
    );
    public static final String KEY_LABEL = StringFog.decrypt(
            "",
            ""
    );

    static {
        StringFog.decrypt(
                "",
                ""
        );
        StringFog.decrypt(
                "",
                ""
        );
        StringFog.decrypt(
                "",
                ""
        );
        StringFog.decrypt(
                "",
                ""
        );
        StringFog.decrypt(
                "",
                ""
        );
        StringFog.decrypt(
                "",
                ""
        );
        StringFog.decrypt(
                "",
                ""
        );
        StringFog.decrypt(
                "",
                ""
        );
    }

    // Конструктор из json-строки
    public JsonAdConfig(String json, Scope scope) {
        try {
            this.json = new JSONObject(json);
            this.owner = scope;
            this.name = this.json.optString(StringFog.decrypt(
                    "",
                    ""
            ));
            this.version = this.json.optString(StringFog.decrypt(
                    "",
                    ""
            ));
            this.sourceUrl = this.json.optString(StringFog.decrypt(
                    "",
                    ""
            ));
            this.trackingId = this.json.optString(StringFog.decrypt(
                    "",
                    ""
            ));
            this.networkId = this.json.optString(StringFog.decrypt(
                    "",
                    ""
            ));

            if (this.json.has(StringFog.decrypt(
                    "",
                    ""
            ))
            ) {
                JSONObject extra = this.json.optJSONObject(
                        StringFog.decrypt(
                                "",
                                ""
                        )
                );

                Iterator<String> keys = extra.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    this.owner.setVariable(key, extra.opt(key));
                }
            }
        } catch (Throwable e) {
            ErrorLogger2.logError(this.name, StringFog.decrypt(
                    "",
                    ""
            ), e, null);
        }
    }

    // Возвращает записи конфигурации, создавая их при первом вызове
    public final LinkedHashMap getEntries() {
        String key = KEY_ENTRIES;
        if (entryMap == null) {
            JSONObject json = this.json.optJSONObject(key);
            LinkedHashMap entries;
            if (json != null) {
                entries = new LinkedHashMap<>();
                Iterator it = json.keys();
                while (it.hasNext()) {
                    String entryId = (String) it.next();
                    entries.put(entryId, new ConfigEntry(name, entryId, json.optJSONObject(entryId)));
                }
            } else {
                entries = null;
            }
            entryMap = entries;
        }
        return entryMap;
    }

    // Строит корневую область при первом вызове и заносит в неё идентификаторы из массива
    public final Scope buildRoot() {
        if (rootNode == null) {
            ConfigSource source = new ConfigSource(this);
            Scope rootScope = new Scope(ConfigParser.parse(json.optJSONObject(KEY_TARGETING), source), owner, true);
            rootNode = rootScope;

            JSONArray excludedArr = json.optJSONArray(KEY_EXCLUDED_IDS);
            ArrayList excluded = null;
            if (excludedArr != null) {
                excluded = new ArrayList();
                for (int i = 0; i < excludedArr.length(); i++) {
                    String key_decrypted = KeyDecoder.decode(excludedArr.optString(i));
                    if (key_decrypted != null) {
                        excluded.add(key_decrypted);
                    }
                }
            }
            if (excluded != null) {
                Iterator it = excluded.iterator();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    rootScope.variables.put(key, null);
                }
            }
        }
        return rootNode;
    }
}
