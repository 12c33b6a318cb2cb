/*
 * Fetches a voice recording into "<external storage>/<app name>/RECORDING/" under a ".sent" or
 * ".reveived" subfolder, named by the message id. checkAndLoad skips the download when that file
 * already exists. Otherwise it downloads only when Config.mintaijinKameraPenyimpanan returns true,
 * handing the request to the system DownloadManager.
 */
package com.fennolor.can.bos_driver_mobile.Helper;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.fennolor.can.bos_driver_mobile.R;

import java.io.File;

public class DownloadFile {

    public void checkAndLoad(Context context, String urlToDownload, String id_pesan, boolean sent) {
        File file;

        String sentornot = "/.reveived/";
        if (sent) {
            sentornot = "/.sent/";
        }
        // This path must match the destination built in downloadFile, so that a finished download
        // is found here and is not fetched again.
        file = new File(Environment.getExternalStorageDirectory() + "/" + context.getString(R.string.app_name) + "/RECORDING" + sentornot, id_pesan);

        if (!file.exists()) {

            if (Config.mintaijinKameraPenyimpanan(context))
                downloadFile(context, urlToDownload, id_pesan, sentornot);
        }
    }

    //METHOD TO DOWNLOAD FILE FROM SERVER
    private void downloadFile(Context context, String urlToDownload, String file, String sentornot) {

        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(urlToDownload);
        DownloadManager.Request request = new DownloadManager.Request(uri);

        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false)
                .setTitle(context.getString(R.string.app_name))
                .setDescription("Downloading Audio")
                .setDestinationUri(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + getDirectoryPath(context) + "/RECORDING" + sentornot, file)));

        downloadManager.enqueue(request);
    }

    private String getDirectoryPath(Context context) {
        return "/" + context.getString(R.string.app_name);
    }

}
