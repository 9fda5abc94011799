package im.zego.zegoexpress.utils;

import android.content.Context;

import java.io.File;

/**
 * Loads the native engine library from a place other than the default library path.
 */
public final class ZegoLibraryLoadUtil {

    private ZegoLibraryLoadUtil() {
    }

    /**
     * Loads the library at the given path. Returns whether it loaded; a library that exists but
     * can't be linked throws UnsatisfiedLinkError.
     */
    public static boolean loadSpecialLibrary(String libraryPath, Context context) {
        if (!new File(libraryPath).isFile()) {
            return false;
        }
        System.load(libraryPath);
        return true;
    }

    /**
     * Loads the given file from the app's native library folder. Returns whether it loaded.
     */
    public static boolean loadSoFile(String fileName, Context context) {
        File file = new File(context.getApplicationInfo().nativeLibraryDir, fileName);
        if (!file.isFile()) {
            return false;
        }
        System.load(file.getAbsolutePath());
        return true;
    }
}
