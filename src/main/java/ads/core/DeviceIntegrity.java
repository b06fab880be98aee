package ads.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;

public final class DeviceIntegrity {
    public static final String[] ROOT_PATHS = {StringFog.decrypt("", ""), StringFog.decrypt("", ""), StringFog.decrypt("", ""), StringFog.decrypt("", ""), StringFog.decrypt("", ""), StringFog.decrypt("", ""), StringFog.decrypt("", ""), StringFog.decrypt("", ""), StringFog.decrypt("", ""), StringFog.decrypt("", "")};
    public static final String[] ROOT_PACKAGES = {StringFog.decrypt("", ""), StringFog.decrypt("", ""), StringFog.decrypt("", ""), StringFog.decrypt("", ""), StringFog.decrypt("", ""), StringFog.decrypt("", ""), StringFog.decrypt("", ""), StringFog.decrypt("", ""), StringFog.decrypt("", "")};
    public static final String[] EMULATOR_KEYWORDS = {StringFog.decrypt("", ""), StringFog.decrypt("", ""), StringFog.decrypt("", ""), StringFog.decrypt("", ""), StringFog.decrypt("", ""), StringFog.decrypt("", ""), StringFog.decrypt("", ""), StringFog.decrypt("", ""), StringFog.decrypt("", "")};

    public static IntegrityReport assess(Context ctx) {
        ArrayList<Integer> report = new ArrayList<>();
        for (String path : ROOT_PATHS) {
            try {
                if (new File(path).exists()) {
                    report.add(1);
                    break;
                }
            } catch (SecurityException ignored) {
            }
        }
        PackageManager pm = ctx.getPackageManager();
        for (String pkg : ROOT_PACKAGES) {
            try {
                pm.getPackageInfo(pkg, 0);
                report.add(2);
                break;
            } catch (Exception ignored) {
            }
        }
        String tags = Build.TAGS;
        if (tags != null && tags.contains(StringFog.decrypt("", ""))) {
            report.add(3);
        }
        try {
            Process exec = Runtime.getRuntime().exec(StringFog.decrypt("", ""));
            BufferedReader reader = new BufferedReader(new InputStreamReader(exec.getInputStream()));
            boolean matched = false;
            try {
                while (true) {
                    String ln = reader.readLine();
                    if (ln == null) {
                        break;
                    } else if (ln.contains(StringFog.decrypt("", "")) && ln.contains(StringFog.decrypt("", ""))) {
                        matched = true;
                        break;
                    }
                }
            } finally {
                reader.close();
            }
            if (matched) {
                report.add(4);
            } else {
                exec.waitFor();
            }
        } catch (Throwable ignored) {
        }
        String[] profile = {Build.FINGERPRINT, Build.MODEL, Build.MANUFACTURER, Build.BRAND, Build.DEVICE, Build.PRODUCT};
        boolean found = false;
        for (String sig : profile) {
            for (String kw : EMULATOR_KEYWORDS) {
                if (sig != null && sig.toLowerCase().contains(kw.toLowerCase())) {
                    report.add(5);
                    found = true;
                    break;
                }
            }
            if (found) {
                break;
            }
        }
        boolean hwFlag = false;
        String hw = Build.HARDWARE;
        String k1 = StringFog.decrypt("", "");
        if (hw == null || !hw.toLowerCase().contains(k1.toLowerCase())) {
            String k2 = StringFog.decrypt("", "");
            if (hw == null || !hw.toLowerCase().contains(k2.toLowerCase())) {
                String k3 = StringFog.decrypt("", "");
                if (hw != null && hw.toLowerCase().contains(k3.toLowerCase())) {
                    report.add(6);
                    hwFlag = true;
                }
            } else {
                report.add(6);
                hwFlag = true;
            }
        } else {
            report.add(6);
            hwFlag = true;
        }
        boolean rooted = false;
        for (Integer signal : report) {
            if (signal == 1 || signal == 2 || signal == 3 || signal == 4) {
                rooted = true;
                break;
            }
        }
        boolean emulated = found || hwFlag;
        return new IntegrityReport(rooted, emulated, report);
    }
}
