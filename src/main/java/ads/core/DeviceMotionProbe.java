package ads.core;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.Settings;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class DeviceMotionProbe implements SignalProbe {

    public final Context context;

    public DeviceMotionProbe(Context context) {
        this.context = context;
    }

    @Override
    public final String getName() {
        return StringFog.decrypt("", "");
    }

    public static double motionVariance(CopyOnWriteArrayList<float[]> features) {
        if (features.size() < 2) {
            return 0.0;
        }
        double totalVariance = 0.0;
        for (int j = 0; j <= 2; j++) {
            double sum = 0.0;
            for (float[] fArr : features) {
                sum += (double) fArr[j];
            }
            double average = sum / ((double) features.size());
            double varianceSum = 0.0;
            for (float[] fArr2 : features) {
                double distance = ((double) fArr2[j]) - average;
                varianceSum += distance * distance;
            }
            totalVariance += varianceSum / ((double) features.size());
        }
        return totalVariance / 3.0;
    }

    // Collect motion metrics from sensors.
    @Override
    public final ConfigSnapshot collect() {
        ArrayList<Object> reasons = new ArrayList<Object>();
        SensorManager sensorManager = (SensorManager) context.getSystemService(StringFog.decrypt("", ""));
        if (sensorManager == null) {
            reasons.add(60);
            return new ConfigSnapshot(false, reasons, null, StringFog.decrypt("", ""));
        }

        Sensor accelerometer = sensorManager.getDefaultSensor(1);
        Sensor gyroscope = sensorManager.getDefaultSensor(4);
        Sensor pressure = sensorManager.getDefaultSensor(6);
        Sensor magnetometer = sensorManager.getDefaultSensor(2);
        if (gyroscope == null) {
            reasons.add(61);
        }
        if (pressure == null) {
            reasons.add(62);
        }

        CopyOnWriteArrayList<float[]> accelData = new CopyOnWriteArrayList<float[]>();
        CopyOnWriteArrayList<float[]> pressureData = new CopyOnWriteArrayList<float[]>();
        final float[] liveMagnitude = {Float.NaN};
        final float[] livePressurePa = {Float.NaN};

        CountDownLatch latch = new CountDownLatch(1);
        HandlerThread sensorThread = new HandlerThread(StringFog.decrypt("", ""));
        sensorThread.start();
        Handler handler = new Handler(sensorThread.getLooper());

        MotionSensorListener listener = new MotionSensorListener(accelData, pressureData, liveMagnitude, livePressurePa);

        try {
            if (accelerometer != null) {
                sensorManager.registerListener(listener, accelerometer, SensorManager.SENSOR_DELAY_FASTEST, handler);
            }
            if (gyroscope != null) {
                sensorManager.registerListener(listener, gyroscope, SensorManager.SENSOR_DELAY_FASTEST, handler);
            }
            if (pressure != null) {
                sensorManager.registerListener(listener, pressure, SensorManager.SENSOR_DELAY_FASTEST, handler);
            }
            if (magnetometer != null) {
                sensorManager.registerListener(listener, magnetometer, SensorManager.SENSOR_DELAY_FASTEST, handler);
            }
            handler.postDelayed(new CountDownRunnable(latch), 500);
            latch.await(600, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            sensorManager.unregisterListener(listener);
            sensorThread.quitSafely();
        }

        double variance = motionVariance(accelData);

        float stationarySignalRate = 0;
        if (!accelData.isEmpty()) {
            int stationaryCount = 0;
            for (float[] s : accelData) {
                if (Math.abs(s[0]) + Math.abs(s[1]) + Math.abs(s[2]) < 0.05f) {
                    stationaryCount++;
                }
            }
            stationarySignalRate = (float) stationaryCount / accelData.size();
        }

        if (accelData.isEmpty() && accelerometer != null) {
            reasons.add(60);
        }
        if (stationarySignalRate > 0.9f) {
            reasons.add(63);
        }

        double avgPressure = motionVariance(pressureData);

        Float screenBrightnessNormalized = null;
        try {
            int brightnessRaw = Settings.System.getInt(context.getContentResolver(), StringFog.decrypt("", ""), -1);
            if (brightnessRaw >= 0) {
                screenBrightnessNormalized = brightnessRaw / 255f;
            }
        } catch (Exception ignored) {
        }

        if (screenBrightnessNormalized != null && screenBrightnessNormalized == 0f) {
            reasons.add(64);
        }

        boolean pressureSensorAvailable = pressure != null;
        Float pressureValue = null;
        if (!Float.isNaN(livePressurePa[0])) {
            pressureValue = livePressurePa[0];
        }

        String motionSummary;
        try {
            JSONObject motionJson = new JSONObject();
            motionJson.put(StringFog.decrypt("", ""), variance);
            motionJson.put(StringFog.decrypt("", ""), avgPressure);
            motionJson.put(StringFog.decrypt("", ""), stationarySignalRate);
            if (screenBrightnessNormalized != null) {
                motionJson.put(StringFog.decrypt("", ""), screenBrightnessNormalized.floatValue());
            }
            motionJson.put(StringFog.decrypt("", ""), pressureSensorAvailable);
            if (pressureValue != null) {
                motionJson.put(StringFog.decrypt("", ""), (double) pressureValue);
            }
            motionSummary = motionJson.toString();
        } catch (Exception e) {
            motionSummary = StringFog.decrypt("", "");
        }

        return new ConfigSnapshot(reasons.isEmpty(), reasons, motionSummary, null);
    }
}
