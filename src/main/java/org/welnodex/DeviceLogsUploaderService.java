/*
 * Zips the app's .txt log files into logs.zip in the external cache directory and uploads them
 * with a password as a multipart request. A notification with id 1001 shows the progress.
 * onHandleIntent runs on the IntentService worker thread and must call setupNotification before
 * any updateNotification, because that call creates the manager and the builder. The static
 * running flag is set in onCreate and cleared in onDestroy for isRunning. The zip is deleted after
 * every upload attempt, whether it worked or failed.
 */
package org.welnodex;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.welnodex.api.ApiResponse;

import retrofit2.Response;

public class DeviceLogsUploaderService extends IntentService {

    /**
     * Static, so isRunning can be read without an instance; onCreate and onDestroy both run on the
     * main thread.
     */
    private static boolean running;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;

    /**
     * The password travels as an intent extra and is read back in onHandleIntent.
     */
    public static void start(Context context, String password) {
        Intent intent = new Intent(context, DeviceLogsUploaderService.class);
        intent.putExtra("extra_password", password);
        context.startService(intent);
    }

    public static boolean isRunning() {
        return running;
    }

    public DeviceLogsUploaderService() {
        super("DeviceLogsUploaderService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            AppLogger.log("DeviceLogsUploaderService", "Failed to start service");
        } else {
            AppLogger.log("DeviceLogsUploaderService", "Sending logs...");
            setupNotification();
            updateNotification(getString(R.string.welnodex_logs_notif_zip), true);
            File zipFile = createZipFile();
            // createZipFile returns null when the external cache or the logs directory is missing,
            // or when zipping throws an IOException.
            if (zipFile == null) {
                updateNotification(getString(R.string.welnodex_logs_notif_load_fail), false);
            } else {
                updateNotification(getString(R.string.welnodex_logs_notif_upload), true);
                String password = intent.getStringExtra("extra_password");
                // The final notification text is the server's message on success, the error body
                // text on a non-2xx reply, or the upload-failure string when an exception occurs.
                String message = uploadLogs(password, zipFile);
                updateNotification(message, false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        running = false;
    }

    /**
     * Returns the file only when zipping finishes without an IOException; otherwise it returns
     * null, and a partly written logs.zip may stay in the cache.
     */
    private File createZipFile() {
        File zipFile = null;
        File logsDirectory = getLogsDirectory();
        if (logsDirectory != null) {
            File file = new File(getExternalCacheDir(), "logs.zip");
            AppLogger.log("DeviceLogsUploaderService", "Creating zip file: " + file.getAbsolutePath());
            if (file.exists()) {
                AppLogger.log("DeviceLogsUploaderService", "Removing previous zip file");
                file.delete();
            }
            try {
                file.createNewFile();
                zipDirectory(logsDirectory.getAbsolutePath(), file.getAbsolutePath());
                zipFile = file;
            } catch (IOException e) {
                AppLogger.logError("DeviceLogsUploaderService", e);
            }
        }
        return zipFile;
    }

    /**
     * Gives null when the external cache directory is missing or does not exist, since the zip is
     * written there, and also when the chosen files directory does not exist.
     */
    private File getLogsDirectory() {
        File externalCacheDir = getExternalCacheDir();
        File directory = null;
        if (externalCacheDir != null) {
            if (externalCacheDir.exists()) {
                File filesDir = "".equals("debug") ?
                        new File(externalCacheDir.getParentFile() + "/files") :
                        getFilesDir();
                directory = filesDir.exists() ? filesDir.getAbsoluteFile() : null;
            }
        }
        return directory;
    }

    /**
     * Only regular files directly in srcDir whose names end in .txt are added; subdirectories and
     * other files are skipped. Each entry is named by the file name alone. Data is copied in
     * 1024-byte chunks until read returns -1.
     */
    private static void zipDirectory(String srcDir, String zipFilename) throws IOException {
        FileOutputStream fos = new FileOutputStream(zipFilename);
        ZipOutputStream zos = new ZipOutputStream(fos);
        File folder = new File(srcDir);
        File[] files = folder.listFiles();
        AppLogger.log("DeviceLogsUploaderService", "Zip directory: " + folder.getAbsolutePath());
        for (File file : files) {
            if (!file.isDirectory() && file.getName().endsWith(".txt")) {
                AppLogger.log("DeviceLogsUploaderService", "Adding file: " + file.getAbsolutePath());

                byte[] buffer = new byte[1024];
                FileInputStream fis = new FileInputStream(file);
                try {
                    zos.putNextEntry(new ZipEntry(file.getName()));
                    int length;

                    while ((length = fis.read(buffer)) > 0) {
                        zos.write(buffer, 0, length);
                    }
                    // Each entry must be closed before putNextEntry starts the next one.
                    zos.closeEntry();
                } finally {
                    fis.close();
                }
            } else {
                AppLogger.log("DeviceLogsUploaderService", "Skipping invalid file: " + file.getAbsolutePath());
            }
        }
        // Closing writes the zip central directory; without it the archive cannot be read.
        zos.close();
    }

    private void setupNotification() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(this);
        notificationBuilder.setContentTitle("R Offerwall logs").setSmallIcon(R.drawable.ic_send);
    }

    /**
     * ongoing=true shows an indeterminate progress bar, and false removes it. Using the fixed id
     * 1001 makes each update replace the previous notification.
     */
    private void updateNotification(String text, boolean ongoing) {
        notificationBuilder.setContentText(text)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setProgress(0, 0, ongoing);
        notificationManager.notify(1001, notificationBuilder.build());
    }

    private String uploadLogs(String password, File zipFile) {
        // The file goes in a part named "logs" under its own file name, and the password is sent
        // as a separate body.
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), zipFile);
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("logs", zipFile.getName(), requestFile);
        RequestBody passwordBody =
                RequestBody.create(MediaType.parse("multipart/form-data"), password);

        String message;
        try {
            ApiService api = ApiClient.getInstance(this).getStatsApi();
            Response<ApiResponse> response = api.uploadLogs(passwordBody, body).execute();
            // The zip is deleted on both paths, whether or not the server accepted it.
            zipFile.delete();
            // Retrofit leaves body() null for non-2xx replies, and in that case the error body
            // text is shown instead.
            if (response.body() != null) {
                AppLogger.log("DeviceLogsUploaderService", "Success upload");
                message = response.body().getMessage();
            } else {
                AppLogger.log("DeviceLogsUploaderService", "Failed to upload");
                message = response.errorBody().string();
            }
        } catch (Exception e) {
            zipFile.delete();
            AppLogger.logError("DeviceLogsUploaderService", e);
            message = getString(R.string.welnodex_logs_notif_upload_fail);
        }
        return message;
    }
}
