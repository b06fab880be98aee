package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;
import com.ironsource.adqualitysdk.sdk.i.u1466;
import com.ironsource.adqualitysdk.sdk.i.ufb61;
import com.ironsource.adqualitysdk.sdk.i.ufe7c;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分析 json 中的配置數據以構造一個函數的定義。
 */
public final class MediationNode {
    public final String name;
    public final String[] argNames;
    public PayloadSource evaluator;
    public final MediationNode parent;
    public final ConfigEntry config;
    public int depth = -1;

    static {
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
    }

    /**
     * 構造參數 從 json 對象中構建出函式定義對象
     *
     * @param json   從 json 字串中獲得的 json 對象
     */
    public MediationNode (
        final ConfigEntry config, final String name, final JSONObject json, final MediationNode parent) {
        // 配置元數據
        this.config = config;

        // 函數名字
        this.name = KeyDecoder.decode(name);

        // 親緣函數
        this.parent = parent;

        // 從 json 中讀取參數列表
        String p = StringFog.decrypt("", "");
        JSONArray ja = json.optJSONArray(p);
        ArrayList<String> args = new ArrayList< String >();

        // 分解參數
        if (ja != null) {
            args = new ArrayList< String >();
            for (int i = 0; i < ja.length(); i = i + 1) {
                String var = KeyDecoder.decode(ja.optString(i));
                if (var != null) {
                    args.add(var);
                }
            }
        }

        this.argNames = new String[args.size()];
        args.toArray(this.argNames);

        // 產出函数表达式的定義器
        final String ns = config.namespace;
        final String ss = config.name;
        try {
            p = StringFog.decrypt("", "");
            this.evaluator = ExpressionParser.parse(ns, name, json.optString(p));
        } catch (ufe7c ufe) {
            String prefix = StringFog.decrypt("", "");
            String source = this.name;
            String middle = StringFog.decrypt("", "");
            int errorIndex = this.getDepth() + ufe.ﾒ;
            String postfix = StringFog.decrypt("", "");
            String msg = prefix + source + middle + errorIndex + postfix + ufe.getMessage();
            ufb61 ufb = new ufb61(ns, ss, name, this.getDepth(), msg, ufe);
            ufb.ﾒ(ns);
        } catch (Throwable e) {
            String prefix = StringFog.decrypt("", "");
            String source = this.name;
            String postfix = StringFog.decrypt("", "");
            String er = e.getMessage();
            String msg = prefix + source + postfix + er;
            ufb61 ufb = new ufb61(ns, ss, name, this.getDepth(), msg);
            ErrorLogger2.logError(ns, msg, e, ufb);
        }
    }

    /**
     * 計算並緩存函數深度
     *
     * @return
     */
    public final int getDepth () {
        if (this.depth == -1) {
            if (this.parent == null) {
                this.depth = 1;
            } else {
                this.depth = this.parent.getDepth();
                MediationNode p = this.parent;
                int pd = p.evaluator == null ? 1 : p.evaluator.getLineCount();
                this.depth = pd + this.depth + 1;
            }
        }
        return this.depth;
    }

    public final ActionResult invoke (Scope context, BridgeCallContext session, List< ? > args) {
        return this.invokeWithScope(context, context.parent, session, args);
    }

    // 調用產生器
    public final ActionResult invokeWithScope (
        Scope context, Scope lastScope, BridgeCallContext session, List< ? > args) {
        HashMap<String, Object> params = null;

        List<String> names = Arrays.asList(this.argNames);
        if (args.size() != names.size()) {
            String er = this.name + StringFog.decrypt("", "");
            String size = "" + names.size();
            String s1 = StringFog.decrypt("", "");
            String size2 = "" + args.size();
            String msg = er + size + s1 + size2;
            ErrorLogger2.logError(session.getNamespace(), msg, null, null);
        } else {
            params = new HashMap<String, Object>();
            for (int pos = 0; pos < args.size(); pos = pos + 1) {
                params.put(names.get(pos), args.get(pos));
            }
        }

        boolean isFirst = lastScope == null;
        // 構造運行環境
        Scope ps = new Scope(params, lastScope, this, context, isFirst);

        if (this.evaluator != null) {
            ActionResult result = this.evaluator.evaluate(ps, session);
            return result;
        } else {
            String tag = StringFog.decrypt("", "");
            String name = this.name;
            StringBuilder msg = new StringBuilder().append(tag).append(name);
            String postfix = StringFog.decrypt("", "");
            tag = StringFogAppender.appendDecrypted(postfix, "0AGtgnz5eJo=\n", msg);
            u1466 er = new u1466(session, ps, tag, null);
            er.ﾒ(session.getNamespace());
            return null;
        }
    }

    @Override
    public final String toString() {
        String ds = StringFog.decrypt("", "");
        String md = ds + this.name;
        String md2 = md + StringFog.decrypt("", "");
        String s = StringFog.decrypt("", "");
        String md3 = md2 + String.join(s, this.argNames);
        String md4 = md3 + StringFog.decrypt("", "");
        String md5 = md4 + (this.evaluator != null ? this.evaluator.toString()
                : StringFog.decrypt("", ""));
        return md5;
    }
}
