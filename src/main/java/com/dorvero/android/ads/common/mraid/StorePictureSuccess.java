/*
 * Receives the downloaded picture bytes and writes them under the given file name in the shared
 * Pictures folder. Any write failure becomes the page's error event through StorePictureError.
 */
package com.dorvero.android.ads.common.mraid;

import android.os.Environment;

import com.dorvero.android.ads.network.AdRequester;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Saves the picture an ad asked to store (mraid.storePicture) in the device's Pictures folder. */
public class StorePictureSuccess implements AdRequester.Listener
{
    private final MraidAdController controller;
    private final String fileName;

    public StorePictureSuccess(MraidAdController controller, String fileName)
    {
        this.controller = controller;
        this.fileName = fileName;
    }

    @Override
    public void onResponse(byte[] picture)
    {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Creates the folder when it is absent; when the folder already exists this does nothing.
        folder.mkdirs();
        // The stream is closed on both the success and the failure path, and an existing file of
        // the same name is overwritten.
        try (FileOutputStream out = new FileOutputStream(new File(folder, fileName)))
        {
            out.write(picture);
        }
        catch (IOException e)
        {
            new StorePictureError(controller).onError(e.toString());
        }
    }
}
