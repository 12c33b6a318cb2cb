// Stand-in for EasyImage's pl.aprilapps.easyphotopicker.EasyImage. openCamera asks a camera app to write a
// picture to a new file in the app's cache (shared through the support library's FileProvider with authority
// "<package>.easyphotopicker.fileprovider", which the app's manifest declares); openGallery asks for any
// image. The caller's type and the camera file are kept in the private preferences file "EasyImage" until
// handleActivityResult turns the answer into a File (a gallery image is copied into the cache).
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class EasyImage {

    public enum ImageSource {
        GALLERY, CAMERA
    }

    private static final int REQ_CAMERA = 0x3431;
    private static final int REQ_GALLERY = 0x3432;

    private EasyImage() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("EasyImage", Context.MODE_PRIVATE);
    }

    private static File folder(Context context) {
        File dir = new File(context.getCacheDir(), "EasyImage");
        dir.mkdirs();
        return dir;
    }

    public static void openCamera(Activity activity, int type) {
        File file = new File(folder(activity), "camera_" + System.currentTimeMillis() + ".jpg");
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".easyphotopicker.fileprovider", file);
        prefs(activity).edit().putInt("type", type).putString("camera_file", file.getPath()).commit();
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION), REQ_CAMERA);
    }

    public static void openGallery(Activity activity, int type) {
        prefs(activity).edit().putInt("type", type).commit();
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQ_GALLERY);
    }

    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, DefaultCallback callback) {
        if (requestCode != REQ_CAMERA && requestCode != REQ_GALLERY) {
            return;
        }
        SharedPreferences sp = prefs(activity);
        int type = sp.getInt("type", 0);
        ImageSource source = requestCode == REQ_CAMERA ? ImageSource.CAMERA : ImageSource.GALLERY;
        if (resultCode != Activity.RESULT_OK) {
            callback.onCanceled(source, type);
            return;
        }
        File file;
        try {
            if (source == ImageSource.CAMERA) {
                file = new File(sp.getString("camera_file", ""));
                if (file.length() == 0) {
                    throw new IOException("The camera wrote no picture to " + file);
                }
            } else {
                Uri uri = data.getData();
                String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(activity.getContentResolver().getType(uri));
                file = new File(folder(activity), "gallery_" + System.currentTimeMillis() + "." + (ext == null ? "jpg" : ext));
                try (InputStream in = activity.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        } catch (Exception e) {
            callback.onImagePickerError(e, source, type);
            return;
        }
        callback.onImagePicked(file, source, type);
    }
}
