package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdConfigHandler extends ArgumentChecks implements BridgeHandler {
   public String appKey;
   public String userId;
   public String placement;
   public String adType;
   public String width;
   public String height;
   public String format;
   public String extra;
   public String network;
   public String campaign;
   public String creative;
   public String session;
   public static final String TAG = StringFog.decrypt("", "");
   public static final String SET_APP_KEY = StringFog.decrypt("", "");
   public static final String GET_APP_KEY = StringFog.decrypt("", "");
   public static final String SET_USER_ID = StringFog.decrypt("", "");
   public static final String GET_USER_ID = StringFog.decrypt("", "");
   public static final String SET_PLACEMENT = StringFog.decrypt("", "");
   public static final String GET_PLACEMENT = StringFog.decrypt("", "");
   public static final String SET_AD_TYPE = StringFog.decrypt("", "");
   public static final String GET_AD_TYPE = StringFog.decrypt("", "");
   public static final String SET_WIDTH = StringFog.decrypt("", "");
   public static final String GET_WIDTH = StringFog.decrypt("", "");
   public static final String SET_HEIGHT = StringFog.decrypt("", "");
   public static final String GET_HEIGHT = StringFog.decrypt("", "");
   public static final String SET_FORMAT = StringFog.decrypt("", "");
   public static final String GET_FORMAT = StringFog.decrypt("", "");
   public static final String SET_EXTRA = StringFog.decrypt("", "");
   public static final String GET_EXTRA = StringFog.decrypt("", "");
   public static final String SET_NETWORK = StringFog.decrypt("", "");
   public static final String GET_NETWORK = StringFog.decrypt("", "");
   public static final String SET_CAMPAIGN = StringFog.decrypt("", "");
   public static final String GET_CAMPAIGN = StringFog.decrypt("", "");
   public static final String SET_CREATIVE = StringFog.decrypt("", "");
   public static final String GET_CREATIVE = StringFog.decrypt("", "");
   public static final String SET_SESSION = StringFog.decrypt("", "");
   public static final String GET_SESSION = StringFog.decrypt("", "");
   public static final String TO_JSON = StringFog.decrypt("", "");

   @Override
   public final Object invoke(BridgeCallContext context, String method, ArrayList args, ScriptContext scriptContext, Scope scope) {
      try {
         int index;
         // The method name is matched by its hash first, then confirmed with equals.
         switch (method.hashCode()) {
            case -2118395364:
               if (method.equals(GET_USER_ID)) {
                  index = 7;
                  break;
               }
               index = -1;
               break;
            case -2061646392:
               if (method.equals(SET_FORMAT)) {
                  index = 12;
                  break;
               }
               index = -1;
               break;
            case -1670022962:
               if (method.equals(SET_CREATIVE)) {
                  index = 20;
                  break;
               }
               index = -1;
               break;
            case -1616003519:
               if (method.equals(GET_PLACEMENT)) {
                  index = 3;
                  break;
               }
               index = -1;
               break;
            case -1585083924:
               if (method.equals(SET_AD_TYPE)) {
                  index = 4;
                  break;
               }
               index = -1;
               break;
            case -1581443134:
               if (method.equals(GET_CREATIVE)) {
                  index = 21;
                  break;
               }
               index = -1;
               break;
            case -1448564938:
               if (method.equals(GET_CAMPAIGN)) {
                  index = 19;
                  break;
               }
               index = -1;
               break;
            case -1295434132:
               if (method.equals(SET_SESSION)) {
                  index = 22;
                  break;
               }
               index = -1;
               break;
            case -1207642840:
               if (method.equals(SET_USER_ID)) {
                  index = 6;
                  break;
               }
               index = -1;
               break;
            case -1027873480:
               if (method.equals(SET_HEIGHT)) {
                  index = 10;
                  break;
               }
               index = -1;
               break;
            case -869156349:
               if (method.equals(TO_JSON)) {
                  index = 24;
                  break;
               }
               index = -1;
               break;
            case -841872307:
               if (method.equals(SET_PLACEMENT)) {
                  index = 2;
                  break;
               }
               index = -1;
               break;
            case -587837303:
               if (method.equals(SET_NETWORK)) {
                  index = 16;
                  break;
               }
               index = -1;
               break;
            case -75693804:
               if (method.equals(GET_APP_KEY)) {
                  index = 1;
                  break;
               }
               index = -1;
               break;
            case 476302072:
               if (method.equals(GET_SESSION)) {
                  index = 23;
                  break;
               }
               index = -1;
               break;
            case 684328276:
               if (method.equals(GET_FORMAT)) {
                  index = 13;
                  break;
               }
               index = -1;
               break;
            case 1014959530:
               if (method.equals(SET_CAMPAIGN)) {
                  index = 18;
                  break;
               }
               index = -1;
               break;
            case 1076166944:
               if (method.equals(GET_WIDTH)) {
                  index = 9;
                  break;
               }
               index = -1;
               break;
            case 1243605525:
               if (method.equals(GET_NETWORK)) {
                  index = 17;
                  break;
               }
               index = -1;
               break;
            case 1330288580:
               if (method.equals(GET_HEIGHT)) {
                  index = 11;
                  break;
               }
               index = -1;
               break;
            case 1390601082:
               if (method.equals(SET_EXTRA)) {
                  index = 14;
                  break;
               }
               index = -1;
               break;
            case 1799130848:
               if (method.equals(GET_AD_TYPE)) {
                  index = 5;
                  break;
               }
               index = -1;
               break;
            case 1850298156:
               if (method.equals(SET_WIDTH)) {
                  index = 8;
                  break;
               }
               index = -1;
               break;
            case 1951713542:
               if (method.equals(GET_EXTRA)) {
                  index = 15;
                  break;
               }
               index = -1;
               break;
            case 1984415776:
               if (method.equals(SET_APP_KEY)) {
                  index = 0;
                  break;
               }
               index = -1;
               break;
            default:
               index = -1;
               break;
         }
         switch (index) {
            case 0:
               this.appKey = (String) ArgumentChecks.castAt(args, 0, String.class);
               break;
            case 1:
               return this.appKey;
            case 2:
               this.placement = (String) ArgumentChecks.castAt(args, 0, String.class);
               break;
            case 3:
               return this.placement;
            case 4:
               this.adType = (String) ArgumentChecks.castAt(args, 0, String.class);
               break;
            case 5:
               return this.adType;
            case 6:
               this.userId = (String) ArgumentChecks.castAt(args, 0, String.class);
               break;
            case 7:
               return this.userId;
            case 8:
               this.width = (String) ArgumentChecks.castAt(args, 0, String.class);
               break;
            case 9:
               return this.width;
            case 10:
               this.height = (String) ArgumentChecks.castAt(args, 0, String.class);
               break;
            case 11:
               return this.height;
            case 12:
               this.format = (String) ArgumentChecks.castAt(args, 0, String.class);
               break;
            case 13:
               return this.format;
            case 14:
               this.extra = (String) ArgumentChecks.castAt(args, 0, String.class);
               break;
            case 15:
               return this.extra;
            case 16:
               this.network = (String) ArgumentChecks.castAt(args, 0, String.class);
               break;
            case 17:
               return this.network;
            case 18:
               this.campaign = (String) ArgumentChecks.castAt(args, 0, String.class);
               break;
            case 19:
               return this.campaign;
            case 20:
               this.creative = (String) ArgumentChecks.castAt(args, 0, String.class);
               break;
            case 21:
               return this.creative;
            case 22:
               this.session = (String) ArgumentChecks.castAt(args, 0, String.class);
               break;
            case 23:
               return this.session;
            case 24:
               return this.toJson();
            default:
               new com.ironsource.adqualitysdk.sdk.i.q_2(context, scope, TAG, method).ﾒ(context.getSource());
               break;
         }
      } catch (Exception e) {
         ErrorReporter.report(context.getSource(),
            DecryptedStringAppender.appendDecrypted("", "",
               DecryptedBuilderAppender.appendDecrypted(
                  "", "",
                  new StringBuilder(), method)), e, null);
      }
      return null;
   }

   public final JSONObject toJson() {
      JSONObject json = new JSONObject();

      try {
         json.putOpt(JsonKeys.APP_KEY, this.appKey);
         json.putOpt(JsonKeys.USER_ID, this.userId);
         json.putOpt(JsonKeys.PLACEMENT, this.placement);
         json.putOpt(JsonKeys.WIDTH, this.width);
         json.putOpt(JsonKeys.HEIGHT, this.height);
         json.putOpt(JsonKeys.FORMAT, this.format);
         json.putOpt(JsonKeys.EXTRA, this.extra);
         json.putOpt(JsonKeys.NETWORK, this.network);
         json.putOpt(JsonKeys.CAMPAIGN, this.campaign);
      } catch (JSONException e) {
      }

      return json;
   }
}
