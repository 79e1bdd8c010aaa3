/*
 * Gathers device details (model, OS release, IMEI, total RAM, CPU name and locale country) and
 * adds each one as an encrypted parameter on a caller-supplied ParamsBuilder. The RAM and CPU
 * values come from parsing the first line of /proc/meminfo and /proc/cpuinfo.
 */
package eu.melviro.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import eu.melviro.api.BaseAsyncInteractor;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceInfoCollector {
    public static void addDeviceInfo(Context context, BaseAsyncInteractor.ParamsBuilder paramsBuilder) {
        try {
            //Build model
            paramsBuilder.addEncryptedParam("model", Build.MODEL);

            //Build os
            paramsBuilder.addEncryptedParam("os", Build.VERSION.RELEASE);

            //IMEI
            String imei = "no privs";
            // If reading the device ID throws, the "no privs" text is sent instead; a null result
            // from the service is passed through unchanged.
            try {
                TelephonyManager mngr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                imei = mngr.getDeviceId();
            } catch (Exception e) {
            }

            paramsBuilder.addEncryptedParam("imei", imei);

            //Totram
            paramsBuilder.addEncryptedParam("memory", getTotalRAM());

            //CPU
            paramsBuilder.addEncryptedParam("cpu", getCpuName());

            //Country
            try {
                paramsBuilder.addEncryptedParam("country", context.getResources().getConfiguration().locale.getCountry());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            // Any failure not caught earlier stops the remaining parameters from being added,
            // while those already added stay in the builder.
            e.printStackTrace();
        }
    }

    public static String getTotalRAM() {
        DecimalFormat twoDecimalForm = new DecimalFormat("#.##");
        String lastValue = "";
        RandomAccessFile reader = null;
        String load = null;
        try {
            reader = new RandomAccessFile("/proc/meminfo", "r");
            // Only the first line is read, and its last run of digits is taken as the size in
            // kilobytes.
            load = reader.readLine();

            // Get the Number value from the string
            Pattern p = Pattern.compile("(\\d+)");
            Matcher m = p.matcher(load);
            String value = "";
            while (m.find()) {
                value = m.group(1);
            }
            reader.close();

            double totRam = Double.parseDouble(value);
            double mb = totRam / 1024.0;
            double gb = totRam / 1048576.0;
            double tb = totRam / 1073741824.0;

            // The thresholds are strict, so exactly 1,048,576 kB prints as "1024 MB". Example:
            // 3,906,250 kB is about 3.73 GB, giving "3.73 GB". DecimalFormat uses the default
            // locale's decimal separator.
            if (tb > 1) {
                lastValue = twoDecimalForm.format(tb).concat(" TB");
            } else if (gb > 1) {
                lastValue = twoDecimalForm.format(gb).concat(" GB");
            } else if (mb > 1) {
                lastValue = twoDecimalForm.format(mb).concat(" MB");
            } else {
                lastValue = twoDecimalForm.format(totRam).concat(" KB");
            }

        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // Returns an empty string when the file cannot be read.
        return lastValue;
    }

    public static String getCpuName() {
        try {
            FileReader fr = new FileReader("/proc/cpuinfo");
            BufferedReader br = new BufferedReader(fr);
            String text = br.readLine();
            br.close();
            // The limit of 2 keeps any later colons inside the value. Returns null when the first
            // line has no colon followed by whitespace, or on read errors.
            String[] array = text.split(":\\s+", 2);
            if (array.length >= 2) {
                return array[1];
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}
