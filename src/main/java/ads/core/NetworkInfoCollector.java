package ads.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.telephony.TelephonyManager;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.json.JSONObject;

public final class NetworkInfoCollector implements SignalProbe {

    public static final String[] interfacePrefixes = new String[]{
            StringFog.decrypt("", ""),
            StringFog.decrypt("", ""),
            StringFog.decrypt("", "")
    };
    public static final String[] interfaceNames = new String[]{
            StringFog.decrypt("", ""),
            StringFog.decrypt("", "")
    };
    public final Context context;

    public NetworkInfoCollector(Context context) {
        this.context = context;
    }

    @Override
    public final String getName() {
        return StringFog.decrypt("", "");
    }

    @Override
    public final ConfigSnapshot collectNetworkInfo() {
        ArrayList codes = new ArrayList<>();

        // VPN: the active network lacks NET_CAPABILITY_NOT_VPN (15)
        boolean vpn;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringFog.decrypt("", ""));
            if (cm != null) {
                Network net = cm.getActiveNetwork();
                NetworkCapabilities cap = (net != null) ? cm.getNetworkCapabilities(net) : null;
                vpn = (cap != null && !cap.hasCapability(15));
            } else {
                vpn = false;
            }
        } catch (Throwable t) {
            vpn = false;
        }
        if (vpn) codes.add(30);

        // any interface whose name matches one of the listed names or prefixes
        boolean interfaceMatched = false;
        try {
            Enumeration<NetworkInterface> it = NetworkInterface.getNetworkInterfaces();
            if (it != null) {
                outer:
                while (it.hasMoreElements()) {
                    NetworkInterface ni = it.nextElement();
                    String n = ni.getName().toLowerCase();
                    for (String s : interfaceNames) if (n.equals(s)) {
                        interfaceMatched = true;
                        break outer;
                    }
                    for (String s : interfacePrefixes)
                        if (n.startsWith(s)) {
                            interfaceMatched = true;
                            break outer;
                        }
                }
            }
        } catch (Exception ignore) {
        }
        if (interfaceMatched) codes.add(31);

        // null or blank system property counts as unset
        boolean propertySet;
        try {
            String h = System.getProperty(StringFog.decrypt("", ""));
            propertySet = (h != null && !h.trim().isEmpty());
        } catch (Exception e) {
            propertySet = false;
        }
        if (propertySet) codes.add(32);

        String operator = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(StringFog.decrypt("", ""));
            if (tm != null) {
                operator = tm.getNetworkOperatorName();
                if (operator != null && operator.trim().isEmpty()) operator = null;
            }
        } catch (Exception ignore) {
        }

        String transport;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringFog.decrypt("", ""));
            if (cm == null) transport = StringFog.decrypt("", "");
            else {
                Network net = cm.getActiveNetwork();
                if (net == null) transport = StringFog.decrypt("", "");
                else {
                    NetworkCapabilities cap = cm.getNetworkCapabilities(net);
                    if (cap == null) transport = StringFog.decrypt("", "");
                    else if (cap.hasTransport(1)) transport = StringFog.decrypt("", "");
                    else if (cap.hasTransport(0)) transport = StringFog.decrypt("", "");
                    else if (cap.hasTransport(3)) transport = StringFog.decrypt("", "");
                    else if (cap.hasTransport(2)) transport = StringFog.decrypt("", "");
                    else if (cap.hasTransport(4)) transport = StringFog.decrypt("", "");
                    else transport = StringFog.decrypt("", "");
                }
            }
        } catch (Throwable t) {
            transport = StringFog.decrypt("", "");
        }

        // the SIM country code is read but not used
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(StringFog.decrypt("", ""));
            if (tm != null) {
                String s = tm.getSimCountryIso();
                if (s != null) s.trim();
            }
        } catch (Exception ignore) {
        }

        List<String> ifaceNames = Collections.emptyList();
        try {
            Enumeration<NetworkInterface> it = NetworkInterface.getNetworkInterfaces();
            if (it == null) {
                ifaceNames = Collections.emptyList();
            } else {
                ArrayList<String> names = new ArrayList<>();
                while (it.hasMoreElements()) names.add(it.nextElement().getName());
                ifaceNames = names;
            }
        } catch (Exception ignore) {
        }

        String data;
        try {
            JSONObject jo = new JSONObject();
            jo.put(StringFog.decrypt("", ""), vpn);
            jo.put(StringFog.decrypt("", ""), transport);
            jo.put(StringFog.decrypt("", ""), propertySet);
            jo.put(StringFog.decrypt("", ""), operator != null);
            jo.put(StringFog.decrypt("", ""), ifaceNames.size());
            data = jo.toString();
        } catch (Exception e) {
            data = StringFog.decrypt("", "");
        }
        return new ConfigSnapshot(codes.isEmpty(), codes, data, null);
    }
}
