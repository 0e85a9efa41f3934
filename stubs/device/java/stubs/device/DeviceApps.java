/*
 * Answers come without a user or a real app. The camera's picture is one flat colour, and the
 * gallery always takes the newest picture in the store. The crop app scales the whole picture to
 * outputX by outputY, where Android's crop first cuts out a chosen region.
 */
package stubs.device;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the device's own apps that answer the intents an app starts for a result, which the host
 * (Robolectric) lacks: the camera (MediaStore.ACTION_IMAGE_CAPTURE), the gallery (ACTION_PICK of images) and the
 * crop app (com.android.camera.action.CROP). answer() does what the app does and gives what it returns with
 * RESULT_OK: the camera writes its picture (a placeholder of one colour) as JPEG to EXTRA_OUTPUT, or without one
 * returns it small as the extra "data"; the gallery returns the newest picture of the store (DeviceProviders, media)
 * by its content URI; the crop app reads the picture at the intent's data and writes it at outputX x outputY to
 * EXTRA_OUTPUT (in outputFormat, JPEG by default), or returns it as "data" where return-data is asked.
 */
public final class DeviceApps {

    /** The colour of the camera's picture. */
    private static final int SHOT = Color.parseColor("#8064A2");

    /** What an app answered: its name, the result's data (null for none) and, in words, what it did. */
    public static final class Answer {
        public final String app;
        public final Intent data;
        public final String told;

        Answer(String app, Intent data, String told) {
            this.app = app;
            this.data = data;
            this.told = told;
        }
    }

    private DeviceApps() {
    }

    /** Does what the device's app for this intent does; null where none of these apps answers it. */
    public static Answer answer(Context context, Intent asked) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        Uri output = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(asked.getAction())) {
            Bitmap shot = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            shot.eraseColor(SHOT);
            return output != null ? written("camera", shot, resolver, output, Bitmap.CompressFormat.JPEG)
                    : returned("camera", Bitmap.createScaledBitmap(shot, 160, 120, true));
        }
        if (Intent.ACTION_PICK.equals(asked.getAction()) && (String.valueOf(asked.getType()).startsWith("image/")
                || MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(asked.getData()))) {
            try (Cursor c = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
                    MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " desc")) {
                c.moveToFirst();
                Uri picked = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getLong(0));
                return new Answer("gallery", new Intent().setData(picked), picked + " (" + c.getString(1) + ")");
            }
        }
        if ("com.android.camera.action.CROP".equals(asked.getAction())) {
            Bitmap picture;
            try (InputStream in = resolver.openInputStream(asked.getData())) {
                picture = BitmapFactory.decodeStream(in);
            }
            Bitmap cropped = Bitmap.createScaledBitmap(picture, asked.getIntExtra("outputX", picture.getWidth()),
                    asked.getIntExtra("outputY", picture.getHeight()), true);
            String format = asked.getStringExtra("outputFormat");
            return output == null || asked.getBooleanExtra("return-data", false) ? returned("crop", cropped)
                    : written("crop", cropped, resolver, output, Bitmap.CompressFormat.valueOf(format != null ? format : "JPEG"));
        }
        return null;
    }

    private static Answer written(String app, Bitmap picture, ContentResolver resolver, Uri output,
            Bitmap.CompressFormat format) throws IOException {
        try (OutputStream out = "file".equals(output.getScheme()) ? new FileOutputStream(output.getPath())
                : resolver.openOutputStream(output)) {
            picture.compress(format, 90, out);
        }
        return new Answer(app, null, "a " + picture.getWidth() + "x" + picture.getHeight() + " " + format
                + " picture written to " + output);
    }

    private static Answer returned(String app, Bitmap picture) {
        return new Answer(app, new Intent().putExtra("data", picture), "a " + picture.getWidth() + "x"
                + picture.getHeight() + " picture as data");
    }
}
