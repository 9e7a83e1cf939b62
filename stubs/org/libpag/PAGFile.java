// Stand-in for libpag's PAGFile: Load reads the asset's bytes and answers null when it can't.
package org.libpag;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class PAGFile extends PAGComposition {
    private final byte[] data;

    private PAGFile(byte[] data) {
        this.data = data;
    }

    public static PAGFile Load(AssetManager manager, String path) {
        try (InputStream in = manager.open(path)) {
            return new PAGFile(in.readAllBytes());
        } catch (IOException e) {
            return null;
        }
    }
}
